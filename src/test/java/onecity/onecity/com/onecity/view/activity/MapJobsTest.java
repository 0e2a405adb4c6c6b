package onecity.onecity.com.onecity.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.onecity.onecity.greendao.OneCity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Cards;
import backend.PhonePlaces;
import backend.Release;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.TestSupport;
import onecity.onecity.com.onecity.comoon.BaiDuFenceService;
import onecity.onecity.com.onecity.comoon.ISLoseService;
import onecity.onecity.com.onecity.model.bean.BaseMessage;
import onecity.onecity.com.onecity.util.DaoUtil;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.trackshow.TrackApplication;
import onecity.onecity.com.onecity.view.widget.ArcMenu;
import onecity.onecity.com.onecity.view.widget.ArcMenuChildView;
import onecity.onecity.com.onecity.view.widget.DndPickerDialog;
import onecity.onecity.com.onecity.view.widget.LostPopActivity;
import onecity.onecity.com.onecity.view.widget.cal.CalDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Map and tracking jobs (JOBS.md B1-B10), from login onwards, against the backend and the Baidu stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest extends MapTestBase {

    @Test
    public void mainMapHome() throws Exception {
        // earlier, the user verified the account, set an avatar and bound a card
        backend.store.user(PHONE).realName = "王小明";
        uploadAvatar(48, 48);
        cards.add(PHONE, MAC, Cards.TRACE, "小明");
        MainMapActivity map = logIn();
        // the user allows the location asked for; the one-shot fix centres the map and fills the prefs
        grantLocation(map);
        SaveUtil prefs = SaveUtil.getInstance(map);
        TestSupport.await("the location prefs", 10000, () -> !prefs.getString("latlocation").isEmpty());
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
        TestSupport.await("the bound check", 10000, () -> prefs.getBoolean("has_bind") && prefs.getBoolean("has_auth"));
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
    @Config(qualifiers = "xhdpi")
    public void cardListFillsTheStoreAndTheArcMenu() {
        cards.add(PHONE, MAC, Cards.TRACE, "小明");
        cards.add(PHONE, "C0FFEE000002", Cards.LOSE_MOTHER, "钥匙").partner = "C0FFEE000003";
        cards.add(PHONE, "C0FFEE000003", Cards.LOSE_SON, "书包").partner = "C0FFEE000002";
        MainMapActivity map = logIn();
        ArcMenu menu = (ArcMenu) map.findViewById(R.id.mainmap_arcmenu);
        TestSupport.await("the arc menu", 10000, () -> menu.getChildCount() == 4);
        List<OneCity> stored = DaoUtil.getInstance(map).getDao().loadAll();
        assertEquals(3, stored.size());
        assertTrue(SaveUtil.getInstance(map).getBoolean("get_intent"));
        assertEquals("C0FFEE000002", MainMapActivity.currentOneCityMacAddress);

        menu.getChildAt(0).performClick();
        // the inner arc's 180 dp radius is 360 px at this density, measured from the button's anchor
        View first = menu.getChildAt(1);
        double dx = first.getLeft() + first.getMeasuredWidth() / 2 - menu.getMeasuredWidth() / 2;
        double dy = menu.getMeasuredHeight() - 100 - (first.getTop() + first.getMeasuredHeight() / 2);
        assertEquals(360, Math.hypot(dx, dy), 2);
        ArcMenuChildView item = (ArcMenuChildView) menu.getChildAt(3);
        assertEquals("小明", ((TextView) item.findViewById(R.id.arcmenu_child_tv)).getText().toString());
        item.performClick();
        assertEquals(MAC, MainMapActivity.currentOneCityMacAddress);
    }

    @Test
    public void liveLocationOfTheChosenCard() {
        cards.add(PHONE, MAC, Cards.TRACE, "小明");
        cards.report(MAC, 39.9100, 116.4000, "长安街1号", System.currentTimeMillis());
        MainMapActivity map = logIn();
        awaitCards(map, 1);
        // on mobile data, which names no access point
        ConnectivityManager connectivity = (ConnectivityManager) map.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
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
        TestSupport.await("the bound check", 10000, () -> SaveUtil.getInstance(map).getBoolean("has_bind"));

        map.findViewById(R.id.mainmap_btn_refresh).performClick();
        pickDay((CalDialog) ShadowDialog.getLatestDialog(), day.getTime());
        BaiduMap baiduMap = baiduMap(map, R.id.bmapView);
        TestSupport.await("the track", 10000, () -> markers(baiduMap).size() == 3);
        assertMarkerNear(baiduMap, 39.9100, 116.4000);
        assertMarkerNear(baiduMap, 39.9300, 116.4000);
        // a tap on the middle point tells where and when the card was there
        tap((MapView) map.findViewById(R.id.bmapView), new LatLng(39.9200, 116.4000));
        TestSupport.await("the point's info", 10000, () -> {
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
        MainMapActivity map = traceRunning();
        SaveUtil prefs = SaveUtil.getInstance(map);

        map.findViewById(R.id.mainmap_btn_state).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.changestate_rl_ck_normal)).isChecked());
        dialog.findViewById(R.id.changestate_rl_wr).performClick();
        dialog.findViewById(R.id.changestate_btn_ok).performClick();
        TestSupport.await("the trace stopped", 10000, () -> "stop".equals(prefs.getString("service_status")));

        map.findViewById(R.id.mainmap_btn_state).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.changestate_rl_ck_wr)).isChecked());
        dialog.findViewById(R.id.changestate_rl_normal).performClick();
        dialog.findViewById(R.id.changestate_btn_ok).performClick();
        TestSupport.await("the trace restarted", 10000, () -> "start".equals(prefs.getString("service_status")));
    }

    @Test
    public void fenceAlarmReachesTheMapAndTheNotifications() throws Exception {
        MainMapActivity map = traceRunning();
        // a fence around the card, asked of the service as the fence screen asks
        FenceCreated created = new FenceCreated();
        EventBus.getDefault().register(created);
        EventBus.getDefault().post(new BaseMessage(10003, "createCircularFence", new JSONObject()
                .put("type", 0).put("creator", MAC).put("account", PHONE)
                .put("latitude", 39.9087).put("longitude", 116.3975).put("radius", 200).toString()));
        TestSupport.await("the fence", 10000, () -> created.fenceId != 0);

        // the card reports a point inside the fence to the trace service
        cardEnters(map, created.fenceId, "116.3976,39.9088,3");
    }

    /** A trace card bound and logged in, its trace running. */
    private MainMapActivity traceRunning() {
        cards.add(PHONE, MAC, Cards.TRACE, "小明");
        MainMapActivity map = logIn();
        awaitCards(map, 1);
        runService(BaiDuFenceService.class);
        SaveUtil prefs = SaveUtil.getInstance(map);
        TestSupport.await("the trace", 10000, () -> "start".equals(prefs.getString("service_status")));
        return map;
    }

    /** The card reports a point inside the fence: the map and the notifications tell of it. */
    private static void cardEnters(MainMapActivity map, int fenceId, String location) {
        LBSTraceClient trace = ((TrackApplication) RuntimeEnvironment.getApplication()).getClient();
        trace.queryMonitoredStatusByLocation(0, fenceId, MAC, location, new FenceAnswers());
        TestSupport.await("the alarm", 10000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("曼扣"));
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.matches("曼扣:小明 在 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 进入围栏"));
        NotificationManager notifications = (NotificationManager) map.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification alarm = shadowOf(notifications).getNotification(0);
        assertEquals("电子围栏警报", alarm.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(alarm.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("进入了围栏"));
    }

    @Test
    public void polygonFenceAlarmsWhenTheCardCrossesIt() throws Exception {
        MainMapActivity map = traceRunning();
        ElectricFenceActivity fence = openFence(map);
        MapView fenceMap = (MapView) fence.findViewById(R.id.ele_fence_mapview);
        fence.findViewById(R.id.ele_fence_lay_polygon).performClick();
        tap(fenceMap, new LatLng(39.9100, 116.3950));
        tap(fenceMap, new LatLng(39.9100, 116.4000));
        tap(fenceMap, new LatLng(39.9070, 116.3975));
        fence.findViewById(R.id.ele_fence_btn_submit).performClick();
        show(MainMapActivity.class, nextScreen());
        // the card, not the phone, is watched: it walks into the triangle
        cardEnters(map, Integer.parseInt(cards.card(MAC).rail), "116.3975,39.9090,3");
    }

    @Test
    public void realNameVerificationFromTheUnboundMap() {
        MainMapActivity map = logIn();
        TestSupport.await("the card list", 10000, () -> SaveUtil.getInstance(map).getBoolean("get_intent"));
        map.findViewById(R.id.mainmap_rl_unbind_shade).performClick();
        Intent next = nextScreen();
        assertEquals(IdentityVerificationActivity.class.getName(), next.getComponent().getClassName());
        IdentityVerificationActivity verify = show(IdentityVerificationActivity.class, next);
        ((EditText) verify.findViewById(R.id.identityveri_et_name)).setText("张三");
        EditText number = (EditText) verify.findViewById(R.id.identityveri_et_idcard);
        number.setText("110105194912310021");
        verify.findViewById(R.id.identityveri_btn_submit).performClick();
        assertEquals("您输入的身份证号码不合法", ShadowToast.getTextOfLatestToast());

        // typed on the keyboard: digits and the check character only
        number.setText("");
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("1101-0519491231002X".toCharArray())) {
            number.dispatchKeyEvent(key);
        }
        assertEquals("11010519491231002X", number.getText().toString());
        verify.findViewById(R.id.identityveri_btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.authdialog_btn_ok).performClick();
        awaitToast("实名认证成功");
        assertEquals(MainMapActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("张三", backend.store.user(PHONE).realName);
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
        TestSupport.await("the places found", 10000, () -> tips.getAdapter() != nearUser && tips.getAdapter().getCount() > 0);
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
        // the map goes there and the stations near it come up; the user picks two
        LatLng place = mapTarget(rail, R.id.elec_rail_mapview);
        assertTrue(Math.abs(place.latitude - 39.9087) + Math.abs(place.longitude - 116.3975) > 1e-4);
        BaiduMap baiduMap = baiduMap(rail, R.id.elec_rail_mapview);
        List<Marker> near = new ArrayList<>();
        TestSupport.await("the stations", 10000, () -> {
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
        LostPopActivity lost = awaitLostWarning();
        assertEquals("您的一城卡“书包”处于异常状态，请注意!",
                ((TextView) lost.findViewById(R.id.tv_lose_msg)).getText().toString());
        NotificationManager notifications = (NotificationManager) map.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(map.getString(R.string.error),
                shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        // not to be reminded for a day
        lost.findViewById(R.id.lost_pop_tv_wr).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DndPickerDialog);
        picker.findViewById(R.id.dndpickeddialog_btn_ok).performClick();
        assertTrue(lost.isFinishing());
        awaitToast("修改状态成功");
        assertEquals(System.currentTimeMillis() + 86400000L, cards.card("C0FFEE000003").quietUntil, 60000);
        // the checks a minute apart warn no more; five minutes on, the phone's place has been uploaded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        TestSupport.await("the upload", 10000, () -> !PhonePlaces.of(backend).of(PHONE).isEmpty());
        assertEquals(39.9087, PhonePlaces.of(backend).of(PHONE).get(0).latitude, 1e-9);
        assertNoScreenOpened();
    }
}
