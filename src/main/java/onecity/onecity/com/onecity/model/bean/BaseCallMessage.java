/*
 * Holds a public Integer result code and a message text, both filled by the constructor.
 */
package onecity.onecity.com.onecity.model.bean;

public class BaseCallMessage {
    public Integer result;
    public String message;
    public BaseCallMessage(Integer result,String message){
        this.result = result;
        this.message = message;
    }
}
