package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.OneCityBackend;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.TestSupport;
import onecity.onecity.com.onecity.util.SaveUtil;

import static org.junit.Assert.assertEquals;

/**
 * Start, login and account jobs against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private OneCityBackend backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = OneCityBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void splashLogsInWithTheSavedAccount() {
        backend.store.addUser("13812345678", "secret1");
        SaveUtil prefs = SaveUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean("has_guide", true);
        prefs.putString("userName", "13812345678");
        prefs.putString("userPasswordMW", "secret1");
        Robolectric.buildActivity(onecity.onecity.com.onecity.SpalshActivity.class).setup();

        Intent next = TestSupport.nextStartedActivity(10000);
        assertEquals(MainMapActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginOpensTheMapAndSavesTheAccount() {
        backend.store.addUser("13812345678", "secret1").alias = "小王";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phonenumber)).setText("13812345678");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("secret1");
        login.findViewById(R.id.login_btn_login).performClick();

        Intent next = TestSupport.nextStartedActivity(10000);
        assertEquals(MainMapActivity.class.getName(), next.getComponent().getClassName());
        SaveUtil prefs = SaveUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("小王", prefs.getString("userNickName"));
        assertEquals("13812345678", backend.store.accountOf(prefs.getOtherString("token")));
    }
}
