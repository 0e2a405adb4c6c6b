/*
 * Lets the user name an object card, confirms with the server that the nickname is unused, and
 * then opens CommonScanActivity to scan it. scanBiBei trims the input and URL-encodes it through
 * APIUtils. It registers a uniqueness callback on the APIUtils instance and only then sends
 * checkNickName. The callback passes on the nickname together with a bibei_droplocation of "0".
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.view.widget.HeadBar;
import onecity.onecity.com.onecity.zxing.CommonScanActivity;

/**
 * 扫码设备进行绑定
 */
public class BiBeiDrop_Object_Activity extends BaseActivity implements View.OnClickListener {
    EditText etBiBeiNickName;
    Button btnScanBiBei;
    /**
     * Holds the trimmed nickname from the latest scan tap. The server callback reads this field
     * when it builds the scan intent.
     */
    String nickname;
    HeadBar head;

    @Override
    protected void init() {
        initView();
        initEvent();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.bibei_drop_object, null);
    }
    private void initView() {
        head=(HeadBar)findViewById(R.id.bibei_drop_object_headbar);
        etBiBeiNickName = (EditText) findViewById(R.id.bibei_drop_object_et_bibei_nickname);
        btnScanBiBei = (Button) findViewById(R.id.bibei_drop_object_btn_scan);
    }
    private void  initEvent(){
        btnScanBiBei.setOnClickListener(this);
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
            case R.id.bibei_drop_object_btn_scan:
                scanBiBei();

                break;
        }

    }

    private void scanBiBei() {
        nickname = etBiBeiNickName.getText().toString().trim();//昵称
        // A blank or whitespace-only entry trims to empty and only shows a toast, so no request is
        // sent.
        if(!TextUtils.isEmpty(nickname)){
            // The nickname is URL-encoded, so for input "my bag" the request carries "&nickname="
            // followed by the encoded form.
            String params = "&nickname=" + APIUtils.getInstance(BiBeiDrop_Object_Activity.this).Encode(nickname);
            // The callback is registered before checkNickName is called, so it is already in place
            // when the reply arrives.
            APIUtils.getInstance(BiBeiDrop_Object_Activity.this).setCheckUniqueNickName(new APIUtils.CheckUniqueNickName() {
                @Override
                public void uniqueName(boolean uniqueName) {
                    if (uniqueName) {
                        Intent intent = new Intent(BiBeiDrop_Object_Activity.this, CommonScanActivity.class);
                        intent.putExtra("bibei_nickname", nickname);
                        intent.putExtra("bibei_droplocation", "0");
                        startActivity(intent);
                    }else{
                        // The reply may come on a non-UI thread, so the Toast is posted to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BiBeiDrop_Object_Activity.this,"昵称已经被使用过，不能再使用",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
            APIUtils.getInstance(BiBeiDrop_Object_Activity.this).checkNickName(params);
        }else{
            Toast.makeText(BiBeiDrop_Object_Activity.this,"昵称不能为空",Toast.LENGTH_SHORT).show();
        }

    }
}
