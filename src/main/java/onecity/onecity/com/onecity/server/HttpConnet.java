/*
 * Provides one shared instance that requests pages of unprocessed work orders through
 * RestFullRequestHttp and hands the answer to a listener. Callers get the instance with
 * getHttpConnet, register an UnprocessedTaskIf with setUnprocessedTaskIf, then call
 * getUnprocessedTask; the JSON status code and raw body come back through result. Two more
 * listener slots, for doing and completed tasks, are stored by their setters, but
 * getUnprocessedTask does not call them.
 */
package onecity.onecity.com.onecity.server;

import android.content.Context;

import onecity.onecity.com.onecity.util.SaveUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnet  {
    /**
     * Lazily created singleton; the Context passed on the first call is kept in it and Contexts
     * passed later are ignored.
     */
    private static HttpConnet httpUtils;
    private Context mContext;
    private HttpConnet(){}
    private HttpConnet(Context context){
        this.mContext=context;
    }

    public static HttpConnet getHttpConnet(Context context){
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that both saw null from each building one. The lock is
        // String.class, which any other code may also lock on.
        if (httpUtils==null){
            synchronized (String.class){
                if (httpUtils==null){
                    httpUtils=new HttpConnet(context);
                }
            }
        }

        return httpUtils;
    }
    /**
     * Must be set before a response arrives, because the response handler calls result on it
     * without a null check.
     */
    UnprocessedTaskIf mUnprocessedTaskIf;
    public interface UnprocessedTaskIf {
        void result(int resultCode, String json);
    }
    public void setUnprocessedTaskIf(UnprocessedTaskIf unprocessedTaskIf) {
        this.mUnprocessedTaskIf = unprocessedTaskIf;
    }

    DoingTaskIf mDoingTaskIf;
    public interface DoingTaskIf {
        void result(boolean status, String changeString);
    }

    public void setDoingTaskIf(DoingTaskIf doingTaskIf) {
        this.mDoingTaskIf = doingTaskIf;
    }

    CompleteTaskIf mCompleteTaskIf;
    public interface CompleteTaskIf {
        void result(boolean status, String changeString);
    }

    public void setCompleteTaskIf(CompleteTaskIf completeTaskIf) {
        this.mCompleteTaskIf = completeTaskIf;
    }


    /**
     * 获取未处理的工单
     */
    public void getUnprocessedTask(int page) {
        // The query asks for the given page, 10 per page, status 1.
        String url = "https://api-test.example/onecity/v2/" + "tasks?page=" + page + "&per_page=10&status=1";
        System.out.println("接口" + url);
        System.out.println("TOKEN=" + SaveUtil.getInstance(mContext).getOtherString("token"));
        // Response gets the body on success; ResponseError only prints it, so the listener hears
        // nothing on failure.
        new RestFullRequestHttp(mContext).Execute(url, new RestFullRequestHttp.RestFullRequestHttpI() {
                    @Override
                    public void Response(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // The body's status field and the raw body go to the listener, one
                            // answer at a time; a body that is not JSON or lacks status is only printed.
                            int code = jsonObject.getInt("status");
                            synchronized (HttpConnet.this) {
                                mUnprocessedTaskIf.result(code, response);
                            }
                            System.out.println("--------未处理工单=" + response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void ResponseError(String response) {
                        System.out.println("--------未处理工单=" + response);

                    }
                }
                , true);
    }

}
