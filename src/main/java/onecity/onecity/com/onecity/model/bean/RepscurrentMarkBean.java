package onecity.onecity.com.onecity.model.bean;

/**
 * EventBus event carrying the raw current-track reply.
 */
public class RepscurrentMarkBean {

    private String string;

    public RepscurrentMarkBean(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
