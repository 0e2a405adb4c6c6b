/*
 * An Application subclass for Baidu trace tracking, as the class comment says. On start it creates
 * one LBSTraceClient in high-accuracy location mode. It then hands out that client, the service
 * settings and freshly built Trace objects to the rest of the app. A Handler shows String messages
 * as short toasts.
 */
package onecity.onecity.com.onecity.util.trackshow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.Trace;

import onecity.onecity.com.onecity.YApplication;

/**
 * 类描述：鹰眼轨迹
 */

public class TrackApplication extends YApplication {

    private Context mContext = null;

    /**
     * <p>轨迹客户端</p>
     */
    private LBSTraceClient client = null;

    /**
     * 轨迹服务ID
     */
    private int serviceId = 0;

    /**
     * 设备标识
     */
    public String entityName = "";

    /**
     * 轨迹服务类型
     */
    private int traceType = 1;

    private BaiduMap mBaiduMap = null;

    protected Trace trace = null;

    /**
     * The no-argument Handler binds to the Looper of the thread building the application, which is
     * the main thread, so toasts can be posted from elsewhere. msg.obj must be a String or the
     * cast throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String string = (String) msg.obj;
            Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is used for the client, the toasts and each Trace, so none of
        // them holds on to an Activity.
        mContext=getApplicationContext();
        client = new LBSTraceClient(mContext);
        // 设置定位模式
        client.setLocationMode(LocationMode.High_Accuracy);
    }

    public Context getmContext() {
        return mContext;
    }

    public LBSTraceClient getClient() {
        return client;
    }

    public int getServiceId() {
        return serviceId;
    }

    /**
     * Each call builds a new Trace from the current serviceId, entityName and traceType and
     * replaces the stored one. entityName must therefore be set before calling.
     */
    public Trace getTrace () {
        Log.e("asia", "entityName:" + entityName);
        trace = new Trace(mContext, serviceId, entityName, traceType);
        return trace;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public String getEntityName() {
        return entityName;
    }

    public BaiduMap getmBaiduMap() {
        return mBaiduMap;
    }

}
