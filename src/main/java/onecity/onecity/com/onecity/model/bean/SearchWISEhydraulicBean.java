package onecity.onecity.com.onecity.model.bean;

/**
 * Settings of one hydraulic-pressure sensor.
 */
public class SearchWISEhydraulicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int safetyType;
        private int buildType;
        private String floor;
        private String mac;
        private String warningPressure;
        private String building;
        private String slaveaddress;
        private String floorHeight;

        public int getSafetyType() {
            return safetyType;
        }

        public int getBuildType() {
            return buildType;
        }

        public String getFloor() {
            return floor;
        }

        public String getMac() {
            return mac;
        }

        public String getWarningPressure() {
            return warningPressure;
        }

        public String getBuilding() {
            return building;
        }

        public String getSlaveaddress() {
            return slaveaddress;
        }

        public String getFloorHeight() {
            return floorHeight;
        }
    }
}
