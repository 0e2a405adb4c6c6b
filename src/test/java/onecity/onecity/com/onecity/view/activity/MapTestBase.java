package onecity.onecity.com.onecity.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.OnGeoFenceListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import backend.Cards;
import backend.OneCityBackend;
import backend.Store;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.TestSupport;
import onecity.onecity.com.onecity.model.bean.BaseCallMessage;
import onecity.onecity.com.onecity.server.OneCityHttp;
import onecity.onecity.com.onecity.view.widget.ArcMenu;
import onecity.onecity.com.onecity.view.widget.LostPopActivity;
import onecity.onecity.com.onecity.view.widget.cal.CalDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the map and tracking tests share: a new process and backend per test, login, the screens the app opens, the
 * services it starts, and a look at the map stand-in.
 */
abstract class MapTestBase {

    static final String PHONE = "13812345678";
    static final String MAC = "C0FFEE000001";

    OneCityBackend backend;
    Cards cards;
    final List<ServiceController<? extends Service>> services = new ArrayList<>();
    final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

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

    static void setStatic(Class<?> owner, String field, Object value) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    MainMapActivity logIn() {
        return logIn(PHONE);
    }

    MainMapActivity logIn(String phone) {
        LoginActivity login = show(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_et_phonenumber)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("secret1");
        login.findViewById(R.id.login_btn_login).performClick();
        Intent next = nextScreen();
        assertEquals(MainMapActivity.class.getName(), next.getComponent().getClassName());
        return show(MainMapActivity.class, next);
    }

    /** The avatar the user set earlier (PersonActivity), sent as the app sends it. */
    void uploadAvatar(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        ImageIO.write(image, "jpg", file);
        String answer = new OneCityHttp(RuntimeEnvironment.getApplication()).uploadAvator(
                "https://service.example/unify-api/uploadUserLogo", PHONE, Store.md5("secret1"), file.getPath());
        assertEquals("0", new JSONObject(answer).getString("result"));
    }

    void grantLocation(Activity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Screens the app finished go through their stop, as the system takes them down. */
    void settle() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** The next screen the app opens, past the system's permission requests. */
    Intent nextScreen() {
        Intent next;
        do {
            next = TestSupport.nextStartedActivity(10000);
            assertNotNull("a screen", next);
        } while (next.getComponent() == null);
        settle();
        return next;
    }

    /** The next activity the app starts with this action. */
    static Intent nextActivity(String action) {
        Intent next;
        do {
            next = TestSupport.nextStartedActivity(10000);
            assertNotNull(action, next);
        } while (!action.equals(next.getAction()));
        return next;
    }

    static void assertNoScreenOpened() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNull("no screen opened", next.getComponent());
        }
    }

    static void awaitToast(String text) {
        TestSupport.await("the toast " + text, 10000, () -> ShadowToast.showedToast(text));
    }

    /** Runs a service the app started, as the system would. */
    <T extends Service> T runService(Class<T> type) {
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

    static void awaitCards(MainMapActivity map, int count) {
        ArcMenu menu = (ArcMenu) map.findViewById(R.id.mainmap_arcmenu);
        TestSupport.await("the card list", 10000, () -> menu.getChildCount() == count + 1);
    }

    static void awaitShownAddress(Activity activity, String address) {
        TestSupport.await("the info window at " + address, 10000, () -> {
            TextView shown = (TextView) activity.findViewById(R.id.map_pop_tv_address);
            return shown != null && address.equals(shown.getText().toString());
        });
    }

    static void pickDay(CalDialog dialog, Date date) {
        // the calendar is laid out on the screen first, as the user sees it
        shadowOf(Looper.getMainLooper()).idle();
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

    static <V extends View> V findView(View root, Class<V> type) {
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

    /** The rail button of the map: the trace entity is added, then the fence screen opens. */
    ElectricFenceActivity openFence(MainMapActivity map) {
        map.findViewById(R.id.mainmap_btn_rail).performClick();
        Intent next = nextScreen();
        assertEquals(ElectricFenceActivity.class.getName(), next.getComponent().getClassName());
        ElectricFenceActivity fence = show(ElectricFenceActivity.class, next);
        TestSupport.await("the location", 10000, () -> Math.abs(mapTarget(fence, R.id.ele_fence_mapview).latitude - 39.9087) < 1e-6);
        return fence;
    }

    ElecRailActivity openRail(MainMapActivity map) {
        awaitCards(map, 1);
        map.findViewById(R.id.mainmap_btn_rail).performClick();
        Intent next = nextScreen();
        assertEquals(ElecRailActivity.class.getName(), next.getComponent().getClassName());
        ElecRailActivity rail = show(ElecRailActivity.class, next);
        TestSupport.await("the stations near the user", 10000, () -> !stations(baiduMap(rail, R.id.elec_rail_mapview)).isEmpty());
        return rail;
    }

    LostPopActivity awaitLostWarning() {
        Intent warning = nextScreen();
        assertEquals(LostPopActivity.class.getName(), warning.getComponent().getClassName());
        return show(LostPopActivity.class, warning);
    }

    /** A finger tap on the map just above the point (where a marker's icon sits). */
    static void tap(MapView view, LatLng at) {
        Point p = (Point) call(view.getMap().getProjection(), "toScreenLocation", at);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
    }

    static BaiduMap baiduMap(Activity activity, int mapView) {
        return ((MapView) activity.findViewById(mapView)).getMap();
    }

    /** Where the map is centred (the map stand-in keeps its status). */
    static LatLng mapTarget(Activity activity) {
        return mapTarget(activity, R.id.bmapView);
    }

    static LatLng mapTarget(Activity activity, int mapView) {
        return baiduMap(activity, mapView).getMapStatus().target;
    }

    /** The options of the overlays on the map (markers, circles, polygons, lines), in drawing order. */
    static List<OverlayOptions> overlays(BaiduMap map) {
        List<OverlayOptions> options = new ArrayList<>();
        for (Object overlay : (List<?>) call(map, "overlaysInDrawOrder")) {
            options.add((OverlayOptions) get(overlay, Overlay.class, "options"));
        }
        return options;
    }

    static List<Marker> markers(BaiduMap map) {
        List<Marker> markers = new ArrayList<>();
        for (Object overlay : (List<?>) call(map, "overlaysInDrawOrder")) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** The base-station markers on the map (the user's own place is drawn above them). */
    static List<Marker> stations(BaiduMap map) {
        List<Marker> stations = new ArrayList<>();
        for (Marker marker : markers(map)) {
            if ((int) call(marker, "zIndex") == 8) {
                stations.add(marker);
            }
        }
        return stations;
    }

    static void assertMarkerNear(BaiduMap map, double latitude, double longitude) {
        for (Marker marker : markers(map)) {
            if (Math.abs(marker.getPosition().latitude - latitude) < 0.001
                    && Math.abs(marker.getPosition().longitude - longitude) < 0.001) {
                return;
            }
        }
        throw new AssertionError("no marker near " + latitude + "," + longitude);
    }

    static int count(List<OverlayOptions> options, Class<?> kind) {
        int n = 0;
        for (OverlayOptions option : options) {
            n += kind.isInstance(option) ? 1 : 0;
        }
        return n;
    }

    /** Calls a method of a stand-in that the SDK keeps to itself. */
    static Object call(Object target, String method, Object... args) {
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

    static Object get(Object target, Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
}
