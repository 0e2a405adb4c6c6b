package onecity.onecity.com.onecity.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Point;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnGeoFenceListener;
import com.onecity.onecity.greendao.OneCity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import backend.Cards;
import backend.OneCityBackend;
import backend.PhonePlaces;
import backend.Release;
import backend.Store;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.TestSupport;
import onecity.onecity.com.onecity.comoon.BaiDuFenceService;
import onecity.onecity.com.onecity.comoon.ISLoseService;
import onecity.onecity.com.onecity.model.bean.BaseCallMessage;
import onecity.onecity.com.onecity.model.bean.BaseMessage;
import onecity.onecity.com.onecity.server.OneCityHttp;
import onecity.onecity.com.onecity.util.DaoUtil;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.trackshow.TrackApplication;
import onecity.onecity.com.onecity.view.widget.ArcMenu;
import onecity.onecity.com.onecity.view.widget.ArcMenuChildView;
import onecity.onecity.com.onecity.view.widget.LostPopActivity;
import onecity.onecity.com.onecity.view.widget.UpdateDialog;
import onecity.onecity.com.onecity.view.widget.UpdateDownLoadProgress;
import onecity.onecity.com.onecity.view.widget.cal.CalDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Map and tracking jobs (JOBS.md B1-B10), from login onwards, against the backend and the Baidu stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    private static final String PHONE = "13812345678";
    private static final String MAC = "C0FFEE000001";

    private OneCityBackend backend;
    private Cards cards;
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // a new process: no EventBus subscribers, no file roots cached, the map's first start still to come
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(FileProvider.class, "sCache", new HashMap<>());
        MainMapActivity.isOne = true;
        MainMapActivity.currentOneCityMacAddress = null;
        // the phone is on Wi-Fi
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        backend = OneCityBackend.start();
        cards = Cards.of(backend);
        backend.store.addUser(PHONE, "secret1").alias = "小王";
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // the process ends: the app's worker threads that loop for good end with it
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()
                    && Arrays.toString(looper.getThread().getStackTrace()).contains("onecity.onecity.com.onecity.")) {
                looper.quit();
                looper.getThread().join(1000);
            }
        }
        setStatic(EventBus.class, "defaultInstance", null);
    }

    private static void setStatic(Class<?> owner, String field, Object value) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void mainMapHome() throws Exception {
        // earlier, the user verified the account, set an avatar and bound a card
        backend.store.user(PHONE).realName = "王小明";
        uploadAvatar(48, 48);
        cards.add(PHONE, "C0FFEE000001", Cards.TRACE, "小明");
        MainMapActivity map = logIn();
        // the user allows the location asked for; the one-shot fix centres the map and fills the prefs
        grantLocation(map);
        SaveUtil prefs = SaveUtil.getInstance(map);
        TestSupport.await("the location prefs", 5000, () -> !prefs.getString("latlocation").isEmpty());
        assertEquals("39.9087", prefs.getString("latlocation"));
        assertEquals("116.3975", prefs.getString("lonlocation"));
        assertFalse(prefs.getString("user_address").isEmpty());
        assertEquals(39.9087, mapTarget(map).latitude, 1e-9);
        // drawer: nickname and avatar; the bound and verified checks
        assertEquals("小王", ((TextView) map.findViewById(R.id.drawer_tv_person_nickname)).getText().toString());
        ImageView avatar = (ImageView) map.findViewById(R.id.drawer_circle_avator);
        // the image loader hands its results over in batches, a moment apart
        TestSupport.await("the avatar", 10000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return avatar.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 48;
        });
        TestSupport.await("the bound check", 5000, () -> prefs.getBoolean("has_bind") && prefs.getBoolean("has_auth"));
        assertEquals(View.GONE, map.findViewById(R.id.mainmap_rl_unbind_shade).getVisibility());
        // each drawer entry opens its screen
        int[] entries = {R.id.drawer_circle_avator, R.id.drawer_ll_device, R.id.historydanger,
                R.id.drawer_ll_settingand_help, R.id.drawer_ll_aboutour};
        Class<?>[] screens = {PersonActivity.class, DeviceActivity.class, DangerHistoryActivity.class,
                SettingAndHelp.class, AboutOurActivity.class};
        for (int i = 0; i < entries.length; i++) {
            map.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen().getComponent().getClassName());
        }
    }

    @Test
    public void cardListFillsTheStoreAndTheArcMenu() {
        cards.add(PHONE, "C0FFEE000001", Cards.TRACE, "小明");
        cards.add(PHONE, "C0FFEE000002", Cards.LOSE_MOTHER, "钥匙").partner = "C0FFEE000003";
        cards.add(PHONE, "C0FFEE000003", Cards.LOSE_SON, "书包").partner = "C0FFEE000002";
        MainMapActivity map = logIn();
        ArcMenu menu = (ArcMenu) map.findViewById(R.id.mainmap_arcmenu);
        TestSupport.await("the arc menu", 5000, () -> menu.getChildCount() == 4);
        List<OneCity> stored = DaoUtil.getInstance(map).getDao().loadAll();
        assertEquals(3, stored.size());
        assertTrue(SaveUtil.getInstance(map).getBoolean("get_intent"));
        assertEquals("C0FFEE000002", MainMapActivity.currentOneCityMacAddress);

        menu.getChildAt(0).performClick();
        ArcMenuChildView item = (ArcMenuChildView) menu.getChildAt(3);
        assertEquals("小明", ((TextView) item.findViewById(R.id.arcmenu_child_tv)).getText().toString());
        item.performClick();
        assertEquals("C0FFEE000001", MainMapActivity.currentOneCityMacAddress);
    }

    @Test
    public void liveLocationOfTheChosenCard() {
        cards.add(PHONE, MAC, Cards.TRACE, "小明");
        cards.report(MAC, 39.9100, 116.4000, "长安街1号", System.currentTimeMillis());
        MainMapActivity map = logIn();
        awaitCards(map, 1);
        map.findViewById(R.id.mainmap_btn_new_place).performClick();
        assertEquals("开启实时定位成功", ShadowToast.getTextOfLatestToast());
        awaitShownAddress(map, "长安街1号");
        assertMarkerNear(baiduMap(map, R.id.bmapView), 39.9100, 116.4000);
        // the card moves; the next query, 3 s later, shows where it is now
        cards.report(MAC, 39.9200, 116.4100, "长安街2号", System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitShownAddress(map, "长安街2号");
        assertMarkerNear(baiduMap(map, R.id.bmapView), 39.9200, 116.4100);

        map.findViewById(R.id.mainmap_btn_new_place).performClick();
        assertEquals("关闭实时定位成功", ShadowToast.getTextOfLatestToast());
        assertTrue(overlays(baiduMap(map, R.id.bmapView)).isEmpty());
    }

    @Test
    public void historyTrackOfAPickedDay() {
        cards.add(PHONE, MAC, Cards.TRACE, "小明");
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        cards.report(MAC, 39.9000, 116.3900, "昨天的路", day.getTimeInMillis() - 3600000);
        String[] streets = {"一号路", "二号路", "三号路"};
        for (int i = 0; i < streets.length; i++) {
            cards.report(MAC, 39.9100 + i * 0.01, 116.4000, streets[i], day.getTimeInMillis() + i * 60000);
        }
        MainMapActivity map = logIn();
        awaitCards(map, 1);
        runService(BaiDuFenceService.class);
        TestSupport.await("the bound check", 5000, () -> SaveUtil.getInstance(map).getBoolean("has_bind"));

        map.findViewById(R.id.mainmap_btn_refresh).performClick();
        pickDay((CalDialog) ShadowDialog.getLatestDialog(), day.getTime());
        BaiduMap baiduMap = baiduMap(map, R.id.bmapView);
        TestSupport.await("the track", 5000, () -> markers(baiduMap).size() == 3);
        assertMarkerNear(baiduMap, 39.9100, 116.4000);
        assertMarkerNear(baiduMap, 39.9300, 116.4000);
        // a tap on the middle point tells where and when the card was there
        tap((MapView) map.findViewById(R.id.bmapView), new LatLng(39.9200, 116.4000));
        TestSupport.await("the point's info", 5000, () -> {
            TextView address = (TextView) map.findViewById(R.id.adress);
            return address != null && "二号路".equals(address.getText().toString());
        });
    }

    @Test
    public void electronicFenceDrawnSavedAndDeleted() throws Exception {
        cards.add(PHONE, MAC, Cards.TRACE, "小明");
        MainMapActivity map = logIn();
        awaitCards(map, 1);
        runService(BaiDuFenceService.class);
        ElectricFenceActivity fence = openFence(map);
        MapView fenceMap = (MapView) fence.findViewById(R.id.ele_fence_mapview);
        fence.findViewById(R.id.ele_fence_lay_round).performClick();
        LatLng centre = new LatLng(39.9087, 116.3975);
        tap(fenceMap, centre);
        tap(fenceMap, new LatLng(centre.latitude + 200 / 111320.0, centre.longitude));
        fence.findViewById(R.id.ele_fence_btn_submit).performClick();
        Intent back = nextScreen();
        assertEquals(MainMapActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("创建围栏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(cards.card(MAC).rail.matches("\\d+"));
        OneCity row = DaoUtil.getInstance(fence).getDao().loadAll().get(0);
        assertEquals(3, (int) row.getType());
        assertEquals(200, new JSONObject(row.getFence()).getInt("radius"), 2);

        // back on the map, the fence is there to delete
        fence = openFence(show(MainMapActivity.class, back));
        assertEquals(1, count(overlays(baiduMap(fence, R.id.ele_fence_mapview)), CircleOptions.class));
        fence.findViewById(R.id.ele_fence_btn_clear).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除围栏?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainMapActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("", cards.card(MAC).rail);
        row = DaoUtil.getInstance(fence).getDao().loadAll().get(0);
        assertEquals(0, (int) row.getType());
        assertEquals("", row.getFence());
    }

    @Test
    public void doNotDisturbStopsAndRestartsTheTrace() {
        cards.add(PHONE, MAC, Cards.TRACE, "小明");
        MainMapActivity map = logIn();
        awaitCards(map, 1);
        runService(BaiDuFenceService.class);
        SaveUtil prefs = SaveUtil.getInstance(map);
        TestSupport.await("the trace", 5000, () -> "start".equals(prefs.getString("service_status")));

        map.findViewById(R.id.mainmap_btn_state).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.changestate_rl_ck_normal)).isChecked());
        dialog.findViewById(R.id.changestate_rl_wr).performClick();
        dialog.findViewById(R.id.changestate_btn_ok).performClick();
        TestSupport.await("the trace stopped", 5000, () -> "stop".equals(prefs.getString("service_status")));

        map.findViewById(R.id.mainmap_btn_state).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.changestate_rl_ck_wr)).isChecked());
        dialog.findViewById(R.id.changestate_rl_normal).performClick();
        dialog.findViewById(R.id.changestate_btn_ok).performClick();
        TestSupport.await("the trace restarted", 5000, () -> "start".equals(prefs.getString("service_status")));
    }

    @Test
    public void fenceAlarmReachesTheMapAndTheNotifications() throws Exception {
        cards.add(PHONE, MAC, Cards.TRACE, "小明");
        MainMapActivity map = logIn();
        awaitCards(map, 1);
        runService(BaiDuFenceService.class);
        SaveUtil prefs = SaveUtil.getInstance(map);
        TestSupport.await("the trace", 5000, () -> "start".equals(prefs.getString("service_status")));
        // a fence around the card, asked of the service as the fence screen asks
        FenceCreated created = new FenceCreated();
        EventBus.getDefault().register(created);
        EventBus.getDefault().post(new BaseMessage(10003, "createCircularFence", new JSONObject()
                .put("type", 0).put("creator", MAC).put("account", PHONE)
                .put("latitude", 39.9087).put("longitude", 116.3975).put("radius", 200).toString()));
        TestSupport.await("the fence", 5000, () -> created.fenceId != 0);

        // the card reports a point inside the fence to the trace service
        LBSTraceClient trace = ((TrackApplication) RuntimeEnvironment.getApplication()).getClient();
        trace.queryMonitoredStatusByLocation(0, created.fenceId, MAC, "116.3976,39.9088,3", new FenceAnswers());
        TestSupport.await("the alarm", 5000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("曼扣"));
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.matches("曼扣:小明 在 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 进入围栏"));
        NotificationManager notifications = (NotificationManager) map.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification alarm = shadowOf(notifications).getNotification(0);
        assertEquals("电子围栏警报", alarm.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(alarm.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("进入了围栏"));
    }

    @Test
    public void updateFoundDownloadedAndInstalled() throws Exception {
        Release.of(backend).version = "1.1";
        MainMapActivity map = logIn();
        awaitToast("有新版本");
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.tv_sure).performClick();
        Intent install = nextActivity(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "onecity/onecity_anfang.apk");
        assertArrayEquals(Release.of(backend).apk(), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void baseStationFenceSearchedSavedAndCleared() throws Exception {
        // a rail card: its rail was set earlier
        cards.add(PHONE, MAC, Cards.TRACE, "小明").rail = "0000000000AA";
        MainMapActivity map = logIn();
        awaitCards(map, 1);
        ElecRailActivity rail = openRail(map);
        ShadowDialog.getLatestDialog().findViewById(R.id.elec_fence_btn).performClick();
        // search a place; pick the first place suggested
        ListView tips = (ListView) rail.findViewById(R.id.search_lv_tips);
        Object nearUser = tips.getAdapter();
        EditText search = (EditText) rail.findViewById(R.id.search_et_input);
        search.setText("天安门广场");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.await("the places found", 5000, () -> tips.getAdapter() != nearUser && tips.getAdapter().getCount() > 0);
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
        // the map goes there and the stations near it come up; the user picks two
        LatLng place = mapTarget(rail, R.id.elec_rail_mapview);
        assertTrue(Math.abs(place.latitude - 39.9087) + Math.abs(place.longitude - 116.3975) > 1e-4);
        BaiduMap baiduMap = baiduMap(rail, R.id.elec_rail_mapview);
        List<Marker> near = new ArrayList<>();
        TestSupport.await("the stations", 5000, () -> {
            near.clear();
            for (Marker station : stations(baiduMap)) {
                if (Math.abs(station.getPosition().latitude - place.latitude) < 0.01
                        && Math.abs(station.getPosition().longitude - place.longitude) < 0.012) {
                    near.add(station);
                }
            }
            return near.size() >= 2;
        });
        tap((MapView) rail.findViewById(R.id.elec_rail_mapview), near.get(0).getPosition());
        tap((MapView) rail.findViewById(R.id.elec_rail_mapview), near.get(1).getPosition());
        rail.findViewById(R.id.elec_rail_btn_ok).performClick();
        assertEquals(MainMapActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("设置电子围栏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cards.card(MAC).rail.split(",").length);

        // cleared again from a fresh map
        rail = openRail(show(MainMapActivity.class, new Intent(map, MainMapActivity.class)));
        rail.findViewById(R.id.elec_rail_btn_clear).performClick();
        assertEquals(MainMapActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("清除电子围栏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", cards.card(MAC).rail);
    }

    @Test
    public void lostCardWatcherWarnsAndUploadsThePhonePlace() {
        cards.add(PHONE, "C0FFEE000002", Cards.LOSE_MOTHER, "钥匙").partner = "C0FFEE000003";
        cards.add(PHONE, "C0FFEE000003", Cards.LOSE_SON, "书包").partner = "C0FFEE000002";
        cards.reportLost("C0FFEE000003", true);
        MainMapActivity map = logIn();
        awaitCards(map, 2);
        runService(ISLoseService.class);
        Intent warning = nextScreen();
        assertEquals(LostPopActivity.class.getName(), warning.getComponent().getClassName());
        LostPopActivity lost = show(LostPopActivity.class, warning);
        assertEquals("您的一城卡“书包”处于异常状态，请注意!",
                ((TextView) lost.findViewById(R.id.tv_lose_msg)).getText().toString());
        NotificationManager notifications = (NotificationManager) map.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(map.getString(R.string.error),
                shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        // ignored: no more checks; five minutes on, the phone's place has been uploaded
        lost.findViewById(R.id.lost_pop_tv_cancel).performClick();
        assertTrue(lost.isFinishing());
        assertFalse(SaveUtil.getInstance(map).getBoolean("get_intent"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        TestSupport.await("the upload", 5000, () -> !PhonePlaces.of(backend).of(PHONE).isEmpty());
        assertEquals(39.9087, PhonePlaces.of(backend).of(PHONE).get(0).latitude, 1e-9);
        assertNoScreenOpened();
    }

    // ---- rules the jobs rest on

    @Test
    public void mapNeedsALogin() {
        // finished in onCreate, the screen goes no further
        MainMapActivity map = Robolectric.buildActivity(MainMapActivity.class).create().get();
        assertTrue(map.isFinishing());
        assertEquals("您尚未登陆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardButtonsNeedATraceCardChosen() {
        // no card at all
        MainMapActivity map = logIn();
        TestSupport.await("the card list", 5000, () -> SaveUtil.getInstance(map).getBoolean("get_intent"));
        String[] noCard = {"请选择防丢卡", "请先绑定防丢卡，再查询轨迹！", "还未选择一城卡", "还未选择一城卡"};
        int[] buttons = {R.id.mainmap_btn_new_place, R.id.mainmap_btn_refresh, R.id.mainmap_btn_rail, R.id.mainmap_btn_state};
        for (int i = 0; i < buttons.length; i++) {
            map.findViewById(buttons[i]).performClick();
            assertEquals(noCard[i], ShadowToast.getTextOfLatestToast());
        }
        // another user, whose anti-loss card is chosen: no live location, track or fence
        backend.store.addUser("13912345678", "secret1");
        cards.add("13912345678", "C0FFEE000002", Cards.LOSE_MOTHER, "钥匙").partner = "C0FFEE000003";
        cards.add("13912345678", "C0FFEE000003", Cards.LOSE_SON, "书包").partner = "C0FFEE000002";
        MainMapActivity again = logIn("13912345678");
        awaitCards(again, 2);
        String[] loseCard = {"请选择防丢卡", "请先绑定防丢卡，再查询轨迹！", "防丢卡不可以设置电子围栏"};
        for (int i = 0; i < loseCard.length; i++) {
            again.findViewById(buttons[i]).performClick();
            assertEquals(loseCard[i], ShadowToast.getTextOfLatestToast());
        }
        assertNoScreenOpened();
    }

    @Test
    public void polygonNeedsThreeCornersAndACardHoldsOneFence() throws Exception {
        cards.add(PHONE, MAC, Cards.TRACE, "小明");
        MainMapActivity map = logIn();
        awaitCards(map, 1);
        runService(BaiDuFenceService.class);
        ElectricFenceActivity fence = openFence(map);
        MapView fenceMap = (MapView) fence.findViewById(R.id.ele_fence_mapview);
        fence.findViewById(R.id.ele_fence_lay_polygon).performClick();
        fence.findViewById(R.id.ele_fence_btn_submit).performClick();
        assertEquals("请在地图上选择多边形的点", ShadowToast.getTextOfLatestToast());
        tap(fenceMap, new LatLng(39.9100, 116.3950));
        tap(fenceMap, new LatLng(39.9100, 116.4000));
        fence.findViewById(R.id.ele_fence_btn_submit).performClick();
        assertEquals("多边形的顶点数不能少于3个", ShadowToast.getTextOfLatestToast());
        tap(fenceMap, new LatLng(39.9070, 116.3975));
        fence.findViewById(R.id.ele_fence_btn_submit).performClick();
        Intent back = nextScreen();
        assertTrue(cards.card(MAC).rail.matches("\\d+"));
        assertEquals(3, new JSONObject(DaoUtil.getInstance(fence).getDao().loadAll().get(0).getFence())
                .getJSONArray("vertexesLats").length());

        // the card has its fence: no second one, and submit only goes back
        fence = openFence(show(MainMapActivity.class, back));
        assertEquals(1, count(overlays(baiduMap(fence, R.id.ele_fence_mapview)), PolygonOptions.class));
        String rail = cards.card(MAC).rail;
        for (int button : new int[]{R.id.ele_fence_lay_round, R.id.ele_fence_lay_polygon}) {
            fence.findViewById(button).performClick();
            assertEquals("一个扣子只能设置一个围栏", ShadowToast.getTextOfLatestToast());
        }
        fence.findViewById(R.id.ele_fence_btn_submit).performClick();
        assertEquals(MainMapActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(rail, cards.card(MAC).rail);
    }

    @Test
    public void aCardWithoutPositionsOrWithoutTrackThatDay() {
        cards.add(PHONE, MAC, Cards.TRACE, "小明");
        MainMapActivity map = logIn();
        awaitCards(map, 1);
        runService(BaiDuFenceService.class);
        TestSupport.await("the bound check", 5000, () -> SaveUtil.getInstance(map).getBoolean("has_bind"));
        // the card has never reported a position
        map.findViewById(R.id.mainmap_btn_new_place).performClick();
        awaitToast("未查询到最新位置");
        map.findViewById(R.id.mainmap_btn_new_place).performClick();
        map.findViewById(R.id.mainmap_btn_refresh).performClick();
        pickDay((CalDialog) ShadowDialog.getLatestDialog(), new Date());
        awaitToast("未上传轨迹");
        // it reported yesterday, not today
        cards.report(MAC, 39.9100, 116.4000, "一号路", System.currentTimeMillis() - 86400000L);
        map.findViewById(R.id.mainmap_btn_refresh).performClick();
        pickDay((CalDialog) ShadowDialog.getLatestDialog(), new Date());
        awaitToast("未查询到轨迹");
        assertTrue(markers(baiduMap(map, R.id.bmapView)).isEmpty());
    }

    @Test
    public void versionCheckComparesVersionNumbers() throws Exception {
        MainMapActivity map = logIn();
        map.findViewById(R.id.drawer_ll_settingand_help).performClick();
        SettingAndHelp settings = show(SettingAndHelp.class, nextScreen());
        settings.findViewById(R.id.setting_and_help_rl__checkupdate).performClick();
        CheckUpdateActivity check = show(CheckUpdateActivity.class, nextScreen());
        assertEquals("当前版本：V 1.0", ((TextView) check.findViewById(R.id.checkupdate_btn_introduction)).getText().toString());
        Button button = (Button) check.findViewById(R.id.checkupdate_btn_checkupdate);
        // the same version, an older one: nothing to update
        for (String published : new String[]{"1.0", "0.9"}) {
            Release.of(backend).version = published;
            button.performClick();
            assertEquals("正在检查更新", button.getText().toString());
            TestSupport.await("the answer", 5000, () -> "已是最新版本".equals(button.getText().toString()));
        }
        // a newer one: offered, downloaded with its progress shown, installed
        Release.of(backend).version = "1.0.1";
        button.performClick();
        TestSupport.await("the offer", 5000, () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_btn_ok).performClick();
        Intent install = nextActivity(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        UpdateDownLoadProgress progress = (UpdateDownLoadProgress) check.findViewById(R.id.checkupdate_updatedownload_progressbar_progress);
        TestSupport.await("the download done", 5000, () -> "检查更新".equals(button.getText().toString()));
        assertEquals(100, progress.getProgress());
        assertEquals(View.GONE, progress.getVisibility());
    }

    // ---- helpers



    private ElecRailActivity openRail(MainMapActivity map) {
        awaitCards(map, 1);
        map.findViewById(R.id.mainmap_btn_rail).performClick();
        Intent next = nextScreen();
        assertEquals(ElecRailActivity.class.getName(), next.getComponent().getClassName());
        ElecRailActivity rail = show(ElecRailActivity.class, next);
        TestSupport.await("the stations near the user", 5000, () -> !stations(baiduMap(rail, R.id.elec_rail_mapview)).isEmpty());
        return rail;
    }

    /** The base-station markers on the map (the user's own place is drawn above them). */
    private static List<Marker> stations(BaiduMap map) {
        List<Marker> stations = new ArrayList<>();
        for (Marker marker : markers(map)) {
            if ((int) call(marker, "zIndex") == 8) {
                stations.add(marker);
            }
        }
        return stations;
    }


    private static void awaitToast(String text) {
        TestSupport.await("the toast " + text, 10000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void assertNoScreenOpened() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNull("no screen opened", next.getComponent());
        }
    }

    /** The next activity the app starts with this action. */
    private static Intent nextActivity(String action) {
        Intent next;
        do {
            next = TestSupport.nextStartedActivity(10000);
            assertNotNull(action, next);
        } while (!action.equals(next.getAction()));
        return next;
    }

    /** Hears the service tell of a fence it created. */
    public static class FenceCreated {
        volatile int fenceId;

        @Subscribe
        public void onFence(BaseCallMessage message) throws Exception {
            if (message.result == 20003) {
                fenceId = new JSONObject(message.message).getInt("fence_id");
            }
        }
    }

    /** Answers of the trace service to the card's report, which nobody reads. */
    public static class FenceAnswers implements OnGeoFenceListener {
        public void onRequestFailedCallback(String message) {
        }

        public void onCreateCircularFenceCallback(String message) {
        }

        public void onUpdateCircularFenceCallback(String message) {
        }

        public void onCreateVertexesFenceCallback(String message) {
        }

        public void onUpdateVertexesFenceCallback(String message) {
        }

        public void onDeleteFenceCallback(String message) {
        }

        public void onQueryFenceListCallback(String message) {
        }

        public void onQueryHistoryAlarmCallback(String message) {
        }

        public void onQueryMonitoredStatusCallback(String message) {
        }
    }


    /** The rail button of the map: the trace entity is added, then the fence screen opens. */
    private ElectricFenceActivity openFence(MainMapActivity map) {
        map.findViewById(R.id.mainmap_btn_rail).performClick();
        Intent next = nextScreen();
        assertEquals(ElectricFenceActivity.class.getName(), next.getComponent().getClassName());
        ElectricFenceActivity fence = show(ElectricFenceActivity.class, next);
        TestSupport.await("the location", 5000, () -> Math.abs(mapTarget(fence, R.id.ele_fence_mapview).latitude - 39.9087) < 1e-6);
        return fence;
    }

    private <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Screens the app finished go through their stop, as the system takes them down. */
    private void settle() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }


    /** Runs a service the app started, as the system would. */
    private <T extends Service> T runService(Class<T> type) {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(type.getName())) {
                ServiceController<T> service = Robolectric.buildService(type, started).create().startCommand(0, 1);
                services.add(service);
                return service.get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private static void pickDay(CalDialog dialog, Date date) {
        GridView grid = findView(dialog.getWindow().getDecorView(), GridView.class);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (day.format((Date) grid.getAdapter().getItem(i)).equals(day.format(date))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no cell for " + date);
    }

    private static <V extends View> V findView(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger tap on the map just above the point (where a marker's icon sits). */
    private static void tap(MapView view, LatLng at) {
        Point p = (Point) call(view.getMap().getProjection(), "toScreenLocation", at);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
    }


    private static void awaitCards(MainMapActivity map, int count) {
        ArcMenu menu = (ArcMenu) map.findViewById(R.id.mainmap_arcmenu);
        TestSupport.await("the card list", 5000, () -> menu.getChildCount() == count + 1);
    }

    private static void awaitShownAddress(Activity activity, String address) {
        TestSupport.await("the info window at " + address, 5000, () -> {
            TextView shown = (TextView) activity.findViewById(R.id.map_pop_tv_address);
            return shown != null && address.equals(shown.getText().toString());
        });
    }


    private MainMapActivity logIn() {
        return logIn(PHONE);
    }

    private MainMapActivity logIn(String phone) {
        LoginActivity login = show(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_et_phonenumber)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("secret1");
        login.findViewById(R.id.login_btn_login).performClick();
        Intent next = nextScreen();
        assertEquals(MainMapActivity.class.getName(), next.getComponent().getClassName());
        return show(MainMapActivity.class, next);
    }

    /** The avatar the user set earlier (PersonActivity), sent as the app sends it. */
    private void uploadAvatar(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        ImageIO.write(image, "jpg", file);
        String answer = new OneCityHttp(RuntimeEnvironment.getApplication()).uploadAvator(
                "https://service.example/unify-api/uploadUserLogo", PHONE, Store.md5("secret1"), file.getPath());
        assertEquals("0", new JSONObject(answer).getString("result"));
    }

    private void grantLocation(Activity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** The next screen the app opens, past the system's permission requests. */
    private Intent nextScreen() {
        Intent next;
        do {
            next = TestSupport.nextStartedActivity(10000);
            assertNotNull("a screen", next);
        } while (next.getComponent() == null);
        settle();
        return next;
    }

    private static BaiduMap baiduMap(Activity activity, int mapView) {
        return ((MapView) activity.findViewById(mapView)).getMap();
    }

    /** Where the map is centred (the map stand-in keeps its status). */
    private static LatLng mapTarget(Activity activity) {
        return mapTarget(activity, R.id.bmapView);
    }

    private static LatLng mapTarget(Activity activity, int mapView) {
        return ((MapStatus) call(baiduMap(activity, mapView), "status")).target;
    }

    /** The options of the overlays on the map (markers, circles, polygons, lines), in drawing order. */
    private static List<OverlayOptions> overlays(BaiduMap map) {
        List<OverlayOptions> options = new ArrayList<>();
        for (Object overlay : (List<?>) call(map, "overlaysInDrawOrder")) {
            options.add((OverlayOptions) get(overlay, Overlay.class, "options"));
        }
        return options;
    }

    private static List<Marker> markers(BaiduMap map) {
        List<Marker> markers = new ArrayList<>();
        for (Object overlay : (List<?>) call(map, "overlaysInDrawOrder")) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    private static void assertMarkerNear(BaiduMap map, double latitude, double longitude) {
        for (Marker marker : markers(map)) {
            if (Math.abs(marker.getPosition().latitude - latitude) < 0.001
                    && Math.abs(marker.getPosition().longitude - longitude) < 0.001) {
                return;
            }
        }
        throw new AssertionError("no marker near " + latitude + "," + longitude);
    }

    private static int count(List<OverlayOptions> options, Class<?> kind) {
        int n = 0;
        for (OverlayOptions option : options) {
            n += kind.isInstance(option) ? 1 : 0;
        }
        return n;
    }

    /** Calls a method of a stand-in that the SDK keeps to itself. */
    private static Object call(Object target, String method, Object... args) {
        try {
            for (Method m : target.getClass().getDeclaredMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
            }
            throw new NoSuchMethodException(method);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Object target, Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
