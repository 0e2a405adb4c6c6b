package onecity.onecity.com.onecity.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on: 0 none, 1 Wi-Fi, 2 mobile, 3 other.
 */
public class NetWorkType {

    public static final int NETTYPE_NONE = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_MOBILE = 2;
    public static final int NETTYPE_OTHER = 3;

    private Context context;

    private NetWorkType(Context context) {
        this.context = context;
    }

    public static NetWorkType getNet(Context context) {
        return new NetWorkType(context.getApplicationContext());
    }

    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETTYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETTYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETTYPE_MOBILE;
            default:
                return NETTYPE_OTHER;
        }
    }
}
