/*
 * Runs the phone-number sign-up screen: the user asks for an SMS code, types a password and the
 * code, ticks the terms box and submits. Asking for a code first checks with the server, through
 * the shared APIUtils instance, whether the number is already registered. A known number opens a
 * dialog that leads to login or password recovery; a new number starts a 60-second countdown and
 * sends the code. Submitting passes number, password and code to APIUtils, whose answer comes back
 * through registry and is handled on the UI thread. The fields phoneNum and registryPwd carry the
 * last checked or submitted values from the click handlers to those callbacks.
 */
package onecity.onecity.com.onecity.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.view.widget.HeadBar;

/**
 * Acts as its own click listener for the code button, the submit button and the eye icon, and as
 * the registration listener that APIUtils calls back.
 */
public class RegisteActivity extends BaseActivity implements View.OnClickListener, APIUtils.RegistryInterface {

    HeadBar head;
    EditText etPhoneNumber;
    EditText tvPwd;
    EditText etVerificationCode;
    TextView getVerificationCode;
    Button registe;
    ImageView eye;
    /**
     * Last number that passed the format check, set before each server call so that the callbacks,
     * the dialog and the saved profile all use it.
     */
    String phoneNum;
    CheckBox checkBox;
    /**
     * Trimmed password from the last submission, kept so the success branch of registry can store
     * its MD5 digest.
     */
    String registryPwd;

    @Override
    protected void init() {
        // Views must be bound before initEvent attaches listeners to them, or those calls would
        // run on null fields.
        initView();
        initEvent();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.registeactivity, null);
    }

    private void initEvent() {

        getVerificationCode.setOnClickListener(this);
        registe.setOnClickListener(this);
        eye.setOnClickListener(this);
        head.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                finish();
            }
        });
        // Registers this activity on the APIUtils singleton so the server's answer to Register
        // reaches registry below.
        APIUtils.getInstance(RegisteActivity.this).setRegistryListener(this);

    }

    private void initView() {
        head = (HeadBar) findViewById(R.id.registe_headbar);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        tvPwd = (EditText) findViewById(R.id.et_phone_pwd);
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        getVerificationCode = (TextView) findViewById(R.id.btn_get_verification_code);
        registe = (Button) findViewById(R.id.registe);
        eye = (ImageView) findViewById(R.id.eye);
        checkBox = (CheckBox) findViewById(R.id.registe_checkbox);
    }

    /**
     * Receives the server's result code for a Register request and posts the handling to the UI
     * thread, where toasts and startActivity are run. "200" saves the profile and opens the map
     * screen, "1002" reports that the user already exists, and any other code shows a server-error
     * toast.
     */
    @Override
    public void registry(final String result, String extra) {

        RegisteActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (result.equals("200")) {
                    // On success the phone number becomes the saved account, nickname and user
                    // name, and the password is stored as the MD5 digest of registryPwd, which
                    // createCount set before the request.
                    SaveUtil.getInstance(RegisteActivity.this).putString("phonenumber", phoneNum);
                    APIUtils.getInstance(RegisteActivity.this).sendRegisionID("");
                    Toast.makeText(RegisteActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                    SaveUtil.getInstance(RegisteActivity.this).putString("userNickName", phoneNum);
                    SaveUtil.getInstance(RegisteActivity.this).putString("userName", phoneNum);
                    SaveUtil.getInstance(RegisteActivity.this).putString("userPassword", Utils.getMd5String(registryPwd));
                    SaveUtil.getInstance(RegisteActivity.this).putString("user_avator", "icon_user01.jpg");
                    // This activity is not finished here, so Back from the map screen returns to
                    // the filled-in form.
                    startActivity(new Intent(RegisteActivity.this, MainMapActivity.class));

                } else if (result.equals("1002")) {
                    Toast.makeText(RegisteActivity.this, "用户已经存在", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RegisteActivity.this, "服务器异常，请稍后", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verification_code:
                // Code request: the trimmed number must be non-empty and pass Utils.isMobileNO
                // before any server call is made.
                String phone = etPhoneNumber.getText().toString().trim();


                if (!TextUtils.isEmpty(phone)) {
                    if (Utils.isMobileNO(phone)) {
                        try {

                            // Asks the server whether the number is registered; phoneNum is stored
                            // right after, so both outcomes of the check use this number.
                            APIUtils.getInstance(RegisteActivity.this).CheckUser(phone);
                            this.phoneNum = phone;

                            // The existence answer arrives through this listener; every UI step
                            // inside it is posted with runOnUiThread.
                            APIUtils.getInstance(RegisteActivity.this).setIsHasUser(new APIUtils.IsHasUser() {
                                @Override
                                public void hasUser(final boolean flag) {
                                    System.out.println("-----------256--------" + flag);
                                    // true means the number is registered, so no code is sent and
                                    // a dialog offers password recovery or login instead.
                                    if (flag == true) {
                                        RegisteActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                alertDialog();
                                                DebugerUtils.debug("-----------256--------");
                                            }
                                        });

                                    } else {
                                        // false means the number is free: the countdown starts and
                                        // the code request is sent; a failure there is logged and
                                        // shown as a server-error toast on the UI thread.
                                        try {
                                            sendVCode();
                                            DebugerUtils.debug("-----------263-------");

                                        } catch (Exception e) {
                                            Log.i("registry", "e:" + e.toString());
                                            RegisteActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(RegisteActivity.this, "服务器异常，请稍后", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                    }
                                }
                            });


                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    } else {
                        Toast.makeText(RegisteActivity.this, "不是手机号码", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(RegisteActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.registe:
                doRegiste();
                break;

            case R.id.eye:
                int inputType = tvPwd.getInputType();

                if (inputType == 129) {
                    tvPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eye.setImageResource(R.mipmap.closeeye);

                }

                if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    tvPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eye.setImageResource(R.mipmap.openeye);
                }
                break;

        }
    }

    /**
     * 自定义 获取验证码 计时器
     */
    public class CountDownGetVerificationCode extends CountDownTimer {

        /**
         * Takes the total duration and the tick interval in milliseconds; sendVCode passes 60000
         * and 1000.
         */
        public CountDownGetVerificationCode(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(final long millisUntilFinished) {
            RegisteActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The code button stays unclickable for the whole countdown; onFinish is what
                    // makes it clickable again.
                    getVerificationCode.setClickable(false);
                    // The cast binds before the division, so the remaining milliseconds are cut to
                    // whole seconds, e.g. 59400 ms shows "59" and 900 ms shows "0".
                    int i = (int) millisUntilFinished / 1000;
                    getVerificationCode.setText(i + "");
                }
            });

        }

        @Override
        public void onFinish() {
            RegisteActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Restores the button caption and lets the user request a new code.
                    getVerificationCode.setText("获取验证码");
                    getVerificationCode.setClickable(true);
                }
            });

        }
    }

    /**
     * 发送验证码
     */
    private void sendVCode() {
        // The timer runs 60000 ms with 1000 ms ticks, so the button counts down about 60 seconds;
        // it starts before the SMS request is made.
        new CountDownGetVerificationCode(60 * 1000, 1000).start();//获取验证码之后 开始计时
        APIUtils.getInstance(RegisteActivity.this).sendSMSCode(phoneNum, 1);

    }

    /**
     * 提示用户已经存在
     */
    private void alertDialog() {
        // Shown when the checked number is already registered; each button opens another screen
        // with phoneNum under the extra key "onecity_account" and leaves this activity running.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("改用户已经注册，请直接登陆，若忘记密码，请直接重置密码").setPositiveButton("忘记密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(RegisteActivity.this, GetBackPassword.class);
                intent.putExtra("onecity_account", phoneNum);
                startActivity(intent);

            }
        }).setNegativeButton("直接登陆", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(RegisteActivity.this, LoginActivity.class);
                intent.putExtra("onecity_account", phoneNum);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * 清理输入框
     */
    private void doRecovery() {
        tvPwd.getText().clear();
        etPhoneNumber.getText().clear();
        etVerificationCode.getText().clear();
    }


    /**
     * 注册及创建用户
     */
    private void doRegiste() {
        // Checks run in order: terms box ticked, then all three trimmed fields non-empty, then
        // phone format; the first failure shows its own toast and nothing is sent.
        if (checkBox.isChecked()) {
            String phone = etPhoneNumber.getText().toString().trim();
            String pwd = tvPwd.getText().toString().trim();
            String code = etVerificationCode.getText().toString().trim();

            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(code)) {
                if (Utils.isMobileNO(phone)) {
                    try {
                        // phoneNum is set before the request so the success branch of registry
                        // saves the number that was actually submitted.
                        this.phoneNum = phone;
                        createCount(phone, pwd, code);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(RegisteActivity.this, "您输入的不是手机号码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(RegisteActivity.this, "手机号，密码，验证码都不能为空", Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(RegisteActivity.this, "请同意服务条款", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 注册创建用户
     *
     * @param phone  手机号
     * @param pwd    密码
     * @param code   验证码
     * @throws Exception
     */
    private void createCount(String phone, String pwd, String code) throws Exception {
        /**
         * 调用接口注册用户 （能不能成功交给接口去处理）
         */

        this.registryPwd=pwd;
        // Success is decided by the server and reported later through registry; the two trailing
        // arguments are passed as empty strings.
        APIUtils.getInstance(RegisteActivity.this).Register(phone, pwd, code,
                "",
                "");
    }
}
