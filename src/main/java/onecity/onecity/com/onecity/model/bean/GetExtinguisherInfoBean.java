package onecity.onecity.com.onecity.model.bean;

import java.io.Serializable;

/**
 * Reply of /v2/patrol/{id}. DataBean is Serializable so it can travel as an intent extra.
 */
public class GetExtinguisherInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String place_name;
        private String province;
        private String city;
        private String county;
        private String street;

        public String getPlace_name() {
            return place_name;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getStreet() {
            return street;
        }
    }
}
