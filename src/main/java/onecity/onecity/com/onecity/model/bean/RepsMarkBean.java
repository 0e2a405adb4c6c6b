package onecity.onecity.com.onecity.model.bean;

/**
 * EventBus event carrying the raw history-track reply.
 */
public class RepsMarkBean {

    private String string;

    public RepsMarkBean(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
