/*
 * After a bind succeeds, offers two buttons. "Complete" opens MainMapActivity and finishes.
 * "Continue" asks the server through APIUtils whether more devices can be bound, and the answer
 * arrives in boundType. That answer either shows a refusal toast or opens the object or people
 * binding screen.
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
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class BindSuccessActivity extends BaseActivity implements View.OnClickListener,APIUtils.GetBoundType {

    Button btnBindComplete, btnBindContinue;
    HeadBar head;
    Intent i;
    int bindsize;

    @Override
    protected void init() {
          // Read from SaveUtil when the screen is set up.
          bindsize = SaveUtil.getInstance(this).getInt("bind_size");
        initView();
        initEvent();


    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.bindsuccessed_activity, null);
    }




    private void initView() {
        head = (HeadBar) findViewById(R.id.bibeisuceess_headbar);
        btnBindComplete = (Button) findViewById(R.id.bindsuccess_btn_complete);
        btnBindContinue = (Button) findViewById(R.id.bindsuccess_btn_continuebind);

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
        switch (v.getId()){
            case R.id.bindsuccess_btn_complete://绑定完成

                goMainMap();

                break;

            case R.id.bindsuccess_btn_continuebind://继续绑定

                Log.i("bind_map","bindddd");
                goBind();

                break;
        }
    }

    /**
     * 判断是否可以继续绑定
     */

    private void goBind() {
        // The request and the listener use the same shared APIUtils instance; the answer is
        // delivered to boundType.
        APIUtils.getInstance(this).getBoundType();
        APIUtils.getInstance(this).setGetBoundTypeListener(this);

    }

    private void goMainMap() {
        Intent i = new Intent(BindSuccessActivity.this, MainMapActivity.class);
        startActivity(i);
        // Finishing here keeps back navigation from the map from returning to this screen.
        finish();
    }


    @Override
    public void boundType(int fendCode) {
        // Code 0 shows a toast posted with runOnUiThread, code 1 opens the object binding screen
        // and code 2 the people binding screen; any other code does nothing. This activity is not
        // finished in any of these cases, so it stays on the back stack.
        if (fendCode == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BindSuccessActivity.this, "不能继续绑定了", Toast.LENGTH_SHORT).show();

                            }
                        });


        } else if (fendCode == 1) {//能感物体

            Intent i = new Intent(BindSuccessActivity.this, BiBeiDrop_Object_Activity.class);
            startActivity(i);


        } else if (fendCode == 2) {//能感人体

            Intent i = new Intent(BindSuccessActivity.this, BiBeiDrop_People_Activity.class);
            startActivity(i);

        }
    }
}
