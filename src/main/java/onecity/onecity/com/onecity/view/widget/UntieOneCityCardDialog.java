/*
 * Full-screen dialog that asks for the password before a card is unbound. Both the OK button and
 * the keyboard's Done action run inputPassword. It hashes the trimmed input with
 * Utils.getMd5String and compares the result with the stored "userPassword" from SaveUtil. The
 * result goes to the optional HasInputPwd callback, and a match also dismisses the dialog. The
 * window size is set in the constructor from display metrics, before onCreate runs.
 */
package onecity.onecity.com.onecity.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.Utils;

/**
 * 输入密码，解绑一城卡
 */
public class UntieOneCityCardDialog extends Dialog implements TextView.OnEditorActionListener, View.OnClickListener {
    EditText etPwd;
    ImageView ivDismiss;
    Button btnOk;
    Context mContext;
    String mac_address;
    public UntieOneCityCardDialog(Context context) {
        super(context, R.style.tip_dialog_full_screen_custom_bg_color);
        mContext = context;
        setLayoutParams(getWindow().getAttributes());
    }

    private void setLayoutParams(WindowManager.LayoutParams lp) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        View v = getWindow().getDecorView();
        Rect r = new Rect();
        v.getWindowVisibleDisplayFrame(r);
        // Height is the screen height minus twice the top of the visible frame. For example, a
        // 1920 px screen with top 60 gives 1800. Width is the full screen width.
        lp.height = dm.heightPixels - r.top*2;
        lp.width = dm.widthPixels;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.untie_onecitycard_dialog);
        initView();
        initEvent();
    }

    private void initEvent() {
        etPwd.setOnEditorActionListener(this);
        ivDismiss.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    private void initView() {
        etPwd = (EditText)findViewById(R.id.unite_onecitycard_dialog_et_pwd);
        ivDismiss = (ImageView)findViewById(R.id.untie_onecitycard_dialog_iv_dismiss);
        btnOk = (Button)findViewById(R.id.unite_onecitycard_btn_ok);
    }

    /**
     * 软键盘回车键 监听事件
     * @param textView
     * @param actionId
     * @param keyEvent
     * @return
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        Log.i("editonr","actionId:"+actionId);
        // Only Done runs the check. Returning true consumes every action, so other keyboard
        // actions do nothing.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            inputPassword();
        }
        return true;
    }

    private void inputPassword() {
        String pwd = SaveUtil.getInstance(mContext).getString("userPassword");
        // Trimming makes " abc " and "abc" hash the same.
        String et = etPwd.getText().toString().trim();

        // If no password is stored, equals receives null and returns false, so the mismatch branch
        // runs.
        if (Utils.getMd5String(et).equals(pwd)) {
            Toast.makeText(mContext,"密码正确", Toast.LENGTH_SHORT).show();
            if (hip!=null)
                hip.pwd(true);
            // The field is cleared after dismiss, so a reopened dialog starts empty. On a mismatch
            // the typed text stays in the box.
            dismiss();
            etPwd.setText("");
        } else {
            Toast.makeText(mContext,"您输入的密码不正确", Toast.LENGTH_SHORT).show();
            if (hip!=null)
                hip.pwd(false);
        }
    }
    /**
     * Optional: with no callback set, the outcome is only shown as a toast.
     */
    private HasInputPwd hip;
    public void setHip(HasInputPwd hip) {
        this.hip = hip;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.unite_onecitycard_btn_ok:
                inputPassword();
                break;
            case R.id.untie_onecitycard_dialog_iv_dismiss:
                // Closing with the icon neither calls the callback nor clears the field.
                dismiss();
                break;
        }
    }
    public interface HasInputPwd {
        void  pwd(boolean isCorrect);
    }
}
