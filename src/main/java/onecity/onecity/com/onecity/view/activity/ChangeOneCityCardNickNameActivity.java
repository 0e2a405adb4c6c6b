/*
 * Edits the nickname of one device, identified by the MAC and type passed in the intent. save()
 * trims the input, rejects an empty name, builds a query string and sends it through
 * APIUtils.updateDevice after registering this activity as the UpdateDevice listener. update()
 * reports the outcome as a toast on the UI thread, and the delete icon clears the field.
 */
package onecity.onecity.com.onecity.view.activity;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.view.widget.HeadBar;

/**
 * 卡名称-修改
 */

public class ChangeOneCityCardNickNameActivity extends BaseActivity implements View.OnClickListener, HeadBar.HeadHasSaveListener, APIUtils.UpdateDevice, HeadBar.HeadBarBackListener {

    HeadBar head;   //头部信息
    ImageView ivDelete; //删除
    EditText etNickName; //输入框

    String nickName;
    String mac_address;
    int type;

    @Override
    protected void init() {
        // The three extras are read with the key constants declared at the end of the class.
        nickName = getIntent().getStringExtra(NICKNAME);
        mac_address = getIntent().getStringExtra(MAC);
        // A missing type extra becomes 0, which is then sent as is.
        type = getIntent().getIntExtra(TYPE,0);
        Log.i("change","type"+type);
        initView();
        initEvent();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.changeonecitynickname_activity, null);
    }

    private void initView() {
        head = (HeadBar) findViewById(R.id.changebibeinickname_head);
        etNickName = (EditText) findViewById(R.id.changebibeinickname_et_nickname);
        ivDelete = (ImageView) findViewById(R.id.changebibeinickname_iv_delete);
        etNickName.setText(nickName);

    }

    private void initEvent() {

        ivDelete.setOnClickListener(this);
        head.setHasSaveListener(this);
        head.setBackListenr(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.changebibeinickname_iv_delete: //删除
                deleteFun();
                break;
        }
    }

    private void deleteFun() {
        etNickName.setText("");
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void save() {
        try {
            nickName = etNickName.getText().toString().trim();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "不支持的昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(nickName)) {
            // Example: mac "M1", type 2, nickname "Door" give "&mac=M1&type=2&nickname=Door". The
            // nickname is URL-encoded.
            String info= "&mac="+mac_address+"&type="+type+"&nickname="+APIUtils.getInstance(this).Encode(nickName);
            // The listener is registered before the request so that the reply reaches update() in
            // this activity.
            APIUtils.getInstance(this).setUpdateDevice(this);
            APIUtils.getInstance(this).updateDevice(info);
        } else {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void update(final boolean update, String mac) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChangeOneCityCardNickNameActivity.this, update ? "更新成功" : "更新失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void clickBack() {
        finish();
    }

    /**
     * Intent extra keys that callers use to pass the current nickname, MAC and type.
     */
    public static final String NICKNAME = "nickname";
    public static final String MAC = "mac";
    public static final String TYPE = "type";
}
