package onecity.onecity.com.onecity.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.onecity.onecity.greendao.OneCity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.OneCityBackend;
import backend.Store;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.SpalshActivity;
import onecity.onecity.com.onecity.TestSupport;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.DaoUtil;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.imageselector.ImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, login, account and person jobs against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String PHONE = "13812345678";

    private OneCityBackend backend;
    private SaveUtil prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = OneCityBackend.start();
        prefs = SaveUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Logs in through the app's own API, as the login screen does. */
    private void logIn(String password) {
        if (backend.store.user(PHONE) == null) {
            backend.store.addUser(PHONE, password);
        }
        APIUtils.getInstance(RuntimeEnvironment.getApplication()).Login(PHONE, password);
        TestSupport.await("the token", 10000, () -> backend.store.accountOf(prefs.getOtherString("token")) != null);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String startedScreen(long timeoutMillis) {
        Intent next = TestSupport.nextStartedActivity(timeoutMillis);
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashLogsInWithTheSavedAccount() {
        backend.store.addUser(PHONE, "secret1");
        prefs.putBoolean("has_guide", true);
        prefs.putString("userName", PHONE);
        prefs.putString("userPasswordMW", "secret1");
        Robolectric.buildActivity(SpalshActivity.class).setup();

        assertEquals(MainMapActivity.class.getName(), startedScreen(10000));
    }

    @Test
    public void loginOpensTheMapAndSavesTheAccount() {
        backend.store.addUser(PHONE, "secret1").alias = "小王";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_phonenumber, PHONE);
        type(login, R.id.login_et_pwd, "secret1");
        login.findViewById(R.id.login_btn_login).performClick();

        assertEquals(MainMapActivity.class.getName(), startedScreen(10000));
        assertEquals("小王", prefs.getString("userNickName"));
        assertEquals(PHONE, backend.store.accountOf(prefs.getOtherString("token")));
        TestSupport.await("the push id", 10000, () -> backend.store.user(PHONE).registrationId != null);
    }

    @Test
    public void loginRefusesBadInputAndAnswersEachServerCode() {
        backend.store.addUser(PHONE, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[][] cases = {
                {"", "secret1", "手机号，密码不能为空"},
                {"1381234567", "secret1", "不是手机号码"},
                {"13900000000", "secret1", "账号不存在，请注册"},
                {PHONE, "secret2", "账号密码不匹配"},
                {PHONE, "123", "密码无效"},
        };
        for (String[] c : cases) {
            type(login, R.id.login_et_phonenumber, c[0]);
            type(login, R.id.login_et_pwd, c[1]);
            login.findViewById(R.id.login_btn_login).performClick();
            assertEquals(c[2], TestSupport.nextToast(10000));
        }
        assertEquals("", prefs.getOtherString("token"));
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheAccount() {
        RegisteActivity registe = Robolectric.buildActivity(RegisteActivity.class).setup().get();
        type(registe, R.id.et_phone_number, PHONE);
        registe.findViewById(R.id.btn_get_verification_code).performClick();
        TestSupport.await("the SMS code", 10000, () -> backend.store.smsCode(PHONE) != null);

        type(registe, R.id.et_phone_pwd, "secret1");
        type(registe, R.id.et_verification_code, backend.store.smsCode(PHONE));
        ((CheckBox) registe.findViewById(R.id.registe_checkbox)).setChecked(true);
        registe.findViewById(R.id.registe).performClick();

        assertEquals("注册成功", TestSupport.nextToast(10000));
        assertEquals(MainMapActivity.class.getName(), startedScreen(1000));
        assertEquals(Store.md5("secret1"), backend.store.user(PHONE).md5Pwd);
        assertEquals(Store.md5("secret1"), prefs.getString("userPassword"));
        TestSupport.await("the push id", 10000, () -> backend.store.user(PHONE).registrationId != null);
    }

    @Test
    public void registerRefusesAWrongCodeMissingTermsAndAKnownPhone() {
        RegisteActivity registe = Robolectric.buildActivity(RegisteActivity.class).setup().get();
        type(registe, R.id.et_phone_number, PHONE);
        type(registe, R.id.et_phone_pwd, "secret1");
        type(registe, R.id.et_verification_code, "000000");
        registe.findViewById(R.id.registe).performClick();
        assertEquals("请同意服务条款", TestSupport.nextToast(1000));

        ((CheckBox) registe.findViewById(R.id.registe_checkbox)).setChecked(true);
        registe.findViewById(R.id.registe).performClick();
        assertEquals("服务器异常，请稍后", TestSupport.nextToast(10000));
        assertNull(backend.store.user(PHONE));

        backend.store.addUser(PHONE, "secret1");
        registe.findViewById(R.id.btn_get_verification_code).performClick();
        TestSupport.await("the already-registered dialog", 10000, () -> ShadowDialog.getLatestDialog() != null);
        assertNull(backend.store.smsCode(PHONE));
    }

    @Test
    public void resetPasswordWithTheSmsCodeThenLogInWithIt() {
        backend.store.addUser(PHONE, "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetBackPassword.class)
                .putExtra("onecity_account", PHONE);
        GetBackPassword reset = Robolectric.buildActivity(GetBackPassword.class, intent).setup().get();
        reset.findViewById(R.id.getbackpwd_tv_getvcode).performClick();
        TestSupport.await("the SMS code", 10000, () -> backend.store.smsCode(PHONE) != null);

        type(reset, R.id.getbackpwd_et_vcode, "000000".equals(backend.store.smsCode(PHONE)) ? "111111" : "000000");
        type(reset, R.id.getbackpwd_et_newpwd, "secret2");
        reset.findViewById(R.id.getbackpwd_btn_ok).performClick();
        TestSupport.nextToast(10000);
        assertEquals(Store.md5("secret1"), backend.store.user(PHONE).md5Pwd);

        type(reset, R.id.getbackpwd_et_vcode, backend.store.smsCode(PHONE));
        reset.findViewById(R.id.getbackpwd_btn_ok).performClick();
        Intent login = TestSupport.nextStartedActivity(10000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(PHONE, login.getStringExtra("onecity_account"));
        assertEquals(Store.md5("secret2"), backend.store.user(PHONE).md5Pwd);
    }

    @Test
    public void logoutEndsTheSessionAndForgetsTheAccountAndCards() {
        logIn("secret1");
        String token = prefs.getOtherString("token");
        DaoUtil.getInstance(RuntimeEnvironment.getApplication()).getDao()
                .insert(new OneCity(null, "d131010000ab", "bike", 1, 0, 0, ""));
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.setting_and_help_btn_quitlogin).performClick();

        assertEquals(LoginActivity.class.getName(), startedScreen(1000));
        TestSupport.await("the server to end the session", 10000, () -> backend.store.accountOf(token) == null);
        TestSupport.await("the cards to be forgotten", 10000, () ->
                DaoUtil.getInstance(RuntimeEnvironment.getApplication()).getDao().count() == 0);
        assertEquals("", prefs.getString("userName"));
        assertTrue(prefs.getBoolean("has_guide"));
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingAndHelp settings = Robolectric.buildActivity(SettingAndHelp.class).setup().get();
        int[] rows = {R.id.setting_and_help_rl_comoon_problem, R.id.setting_and_help_rl__checkupdate,
                R.id.setting_and_help_rl_comoon_landlight, R.id.setting_and_help_rl_changepwd,
                R.id.setting_and_help_rl_comoon_message};
        Class<?>[] screens = {CommonProblemActivity.class, CheckUpdateActivity.class, StreetLampActivity.class,
                ChangePassWord_Activity.class, ControlMessageActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), startedScreen(1000));
        }
    }

    @Test
    public void changePasswordScreenGoesBack() {
        ChangePassWord_Activity screen = Robolectric.buildActivity(ChangePassWord_Activity.class).setup().get();
        screen.findViewById(R.id.changepwd_headbar).findViewById(R.id.headbar_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changeTheAvatarThroughThePicker() throws Exception {
        logIn("secret1");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.person_rl_avator).performClick();
        Intent picker = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());

        File photo = new File(person.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(person).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        assertEquals("上传成功", TestSupport.nextToast(10000));
        assertEquals(PHONE + ".jpg", backend.store.user(PHONE).profilePhoto);
        assertEquals(PHONE + ".jpg", prefs.getString("user_avator"));
    }

    @Test
    public void changeTheNickname() {
        logIn("secret1");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.person_rl_nickname).performClick();
        Intent intent = TestSupport.nextStartedActivity(1000);
        assertEquals(PHONE, intent.getStringExtra("nickname"));

        ChangePersonNickNameActivity rename = Robolectric.buildActivity(ChangePersonNickNameActivity.class, intent).setup().get();
        type(rename, R.id.changeperson_et_nickname, " ");
        rename.findViewById(R.id.tv_headbar_save).performClick();
        assertEquals("昵称不能为空", TestSupport.nextToast(1000));

        type(rename, R.id.changeperson_et_nickname, "老李");
        rename.findViewById(R.id.tv_headbar_save).performClick();
        assertEquals("修改成功", TestSupport.nextToast(10000));
        assertEquals("老李", backend.store.user(PHONE).alias);
        assertEquals("老李", prefs.getString("userNickName"));
    }

    @Test
    public void streetLampSwitchesOffAndOn() {
        StreetLampActivity lamp = Robolectric.buildActivity(StreetLampActivity.class).setup().get();
        android.content.SharedPreferences alerts = lamp.getSharedPreferences("alerts", 0);
        lamp.findViewById(R.id.btlandlight).performClick();
        TestSupport.await("the lamp to go off", 10000, () -> alerts.contains("landlight") && !alerts.getBoolean("landlight", true));

        lamp.findViewById(R.id.btlandlight).performClick();
        TestSupport.await("the lamp to go on", 10000, () -> alerts.getBoolean("landlight", false));
    }

    @Test
    public void helpPageLoads() {
        CommonProblemActivity help = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        WebView web = help.findViewById(R.id.web_problem);
        assertEquals("http://app.example/test/test.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheWebsite() {
        AboutOurActivity about = Robolectric.buildActivity(AboutOurActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.aboutout_version_tv)).getText().toString());
        about.findViewById(R.id.web_tv).performClick();
        Intent web = TestSupport.nextStartedActivity(1000);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity site = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertNotNull(shadowOf((WebView) site.findViewById(R.id.web_webview)).getLastLoadedUrl());
        about.findViewById(R.id.calltelphone).performClick();
        assertNull(TestSupport.nextStartedActivity(200));
    }
}
