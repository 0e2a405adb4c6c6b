package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * Reply of /v2/user/{phone}/wise: the user's wise devices.
 */
public class CUREntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String alias;
        private String building;
        private String floor;
        private String room;
        private String mac;
        private String type_name;
        private int job_state;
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

        public String getType_name() {
            return type_name;
        }

        public int getJob_state() {
            return job_state;
        }

        public int getType() {
            return type;
        }
    }
}
