/*
 * Shows the change-password layout and finishes the activity when the head bar's back button is
 * pressed.
 */
package onecity.onecity.com.onecity.view.activity;

import android.view.View;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.view.widget.HeadBar;

/**
 * 修改密码界面
 */

public class ChangePassWord_Activity extends BaseActivity {

    HeadBar head; //头部信息
    @Override
    protected void init() {
        initView();
        initEvenet();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.changepwd_activity, null);
    }

    /**
     * The back listener is attached after initView(), because head is only assigned there.
     */
    private void initEvenet() {
        head.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                finish();
            }
        });
    }
    private void initView() {
        head = (HeadBar) findViewById(R.id.changepwd_headbar);
    }
}
