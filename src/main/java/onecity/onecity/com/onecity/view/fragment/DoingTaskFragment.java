/*
 * Shows a swipe-to-load list whose refresh and load-more gestures each start a thread that sleeps
 * two seconds and then sends a message to mHandler, which stops the matching indicator. Tapping
 * any row opens a dialog built from yghw_pop_item. initViews must run before initDatas and
 * onResume, because both use the layout it looks up.
 */
package onecity.onecity.com.onecity.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.UnprocessedTask_Adpater;
import onecity.onecity.com.onecity.base.BaseFragment;
import onecity.onecity.com.onecity.util.trackshow.MerchantsDialog;

public class DoingTaskFragment  extends BaseFragment implements OnLoadMoreListener, OnRefreshListener{
    private UnprocessedTask_Adpater unprocessedTask_adpater;
    private MerchantsDialog merchantsDialog;
    private ListView mSwipeTarget;

    @Override
    public void initViews(Bundle savedInstanceState, View mRootView) {
        mUnprocessedSwipeToLoadLayout = (SwipeToLoadLayout) mRootView.findViewById(R.id.doingswipeToLoadLayout);
        mSwipeTarget = (ListView)mRootView.findViewById(R.id.swipe_target);
        mSwipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDialog();
            }
        });
    }

    @Override
    public void initDatas() {
        // Turns the refresh indicator on before registering the listeners that will later stop it.
        mUnprocessedSwipeToLoadLayout.setRefreshing(true);
        mUnprocessedSwipeToLoadLayout.setOnLoadMoreListener(this);
        mUnprocessedSwipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the refresh indicator on again on each resume.
        mUnprocessedSwipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void init() {

        mSwipeTarget.setAdapter(unprocessedTask_adpater);
    }

    @Override
    public int setRootView() {
        return R.layout.doing_task_framgent;
    }
    /**
     * Set in initViews and used by mHandler to stop the indicators.
     */
    private SwipeToLoadLayout mUnprocessedSwipeToLoadLayout;
    /**
     * Bound to the looper of the thread that constructs the fragment: what 1 ends load-more, what
     * 2 ends refreshing, and any other what is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mUnprocessedSwipeToLoadLayout.setLoadingMore(false);
                    break;
                case 2:
                    mUnprocessedSwipeToLoadLayout.setRefreshing(false);
                    break;
            }
        }
    };

    @Override
    public void onLoadMore() {
        // The worker thread keeps the two-second wait off the calling thread, and the stop is sent
        // back as message 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(2000);
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    public void onRefresh() {
        // Same delay as onLoadMore, but it sends message 2, which ends refreshing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(2000);
                mHandler.sendEmptyMessage(2);
            }
        }).start();
    }

    public void showDialog() {
        View contentView = View.inflate(getContext(), R.layout.yghw_pop_item, null);
        // A new dialog is created on each tap and replaces the reference in merchantsDialog.
        merchantsDialog = new MerchantsDialog<>(getContext(), contentView, R.style.customDialog);
        merchantsDialog.show();
    }
}
