package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * Reply of /user/{phone}/places: the places a device can be bound to.
 */
public class WisePlaceEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
