package onecity.onecity.com.onecity.adapter.base;

import java.util.List;

/**
 * Reply of /v2/place/{id}/supervisors: the supervisors of one place.
 */
public class WiseSupervisorsEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
