/*
 * Resets a forgotten password by phone number. The phone field is prefilled from the launching
 * intent. Before an SMS code is requested, the server is asked whether the account exists. The
 * phone, new password and code are then sent through the shared APIUtils instance. Server replies
 * arrive on listeners registered on that instance and are moved onto the UI thread with
 * runOnUiThread. A 60-second countdown blocks the code button while a code is pending, and a "200"
 * reply opens LoginActivity with the phone number.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class GetBackPassword extends BaseActivity implements View.OnClickListener, APIUtils.GetBackPwdInterface {
    HeadBar head;
    EditText etPhone;
    EditText etVcode;
    TextView tvGetVCode;
    EditText etNewPwd;
    Button btnOk;
    /**
     * Starts as the intent extra, then is overwritten from the phone field on every code request
     * and every submit; the success handler forwards whatever value it last held.
     */
    String phoneNumber;
    String vCode;
    String pwd;

    /**
     * The same extra key is used to receive the account here and to pass it on to LoginActivity,
     * so both screens agree on the name.
     */
    public static final String ACCOUNT = "onecity_account";



    @Override
    protected void init() {
        // Null when the launcher passed no account; initView checks for that before prefilling the
        // field.
        phoneNumber = getIntent().getStringExtra(ACCOUNT);
        Log.i("pwdlog", "phoneNum:" + phoneNumber);
        // initView must run first, because initEvent attaches listeners to the views it looks up.
        initView();
        initEvent();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.getbackpassword_activity, null);
    }

    private void initEvent() {
        btnOk.setOnClickListener(this);
        head.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                finish();
            }
        });
        tvGetVCode.setOnClickListener(this);
        // Makes this activity the reset-result listener on the shared APIUtils instance;
        // backPwdResult is the method that instance calls.
        APIUtils.getInstance(this).setGetBackPwdListener(GetBackPassword.this);
    }

    private void initView() {
        head = (HeadBar) findViewById(R.id.getpassword_headbar);
        etPhone = (EditText) findViewById(R.id.getbackpwd_et_phone);
        if (phoneNumber != null) {
            etPhone.setText(phoneNumber);
        }
        etVcode = (EditText) findViewById(R.id.getbackpwd_et_vcode);
        tvGetVCode = (TextView) findViewById(R.id.getbackpwd_tv_getvcode);
        etNewPwd = (EditText) findViewById(R.id.getbackpwd_et_newpwd);
        btnOk = (Button) findViewById(R.id.getbackpwd_btn_ok);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getbackpwd_tv_getvcode:
                getVCode();
                break;
            case R.id.getbackpwd_btn_ok:
                getNewPwd();
                break;
        }
    }

    private void getNewPwd() {
        // All three inputs are trimmed, so whitespace-only input counts as empty and falls into
        // the empty-field toast.
        phoneNumber = etPhone.getText().toString().trim();
        vCode = etVcode.getText().toString().trim();
        pwd = etNewPwd.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(vCode) && !TextUtils.isEmpty(pwd)) {
            // The phone format is checked only once all three fields are non-empty.
            if (Utils.isMobileNO(phoneNumber)) {
                try {
                    getPassword(phoneNumber, pwd, vCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "不是手机号码", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();

        }
    }

    private void getVCode() {
        phoneNumber = etPhone.getText().toString().trim();

        APIUtils.getInstance(this).CheckUser(phoneNumber);
        // The existence reply comes back through this listener. The phone's emptiness and format
        // are checked only inside it, after the server round trip.
        APIUtils.getInstance(this).setIsHasUser(new APIUtils.IsHasUser() {
            @Override
            public void hasUser(final boolean has) {
                // The reply may arrive off the main thread, so the toasts and the timer start are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (has) {
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                if (Utils.isMobileNO(phoneNumber)) {
                                    try {
                                        // A 60000 ms total with 1000 ms ticks shows roughly 59
                                        // down to 0 and keeps the button unclickable. The timer
                                        // starts before sendSMSCode, so a send that throws still
                                        // locks the button for the full minute.
                                        new CountDownGetVerificationCode(60000, 1000).start();
                                        APIUtils.getInstance(GetBackPassword.this).sendSMSCode(phoneNumber, 2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(GetBackPassword.this, "不是手机号码", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(GetBackPassword.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(GetBackPassword.this, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


            }
        });

    }

    private void getPassword(String phone, String password, String code) {
        APIUtils.getInstance(this).forgetPwd(phone, password, code);
    }

    @Override
    public void backPwdResult(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("pwdlog", "" + result);
                // "200" opens LoginActivity carrying phoneNumber, and this screen is not finished,
                // so it stays on the back stack. "1001" and "1050" get their own messages, and
                // every other code reaches the final branch.
                if (result.equals("200")) {
                    Toast.makeText(GetBackPassword.this, "", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(GetBackPassword.this, LoginActivity.class);
                    intent.putExtra(ACCOUNT, phoneNumber);
                    startActivity(intent);
                } else if (result.equals("1001")) {
                    Toast.makeText(GetBackPassword.this, "修改失败，用户不存在", Toast.LENGTH_SHORT).show();
                } else if (result.equals("401")) {
                    Toast.makeText(GetBackPassword.this, "", Toast.LENGTH_SHORT).show();
                } else if (result.equals("1050")) {
                    Toast.makeText(GetBackPassword.this, "同一手机号发送次数不能超过3次", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GetBackPassword.this, "", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 获取验证码倒计时
     *
     */
    public class CountDownGetVerificationCode extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountDownGetVerificationCode(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is cleared again on every tick, so the button stays disabled for the
            // whole countdown.
            tvGetVCode.setClickable(false);

            // With 42500 ms left, the division gives 42, because integer division drops the
            // remainder.
            int seconds = (int) millisUntilFinished / 1000;

            tvGetVCode.setText(seconds + "");
        }

        @Override
        public void onFinish() {
            // Making the button clickable again is what allows a new code to be requested once the
            // minute ends.
            tvGetVCode.setText("");
            tvGetVCode.setClickable(true);
        }
    }

}
