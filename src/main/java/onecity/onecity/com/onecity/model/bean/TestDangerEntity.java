package onecity.onecity.com.onecity.model.bean;

/**
 * Latest position of a card, as the test service polls it.
 */
public class TestDangerEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String mac;
        private String longitude;
        private String latitude;
        private long createTime;

        public String getMac() {
            return mac;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
