package onecity.onecity.com.onecity;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for driving the app under Robolectric: fresh singletons per test, and waiting for the app's
 * worker threads while the main looper runs.
 */
public final class TestSupport {

    /** The app's singletons keep the first Context they see; each test starts them anew. */
    private static final String[][] SINGLETONS = {
            {"onecity.onecity.com.onecity.server.APIUtils", "apiUtils"},
            {"onecity.onecity.com.onecity.server.HttpUtil", "httpUtil"},
            {"onecity.onecity.com.onecity.server.HttpConnet", "httpUtils"},
            {"onecity.onecity.com.onecity.util.SaveUtil", "saveUtil"},
            {"onecity.onecity.com.onecity.util.VolleyNet", "volleyNet"},
            {"onecity.onecity.com.onecity.util.PoweMangerLight", "poweMangerLight"},
            {"onecity.onecity.com.onecity.util.Utils", "utils"},
            {"onecity.onecity.com.onecity.util.DaoUtil", "daoUtil"},
    };

    private static int toastsSeen;

    private TestSupport() {
    }

    public static void resetSingletons() {
        toastsSeen = 0;
        try {
            for (String[] singleton : SINGLETONS) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the app starts an activity, for at most the given time. The system's
     * permission requests are passed over.
     */
    public static Intent nextStartedActivity(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                return intent;
            }
            sleep(20);
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds; fails after the given time.
     */
    public static void await(String what, long timeoutMillis, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    /** Waits for a toast shown since the last call (or since the test began) and returns its text. */
    public static String nextToast(long timeoutMillis) {
        await("a toast", timeoutMillis, () -> ShadowToast.shownToastCount() > toastsSeen);
        toastsSeen = ShadowToast.shownToastCount();
        return ShadowToast.getTextOfLatestToast();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
