/*
 * Shows a first-run guide. Each entry of guidepic becomes a full-screen ImageView page plus a 10dp
 * indicator dot in a ViewPager, and a separate selected dot slides as pages scroll. The start
 * button appears only on the last page. Tapping it records has_guide in SaveUtil, then opens
 * LoginActivity when no userName is stored, otherwise MainMapActivity. init must call initView,
 * initDatas and initEvent in that order: the dots go into the container found by initView, and the
 * adapter wraps the list built in initDatas.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.PhotoDetailnfoAdapter;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.Utils;

public class GuideActivity extends BaseActivity implements View.OnClickListener {


    ViewPager splashViewPager;
    LinearLayout guidePointContainer;
    PhotoDetailnfoAdapter guideAdapter;
    List<ImageView> mlist;
    /**
     * onecity 引导界面的图片集合
     */
    int[] guidepic = {R.mipmap.guide1};
    View pointSelected;
    /**
     * Pixel step between dot positions, used by onPageScrolled to place the selected dot.
     */
    private int pointContainerSpace;
    Button startGo;


    @Override
    protected void init() {
        initView();
        initDatas();
        initEvent();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.guideactivity, null);
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        guideAdapter = new PhotoDetailnfoAdapter(mlist);
        splashViewPager.setAdapter(guideAdapter);
        splashViewPager.addOnPageChangeListener(new PageChangeListener());
        /**
         * 代码在视图布局完成后才会去执行下面的方法
         */
        pointSelected.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                /**
                 * 小圆点之间的间距，目前固定为0
                 */
                pointContainerSpace = 0;

                /**
                 * 布局监听只执行一次
                 */
                pointSelected.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        startGo.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        mlist = new ArrayList<>();
        for (int i = 0; i < guidepic.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(guidepic[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mlist.add(imageView);
            /**
             * 记录位置变化的小点
             */
            View point = new View(this);
            point.setBackgroundResource(R.drawable.guide_point_normal);
            // dp2px converts 10dp to pixels for the screen density. Every dot after the first also
            // gets a 10dp left margin, so dot origins sit 20dp apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.getInstance(this).dp2px(10), Utils.getInstance(this).dp2px(10));
            if (i != 0) {
                params.leftMargin = Utils.getInstance(this).dp2px(10);
            }
            guidePointContainer.addView(point, params);
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        splashViewPager = (ViewPager) this.findViewById(R.id.splash_viewpager);
        guidePointContainer = (LinearLayout) this.findViewById(R.id.guide_point_container);
        pointSelected = (View) this.findViewById(R.id.guide_point_selected);
        startGo = (Button) this.findViewById(R.id.guide_btn_start);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_btn_start:
                startGoLogin();
                break;
        }
    }

    /**
     * 进入登录或者直接进入地图
     */
    private void startGoLogin() {

        String phoneNumber = SaveUtil.getInstance(this).getString("userName");
        // has_guide is written before branching, so either route marks the guide as seen.
        SaveUtil.getInstance(this).putBoolean("has_guide", true);
        // Both null and an empty string count as no stored account. Each branch finishes this
        // activity so the back key does not return to the guide.
        if (phoneNumber == null || phoneNumber.equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        } else {
            Log.i("asia", "phoneNumber:" + phoneNumber);
            startActivity(new Intent(this, MainMapActivity.class));
            this.finish();
        }
    }

    /**
     * 页面滑动的一些事件
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            /**
             * positionOffset 滑动的百分比
             * position  当前从第几页滑动到第几页
             */
            int dis = (int) (pointContainerSpace * positionOffset + 0.5f) + position * pointContainerSpace;
            // The cast requires pointSelected's parent to be a RelativeLayout; any other parent
            // would throw ClassCastException here.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointSelected.getLayoutParams();
            params.leftMargin = dis;
            pointSelected.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            // Only the last index shows the start button; selecting any earlier page hides it
            // again.
            if (mlist.size() - 1 == position) {

                startGo.setVisibility(View.VISIBLE);
            } else {
                startGo.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

}
