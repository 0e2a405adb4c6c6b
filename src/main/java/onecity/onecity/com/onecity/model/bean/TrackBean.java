package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * Track points of a card.
 */
public class TrackBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String latitude;
        private String longitude;
        private String address;
        private int status;
        private int type;
        private long createTime;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getAddress() {
            return address;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
