package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * Body of addSafety. fastjson writes it through the getters, so each key needs one.
 */
public class JsonBean {

    private String uId;
    private String name;
    private String pid;
    private String province;
    private String type;
    private String types;
    private String number;
    private String phone;
    private String building;
    private String floor;
    private String room;
    private String latitude;
    private String longitude;
    private List<SupervisorListBean> supervisorList;

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<SupervisorListBean> getSupervisorList() {
        return supervisorList;
    }

    public void setSupervisorList(List<SupervisorListBean> supervisorList) {
        this.supervisorList = supervisorList;
    }

    /**
     * One supervisor of the device. remark is sent empty.
     */
    public static class SupervisorListBean {

        private int id;
        private String name;
        private String phone;
        private String remark;

        public SupervisorListBean(int id, String name, String phone, String remark) {
            this.id = id;
            this.name = name;
            this.phone = phone;
            this.remark = remark;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getRemark() {
            return remark;
        }
    }
}
