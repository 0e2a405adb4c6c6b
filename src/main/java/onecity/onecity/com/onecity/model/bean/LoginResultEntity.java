package onecity.onecity.com.onecity.model.bean;

/**
 * Reply of /v2/user/auth.
 */
public class LoginResultEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String profile_photo;
        private String alias;
        private String api_token;

        public String getProfile_photo() {
            return profile_photo;
        }

        public String getAlias() {
            return alias;
        }

        public String getApi_token() {
            return api_token;
        }
    }
}
