/*
 * GridView that keeps a public flag, isOnMeasure. It is set true when a measure pass starts and
 * cleared when a layout pass starts, so code running inside those passes can tell which one it is
 * in.
 */
package onecity.onecity.com.onecity.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class RadioGridView extends GridView{
    public RadioGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure=true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RadioGridView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        isOnMeasure = false;
        super.onLayout(changed, left, top, right, bottom);
    }
    /**
     * False until the first onMeasure call.
     */
    public  boolean isOnMeasure;

}
