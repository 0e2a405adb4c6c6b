package onecity.onecity.com.onecity.view.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.AlarmRoutes;
import backend.Cards;
import backend.DeviceRoutes;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.mapapi.map.MapView;
import backend.OneCityBackend;
import cn.jpush.android.api.JPushInterface;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.TestSupport;
import onecity.onecity.com.onecity.model.bean.DangerMessageBean;
import onecity.onecity.com.onecity.model.test.TestsSrevice;
import onecity.onecity.com.onecity.receiver.JpReceiver;
import onecity.onecity.com.onecity.util.SaveUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alarm jobs (JOBS.md E): pushes, the alarm screen, the one-key alarm, the history, the switches and the test
 * poller, against the backend stand-in; pushes come as JPush's broadcast to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {

    private static final String PHONE = "13812345678";

    private OneCityBackend backend;
    private AlarmRoutes.Alarms alarms;
    private DeviceRoutes.Devices devices;
    private Application app;
    /** The players the app made, newest last. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // a fresh process: no alarm screen open yet
        JpReceiver.isGo = true;
        JpReceiver.getMessage = null;
        JpReceiver.mListMessage.clear();
        DangerActivity.saveActivity.clear();
        TestsSrevice.isGos = true;
        backend = OneCityBackend.start();
        alarms = AlarmRoutes.of(backend);
        devices = DeviceRoutes.of(backend);
        app = RuntimeEnvironment.getApplication();
        // The sound files are told apart by where they sit in the app's package.
        final Map<Long, String> sounds = new HashMap<>();
        for (String name : app.getAssets().list("animal")) {
            sounds.put(app.getAssets().openFd("animal/" + name).getStartOffset(), name);
        }
        assertEquals("the app's package holds its alarm sounds (src/main/assets)", 4, sounds.size());
        DataSource.setFileDescriptorTransform((fd, offset) -> "animal/" + sounds.get(offset));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 10));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device does
            players.add(shadow);
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void alarmPushWakesTheScreenAndListsTheAlarmsWithSoundAndVibration() {
        devices.add(PHONE, "d13102000011", 2, "幸福小区", "3号楼", "2层", "201");
        devices.add(PHONE, "d13105000012", 5, "幸福小区", "3号楼", "5层", "502");
        AlarmRoutes.Alarm smoke = alarms.raise("d13102000011");
        push(smoke.push());

        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Intent open = TestSupport.nextStartedActivity(1000);
        assertEquals(DangerActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<DangerActivity> controller = Robolectric.buildActivity(DangerActivity.class, open).setup();
        DangerActivity danger = controller.get();
        ListView list = (ListView) danger.findViewById(R.id.danger_list);
        assertEquals(1, list.getAdapter().getCount());
        assertRow(list, 0, "烟感报警：", "幸福小区3号楼2层201");
        TestSupport.await("the alarm sound", 2000, () -> playing("animal/voice.mp3"));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        AlarmRoutes.Alarm gas = alarms.raise("d13105000012");
        push(gas.push());
        assertEquals("您有一条新的报警信息，请注意防范!", TestSupport.nextToast(1000));
        assertEquals(2, list.getAdapter().getCount());
        assertRow(list, 1, "燃气报警：", "幸福小区3号楼5层502");

        controller.pause().stop();
        assertFalse(players.get(players.size() - 1).isReallyPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void oneKeyAlarmIsAcknowledgedThenLocatedOnTheMap() throws Exception {
        logIn();
        bindOneKeyButton();
        AlarmRoutes.Alarm sos = alarms.raise("d13107000001");
        String pushed = sos.push();
        push(pushed);
        DangerActivity danger = Robolectric.buildActivity(DangerActivity.class, TestSupport.nextStartedActivity(1000))
                .setup().get();
        Button acknowledge = (Button) danger.findViewById(R.id.bt_out);
        assertEquals("已收到报警", acknowledge.getText().toString());
        acknowledge.performClick();

        Intent main = TestSupport.nextStartedActivity(1000);
        assertEquals(MainMapActivity.class.getName(), main.getComponent().getClassName());
        TestSupport.await("the alarm to end", 5000, sos::ended);
        MainMapActivity map = Robolectric.buildActivity(MainMapActivity.class, main).setup().get();
        MapView mapView = (MapView) map.findViewById(R.id.bmapView);
        TestSupport.await("the alarm on the map", 5000, () -> "朝阳公园南门".equals(
                SaveUtil.getInstance(app).getString("Adrs")));
        // the map centres on the alarm: the user taps its marker there
        tap(mapView, mapView.getWidth() / 2, mapView.getHeight() / 2 - 2);
        Intent callPolice = TestSupport.nextStartedActivity(1000);
        assertEquals(CallPoliceActivity.class.getName(), callPolice.getComponent().getClassName());
        CallPoliceActivity shown = Robolectric.buildActivity(CallPoliceActivity.class, callPolice).setup().get();
        assertEquals("朝阳公园南门", ((TextView) shown.findViewById(R.id.adrs)).getText().toString());
        assertEquals(new JSONObject(pushed).getString("time"),
                ((TextView) shown.findViewById(R.id.callpolicetime)).getText().toString());
    }

    @Test
    public void alarmHistoryLoadsMoreRefreshesAndOpensAOneKeyAlarm() throws Exception {
        logIn();
        bindOneKeyButton();
        devices.add(PHONE, "d13102000011", 2, "幸福小区", "3号楼", "2层", "201");
        alarms.raise("d13107000001");
        for (int i = 0; i < 21; i++) {
            alarms.raise("d13102000011");
        }
        DangerHistoryActivity history = Robolectric.buildActivity(DangerHistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) history.findViewById(R.id.swipeToLoadLayout);
        TestSupport.await("the first page", 5000, () -> rows(list) == 20);
        assertEquals("刷新成功!", TestSupport.nextToast(1000));
        assertEquals("幸福小区3号楼2层201", text(list, 0, R.id.history_address));
        assertEquals("烟感", text(list, 0, R.id.historydangershebeitype));

        swipe.setLoadingMore(true); // what pulling up at the end of the list does
        TestSupport.await("the second page", 5000, () -> rows(list) == 22);
        assertEquals("一键报警", text(list, 21, R.id.historydangershebeitype));
        list.performItemClick(list.getAdapter().getView(21, null, list), 21, 21);
        Intent callPolice = TestSupport.nextStartedActivity(1000);
        assertEquals(CallPoliceActivity.class.getName(), callPolice.getComponent().getClassName());
        CallPoliceActivity shown = Robolectric.buildActivity(CallPoliceActivity.class, callPolice).setup().get();
        assertEquals("朝阳公园南门", ((TextView) shown.findViewById(R.id.adrs)).getText().toString());

        swipe.setLoadingMore(true);
        assertEquals("没有更多数据哒～", TestSupport.nextToast(5000));
        swipe.setRefreshing(true); // pulling down at the top
        assertEquals("刷新成功!", TestSupport.nextToast(5000));
        assertEquals(20, rows(list));
    }

    @Test
    public void switchesTurnTheAlarmSoundAndVibrationOff() {
        SettingAndHelp settings = Robolectric.buildActivity(SettingAndHelp.class).setup().get();
        settings.findViewById(R.id.setting_and_help_rl_comoon_message).performClick();
        Intent next = TestSupport.nextStartedActivity(1000);
        ControlMessageActivity control = Robolectric.buildActivity(ControlMessageActivity.class, next).setup().get();
        ToggleButton voice = (ToggleButton) control.findViewById(R.id.btvoice);
        ToggleButton vibration = (ToggleButton) control.findViewById(R.id.bt_vibrator);
        assertTrue(voice.isChecked() && vibration.isChecked());
        voice.performClick();
        vibration.performClick();
        control.findViewById(R.id.headbar_back).performClick();
        assertTrue(control.isFinishing());

        devices.add(PHONE, "d13102000011", 2, "幸福小区", "3号楼", "2层", "201");
        push(alarms.raise("d13102000011").push());
        Robolectric.buildActivity(DangerActivity.class, TestSupport.nextStartedActivity(1000)).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(players.get(players.size() - 1).isReallyPlaying());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        ControlMessageActivity again = Robolectric.buildActivity(ControlMessageActivity.class).setup().get();
        assertFalse(((ToggleButton) again.findViewById(R.id.btvoice)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.bt_vibrator)).isChecked());
    }

    @Test
    public void testAlarmPollerStartedWithTheMapRaisesTheTestDevicesAlarms() throws Exception {
        Intent home = logIn();
        Cards cards = Cards.of(backend);
        cards.add(PHONE, "d131010000ab", Cards.TRACE, "烟感测试");
        long first = System.currentTimeMillis() - 600000;
        cards.report("d131010000ab", 39.8363, 116.6587, "北京市通州区X015(张台路)", first);
        ActivityController<MainMapActivity> map = Robolectric.buildActivity(MainMapActivity.class, home).setup();
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!TestsSrevice.class.getName().equals(start.getComponent().getClassName()));
        ServiceController<TestsSrevice> poller = Robolectric.buildService(TestsSrevice.class, start).create()
                .startCommand(0, 1);
        // the first poll takes the device's last event as one already seen
        SharedPreferences seen = app.getSharedPreferences("alerts", Context.MODE_PRIVATE);
        TestSupport.await("the first poll", 5000, () -> seen.getLong("createtime", 0) == first);

        cards.report("d131010000ab", 39.8363, 116.6587, "北京市通州区X015(张台路)", first + 60000);
        Intent open = nextPoll();
        assertEquals(DangerActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<DangerActivity> danger = Robolectric.buildActivity(DangerActivity.class, open).setup();
        assertRow((ListView) danger.get().findViewById(R.id.danger_list), 0, "烟感报警：", "y北京市通州区X015(张台路)");
        map.pause().stop(); // under the alarm screen

        cards.report("d131010000ab", 39.8363, 116.6587, "北京市通州区X015(张台路)", first + 120000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("您有一条新的报警信息，请注意防范!", TestSupport.nextToast(5000));

        danger.pause().stop().destroy();
        cards.report("d131010000ab", 39.8363, 116.6587, "北京市通州区X015(张台路)", first + 180000);
        open = nextPoll();
        assertEquals(DangerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("d131010000ab", ((DangerMessageBean) open.getSerializableExtra("mes")).getMac());
        poller.destroy();
    }

    /** A second passes and the poller asks again; returns the screen it opens. */
    private Intent nextPoll() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return TestSupport.nextStartedActivity(5000);
    }

    @Test
    public void anActiveAlarmOpensTheAlarmScreenAndAClearedOneTheClearScreen() {
        devices.add(PHONE, "d13121000001", 21, "幸福小区", "配电房", "", "");
        devices.add(PHONE, "d13121000002", 21, "幸福小区", "厨房", "", "");
        AlarmRoutes.Alarm leak = alarms.raise("d13121000001", "漏电告警");
        push(leak.push());
        Intent open = TestSupport.nextStartedActivity(1000);
        assertEquals(DangerActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<DangerActivity> danger = Robolectric.buildActivity(DangerActivity.class, open).setup();
        assertRow((ListView) danger.get().findViewById(R.id.danger_list), 0, "漏电报警：", "幸福小区配电房");
        danger.pause().stop().destroy();

        alarms.clear("d13121000001");
        push(leak.push());
        Intent cleared = TestSupport.nextStartedActivity(1000);
        assertEquals(ClearDangerActivity.class.getName(), cleared.getComponent().getClassName());
        ClearDangerActivity clear = Robolectric.buildActivity(ClearDangerActivity.class, cleared).setup().get();
        assertEquals("漏电报警", ((TextView) clear.findViewById(R.id.clear_tv_type)).getText().toString());
        assertEquals("幸福小区配电房", ((TextView) clear.findViewById(R.id.clear_tv_address)).getText().toString());
        clear.findViewById(R.id.cleardanger_bt).performClick();
        assertTrue(clear.isFinishing());

        AlarmRoutes.Alarm heat = alarms.raise("d13121000002", "温度告警");
        alarms.clear("d13121000002");
        push(heat.push());
        clear = Robolectric.buildActivity(ClearDangerActivity.class, TestSupport.nextStartedActivity(1000)).setup().get();
        assertEquals("温度报警", ((TextView) clear.findViewById(R.id.clear_tv_type)).getText().toString());
    }

    @Test
    public void theAlarmTypeChoosesTheSound() {
        String[][] typeAndSound = {{"13", "110.mp3"}, {"7", "voice.mp3"}, {"5", "fir.mp3"}, {"21", "elctr.mp3"},
                {"22", "elctr.mp3"}, {"2", "voice.mp3"}};
        for (String[] expected : typeAndSound) {
            devices.add(PHONE, "d131" + expected[0], Integer.parseInt(expected[0]), "幸福小区", "", "", "");
            push(alarms.raise("d131" + expected[0]).push());
            ActivityController<DangerActivity> danger = Robolectric.buildActivity(DangerActivity.class,
                    TestSupport.nextStartedActivity(1000)).setup();
            TestSupport.await("the sound of type " + expected[0], 2000, () -> playing("animal/" + expected[1]));
            danger.pause().stop().destroy();
        }
    }

    @Test
    public void historyNeedsTheLoginAndTellsWhenThereWereNoAlarms() throws Exception {
        SaveUtil.getInstance(app).putString("userName", PHONE); // registered, never logged in: no token
        Robolectric.buildActivity(DangerHistoryActivity.class).setup();
        assertEquals("权限验证失败,您的账号在其它设备登录，请重新登录！", TestSupport.nextToast(5000));

        logIn();
        devices.add("13900000000", "d13102000099", 2, "别人家", "", "", "");
        alarms.raise("d13102000099");
        DangerHistoryActivity history = Robolectric.buildActivity(DangerHistoryActivity.class).setup().get();
        assertEquals("目前未发生报警事件～", TestSupport.nextToast(5000));
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_historypoliceinfo).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.swipeToLoadLayout).getVisibility());
    }

    /** The user's one-key alarm button, bound earlier where it hangs. */
    private void bindOneKeyButton() {
        DeviceRoutes.Device button = devices.add(PHONE, "d13107000001", AlarmRoutes.ONE_KEY, "朝阳公园", "南门", "", "");
        button.lat = 39.94;
        button.lng = 116.48;
    }

    /** The user logs in, having granted the app what it asks for on an earlier run. */
    private Intent logIn() throws Exception {
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        backend.store.addUser(PHONE, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phonenumber)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("secret1");
        login.findViewById(R.id.login_btn_login).performClick();
        Intent home = TestSupport.nextStartedActivity(10000);
        assertEquals(MainMapActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    private static void tap(View view, int x, int y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** JPush delivers a notification with the backend's extras to the app (the host's broadcast). */
    private void push(String extras) {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        push.addCategory(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(push);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private boolean playing(String sound) {
        if (players.isEmpty()) {
            return false;
        }
        ShadowMediaPlayer player = players.get(players.size() - 1);
        return player.isReallyPlaying() && DataSource.toDataSource(sound).equals(player.getDataSource());
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void assertRow(ListView list, int position, String label, String address) {
        android.view.View row = list.getAdapter().getView(position, null, list);
        assertEquals(label, ((TextView) row.findViewById(R.id.danger_tv_device_type)).getText().toString());
        assertEquals(address, ((TextView) row.findViewById(R.id.danger_list_tv)).getText().toString());
    }
}

