package onecity.onecity.com.onecity.server;

import android.content.Context;

/**
 * Holds the screen that waits for a user-info change. The change itself is sent by APIUtils
 * (NewupdateUser, uploadAvator), which reports through APIUtils.ChangeUserListener.
 */
public class HttpUtil {
    private static HttpUtil httpUtil;
    private ChangeUserListener changeUserListener;

    private HttpUtil() {
    }

    public static HttpUtil getInstace(Context context) {
        if (httpUtil == null) {
            synchronized (HttpUtil.class) {
                if (httpUtil == null) {
                    httpUtil = new HttpUtil();
                }
            }
        }
        return httpUtil;
    }

    public void setChangeUserListener(ChangeUserListener changeUserListener) {
        this.changeUserListener = changeUserListener;
    }

    public interface ChangeUserListener {
        void change(boolean isSuccess);
    }
}
