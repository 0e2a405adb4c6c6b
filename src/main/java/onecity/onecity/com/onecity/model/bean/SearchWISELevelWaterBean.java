package onecity.onecity.com.onecity.model.bean;

/**
 * Settings of one water-level sensor.
 */
public class SearchWISELevelWaterBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int safetyType;
        private int isWhirlcone;
        private String building;
        private String slaveaddress;
        private String warningLevel;
        private String mac;

        public int getSafetyType() {
            return safetyType;
        }

        public int getIsWhirlcone() {
            return isWhirlcone;
        }

        public String getBuilding() {
            return building;
        }

        public String getSlaveaddress() {
            return slaveaddress;
        }

        public String getWarningLevel() {
            return warningLevel;
        }

        public String getMac() {
            return mac;
        }
    }
}
