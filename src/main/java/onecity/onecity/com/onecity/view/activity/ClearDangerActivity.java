/*
 * Shows one alarm received in the intent extra "mes" as a DangerMessageBean: a device-type label,
 * the address and the time. The button and the back key both close the screen. When the activity
 * is destroyed, all of the app's JPush notifications are cleared.
 */
package onecity.onecity.com.onecity.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.model.bean.DangerMessageBean;
import onecity.onecity.com.onecity.util.SaveUtil;

/**
 * 消除报警
 */
public class ClearDangerActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mClearTvtype;
    private TextView mClearTvAddress;
    private TextView mClearTvTime;
    private Button mCleardangerBt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_danger);
        // initView reads mes directly, so the caller must supply the "mes" extra.
        DangerMessageBean mes = (DangerMessageBean) this.getIntent().getSerializableExtra("mes");
        initView(mes);
    }

    private void initView(DangerMessageBean mes) {
        mClearTvtype = (TextView) findViewById(R.id.clear_tv_type);
        mClearTvAddress = (TextView) findViewById(R.id.clear_tv_address);
        mClearTvTime = (TextView) findViewById(R.id.clear_tv_time);
        mCleardangerBt = (Button) findViewById(R.id.cleardanger_bt);
        // Maps the numeric type string to a label; an unmatched code leaves the type text as the
        // layout sets it. Codes "22" and "252" share the same hydrant label.
        String type_s = mes.getType();
            if("1".equals(type_s)){
                mClearTvtype.setText("红外设备");
            }else if("2".equals(type_s)){
                mClearTvtype.setText("烟感设备");
            }else if("5".equals(type_s)){
                //燃气探测器
                mClearTvtype.setText("燃气设备");
            }else if("6".equals(type_s)){
                //一氧化碳报警器
                mClearTvtype.setText("一氧化碳设备");
            }else if("7".equals(type_s)){
                //一键报警器
                mClearTvtype.setText("一键报警设备");
            }else if("12".equals(type_s)){
                //电气火灾监控器
                mClearTvtype.setText("电气火灾报警设备");
            }else if("13".equals(type_s)){
                mClearTvtype.setText("古玩字画报警设备");
            }else if("14".equals(type_s)){
                mClearTvtype.setText("WISE主机报警设备");
            }else if("252".equals(type_s)){
                //消防栓
                mClearTvtype.setText("消防栓报警设备");
            }else if("21".equals(type_s)){
                    //剩余电流   温感探测器
                String  type_s1 = SaveUtil.getInstance(this).getString("alarm_type");
                // For code "21", the stored "alarm_type" decides the label: an exact match with
                // the leakage string gives the leakage label, and any other value, including a
                // missing one, gives the temperature label.
                if("漏电告警".equals(type_s1)){
                    mClearTvtype.setText("漏电报警");
                }else{
                    mClearTvtype.setText("温度报警");
                }
            }else if("22".equals(type_s)){
                mClearTvtype.setText("消防栓报警设备");
            }else if("23".equals(type_s)){
                mClearTvtype.setText("液位仪报警设备");
            }else if("15".equals(type_s)){
                //温度
                mClearTvtype.setText("温感设备");
            }
        mClearTvAddress.setText(mes.getAddress());
        mClearTvTime.setText(mes.getTime());
        mCleardangerBt.setOnClickListener(this);
    }

    /**
     * Tapping the button closes the screen, which leads to onDestroy clearing the notifications.
     */
    @Override
    public void onClick(View v) {
        this.finish();
        goToMainActivity();
    }

    public void goToMainActivity() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        goToMainActivity();
    }

    /**
     * Runs on every exit path, so the status-bar alarm notifications are removed once this screen
     * closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除通知
        JPushInterface.clearAllNotifications(this);
    }
}
