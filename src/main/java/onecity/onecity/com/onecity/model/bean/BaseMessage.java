/*
 * Carries a public Integer result, an option string and a message, all three filled by its one
 * constructor.
 */
package onecity.onecity.com.onecity.model.bean;

public class BaseMessage {
    public Integer result;
    public String option;
    public String message;

    public BaseMessage(Integer result, String option, String message) {
        this.result = result;
        this.option = option;
        this.message = message;
    }
}
