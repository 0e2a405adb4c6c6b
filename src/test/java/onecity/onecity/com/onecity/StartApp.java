package onecity.onecity.com.onecity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.OneCityBackend;
import onecity.onecity.com.onecity.util.SaveUtil;

/**
 * Starts the app with its backend stand-in: runs the launcher, follows each screen it opens, and prints the
 * screen it reaches. Run with: mvn -B -ntp test -Dtest=StartApp
 * With -Dstart.account=PHONE:PASSWORD the account exists on the backend and is saved in the app as an earlier
 * login leaves it, so the start logs in by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        OneCityBackend backend = OneCityBackend.start();
        try {
            String account = System.getProperty("start.account");
            if (account != null) {
                String[] phoneAndPassword = account.split(":", 2);
                backend.store.addUser(phoneAndPassword[0], phoneAndPassword[1]);
                SaveUtil prefs = SaveUtil.getInstance(RuntimeEnvironment.getApplication());
                prefs.putBoolean("has_guide", true);
                prefs.putString("userName", phoneAndPassword[0]);
                prefs.putString("userPasswordMW", phoneAndPassword[1]);
            }
            run();
        } finally {
            backend.stop();
        }
    }

    private void run() throws Exception {
        Activity screen = Robolectric.buildActivity(SpalshActivity.class).setup().get();
        Intent next;
        while ((next = TestSupport.nextStartedActivity(5000)) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("=== Screen reached: " + screen.getClass().getSimpleName() + " ===");
        print(screen.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().length() > 0 ? textView.getText().toString()
                    : textView.getHint() == null ? "" : "(" + textView.getHint() + ")";
            if (text.length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
