/*
 * Draws a fan-out menu. Child 0 is the main button, centred horizontally with its centre 100 px
 * above the bottom edge, and the later children are items placed on two arcs around that point:
 * the first showFirstNum on the inner radius, the rest on the outer one. onMeasure ties
 * showSecondNum to the item count, and onLayout places the button and the items and then hides the
 * items. A tap on the button runs toggleMenu, which places the items again, animates each between
 * the button and its arc slot, and then flips mCurrentStatus. Tapping an item reports its
 * zero-based position to the OnMenuItemClickListener, plays a pick animation and flips the status
 * again.
 */
package onecity.onecity.com.onecity.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import onecity.onecity.com.onecity.R;

/**
 * The click listener it implements serves only the main button; layoutButton registers the menu on
 * child 0, and items get their own listeners in toggleMenu.
 */
public class ArcMenu extends ViewGroup implements View.OnClickListener {

    private static final String TAG = "ArcMenu";

    /**
     * In dp; the constructor converts it to px and derives the two radii below from the result.
     */
    private int mRadius = 180;

    /**
     * Holds the inner arc radius in px after construction; onLayout and toggleMenu copy it into
     * mRadius for every item below showFirstNum.
     */
    private int mFirstRadius = mRadius;
    /**
     * Outer arc is one third wider than the inner one: 240 dp against 180 dp.
     */
    private int mSecndRadius = mRadius + mRadius / 3;

    /**
     * 按钮的0n／0ff状态
     */
    public enum Status {
        OPEN, CLOSE
    }

    /**
     * 按钮当前的状态
     */
    private Status mCurrentStatus = Status.CLOSE;

    /**
     * 菜单布局中的占位按钮
     */
    private View mButton;

    //自定义背景色
    boolean isAlpha = false;

    /**
     * Returning false means touches are never taken away from the children here; they reach
     * whichever child is hit, the button or an item.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Removes every item but keeps child 0, the main button; counting down from the last index
     * keeps the remaining indices valid while views are removed.
     */
    public void init() {
        //清除全部点击item
        for (int i = getChildCount() - 1; i > 0; i--) {
            removeView(getChildAt(i));
        }
    }

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // mContext is assigned only after the chain to the three-argument constructor returns, so
        // it stays null when that constructor is called directly.
        mContext = context;
    }

    /**
     * 第一個顯示的view
     */
    private int showFirstNum = 5;

    /**
     * 第二個顯示的view
     */
    private int showSecondNum = 10;

    public ArcMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // dp + 转 px
        mRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mRadius,
                getResources().getDisplayMetrics());
        // With a display density of 2.0, the 180 dp default becomes 360 px, giving an inner radius
        // of 360 px and an outer radius of 360 + 120 = 480 px.
        mFirstRadius = mRadius;
        mSecndRadius = mRadius + mRadius / 3;


        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcMenu, defStyle, 0);

        mRadius = getMeasuredWidth() / 2;
        a.recycle();
    }

    Context mContext;

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    /**
     * Each child is measured with an UNSPECIFIED spec, so the button and the items take their own
     * preferred size whatever the menu's bounds are.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        // Every child after index 0 is an item, so this makes the outer arc run to the last item
        // and overwrites any value from setShowSecondNum on each measure pass. Example: 8 children
        // with showFirstNum 5 give showSecondNum 7, which leaves 2 items for the outer arc.
        showSecondNum = count - 1;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets how many items go on the inner arc; items from this index on go to the outer arc, which
     * then holds showSecondNum - showFirstNum of them.
     */
    public void setShowFirstNum(int showFirstNum) {
        Log.i("arcmenu", "firstnum:" + showFirstNum);
        this.showFirstNum = showFirstNum;
        requestLayout();
        invalidate();
    }

    /**
     * The value lasts only until the next onMeasure, which resets it to the child count minus one.
     */
    public void setShowSecondNum(int showSecondNum) {
        this.showSecondNum = showSecondNum;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are computed only when the menu's own bounds changed; a layout pass with
        // unchanged bounds leaves every child where it was.
        if (changed) {
            layoutButton();
            int count = getChildCount();
            for (int i = 0; i < count - 1; i++) {
                // i is the item index, and the item's view is child i + 1 because child 0 is the
                // main button.
                View child = getChildAt(i + 1);
                // The item is made visible for placement and set to GONE right after, so items
                // start hidden until toggleMenu shows them.
                child.setVisibility(View.VISIBLE);
                int cl = 0;
                int ct = 0;
                int cWidth = child.getMeasuredWidth();
                int cHeight = child.getMeasuredHeight();

                // This is the top-left the item would have if centred on the button's centre; the
                // arc offsets are applied to this point.
                int centrePointX = getMeasuredWidth() / 2 - cWidth / 2;
                // The 100 px matches layoutButton, so the items and the button share one centre
                // point 100 px above the bottom edge.
                int centrePointY = getMeasuredHeight() - 100 - cHeight / 2;

                // Items below showFirstNum go on the inner arc. Angles count from straight up: sin
                // gives the sideways offset and cos the upward one, so PI/2 puts an item level
                // with the button.
                if (i < showFirstNum) {
                    // mRadius serves as scratch here: every placement branch sets it to the inner
                    // or outer radius before it is used.
                    mRadius = mFirstRadius;
                    int verticalNum = showFirstNum / 2;
                    Log.i("ArcMenu", "verticalNum:" + verticalNum);

                    if (showFirstNum % 2 == 0) {
                        //偶數
                        if (i < verticalNum) {
                            // Even count: each side uses steps of (PI/2)/verticalNum, starting one
                            // step in. With showFirstNum 6, indices 0, 1 and 2 get PI/6, PI/3 and
                            // PI/2 on the left, and 3, 4 and 5 mirror them on the right.
                            int xc = verticalNum;
                            Double temp = (Math.PI / 2) / xc * (i + 1);
                            // Example: a radius of 360 px at PI/6 gives sin 0.5 and cos about
                            // 0.866, so the item sits 180 px left of and 311 px above the centre
                            // point.
                            cl = (int) (mRadius * Math.sin(temp));
                            ct = (int) (mRadius * Math.cos(temp));

                            //计算左上角位置
                            cl = centrePointX - cl;
                            // Subtracting moves the item up, because screen y grows downward.
                            ct = centrePointY - ct;
                            child.layout(cl, ct, cl + cWidth, ct + cHeight);
                            child.setVisibility(View.GONE);
                        } else if (i >= verticalNum && i < showFirstNum) {
                            Double temp = (Math.PI / 2) / verticalNum * (i - verticalNum + 1);
                            cl = (int) (mRadius * Math.sin(temp));
                            ct = (int) (mRadius * Math.cos(temp));
                            //计算左下角位置
                            cl = cl + centrePointX;
                            ct = centrePointY - ct;
                            child.layout(cl, ct, cl + cWidth, ct + cHeight);
                            child.setVisibility(View.GONE);
                        }
                    } else {
                        // Odd count: the first item sits straight up at angle 0, and each side
                        // steps by (PI/2)/verticalNum. With showFirstNum 5, verticalNum is 2, so
                        // items 0, 1 and 2 get 0, PI/4 and PI/2 on the left, and 3 and 4 get PI/4
                        // and PI/2 on the right.
                        if (i < verticalNum) {
                            Double temp = (Math.PI / 2) / verticalNum * i;
                            cl = (int) (mRadius * Math.sin(temp));
                            ct = (int) (mRadius * Math.cos(temp));

                            //计算左上角位置
                            cl = centrePointX - cl;
                            ct = centrePointY - ct;
                            child.layout(cl, ct, cl + cWidth, ct + cHeight);
                            child.setVisibility(View.GONE);
                        } else if (i == verticalNum) {
                            // The item at index verticalNum lands at PI/2: sin is 1 and cos
                            // truncates to 0, so it sits a full radius left of the centre, level
                            // with the button.
                            Double temp = Math.PI / 2;
                            cl = (int) (mRadius * Math.sin(temp));
                            ct = (int) (mRadius * Math.cos(temp));

                            //计算左上角位置
                            cl = centrePointX - cl;
                            ct = centrePointY - ct;
                            child.layout(cl, ct, cl + cWidth, ct + cHeight);
                            child.setVisibility(View.GONE);
                        } else if (i > verticalNum && i < showFirstNum) {
                            // The right side reuses the left-side angles offset by verticalNum, so
                            // index verticalNum + k mirrors index k.
                            Double temp = (Math.PI / 2) / verticalNum * (i - verticalNum);
                            cl = (int) (mRadius * Math.sin(temp));
                            ct = (int) (mRadius * Math.cos(temp));
                            //计算左下角位置
                            cl = cl + centrePointX;
                            ct = centrePointY - ct;
                            child.layout(cl, ct, cl + cWidth, ct + cHeight);
                            child.setVisibility(View.GONE);
                        }
                    }
                    Log.i("anim", "latout,cl:" + cl + "ct:" + ct);
                } else if (i >= showFirstNum && i <= showSecondNum) {
                    // Outer arc: mostnum is the number of items on it, and secondIndex counts from
                    // 0 at its first item.
                    int mostnum = showSecondNum - showFirstNum;
                    int verticalNum = mostnum / 2;
                    Log.i("ArcMenu", "vertical2Num:" + verticalNum);
                    int secondIndex = i - showFirstNum;
                    Log.i("ArcMenu", "secondIndex:" + secondIndex + ",i:" + i);
                    mRadius = mSecndRadius;
                    if (mostnum % 2 == 0) {
                        // secondIndex is an integer, so comparing it with verticalNum - 0.5 splits
                        // it exactly into below and at-or-above verticalNum, and one of the two
                        // branches always runs. With mostnum 4 (verticalNum 2), indices 0 and 1 go
                        // left at PI/4 and PI/2, and 2 and 3 go right at PI/4 and PI/2.
                        if (secondIndex < verticalNum - 0.5) {
                            // Adding one skips angle 0, the same way the inner arc's even case
                            // starts one step in.
                            secondIndex++;

                            Double temp = (Math.PI / 2) / verticalNum * (secondIndex);
                            cl = (int) (mRadius * Math.sin(temp));
                            ct = (int) (mRadius * Math.cos(temp));

                            //计算左上角位置
                            cl = centrePointX - cl;
                            ct = centrePointY - ct;
                            child.layout(cl, ct, cl + cWidth, ct + cHeight);
                            child.setVisibility(View.GONE);
                        } else if (secondIndex > verticalNum - 0.5) {
                            secondIndex++;
                            Double temp = (Math.PI / 2) / verticalNum * (secondIndex - verticalNum);
                            cl = (int) (mRadius * Math.sin(temp));
                            ct = (int) (mRadius * Math.cos(temp));
                            //计算左下角位置
                            cl = cl + centrePointX;
                            ct = centrePointY - ct;
                            child.layout(cl, ct, cl + cWidth, ct + cHeight);
                            child.setVisibility(View.GONE);
                        }
                    } else {
                        if (secondIndex < verticalNum) {
                            // Left side from straight up, in steps of (PI/2) over the unreduced
                            // verticalNum, so only the middle item sits at PI/2.
                            verticalNum = verticalNum - 1;
                            // verticalNum is declared inside the loop body, so this decrement
                            // affects only the current item.
                            Double temp = (Math.PI / 2) / (verticalNum + 1) * secondIndex;
                            cl = (int) (mRadius * Math.sin(temp));
                            ct = (int) (mRadius * Math.cos(temp));

                            //计算左上角位置
                            cl = centrePointX - cl;
                            ct = centrePointY - ct;
                            child.layout(cl, ct, cl + cWidth, ct + cHeight);
                            child.setVisibility(View.GONE);
                        } else if (secondIndex == verticalNum) {
                            Double temp = Math.PI / 2;
                            cl = (int) (mRadius * Math.sin(temp));
                            ct = (int) (mRadius * Math.cos(temp));

                            //计算左上角位置
                            cl = centrePointX - cl;
                            ct = centrePointY - ct;
                            child.layout(cl, ct, cl + cWidth, ct + cHeight);
                            child.setVisibility(View.GONE);
                        } else if (secondIndex > verticalNum) {
                            // With mostnum 5, verticalNum is 2, so indices 3 and 4 land at PI/4
                            // and PI/2 on the right, mirroring indices 1 and 2 on the left.
                            Double temp = (Math.PI / 2) / verticalNum * (secondIndex - verticalNum);
                            cl = (int) (mRadius * Math.sin(temp));
                            ct = (int) (mRadius * Math.cos(temp));
                            //计算左下角位置
                            cl = cl + centrePointX;
                            ct = centrePointY - ct;
                            child.layout(cl, ct, cl + cWidth, ct + cHeight);
                            child.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only this one-argument overload asks for a new layout after adding a child.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        requestLayout();
    }

    /**
     * Holds child 0 as of the last layoutButton call.
     */
    View cButton;

    /**
     * 定位主按钮
     */
    private void layoutButton() {
        // Needs at least one child: with none, getChildAt returns null and the listener call below
        // throws.
        cButton = getChildAt(0);
        cButton.setOnClickListener(this);

        int l = 0;
        int t = 0;
        int width = cButton.getMeasuredWidth();
        int height = cButton.getMeasuredHeight();
        // Example: a 1080 x 1920 menu with a 120 x 120 button gives l = 540 - 60 = 480 and t =
        // 1920 - 100 - 60 = 1760, so the button's centre is at (540, 1820).
        l = getMeasuredWidth() / 2 - width / 2;
        t = getMeasuredHeight() - 100 - height / 2;

        cButton.layout(l, t, l + width, t + height);
        Log.i("anim", "l:" + l + ",t:" + t);

    }

    @Override
    public void onClick(View v) {
        // Child 0 is cached on the first tap. The button spins once over 300 ms while the items
        // toggle with 500 ms animations, and any exception from the toggle is logged rather than
        // thrown.
        if (mButton == null) mButton = getChildAt(0);
        rotateView(mButton, 0f, 360f, 300);
        try {
            toggleMenu(500);

        } catch (Exception e) {
            Log.i("yhongm", "yhongm arcmenu:" + e.toString());
        }
    }

    /**
     * 按钮的点击旋转事件
     */
    public static void rotateView(View view, float start, float end, int duration) {
        // The pivot is the view's centre, and fill-after keeps the final angle, which for 0 to 360
        // looks the same as the start.
        RotateAnimation anim = new RotateAnimation(start, end, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setFillAfter(true);

        view.startAnimation(anim);
    }

    /**
     * 展开收缩
     */
    public void toggleMenu(final int duration) {
        // 为menuItem添加平移动画和透明度动画
        int count = getChildCount();

        // 判断alpha值
        int ala = Color.parseColor("#66111111");
        // The status is read here and flipped only at the end of the method, so every check below
        // sees the state before the toggle: CLOSE means the menu is opening and OPEN means it is
        // closing. Opening shows the tint parsed into ala, and closing clears the background.
        if (mCurrentStatus == Status.CLOSE) {
            setBackgroundColor(ala);
        } else if (mCurrentStatus == Status.OPEN) {
            setBackgroundColor(0x00000000);
        }
        isAlpha = true;

        // Repeats onLayout's arc placement for each item so that cl and ct hold its open slot,
        // from which the travel distance to the button is taken.
        for (int i = 0; i < count - 1; i++) {
            final int j = i + 1;
            final View childView = getChildAt(j);
            // The item is made visible so the animation can be seen, since onLayout left it GONE.
            childView.setVisibility(View.VISIBLE);
            int cl = 0;
            int ct = 0;
            int cWidth = childView.getMeasuredWidth();
            int cHeight = childView.getMeasuredHeight();

            int centrePointX = getMeasuredWidth() / 2 - cWidth / 2;
            int centrePointY = getMeasuredHeight() - 100 - cHeight / 2;

            if (i < showFirstNum) {
                mRadius = mFirstRadius;
                int verticalNum = showFirstNum / 2;
                Log.i("ArcMenu", "verticalNum:" + verticalNum);

                if (showFirstNum % 2 == 0) {
                    if (i < verticalNum) {
                        int xc = verticalNum;
                        Double temp = (Math.PI / 2) / xc * (i + 1);
                        cl = (int) (mRadius * Math.sin(temp));
                        ct = (int) (mRadius * Math.cos(temp));

                        //计算左上角位置
                        cl = centrePointX - cl;
                        ct = centrePointY - ct;
                        childView.layout(cl, ct, cl + cWidth, ct + cHeight);
                    } else if (i >= verticalNum && i < showFirstNum) {
                        Double temp = (Math.PI / 2) / verticalNum * (i - verticalNum + 1);
                        cl = (int) (mRadius * Math.sin(temp));
                        ct = (int) (mRadius * Math.cos(temp));
                        //计算左下角位置
                        cl = cl + centrePointX;
                        ct = centrePointY - ct;
                        childView.layout(cl, ct, cl + cWidth, ct + cHeight);
                    }
                } else {
                    if (i < verticalNum) {
                        Double temp = (Math.PI / 2) / verticalNum * i;
                        cl = (int) (mRadius * Math.sin(temp));
                        ct = (int) (mRadius * Math.cos(temp));

                        //计算左上角位置
                        cl = centrePointX - cl;
                        ct = centrePointY - ct;
                        childView.layout(cl, ct, cl + cWidth, ct + cHeight);
                    } else if (i == verticalNum) {
                        Double temp = Math.PI / 2;
                        cl = (int) (mRadius * Math.sin(temp));
                        ct = (int) (mRadius * Math.cos(temp));

                        //计算左上角位置
                        cl = centrePointX - cl;
                        ct = centrePointY - ct;
                        childView.layout(cl, ct, cl + cWidth, ct + cHeight);
                    } else if (i > verticalNum && i < showFirstNum) {
                        Double temp = (Math.PI / 2) / verticalNum * (i - verticalNum);
                        cl = (int) (mRadius * Math.sin(temp));
                        ct = (int) (mRadius * Math.cos(temp));
                        //计算左下角位置
                        cl = cl + centrePointX;
                        ct = centrePointY - ct;
                        childView.layout(cl, ct, cl + cWidth, ct + cHeight);
                    }
                }
            } else if (i >= showFirstNum && i <= showSecondNum) {

                // Uses the same outer-arc rules as onLayout, so each item's open slot matches the
                // position onLayout gave it.
                int mostnum = showSecondNum - showFirstNum;
                int verticalNum = mostnum / 2;
                Log.i("ArcMenu", "vertical2Num:" + verticalNum);
                int secondIndex = i - showFirstNum;
                Log.i("ArcMenu", "secondIndex:" + secondIndex + ",i:" + i);
                mRadius = mSecndRadius;
                if (mostnum % 2 == 0) {
                    if (secondIndex < verticalNum - 0.5) {
                        secondIndex++;

                        Double temp = (Math.PI / 2) / verticalNum * (secondIndex);
                        cl = (int) (mRadius * Math.sin(temp));
                        ct = (int) (mRadius * Math.cos(temp));

                        //计算左上角位置
                        cl = centrePointX - cl;
                        ct = centrePointY - ct;
                        childView.layout(cl, ct, cl + cWidth, ct + cHeight);
                    } else if (secondIndex > verticalNum - 0.5) {
                        secondIndex++;
                        Double temp = (Math.PI / 2) / verticalNum * (secondIndex - verticalNum);
                        cl = (int) (mRadius * Math.sin(temp));
                        ct = (int) (mRadius * Math.cos(temp));
                        //计算左下角位置
                        cl = cl + centrePointX;
                        ct = centrePointY - ct;
                        childView.layout(cl, ct, cl + cWidth, ct + cHeight);
                    }
                } else {
                    if (secondIndex < verticalNum) {
                        verticalNum = verticalNum - 1;
                        Double temp = (Math.PI / 2) / (verticalNum + 1) * secondIndex;
                        cl = (int) (mRadius * Math.sin(temp));
                        ct = (int) (mRadius * Math.cos(temp));

                        //计算左上角位置
                        cl = centrePointX - cl;
                        ct = centrePointY - ct;
                        childView.layout(cl, ct, cl + cWidth, ct + cHeight);
                    } else if (secondIndex == verticalNum) {
                        Double temp = Math.PI / 2;
                        cl = (int) (mRadius * Math.sin(temp));
                        ct = (int) (mRadius * Math.cos(temp));

                        //计算左上角位置
                        cl = centrePointX - cl;
                        ct = centrePointY - ct;
                        childView.layout(cl, ct, cl + cWidth, ct + cHeight);
                    } else if (secondIndex > verticalNum) {
                        Double temp = (Math.PI / 2) / verticalNum * (secondIndex - verticalNum);
                        cl = (int) (mRadius * Math.sin(temp));
                        ct = (int) (mRadius * Math.cos(temp));
                        //计算左下角位置
                        cl = cl + centrePointX;
                        ct = centrePointY - ct;
                        childView.layout(cl, ct, cl + cWidth, ct + cHeight);
                    }
                }
            }

            // This is the button's top-left, from its laid-out size; viewX and viewY are the
            // offsets from the item's slot to it. Example: a 1080 px wide menu with a 120 px wide
            // button gives centreX 480, so an item at cl 300 gets viewX 180.
            int centreX = getMeasuredWidth() / 2 - getChildAt(0).getWidth() / 2;
            int centreY = getMeasuredHeight() - 100 - getChildAt(0).getHeight() / 2;
            float viewX = centreX - cl * 1.0f;
            float viewY = centreY - ct * 1.0f;

            // 动画集合配置
            AnimationSet set = new AnimationSet(true);
            Animation translateAnim = null;
            // 平移动画
            if (mCurrentStatus == Status.OPEN) {
                // Closing: the item travels from its slot onto the button, with an overshoot
                // tension of 2 shared across the whole set.
                set.setInterpolator(new OvershootInterpolator(2));
                Log.i("anim", "anim close,viewX:" + viewX + ",viewY:" + viewY + ",centrePointX:" + centreX + ",centrePointY:" + centreY);
                translateAnim = new TranslateAnimation(0, viewX, 0, viewY);
                childView.setClickable(true);
                childView.setFocusable(true);
            } else {
                Log.i("anim", "anim open,viewX:" + viewX + ",viewY:" + viewY + ",centrePointX:" + centreX + ",centrePointY:" + centreY);
                // Opening: the item starts offset onto the button and moves back to its slot at
                // offset 0.
                translateAnim = new TranslateAnimation(viewX, 0, viewY, 0);
                childView.setClickable(false);
                childView.setFocusable(false);
            }
            translateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // changeStatus runs at the end of toggleMenu, before this fires, so after a
                    // close the status already reads CLOSE and the item is hidden, while after an
                    // open it stays visible.
                    if (mCurrentStatus == Status.CLOSE) {
                        childView.setVisibility(View.GONE);
                    }
                }
            });
            translateAnim.setFillAfter(true);
            translateAnim.setDuration(duration);

            // Start times are staggered by item index across less than 100 ms: 6 children (5
            // items) give offsets of 0, 20, 40, 60 and 80 ms. count - 1 is at least 1 inside this
            // loop, so the division is never by zero.
            translateAnim.setStartOffset((i) * 100 / (count - 1));

            // 旋转动画
            RotateAnimation rotateAnim = new RotateAnimation(0, 720,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(duration);
            rotateAnim.setFillAfter(true);

            // 透明度动画
            Animation alphaAnim = null;
            // Opening fades items in and closing fades them out, over the same duration as the
            // travel.
            if (mCurrentStatus == Status.CLOSE) {
                alphaAnim = new AlphaAnimation(0.0f, 1.0f);
            } else {
                alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            }
            alphaAnim.setDuration(duration);
            alphaAnim.setFillAfter(true);

            // 加入动画集合
            set.addAnimation(translateAnim);
            set.addAnimation(alphaAnim);

            childView.startAnimation(set);

            // pos equals i, the zero-based item index that the listener receives.
            final int pos = j - 1;
            childView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The item must be an ArcMenuChildView whenever a listener is set, or this
                    // cast throws.
                    if (onMenuItemClickListener != null)
                        onMenuItemClickListener.onClick((ArcMenuChildView) childView, pos);
                    //设置view展开中背景
                    setBackgroundColor(0x00000000);
                    // Plays the pick animation and flips mCurrentStatus directly, without the
                    // travel animation that toggleMenu plays.
                    menuItemAnin(pos);
                    changeStatus();
                    isAlpha = false;
                }
            });

        }
        // 切换菜单状态
        changeStatus();
    }

    /**
     * 添加menuItem的点击动画
     */
    private void menuItemAnin(int pos) {
        // The tapped item grows to four times its size while fading out, and every other item
        // shrinks to nothing about its centre, all over 300 ms. Fill-after holds those end states,
        // and each item stops being clickable.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View childView = getChildAt(i + 1);
            if (i == pos) {
                childView.startAnimation(scaleBigAnim(300));
            } else {
                childView.startAnimation(scaleSmallAnim(300));
            }

            childView.setClickable(false);
            childView.setFocusable(false);
        }
    }

    private Animation scaleSmallAnim(int duration) {
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnim.setDuration(duration);
        scaleAnim.setFillAfter(true);

        return scaleAnim;
    }

    private Animation scaleBigAnim(int duration) {
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);

        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(alphaAnim);
        // The duration is set on the set, so the growth and the fade run together and end
        // together.
        animationSet.setDuration(duration);
        animationSet.setFillAfter(true);

        return animationSet;
    }

    /**
     * 切换菜单状态
     */
    private void changeStatus() {
        mCurrentStatus = (mCurrentStatus == Status.CLOSE ? Status.OPEN : Status.CLOSE);
    }

    public Status getmCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * Sets the state without animating items or changing the background, so the next toggleMenu
     * treats it as the starting state.
     */
    public void setmCurrentStatus(Status mCurrentStatus) {
        this.mCurrentStatus = mCurrentStatus;
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 点击MenuItem的回调接口
     */
    public interface OnMenuItemClickListener {
        /**
         * pos is the tapped item's zero-based order among the items, one less than its child
         * index.
         */
        void onClick(ArcMenuChildView v, int pos);
    }

    private OnMenuItemClickListener onMenuItemClickListener;

}
