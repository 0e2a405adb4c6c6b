package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * One page of past alarms.
 */
public class HistoryModelMeassege {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private int type;
            private String alias;
            private String building;
            private String floor;
            private String room;
            private String create_time;
            private String end_time;
            private String mac;

            public int getType() {
                return type;
            }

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

            public String getCreate_time() {
                return create_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getMac() {
                return mac;
            }
        }
    }
}
