/*
 * Offers two ways out after a card bind fails: return to the map or scan again. Both buttons start
 * the next screen and finish this one, so it leaves the back stack.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.zxing.CommonScanActivity;

public class OneCityCardBindFial extends BaseActivity implements View.OnClickListener {

    Button btnComplete;     //完成按钮
    Button btnContinue;    //继续按钮
    /**
     * Intent extra key that init reads into cardtype.
     */
    public static final String CARDTYPE = "cardtype";
    public String cardtype;
    public static final String AVOIDLOSTCARD = "avoidlostcard";
    public static final String TRACKCARD = "trackcard";
TextView tvInfo;    //内容文本框

    @Override
    protected void init() {
        // Null when the caller passes no cardtype, as LevelMileActivity does.
        cardtype = getIntent().getStringExtra(CARDTYPE);

        initView();
        initEvent();

    }

    @Override
    public View getRootView() {
        View view = View.inflate(this, R.layout.activity_onecitycard_bind_fail, null);
        return view;
    }

    private void initEvent() {
        btnComplete.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    private void initView() {
        tvInfo = (TextView)findViewById(R.id.onecitycard_bind_fail_tv_info);
        btnComplete = (Button) findViewById(R.id.onecitycard_bind_fail_btn_complete);
        btnContinue = (Button) findViewById(R.id.onecitycard_bind_fail_btn_continue);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.onecitycard_bind_fail_btn_complete:
                startActivity(new Intent(this, MainMapActivity.class));
                finish();
                break;
            case R.id.onecitycard_bind_fail_btn_continue:
                // Scanning restarts with bind_type 4608 in the intent, and this screen is
                // finished.
                Intent intent = new Intent(this, CommonScanActivity.class);
                intent.putExtra("bind_type", 4608);
                startActivity(intent);
                finish();
                break;
        }
    }
}
