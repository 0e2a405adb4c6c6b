package onecity.onecity.com.onecity.model.bean;

/**
 * Reverse-geocoder reply: the formatted address and its city.
 */
public class AddressBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String formatted_address;
        private AddressComponentBean addressComponent;

        public String getFormatted_address() {
            return formatted_address;
        }

        public AddressComponentBean getAddressComponent() {
            return addressComponent;
        }

        public static class AddressComponentBean {
            private String city;

            public String getCity() {
                return city;
            }
        }
    }
}
