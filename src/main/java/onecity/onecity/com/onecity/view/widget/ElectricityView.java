/*
 * Image view that shows one of five battery-level images chosen from a percentage.
 */
package onecity.onecity.com.onecity.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import onecity.onecity.com.onecity.R;

/**
 * 电量进度条
 *
 */
public class ElectricityView extends ImageView {
    int e[] = {R.mipmap.e1, R.mipmap.e2, R.mipmap.e3, R.mipmap.e4, R.mipmap.e5};

    public ElectricityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElectricityView(Context context) {
        this(context, null);
    }

    public void setElec(int start) {
        // Each 20-point band maps to one image; for example, 45 picks index 2. Values of 0 or
        // less, or above 100, change nothing and keep the current image.
        if (start > 0 && start < 20) {
            setImg(0);
        } else if (start >= 20 && start < 40) {
            setImg(1);
        } else if (start >= 40 && start < 60) {
            setImg(2);
        } else if (start >= 60 && start < 80) {
            setImg(3);
        } else if (start >= 80 && start <= 100) {
            setImg(4);
        }
    }
    private void setImg(int index) {
        setImageResource(e[index]);
    }
}
