/*
 * Shows three task lists (pending, in progress and done) as swipeable pages under a tab bar. The
 * two arrays are paired by index, so each title labels the fragment at the same position. All
 * setup happens in onCreate; init is left empty.
 */
package onecity.onecity.com.onecity.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.TaskFgAdapter;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.base.BaseFragment;
import onecity.onecity.com.onecity.view.fragment.CompleteTaskFragment;
import onecity.onecity.com.onecity.view.fragment.DoingTaskFragment;
import onecity.onecity.com.onecity.view.fragment.UnprocessedTasksFragment;

/**
 * 任务
 */

public class TaskActivity extends BaseActivity {

    private TabLayout tablayout;
    private ViewPager viewPager;
    UnprocessedTasksFragment unprocessedTasksFragment = new UnprocessedTasksFragment();
    DoingTaskFragment doingTaskFragment = new DoingTaskFragment();
    CompleteTaskFragment completeTaskFragment = new CompleteTaskFragment();
    /**
     * Order matters: position 0 is the pending list, 1 in progress and 2 done, matching titles.
     */
    BaseFragment[] baseFragments = {unprocessedTasksFragment, doingTaskFragment, completeTaskFragment};
    private String[] titles = new String[]{"待处理", "处理中", "处理完毕"};


    @Override
    protected void init() {


    }

    @Override
    public View getRootView() {
        View contentView = View.inflate(this, R.layout.activity_task, null);
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up after super.onCreate, when the layout from getRootView must already
        // be set.
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        TaskFgAdapter taskFgAdapter = new TaskFgAdapter(getSupportFragmentManager(), titles, baseFragments);
        // The page listener moves the tab indicator while swiping; setupWithViewPager then builds
        // the tabs from the adapter's titles.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        viewPager.setAdapter(taskFgAdapter);
        tablayout.setupWithViewPager(viewPager);
        // The first child of the TabLayout is the strip that holds the tabs; the cast assumes
        // that. Dividers are shown only between tabs.
        LinearLayout linearLayout = (LinearLayout) tablayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);


    }


}
