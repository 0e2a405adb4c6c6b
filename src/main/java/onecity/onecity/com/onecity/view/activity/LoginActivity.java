/*
 * Signs a user in with phone number and password, then opens the map screen. init prefills the
 * phone field from the ACCOUNT extra, binds views and listeners, and registers this activity with
 * APIUtils as the login and save-mode callback. A login click checks for a network, validates the
 * input and calls APIUtils Login while a loading dialog shows. The server's result code comes back
 * in errorCode, which closes the dialog in every branch and, on 200, stores the phone number,
 * sends follow-up requests and opens MainMapActivity. Back from the header or from the system key
 * sends the user to the home screen.
 */
package onecity.onecity.com.onecity.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.SaveModeBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.NetWorkType;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.view.widget.HeadBar;
import onecity.onecity.com.onecity.view.widget.LoadDialog;

public class LoginActivity extends BaseActivity implements View.OnClickListener, APIUtils.BeiJingLogin, APIUtils.DoSaveMode {

    HeadBar head;    //头部Bar
    EditText etPhoneNumber; //手机号
    EditText etPwd; //密码
    Button btnLogin;    //按钮登录
    TextView btnRegiste;    //按钮注册
    TextView getBackPwd;    //按钮忘记密码
    LoadDialog loadDialog;  //加载Dialog
    /**
     * Intent extra key whose value, when present, prefills the phone field.
     */
    public static final String ACCOUNT = "onecity_account";

    private TelephonyManager IMEI;


    private SharedPreferences mSharePreferences;
    private SharedPreferences.Editor editor;
     String phoneNumber;
    @Override
    @SuppressLint("WrongConstant")
    protected void init() {
        // Read before initView, which uses it to prefill the phone field; null leaves the field
        // empty.
        phoneNumber = getIntent().getStringExtra(ACCOUNT);
        Log.i("yhongm","phoneNum:"+phoneNumber);
        initView();
        initEvent();
        mSharePreferences  = getSharedPreferences("aliasname",MODE_APPEND);
        editor = mSharePreferences.edit();
    }

    @Override
    public View getRootView() {
        View view = View.inflate(this, R.layout.loginactivity, null);
        return view;
    }

    private void initView() {
        head = (HeadBar) findViewById(R.id.login_headbar);
        etPhoneNumber = (EditText) findViewById(R.id.login_et_phonenumber);
        if (phoneNumber != null) {
            etPhoneNumber.setText(phoneNumber);
        }
        etPwd = (EditText) findViewById(R.id.login_et_pwd);
        btnLogin = (Button) findViewById(R.id.login_btn_login);
        btnRegiste = (TextView) findViewById(R.id.login_btn_registe);
        getBackPwd = (TextView) findViewById(R.id.login_btn_getbackpwd);
        // Save-mode results arrive in CallBackSaveMode.
        APIUtils.getInstance(this).setSaveModeCallBack(this);

        DebugerUtils.debug("Product Model: " + android.os.Build.MODEL + "," +
                android.os.Build.VERSION.SDK + "," +
                android.os.Build.VERSION.RELEASE);

    }

    private void initEvent() {
        btnLogin.setOnClickListener(this);
        btnRegiste.setOnClickListener(this);
        getBackPwd.setOnClickListener(this);
        head.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                goDesk();

            }
        });
        // Login results arrive in errorCode; the loading dialog created next is shown by doLogin
        // and dismissed there.
        APIUtils.getInstance(this).setBeiJingLogin(this);
        loadDialog = new LoadDialog(this, "登录中");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn_getbackpwd:
                goGetBackPwdActivity();
                break;
            case R.id.login_btn_login:

                // 0 表示当前无网络连接
                if(NetWorkType.getNet(this).getNetworkType() == 0){
                    Toast.makeText(this,"请先连接网络",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    doLogin();
                }


                break;
            case R.id.login_btn_registe:
                goRegisteActivity();
                break;
        }
    }

    private void goGetBackPwdActivity() {
        Intent intent = new Intent(this,GetBackPassword.class);
        startActivity(intent);
    }

    /**
     * Starts the launcher's home screen, then calls the superclass back handling directly; calling
     * this class's onBackPressed here would loop back into goDesk.
     */
    public void goDesk() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        goDesk();
    }

    private void doLogin() {
        String phoneNum = etPhoneNumber.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        // Both fields must be non-empty after trimming, and the number must pass Utils.isMobileNO,
        // before a request is sent; the loading dialog shows only when a request actually goes
        // out.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(pwd)) {
            if (Utils.isMobileNO(phoneNum)) {
                APIUtils.getInstance(this).Login(phoneNum, pwd);
                loadDialog.show();
            } else {
                Toast.makeText(this, "不是手机号码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "手机号，密码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void doFun() {
        Intent intent = new Intent(this, MainMapActivity.class);
        startActivity(intent);
    }

    private void goRegisteActivity() {
        Intent i = new Intent(this, RegisteActivity.class);
        startActivity(i);
    }

    /*"200：登录成功
        1001：账号不存在
        401：账号密码不匹配
        1003：密码无效*/
    @Override
    public void errorCode(String result, final String phone_number, String extra) {
        // The UI work is posted with runOnUiThread, and each branch dismisses the loading dialog
        // shown by doLogin.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("asia", "result:result：result：" + result);
                if (result.equals("200")) {//登录成功
                    loadDialog.dismiss();

                    /*
                    保存当前登录手机号
                     */
                    SaveUtil.getInstance(LoginActivity.this).putString("phonenumber",phone_number);
                    // After a successful login, sendRegisionID is called with an empty string and
                    // getPhoneInfo is requested before the map opens; LoginActivity itself is not
                    // finished.
                    APIUtils.getInstance(LoginActivity.this).sendRegisionID("");
                    APIUtils.getInstance(LoginActivity.this).getPhoneInfo();
                    doFun();
                } else if (result.equals("1001")) {
                    loadDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "账号不存在，请注册", Toast.LENGTH_SHORT).show();
                } else if (result.equals("401")) {
                    loadDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "账号密码不匹配", Toast.LENGTH_SHORT).show();
                } else if (result.equals("1003")) {
                    loadDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "密码无效", Toast.LENGTH_SHORT).show();
                } else {
                    loadDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
        Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String aliasName = (String) msg.obj;

        }
    };


    @Override
    public void CallBackSaveMode(SaveModeBean bean) {
        if(bean.equals("")){
            DebugerUtils.debug("未获取数据");
        }
        // A result of 0 is logged as the phone number and version having been stored.
        if(bean.getResult() == 0){
            DebugerUtils.debug("手机号和版本号存储成功！");
        }

    }
}
