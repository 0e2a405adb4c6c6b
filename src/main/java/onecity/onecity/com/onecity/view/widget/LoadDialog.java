/*
 * Dialog that shows a title and an image rotating back and forth while something loads.
 */
package onecity.onecity.com.onecity.view.widget;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import onecity.onecity.com.onecity.R;

public class LoadDialog extends Dialog {

    ImageView ivAnim;

    TextView tvTitle;

    String mTitle ;

    /**
     * The text view is filled only once, in onCreate, so a title set after the dialog was first
     * shown is not displayed.
     */
    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public LoadDialog(Context context, String title) {
        super(context, R.style.tip_dialog);
        mTitle =title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loaddialog);
        ivAnim=(ImageView) findViewById(R.id.loaddialog_iv);
        tvTitle = (TextView) findViewById(R.id.loaddialog_text);
        tvTitle.setText(mTitle);
        initAnim();
    }

    private void initAnim() {
        ObjectAnimator animator=ObjectAnimator.ofFloat(ivAnim,"rotation",0,360);
        //旋转一次的时长
        animator.setDuration(5000);
        //旋转次数
        animator.setRepeatCount(100);
        //正转后反转
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        // With 100 repeats the rotation runs 101 times at 5 s each, about 505 s in total,
        // alternating between 0 to 360 and 360 back to 0.
        animator.start();
    }
}
