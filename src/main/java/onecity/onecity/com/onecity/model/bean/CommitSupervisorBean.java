package onecity.onecity.com.onecity.model.bean;

/**
 * Reply of addSafety; code is "0" on success.
 */
public class CommitSupervisorBean {
    private String code;

    public String getCode() {
        return code;
    }
}
