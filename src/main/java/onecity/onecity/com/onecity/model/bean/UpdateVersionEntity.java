package onecity.onecity.com.onecity.model.bean;

/**
 * Reply of /v2/app/oc/version: the latest version and its download url.
 */
public class UpdateVersionEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private String down_url;

        public String getVersion() {
            return version;
        }

        public String getDown_url() {
            return down_url;
        }
    }
}
