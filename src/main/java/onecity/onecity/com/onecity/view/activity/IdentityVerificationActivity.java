/*
 * Identity check screen. It takes a name and an ID card number, validates both through Utils, and
 * on success opens an AuthDialog with the two values. The head-bar back and the system back key
 * both start LoginActivity and finish this screen. The activity is also registered as the APIUtils
 * auth listener and finishes when a successful auth is reported to it.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.view.widget.AuthDialog;
import onecity.onecity.com.onecity.view.widget.HeadBar;
import onecity.onecity.com.onecity.view.widget.LoadDialog;

public class IdentityVerificationActivity extends BaseActivity implements View.OnClickListener, APIUtils.DoAuthListener {
    HeadBar head;
    EditText et_name;
    EditText et_idCardNumber;
    Button btnSubmit;
    String name;
    String idCardNumber;
    LoadDialog loadDialog;

    @Override
    protected void init() {
        initView();
        initEvent();

    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.identityverificationactivity, null);
    }

    private void initEvent() {
        // Only digits and X or x are accepted, so no other character can be typed. TYPE_CLASS_TEXT
        // keeps a text keyboard so the letter is reachable.
        et_idCardNumber.setKeyListener(new NumberKeyListener() {

            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'X', 'x'};
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        et_idCardNumber.setFocusable(true);
        et_idCardNumber.requestFocus();
        btnSubmit.setOnClickListener(this);
        head.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                startActivity(new Intent(IdentityVerificationActivity.this, LoginActivity.class));
                finish();
            }


        });
        // The two-argument doAuth(boolean, String) at the end of the class is the callback this
        // registers; doAuth(String, String) is the local step that opens the dialog.
        APIUtils.getInstance(this).setDoAuthListener(IdentityVerificationActivity.this);

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(IdentityVerificationActivity.this, LoginActivity.class));
        IdentityVerificationActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.i("map", "keycode:" + keyCode + "event" + event.getAction());
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Opens the dialog and returns false in every case.
     */
    private Boolean doAuth(String name, String id) {
        showAuthDialog(name, id);
        return false;
    }

    private Boolean showAuthDialog(String name, String idnumber) {
        AuthDialog authDialog = new AuthDialog(this, name, idnumber);
        authDialog.show();
        return true;
    }

    private void initView() {
        head = (HeadBar) findViewById(R.id.identityveri_headbar);
        et_name = (EditText) findViewById(R.id.identityveri_et_name);
        et_idCardNumber = (EditText) findViewById(R.id.identityveri_et_idcard);
        btnSubmit = (Button) findViewById(R.id.identityveri_btn_submit);
        loadDialog = new LoadDialog(this, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.identityveri_btn_submit:
                doSubmit();
                break;
        }
    }

    private void doSubmit() {
        name = et_name.getText().toString().trim();
        idCardNumber = et_idCardNumber.getText().toString().trim();
        // The checks run in order: emptiness, then Utils.checkNameChese on the name, then
        // Utils.isIdCardNumber on the number. The first check that fails chooses the toast, and
        // only input that passes all three reaches doAuth.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCardNumber)) {
            if (Utils.checkNameChese(name)) {
                if (Utils.isIdCardNumber(idCardNumber)) {
                    Utils.getIdProvince(idCardNumber);
                    doAuth(name, idCardNumber);
                } else {

                    Toast.makeText(this, "您输入的身份证号码不合法", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "姓名和身份证号都不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doAuth(boolean success, String msg) {
        // Only a success closes the screen. On failure the form stays open for another try, and
        // msg is not shown.
        if (success) {
            this.finish();
        }
    }
}
