package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * Smoke/infrared devices with their nickname and address.
 */
public class GetYgInfoBean {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean {
        private String nickName;
        private String propertyAddress;

        public String getNickName() {
            return nickName;
        }

        public String getPropertyAddress() {
            return propertyAddress;
        }
    }
}
