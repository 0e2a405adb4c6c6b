package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * The places of a supervisor.
 */
public class JianguanrenplaceBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PlaceListBean> placeList;

        public List<PlaceListBean> getPlaceList() {
            return placeList;
        }

        public static class PlaceListBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
