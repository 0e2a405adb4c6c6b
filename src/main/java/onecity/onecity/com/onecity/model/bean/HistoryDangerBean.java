package onecity.onecity.com.onecity.model.bean;

/**
 * One row of the alarm history list.
 */
public class HistoryDangerBean {

    private int type;
    private String mac;
    private String createTime;
    private String endTime;
    private String address;

    public HistoryDangerBean(int type, String mac, String createTime, String endTime, String address) {
        this.type = type;
        this.mac = mac;
        this.createTime = createTime;
        this.endTime = endTime;
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public String getMac() {
        return mac;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAddress() {
        return address;
    }
}
