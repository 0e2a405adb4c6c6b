package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * Base stations near a point. selected marks the ones chosen for the rail.
 */
public class StationBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bs_mac;
        private String latitude;
        private String longitude;
        private boolean selected;

        public String getBs_mac() {
            return bs_mac;
        }

        public void setBs_mac(String bs_mac) {
            this.bs_mac = bs_mac;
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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
