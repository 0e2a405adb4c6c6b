/*
 * Shows the settings and help menu and opens a separate screen for each of its five rows: common
 * problems, update check, messages, street lamps and password change. The head bar's back arrow
 * finishes the screen, and the messages row also finishes it after starting its target. While
 * started, the screen is registered on the default EventBus and logs the result of each
 * BaseCallMessage it receives. quitLoginFun runs a logout sequence that stops the fence service,
 * logs out through APIUtils and opens the login screen.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.YApplication;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.comoon.BaiDuFenceService;
import onecity.onecity.com.onecity.model.bean.BaseCallMessage;
import onecity.onecity.com.onecity.model.bean.BaseMessage;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.view.widget.HeadBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingAndHelp extends BaseActivity implements View.OnClickListener {

    HeadBar head;
    RelativeLayout rlNormalProblem;
    RelativeLayout rlChangeUpdate;
    RelativeLayout rlNormalMessage;
    RelativeLayout rlGoToLandLight;

    private SharedPreferences mSharePreferences;
    private SharedPreferences.Editor editor;
    RelativeLayout rlChangePwd;

    @Override
    protected void init() {
        initView();
        initEvent();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.settingandhelp_activity, null);
    }

    private void initView() {
        head = (HeadBar) findViewById(R.id.setting_and_help_headbar);

        rlChangeUpdate = (RelativeLayout) findViewById(R.id.setting_and_help_rl__checkupdate);
        rlNormalProblem = (RelativeLayout) findViewById(R.id.setting_and_help_rl_comoon_problem);
        rlNormalMessage = (RelativeLayout) findViewById(R.id.setting_and_help_rl_comoon_message);
        rlGoToLandLight = (RelativeLayout) findViewById(R.id.setting_and_help_rl_comoon_landlight);
        rlChangePwd = (RelativeLayout) findViewById(R.id.setting_and_help_rl_changepwd);
    }

    /**
     * 点击事件处理
     */
    private void initEvent() {

        rlNormalProblem.setOnClickListener(this);
        rlChangeUpdate.setOnClickListener(this);
        rlNormalMessage.setOnClickListener(this);
        rlGoToLandLight.setOnClickListener(this);
        rlChangePwd.setOnClickListener(this);
        head.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keep the pair balanced, so
        // onBaseMessage gets events only while the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_and_help_rl_comoon_problem:
                comoonProblemFun();
                break;
            case R.id.setting_and_help_rl__checkupdate:
                checkUpdateFun();
                break;
            case R.id.setting_and_help_rl_comoon_message:
                comoonMessageFun();
                break;
            case R.id.setting_and_help_rl_comoon_landlight:
                comoonLandLightFun();
                break;
            case R.id.setting_and_help_rl_changepwd:
                changePwdFun();
                break;
        }
    }


    private void comoonLandLightFun() {
        startActivity(new Intent(SettingAndHelp.this, StreetLampActivity.class));
    }

    private void comoonMessageFun() {
        startActivity(new Intent(SettingAndHelp.this, ControlMessageActivity.class));
        // Unlike the other rows this one also finishes the settings screen, so Back from messages
        // does not return here.
        finish();
    }

    private void comoonProblemFun() {
        startActivity(new Intent(SettingAndHelp.this, CommonProblemActivity.class));
    }

    private void checkUpdateFun() {
        startActivity(new Intent(SettingAndHelp.this, CheckUpdateActivity.class));
    }

    private void changePwdFun() {
        startActivity(new Intent(SettingAndHelp.this, ChangePassWord_Activity.class));
    }


    /**
     * Order: the stop message with code 10006 is posted first, then has_guide is set to true, the
     * server logout is sent, the fence service is stopped and the application's onTerminate runs
     * before the login screen opens.
     */
    private void quitLoginFun() {
        EventBus.getDefault().post(new BaseMessage(10006, "stopService", "stop"));
        SaveUtil.getInstance(this).putBoolean("has_guide",true);
        APIUtils.getInstance(this).logout();
         stopService(new Intent(SettingAndHelp.this,BaiDuFenceService.class));

        ((YApplication) getApplication()).onTerminate();
        startActivity(new Intent(SettingAndHelp.this, LoginActivity.class));
    }

    /**
     * Created with the no-argument constructor, so it is bound to the thread that builds the
     * activity; it casts msg.obj to String, so any message sent here must carry a String or null
     * there or the cast throws ClassCastException.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonData = (String) msg.obj;
        }
    };

    /**
     * Called by EventBus for each posted BaseCallMessage while registered; it only logs the result
     * field.
     */
    @Subscribe
    public void onBaseMessage(BaseCallMessage message) {

        Log.i("asia", "result:" + message.result);
    }
}
