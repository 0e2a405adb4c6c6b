package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * The user's buckles.
 */
public class AllDeviceBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BucklesBean> buckles;

        public List<BucklesBean> getBuckles() {
            return buckles;
        }

        /**
         * type is 0 for an object card and 1 for a people card.
         */
        public static class BucklesBean {
            private String nickName;
            private String mac;
            private int type;
            private int level;

            public String getNickName() {
                return nickName;
            }

            public String getMac() {
                return mac;
            }

            public int getType() {
                return type;
            }

            public int getLevel() {
                return level;
            }
        }
    }
}
