/*
 * Layout that paints a filled circle as its own background, sized from the parent's exact measure
 * specs. On each measure pass it settles a square size, draws a circle in the current color into a
 * bitmap of that size, and installs the bitmap as the background.
 */
package onecity.onecity.com.onecity.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 用于制作圆形背景
 *
 */
 class CircleLinearLayout extends LinearLayout{

    private int shapeColor = Color.RED;
    private Paint mPaint;//绘制背景
    private boolean isMeasureEnd = false;
    private int mHeight ,mWidth;
    private int radius;
    public CircleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleLinearLayout(Context context) {
        this(context,null);
    }

    private void init() {
        mPaint = new Paint();
    }

    /**
     * The new color is used only when the next measure pass rebuilds the bitmap; this call does
     * not trigger a redraw.
     */
    public void setCircleColor(int color){
        shapeColor = color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 50 px is taken off each exact size. With a non-exact mode the previous width or height
        // is kept, and both start at 0.
        int size = MeasureSpec.getSize(widthMeasureSpec)-50;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec)-50;
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            mWidth = size;
        }
        if (modeHeight == MeasureSpec.EXACTLY) {
            mHeight = sizeHeight;
        }
        // Height is forced to equal the width, so the view is square. For example, exact specs of
        // 300 x 500 give a 250 x 250 view.
        if (mHeight != mWidth) {
            mHeight = mWidth;
        }
        setMeasuredDimension(mWidth, mHeight);
        isMeasureEnd = true;
        // The circle bitmap is rebuilt on every measure pass with a non-zero measured size.
        drawBackGround();
    }

    private void drawBackGround() {
        mPaint = new Paint();
        mPaint.setColor(shapeColor);
        // With a zero measured size no bitmap is made, and the old background stays.
        if (isMeasureEnd && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            // x and y are equal because height was set to width. For 250 px the circle sits at
            // (125,125) with radius 125 and touches all four edges.
            int x = mHeight / 2;
            int y = mWidth / 2;
            int endRadius = mWidth / 2;
            Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(),
                    getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawCircle(x, y, endRadius, mPaint);
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            setBackground(bd);
        }
    }

}
