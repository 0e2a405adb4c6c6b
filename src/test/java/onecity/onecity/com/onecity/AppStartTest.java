package onecity.onecity.com.onecity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.view.activity.GuideActivity;
import onecity.onecity.com.onecity.view.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The launcher on a first run: splash, then the guide, then the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
    }

    @Test
    public void firstRunGoesFromSplashThroughGuideToLogin() {
        Robolectric.buildActivity(SpalshActivity.class).setup();

        Intent guide = TestSupport.nextStartedActivity(10000);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(SaveUtil.getInstance(RuntimeEnvironment.getApplication()).getBoolean("has_guide"));

        Activity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.guide_btn_start).performClick();

        Intent login = TestSupport.nextStartedActivity(1000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(guideActivity.isFinishing());
    }
}
