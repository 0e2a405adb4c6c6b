/*
 * Shows an alarm record: init() reads the address and start time saved in SaveUtil into two text
 * views, and the head bar's back button finishes the activity.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.HistoryModelMeassege;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class CallPoliceActivity extends BaseActivity implements View.OnClickListener{

    HeadBar headp;
    TextView adrs,callpolicetime;
    HistoryModelMeassege historyModelMeassege;
    Intent intent;
    @Override
    protected void init() {
        headp = (HeadBar)findViewById(R.id.callpolice_title);
        adrs = (TextView) findViewById(R.id.adrs);
        callpolicetime = (TextView) findViewById(R.id.callpolicetime);

        // Both values are read from SaveUtil under the keys "Adrs" and "strattime".
        adrs.setText(SaveUtil.getInstance(CallPoliceActivity.this).getString("Adrs"));
        callpolicetime.setText(SaveUtil.getInstance(CallPoliceActivity.this).getString("strattime"));
        initEvent();
    }
    private void initEvent() {
        headp.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                finish();
            }
        });
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_callpolice,null);
    }


    /**
     * Empty: init() registers this activity as no view's click listener.
     */
    @Override
    public void onClick(View v) {

    }

}
