package onecity.onecity.com.onecity.model.bean;

/**
 * Settings of one leakage/temperature sensor.
 */
public class SearchWISEelectricLeakageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int safetyType;
        private String floor;
        private String building;
        private String slaveaddress;
        private String mac;
        private String electricLeakageAlarm;
        private String electricLeakageAlarmDelay;
        private String temperatureAlarmValue;
        private String temperatureAlarmDelay;

        public int getSafetyType() {
            return safetyType;
        }

        public String getFloor() {
            return floor;
        }

        public String getBuilding() {
            return building;
        }

        public String getSlaveaddress() {
            return slaveaddress;
        }

        public String getMac() {
            return mac;
        }

        public String getElectricLeakageAlarm() {
            return electricLeakageAlarm;
        }

        public String getElectricLeakageAlarmDelay() {
            return electricLeakageAlarmDelay;
        }

        public String getTemperatureAlarmValue() {
            return temperatureAlarmValue;
        }

        public String getTemperatureAlarmDelay() {
            return temperatureAlarmDelay;
        }
    }
}
