package onecity.onecity.com.onecity.model.bean;

/**
 * Street lamp switch reply.
 */
public class StreetLampBean {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
