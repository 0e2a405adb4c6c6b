package onecity.onecity.com.onecity.model.bean;

import java.io.Serializable;

/**
 * Alarm push. state "1" is a new alarm, anything else a cleared one; type is the device type code.
 */
public class DangerMessageBean implements Serializable {
    private String address;
    private String mac;
    private String state;
    private String time;
    private String type;

    public DangerMessageBean() {
    }

    public DangerMessageBean(String state, String mac, String type, String address, String time) {
        this.state = state;
        this.mac = mac;
        this.type = type;
        this.address = address;
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public String getMac() {
        return mac;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
