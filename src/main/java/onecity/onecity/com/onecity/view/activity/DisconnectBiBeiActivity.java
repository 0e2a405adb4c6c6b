/*
 * Unbinds a device after the user confirms with their account password. The MAC arrives as an
 * intent extra. The trimmed input is passed through Utils.getMd5String and compared with the saved
 * "userPassword". On a match, APIUtils.updateDeviceState sends the request, and the result comes
 * back through update because initEvent registered this activity as the listener. On success,
 * update clears the matching saved MAC slot, asks the server whether any device is still bound and
 * opens MainMapActivity; hasBibei then stores that answer in "has_bind".
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.view.widget.HeadBar;

/*
 *  设备解绑，需输入账户密码确认
 */

public class DisconnectBiBeiActivity extends BaseActivity implements  View.OnClickListener,
        APIUtils.UpdateState, APIUtils.HasBiBeiListener {
    /**
     * Intent extra key under which callers pass the MAC of the device to unbind; init reads it
     * before the views are set up.
     */
    public static final String MAC="mac_address";
    Button btnDisconn;
    EditText etPwd;
    HeadBar head;
    String editPwd;
    String localPwd;
    String macAddress;

    @Override
    protected void init() {
        Intent intent=getIntent();
        macAddress=intent.getStringExtra(MAC);
        initView();
        initEvent();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.disconnectactivity,null);
    }

    private void initView() {
        head = (HeadBar) findViewById(R.id.disconnect_headbar);
        etPwd = (EditText) findViewById(R.id.disconnect_et_pwd);
        btnDisconn = (Button) findViewById(R.id.disconnect_btn_disconn);

    }

    private void initEvent() {
        btnDisconn.setOnClickListener(this);
        head.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                finish();
            }
        });
        // Registered here so that the result of the updateDeviceState request started by the
        // button reaches update.
        APIUtils.getInstance(this).setUpdateStateListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.disconnect_btn_disconn:
                DisConnFun();
                break;
            default:
                break;
        }
    }
    private void DisConnFun() {
        editPwd = etPwd.getText().toString().trim();
        //判断密码是否为空
        if(!TextUtils.isEmpty(editPwd)){
            //判断现有账户的密码是否与输入的密码一致
            localPwd = SaveUtil.getInstance(this).getString("userPassword");
            // The saved password is compared against the hash of the entered text, so the saved
            // value must already be in hashed form; surrounding spaces typed by the user are
            // ignored because of the trim.
            if(localPwd.equals(Utils.getMd5String(editPwd))){

                // For a MAC of AA:BB this builds "&mac=AA:BB&type=1&interval=0".
                String strParam="&mac="+macAddress+
                        "&type=1&interval=0";
                APIUtils.getInstance(this).updateDeviceState(strParam);
            }else{
                Toast.makeText(this,"密码错误",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this,"密码不能为空",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toasts here go through runOnUiThread, so this callback may arrive on a non-UI thread.
     */
    @Override
    public void update(boolean success, String msg) {
        if (success) {
            //解绑成功后，删除MAC
            if(macAddress.equals(SaveUtil.getInstance(this).getString("mac_address_1"))){

                SaveUtil.getInstance(this).putString("mac_address_1",null);

            }else if(macAddress.equals(SaveUtil.getInstance(this).getString("mac_address_2"))){

                SaveUtil.getInstance(this).putString("mac_address_2",null);
            }
            if(SaveUtil.getInstance(this).getString("mac_address_1")==null){
                SaveUtil.getInstance(this).getString("mac_address_2");
            }
            //弹框提示解绑成功
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DisconnectBiBeiActivity.this,"解绑成功",Toast.LENGTH_SHORT).show();
                }
            });
            //读取绑定数量
            int bindSize = SaveUtil.getInstance(this).getInt("bind_size");
            //判断绑定数量等于0时
            if(bindSize==0){
                //则将has_bind置为false
                SaveUtil.getInstance(this).putBoolean("has_bind",false);
            }
            //绑定数量保存
            SaveUtil.getInstance(this).putInt("bind_size",bindSize);

            // The listener is set before the query so that the server's answer reaches hasBibei.
            APIUtils.getInstance(this).setHasBindBiBeiListener(this);
            APIUtils.getInstance(this).isBindBiBei();

            // MainMapActivity is opened right away, without waiting for hasBibei to report.
            Intent intent=new Intent(this, MainMapActivity.class);
            startActivity(intent);
        }else {
            //弹框提示解绑失败
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DisconnectBiBeiActivity.this,"解绑失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    @Override
    public void hasBibei(boolean hasBind, String deviceSn) {
        // The server's answer overwrites whatever "has_bind" value update wrote from "bind_size".
        if(hasBind){
            //绑定
            SaveUtil.getInstance(this).putBoolean("has_bind", true);
        }else{
            SaveUtil.getInstance(this).putBoolean("has_bind", false);
        }
    }
}
