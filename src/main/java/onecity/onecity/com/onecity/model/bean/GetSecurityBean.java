package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * Reply of /v2/user/{phone}/devices: the user's security devices.
 */
public class GetSecurityBean {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String alias;
        private String building;
        private String floor;
        private String room;
        private String mac;
        private int type;

        public String getAlias() {
            return alias;
        }

        public String getBuilding() {
            return building;
        }

        public String getFloor() {
            return floor;
        }

        public String getRoom() {
            return room;
        }

        public String getMac() {
            return mac;
        }

        public int getType() {
            return type;
        }
    }
}
