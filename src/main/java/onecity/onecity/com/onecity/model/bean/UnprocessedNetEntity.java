package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * One page of open work orders.
 */
public class UnprocessedNetEntity {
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
            private String address;
            private String alarm_time;
            private Object alarm_type;
            private String building;
            private int device_type;
            private String floor;
            private String mac;
            private String memo;
            private String name;
            private String phone;
            private String room;
            private int task_id;

            public String getAddress() {
                return address;
            }

            public String getAlarm_time() {
                return alarm_time;
            }

            public Object getAlarm_type() {
                return alarm_type;
            }

            public String getBuilding() {
                return building;
            }

            public int getDevice_type() {
                return device_type;
            }

            public String getFloor() {
                return floor;
            }

            public String getMac() {
                return mac;
            }

            public String getMemo() {
                return memo;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getRoom() {
                return room;
            }

            public int getTask_id() {
                return task_id;
            }
        }
    }
}
