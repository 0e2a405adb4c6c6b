/*
 * Runs as a background service that turns app requests posted on EventBus as BaseMessage into
 * trace-client calls (device entities, geofences, start and stop tracing) and into HTTP track
 * queries, then reposts each answer on EventBus as a BaseCallMessage or RepsMarkBean. onCreate
 * registers with EventBus, loads the stored device rows, builds one listener object per callback
 * family, shows an ongoing notification and then may start tracing. The stored "service_status"
 * value ("start", "stop" or empty) is shared state: the start and stop callbacks write it, and
 * startService, stopService and checkIsOpenService read it to decide whether to act. The listeners
 * must be built before startService runs, because it hands startTraceListener to the client.
 */
package onecity.onecity.com.onecity.comoon;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnGeoFenceListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.TraceLocation;
import com.onecity.onecity.greendao.OneCity;
import com.onecity.onecity.greendao.OneCityDao;

import de.greenrobot.dao.query.Query;

import java.util.List;
import java.util.Map;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.model.bean.BaseCallMessage;
import onecity.onecity.com.onecity.model.bean.BaseMessage;
import onecity.onecity.com.onecity.model.bean.RepsMarkBean;
import onecity.onecity.com.onecity.server.OneCityHttp;
import onecity.onecity.com.onecity.util.DaoUtil;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.util.trackshow.TrackApplication;
import onecity.onecity.com.onecity.view.activity.MainMapActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuFenceService extends Service {
    protected SaveUtil saveUtil = null;
    protected OnGeoFenceListener geoFenceListener = null;
    protected OnEntityListener entityListener = null;
    protected OnTrackListener trackListener = null;
    protected TrackApplication trackApplication = null;
    protected OnStartTraceListener startTraceListener = null;
    protected OnStopTraceListener stopTraceListener = null;
    DaoUtil daoUtil;
    OneCityDao dao;
    Query<OneCity> build;
    /**
     * Set to 1 only by message 10006 and never reset here; while it is 1, a successful stop writes
     * an empty status instead of "stop", so the next onCreate starts tracing again.
     */
    int LoginStatus = 0;
    /**
     * Snapshot of all OneCity rows taken once in onCreate; rows saved later are not seen until the
     * service is created again.
     */
    List<OneCity> list;
    NotificationManager notificaionManager;
    Notification notification;
    /**
     * Set to 10 in onCreate and passed to both the circular and the polygon fence calls.
     */
    int precision;
    /**
     * Overwritten by each track query, together with currentdate, which holds the millisecond
     * clock at that moment.
     */
    private String url;
    long currentdate;
    /**
     * Created lazily by getReponse and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; callers talk to the service through EventBus messages instead.
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("service", "start");
        precision = 10;
        // From here on, onBaseServiceMessage receives events; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        // The cast requires the application class to be TrackApplication, otherwise onCreate
        // throws ClassCastException.
        trackApplication = (TrackApplication) getApplicationContext();
        saveUtil = SaveUtil.getInstance(getApplicationContext());
        daoUtil = DaoUtil.getInstance(this);
        dao = daoUtil.getDao();
        // Builds a query over every row and runs it once; onStartCommand reads only its first
        // result.
        build = dao.queryBuilder().build();
        list = build.list();
        initOnGeoFenceListener();
        initOnEntityListener();
        initOnTrackListener();
        initOnStartTraceListener();
        initOnStopTraceListener();
        notificaionManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.oc_icon).setTicker(getString(R.string.title)).
                setContentTitle(getString(R.string.title)).setContentText(getString(R.string.title));
        notification = builder.build();
        // FLAG_NO_CLEAR keeps this notification from being removed by a clear-all; notifiLose
        // reuses id 0, so a fence alarm replaces it.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificaionManager.notify(0, notification);
        // Calls this class's own startService, not Context.startService.
        startService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first stored device is checked: for a type 3 device with no saved fence (empty
        // or null), the server fences are queried by its MAC; the answer comes back as code 20001.
        if (list != null && list.size() > 0) {
            OneCity oneCity = list.get(0);
            int type = oneCity.getType();
            String fenceInfo = oneCity.getFence();
            Log.i("asia", "service fenceInfo:" + fenceInfo);
            // "".equals(null) is false, so the null case reaches the second test without throwing.
            if (type == 3) {
                if ("".equals(fenceInfo) || fenceInfo == null) {
                    queryFenceList(oneCity.getMac_address()); //查询所有服务器端写在地理围栏
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Subscribe
    public void onBaseServiceMessage(BaseMessage baseMessage) {
        Log.i("asia", "onBaseMessage:" + baseMessage.result + " mac:" + baseMessage.message);
        switch (baseMessage.result) {
            case 10000:
                //添加设备监控
                addEntity(baseMessage.message);
                break;
            case 10001:
                //查询历史电子围栏
                queryFenceList(baseMessage.message);
                break;
            case 10002:
                //删除电子围栏
                deleteFence(baseMessage.message);
                break;
            case 10003:
                //创建电子围栏
                createFence(baseMessage.message);
                break;
            case 10004:
                //轨迹历史查询
                queryHistoryTrack(baseMessage.message);
                break;
            case 10005:
                //设置勿扰模式
                checkIsOpenService(baseMessage.message);
                break;
            case 10006:
                //关闭服务  退出登录  改变sharedPreference中的值
                LoginStatus = 1;
                stopService(baseMessage.message);
                break;
            case 10007:
                //轨迹当前查询
                querycurrentTrack(baseMessage.message);
                break;
        }
    }

    //轨迹实时查询取当天的轨迹

    private void querycurrentTrack(String message) {
        try {
            // The keys mac, startTime, endTime and clickTimeStamp1 must all be present; a missing
            // key throws JSONException, which is only printed, and no request is sent.
            JSONObject object1 = new JSONObject(message);
            String mac = object1.getString("mac");
            int startTimeStamp = object1.getInt("startTime");
            int endTimeStamp = object1.getInt("endTime");
            String clickTimeStamp = object1.getString("clickTimeStamp1");
            OneCityHttp oneCityHttp = new OneCityHttp(BaiDuFenceService.this);
            url = "https://api.example/onecity-api/v1/historyLocus?account=" + SaveUtil.getInstance(BaiDuFenceService.this).getString("userName") + "&mac=" + MainMapActivity.currentOneCityMacAddress + "&day=" + clickTimeStamp;
            currentdate = System.currentTimeMillis();//获取的是当前的时间戳
            // The day parameter is the current millisecond time, so this request asks for today's
            // track; the MAC comes from MainMapActivity's static field and the account from the
            // stored userName.
            String url2 = "https://api.example/onecity-api/v1/historyLocus?account=" + SaveUtil.getInstance(BaiDuFenceService.this).getString("userName") + "&mac=" + MainMapActivity.currentOneCityMacAddress + "&day=" + currentdate;
            System.out.println("=============baidufence529=====currentdate=====" + currentdate);
            System.out.println("=============baidufence529=====url=====" + url);
            System.out.println("=============baidufence529=====clickTimeStamp=====" + clickTimeStamp);
            // The answer is posted as RepsMarkBean by getReponse.
            getReponse(url2);


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reuses one RequestQueue for the service's life. A success is reposted as RepsMarkBean; on an error
     * nothing is posted, so subscribers get no event.
     */
    public void getReponse(String url2) {
        // The queue is built once and kept; onDestroy stops it so queued requests are not
        // delivered after the service is gone.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(BaiDuFenceService.this);
        }
        // A POST whose parameters all sit in the URL query string; no body is added.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("response", "response:" + response);
                DebugerUtils.debug("d----------------baidu235------------>>>>>>......");
                DebugerUtils.debug("d----------------baidu235------------>>>>>>......" + response.toString());
                // Volley delivers responses on the main thread, so subscribers with the default
                // thread mode also run there.
                EventBus.getDefault().post(new RepsMarkBean(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        //设置超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        // With the policy set just above, the first attempt may wait 100 s and the single retry
        // 200 s, because Volley adds timeout × 1.0 to the timeout before retrying.
        requestQueue.add(stringRequest);

    }

    private void initOnGeoFenceListener() {
        // Maps each fence callback to a BaseCallMessage code: create (circular and polygon alike)
        // is 20003, delete is 20002 and list query is 20001. Subscribers get the raw SDK string s
        // and must parse it themselves.
        geoFenceListener = new OnGeoFenceListener() {
            //请求失败
            @Override
            public void onRequestFailedCallback(String s) {
                // 00000 is an octal literal equal to 0, so failures, updates, alarm history and
                // monitored status all arrive with result 0 and cannot be told apart by code.
                EventBus.getDefault().post(new BaseCallMessage(00000, s));
            }

            @Override
            public void onCreateCircularFenceCallback(String s) {
                //添加圆形围栏回调  发送onecity的服务器添加电子围栏
                EventBus.getDefault().post(new BaseCallMessage(20003, s));
            }

            @Override
            public void onUpdateCircularFenceCallback(String s) {
                EventBus.getDefault().post(new BaseCallMessage(00000, s));
            }

            @Override
            public void onCreateVertexesFenceCallback(String s) {
                //多边形围栏的回调
                EventBus.getDefault().post(new BaseCallMessage(20003, s));

            }

            @Override
            public void onUpdateVertexesFenceCallback(String s) {
                EventBus.getDefault().post(new BaseCallMessage(00000, s));
            }

            @Override
            public void onDeleteFenceCallback(String s) {
                //删除电子围栏的回调
                EventBus.getDefault().post(new BaseCallMessage(20002, s));
            }

            @Override
            public void onQueryFenceListCallback(String s) {
                Log.i("asia", "ele query fence:" + s);
                EventBus.getDefault().post(new BaseCallMessage(20001, s));

            }

            @Override
            public void onQueryHistoryAlarmCallback(String s) {
                EventBus.getDefault().post(new BaseCallMessage(00000, s));
            }

            @Override
            public void onQueryMonitoredStatusCallback(String s) {
                Log.i("asia", "监控状态回掉：" + s);
                EventBus.getDefault().post(new BaseCallMessage(00000, s));
            }
        };
    }

    private void initOnEntityListener() {
        // Only onAddEntityCallback posts an event (20000); location, failure and list callbacks
        // only write to the log.
        entityListener = new OnEntityListener() {
            //实时定位回调
            @Override
            public void onReceiveLocation(TraceLocation location) {
                Log.i("asia", "获取到实时位置:" + location.toString());
            }

            @Override
            public void onRequestFailedCallback(String s) {
                Log.i("asia", "entity请求失败回调接口消息:" + s);
            }

            @Override
            public void onAddEntityCallback(String s) {
                Log.i("asia", "add entity=" + s);
                //添加设备监控后的回调  post 20000
                EventBus.getDefault().post(new BaseCallMessage(20000, s));
            }


            @Override
            public void onQueryEntityListCallback(String s) {
                Log.i("asia", "查询entity列表回调接口:" + s);
            }
        };
    }

    private void initOnTrackListener() {
        // Only the history-track callback posts an event (20004); failure and distance callbacks
        // do nothing.
        trackListener = new OnTrackListener() {
            @Override
            public void onRequestFailedCallback(String s) {
            }

            //历史轨迹查询回调
            @Override
            public void onQueryHistoryTrackCallback(String s) {
                super.onQueryHistoryTrackCallback(s);
                DebugerUtils.debug("_____________________________>>>>>请求历史轨迹查询回调baidufenceservice --------------299" + s);
                EventBus.getDefault().post(new BaseCallMessage(20004, s));
            }

            @Override
            public Map<String, String> onTrackAttrCallback() {

                return null;
            }

            @Override
            public void onQueryDistanceCallback(String s) {

            }
        };
    }

    private void initOnStartTraceListener() {
        this.startTraceListener = new OnStartTraceListener() {
            //回调接口
            @Override
            public void onTraceCallback(int i, String s) {
                // Any of these four result codes counts as a running trace and stores "start"; any
                // other code leaves service_status unchanged.
                if (0 == i || 10006 == i || 10008 == i || 10009 == i) {
                    Log.e("asia", "service start");
                    SaveUtil.getInstance(BaiDuFenceService.this).putString("service_status", "start"); //存到sharePrefrence中
                }
            }

            @Override
            public void onTracePushCallback(byte b, String s) {
                Log.e("asia", "推送：" + b + "," + s);
                // A push of type 0x03 is treated as a fence alarm: it is posted as 20005 and shown
                // as a notification; other push types are only logged.
                if (0x03 == b) {
                    //电子围栏回调
                    EventBus.getDefault().post(new BaseCallMessage(20005, s));
                    showNotifyMessage(s);//通知栏告警提醒
                } else {
                    Log.e("asia", "arg0:" + b + "  message:" + s);
                }
            }
        };
    }

    private void initOnStopTraceListener() {
        stopTraceListener = new OnStopTraceListener() {
            @Override
            public void onStopTraceSuccess() {
                Log.e("asia", "service stop");
                // After logout the status becomes empty, otherwise "stop". A failed stop writes
                // nothing, so the status stays "start".
                if (LoginStatus == 1) {
                    SaveUtil.getInstance(BaiDuFenceService.this).putString("service_status", "");
                } else {
                    SaveUtil.getInstance(BaiDuFenceService.this).putString("service_status", "stop");
                }
            }

            @Override
            public void onStopTraceFailed(int i, String s) {
                Log.e("asia", "service stop fail");
            }
        };
    }

    //添加设备监控
    protected void addEntity(String mac) {
        // 设置设备监控
        String entityName = "mac=" + mac;
        DebugerUtils.debug("--------baidufence-449------" + mac);
        String entityDesc = "" + entityName + "";
        // The MAC is used as the entity name and "mac=<mac>" as its description, for example "AA"
        // gives "mac=AA"; the result comes back through entityListener as 20000.
        trackApplication.getClient().addEntity(trackApplication.getServiceId(), mac, entityDesc, entityListener);
    }

    //创建电子围栏
    protected void createFence(String message) {
        // type 0 builds a circle and type 1 a polygon; any other type does nothing. The whole
        // message is passed on and parsed again. Parse errors are swallowed here, so the caller
        // gets no event.
        try {
            JSONObject object = new JSONObject(message);
            int type = object.getInt("type");
            if (type == 0) {
                createCircularFence(message);
            } else if (type == 1) {
                createVertexesFence(message);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 查询entity被围栏监控的状态
     * 接口
     */
    private void monitoredStatusByLocation() {
        // entity名称
        String entityName = "12456";
        // 位置点
        String location = "116.31283995461331,40.0469717410504,3";
        // Sends two monitored-status queries for the same fixed entity at two fixed location
        // strings, with service id 0; both answers reach geoFenceListener and are posted with
        // result 0.
        trackApplication.getClient().queryMonitoredStatusByLocation(
                // 服务id
                0,
                // 标准
                0,
                // entity名称
                entityName,
                // 位置点
                location,
                // 监控对象回调
                geoFenceListener);
        location = "117,41,3";
        entityName = "12456";
        trackApplication.getClient().queryMonitoredStatusByLocation(
                // 服务id
                0,
                // 标准
                0,
                // entity名称
                entityName,
                // 位置点
                location,
                // 监控对象回调
                geoFenceListener);
    }

    /**
     * 创建圆形电子围栏
     *
     * @param message 圆形电子围栏
     */
    private void createCircularFence(String message) {
        Log.i("asia", "createCircularFence:" + message);
        try {
            // Requires the keys creator, latitude, longitude, account and radius; any missing key
            // ends in the catch below, with no SDK call.
            JSONObject object = new JSONObject(message);
            //用户ID
            String creator = object.getString("creator");
            //用户纬度
            String latitude = object.getString("latitude");
            //用户经度
            String longtitude = object.getString("longitude");
            //被监控人
            String monitoredPerson = object.getString("account");
            //半径
            int radius = object.getInt("radius");
            // Monitored list is "account,creator", for example account "dev1" and creator "u9"
            // give "dev1,u9".
            String person = monitoredPerson + "," + creator;
            // Longitude comes first: latitude "40.0" and longitude "116.3" give "116.3,40.0".
            String location = longtitude + "," + latitude;//定位中心点的位置
            trackApplication.getClient().createCircularFence(
                    //服务ID
                    trackApplication.getServiceId(),
                    //围栏名称
                    creator,
                    //定位点名称
                    creator,
                    //围栏描述
                    "test",
                    //创建者名称
                    creator,
                    //被监控人列表
                    person,
                    //定位时间段
                    "0800,2300",
                    //监控条件
                    4,
                    "",//价格
                    "",//座位数
                    3,//车辆类型
                    location,
                    radius,
                    precision,
                    3,
                    geoFenceListener);
        } catch (Exception e) {
            // Only logged; no BaseCallMessage is posted, so subscribers see neither success nor
            // failure.
            Log.e("asia", "createCircularFence:" + e.getMessage());
        }
    }

    //多变形区域
    private void createVertexesFence(String message) {
        String entityName = null;
        try {
            JSONObject object = new JSONObject(message);
            //创建者
            String creator = object.getString("creator");
            //区域点集合
            JSONArray jsonArray = object.getJSONArray("vertexesLats");
            //被监控人
            String monitoredPerson = object.getString("account");
            // Same "account,creator" monitored list as the circular fence.
            entityName = monitoredPerson + "," + creator;
            StringBuilder locations = new StringBuilder();
            // Each vertex adds "lon,lat;", so two points give "116.3,40.0;116.4,40.1;", and the
            // call below drops the last semicolon.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object1 = jsonArray.getJSONObject(i);
                String longitude = object1.getString("longitude");
                String latitude = object1.getString("latitude");
                locations.append(longitude).append(",").append(latitude).append(";");

            }
            // With an empty vertexesLats, locations is empty and substring(0, -1) throws
            // StringIndexOutOfBoundsException, which the catch logs; no fence is created.
            trackApplication.getClient().createVertexesFence(
                    //服务ID
                    trackApplication.getServiceId(),
                    //围栏名称
                    creator,
                    //定位点名称
                    creator,
                    //围栏名称
                    "mankou",
                    //创建者名称
                    creator,
                    //被监控人列表
                    entityName,
                    //定位时间段
                    "0800,2300",
                    //监控条件
                    4,
                    //价格
                    "",
                    //座位数
                    "",
                    //车辆类型
                    3,
                    //区域顶点，去掉末尾的分号
                    locations.substring(0, locations.length() - 1),
                    precision,
                    3,
                    geoFenceListener);
        } catch (Exception e) {
            Log.e("asia", "createVertexesFence:" + e.getMessage());
        }
    }

    //查询电子围栏列表
    protected void queryFenceList(String message) {
        Log.i("asia", "queryFenceList  creator:" + message);
        // The result reaches onQueryFenceListCallback and is posted as 20001; onStartCommand
        // passes a device MAC here.
        trackApplication.getClient().queryFenceList(trackApplication.getServiceId(), message, "", geoFenceListener);
    }

    //删除电子围栏
    private void deleteFence(String message) {
        // Integer.valueOf throws NumberFormatException for a non-numeric message; nothing here
        // catches it, so it leaves the subscriber method.
        trackApplication.getClient().deleteFence(
                //服务id
                trackApplication.getServiceId(),
                //围栏id
                Integer.valueOf(message),
                //监听
                geoFenceListener);
    }

    //历史轨迹查询

    private void queryHistoryTrack(String message) {
        try {
            // Unlike querycurrentTrack, startTime is read as a string here, while endTime must
            // still parse as an int.
            JSONObject object1 = new JSONObject(message);
            String mac = object1.getString("mac");
            String startTimeStamp = object1.getString("startTime");
            int endTimeStamp = object1.getInt("endTime");
           //点击历史轨迹查询返回给服务的当前的时间戳
            String clickTimeStamp = object1.getString("clickTimeStamp1");
            OneCityHttp oneCityHttp = new OneCityHttp(BaiDuFenceService.this);

            DebugerUtils.debug("------628----" + Utils.timeStamp2Date("" + startTimeStamp, "yyyy-MM-dd"));
            // The trajectory request is keyed by the current device MAC and the startTime string.
            url = "https://api.example/onecity/ebike/v1/showTrajectoryByTime?dcMac=" + MainMapActivity.currentOneCityMacAddress + "&currenTtime=" + startTimeStamp;
            currentdate = System.currentTimeMillis();//获取的是当前的时间戳

            currentdate = System.currentTimeMillis();//获取的是当前的时间戳
            String url2 = "https://api.example/onecity-api/v1/historyLocus?account=" + SaveUtil.getInstance(BaiDuFenceService.this).getString("userName") + "&mac=" + MainMapActivity.currentOneCityMacAddress + "&day=" + currentdate;
            DebugerUtils.debug("=============baidufence630====currentdate=====" + currentdate);
            DebugerUtils.debug("=============baidufence632=====url=====" + url2);
            DebugerUtils.debug("=============baidufence633====clickTimeStamp=====" + clickTimeStamp);
            // Sends url, the by-time trajectory request; its answer comes back as RepsMarkBean
            // through getReponse, not through trackListener's 20004.
            getReponse(url);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 获取电子围栏报警信息
    protected void queryListener() {
        // 被监控人
        String monitoredPerson = "car1";
        // Queries the monitored status of the fixed person "car1"; the answer is posted with
        // result 0 by geoFenceListener.
        trackApplication.getClient().queryMonitoredStatus(trackApplication.getServiceId(), 1, monitoredPerson,
                geoFenceListener);
    }

    //开始service
    protected void startService() {
        // The start listener is attached even when tracing is not started, so a later
        // setServiceListener call reports through it.
        trackApplication.getClient().setOnStartTraceListener(this.startTraceListener);
        Log.i("asia", "启动时:" + saveUtil.getString("service_status"));
        // Tracing starts when the stored status is "start" or empty (first run, or after logout);
        // "stop", set by do-not-disturb, keeps it off.
        if ("start".equals(saveUtil.getString("service_status")) || "".equals(saveUtil.getString("service_status"))) {
            setServiceListener();
        }

    }

    protected void stopService(String message) {
        Log.i("asia", "stopService:" + message + "," + SaveUtil.getInstance(this).getString("service_status"));
        // Stops only when message is "stop" and tracing is recorded as running; otherwise nothing
        // happens and the status is left as it is.
        if ("stop".equals(message) && "start".equals(SaveUtil.getInstance(BaiDuFenceService.this).getString("service_status"))) {
            Log.i("asia", "true");
            trackApplication.getClient().stopTrace(trackApplication.getTrace(), stopTraceListener);
        }
    }

    //设置service  监控账号
    protected void setServiceListener() {
        // The entity name is taken from the stored userName and assigned before startTrace is
        // called.
        trackApplication.entityName = saveUtil.getString("userName"); //设备的id
        Log.i("asia", "监控账号是:" + trackApplication.entityName);
        trackApplication.getClient().startTrace(trackApplication.getTrace(), startTraceListener);
    }

    protected void checkIsOpenService(String message) {
        Log.i("asia", "设置勿扰模式:" + message + "数据库状态：" + saveUtil.getString("service_status"));
        // Acts as a toggle: ("stop", "start") stops tracing and ("start", "stop") restarts it;
        // every other pair, including an empty status, does nothing.
        if ("stop".equals(message) && "start".equals(saveUtil.getString("service_status"))) {
            trackApplication.getClient().stopTrace(trackApplication.getTrace(), stopTraceListener);
        } else if ("start".equals(message) && "stop".equals(saveUtil.getString("service_status"))) {
            setServiceListener();
        }
    }

    protected void showNotifyMessage(String s) {
        try {
            JSONObject object1 = new JSONObject(s);
            if (object1 != null) {
                // The keys monitored_person, action, time and fence_id must all be present; a
                // missing key throws JSONException, which is swallowed, so no notification
                // appears.
                String macAddress = object1.getString("monitored_person");
                int status = object1.getInt("action");
                // Action 1 reads as entering the fence; every other value reads as leaving.
                String sta = status == 1 ? "进入" : "离开";
                int time = object1.getInt("time");
                String date = APIUtils.getDate(time);
                long fence_id = object1.getLong("fence_id");
                // Looks up the device by the pushed monitored_person. An unknown MAC leaves the
                // list empty, and then no notification is shown.
                List<OneCity> list = dao.queryBuilder().where(OneCityDao.Properties.Mac_address.eq(macAddress)).list();
                if (list.isEmpty()) {
                    return;
                }
                OneCity oneCity = list.get(0);
                String name = oneCity.getName();
                // For example, device name "A" with action 1 gives "曼扣:A 在 <date> 进入了围栏".
                notifiLose("曼扣:" + name + " 在 " + date + " " + sta + "了围栏");
            }

        } catch (JSONException e) {
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void notifiLose(String message) {
        notificaionManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificaionIntent = new Intent(this, MainMapActivity.class);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent, so only the latest alarm's tap
        // is live, and it opens MainMapActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificaionIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.oc_icon).setContentIntent(contentIntent).setTicker(message).
                setContentTitle("电子围栏警报").setContentText(message).setDefaults(Notification.DEFAULT_SOUND);
        notification = builder.build();
        notification.flags = Notification.FLAG_NO_CLEAR;
        // Id 0 matches the ongoing notification from onCreate, so each alarm replaces that one and
        // the previous alarm; it also carries FLAG_NO_CLEAR.
        notificaionManager.notify(0, notification);
    }
}
