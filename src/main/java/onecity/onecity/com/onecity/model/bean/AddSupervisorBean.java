package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * Reply of getSupervisorList.
 */
public class AddSupervisorBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String phone;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
