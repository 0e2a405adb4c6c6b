/*
 * Groups OkCallback, which reports a success flag with a message.
 */
package onecity.onecity.com.onecity.server;

public interface HttpConnetIf<T> {

    public interface OkCallback{
        public void ResponseOk(boolean flag,String message);
    }

}
