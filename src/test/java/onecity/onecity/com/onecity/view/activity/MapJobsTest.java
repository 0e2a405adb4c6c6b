package onecity.onecity.com.onecity.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.onecity.onecity.greendao.OneCity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Cards;
import backend.OneCityBackend;
import backend.Store;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.TestSupport;
import onecity.onecity.com.onecity.server.OneCityHttp;
import onecity.onecity.com.onecity.util.DaoUtil;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.view.widget.ArcMenu;
import onecity.onecity.com.onecity.view.widget.ArcMenuChildView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Map and tracking jobs (JOBS.md B1-B10), from login onwards, against the backend and the Baidu stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    private static final String PHONE = "13812345678";

    private OneCityBackend backend;
    private Cards cards;
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // a new process: no EventBus subscribers, the map's first start still to come
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MainMapActivity.isOne = true;
        MainMapActivity.currentOneCityMacAddress = null;
        backend = OneCityBackend.start();
        cards = Cards.of(backend);
        backend.store.addUser(PHONE, "secret1").alias = "小王";
    }

    @After
    public void tearDown() {
        backend.stop();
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
        TestSupport.await("the avatar", 10000, () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 48);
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

    // ---- helpers

    private MainMapActivity logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phonenumber)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("secret1");
        login.findViewById(R.id.login_btn_login).performClick();
        Intent next = TestSupport.nextStartedActivity(10000);
        assertEquals(MainMapActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainMapActivity.class, next).setup().get();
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
            next = TestSupport.nextStartedActivity(5000);
            assertNotNull("a screen", next);
        } while (next.getComponent() == null);
        return next;
    }

    private static BaiduMap baiduMap(Activity activity, int mapView) {
        return ((MapView) activity.findViewById(mapView)).getMap();
    }

    /** Where the map is centred (the map stand-in keeps its status). */
    private static LatLng mapTarget(Activity activity) {
        return ((MapStatus) call(baiduMap(activity, R.id.bmapView), "status")).target;
    }

    /** The options of the overlays on the map (markers, circles, polygons, lines), in drawing order. */
    private static List<OverlayOptions> overlays(BaiduMap map) {
        List<OverlayOptions> options = new ArrayList<>();
        for (Object overlay : (List<?>) call(map, "overlaysInDrawOrder")) {
            options.add((OverlayOptions) get(overlay, Overlay.class, "options"));
        }
        return options;
    }

    private static int count(List<OverlayOptions> options, Class<?> kind) {
        int n = 0;
        for (OverlayOptions option : options) {
            n += kind.isInstance(option) ? 1 : 0;
        }
        return n;
    }

    private static Object call(Object target, String method) {
        try {
            Method m = target.getClass().getDeclaredMethod(method);
            m.setAccessible(true);
            return m.invoke(target);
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
