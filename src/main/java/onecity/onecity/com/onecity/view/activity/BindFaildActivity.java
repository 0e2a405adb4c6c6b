/*
 * Shown after a failed bind, offering to finish or to try again. The complete button opens
 * MainMapActivity and the continue button opens CaptureActivity, and each closes this screen after
 * starting the next one. boundType turns a server-reported card state into a next step: 0 shows a
 * toast, 1 opens the object nickname screen and 2 opens the person nickname screen. It receives
 * that state only after goBind has registered this activity and requested it. init reads bind_size
 * from SaveUtil before binding the views.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.scan.activity.CaptureActivity;
import onecity.onecity.com.onecity.view.widget.HeadBar;

/**
 * 重新绑定失败的页面
 */
public class BindFaildActivity extends BaseActivity implements View.OnClickListener, APIUtils.GetBoundType {
    Button btnBindComplete;
    Button btnBindContinue;
    HeadBar head;
    Intent i;
    /**
     * Loaded from SaveUtil under "bind_size" in init.
     */
    int bindsize;//判断用户是第几次绑定

    @Override
    protected void init() {
        bindsize= SaveUtil.getInstance(this).getInt("bind_size");
        initView();
        initEvent();

    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.bindfaild_activity, null);

    }

    private void initView() {
        head = (HeadBar) findViewById(R.id.bibeifial_headbar);
        btnBindComplete = (Button) findViewById(R.id.bindfail_btn_complete);
        btnBindContinue = (Button) findViewById(R.id.bindfail_btn_continuebind);
    }

    private void initEvent() {
        btnBindComplete.setOnClickListener(this);
        btnBindContinue.setOnClickListener(this);
        head.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindfail_btn_complete:

                goMainMap();
                break;
            case R.id.bindfail_btn_continuebind:
                /**
                 * 跳转到绑定页面
                 */
                Log.i("bind_map","bindddd");
                Intent i=new Intent(BindFaildActivity.this,CaptureActivity.class);
                startActivity(i);
                // finish removes this screen from the back stack, so pressing back in the scanner
                // does not return to the failure page.
                finish();
                break;
        }
    }

    private void goBind() {
        // The listener is registered before getBoundType is called, so the reply reaches
        // boundType.
        APIUtils.getInstance(BindFaildActivity.this).setGetBoundTypeListener(BindFaildActivity.this);
        APIUtils.getInstance(BindFaildActivity.this).getBoundType();
    }

    private void goMainMap() {
        startActivity(new Intent(BindFaildActivity.this, MainMapActivity.class));
        finish();
    }


    @Override
    public void boundType(int boundType) {
        //判断要绑定的卡的状态
        if (boundType == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BindFaildActivity.this, "不能继续绑定了", Toast.LENGTH_SHORT).show();
                }
            });

        } else if (boundType == 1) {
            Intent i=new Intent(BindFaildActivity.this,BiBeiDrop_Object_Activity.class);
            //物卡
            startActivity(i);

        } else if (boundType == 2) {
            //人卡
            startActivity(new Intent(BindFaildActivity.this, BiBeiDrop_People_Activity.class));
        }
    }
}
