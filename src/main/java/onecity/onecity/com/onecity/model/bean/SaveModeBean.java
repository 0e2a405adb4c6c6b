package onecity.onecity.com.onecity.model.bean;

/**
 * Reply of the phone/version report; result 0 on success.
 */
public class SaveModeBean {
    private int result;

    public int getResult() {
        return result;
    }
}
