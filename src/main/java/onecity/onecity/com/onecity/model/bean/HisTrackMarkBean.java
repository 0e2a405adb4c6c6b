package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * Track points of a card. createTime arrives as an object that holds the time in milliseconds.
 */
public class HisTrackMarkBean {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean {
        private String latitude;
        private String longitude;
        private String addr;
        private CreateTimeBean createTime;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getAddr() {
            return addr;
        }

        public CreateTimeBean getCreateTime() {
            return createTime;
        }

        public static class CreateTimeBean {
            private long time;

            public long getTime() {
                return time;
            }
        }
    }
}
