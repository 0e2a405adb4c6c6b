/*
 * Edits the user's own nickname. save() trims the input, rejects an empty value and calls
 * APIUtils.NewupdateUser with the saved password and the new nickname. change(), registered with
 * both HttpUtil and APIUtils, runs on the UI thread and on success stores the nickname in SaveUtil
 * under "userNickName" and finishes; on failure it shows a toast and stays open. The delete icon,
 * the only view registered as a click listener, clears the field.
 */
package onecity.onecity.com.onecity.view.activity;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.server.HttpUtil;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.view.widget.HeadBar;

import org.json.JSONObject;

/**
 * 个人中心修改昵称页面
 */

public class ChangePersonNickNameActivity extends BaseActivity implements HttpUtil.ChangeUserListener, HeadBar.HeadHasSaveListener, HeadBar.HeadBarBackListener, View.OnClickListener, APIUtils.ChangeUserListener {

    HeadBar head;   //头部信息
    ImageView ivDelete;        //删除
    EditText etNickName;       //输入昵称
    String nickname;           // 接收昵称
    String nickName;
    /**
     * Kept as a field so change() can store the exact value that save() sent.
     */
    String etGetNickName;       //获取昵称

    @Override
    protected void init() {
        nickname = getIntent().getStringExtra(NICKNAME);
        initView();
        initEvent();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.changepersonnickname_activity, null);
    }

    private void initEvent() {
        head.setHasSaveListener(this);
        head.setBackListenr(this);
        ivDelete.setOnClickListener(this);
        // The same activity is registered as the change listener with both HttpUtil and APIUtils,
        // so either one can deliver the result to change().
        HttpUtil.getInstace(ChangePersonNickNameActivity.this).setChangeUserListener(this);
        APIUtils.getInstance(this).setChangeUserListener(this);

    }

    private void initView() {
        etNickName = (EditText) findViewById(R.id.changeperson_et_nickname);
        ivDelete = (ImageView) findViewById(R.id.changepersonnickname_iv_delete);
        head = (HeadBar) findViewById(R.id.changeperson_headbar);

        if (nickname != null && nickname != "") {
            etNickName.setText(nickname);
        }
    }

    @Override
    public void change(final boolean update) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (update) {
                    SaveUtil.getInstance(ChangePersonNickNameActivity.this).putString("userNickName", etGetNickName);
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void save() {
        etGetNickName = etNickName.getText().toString().trim();
        if (!TextUtils.isEmpty(etGetNickName)) {
            JSONObject json = new JSONObject();

            String userName = SaveUtil.getInstance(this).getString("userName");
            try {
                String userPassWord = SaveUtil.getInstance(this).getString("userPassword");
                // Only the password, the new nickname and the trailing 2 are passed; the other two
                // arguments are null.
                APIUtils.getInstance(this).NewupdateUser(userPassWord, null, etGetNickName, null,2);


            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void clickBack() {
        finish();
    }

    public static final String NICKNAME = "nickname";

    @Override
    public void onClick(View v) {
        etNickName.setText("");
    }
}
