/*
 * Shows the screen reached after a card is bound. On start it reads the card type from the
 * launching intent, clears the data held through the OneCityDao, saves "get_intent" as false, and
 * then finds and wires the two buttons. The complete button and the back key both open
 * MainMapActivity. The continue button opens CommonScanActivity with a bind_type extra of 4608.
 * Each of these paths finishes this activity, so it does not stay on the back stack.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.onecity.onecity.greendao.OneCityDao;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.util.DaoUtil;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.zxing.CommonScanActivity;

public class OneCityCardBindSuccess extends BaseActivity implements View.OnClickListener {

    TextView tvInfo;
    Button btnContinue,btnComplete;
    public static final String CARDTYPE = "cardtype";
    public static final String TRACKCARD = "trackcard";  //轨迹
    public static final String AVOIDLOSTCARD = "avoidlostcard";  //防丢器
    public String cardtype;


    @Override
    protected void init() {
        Intent intent = getIntent();
        // The literal key matches the CARDTYPE constant. The value is null if the launcher sent no
        // extra, and it is only logged below.
        cardtype = intent.getStringExtra("cardtype");
        //清空数据库
        OneCityDao dao = DaoUtil.getInstance(OneCityCardBindSuccess.this).getDao();
        // The DAO is cleared on every creation of this screen, before the views exist, so the data
        // is already gone by the time either button can be pressed.
        DaoUtil.getInstance(OneCityCardBindSuccess.this).clearDao(dao);
        SaveUtil.getInstance(OneCityCardBindSuccess.this).putBoolean("get_intent",false);
        initView();
        initEvent();

        DebugerUtils.debug("---------------------打印---cardtype---"+cardtype);
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_onecitycard_bind_success, null);
    }

    private void initEvent() {

        btnComplete.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    private void initView() {
        tvInfo = (TextView) findViewById(R.id.onecitycard_bind_success_tv_info);
        btnContinue = (Button) findViewById(R.id.onecitycard_bind_success_btn_continue);
        btnComplete = (Button) findViewById(R.id.onecitycard_bind_success_btn_complete);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.onecitycard_bind_success_btn_complete:
                Intent intent = new Intent(this, MainMapActivity.class);
                startActivity(intent);
                finishself();
                break;
            case R.id.onecitycard_bind_success_btn_continue:
                Intent intentcontinue = new Intent(this, CommonScanActivity.class);
                // CommonScanActivity receives 4608 under bind_type.
                intentcontinue.putExtra("bind_type", 4608);
                startActivity(intentcontinue);
                finishself();
                break;
        }
    }
    /**
     * finish() wrapper shared by both buttons and the back key.
     */
    public void finishself(){
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainMapActivity.class);
        startActivity(intent);
        finishself();
    }
}
