/*
 * Shows the activity_test layout in an activity whose window may appear over the lock screen,
 * because FLAG_SHOW_WHEN_LOCKED is added before the content is set.
 */
package onecity.onecity.com.onecity.receiver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import onecity.onecity.com.onecity.R;

public class Test extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_test);
    }
}
