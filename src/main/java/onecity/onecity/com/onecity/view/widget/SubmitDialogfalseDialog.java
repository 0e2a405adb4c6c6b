/*
 * Dialog in the tip_dialog style that shows the dialog_showsubmitfalse layout. On creation it
 * finds the image view with id submitsucess and keeps it in ivAnim.
 */
package onecity.onecity.com.onecity.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import onecity.onecity.com.onecity.R;

public class SubmitDialogfalseDialog extends Dialog {

    ImageView ivAnim;
    String mTitle;
    TextView tvTitle;

    public SubmitDialogfalseDialog(Context context) {
        super(context, R.style.tip_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_showsubmitfalse);
        ivAnim = (ImageView)findViewById(R.id.submitsucess);
    }
}
