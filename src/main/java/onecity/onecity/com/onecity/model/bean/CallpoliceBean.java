package onecity.onecity.com.onecity.model.bean;

/**
 * Alarm position looked up by mac; msg 0 means found, 1 not found.
 */
public class CallpoliceBean {
    private String addr;
    private String lat;
    private String lng;
    private int msg;

    public String getAddr() {
        return addr;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getMsg() {
        return msg;
    }
}
