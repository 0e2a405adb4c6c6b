package onecity.onecity.com.onecity.view.widget.loadview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import onecity.onecity.com.onecity.R;

/**
 * 提交成功提示框（失败提示见 SubmitDialogfalseDialog）
 */
public class SubmitDialog extends Dialog {

    public SubmitDialog(Context context) {
        super(context, R.style.tip_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_submit_success);
    }
}
