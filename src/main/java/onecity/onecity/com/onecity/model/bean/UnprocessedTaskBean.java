package onecity.onecity.com.onecity.model.bean;

/**
 * One open work order, copied from UnprocessedNetEntity.DataBean.ItemsBean.
 */
public class UnprocessedTaskBean {

    private String address;
    private String alarm_time;
    private Object alarm_type;
    private String building;
    private int device_type;
    private String floor;
    private String mac;
    private String memo;
    private String name;
    private String phone;
    private String room;
    private int task_id;

    public UnprocessedTaskBean(String address, String alarm_time, Object alarm_type, String building, int device_type,
                               String floor, String mac, String memo, String name, String phone, String room, int task_id) {
        this.address = address;
        this.alarm_time = alarm_time;
        this.alarm_type = alarm_type;
        this.building = building;
        this.device_type = device_type;
        this.floor = floor;
        this.mac = mac;
        this.memo = memo;
        this.name = name;
        this.phone = phone;
        this.room = room;
        this.task_id = task_id;
    }

    public String getAddress() {
        return address;
    }

    public String getAlarm_time() {
        return alarm_time;
    }

    public int getDevice_type() {
        return device_type;
    }
}
