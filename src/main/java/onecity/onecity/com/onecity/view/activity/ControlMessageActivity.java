/*
 * Lets the user switch alarm sound and vibration on or off. Each switch is stored in the
 * "alerts_onecity" preferences that DangerActivity reads when an alarm screen opens. init runs
 * initView before initdata, because initdata sets the toggles that initView finds. Each toggle
 * click writes its current state and commits at once, so no separate save step is needed.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ToggleButton;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class ControlMessageActivity extends BaseActivity implements HeadBar.HeadHasSaveListener, HeadBar.HeadBarBackListener, View.OnClickListener {


    private SharedPreferences mSharedPreferences;

    private HeadBar head;
    private SharedPreferences.Editor editor;
    private ToggleButton btvoice;
    private ToggleButton btVibrator;


    /**
     * Required by HeadBar.HeadBarBackListener and left empty; the back button is handled by the
     * anonymous listener registered in initEvent.
     */
    @Override
    public void clickBack() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void save() {

    }

    @Override
    protected void init() {
        initView();
        initdata();
        initEvent();
    }

    private void initdata() {
        mSharedPreferences = getSharedPreferences("alerts_onecity", Context.MODE_APPEND);
        editor = mSharedPreferences.edit();//获取编辑器
        // Both keys default to true, so on first run each toggle shows on, matching the defaults
        // DangerActivity uses.
        btvoice.setChecked(mSharedPreferences.getBoolean("voice",true));
        btVibrator.setChecked(mSharedPreferences.getBoolean("vibrator",true));
    }

    @Override
    public View getRootView() {
        return View.inflate(ControlMessageActivity.this, R.layout.activity_control_message, null);
    }

    private void initView() {
        head = (HeadBar) findViewById(R.id.commoonproblem_headbar_back);
        btvoice = (ToggleButton) findViewById(R.id.btvoice);
        btVibrator = (ToggleButton) findViewById(R.id.bt_vibrator);
        btvoice.setOnClickListener(ControlMessageActivity.this);
        btVibrator.setOnClickListener(ControlMessageActivity.this);
    }

    private void initEvent() {
        head.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                finish();
            }
        });
    }

    public void ConnectionNet() {

    }

    @Override
    public void onClick(View v) {
        // Each branch stores the toggle's checked state after the click has flipped it. For
        // example, turning sound off stores voice=false, and the next alarm screen prepares its
        // track but never starts it.
        switch (v.getId()) {
            case R.id.btvoice:
                /**
                 * 设置声音开关的状态
                 */
                if(!btvoice.isChecked()){
                    editor.putBoolean("voice",false);
                }
                if(btvoice.isChecked()){
                    editor.putBoolean("voice",true);
                }
                editor.commit();
                break;
            case R.id.bt_vibrator:
                /**
                 * 设置振动开关的状态
                 */
                if(!btVibrator.isChecked()){
                    editor.putBoolean("vibrator",false);
                }
                if(btVibrator.isChecked()){
                    editor.putBoolean("vibrator",true);
                }
                editor.commit();
        }
    }

    //	重写回退按钮响应事件
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
