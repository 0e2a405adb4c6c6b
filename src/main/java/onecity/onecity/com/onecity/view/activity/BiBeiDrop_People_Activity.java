/*
 * Lets the user name a person card, confirms with the server that the nickname is unused, and then
 * opens CaptureActivity to scan it. doScan trims the input, URL-encodes it through APIUtils,
 * registers a uniqueness callback and then sends checkNickName. On a unique reply it starts the
 * scanner with the nickname and a bibei_droplocation of "1", where the object screen sends "0". On
 * a taken name it shows a toast instead.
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
import onecity.onecity.com.onecity.util.scan.activity.CaptureActivity;
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class BiBeiDrop_People_Activity extends BaseActivity implements View.OnClickListener {
    EditText etNickName;
    Button btnScan;
    /**
     * Holds the trimmed nickname from the latest scan tap, which the server callback copies into
     * the scan intent.
     */
    String nickname;
    HeadBar head;
    Boolean nickNameIsUseFull = false;

    @Override
    protected void init() {
        initView();
        initEvent();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.bibei_drop_people, null);
    }

    private void initView() {
        head = (HeadBar) findViewById(R.id.bibei_drop_people_headbar);
        etNickName = (EditText) findViewById(R.id.bibei_drop_people_et_bibei_nickname);
        btnScan = (Button) findViewById(R.id.bibei_drop_people_btn_scan);
    }

    private void initEvent() {
        etNickName.setOnClickListener(this);
        btnScan.setOnClickListener(this);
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
            case R.id.bibei_drop_people_btn_scan:
                doScan();
                break;
        }
    }



    private void doScan() {
        nickname = etNickName.getText().toString().trim();//昵称
        // An empty trimmed nickname shows a toast and sends no request.
        if (!TextUtils.isEmpty(nickname)) {
            String params = "&nickname=" + APIUtils.getInstance(BiBeiDrop_People_Activity.this).Encode(nickname);
            // The callback is set before checkNickName runs, so the reply has a handler when it
            // comes back.
            APIUtils.getInstance(BiBeiDrop_People_Activity.this).setCheckUniqueNickName(new APIUtils.CheckUniqueNickName() {
                @Override
                public void uniqueName(boolean uniqueName) {
                    if (uniqueName) {
                        Intent intent = new Intent(BiBeiDrop_People_Activity.this, CaptureActivity.class);
                        intent.putExtra("bibei_nickname", nickname);
                        intent.putExtra("bibei_droplocation", "1");
                        startActivity(intent);
                    } else {
                        // The Toast is posted through runOnUiThread because the reply may be
                        // delivered off the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BiBeiDrop_People_Activity.this, "昵称已经被使用过，不能再使用", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
            APIUtils.getInstance(BiBeiDrop_People_Activity.this).checkNickName(params);
        } else {
            Toast.makeText(BiBeiDrop_People_Activity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
        }
    }


}
