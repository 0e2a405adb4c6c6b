/*
 * Loading indicator that draws a fixed blue circle with a smaller centered circle inside it that
 * grows, shrinks and flashes random colors. A CountDownTimer subclass drives it. Each tick moves
 * the inner radius by one pixel, between half and all of the outer radius, picks a new color and
 * invalidates the view, and each finished round starts the next one. Sizes come from onMeasure,
 * and ticks change nothing until the first measure pass has set isMeasure.
 */
package onecity.onecity.com.onecity.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 渐变加载动画
 *
 */
public class LoadAnim extends View {

    private int centerX, centerY;
    private int circleRadius;
    private int smallCircleX, smallCircleY, smallCircleRadius, smallCircleColor;
    private int progress;
    private boolean isMeasure = false;
    Paint circlePaint, smallCirclePaint;


    /**
     * Direction flags for the inner circle: zoomIn makes progress grow and zoomOut makes it
     * shrink.
     */
    private int zoomIn = 0;//放大
    private int zoomOut = 1;//缩小
    private int currentState = zoomIn;

    private LoadTimer timer;


    public LoadAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadAnim(Context context) {
        this(context, null);
    }

    //初始化画笔
    private void init(Context context) {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#4687F2"));

        smallCirclePaint = new Paint();
        smallCirclePaint.setAntiAlias(true);
        smallCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        smallCirclePaint.setColor(Color.YELLOW);

        initLoadAnim();
    }

    /**
     * 定时器记录状态
     */
    private void initLoadAnim() {
        // A 2000 ms countdown with 100 ms ticks gives about 20 ticks per round. onFinish starts a
        // new round, so ticking runs from construction until the view is detached.
        if (timer != null) {
            timer.cancel();
        }
        timer = new LoadTimer(2000, 100);
        timer.start();


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting again on attach replaces the timer made in init. initLoadAnim cancels the old
        // timer first, so only one timer ticks at a time.
        initLoadAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the timer here ends the restart chain from onFinish and keeps ticks from
        // invalidating a detached view.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 在onMeasure进行测绘大小计算
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerY = getMeasuredHeight() / 2 ;
        centerX = getMeasuredWidth() / 2 ;
        // The radius comes from the width alone. For example, a 200 px wide view gives
        // circleRadius 100 and smallCircleRadius 50.
        circleRadius = getMeasuredWidth() / 2;
        smallCircleY = getMeasuredHeight() / 2 ;
        smallCircleRadius = circleRadius / 2;
        smallCircleX = centerX;
        isMeasure = true;
        // Each measure pass restarts the inner circle at its smallest size.
        progress = smallCircleRadius;
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 视图可见时 开始绘图
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBg(canvas);
        drawSmallCircle(canvas);
    }

    private void drawSmallCircle(Canvas canvas) {
        canvas.drawCircle(smallCircleX, smallCircleY, progress, smallCirclePaint);
    }

    private void drawBg(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
    }

    /**
     * 根据定时器进行状态 判断、系数计算 颜色获取
     */
    private class LoadTimer extends CountDownTimer {
        private int[] loadcolor = new int[]{Color.parseColor("#DA473D"), Color.parseColor("#F4B42A"),
                Color.parseColor("#1E9E5C")};

        public LoadTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        Random r = new Random();

        @Override
        public void onTick(long millisUntilFinished) {
            // One of the three colors is drawn at random on every tick, so the same color can
            // repeat.
            int index = r.nextInt(3);
            // With radii of 50 and 100 px as above, one full growth or shrink takes 50 ticks,
            // about 5 s at 100 ms per tick, so it spans more than two 2 s rounds.
            if (isMeasure && progress <= circleRadius && progress >= smallCircleRadius) {
                if (currentState == zoomIn) {
                    progress++;
                    if (progress == circleRadius) {
                        currentState = zoomOut;
                    }
                } else if (currentState == zoomOut) {
                    progress--;
                    if (progress == smallCircleRadius) {
                        currentState = zoomIn;
                    }
                }
                smallCircleColor = loadcolor[index];
                smallCirclePaint.setColor(smallCircleColor);
                invalidate();
            }

        }

        @Override
        public void onFinish() {
            // Restarting from onFinish makes the animation loop with a fresh 2 s countdown.
            initLoadAnim();
        }
    }
}
