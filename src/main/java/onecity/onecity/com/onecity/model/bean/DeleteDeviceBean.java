package onecity.onecity.com.onecity.model.bean;

/**
 * Result of unbinding a device.
 */
public class DeleteDeviceBean {
    private String msg;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
