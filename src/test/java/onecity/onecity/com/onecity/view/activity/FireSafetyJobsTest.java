package onecity.onecity.com.onecity.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import backend.DeviceRoutes;
import backend.OneCityBackend;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.TestSupport;
import onecity.onecity.com.onecity.model.bean.JianGuanRenBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.view.fragment.CURFragment;
import onecity.onecity.com.onecity.view.fragment.CompleteTaskFragment;
import onecity.onecity.com.onecity.view.fragment.DoingTaskFragment;
import onecity.onecity.com.onecity.view.fragment.HYDFragment;
import onecity.onecity.com.onecity.view.fragment.Qiyefragment;
import onecity.onecity.com.onecity.view.fragment.UnprocessedTasksFragment;
import onecity.onecity.com.onecity.view.fragment.WLMFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fire-safety, inspection and work-order jobs (JOBS.md section D), each started as the user reaches it
 * (mostly as the QR scanner opens the screen), against the backend stand-in. FireSafetyRulesTest drives the
 * same screens through the helpers below.
 */
@RunWith(RobolectricTestRunner.class)
public class FireSafetyJobsTest {

    static final String PHONE = "13812345678";
    static final String COLLEAGUE = "13900000001";
    static final String HOST = "0e0000000001";

    OneCityBackend backend;
    DeviceRoutes.Devices devices;
    Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // ButterKnife's click debouncing is one static flag, re-armed by a post that a test ending right
        // after a click never runs.
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        backend = OneCityBackend.start();
        devices = DeviceRoutes.of(backend);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void bindsASmokeSensorAtAPlaceWithItsSupervisors() {
        int place = loggedInWithPlace(0);
        BindYanGanHongWaiActivity screen = scanned(BindYanGanHongWaiActivity.class, "02", "a1b2c3d4e5f6");
        assertEquals("烟感设备", text(screen, R.id.headbar_title));
        Qiyefragment tab = fragment(screen, Qiyefragment.class);
        awaitRows(tab.getView(), R.id.list_jianguan, 1);

        click(tab.getView().findViewById(R.id.login_btn_login));
        Intent choose = nextScreen(ChooseWiseJianguanrenActivity.class);
        assertEquals(String.valueOf(place), choose.getStringExtra("selectID"));
        deliver(screen, choose, pickSupervisors(choose, 1));
        type(tab.getView(), R.id.info_louhao, "3");
        type(tab.getView(), R.id.info_louceng, "12");
        type(tab.getView(), R.id.info_menhao, "1201");
        click(screen.findViewById(R.id.login_btn_login));

        nextScreen(OneCityCardBindSuccess.class);
        TestSupport.await("the toast", 5000, () -> ShadowToast.showedToast("绑定成功!"));
        DeviceRoutes.Device bound = devices.device("a1b2c3d4e5f6");
        assertEquals(2, bound.types);
        assertEquals(Integer.valueOf(place), bound.pid);
        assertEquals(Arrays.asList(PHONE, COLLEAGUE), bound.supervisors);
        assertEquals(Arrays.asList("3", "12", "1201"), Arrays.asList(bound.building, bound.floor, bound.room));
        assertEquals(39.9087, bound.lat, 0.001);
        assertEquals(116.3975, bound.lng, 0.001);
    }

    @Test
    public void picksSupervisorsOfAPlaceAlwaysKeepingTheUser() {
        int place = loggedInWithPlace(0);
        Intent choose = new Intent(app, ChooseWiseJianguanrenActivity.class).putExtra("selectID", "" + place);

        ChooseWiseJianguanrenActivity all = Robolectric.buildActivity(ChooseWiseJianguanrenActivity.class, choose).setup().get();
        awaitRows(all.getWindow().getDecorView(), R.id.list_jianguan_addtrue, 2);
        click(all.findViewById(R.id.choose_all));
        click(all.findViewById(R.id.btn_choose_jianguanren));
        assertEquals(10012, shadowOf(all).getResultCode());
        assertEquals(Arrays.asList(PHONE, COLLEAGUE), phones(shadowOf(all).getResultIntent()));

        ChooseWiseJianguanrenActivity none = Robolectric.buildActivity(ChooseWiseJianguanrenActivity.class, choose).setup().get();
        awaitRows(none.getWindow().getDecorView(), R.id.list_jianguan_addtrue, 2);
        click(none.findViewById(R.id.choose_all));
        click(none.findViewById(R.id.choose_cancel));
        click(none.findViewById(R.id.btn_choose_jianguanren));
        assertEquals(Arrays.asList(PHONE), phones(shadowOf(none).getResultIntent()));
    }

    @Test
    public void bindsALeakageAndTemperatureProbe() {
        int place = loggedInWithPlace(0);
        BindWiseEquipmentActivity screen = scanned(BindWiseEquipmentActivity.class, "21", "210000000001");
        chooseDeviceType(screen, 1);
        CURFragment cur = fragment(screen, CURFragment.class);
        awaitRows(cur.getView(), R.id.cur_list_jianguan, 1);
        type(cur.getView(), R.id.cur_info_louhao, "1");
        type(cur.getView(), R.id.cur_info_louceng, "B1");
        type(cur.getView(), R.id.cur_info_menhao, "配电房");
        click(screen.findViewById(R.id.wise_commitdata));

        nextScreen(OneCityCardBindSuccess.class);
        DeviceRoutes.Device probe = devices.device("210000000001");
        assertEquals(21, probe.types);
        assertEquals(Integer.valueOf(place), probe.pid);
        assertEquals(Arrays.asList(PHONE), probe.supervisors);
        assertEquals("配电房", probe.room);
    }

    @Test
    public void bindsAHydrantProbeAtAHighRisePlace() {
        loggedInWithPlace(1);
        BindWiseEquipmentActivity screen = scanned(BindWiseEquipmentActivity.class, "22", "220000000001");
        chooseDeviceType(screen, 2);
        HYDFragment hyd = fragment(screen, HYDFragment.class);
        awaitRows(hyd.getView(), R.id.hyd_list_jianguan, 1);
        assertEquals(View.GONE, hyd.getView().findViewById(R.id.hyd_security_voltage).getVisibility());
        assertEquals("0.10", ((TextView) hyd.getView().findViewById(R.id.yhd_info_current)).getText().toString());
        type(hyd.getView(), R.id.hyd_info_louhao, "2");
        type(hyd.getView(), R.id.hyd_info_louceng, "1");
        click(screen.findViewById(R.id.wise_commitdata));

        nextScreen(OneCityCardBindSuccess.class);
        DeviceRoutes.Device probe = devices.device("220000000001");
        assertEquals(22, probe.types);
        assertEquals("0.10", probe.settings.get("warningPressure"));
    }

    @Test
    public void bindsAWaterLevelProbe() {
        loggedInWithPlace(0);
        BindWiseEquipmentActivity screen = scanned(BindWiseEquipmentActivity.class, "23", "230000000001");
        chooseDeviceType(screen, 3);
        WLMFragment wlm = fragment(screen, WLMFragment.class);
        awaitRows(wlm.getView(), R.id.wlm_list_jianguan, 1);
        type(wlm.getView(), R.id.wlm_info_louhao, "5");
        type(wlm.getView(), R.id.wlm_info_louceng, "-1");
        type(wlm.getView(), R.id.wlm_build_h, "1.5");
        type(wlm.getView(), R.id.wlm_info_current, "2");
        click(screen.findViewById(R.id.wise_commitdata));

        nextScreen(OneCityCardBindSuccess.class);
        DeviceRoutes.Device probe = devices.device("230000000001");
        assertEquals("1.50", probe.settings.get("installHeight"));
        assertEquals("2.00", probe.settings.get("warningLevel"));
    }

    @Test
    public void listsTheProbesOfAScannedWiseHost() throws Exception {
        int place = loggedInWithPlace(0);
        bindHost(place);
        bindProbe(place, 21, "210000000001", null);
        bindProbe(place, 23, "230000000001", new JSONObject().put("level", new JSONObject().put("install_height", 1.5).put("alarm_val", 2)));
        WiseActivity host = scannedHost();
        assertEquals("东方大厦1-1-101", text(host, R.id.wise_device_track_tv_address));
        assertEquals("2", text(host, R.id.wise_device_size));
        ListView list = (ListView) host.findViewById(R.id.wise_device_listview);
        TestSupport.await("the probes", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        list.performItemClick(null, 1, 1);
        Intent level = nextScreen(LevelMileActivity.class);
        assertEquals("2", level.getStringExtra("devicemac"));
        assertEquals(3, level.getIntExtra("safetyType", 0));
    }

    @Test
    public void setsTheLeakageAndTemperatureThresholds() throws Exception {
        WiseShengyudianliangActivity screen = probeScreen(21, null);
        TestSupport.await("the probe's details", 10000, () -> !text(screen, R.id.info_louhao).isEmpty());
        assertEquals("1", text(screen, R.id.info_louceng));
        type(screen.getWindow().getDecorView(), R.id.et_loudianyujing, "500");
        type(screen.getWindow().getDecorView(), R.id.et_yanshi_loudian, "10");
        type(screen.getWindow().getDecorView(), R.id.et_wenduyujing, "80");
        type(screen.getWindow().getDecorView(), R.id.et_yanshi_wenduyujing, "20");
        click(screen.findViewById(R.id.btn_commit));

        nextScreen(OneCityCardBindSuccess.class);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        DeviceRoutes.Device probe = devices.device("210000000001");
        assertEquals("500", probe.settings.get("electricLeakageAlarm"));
        assertEquals("20", probe.settings.get("temperatureAlarmDelay"));
    }

    @Test
    public void setsTheWaterLevelWarning() throws Exception {
        LevelMileActivity screen = probeScreen(23, new JSONObject().put("level", new JSONObject().put("install_height", 1.5).put("alarm_val", 2)));
        TestSupport.await("the probe's details", 10000, () -> "2.00".equals(text(screen, R.id.yeweiyi_info_current)));
        click(screen.findViewById(R.id.yeweiyi_btvoice));
        assertEquals("0.2", text(screen, R.id.yeweiyi_info_current));
        click(screen.findViewById(R.id.yeweiyi_btn_commit));

        nextScreen(OneCityCardBindSuccess.class);
        DeviceRoutes.Device probe = devices.device("230000000001");
        assertEquals("1", probe.settings.get("isWhirlcone"));
        assertEquals("0.2", probe.settings.get("warningLevel"));
    }

    @Test
    public void setsTheHydrantPressure() throws Exception {
        // bound as the app binds it, without a floor height: that goes out as a space
        WiseFireHydrantActivity screen = probeScreen(22, new JSONObject().put("pressure", new JSONObject().put("max_adverse_pres", 0.1)));
        TestSupport.await("the probe's details", 10000, () -> "0.10".equals(text(screen, R.id.info_current)));
        assertEquals(View.GONE, screen.findViewById(R.id.security_voltage).getVisibility());
        type(screen.getWindow().getDecorView(), R.id.info_louhao, "三号 楼");
        type(screen.getWindow().getDecorView(), R.id.info_current, "0.12");
        click(screen.findViewById(R.id.btn_commit));

        nextScreen(OneCityCardBindSuccess.class);
        assertEquals("0.12", devices.device("220000000001").settings.get("warningPressure"));
        assertEquals("三号 楼", devices.device("220000000001").building);
    }

    @Test
    public void installsAFireHydrant() {
        loggedIn();
        FireHydrantActivity screen = scanned(FireHydrantActivity.class, "FC", "fc0000000001");
        TestSupport.await("the address from the location", 10000, () -> text(screen, R.id.info_address).split("-").length == 3);
        View form = screen.getWindow().getDecorView();
        type(form, R.id.info_nickname, "阳光小区");
        type(form, R.id.info_street, "建设路8号");
        type(form, R.id.spinner_builder, "3#楼");
        type(form, R.id.spinner_floor, "1");
        type(form, R.id.edt_room, "101");
        type(form, R.id.info_voltage, "50");
        assertEquals("0.15", text(screen, R.id.info_current));
        click(screen.findViewById(R.id.login_btn_login));

        TestSupport.await("the install", 10000, screen::isFinishing);
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        DeviceRoutes.Device hydrant = devices.device("fc0000000001");
        assertEquals(252, hydrant.types);
        assertEquals("阳光小区", hydrant.alias);
        assertEquals("3#楼", hydrant.building);
        assertEquals("101", hydrant.room);
        assertTrue(hydrant.address.endsWith("建设路8号"));
    }

    @Test
    public void installsALineSafetyMonitorAtAPickedPoint() {
        loggedIn();
        Voltage_currentsubmitActivity screen = scanned(Voltage_currentsubmitActivity.class, "0C", "0c0000000001");
        click(screen.findViewById(R.id.info_address));
        Intent pick = nextScreen(SelectorLatLngActivity.class);
        deliver(screen, pick, pickPoint(pick));
        assertEquals("N39E116省-N39.9E116.4市-N39.91E116.40区", text(screen, R.id.info_address));
        View form = screen.getWindow().getDecorView();
        type(form, R.id.info_nickname, "阳光小区");
        type(form, R.id.info_street, "建设路8号");
        type(form, R.id.info_voltage, "220");
        type(form, R.id.info_current, "16");
        click(screen.findViewById(R.id.login_btn_login));

        TestSupport.await("the install", 10000, screen::isFinishing);
        DeviceRoutes.Device monitor = devices.device("0c0000000001");
        assertEquals(12, monitor.types);
        assertEquals("220", monitor.settings.get("safetyVoltage"));
        assertEquals(39.915, monitor.lat, 0.001);
    }

    @Test
    public void bindsAnAntiqueGuard() {
        loggedIn();
        BindGuwanzihuaActivity screen = scanned(BindGuwanzihuaActivity.class, "0D", "0d0000000001");
        TestSupport.await("the address from the location", 10000, () -> text(screen, R.id.info_address).split("-").length == 3);
        String[] region = pickRegion(screen, R.id.info_address);
        View form = screen.getWindow().getDecorView();
        type(form, R.id.info_nickname, "客厅");
        type(form, R.id.et_guwanname, "青花瓷瓶");
        type(form, R.id.et_chengzu, "张三");
        type(form, R.id.et_dianhua, "13700000000");
        type(form, R.id.info_street, "博物馆路1号");
        click(screen.findViewById(R.id.tv_headbar_save));

        TestSupport.await("the bind", 10000, screen::isFinishing);
        DeviceRoutes.Device guard = devices.device("0d0000000001");
        assertEquals(13, guard.types);
        assertEquals("青花瓷瓶", guard.alias);
        assertEquals(region[0] + region[1] + region[2] + "博物馆路1号", guard.address);
        assertEquals("13700000000", guard.settings.get("lesseePhone"));
    }

    @Test
    public void registersAnExtinguisherForPatrol() throws Exception {
        int place = loggedInWithPlace(0);
        File photo = File.createTempFile("xunjian", ".jpg");
        RoutinginspectionActivity screen = Robolectric.buildActivity(RoutinginspectionActivity.class,
                new Intent(app, RoutinginspectionActivity.class).putExtra("onecitymac", "ab0000000001")
                        .putExtra("xunjiantupian", photo.getPath())).setup().get();
        Spinner places = (Spinner) screen.findViewById(R.id.spinner_palce);
        TestSupport.await("the places", 10000, () -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        TestSupport.await("the street from the location", 10000, () -> !text(screen, R.id.tianxiedizhi).isEmpty());
        String[] region = pickRegion(screen, R.id.anzhaung_address);
        type(screen.getWindow().getDecorView(), R.id.tianxiedizhi, "消防通道3号");

        click(screen.findViewById(R.id.etchoosetime));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(text(screen, R.id.etchoosetime), text(screen, R.id.etchoosetime).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        click(screen.findViewById(R.id.etxialachoose));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_zhengchang));
        assertEquals("正常", text(screen, R.id.etxialachoose));
        click(screen.findViewById(R.id.btn_xunjian_commit));

        TestSupport.await("the registration", 10000, screen::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        DeviceRoutes.Device extinguisher = devices.device("ab0000000001");
        assertEquals(Integer.valueOf(place), extinguisher.pid);
        assertEquals(region[0] + region[1] + region[2] + "消防通道3号", extinguisher.address);
    }

    @Test
    public void picksAPointOnTheMap() {
        loggedIn();
        Intent pick = new Intent(app, SelectorLatLngActivity.class);
        SelectorLatLngActivity picker = pickPoint(pick);
        assertEquals(10006, shadowOf(picker).getResultCode());
        assertEquals(39.915, shadowOf(picker).getResultIntent().getDoubleExtra("lat", 0), 0.001);
        assertEquals(116.405, Double.parseDouble(text(picker, R.id.latlngbyuser_lng)), 0.001);
        String address = text(picker, R.id.latlng_address);
        assertTrue(address, address.startsWith("N39E116省N39.9E116.4市N39.91E116.40区"));
        assertEquals(address, SaveUtil.getInstance(app).getString("adres"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void picksSupervisorsOnTheOldSmokeApi() {
        int place = loggedInWithPlace(0);
        ChooseJianguanrenActivity chooser = Robolectric.buildActivity(ChooseJianguanrenActivity.class,
                new Intent(app, ChooseJianguanrenActivity.class).putExtra("id", "" + place)).setup().get();
        ListView list = awaitRows(chooser.getWindow().getDecorView(), R.id.list_jianguan_addtrue, 2);
        click(list.getAdapter().getView(1, null, list));
        click(chooser.findViewById(R.id.btn_choose_jianguanren));

        assertEquals(10036, shadowOf(chooser).getResultCode());
        assertEquals(Arrays.asList(COLLEAGUE), phones(shadowOf(chooser).getResultIntent()));
    }

    @Test
    public void listsWorkOrdersFromTheDrawerWithPullToRefreshAndLoadMore() throws Exception {
        int place = loggedInWithPlace(0);
        bindHost(place);
        devices.addTask(HOST, "烟雾报警");
        MainMapActivity map = Robolectric.buildActivity(MainMapActivity.class).setup().get();
        click(map.findViewById(R.id.drawer_ll_gongdang));
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, nextScreen(TaskActivity.class)).setup().get();
        UnprocessedTasksFragment pending = fragment(tasks, UnprocessedTasksFragment.class);
        ListView list = awaitRows(pending.getView(), R.id.swipe_target, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("东方大厦1-1-101", ((TextView) row.findViewById(R.id.unprocessed_task_address)).getText().toString());

        SwipeToLoadLayout layout = (SwipeToLoadLayout) pending.getView().findViewById(R.id.unprocessed_swipeToLoadLayout);
        settle();
        devices.addTask(HOST, "温度报警");
        pull(layout, -300);
        awaitRows(pending.getView(), R.id.swipe_target, 2);
        settle();
        devices.addTask(HOST, "燃气报警");
        pull(layout, 300);
        awaitRows(pending.getView(), R.id.swipe_target, 3);

        TabLayout tabs = (TabLayout) tasks.findViewById(R.id.tablayout);
        assertEquals(Arrays.asList("待处理", "处理中", "处理完毕"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        tabs.getTabAt(2).select();
        TestSupport.await("the last tab", 5000, () -> fragment(tasks, CompleteTaskFragment.class).getUserVisibleHint());
        tabs.getTabAt(1).select();
        TestSupport.await("the middle tab", 5000, () -> fragment(tasks, DoingTaskFragment.class).getUserVisibleHint());
    }

    // ------------------------------------------------------------------------------------------

    /** A registered user logged in through the app. */
    void loggedIn() {
        backend.store.addUser(PHONE, "secret1").alias = "王工";
        APIUtils.getInstance(app).Login(PHONE, "secret1");
        TestSupport.await("the login", 10000, () -> !"".equals(SaveUtil.getInstance(app).getOtherString("token")));
        SaveUtil.getInstance(app).putString("phonenumber", PHONE);
    }

    /** A logged-in user whose organisation has a place with the user and a colleague as supervisors. */
    int loggedInWithPlace(int type) {
        loggedIn();
        int place = devices.addPlace(PHONE, "东方大厦", type);
        devices.addSupervisor(place, "王工", PHONE);
        devices.addSupervisor(place, "李工", COLLEAGUE);
        return place;
    }

    /** The screen as the scanner opens it for a code of this type and number. */
    <T extends Activity> T scanned(Class<T> screen, String type, String mac) {
        SaveUtil prefs = SaveUtil.getInstance(app);
        prefs.putString("onecitymac", mac);
        prefs.putString("macs", mac);
        prefs.putString("onecitytype", type);
        prefs.putString("types", type);
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("onecitymac", mac)).setup().get();
    }

    /** The list of a bound WISE host as the scanner opens it: it asks for the host's probes first. */
    WiseActivity scannedHost() throws Exception {
        SaveUtil prefs = SaveUtil.getInstance(app);
        prefs.putString("onecitymac", HOST);
        prefs.putString("macs", HOST);
        prefs.putString("onecitytype", "0E");
        prefs.putString("types", "0E");
        prefs.putString("macfather", HOST);
        JSONObject host = new JSONObject(request("POST", "https://service.example/onecity/wise/v1/getSafetyList?number=" + HOST, null))
                .getJSONObject("data");
        return Robolectric.buildActivity(WiseActivity.class, new Intent(app, WiseActivity.class).putExtra("wisemac", HOST)
                .putExtra("wiseplace", host.getString("address")).putExtra("wiseshebeicount", host.getInt("safetyCount")))
                .setup().get();
    }

    /** A probe's settings screen, opened from the list of the host it was bound under. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T probeScreen(int types, JSONObject settings) throws Exception {
        int place = loggedInWithPlace(0);
        bindHost(place);
        bindProbe(place, types, types + "0000000001", settings);
        WiseActivity host = scannedHost();
        ListView list = (ListView) host.findViewById(R.id.wise_device_listview);
        TestSupport.await("the probes", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent next = TestSupport.nextStartedActivity(5000);
        return (T) Robolectric.buildActivity((Class<T>) classOf(next), next).setup().get();
    }

    /** A WISE host bound at the place as the sensor-bind screen binds it. */
    void bindHost(int place) throws Exception {
        request("POST", "http://service.example/onecity/v2/device/bind", bindBody(place, 14, HOST).put("type", 1).toString());
    }

    /** A probe bound at the place as the WISE bind screen binds it. */
    void bindProbe(int place, int types, String mac, JSONObject extra) throws Exception {
        JSONObject body = bindBody(place, types, mac);
        if (extra != null) {
            for (String key : new String[]{"pressure", "level"}) {
                if (extra.has(key)) {
                    body.put(key, extra.get(key));
                }
            }
        }
        request("POST", "http://service.example/onecity/v2/device/wise/bind", body.toString());
    }

    JSONObject bindBody(int place, int types, String mac) throws Exception {
        return new JSONObject().put("number", mac).put("types", types).put("type", 1).put("pid", place)
                .put("building", "1").put("floor", "1").put("room", "101").put("phone", PHONE)
                .put("lat", 39.9087).put("lng", 116.3975).put("supervisors", new JSONArray().put(PHONE));
    }

    /** A request with the logged-in user's token, as the app's own helpers send it; the answer's text. */
    String request(String method, String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-API-TOKEN", SaveUtil.getInstance(app).getOtherString("token"));
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            String answer = scanner.useDelimiter("\\A").next();
            assertTrue(answer, !answer.contains("\"status\":4") && !answer.contains("\"status\":1012"));
            return answer;
        }
    }

    /** Chooses a device type on the WISE bind screen's company tab. */
    void chooseDeviceType(BindWiseEquipmentActivity screen, int position) {
        TestSupport.await("the company tab", 5000, () -> screen.findViewById(R.id.wise_equipmentspinner_type) != null);
        ((Spinner) screen.findViewById(R.id.wise_equipmentspinner_type)).setSelection(position);
        TestSupport.await("the position", 5000, () -> !text(screen, R.id.wise_location_p_text).startsWith("正获取"));
    }

    /** Opens the supervisor chooser the screen started, ticks the given row and confirms. */
    Activity pickSupervisors(Intent choose, int row) {
        ChooseWiseJianguanrenActivity chooser = Robolectric.buildActivity(ChooseWiseJianguanrenActivity.class, choose).setup().get();
        ListView list = awaitRows(chooser.getWindow().getDecorView(), R.id.list_jianguan_addtrue, 2);
        click(list.getAdapter().getView(row, null, list));
        click(chooser.findViewById(R.id.btn_choose_jianguanren));
        return chooser;
    }

    /** Opens the map picker and taps the map at 39.915, 116.405, north-east of the user's position. */
    SelectorLatLngActivity pickPoint(Intent pick) {
        SelectorLatLngActivity picker = Robolectric.buildActivity(SelectorLatLngActivity.class, pick).setup().get();
        View map = picker.findViewById(R.id.selectlatlng_mapview);
        TestSupport.await("the map on the user's position", 5000, () -> map.getWidth() > 0);
        TestSupport.await("the map on the user's position", 5000, () -> !"".equals(SaveUtil.getInstance(app).getString("user_address")));
        double perPixel = 360.0 / (256.0 * Math.pow(2, 19));
        tap(map, map.getWidth() / 2f + (float) (0.0075 / perPixel), map.getHeight() / 2f - (float) (0.0063 / perPixel));
        TestSupport.await("the address of the point", 10000, () -> !text(picker, R.id.latlng_address).isEmpty());
        click(picker.findViewById(R.id.bt_sure_commitlatlng));
        return picker;
    }

    /** Picks the second province, its first city and first county in the region picker; returns the three names. */
    String[] pickRegion(Activity screen, int field) {
        click(screen.findViewById(field));
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        View content = window.getContentView();
        ListView provinces = (ListView) content.findViewById(R.id.options_lv_province);
        provinces.performItemClick(null, 1, 1);
        ListView cities = (ListView) content.findViewById(R.id.options_lv_city);
        ListView counties = (ListView) content.findViewById(R.id.options_lv_county);
        String[] region = {(String) provinces.getItemAtPosition(1), (String) cities.getItemAtPosition(0),
                (String) counties.getItemAtPosition(0)};
        click(content.findViewById(R.id.options_btn_ok));
        assertEquals(region[0] + "-" + region[1] + "-" + region[2], text(screen, field));
        return region;
    }

    static void deliver(Activity to, Intent request, Activity from) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The next screen the app opens, which must be of the given class; permission requests are the system's. */
    static Intent nextScreen(Class<?> expected) {
        Intent next = TestSupport.nextStartedActivity(10000);
        while (next != null && next.getComponent() == null) {
            next = TestSupport.nextStartedActivity(10000);
        }
        assertEquals(expected.getName(), next == null ? null : classOf(next).getName());
        return next;
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> kind) {
        TestSupport.await("a " + kind.getSimpleName(), 5000, () -> find(activity, kind) != null && find(activity, kind).getView() != null);
        return find(activity, kind);
    }

    private static <F extends Fragment> F find(FragmentActivity activity, Class<F> kind) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        return null;
    }

    static ListView awaitRows(View root, int id, int rows) {
        ListView list = (ListView) root.findViewById(id);
        TestSupport.await(rows + " rows", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    static List<String> phones(Intent result) {
        List<String> phones = new ArrayList<>();
        for (JianGuanRenBean supervisor : result.<JianGuanRenBean>getParcelableArrayListExtra("data")) {
            phones.add(supervisor.getPhone());
        }
        return phones;
    }

    /** Lets the list's spinners stop, 1.5 s after an answer. */
    static void settle() {
        TestSupport.sleep(1600);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger pulling the list down (positive) or up (negative) by that many pixels. */
    static void pull(View layout, float dy) {
        long now = SystemClock.uptimeMillis();
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** A tap, and what the app does with it on the main thread. */
    static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
