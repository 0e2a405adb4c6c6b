package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * Base stations that make up a card's electric rail.
 */
public class RailBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bsMac;
        private String latitude;
        private String longitude;

        public String getBsMac() {
            return bsMac;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
