package onecity.onecity.com.onecity.model.bean;

/**
 * Reply of the alarm end-time update; result 0 means success, 1 failure.
 */
public class StateBean {
    private int result;

    public int getResult() {
        return result;
    }
}
