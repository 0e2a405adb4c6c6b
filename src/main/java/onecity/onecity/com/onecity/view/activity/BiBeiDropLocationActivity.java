/*
 * Shows only the bibeidroplocation layout, because init binds no views and registers no listeners.
 */
package onecity.onecity.com.onecity.view.activity;

import android.view.View;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;

public class BiBeiDropLocationActivity extends BaseActivity {

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.bibeidroplocation_activity,null);
    }

    @Override
    protected void init() {
    }
}
