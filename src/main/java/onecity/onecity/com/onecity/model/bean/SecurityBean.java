package onecity.onecity.com.onecity.model.bean;

/**
 * Result of binding a security device; message says why it failed.
 */
public class SecurityBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
