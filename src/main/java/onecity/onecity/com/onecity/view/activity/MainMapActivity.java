/*
 * Runs the app's main map screen on a Baidu map. It shows the selected card's live position,
 * day-by-day history tracks, electronic fences, an alarm location and the phone's own saved
 * position, with a navigation drawer and an arc menu of cards. Card records are cached in a
 * greenDAO table and refilled from the server by all(); the menu, fence, state and track actions
 * all look up the card named by the static currentOneCityMacAddress. Requests go out through the
 * APIUtils singleton, whose listener interfaces this activity implements, or as BaseMessage posts
 * on the default EventBus, with replies arriving in the @Subscribe methods. init wires views and
 * listeners, onStart and onStop register and unregister with EventBus, onResume refreshes bind,
 * auth and card state, and live polling holds a wake lock that clearDT releases.
 */
package onecity.onecity.com.onecity.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.onecity.onecity.greendao.OneCity;
import com.onecity.onecity.greendao.OneCityDao;
import com.squareup.picasso.Picasso;

import de.greenrobot.dao.query.Query;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.ConfigDebugUtils.ToastCommom;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.comoon.BaiDuFenceService;
import onecity.onecity.com.onecity.comoon.ISLoseService;
import onecity.onecity.com.onecity.model.bean.AllDeviceBean;
import onecity.onecity.com.onecity.model.bean.AllOneCityCardBean;
import onecity.onecity.com.onecity.model.bean.BaseCallMessage;
import onecity.onecity.com.onecity.model.bean.BaseMessage;
import onecity.onecity.com.onecity.model.bean.CallpoliceBean;
import onecity.onecity.com.onecity.model.bean.CurrentTrackBean;
import onecity.onecity.com.onecity.model.bean.DangerMessageBean;
import onecity.onecity.com.onecity.model.bean.HisTrackMarkBean;
import onecity.onecity.com.onecity.model.bean.HistoryTrackData;
import onecity.onecity.com.onecity.model.bean.RailBean;
import onecity.onecity.com.onecity.model.bean.RepsMarkBean;
import onecity.onecity.com.onecity.model.bean.RepscurrentMarkBean;
import onecity.onecity.com.onecity.model.bean.TrackBean;
import onecity.onecity.com.onecity.model.test.DangerMessage;
import onecity.onecity.com.onecity.model.test.TestsSrevice;
import onecity.onecity.com.onecity.receiver.JpReceiver;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.DaoUtil;
import onecity.onecity.com.onecity.util.Fglass;
import onecity.onecity.com.onecity.util.NetWorkType;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.util.downloadutil.DownLoadUtil;
import onecity.onecity.com.onecity.util.downloadutil.DownloadListener;
import onecity.onecity.com.onecity.util.downloadutil.Downloadprogress;
import onecity.onecity.com.onecity.util.downloadutil.Util;
import onecity.onecity.com.onecity.util.scan.activity.CaptureActivity;
import onecity.onecity.com.onecity.util.trackshow.MerchantsDialog;
import onecity.onecity.com.onecity.view.widget.ArcMenu;
import onecity.onecity.com.onecity.view.widget.ArcMenuChildView;
import onecity.onecity.com.onecity.view.widget.ChangeStateDialog;
import onecity.onecity.com.onecity.view.widget.LoadDialog;
import onecity.onecity.com.onecity.view.widget.TrackCheckBox;
import onecity.onecity.com.onecity.view.widget.UnBindPopWindow;
import onecity.onecity.com.onecity.view.widget.cal.CalDialog;
import onecity.onecity.com.onecity.view.widget.cal.CustomDate;
import onecity.onecity.com.onecity.view.widget.loadview.ShapeLoadingDialog;
import onecity.onecity.com.onecity.zxing.CommonScanActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements a callback interface for each APIUtils request it makes, so the singleton can report
 * back to this instance. It also implements the map, marker, calendar, state dialog, arc menu and
 * offline map listeners.
 */
public class MainMapActivity extends BaseActivity implements APIUtils.HasBiBeiListener, View.OnClickListener, APIUtils.HasAuthListener, APIUtils.CurrentTrack, CalDialog.ClickCellListener, APIUtils.HistoryTrack,
        APIUtils.CurrentPlace, APIUtils.UpdateState, BaiduMap.OnMarkerClickListener, TrackCheckBox.TrackCheckBoxListener, BaiduMap.OnMapClickListener, APIUtils.MacBind, APIUtils.GelAllOneCityCardListener, MKOfflineMapListener, ArcMenu.OnMenuItemClickListener, ChangeStateDialog.ClickUpdate, APIUtils.GetCardRail,
        APIUtils.ServerMaintenance, APIUtils.CheckAppUpdate, APIUtils.DoMacAddr {
    //联网三种方式的返回码；
    public static final int NETTYPE_WIFI = 0x01;
    /**
     * These, with NETTYPE_WIFI above, are the codes getNetworkType returns. It returns 0 when
     * there is no active network or the type is not recognised, and createNewPlace treats 0 as
     * offline.
     */
    public static final int NETTYPE_CMWAP = 0x02;
    public static final int NETTYPE_CMNET = 0x03;
    public static final int BINDMAIN = 4387;
    /**
     * MAC of the card currently selected. Being static, it outlives this activity instance within
     * the process. initEvent sets it from the launching intent's mac_address extra,
     * initOneCityCardView defaults it to the first cached card while it is null, and each arc menu
     * pick replaces it. Null means no card is chosen, which goRail, goState and getHistoryTrack
     * report with a toast.
     */
    public static String currentOneCityMacAddress = null;
    public static int currentTime;
    public static HisTrackMarkBean hisTrackMarkBean;
    /**
     * Static, so the update check in onStart runs once per process rather than on every return to
     * this screen.
     */
    public static boolean isOne = true;
    /**
     * Last marker tapped, stored by the marker click listener that initEvent installs.
     */
    static Marker markers;
    public static List<HisTrackMarkBean.ValueBean> points;
    /**
     * initPermission requests index 0 (fine location) with request code 1001 and index 1 (storage)
     * with request code 1004.
     */
    private static String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Latest parsed history data from getRepscurrent or getReps. The marker click listener passes
     * it to getNearPlace, which indexes its values by marker title.
     */
    HisTrackMarkBean historyTrackData;
    APIUtils apiutils;
    DrawerLayout drawer;
    ImageView ivEdit;
    ImageView ivRight;
    RelativeLayout rl;
    MapView mapView;
    BaiduMap map;
    TextView tvPersonNickName;
    CircleImageView clAvator;
    CircleImageView mainAvator;
    LinearLayout ll;
    LinearLayout llDevice;
    LinearLayout gongdan;
    LinearLayout xunbao;
    LinearLayout llSettingAndHelp;
    LinearLayout llAboutOur;
    TextView tvDrawerStatus;
    RelativeLayout rlUnBindShade;
    Button btnNewPlace;
    ArcMenu arcMenu;
    View mapPopView;
    TextView tvAddress;
    TextView tvTime;
    Button btnRail;
    Button btnRefresh;
    Button btnState;
    RelativeLayout rlBgAvator;
    View drawerBodyView;
    String reponse;
    private ShapeLoadingDialog shapeLoadingDialog;
    Context mContext;
    Marker mMarker;
    Marker marker;
    int count = 0;
    String address;
    Boolean isBind = false;
    Boolean isAuth = false;
    UnBindPopWindow popWindow;
    String[] status = new String[]{"正常状态", "异常状态", "丢失状态", "解绑状态", "勿扰状态"};
    /**
     * Day chosen in the calendar, as the string returned by Utils.date2TimeStamp, and sent as the
     * day parameter of history requests. init seeds it with the current time in milliseconds, so
     * isChecked has a value before any day is picked.
     */
    String clickTimeStamp = "";
    CalDialog calDialog;
    ChangeStateDialog changeStateDialog;
    LoadDialog loadDialog;
    QueryCurrentPlace qcp;
    /**
     * Links each history marker added by addMaker to its data row, so onMarkerClick can fill the
     * popup for that marker.
     */
    Map<Marker, TrackBean.DataBean> markerMap;
    Map<Marker, CurrentTrackBean> currentTrackBeanMap;
    Map<Marker, CallpoliceBean> callpolicemarkerMap;
    /**
     * Checked state per card MAC from the track check boxes. When a box is unchecked, isChecked
     * redraws the track of every MAC still marked true here.
     */
    Map<String, Boolean> checkedMap = new HashMap<>();
    InfoWindow mHistoryTrackInfoWindow = null;
    /**
     * Colour of every route polyline drawn by the RoutePlanSearch listener. drawLine sets it to
     * red (0xFFFF0000) for lost-status segments and green otherwise before each search, so a
     * result is drawn in whatever colour was set last when it arrives.
     */
    private int routeColor = 0xFF00FF00;
    /**
     * Arc menu item icons, picked by item index modulo 5.
     */
    int[] colorButton = {R.mipmap.blue_button, R.mipmap.red_button, R.mipmap.yellow_button, R.mipmap.purple_button, R.mipmap.green_button};
    /**
     * Index of the arc menu item last picked; goRail passes it to ElecRailActivity.
     */
    int pos = 0;
    BitmapDescriptor descriptor;
    PowerManager.WakeLock wakeLock;
    RoutePlanSearch routePlanSearch;
    /**
     * Rail points from the last getCardRail reply; null until that reply. goRail sends them to
     * ElecRailActivity as JSON.
     */
    List<RailBean.DataBean> card_rails = null;
    String city = null;
    protected String account = null;
    /**
     * Set by goRail before posting addEntity; resultEntity acts on a reply only while this is
     * true.
     */
    protected boolean isSkip = false;
    LatLng latLng;
    Query<OneCity> build;
    //数据库查询集合
    List<OneCity> list;
    OneCityDao dao;
    List<AllDeviceBean.DataBean.BucklesBean> buckles;
    LocationClient location;
    private MarkerOptions startMarker = null;
    private MarkerOptions endMarker = null;
    private PolylineOptions polyline = null;
    private MarkerOptions markerOptions = null;
    private MapStatusUpdate msUpdate = null;
    /**
     * 1 while live-position polling runs, 0 otherwise. createNewPlace toggles on it, and clearDT
     * does its teardown only when it is 1.
     */
    private int trackStatus = 0;
    /**
     * Sent with the version name when checking for an app update.
     */
    String code = "oc";
    //下载关键字
    String type = "1";
    private InfoWindow mInfoWindow;
    private LatLng latLngphone;

    boolean isFrist = true;
    boolean isSecond = false;
    int markerTitleIndex = 1;
    int o = 1;
    private int msg;
    private ToastCommom toastCommom;
    String versionName;
    /**
     * Main-thread handler for live-position failures. Message 1 closes the loading dialog and
     * shows a "latest position not found" toast. mHandler, further down, is a separate handler for
     * download progress and the alias retry.
     */
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadDialog.dismiss();
                    Toast.makeText(MainMapActivity.this, "未查询到最新位置", Toast.LENGTH_SHORT).show();
                    break;

            }

        }

    };
    private Button middle_select;
    private Button up_select;
    private Button down_select;
    //新版一键报警的变量定义
    private Button btn_callpolice;
    public double LatTemp;
    public double LngTemp;
    public double LatTemp2;
    public double LngTemp2;
    private double longitude;
    private double latitude;
    double longitude1;
    double latitude1;
    private Double longitude2;
    private Double latitude2;
    CallpoliceBean callpoliceBean;
    private String addr;
    private String pointadress2;
    public String pointadress;
    public long pointtime;
    private BitmapDescriptor bmStart;
    private BitmapDescriptor bmEnd;
    public String timeStamp;
    //百度定位
    private LocationClient mLocationClient;
    private BDLocationListener mBDLocationListener;

    private String lat;
    private String lng;
    List<LatLng> li = new ArrayList<>();

    /**
     * File name the downloaded update APK is saved under, inside the onecity folder on external
     * storage.
     */
    String file = "onecity_anfang.apk";
    private MerchantsDialog dialog;
    private Downloadprogress d;
    private TextView progress_titlt;
    private Double lon;
    private Double lat1;


    /**
     * Startup order matters. The two network checks only warn, then permissions are checked and
     * the push alias is registered before the login check. A user who is not logged in finishes
     * the screen before any view is bound. After that the drawer is attached, the card table is
     * read, views and listeners are wired, and addEntity is posted with the stored user name.
     */
    @Override
    protected void init() {
        if (NetWorkType.getNet(this).getNetworkType() == 0) {
            Toast.makeText(this, "没有网络,请检查您的网络！", Toast.LENGTH_SHORT).show();
        }

        //判断网络
        if (!Utils.getInstance(this).isNetworkConnected()) {
            Toast.makeText(this, "无网络访问,请检查您的网络是否可用！", Toast.LENGTH_SHORT).show();
        }
        //系统权限管理
        Utils.getInstance(this).CheckPermission(MainMapActivity.this, 3);
        //初始化极光推送
        setAlias();
        //判断登录
        if (!Utils.getInstance(this).isLogin()) {
            finish();
            Toast.makeText(this, "您尚未登陆", Toast.LENGTH_SHORT).show();
            return;
        }
        JpReceiver.isGo = true;
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The drawer body is inflated separately and added to the NavigationView by hand. That is
        // why drawer widgets are found through drawerBodyView rather than findViewById.
        drawerBodyView = View.inflate(this, R.layout.drawer_body, null);
        navigationView.addView(drawerBodyView);

        // Created here, before initView and initEvent, so marker lookups and live-position data
        // have somewhere to go from the first reply onward.
        markerMap = new HashMap<>();
        currentTrackBeanMap = new HashMap<>();
        clickTimeStamp = Long.toString(System.currentTimeMillis());
        dao = DaoUtil.getInstance(this).getDao();
        build = dao.queryBuilder().build();
        list = build.list();

        DebugerUtils.debug("数据大小------------" + list.toString());
        initView();
        initEvent();
        account = SaveUtil.getInstance(getApplicationContext()).getString("userName");
        addEntity(account);

    }

    private void moveToCourent(Double latitude2, Double longitude2) {
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(17.0f);
        map.setMapStatus(update);
        LatLng llc = new LatLng(latitude2, longitude2);
        MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(llc);
        map.animateMapStatus(u2);
    }

    @Override
    public View getRootView() {
        View view = View.inflate(this, R.layout.mainmapactivity, null);
        return view;
    }

    /**
     * 以用户名为别名注册极光推送，超时后 60 秒重试
     */
    public void setAlias() {
        // Registers the stored user name as the JPush alias with no tags. Code 0 is success. Code
        // 6002 sends a what-3 message to mHandler after 60000 ms, and mHandler calls setAlias
        // again, so timeouts retry once a minute. Any other code is ignored. Both init and onStart
        // call this method.
        JPushInterface.setAliasAndTags(MainMapActivity.this, SaveUtil.getInstance(MainMapActivity.this).getString("userName"), null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tag) {
                Log.e("TAG", "gotResult: " + SaveUtil.getInstance(MainMapActivity.this).getString("userName"));
                if (code == 0) {
                    DebugerUtils.debug("---------231----------Set tag and alias success");
                } else if (code == 6002) {
                    DebugerUtils.debug("Failed to set alias and tags due to timeout. Try again after 60s.");
                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessageDelayed(msg, 60000);
                }
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        initCalDialog();
        // The MAC-address callback is registered before getAddrByMac may be called further down,
        // so its reply reaches CallBackMacAddr.
        APIUtils.getInstance(this).setMacAddrCallBack(this);
        DebugerUtils.debug("执行了报警按钮显示---" + SaveUtil.getInstance(this).getString("showcallpolice"));

        rl = (RelativeLayout) findViewById(R.id.content_main_rl);
        mapView = (MapView) findViewById(R.id.bmapView);
        map = mapView.getMap();
        ivRight = (ImageView) findViewById(R.id.app_main_headbar_right_iv);
        tvPersonNickName = (TextView) drawerBodyView.findViewById(R.id.drawer_tv_person_nickname);
        mapPopView = View.inflate(this, R.layout.map_pop_layout, null);
        tvAddress = (TextView) mapPopView.findViewById(R.id.map_pop_tv_address);
        tvTime = (TextView) mapPopView.findViewById(R.id.map_pop_tv_time);
        rlBgAvator = (RelativeLayout) findViewById(R.id.app_main_headbar_rl_avator);
        mainAvator = (CircleImageView) findViewById(R.id.app_main_headbar_left_iv_head);
        clAvator = (CircleImageView) drawerBodyView.findViewById(R.id.drawer_circle_avator);
        rlUnBindShade = (RelativeLayout) findViewById(R.id.mainmap_rl_unbind_shade);
        setUserInfo();
        xunbao = (LinearLayout) drawerBodyView.findViewById(R.id.historydanger);
        gongdan = (LinearLayout) drawerBodyView.findViewById(R.id.drawer_ll_gongdang);
        llDevice = (LinearLayout) drawerBodyView.findViewById(R.id.drawer_ll_device);
        llSettingAndHelp = (LinearLayout) drawerBodyView.findViewById(R.id.drawer_ll_settingand_help);
        llAboutOur = (LinearLayout) drawerBodyView.findViewById(R.id.drawer_ll_aboutour);
        tvDrawerStatus = (TextView) drawerBodyView.findViewById(R.id.drawer_tv_status);
        arcMenu = (ArcMenu) findViewById(R.id.mainmap_arcmenu);
        btnRail = (Button) findViewById(R.id.mainmap_btn_rail);
        btnRefresh = (Button) findViewById(R.id.mainmap_btn_refresh);
        btnState = (Button) findViewById(R.id.mainmap_btn_state);
        btnNewPlace = (Button) findViewById(R.id.mainmap_btn_new_place);
        up_select = (Button) findViewById(R.id.up_select);
        down_select = (Button) findViewById(R.id.down_select);
        middle_select = (Button) findViewById(R.id.middle_select);
        arcMenu.setOnMenuItemClickListener(this);
        popWindow = new UnBindPopWindow(this);
        loadDialog = new LoadDialog(this, "修改中");
        APIUtils.getInstance(this).setMacBindListener(this);
        initRoutePlanSearch();
        // Live-position timer: a 3000 ms countdown with 1000 ms ticks. Its onFinish requests the
        // position again and restarts the timer, so positions refresh about every three seconds
        // once polling starts.
        qcp = new QueryCurrentPlace(3000, 1000);//3秒
        // Dim-screen wake lock, acquired once here and again by every startDT. PowerManager wake
        // locks count acquisitions by default, which is why clearDT and onDestroy release in a
        // loop until isHeld is false.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "TAG");
        wakeLock.acquire();
        toastCommom = ToastCommom.createToastConfig();


        // One-shot flag. When the stored showmogo value is "show", the phone's saved position is
        // drawn and the flag is set to "hide", so a later start does not draw it again.
        if ("show".equals(SaveUtil.getInstance(this).getString("showmogo"))) {
            drawmogo();
            SaveUtil.getInstance(this).putString("showmogo", "hide");
        }
        // The same one-shot pattern for the alarm view. The stored Mac is looked up through
        // getAddrByMac, and the reply arrives in CallBackMacAddr. Otherwise a single location fix
        // runs, but only if fine location is already granted.
        if ("show".equals(SaveUtil.getInstance(this).getString("showcallpolice"))) {
            DebugerUtils.debug("执行了报警按钮显示");
            String mac = SaveUtil.getInstance(this).getString("Mac");
            APIUtils.getInstance(this).getAddrByMac(mac);
            SaveUtil.getInstance(this).putString("showcallpolice", "hide");
        } else {
            Utils.getInstance(this).CheckPermission(MainMapActivity.this, 6);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                DebugerUtils.debug("SSSSS11111111");
                getLocation();
            }
        }
        xunbao.setOnClickListener(this);
    }

    private void initCalDialog() {
        // Builds the shared calendar and state dialogs and pins the calendar window to the
        // top-right corner. The refresh button builds its own CalDialog, so this positioning
        // applies only to the calDialog field.
        calDialog = new CalDialog(this);
        changeStateDialog = new ChangeStateDialog(this);
        Window window = calDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.RIGHT | Gravity.TOP;
        wl.gravity = Gravity.RIGHT | Gravity.TOP;
        window.setAttributes(wl);
    }

    /**
     * 初始化个人信息
     */
    private void setUserInfo() {
        String nickname = SaveUtil.getInstance(this).getString("userNickName");
        String user_avator = SaveUtil.getInstance(this).getString("user_avator");
        tvPersonNickName.setText(nickname);
        // The stored avatortime value is appended as a query suffix, so a new value gives a new
        // URL and Picasso, which caches by URL, loads the image again. If loading fails, both the
        // drawer avatar and the header avatar show the default icon.
        String url = "http://avatar.example/unify-api/headImgs/" + user_avator + "?=" + SaveUtil.getInstance(MainMapActivity.this).getString("avatortime");
        Picasso.with(this).load(url).error(R.mipmap.default_head_icon).into(clAvator);
        Picasso.with(this).load(url).error(R.mipmap.default_head_icon).into(mainAvator);

    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // When the launching intent has no mac_address extra, this sets the static field to null,
        // and initOneCityCardView later selects the first cached card.
        currentOneCityMacAddress = getIntent().getStringExtra("mac_address");
        DebugerUtils.debug("get currentOnetcituMacAddress---------517-->" + currentOneCityMacAddress);
        llDevice.setOnClickListener(this);
        gongdan.setOnClickListener(this);
        llSettingAndHelp.setOnClickListener(this);
        mainAvator.setOnClickListener(this);
        llAboutOur.setOnClickListener(this);
        clAvator.setOnClickListener(this);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        ivRight.setOnClickListener(this);
        mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        map.setOnMapClickListener(this);
        map.getUiSettings().setOverlookingGesturesEnabled(false);//无倾斜
        map.setOnMarkerClickListener(this);
        //设置地图标注的点击事件
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker markers) {
                // After the history-track popup step, a stored baojing value of "tiaozhuan"
                // (written by CallBackMacAddr) makes any marker tap open CallPoliceActivity.
                // Otherwise the tap shows the address popup for markers drawn by drawHistoryTrack.
                MainMapActivity.markers = markers;
                map.hideInfoWindow();
                MainMapActivity.this.onMarkerClick(markers);
                if (SaveUtil.getInstance(MainMapActivity.this).getString("baojing").equals("tiaozhuan")) {
                    Intent intent = new Intent(MainMapActivity.this, CallPoliceActivity.class);
                    startActivity(intent);
                } else {
                    getNearPlace(markers, historyTrackData);
                }
                return false;
            }
        });
        btnRail.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        btnState.setOnClickListener(this);
        btnNewPlace.setOnClickListener(this);
        up_select.setOnClickListener(this);
        down_select.setOnClickListener(this);
        middle_select.setOnClickListener(this);
        rlUnBindShade.setOnClickListener(this);
        mainAvator.setOnClickListener(this);
        changeStateDialog.setClickUpdateListener(this);
        APIUtils.getInstance(this).setUpdateStateListener(this);
        APIUtils.getInstance(this).setCurrenPlace(this);
        // Permission requests and the background services start only after every listener above is
        // in place.
        initPermission();
        initOpenService();

    }

    /*
     *sdk 23 运行时权限
     */
    private void initPermission() {
        // On API 23 and up, asks for fine location with code 1001 and storage with code 1004, each
        // only when not yet granted. When the system says a rationale should be shown, location is
        // still requested along with a toast, but storage only gets the toast. Below API 23
        // nothing is requested here.
        if (Build.VERSION.SDK_INT >= 23) {
            DebugerUtils.debug("SSSSS2222222");
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSIONS[0])) {
                    ActivityCompat.requestPermissions(this, new String[]{PERMISSIONS[0]}, 1001);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{PERMISSIONS[0]}, 1001);
                    Toast.makeText(this, "一城是基于地理位置的应用，请到设置中打开一城定位权限", Toast.LENGTH_SHORT).show();
                }
            }
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSIONS[1])) {
                    ActivityCompat.requestPermissions(this, new String[]{PERMISSIONS[1]}, 1004);
                } else {
                    Toast.makeText(this, "一城需要访问您的存储空间存储信息，请到设置中打开相应的权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // getLocation runs for request 1001 whether or not the user granted it; the grant check
        // afterwards only picks the log line and toast. A result counts as granted only when
        // exactly one result came back and it is PERMISSION_GRANTED. The superclass is called for
        // every request code, including these two.
        if (requestCode == 1001) {
            getLocation();
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("yhongm", "1001权限被授权");
            } else {
                Log.i("yhongm", "1001权限未被授权");
                Toast.makeText(this, "位置信息 权限被您拒绝，app将不能完全使用", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1004) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("yhongm", "1004权限被授权");
            } else {
                Log.i("yhongm", "1004权限未被授权");
                Toast.makeText(this, "存储空间 权限被您拒绝，app将不能完全使用", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化服务
     */
    private void initOpenService() {
        // Starts the fence and loss services only when Utils reports them as not running.
        // TestsSrevice is started on every call; startService on a running service delivers
        // another start request instead of creating a second instance. onDestroy stops only
        // TestsSrevice.
        Log.i("asia", "initOpenService");
        if (!Utils.getInstance(this).isSeviceRun(BaiDuFenceService.class.getName())) {
            startService(new Intent(this, BaiDuFenceService.class));
        }
        if (!Utils.getInstance(this).isSeviceRun(ISLoseService.class.getName())) {
            startService(new Intent(this, ISLoseService.class));
        }
        startService(new Intent(this, TestsSrevice.class));
    }

    /**
     * 获取绑定
     */
    private void getApi() {
        /**
         * 异步获取绑定
         */
        APIUtils.getInstance(this).setHasBindBiBeiListener(this);
        APIUtils.getInstance(this).setHasAuthListener(this);
        APIUtils.getInstance(this).setUpdateStateListener(this);
        APIUtils.getInstance(this).setHistoryTrack(this);
        APIUtils.getInstance(this).setCardRail(this);
        APIUtils.getInstance(this).setCurrentTrack(this);
        // Runs on every onResume. The listeners above are re-registered first, so the APIUtils
        // singleton calls back into this instance. A cached true for has_auth or has_bind skips
        // the server call. A cached false or missing value asks the server, whose answer arrives
        // in hasIDAuth or hasBibei.
        if (SaveUtil.getInstance(this).getBoolean("has_auth")) {
            isAuth = true;
        } else {
            APIUtils.getInstance(this).isAuth();
        }

        Boolean has_bind = SaveUtil.getInstance(this).getBoolean("has_bind");
        Log.i("asia", "hasbind:" + has_bind);
        if (has_bind) {
            isBind = true;
            ivRight.setImageResource(R.mipmap.scan_icon);
            rlUnBindShade.setVisibility(View.GONE);
        } else {
            APIUtils.getInstance(this).isBindBiBei();
        }
        // The card table is read again on each resume. If it has rows, the menu is built right
        // away. Otherwise getAllOneCityCard is requested, and all() fills the table and then
        // builds the menu. The drawer status text is reset to "not connected" in both cases.
        build = dao.queryBuilder().build();
        list = build.list();
        tvDrawerStatus.setText("未连接");
        APIUtils.getInstance(this).setGelAllOneCityCardListener(this);
        if (list.size() > 0) {
            initOneCityCardView();
        } else {
            Log.i("asia", "数据库不存在数据，不直接更新界面，请求网络");
            APIUtils.getInstance(this).getAllOneCityCard();
        }

        APIUtils.getInstance(this).setServerMaintenance(this);
    }

    @Override
    protected void onStart() {
        setAlias();
        DebugerUtils.debug("-------765---------registration-----------" + JPushInterface.getRegistrationID(this));
        super.onStart();
        // The App Indexing client built in onCreate connects here and disconnects in onStop.
        client.connect();
        if (isOne) {
            isOne = false;
            CheckUpdate();
        } else {
            DebugerUtils.debug("----------------非初次启动-----------");
        }
        // If DangerActivity.saveActivity has an entry and its first element is a DangerActivity,
        // that activity is finished as this screen comes forward.
        if (DangerActivity.saveActivity.size() > 0) {
            Activity activity = DangerActivity.saveActivity.get(0);
            if (activity instanceof DangerActivity) {
                if (activity != null) {
                    DangerActivity.saveActivity.get(0).finish();
                }
            }
        }
        // Registering here and unregistering in onStop keeps the pair balanced. EventBus throws if
        // a subscriber that is already registered registers again, and subscriber methods receive
        // events only while registered.
        EventBus.getDefault().register(this);
        DebugerUtils.debug("onStart------------------------:" + SaveUtil.getInstance(this).getString("userName"));
        AppIndex.AppIndexApi.start(client, getIndexApiAction0());
    }


    @Override
    protected void onPause() {
        super.onPause();
        DebugerUtils.debug("--------MainActivity已经暂停运行了------onPause------");

    }

    @Override
    protected void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction0());
        EventBus.getDefault().unregister(this);
        DebugerUtils.debug("---------MainActivity已经停止运行了-------onStop-----");
        client.disconnect();

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i("asia", "onResume:");
        // Bind, auth and card state are refreshed on each resume through getApi. If the push
        // service was stopped, it is resumed.
        getApi();
        if (SaveUtil.getInstance(this).getBoolean("setalias")) {
            DebugerUtils.debug("----------848----已经注册过极光了---------");
        }
        setUserInfo();
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            DebugerUtils.debug("----------732=-------重新唤醒极光推送---------");
            JPushInterface.resumePush(getApplicationContext());
        } else {
            DebugerUtils.debug("-----------734----------极光正在运行--------");
        }
    }

    private void initFglass() {
        map.snapshot(new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                Fglass.blur(bitmap, ll, 2, 18);
            }
        });

    }

    @Override
    protected void onRestart() {
        // Coming back from another screen ends live-position polling. clearDT does its teardown
        // only when trackStatus is 1.
        super.onRestart();
        clearDT();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client if getLocation created one, stops TestsSrevice and ends
        // polling. It then releases the wake lock until no acquisition is left, covering the one
        // from initView plus one per startDT still held.
        if (location != null) {
            location.stop();
        }
        stopService(new Intent(this, TestsSrevice.class));
        clearDT();
        if (wakeLock != null) {
            while (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * Creates a new LocationClient for a single fix (scan span 0), in high-accuracy mode, with
     * BD-09 lat/lng coordinates and address info. GPS, network and offline fixes fill city,
     * address and coordinates. Network and criteria failures take only the address and leave both
     * coordinates at 0. Each call makes a new client and listener; the location field keeps only
     * the latest, which onDestroy and downMapInWifi stop.
     */
    public void getLocation() {
        Log.i("getlocation", "getlocation3333");
        location = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        //高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回百度经纬度坐标
        option.setCoorType("bd09ll");
        //0 代表单次定位
        option.setScanSpan(0);
        //需要地址信息
        option.setIsNeedAddress(true);
        //使用gps
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.SetIgnoreCacheException(false);
        //过滤GPS仿真结果
        option.setEnableSimulateGps(false);
        //stop 时杀死定位服务进程
        option.setIgnoreKillProcess(false);

        location.setLocOption(option);
        DebugerUtils.debug("-------------------");

        location.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                String address = null;
                double latitude = 0, longitude = 0;

                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                    // GPS定位结果
                    //城市名称
                    city = bdLocation.getCity();

                    //地址
                    address = bdLocation.getAddrStr();

                    //经纬度
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();

                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    // 网络定位结果
                    //城市名字
                    city = bdLocation.getCity();
                    //地址
                    address = bdLocation.getAddrStr();
                    //经纬度
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                    // 离线定位结果
                    //城市名字
                    city = bdLocation.getCity();
                    //地址
                    address = bdLocation.getAddrStr();
                    //经纬度
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                    //网络不通导致定位失败
                    address = bdLocation.getAddrStr();
                } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                    //无法获取有效定位依据导致失败
                    address = bdLocation.getAddrStr();
                }

                // String.replace removes every occurrence of the country name, not only the
                // leading one it checks for.
                if (address != null && address.startsWith("中国")) {
                    address = address.replace("中国", "");
                }
                // The camera moves only when both coordinates are non-zero, so a failed fix leaves
                // the map where it is; the zoom is 18.
                if (latitude != 0 && longitude != 0) {
                    LatLng cenpt = new LatLng(latitude, longitude);
                    MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
                    //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    //改变地图状态
                    map.setMapStatus(mMapStatusUpdate);
                }
                // city is a field, so a city left over from an earlier fix also starts the offline
                // map step. downMapInWifi stops the location client first.
                if (city != null) {
                    downMapInWifi();
                }
                Log.i("mainlocation", "address:" + address + ",latitude:" + latitude + ",longitude:" + longitude);
                // These values are saved even after a failed fix. In that case latlocation and
                // lonlocation become "0.0", and the address may be null. drawmogo reads
                // latlocation and lonlocation later.
                SaveUtil.getInstance(MainMapActivity.this).putString("user_address", address);
                SaveUtil.getInstance(MainMapActivity.this).putString("Province", bdLocation.getProvince());
                SaveUtil.getInstance(MainMapActivity.this).putString("latlocation", "" + latitude);
                SaveUtil.getInstance(MainMapActivity.this).putString("lonlocation", "" + longitude);
                latLngphone = new LatLng(latitude, longitude);
            }

        });
        //获取位置确认后开始定位
        location.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_main_headbar_left_iv_head:
                openDrawerView();
                break;
            case R.id.drawer_circle_avator:
                clearDT();
                startActivity(new Intent(this, PersonActivity.class));
                break;
            // The scan icon opens the scanner with bind_type 0x1200 only when the camera
            // permission is already granted. Otherwise the tap only runs Utils' permission check.
            case R.id.app_main_headbar_right_iv://二维码图标
                clearDT();

                Utils.getInstance(this).CheckPermission(this, 0);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    //进入拍照模式
                    Intent intent = new Intent(MainMapActivity.this, CommonScanActivity.class);
                    intent.putExtra("bind_type", 0x1200);
                    startActivity(intent);
                }
                break;

            case R.id.historydanger:
                // The danger history screen needs a network; when NetWorkType reports 0, a toast
                // is shown and the drawer stays open.
                if (NetWorkType.getNet(this).getNetworkType() == 0) {
                    Toast.makeText(MainMapActivity.this, "请先连接网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(MainMapActivity.this, DangerHistoryActivity.class));
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.drawer_ll_device:
                clearDT();

                DebugerUtils.debug(" 查询设备列表-----859-----------");
                String userName = SaveUtil.getInstance(this).getString("userName");
                startActivity(new Intent(MainMapActivity.this, DeviceActivity.class));
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.drawer_ll_settingand_help:
                clearDT();

                startActivity(new Intent(MainMapActivity.this, SettingAndHelp.class));
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.drawer_ll_gongdang:
                startActivity(new Intent(MainMapActivity.this, TaskActivity.class));
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.drawer_ll_aboutour:
                startActivity(new Intent(MainMapActivity.this, AboutOurActivity.class));
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.mainmap_rl_unbind_shade:
                unBindFun();
                break;
            case R.id.mainmap_btn_new_place: //实时定位
                // Live position needs a network. The map is cleared before createNewPlace starts
                // or stops polling.
                if (NetWorkType.getNet(this).getNetworkType() == 0) {
                    Toast.makeText(MainMapActivity.this, "请先连接网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                map.clear();
                createNewPlace();
                break;

            case R.id.mainmap_btn_rail://电子围栏
                if (NetWorkType.getNet(this).getNetworkType() == 0) {
                    Toast.makeText(MainMapActivity.this, "请先连接网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Leaving for the fence screens stops live polling first, as the other drawer and
                // screen changes do.
                clearDT();

                goRail();
                break;
            case R.id.mainmap_btn_refresh://  显示轨迹
                if (NetWorkType.getNet(this).getNetworkType() == 0) {
                    Toast.makeText(MainMapActivity.this, "请先连接网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Track history needs a selected card of type 0 or 3 (checkTypeTrack) and a bound
                // account. A fresh CalDialog is shown each time, and a picked day arrives in
                // clickDate.
                boolean isType = checkTypeTrack();
                if (!isType) {
                    Toast.makeText(MainMapActivity.this, "请先绑定防丢卡，再查询轨迹！", Toast.LENGTH_SHORT).show();
                    return;
                }
                clearDT();
                if (isBind) {
                    CalDialog calDialog = new CalDialog(this);
                    Window window = calDialog.getWindow();
                    WindowManager.LayoutParams wl = window.getAttributes();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    wl.gravity = Gravity.RIGHT | Gravity.TOP;
                    window.setAttributes(wl);
                    calDialog.setCancelable(true);
                    // 设置window属性
                    calDialog.show();
                    calDialog.setClickCellListener(this);
                    calDialog.show();
                } else {
                    Toast.makeText(this, "未绑定防丢设备，请先绑定设备", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.mainmap_btn_state://报警参数设置
                if (NetWorkType.getNet(this).getNetworkType() == 0) {
                    Toast.makeText(MainMapActivity.this, "请先连接网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                goState();
                break;
            case R.id.up_select: //上一小时
                DebugerUtils.debug("点击选择上一小时的轨迹");
                break;
        }
    }

    /**
     * 报警
     */
    private void goState() {
        // Needs a selected card that exists in the local table. The dialog shows that card's
        // stored state. A submitted change is reported through click() and then update(). A
        // selected MAC that is missing from the table does nothing.
        if (currentOneCityMacAddress != null) {
            changeStateDialog.setMacAddress(currentOneCityMacAddress);
            List<OneCity> oneCityList = dao.queryBuilder().where(OneCityDao.Properties.Mac_address.eq(currentOneCityMacAddress)).list();
            if (oneCityList.size() > 0) {
                Integer state = oneCityList.get(0).getState();
                changeStateDialog.show();
                changeStateDialog.setState(state);
            }
        } else {
            Toast.makeText(this, "还未选择一城卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 栏杆
     */
    private void goRail() {
        // Picks one of three paths by card type. A type 3 card whose fence is exactly "" opens
        // ElecRailActivity with the MAC, menu position and card_rails as JSON (Gson writes "null"
        // before getCardRail has run). Other type 0 or 3 cards, including type 3 with a null
        // fence, set isSkip and post addEntity, so resultEntity can open ElectricFenceActivity.
        // Other types get a toast. all() stores trance cards as 0, mother and son as 1 and 2, rail
        // cards as 3.
        if (currentOneCityMacAddress != null) {
            List<OneCity> oneCityList = dao.queryBuilder().where(OneCityDao.Properties.Mac_address.eq(currentOneCityMacAddress)).list();
            if (oneCityList != null && oneCityList.size() > 0) {
                Integer type = oneCityList.get(0).getType();
                if (type == 3 && "".equals(oneCityList.get(0).getFence())) {
                    Intent intent = new Intent(this, ElecRailActivity.class);
                    intent.putExtra(ElecRailActivity.ONECITY_MAC_ADDRESS, currentOneCityMacAddress);
                    intent.putExtra(ElecRailActivity.ONECITT_MAC_POS, pos);
                    intent.putExtra(ElecRailActivity.ONECITT_MAC_RAIL, new Gson().toJson(card_rails));
                    startActivity(intent);
                } else if (type == 0 || type == 3) {
                    isSkip = true;
                    addEntity(currentOneCityMacAddress);
                } else {
                    Toast.makeText(this, "防丢卡不可以设置电子围栏", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "还未选择一城卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 路线 绘图参数
     */
    private void initRoutePlanSearch() {
        // One RoutePlanSearch is shared by all drawLine calls. Its listener turns each step of
        // each returned route into a 5-pixel polyline in the current routeColor and skips steps
        // with fewer than two way points. Walking, transit and driving results are drawn the same
        // way, and a result with no route lines draws nothing. Biking results are ignored; this
        // class only issues driving searches.
        routePlanSearch = RoutePlanSearch.newInstance();

        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                Log.i("mainActivity", "mainActivity:111");
                List<WalkingRouteLine> routeLines = walkingRouteResult.getRouteLines();
                if (routeLines != null) {
                    Log.i("mainActivity", "routeLines：" + routeLines.size());
                    Log.i("mainActivity", "mainActivity:2222");
                    for (WalkingRouteLine routeLine : routeLines) {
                        List<WalkingRouteLine.WalkingStep> allSteps = routeLine.getAllStep();
                        for (WalkingRouteLine.WalkingStep step : allSteps) {
                            List<LatLng> wayPoints = step.getWayPoints();
                            Log.i("mainActivity", "wayPoints:" + wayPoints.size());
                            //至少要两个点才能拼成一条线
                            if (wayPoints.size() >= 2) {
                                PolylineOptions polylineOptions = new PolylineOptions()
                                        .color(routeColor)
                                        .width(5);
                                polylineOptions.points(wayPoints);
                                map.addOverlay(polylineOptions);
                            }
                        }
                    }
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
                List<TransitRouteLine> routeLines = transitRouteResult.getRouteLines();
                if (routeLines != null) {
                    for (TransitRouteLine routeLine : routeLines) {
                        List<TransitRouteLine.TransitStep> allSteps = routeLine.getAllStep();
                        for (TransitRouteLine.TransitStep step : allSteps) {
                            List<LatLng> wayPoints = step.getWayPoints();
                            //至少要两个点才能拼成一条线
                            if (wayPoints.size() >= 2) {
                                PolylineOptions polylineOptions = new PolylineOptions()
                                        .color(routeColor)
                                        .width(5);
                                polylineOptions.points(wayPoints);
                                map.addOverlay(polylineOptions);
                            }
                        }
                    }
                }
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
                if (routeLines != null) {

                    for (DrivingRouteLine routeLine : routeLines) {
                        List<DrivingRouteLine.DrivingStep> allSteps = routeLine.getAllStep();
                        for (DrivingRouteLine.DrivingStep step : allSteps) {
                            List<LatLng> wayPoints = step.getWayPoints();
                            //至少要两个点才能拼成一条线
                            if (wayPoints.size() >= 2) {
                                PolylineOptions polylineOptions = new PolylineOptions()
                                        .color(routeColor)
                                        .width(5);
                                polylineOptions.points(wayPoints);
                                map.addOverlay(polylineOptions);
                            }
                        }
                    }
                }
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
    }

    private void openDrawerView() {
        drawer.openDrawer(GravityCompat.START);
    }

    /**
     * 下载离线地图
     */
    private void downMapInWifi() {
        // Stops the location client first, because getLocation wanted a single fix. Offline map
        // data is then downloaded only on Wi-Fi; on mobile data this just logs.
        if (location != null) {
            location.stop();
        }
        boolean isWifi = Utils.getInstance(this).isWifiAvailable();
        if (isWifi) {
            Log.i("offLineMap", "wifi状态");
            downLoadOffileMap();
        } else {
            Log.i("offLineMap", "非wifi");
        }
    }

    private void downLoadOffileMap() {
        // The MKOfflineMap is initialised with this activity as its listener, so download state
        // changes arrive in onGetOfflineMapState. Every downloaded city flagged as needing an
        // update is refreshed first. Then the current city name is searched, and a download starts
        // for each matching record.
        MKOfflineMap mkOfflineMap = new MKOfflineMap();
        boolean init = mkOfflineMap.init(this);
        ArrayList<MKOLUpdateElement> mkolUpdateElements = mkOfflineMap.getAllUpdateInfo();
        if (mkolUpdateElements != null && mkolUpdateElements.size() > 0) {
            for (MKOLUpdateElement mko : mkolUpdateElements) {
                if (mko.update) {
                    Log.i("offLineMap", "mko.cityId:" + mko.cityID + ",不是最新，更新");
                    boolean b = mkOfflineMap.update(mko.cityID);
                    String result;
                    if (b) {
                        result = "成功";
                    } else {
                        result = "失败";
                    }
                    Log.i("offLineMap", "mko.cityId:" + mko.cityID + ",更新" + result);
                } else {
                    Log.i("offLineMap", "mko.cityId:" + mko.cityID + "已经是最新");
                }
                Log.i("offLineMap", "mko.cityId:" + mko.cityID + ",mko.cityName:" + mko.cityName + ",radio:" + mko.ratio + "status,:" + mko.status);
            }
        }
        Log.i("offLineMap", "init:" + init);
        ArrayList<MKOLSearchRecord> records = mkOfflineMap.searchCity(city);
        for (MKOLSearchRecord record : records) {
            boolean start = mkOfflineMap.start(record.cityID);
            Log.i("offLineMap", "isStart:" + start);
            Log.i("offLineMap", "cityId:" + record.cityID + ",cityName:" + record.cityName + ",size:" + record.size);
        }
    }

    private void unBindFun() {
        // A tap on the unbound shade opens the scanner with bind_type 4608, the same value as the
        // 0x1200 sent from the scan icon, once identity is verified. Otherwise it opens identity
        // verification.
        if (isAuth) {
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("bind_type", 4608);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, IdentityVerificationActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // With the drawer open, back only closes it. Otherwise the home screen is launched, and
        // super.onBackPressed then finishes this activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);


            super.onBackPressed();
        }
    }

    @Override
    public void hasBibei(boolean has, String response) {
        Log.i("mainmap", "hasbind,response:" + response);
        // UI changes go through runOnUiThread, so this callback works from any calling thread.
        // Only a positive answer hides the unbound shade. Both answers keep the scan icon and
        // store has_bind, which getApi reads on the next resume to skip the request.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (has) {
                    isBind = true;
                    ivRight.setImageResource(R.mipmap.scan_icon);
                    rlUnBindShade.setVisibility(View.GONE);
                    SaveUtil.getInstance(MainMapActivity.this).putBoolean("has_bind", true);
                } else {
                    isBind = false;
                    ivRight.setImageResource(R.mipmap.scan_icon);
                    SaveUtil.getInstance(MainMapActivity.this).putBoolean("has_bind", false);
                }
            }
        });
    }

    @Override
    public void hasIDAuth(boolean hasAuth) {
        if (isAuth) {
            SaveUtil.getInstance(this).putBoolean("has_auth", hasAuth);
        }
        isAuth = hasAuth;
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    /**
     * 获取目前所有
     *
     * @param success
     * @param all     json
     */
    @Override
    public void all(boolean success, String all) {
        if (success) {
            // Replaces the whole local card table with the server's list. Each lose-card pair
            // gives a mother card of type 1 and a son card of type 2; trance cards become type 0
            // and rail cards type 3, all with an empty fence string. The get_intent flag records
            // that a server load happened.
            DaoUtil.getInstance(this).clearDao(dao);
            AllOneCityCardBean result = new Gson().fromJson(all, AllOneCityCardBean.class);
            List<AllOneCityCardBean.DataBean.LoseCardsBean> loseCards = result.getData().getLoseCards();
            for (int i = 0; i < loseCards.size(); i++) {
                OneCity oneCity = new OneCity(null, loseCards.get(i).getMotherCard().getMac(), loseCards.get(i).getMotherCard().getNickName(), loseCards.get(i).getMotherCard().getLevel(), 1, loseCards.get(i).getMotherCard().getStatus(), "");
                DaoUtil.getInstance(this).getDao().insert(oneCity);
                OneCity city = new OneCity(null, loseCards.get(i).getSonCard().getMac(), loseCards.get(i).getSonCard().getNickName(), loseCards.get(i).getSonCard().getLevel(), 2, loseCards.get(i).getSonCard().getStatus(), "");
                DaoUtil.getInstance(this).getDao().insert(city);
            }
            List<AllOneCityCardBean.DataBean.TranceCardsBean> tranceCards = result.getData().getTranceCards();
            for (int i = 0; i < tranceCards.size(); i++) {
                OneCity oneCity = new OneCity(null, tranceCards.get(i).getMac(), tranceCards.get(i).getNickName(), tranceCards.get(i).getLevel(), 0, tranceCards.get(i).getStatus(), "");
                DaoUtil.getInstance(this).getDao().insert(oneCity);
            }
            List<AllOneCityCardBean.DataBean.RailCardsBean> railCards = result.getData().getRailCards();
            for (int i = 0; i < railCards.size(); i++) {
                OneCity oneCity = new OneCity(null, railCards.get(i).getMac(), railCards.get(i).getNickName(), railCards.get(i).getLevel(), 3, railCards.get(i).getStatus(), "");
                DaoUtil.getInstance(this).getDao().insert(oneCity);
            }
            SaveUtil.getInstance(this).putBoolean("get_intent", true);

            // The table is read again on a new thread. initOneCityCardView then moves the menu
            // rebuild back to the UI thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DebugerUtils.debug("arcmenu2", "list:" + String.valueOf(list.size() + "time:" + System.currentTimeMillis()));
                    build = dao.queryBuilder().build();
                    list = build.list();
                    DebugerUtils.debug("arcmenu2", "睡醒了list:" + String.valueOf(list.size() + "time:" + System.currentTimeMillis()));
                    initOneCityCardView();
                }
            });
            thread.start();
        }
    }


    private void initOneCityCardView() {

        // Rebuilds the arc menu from list on the UI thread. If there are cards, the first is
        // selected when none is yet, and renderMap clears the map. At most five items are added in
        // list order. For example, eight cards give items 0 to 4 with icons colorButton[0] to
        // colorButton[4]. Each item keeps its card's MAC, so a menu tap can switch cards. The menu
        // ends closed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("yhongm", "thread:" + Thread.currentThread().getName());
                Log.i("arcmenu", "list:" + list.size());

                if (list.size() > 0) {
                    if (currentOneCityMacAddress == null) {
                        currentOneCityMacAddress = list.get(0).getMac_address();
                    }
                    renderMap(pos);
                }
                Log.e("qll", "currentOneCityMacAddress===" + currentOneCityMacAddress);
                Log.i("arcmenu", "status:before" + status);
                arcMenu.init();

                int arcmenu_childSize = list.size();
                Log.i("arcmenu", "arcmenu.childsize:" + arcMenu.getChildCount());
                if (arcmenu_childSize > 5) {
                    //设置显示个数上限
                    arcMenu.setShowFirstNum(5);
                    arcmenu_childSize = 5;

                } else if (arcmenu_childSize <= 5) {
                    arcMenu.setShowFirstNum(5);
                    arcmenu_childSize = list.size();
                }
                for (int i = 0; i < arcmenu_childSize; i++) {
                    ArcMenuChildView itemView = new ArcMenuChildView(MainMapActivity.this);
                    itemView.setChildIcon(colorButton[i % 5]);
                    itemView.setChildTitle(list.get(i).getName());
                    itemView.setMacAddress(list.get(i).getMac_address());
                    arcMenu.addView(itemView);
                    Log.i("arcmenu", "childCount:" + (arcMenu.getChildCount() - 1));
                }
                arcMenu.setmCurrentStatus(ArcMenu.Status.CLOSE);
            }
        });
    }

    /**
     * 历史轨迹接口回调
     *
     * @param success
     * @param history
     */
    @Override
    public void historyTrack(boolean success, String history) {
        Log.i("mainmap", "history" + history);
        // Reply to an APIUtils history request. On success the reply is parsed into a TrackBean
        // and drawn by addOverly; on failure a "no track found" toast is shown on the UI thread.
        if (success) {
            TrackBean trackBean = new Gson().fromJson(history, TrackBean.class);
            addOverly(trackBean);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainMapActivity.this, "未查询到轨迹", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void currentTrack(boolean success, String currentTrack) {
        if (success) {
            Log.i("mainmap", "result:" + currentTrack);
        }
    }

    @Override
    public void clickDate(CustomDate date) {
        // Builds a yyyyMMdd string from the picked day, padding month and day below 10 with a
        // zero; month 3 and day 7 become "03" and "07". The end time is that day's start in
        // seconds plus 86400, one day later. getHistoryTrack posts the request. For a rail card
        // (type 3), the stored fence is drawn, or queryFenceList asks for it when the fence is
        // empty or null.
        map.clear();
        // Replaces the shared loading dialog with a "querying" one; showHistoryTrack, getReps and
        // the live-position paths dismiss whichever dialog is current.
        loadDialog = new LoadDialog(this, "查询中");
        loadDialog.show();
        String time_day = date.getDay() < 10 ? "0" + date.getDay() : "" + date.getDay();
        String time_month = date.getMonth() < 10 ? "0" + date.getMonth() : "" + date.getMonth();
        String year = date.getYear() + time_month + time_day;
        DebugerUtils.debug("-----1545-----Main---" + year);

        timeStamp = Utils.date2TimeStamp(year, "yyyyMMdd");
        Utils.timeStamp2Date(timeStamp, "yyyy-MM-dd");
        int currentDateTimeStamp = Utils.date3TimeStamp(year, "yyyyMMdd");
        int timeStamp = currentDateTimeStamp + 60 * 60 * 24;
        DebugerUtils.debug("-----1545-----startTime---" + currentDateTimeStamp);
        DebugerUtils.debug("-----1545-----endTime---" + (timeStamp));
        clickTimeStamp = this.timeStamp;
        getHistoryTrack(year, timeStamp, clickTimeStamp);
        List<OneCity> oneCityList = dao.queryBuilder().where(OneCityDao.Properties.Mac_address.eq(currentOneCityMacAddress)).build().list();
        if (oneCityList != null && oneCityList.size() > 0) {
            OneCity city = oneCityList.get(0);
            int type = city.getType();
            String fenceInfo = city.getFence();
            Log.i("asia", "clickDate fenceInfo:" + fenceInfo);
            if (type == 3) {
                //需要处理电子围栏
                if (!"".equals(fenceInfo) && fenceInfo != null) {
                    mapAddFence(fenceInfo);
                } else {
                    //查询围栏信息
                    queryFenceList();
                }
            }
        }
    }

    private void addOverly(TrackBean trackBean) {
        //画线
        if (trackBean.getData().size() >= 2) {
            List<LatLng> latLngs = new ArrayList<>();
            for (int i = 0; i < trackBean.getData().size(); i++) {
                String latitude = trackBean.getData().get(i).getLatitude();
                String longitude = trackBean.getData().get(i).getLongitude();
                if (!"".equals(latitude) && !"".equals(longitude)) {
                    LatLng ll = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    latLngs.add(ll);
                }


            }
            drawLine(latLngs, trackBean);
            String latitude = trackBean.getData().get(0).getLatitude();
            String longitude = trackBean.getData().get(0).getLongitude();
            System.out.println("==========main1321初始定位============");
            if (!"".equals(latitude) && !"".equals(longitude)) {
                LatLng cenpt = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                //改变地图状态
                map.setMapStatus(mMapStatusUpdate);
            }

        } else if (trackBean.getData().size() == 1) {
            String latitude = trackBean.getData().get(0).getLatitude();
            String longitude = trackBean.getData().get(0).getLongitude();
            if (!"".equals(latitude) && !"".equals(longitude)) {
                LatLng cenpt = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                //改变地图状态
                map.setMapStatus(mMapStatusUpdate);
            }

        }
        //添加Marker
        addMaker(trackBean);

    }

    private void drawLine(List<LatLng> latLngs, TrackBean trackBean) {
        // Goes through the points from last to first and asks the shared RoutePlanSearch for a
        // driving route, shortest distance first, from each point to the one before it; 4 points
        // give searches 3→2, 2→1 and 1→0. routeColor is set from the later row's status before
        // each search, and the listener draws the result. This runs on its own thread and sleeps
        // 500 ms per pair.
        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
        new Thread(new Runnable() {

            @Override
            public void run() {

                for (int i = latLngs.size() - 1; i > 0; i--) {
                    if (trackBean.getData().get(i).getStatus() == 2) {
                        routeColor = 0xFFFF0000;//丢失轨迹颜色
                    } else {
                        routeColor = 0xFF00FF00;//正常轨迹颜色
                    }
                    //构造节点
                    PlanNode start1 = PlanNode.withLocation(latLngs.get(i));
                    PlanNode end = PlanNode.withLocation(latLngs.get(i - 1));
                    Log.i("drawLine", "from:" + start1.getLocation() + ",to:" + end.getLocation());
                    // The same option object is reused for every pair, and each search overwrites
                    // its from and to points.
                    drivingRoutePlanOption.from(start1).to(end);
                    drivingRoutePlanOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
                    boolean b = routePlanSearch.drivingSearch(drivingRoutePlanOption);
                    SystemClock.sleep(500);
                    // When drivingSearch returns false, a 15-pixel textured line joins the two
                    // points directly instead of a planned route.
                    if (!b) {
                        //路线规划失败时直接用纹理线连接两点
                        BitmapDescriptor textureRoadRed = BitmapDescriptorFactory
                                .fromResource(R.mipmap.track_normal);
                        BitmapDescriptor textureRoadNight = BitmapDescriptorFactory
                                .fromResource(R.mipmap.track_lost);
                        List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
                        textureList.add(textureRoadRed);
                        textureList.add(textureRoadNight);
                        List<LatLng> points = new ArrayList<LatLng>();
                        ArrayList<Integer> textureIndexs = new ArrayList<Integer>();
                        points.add(latLngs.get(i));
                        points.add(latLngs.get(i - 1));
                        //至少要两个点才能拼成一条线
                        if (points.size() >= 2) {
                            Log.i("mainmap", "points:" + points.size());
                            PolylineOptions polylineOptions = new PolylineOptions().width(15)
                                    .color(0xAAFF0000).points(points).customTextureList(textureList).textureIndex(textureIndexs);
                            map.addOverlay(polylineOptions);
                        }

                    }
                    Log.i("maindrawline", "drawLine" + i + ":+drivingSearch:" + b);
                }


            }
        }).start();

    }

    /**
     * 添加marker
     *
     * @param trackBean
     */
    private void addMaker(TrackBean trackBean) {
        // Adds one marker per row that has coordinates and records it in markerMap. The last row
        // gets map_start_icon with anchor y 0, and row 0 gets map_endend_icon with anchor y 1. The
        // anchor x is 0 for row type 0 and 1 for type 1; other types get no marker. Both are at
        // z-index 9. Rows in between get lost_point for status 2 or normal_point otherwise, at
        // z-index 8.
        Log.i("mainmap", "trackBean:" + trackBean.getData().get(0).getLatitude() + "," + trackBean.getData().get(0).getLongitude());
        for (int i = 0; i < trackBean.getData().size(); i++) {
            // The last-row branch is tested first, so with a single row, index 0 takes the
            // start-icon path and no end icon is drawn.
            if (i == trackBean.getData().size() - 1) {
                String latitude = trackBean.getData().get(i).getLatitude();
                String longitude = trackBean.getData().get(i).getLongitude();
                if (!"".equals(latitude) && !"".equals(longitude)) {
                    latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.map_start_icon);
                    if (trackBean.getData().get(i).getType() == 0) {
                        OverlayOptions markeroptions = new MarkerOptions().position(latLng).icon(descriptor).zIndex(9).draggable(false).anchor(0, 0);
                        marker = (Marker) (map.addOverlay(markeroptions));
                        markerMap.put(marker, trackBean.getData().get(i));
                    } else if (trackBean.getData().get(i).getType() == 1) {
                        OverlayOptions markeroptions = new MarkerOptions().position(latLng).icon(descriptor).zIndex(9).draggable(false).anchor(1, 0);
                        marker = (Marker) (map.addOverlay(markeroptions));
                        markerMap.put(marker, trackBean.getData().get(i));
                    }

                }

            } else if (i == 0) {
                String latitude = trackBean.getData().get(i).getLatitude();
                String longitude = trackBean.getData().get(i).getLongitude();
                if (!"".equals(latitude) && !"".equals(longitude)) {
                    latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

                    descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.map_endend_icon);
                    if (trackBean.getData().get(i).getType() == 0) {
                        OverlayOptions markeroptions = new MarkerOptions().position(latLng).icon(descriptor).zIndex(9).draggable(false).anchor(0, 1);
                        marker = (Marker) (map.addOverlay(markeroptions));
                        markerMap.put(marker, trackBean.getData().get(i));
                    } else if (trackBean.getData().get(i).getType() == 1) {
                        OverlayOptions markeroptions = new MarkerOptions().position(latLng).icon(descriptor).zIndex(9).draggable(false).anchor(1, 1);
                        marker = (Marker) (map.addOverlay(markeroptions));
                        markerMap.put(marker, trackBean.getData().get(i));
                    }

                }

            } else {
                String latitude = trackBean.getData().get(i).getLatitude();
                String longitude = trackBean.getData().get(i).getLongitude();
                if (!"".equals(latitude) && !"".equals(longitude)) {
                    latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

                    if (trackBean.getData().get(i).getStatus() == 1) {
                        descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.normal_point);
                    } else if (trackBean.getData().get(i).getStatus() == 2) {
                        descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.lost_point);
                    } else {
                        descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.normal_point);
                    }

                    OverlayOptions markeroptions = new MarkerOptions().position(latLng).icon(descriptor).zIndex(8).draggable(false);

                    marker = (Marker) (map.addOverlay(markeroptions));

                    markerMap.put(marker, trackBean.getData().get(i));
                }

            }
        }

    }

    private void addMaker(CallpoliceBean callpoliceBean) {
        String latitude = callpoliceBean.getLat();
        String longitude = callpoliceBean.getLng();
        if (!"".equals(latitude) && !"".equals(longitude)) {
            latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher);

            OverlayOptions markeroptions = new MarkerOptions().position(latLng).icon(descriptor).zIndex(9).draggable(false).anchor(0, 0);
            marker = (Marker) (map.addOverlay(markeroptions));
            callpolicemarkerMap.put(marker, callpoliceBean);
        }


    }


    /**
     * 显示设备标记布防状态
     *
     * @param update
     */
    @Override
    public void update(boolean update, final String result) {
        // Reply to a state change from the state dialog. It closes the loading dialog. On success
        // it empties the card table and requests all cards again, so all() rebuilds the table and
        // menu with the new state. On failure the server's message is appended to the toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadDialog.cancel();
                if (update) {
                    DaoUtil.getInstance(MainMapActivity.this).clearDao(dao);
                    Toast.makeText(MainMapActivity.this, "修改状态成功", Toast.LENGTH_SHORT).show();
                    APIUtils.getInstance(MainMapActivity.this).getAllOneCityCard();
                } else {
                    Toast.makeText(MainMapActivity.this, "修改状态失败，" + result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 地图点击后的事件
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers that addMaker registered in markerMap show the popup. The shared mapPopView
        // gets the row's address and creation time, and any open window is replaced by the new
        // one. Other markers are left alone.
        TrackBean.DataBean dataBean = markerMap.get(marker);

        if (dataBean != null) {
            tvAddress.setText(dataBean.getAddress());
            tvTime.setText(Utils.timeStamp2Date(Long.toString(dataBean.getCreateTime()), null));
            mHistoryTrackInfoWindow = new InfoWindow(mapPopView, marker.getPosition(), 15);
            map.hideInfoWindow();
            map.showInfoWindow(mHistoryTrackInfoWindow);
        }
        return false;
    }

    /**
     * 多选框状态改变
     *
     * @param isChecked
     * @param macAddress
     */
    @Override
    public void isChecked(boolean isChecked, String macAddress) {
        // Checking a box stores the MAC as true and requests that card's track for clickTimeStamp.
        // Unchecking stores false, clears the map and requests the track again for every MAC still
        // marked true. For example, with A and B checked, unchecking B redraws only A.
        System.out.println("=============main1484==========");
        if (isChecked) {
            checkedMap.put(macAddress, isChecked);
            if (clickTimeStamp != "") {
                String dataParams = "&mac=" + macAddress + "&day=" + clickTimeStamp;
                System.out.println("======dataParams====" + dataParams);
                System.out.println("=============main1490==========");

                APIUtils.getInstance(this).getHistoryTrack(dataParams);
            }
        } else if (!isChecked) {
            checkedMap.put(macAddress, isChecked);
            System.out.println("===========main1495==========");
            map.clear();
            for (Map.Entry<String, Boolean> entry : checkedMap.entrySet()) {
                String mapKey = entry.getKey();
                boolean valuse = checkedMap.get(mapKey).booleanValue();
                if (valuse) {
                    String dataParams = "&mac=" + mapKey + "&day=" + clickTimeStamp;
                    APIUtils.getInstance(this).getHistoryTrack(dataParams);
                }
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map closes any open info window.
        map.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    /**
     * 绑定回调
     *
     * @param success debug
     * @param result  info
     */
    @Override
    public void bind(boolean success, String result) {
        Log.i("mainmap", "bind:" + success + ",result:" + result);
    }

    @Override
    public void onGetOfflineMapState(int i, int i1) {
        Log.i("offLineMap", "i:" + i + ",i1:" + i1);

    }


    /**
     * 点击刷新轨迹
     */
    private void refreshTrack() {
        if (currentOneCityMacAddress != null) {
            loadDialog = new LoadDialog(this, "查询中");
            loadDialog.show();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mac", currentOneCityMacAddress);
                jsonObject.put("startTime", (long) 0);
                jsonObject.put("endTime", (long) 0);
                jsonObject.put("clickTimeStamp1", clickTimeStamp);
                EventBus.getDefault().post(new BaseMessage(10007, "queryHistoryTrack", jsonObject.toString()));
                System.out.println("=============main1858====getHistoryTrac=====");
            } catch (Exception e) {
                Log.e("asia", "getHistoryTrack fial:" + e.getMessage());
            }
        } else {
            Toast.makeText(this, "请绑定防丢卡", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(ArcMenuChildView view, int pos) {

        System.out.println("===================================菜单点击回调监听" + view + "_------->" + pos);
        DebugerUtils.debug("菜单点击回调监听" + view + "------->" + pos);
        Log.e("qll", "菜单切换....");
        currentOneCityMacAddress = view.getMacAddress();

        boolean typeTrack = checkTypeTrack();
        if (!typeTrack) {
            trackStatus = 1;
            if (trackStatus == 1) {
                clearDT();
            }
        }
        this.pos = pos;
        renderMap(pos);

    }

    //清理地图
    private void renderMap(int pos1) {
        // Clears every overlay. The card lookup and its fence value only feed the log line, and
        // pos1 is not read.
        OneCity oneCity = null;
        List<OneCity> oneCityList = dao.queryBuilder().where(OneCityDao.Properties.Mac_address.eq(currentOneCityMacAddress)).build().list();
        String fence_info = "";
        if (oneCityList != null && oneCityList.size() > 0) {
            oneCity = oneCityList.get(0);
            fence_info = oneCity.getFence();
        }
        Log.e("qll", "clickTimeStamp==" + clickTimeStamp + "  type：0");

        map.clear();
        Log.i("asia", "renderMap fenceInfo:" + fence_info);

    }

    @Override
    public void click() {
        loadDialog.show();
    }

    /**
     * 获取围栏电子请求的回调接口
     *
     * @param success
     * @param result
     */
    @Override
    public void getCardRail(boolean success, String result) {
        // Parses the rail points into card_rails and draws a station marker at each one. With more
        // than two points, the first is appended again so the polyline closes into a ring; 4
        // points give a 5-point outline. Two points give a single segment, and one point only a
        // marker. On failure nothing changes.
        Log.e("qll", "rail" + result);
        if (success) {
            RailBean rail = new Gson().fromJson(result, RailBean.class);
            card_rails = rail.getData();

            Log.e("qll", "现有的电子围栏....." + new Gson().toJson(card_rails));
            if (card_rails != null && card_rails.size() > 0) {
                List<LatLng> l_points = new ArrayList<>();
                LatLng start_point = null;
                //遍历打点连线图
                for (int i = 0; i < card_rails.size(); i++) {
                    LatLng nPoint = new LatLng(Double.parseDouble(card_rails.get(i).getLatitude()), Double.parseDouble(card_rails.get(i).getLongitude()));
                    if (i == 0)
                        start_point = nPoint;
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.station_click_icon);
                    OverlayOptions option = new MarkerOptions().position(nPoint).icon(bitmap).zIndex(8).draggable(false);

                    map.addOverlay(option);
                    l_points.add(nPoint);
                }
                if (l_points.size() > 2) {
                    l_points.add(start_point);
                    OverlayOptions polyline_option = new PolylineOptions().width(5).color(0xAAFF0000).points(l_points);

                    map.addOverlay(polyline_option);
                } else if (l_points.size() == 2) {
                    OverlayOptions polyline_option = new PolylineOptions().width(5).color(0xAAFF0000).points(l_points);
                    map.addOverlay(polyline_option);
                }
            }

        }
    }


    /**
     * Posts a BaseMessage with code 10000 carrying a MAC; init posts the user name in its place.
     * onBaseMessage routes code 20000 events to resultEntity, which acts only when isSkip is set.
     */
    protected void addEntity(String mac_address) {
        DebugerUtils.debug("---------1947------" + mac_address);
        EventBus.getDefault().post(new BaseMessage(10000, "addEntity", mac_address));
    }

    protected void queryListener() {
        EventBus.getDefault().post(new BaseMessage(10008, "queryListener", currentOneCityMacAddress));
    }

    /**
     * 查询电子围栏
     */
    protected void queryFenceList() {
        // Calls Utils.RecursionDeleteFile, then posts code 10001 with the selected MAC.
        // onBaseMessage routes code 20001 events to updateFence, which draws the fence and stores
        // it on the card.
        Log.i("asia", "queryFenceList：" + currentOneCityMacAddress);
        Utils.getInstance(this).RecursionDeleteFile();
        EventBus.getDefault().post(new BaseMessage(10001, "queryFenceList", currentOneCityMacAddress));
    }

    /**
     * @param event 设置围栏的对象
     */
    @Subscribe
    public void onBaseMessage(BaseCallMessage event) {
        System.out.println("----------event.result-----------" + event.result);
        switch (event.result) {
            case 20000:
                //查询围栏
                resultEntity(event.message);
                break;
            case 20001:
                updateFence(event.message);
                break;
            case 20004:
                //查询历史轨迹
                showHistoryTrack(event.message);
                break;
            case 20005:
                //设置监听围栏的数据
                showFenceListener(event.message);
                break;
            default:
                break;
        }

    }

    //刷新服务端的数据
    protected void resultEntity(String message) {
        try {
            // Acts only after goRail has set isSkip. A status of 0 or 3005 opens
            // ElectricFenceActivity with the card MAC and account, then finishes this screen.
            // Without a status key, the second test's getInt throws, and the catch block logs it.
            if (isSkip) {
                JSONObject jsonObject = new JSONObject(message);
                System.out.println("============1755main1755==============");
                if (jsonObject != null) {
                    if ((jsonObject.has("status") && jsonObject.getInt("status") == 0) || 3005 == jsonObject.getInt("status")) {
                        Intent intent = new Intent(MainMapActivity.this, ElectricFenceActivity.class);
                        intent.putExtra("mac_address", currentOneCityMacAddress);
                        intent.putExtra("account", account);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("asia", "addEntity fail:" + e.getMessage());
        }
    }

    public void updateFence(String fenceMessage) {
        try {
            JSONObject jsonObject = new JSONObject(fenceMessage);
            // Accepts only status 0 with a size key, and reads only the first fence. Shape 1 is
            // drawn as a circle with its radius truncated to whole units and saved as type 0 with
            // centre and radius. Shape 2 is drawn as a polygon and saved as type 1 with the raw
            // vertex array. This is the JSON format that mapAddFence reads back.
            if (jsonObject != null && jsonObject.has("status") && jsonObject.getInt("status") == 0 && jsonObject.has("size")) {
                JSONArray jsonArray = jsonObject.getJSONArray("fences");
                JSONObject lfence = jsonArray.getJSONObject(0);
                int shape = lfence.getInt("shape");
                int fence_id = lfence.getInt("fence_id");
                String lmac_address = lfence.getString("name");
                System.out.println("--main1787---lshape ------------" + shape);
                JSONObject fenceJoson = new JSONObject();
                if (1 == shape) {

                    JSONObject lcenter = lfence.getJSONObject("center");
                    double latitude = lcenter.getDouble("latitude");
                    double longitude = lcenter.getDouble("longitude");
                    int radius = (int) (lfence.getDouble("radius"));
                    System.out.println("--main1787---latitude------------longitude ------------" + latitude + "---" + longitude);
                    LatLng cenpt = new LatLng(latitude, longitude);

                    //初始化圆形图层
                    CircleOptions circleOptions = new CircleOptions().fillColor(0X00ff).center(cenpt).stroke(new Stroke(5, Color.rgb(0xFF, 0, 0x33))).radius(radius);
                    map.addOverlay(circleOptions);

                    fenceJoson.put("type", 0);//圆形标志
                    fenceJoson.put("fenceId", fence_id);
                    fenceJoson.put("latitude", latitude);
                    fenceJoson.put("longitude", longitude);
                    fenceJoson.put("radius", radius);
                } else if (2 == shape) {

                    JSONArray jay = lfence.getJSONArray("vertexes");
                    List<LatLng> bounds = new ArrayList<>();

                    for (int i = 0; i < jay.length(); i++) {
                        JSONObject jo = jay.getJSONObject(i);
                        double olongitude = jo.getDouble("longitude");
                        double olatitude = jo.getDouble("latitude");
                        LatLng latLng1 = new LatLng(olatitude, olongitude);
                        bounds.add(latLng1);
                    }

                    PolygonOptions polygonOptions = new PolygonOptions().points(bounds).stroke(new Stroke(jay.length(), 0xAAFF0000)).fillColor(0x30FFFFFF);
                    map.addOverlay(polygonOptions);

                    fenceJoson.put("type", 1);//多边形标志
                    fenceJoson.put("fenceId", fence_id);
                    fenceJoson.put("vertexesLats", jay);
                }

                // The fence's name field holds the card MAC. The fence JSON is written to that
                // card's fence column, so clickDate can draw it later without another query.
                OneCity oneCity = dao.queryBuilder().where(OneCityDao.Properties.Mac_address.eq(lmac_address)).build().list().get(0);
                System.out.println("====main1832===oneCity==========" + oneCity);
                System.out.println("====main1832===oneCity.getName()==========" + oneCity.getName());

                Log.e("asia", "更新前的信息：" + oneCity.getFence() + "," + oneCity.getName() + "," + oneCity.getState() + "," + oneCity.getType());
                oneCity.setFence(fenceJoson.toString());
                dao.update(oneCity);
            }
        } catch (JSONException e) {
            Log.e("asia", "解析围栏数据失败" + e.getMessage());
        }
    }

    private void getHistoryTrack(String startTime, int endTime, String clickTimeStamp1) {
        // Posts code 10004 with the card MAC, the yyyyMMdd start string, the end time in seconds
        // and the day stamp. An end time of 0 is replaced by the current time in seconds. A null
        // or empty MAC only shows a toast.
        DebugerUtils.debug("-----2180----main----startTime--------------->" + startTime + "-----------" + (endTime));
        if (currentOneCityMacAddress != null&&!currentOneCityMacAddress.equals("")) {
            if (endTime == 0) {// 0时获取当前时间的时间戳
                endTime = (int) (System.currentTimeMillis() / 1000);
            }

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mac", currentOneCityMacAddress);
                jsonObject.put("startTime", startTime);
                jsonObject.put("endTime", endTime);
                jsonObject.put("clickTimeStamp1", clickTimeStamp1);
                EventBus.getDefault().post(new BaseMessage(10004, "queryHistoryTrack", jsonObject.toString()));
                DebugerUtils.debug("----------2059---->");
            } catch (Exception e) {
                Log.e("asia", "getHistoryTrack fial:" + e.getMessage());
            }
        } else {
            Toast.makeText(this, "还未选择防丢卡", Toast.LENGTH_SHORT).show();
        }
    }


    @Subscribe
    public void OnEvent(String result) {
        showHistoryTrack(result);
    }

    /**
     * 数据回调
     *
     * @param fenceMessage
     */
    private void showHistoryTrack(String fenceMessage) {
        // Closes the current loading dialog if there is one, then parses the message as
        // HistoryTrackData.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        System.out.println("-----------1682--main>" + fenceMessage);
        HistoryTrackData data = new Gson().fromJson(fenceMessage, HistoryTrackData.class);
        DebugerUtils.debug("-----------1801--main>" + fenceMessage);
        HistoryTrackData historyTrackData = new Gson().fromJson(fenceMessage, HistoryTrackData.class);
    }

    @Subscribe
    public void getRepscurrent(RepscurrentMarkBean event) {
        // Keeps the parsed data in historyTrackData, which the marker click listener later passes
        // to getNearPlace, and then draws it.
        historyTrackData = new Gson().fromJson(event.getString(), HisTrackMarkBean.class);
        System.out.println("=============main1905========getRepscurrent========" + historyTrackData);
        List<LatLng> lats = new ArrayList<>();
        List<HisTrackMarkBean.ValueBean> values = historyTrackData.getValue();
        drawHistoryTrack(historyTrackData);
    }

    @Subscribe
    public void getReps(RepsMarkBean rep) {
        // The loading dialog is closed first. A result of 20001 means no track was uploaded and
        // shows a toast. Any other result value draws the data. A reply with no result key draws
        // nothing, and a parse error is printed.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        DebugerUtils.debug("---1111111111111111111111111111111111111111111-------------------------------------2276-----" + rep);

        historyTrackData = new Gson().fromJson(rep.getString(), HisTrackMarkBean.class);
        try {
            JSONObject jb = new JSONObject(rep.getString());
            if (jb.has("result")) {
                int result = jb.getInt("result");
                if (result == 20001) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainMapActivity.this, "未上传轨迹", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    drawHistoryTrack(historyTrackData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void drawHistoryTrack(HisTrackMarkBean historyTrackData) {
        // Clears the map, then adds markers on a new thread. The last row gets map_start_icon and
        // centres the camera at zoom 18; row 0 gets map_endend_icon, added in the same step; rows
        // in between get the track icon. For example, 4 rows give a start at 3, an end at 0 and
        // track icons at 1 and 2. An empty list shows a toast instead.
        map.clear();
        BitmapDescriptor[] descriptor = new BitmapDescriptor[1];
        final HisTrackMarkBean points = historyTrackData;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (points.getValue().size() > 0) {
                    for (int i = 0; i < points.getValue().size(); i++) {
                        latitude1 = Double.parseDouble(points.getValue().get(i).getLatitude());
                        longitude1 = Double.parseDouble(points.getValue().get(i).getLongitude());
                        pointadress = points.getValue().get(i).getAddr();
                        pointtime = points.getValue().get(i).getCreateTime().getTime();
                        LatLng latLng1 = new LatLng(latitude1, longitude1);
                        if (i == points.getValue().size() - 1) {

                            descriptor[0] = BitmapDescriptorFactory.fromResource(R.mipmap.map_start_icon);
                            LatLng cenpt = new LatLng(latitude1, longitude1);
                            MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
                            //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                            //改变地图状态
                            map.setMapStatus(mMapStatusUpdate);
                            // Marker titles hold the row index as text, which getNearPlace parses
                            // back to find the row for the tapped marker.
                            OverlayOptions markeroptions1 = new MarkerOptions().position(latLng1).icon(descriptor[0]).title("" + i);
                            map.addOverlay(markeroptions1);

                            latitude1 = Double.parseDouble(points.getValue().get(0).getLatitude());
                            longitude1 = Double.parseDouble(points.getValue().get(0).getLongitude());
                            LatLng latLng2 = new LatLng(latitude1, longitude1);
                            descriptor[0] = BitmapDescriptorFactory.fromResource(R.mipmap.map_endend_icon);
                            OverlayOptions markeroptions2 = new MarkerOptions().position(latLng2).icon(descriptor[0]).title("0");
                            map.addOverlay(markeroptions2);
                        } else if (i != 0) {
                            descriptor[0] = BitmapDescriptorFactory.fromResource(R.mipmap.track);
                            OverlayOptions markeroptions1 = new MarkerOptions().position(latLng1).icon(descriptor[0]).title("" + i);
                            map.addOverlay(markeroptions1);
                        }
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainMapActivity.this, "未查询到轨迹", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void getDataListener(HisTrackMarkBean historyTrackData) {
    }

    /**
     * 获取附近具体位置
     */
    public void getNearPlace(Marker marker, HisTrackMarkBean historyTrackData) {
        /* 动态创建layout */
        View popView = LayoutInflater.from(this).inflate(R.layout.zhuangtai, mapView, false);
        TextView adress = (TextView) popView.findViewById(R.id.adress);
        TextView date = (TextView) popView.findViewById(R.id.date);
        if (historyTrackData == null || historyTrackData.equals("")) {
            return;
        }
        if (marker.getTitle() == null) {
            return;
        }
        int Title = Integer.parseInt(marker.getTitle());
        adress.setText(historyTrackData.getValue().get(Title).getAddr());
        historyTrackData.getValue().get(Title).getCreateTime();
        date.setText(APIUtils.getDate(historyTrackData.getValue().get(Title).getCreateTime().getTime() / 1000));


        /**
         * 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
         */
        final LatLng latLng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
        mInfoWindow = new InfoWindow(popView, latLng, -120);
        /**
         * 显示InfoWindow
         */
        map.showInfoWindow(mInfoWindow);
    }

    /**
     * 一键报警：按 mac 查询位置的回调
     */
    @Override
    public void CallBackMacAddr(CallpoliceBean callpoliceBean) {
        // Reply to the getAddrByMac call in initView. A null bean means the lookup failed and gets
        // a toast. msg 0 keeps the bean, stores baojing as "tiaozhuan" so later marker taps open
        // CallPoliceActivity, stores the address as Adrs and draws the alarm point. msg 1 only
        // logs.
        if (callpoliceBean == null) {
            Toast.makeText(this, "网络异常，请重新登陆", Toast.LENGTH_SHORT).show();
            return;
        }
        DebugerUtils.debug("执行了一键报警的回调");
        if (callpoliceBean.getMsg() == 0) {
            this.callpoliceBean = callpoliceBean;
            SaveUtil.getInstance(this).putString("baojing", "tiaozhuan");
            SaveUtil.getInstance(this).putString("Adrs", callpoliceBean.getAddr());
            drawCallPolice(callpoliceBean);
            DebugerUtils.debug("查询成功");
        } else if (callpoliceBean.getMsg() == 1) {
            DebugerUtils.debug("查询失败");
        }
    }

    /**
     * 在地图上标出报警位置
     */
    private void drawCallPolice(CallpoliceBean callpoliceBean) {
        // Clears the map, centres at zoom 18 on the bean's coordinates and adds the alarm icon,
        // titled with markerTitleIndex.
        map.clear();
        DebugerUtils.debug("drawCallPolice-----");
        if (!callpoliceBean.equals("") && callpoliceBean != null) {
            DebugerUtils.debug("drawCallPolice-----" + callpoliceBean);
            pointadress2 = callpoliceBean.getAddr();
            latitude2 = Double.parseDouble(callpoliceBean.getLat());
            longitude2 = Double.parseDouble(callpoliceBean.getLng());
            DebugerUtils.debug("latitude2-----" + latitude2 + "--longitude2-----" + longitude2);
            LatLng policePoint = new LatLng(latitude2, longitude2);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.callpolice);
            LatLng cenpt = new LatLng(latitude2, longitude2);
            MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            map.setMapStatus(mMapStatusUpdate);
            OverlayOptions markeroptions = new MarkerOptions().position(policePoint).icon(bitmap).title("" + markerTitleIndex);
            map.addOverlay(markeroptions);
        }
    }

    /**
     * 在地图上标出手机定位保存的位置
     */
    private void drawmogo() {
        // Draws the phone position saved by getLocation. Both stored strings must be non-null and
        // non-empty, or a toast asks the user to enable location. A failed fix stored "0.0", which
        // passes this check and draws at 0,0.
        map.clear();
        String latlocation = SaveUtil.getInstance(this).getString("latlocation");
        String lonlocation = SaveUtil.getInstance(this).getString("lonlocation");
        if (!"".equals(latlocation) && latlocation != null && !"".equals(lonlocation) && lonlocation != null) {
            latitude2 = Double.parseDouble(latlocation);
            longitude2 = Double.parseDouble(lonlocation);
            DebugerUtils.debug("latitude2-----" + latitude2 + "--longitude2-----" + longitude2);
            LatLng phonePoint = new LatLng(latitude2, longitude2);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.blue_button);
            LatLng cenpt = new LatLng(latitude2, longitude2);
            MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            map.setMapStatus(mMapStatusUpdate);
            OverlayOptions markeroptions = new MarkerOptions().position(phonePoint).icon(bitmap).title("" + markerTitleIndex);
            map.addOverlay(markeroptions);
            return;
        }
        Toast.makeText(this, "请打开手机定位权限", Toast.LENGTH_SHORT).show();
    }

    protected void addMarker() {
        if (msUpdate != null) {
            map.animateMapStatus(msUpdate, 2000);
        }
        if (startMarker != null) {
            map.addOverlay(startMarker);
        }
        if (endMarker != null) {
            map.addOverlay(endMarker);
        }
        if (polyline != null) {
            map.addOverlay(polyline);
        }
    }

    /**
     * 清除DrawOverlay
     */
    private void resetMarker() {
        startMarker = null;
        endMarker = null;
        polyline = null;
    }

    private boolean checkTypeTrack() {
        // Returns true only when a card is selected, exists in the local table and has type 0 or
        // 3. Mother (1) and son (2) cards return false.
        if (currentOneCityMacAddress != null) {
            System.out.println("======main2241=======");
            List<OneCity> oneCityList = dao.queryBuilder().where(OneCityDao.Properties.Mac_address.eq(currentOneCityMacAddress)).list();
            if (oneCityList != null && oneCityList.size() > 0) {
                Integer type = oneCityList.get(0).getType();
                System.out.println("======main2248=======" + type);
                if (type == 0) {
                    System.out.println("======main2250======");
                    return true;
                } else if (type == 3) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 查看当前位置
     */
    private void createNewPlace() {
        // Toggles live polling for a type 0 or 3 card. When polling is off, it clears the map,
        // resets count, checks the network, shows the loading dialog, sets trackStatus to 1,
        // changes the button, requests the position and starts the timer. When polling is on,
        // clearDT stops it.
        System.out.println("---------------->" + trackStatus);
        DebugerUtils.debug("--------trackStatus-------->" + trackStatus);
        if (checkTypeTrack()) {
            if (trackStatus == 0) {

                map.clear();
                count = 0;
                // Two network checks run: getNetworkType, which returns 0 with no active network
                // or an unrecognised type, and the NetWorkType helper. Either one reporting 0
                // stops before polling starts.
                if (getNetworkType() == 0) {
                    Toast.makeText(this, "请开启网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (NetWorkType.getNet(this).getNetworkType() == 0) {
                    Toast.makeText(MainMapActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadDialog.show();
                trackStatus = 1;
                btnNewPlace.setBackgroundResource(R.mipmap.btn_trackchoose);
                if (currentOneCityMacAddress == null || currentOneCityMacAddress.equals("")) {
                    DebugerUtils.debug("--------------2425-------currentOneCityMacAddress---" + currentOneCityMacAddress);
                }
                DebugerUtils.debug("--------------2428-------currentOneCityMacAddress---" + currentOneCityMacAddress);
                String params = "&mac=" + currentOneCityMacAddress;
                APIUtils.getInstance(this).getCurrentPlace(params);
                startDT();
                Toast.makeText(this, "开启实时定位成功", Toast.LENGTH_SHORT).show();
            } else {
                clearDT();
            }
        } else {
            Toast.makeText(this, "请选择防丢卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 实时定位
     */
    @Override
    public void currentPlaceByMac(boolean info, String result) {

        // Live-position reply. On failure, a what-1 message to mHander closes the dialog and shows
        // a toast. On success it adds a 20 m circle and a marker at the position and fills the
        // shared popup on the UI thread with the address and the local current time. The reply's
        // own time is not used.
        DebugerUtils.debug(" Main------2591--定位成功数据源----callback   info=" + info);
        if (info) {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            final CurrentTrackBean currentTrackBean = new Gson().fromJson(result, CurrentTrackBean.class);
            String latitude = currentTrackBean.getData().getLatitude();
            String longitude = currentTrackBean.getData().getLongitude();
            double latStr = Double.parseDouble(latitude);
            double lngStr = Double.parseDouble(longitude);
            // The reported position is shifted by fixed offsets before drawing. The same shifted
            // point is used for the circle, the marker and the popup.
            latLng = new LatLng(latStr + -0.000085965, lngStr + -0.00002222);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.cpoint);
            OverlayOptions markeroptions = new MarkerOptions().position(latLng).icon(descriptor);
            CircleOptions circleOptions = new CircleOptions().center(latLng).radius(20).stroke(new Stroke(3, Color.argb(255, 12, 190, 160))).fillColor(Color.argb(40, 45, 180, 167));
            map.addOverlay(circleOptions);
            // createNewPlace reset count to 0, so only the first fix of a polling session zooms to
            // 21. Timer refreshes through createNewPlaces leave count alone and keep the user's
            // zoom.
            if (count == 0) {
                MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(21).build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                map.setMapStatus(mMapStatusUpdate);
                count++;
            }

            map.addOverlay(markeroptions);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvAddress.setText(currentTrackBean.getData().getAddress());
                    tvTime.setText(Utils.timeStamp2Date(Long.toString(System.currentTimeMillis()), null));
                    mHistoryTrackInfoWindow = new InfoWindow(mapPopView, latLng, -120);
                    map.hideInfoWindow();
                    map.showInfoWindow(mHistoryTrackInfoWindow);
                }
            });
        } else {
            Message msg = new Message();
            msg.what = 1;
            mHander.sendMessage(msg);
        }
    }


    /**
     * Each call adds one wake lock acquisition and restarts the 3-second countdown.
     */
    private void startDT() {
        System.out.println("main2381-------startDT-----------");
        wakeLock.acquire();
        qcp.start();
    }

    private void clearDT() {

        // Tears down polling only when trackStatus is 1. It cancels the timer, restores the
        // button, sets trackStatus to 0 and releases the wake lock until no acquisition is left,
        // including the one from initView. The map clear and the "closed" toast come on the
        // release that drops the last hold. With trackStatus 0 it does nothing.
        if (trackStatus == 1) {
            qcp.cancel();
            btnNewPlace.setBackgroundResource(R.mipmap.btn_trackdefault);
            trackStatus = 0;
            if (wakeLock != null) {
                while (wakeLock.isHeld()) {
                    wakeLock.release();
                    if (!wakeLock.isHeld()) {
                        map.clear();
                        Toast.makeText(this, "关闭实时定位成功", Toast.LENGTH_SHORT).show();
                    }
                    Log.i("asia", "clear:" + wakeLock.isHeld());
                }
            }
        }
    }

    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The App Indexing client is built after super.onCreate. onStart connects it and onStop
        // disconnects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("MainMap Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Builds the view action that onStart starts and onStop ends with the App Indexing API.
     */
    public Action getIndexApiAction0() {
        Thing object = new Thing.Builder()
                .setName("MainMap Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    private void createNewPlaces() {
        // Timer path of live polling. It clears the map and requests the position again without
        // touching count or the loading dialog, so each reply shows only the newest circle and
        // marker.
        map.clear();
        String params = "&mac=" + currentOneCityMacAddress;
        APIUtils.getInstance(this).getCurrentPlace(params);

    }

    /**
     * 显示 监听的回调
     *
     * @param fenceMessage
     */
    protected void showFenceListener(String fenceMessage) {
        // Reports a fence crossing as a toast. monitored_person is the card MAC, action 1 means
        // entering and anything else means leaving, and time goes through APIUtils.getDate. An
        // unknown MAC returns silently. If the message cannot be parsed, the raw text is shown in
        // the toast.
        System.out.println("-----main2438----showFenceListener---------------");
        try {
            JSONObject jsonObject = new JSONObject(fenceMessage);
            if (jsonObject != null) {
                String locaMac = jsonObject.getString("monitored_person");
                String action;
                if (jsonObject.getInt("action") == 1) {
                    action = "进入";
                } else {
                    action = "离开";
                }
                int time = jsonObject.getInt("time");
                String label = APIUtils.getDate(time);
                List<OneCity> found = dao.queryBuilder().where(OneCityDao.Properties.Mac_address.eq(locaMac)).list();
                if (found.isEmpty()) {
                    return;
                }
                OneCity oneCity = found.get(0);
                alertModel("曼扣:" + oneCity.getName() + " 在 " + label + " " + action + "围栏");
            }
        } catch (JSONException e) {
            alertModel("轨迹服务推送接口消息 [消息内容 : " + fenceMessage + "]");
        }
    }

    /**
     * 根据围栏创建围栏界面
     *
     * @param fenceMessage 围栏消息
     */
    public void mapAddFence(String fenceMessage) {
        // Draws a fence stored in the format updateFence writes: type 0 as a circle from centre
        // and radius, type 1 as a polygon from vertexesLats. Other types draw nothing, and JSON
        // errors are logged.
        try {
            JSONObject jsonObject = new JSONObject(fenceMessage);
            System.out.println("======main2433======");
            if (jsonObject != null) {
                System.out.println("======main2435======" + jsonObject.getInt("type"));
                if (0 == jsonObject.getInt("type")) {
                    double latitude = jsonObject.getDouble("latitude");
                    double longitude = jsonObject.getDouble("longitude");
                    int radius = jsonObject.getInt("radius");

                    LatLng cenpt = new LatLng(latitude, longitude);

                    //初始化圆形图层
                    CircleOptions circleOptions = new CircleOptions().fillColor(0X00ff).center(cenpt).stroke(new Stroke(5, Color.rgb(0xFF, 0, 0x33))).radius(radius);
                    map.addOverlay(circleOptions);
                } else if (1 == jsonObject.getInt("type")) {
                    JSONArray jay = jsonObject.getJSONArray("vertexesLats");

                    List<LatLng> bounds = new ArrayList<>();

                    for (int i = 0; i < jay.length(); i++) {
                        JSONObject jo = jay.getJSONObject(i);
                        double olongitude = jo.getDouble("longitude");
                        double olatitude = jo.getDouble("latitude");
                        LatLng latLng1 = new LatLng(olatitude, olongitude);
                        bounds.add(latLng1);
                    }
                    PolygonOptions polygonOptions = new PolygonOptions().points(bounds).stroke(new Stroke(jay.length(), 0xAAFF0000)).fillColor(0x30FFFFFF);
                    map.addOverlay(polygonOptions);
                }
            }
        } catch (JSONException e) {
            Log.e("asia", "解析围栏数据失败" + e.getMessage());
        }
    }

    /**
     * Shows a toast through runOnUiThread, so callers on any thread can use it.
     */
    protected void alertModel(final String m) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainMapActivity.this, m, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取网络状态，wifi,wap,net三种状态
     *
     * @return int 网络状态 {@link #NETTYPE_CMNET,#NETTYPE_CMWAP,#NETTYPE_WIFI}
     */
    public int getNetworkType() {
        // Wi-Fi gives 1. Mobile data gives 3 when the extra info is "cmnet" in any case, and 2 for
        // any other value, including null. An empty extra info leaves the result at 0. Mobile and
        // Wi-Fi are the only types checked, so other types also give 0, as does no active network.
        int mNetWorkType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) return 0;
        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (!"".equals(extraInfo)) {
                if ("cmnet".equalsIgnoreCase(extraInfo)) {
                    mNetWorkType = NETTYPE_CMNET;
                } else {
                    mNetWorkType = NETTYPE_CMWAP;
                }
            }
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            mNetWorkType = NETTYPE_WIFI;
        }
        return mNetWorkType;
    }

    @Subscribe
    public void goTo(DangerMessage dangerMessage) {
        int mes = dangerMessage.getNum();
        Intent intent = new Intent(this, DangerActivity.class);
        if (mes == 0) {
            intent.putExtra("mes", new DangerMessageBean("1", null, "2", dangerMessage.getMes(), null));
        }
        if (mes == 1) {
            intent.putExtra("mes", new DangerMessageBean("1", null, "3", dangerMessage.getMes(), null));
        }
        startActivity(intent);
    }

    /**
     * 检查应用更新
     */
    public void CheckUpdate() {
        // This activity is registered as the update listener before APIUtils is asked, so
        // appUpdate reaches this instance. If the installed version cannot be read, the exception
        // is printed and no request is made.
        try {
            versionName = Utils.getInstance(this).getAppVersonName();
            Log.i("check", "versionCode:" + versionName);
            String params = "code=" + code + "&version=" + versionName + "&type=" + type;
            APIUtils.getInstance(this).setCheckAppUpdate(MainMapActivity.this);
            APIUtils.getInstance(this).CheckUpdate(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param b
     * @param result
     * @param versionCode
     */
    @Override
    public void appUpdate(final boolean b, final String result, int versionCode) {
        // Runs on the UI thread. When b is true, result is used as the download URL: a dialog that
        // does not close on outside taps offers Download, which passes result to startUpdate, or
        // Cancel. When b is false, nothing is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        if (b) {
            View view = LayoutInflater.from(MainMapActivity.this).inflate(R.layout.dialog_item, null);
            dialog = new MerchantsDialog(MainMapActivity.this, view, R.style.customDialog);
            dialog.setEnSureText("下载", R.id.tv_sure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startUpdate(result);
                    DebugerUtils.debug(" start update-----2858----");
                }
            });
            dialog.setCancelText("取消", R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    DebugerUtils.debug(" cancel update new version");
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Toast.makeText(MainMapActivity.this, "有新版本", Toast.LENGTH_SHORT).show();
        } else {
            DebugerUtils.debug("----------2781-----更新版本异常");
        }

        }
        });
    }

    private void startUpdate(String url) {
        // The progress view d and its title are bound before doUpdate starts, so mHandler has a
        // view to update. The progress dialog then replaces the dialog field, and onComplete
        // dismisses it.
        View view1 = LayoutInflater.from(this).inflate(R.layout.update_item_start, null);
        d = (Downloadprogress) view1.findViewById(R.id.round_progressbars);
        progress_titlt = (TextView) view1.findViewById(R.id.progress_tv_title);
        doUpdate(url);
        dialog = new MerchantsDialog(MainMapActivity.this, view1, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Toast.makeText(this, "正在更新", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles download progress, where arg1 is a percent set on the round progress view when one
     * exists, and what 3 from setAlias, which retries alias registration. Progress messages leave
     * what at 0, so they never trigger the retry. The retry message's arg1 of 0 also sets an
     * existing progress view to 0.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (Looper.myLooper() == Looper.getMainLooper()) {
                DebugerUtils.debug("msg.arg1------2916--------------" + msg.arg1);
                if (d != null) {
                    d.setProgress(msg.arg1);
                }
            }
            String userName = SaveUtil.getInstance(MainMapActivity.this).getString("userName");
            final int arg1 = msg.arg1;
            if (msg.what == 3) {
                setAlias();
            }
        }
    };

    private void doUpdate(final String url_down) {
        // Saves the APK under the onecity folder of external storage, creating the folder when it
        // is missing.
        String target = Environment.getExternalStorageDirectory() + "/onecity/";
        if (!new File(target).exists()) {
            Util.createDir(target);
            Log.i("checkUpdate", "不存在路径需要创建");
        } else {
            Log.i("checkUpdate", "已经存在路径，不需要创建");
        }
        String apkPath = target + file;

        DownLoadUtil downLoadUtil = new DownLoadUtil();
        Log.i("checkUpdate", "downLoadUtil：" + target);
        DebugerUtils.debug("down_url：" + url_down);
        downLoadUtil.download(this, url_down, apkPath, new DownloadListener() {
            // Starts at 1 and is replaced by the Content-Length in onPreDownload. A missing length
            // gives -1, and onProgress then reports 0 instead of dividing by it.
            int filesize = 1;

            @Override
            public void onPreDownload(HttpURLConnection connection) {
                super.onPreDownload(connection);
                filesize = connection.getContentLength();//获取文件大小
                DebugerUtils.debug("获取到的apk数据大小" + filesize);
            }

            @Override
            public void onStart(long i) {
                super.onStart(i);
                DebugerUtils.debug("onStart：-0--------3156------------");
            }

            @Override
            public void onProgress(long i) {
                super.onProgress(i);
                // Percent done: 512000 of 2048000 bytes gives 512000*100/2048000 = 25. i is a
                // long, so i*100 cannot overflow an int even for large files.
                int i1 = filesize > 0 ? (int) (i * 100 / filesize) : 0;
                final Message message = new Message();
                // The progress message is sent to mHandler from the UI thread, which is where
                // mHandler updates the view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        message.arg1 = i1;
                        mHandler.sendMessage(message);
                    }
                });
                DebugerUtils.debug("获取到的apk数据大小" + i + " 进度------i---------->" + i1);

                Log.i("checkUpdate", "onStart：" + i + ",i:" + i1);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                Log.i("checkUpdate", "onComplete：");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // On API 24 and up, file URIs cannot be passed to other apps, so the APK is
                // exposed through the app's FileProvider as a content URI with read permission.
                // Older versions use a file URI. setFlags replaces the NEW_TASK flag added just
                // before it, and the addFlags after the branch adds it back.
                if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时赋予读取文件的权限
                    Uri uri = FileProvider.getUriForFile(MainMapActivity.this, "onecity.onecity.com.onecity.fileprovider", new File(apkPath));
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                DebugerUtils.debug("onComplete");
                dialog.dismiss();
            }
        });
    }


    public LatLng SimulationPoint(double latitudeNow, double longitudeNow) {
        int distancePoint = DistancePoint(longitudeNow, latitudeNow, LngTemp, LatTemp);
        if (distancePoint < 8) {
            double lat = (longitudeNow - LngTemp2 + (LngTemp2 - LngTemp)) / 2;
            double lng = latitudeNow + (latitudeNow - LatTemp2 + (LatTemp2 - LatTemp)) / 2;
            double lan = longitudeNow + lat;
            DebugerUtils.debug("------3154--------lat"+lng+"------lng---"+lan);
            LatLng latLng2 = new LatLng(lng, lan);
            return latLng2;
        }
        return null;
    }

    /**
     * Haversine distance in whole metres, with longitude passed before latitude. For example, two
     * points 0.001° of latitude apart on one meridian give latSin = sin(0.0000087266) ≈
     * 0.0000087266, and 12756274 × 0.0000087266 ≈ 111.3, returned as 111.
     */
    public int DistancePoint(double start_longitude, double start_latitude, double end_longitude, double end_latitude) {
        //角度化成弧度
        double radLatStart = start_latitude * Math.PI / 180.0;
        double radLatEnd = end_latitude * Math.PI / 180.0;
        double latSin = Math.sin((radLatStart - radLatEnd) / 2.0);
        double longSin = Math.sin((start_longitude - end_longitude) * Math.PI / 180.0 / 2.0);
        // 半正矢公式计算距离，12756274 为地球直径（米）
        double distance2 = 12756274.0 * Math.asin(Math.sqrt(latSin * latSin + Math.cos(radLatStart) * Math.cos(radLatEnd) * longSin * longSin));
        DebugerUtils.debug("---d--计算距离-----MainMapActivity>" + distance2);
        return (int) distance2;
    }

    /**
     * 定时刷新实时位置
     */
    public class QueryCurrentPlace extends CountDownTimer {

        public QueryCurrentPlace(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {  //设置定时器
            createNewPlaces();
            startDT();
        }
    }

    @Override
    public void serverMaintenance() {

    }

}
