/*
 * Shows unprocessed tasks in a swipe-to-refresh list, fetched through the shared HttpConnet
 * object, which reports back through result. The initial load, pull-to-refresh and load-more all
 * request page 1. A 200 reply is parsed with Gson and, while refreshing, replaces the list
 * wholesale before it is pushed to the adapter. The isRefresh and isLoading flags record which
 * gesture is active, and stopRefresh reads them after a delay to hide the matching spinner through
 * mHandler. View changes in result and initAdapter are posted to the UI thread.
 */
package onecity.onecity.com.onecity.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.UnprocessedTask_Adpater;
import onecity.onecity.com.onecity.base.BaseFragment;
import onecity.onecity.com.onecity.model.bean.UnprocessedNetEntity;
import onecity.onecity.com.onecity.model.bean.UnprocessedTaskBean;
import onecity.onecity.com.onecity.server.HttpConnet;
import onecity.onecity.com.onecity.util.NetWorkType;

public class UnprocessedTasksFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, HttpConnet.UnprocessedTaskIf {
    /**
     * These flags are set when a gesture starts and nothing in this class clears them, so once set
     * they stay set for every later stopRefresh.
     */
    public boolean isRefresh=false;//是否刷新
    public boolean isLoading=false;//是否上拉加载
    private SwipeToLoadLayout mUnprocessedSwipeToLoadLayout;
    private ListView mSwipeTarget;
    /**
     * The fragment owns this list and hands it to the adapter by reference, so clearing it also
     * empties what the adapter holds.
     */
    List<UnprocessedTaskBean> unprocessedTaskBeanList=new ArrayList<>();
    private UnprocessedTask_Adpater unprocessedTask_adpater;
    private TextView bg_view;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Message 1 ends the load-more spinner and message 2 ends the refresh
     * spinner.
     */
    Handler mHandler = new Handler() {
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
    public void init() {
    }

    @Override
    public int setRootView() {
        return R.layout.unprocessed_tasks_fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState,View view) {
         mUnprocessedSwipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.unprocessed_swipeToLoadLayout);
         mSwipeTarget = (ListView) view.findViewById(R.id.swipe_target);
        bg_view=(TextView) view.findViewById(R.id.bg_textview);
    }

    @Override
    public void initDatas() {
        // A network type of 0 counts as offline: a toast is shown and spinner hiding is scheduled
        // instead of a request.
        if (NetWorkType.getNet(mActivitySelf).getNetworkType() == 0) {
            showToast("没有网络,请检查您的网络！");
            stopRefresh();
        }else {
            HttpConnet.getHttpConnet(mActivitySelf).getUnprocessedTask(1);
        }
        mUnprocessedSwipeToLoadLayout.setRefreshing(true);
        // Registers this fragment as the receiver of task results on the shared HttpConnet
        // instance.
        HttpConnet.getHttpConnet(mActivitySelf).setUnprocessedTaskIf(this);
        mUnprocessedSwipeToLoadLayout.setOnLoadMoreListener(this);
        mUnprocessedSwipeToLoadLayout.setOnRefreshListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume marks a refresh and shows the spinner, so the next 200 result replaces the
        // list.
        isRefresh=true;
        mUnprocessedSwipeToLoadLayout.setRefreshing(true);

    }

    @Override
    public void onLoadMore() {
        if (NetWorkType.getNet(mActivitySelf).getNetworkType() == 0) {
            showToast("没有网络,请检查您的网络！");
            return;
        }
        // Marks a load-more so that stopRefresh later ends the bottom spinner. The request asks
        // for page 1, like a refresh does.
        isLoading=true;
        HttpConnet.getHttpConnet(mActivitySelf).getUnprocessedTask(1);
    }

    public void stopRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits 1.5 s on a worker thread, then checks the flags as they are at that
                // moment. One call can end both spinners if both flags are set.
                SystemClock.sleep(1500);
                if (isRefresh) {
                    mHandler.sendEmptyMessage(2);
                }
                if (isLoading) {
                    mHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    @Override
    public void onRefresh() {
        isRefresh=true;
        if (NetWorkType.getNet(mActivitySelf).getNetworkType() == 0) {
            showToast("没有网络,请检查您的网络！");
            mUnprocessedSwipeToLoadLayout.setRefreshing(false);
        }else {
            HttpConnet.getHttpConnet(mActivitySelf).getUnprocessedTask(1);
        }
    }

    @Override
    public void result(int status, String result) {
        // The spinners are scheduled to stop before the status is checked, so a failed request
        // also ends them. A non-200 reply changes nothing else.
        stopRefresh();
        if (200==status) {
            //解析
            Gson gson = new Gson();
            UnprocessedNetEntity unprocessedNetEntity = gson.fromJson(result, UnprocessedNetEntity.class);

            //如果是刷新
            if (isRefresh) {
                unprocessedTaskBeanList.clear();
                // The parsed reply must have non-null data and items here. The size is read once
                // and drives the copy loop below.
                int size = unprocessedNetEntity.getData().getItems().size();
                // An empty result shows the placeholder view and hands the emptied list to the
                // adapter, so the old rows go.
                if (size==0) {
                    showToast("没有新工单");
                    mActivitySelf.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bg_view.setVisibility(View.VISIBLE);
                        }
                    });
                    initAdapter(unprocessedTaskBeanList);
                    return;
                }
                mActivitySelf.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bg_view.setVisibility(View.GONE);
                    }
                });
                for (int i = 0;i < size;i++) {
                    List<UnprocessedNetEntity.DataBean.ItemsBean> items = unprocessedNetEntity.getData().getItems();
                    String address = items.get(i).getAddress();
                    String alarm_time = items.get(i).getAlarm_time();
                    Object alarm_type = items.get(i).getAlarm_type();
                    String building = items.get(i).getBuilding();
                    int device_type = items.get(i).getDevice_type();
                    String floor = items.get(i).getFloor();
                    String mac = items.get(i).getMac();
                    String memo = items.get(i).getMemo();
                    String name = items.get(i).getName();
                    String phone = items.get(i).getPhone();
                    String room = items.get(i).getRoom();
                    int task_id = items.get(i).getTask_id();
                    // Each item becomes one UnprocessedTaskBean with twelve copied fields, so the
                    // list keeps the reply's order.
                    UnprocessedTaskBean unprocessedTaskBean = new UnprocessedTaskBean(address,alarm_time,alarm_type,building,device_type,floor,mac,memo,name,phone,room,task_id);
                    unprocessedTaskBeanList.add(unprocessedTaskBean);
                }
                initAdapter(unprocessedTaskBeanList);
            }else if (isLoading){
            }
        }
    }


    public void initAdapter(final List<UnprocessedTaskBean> unprocessedTaskBeanList) {
        mActivitySelf.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is created and attached on the first call. Later calls swap its list
                // field and notify, reusing the same adapter instance.
                if (unprocessedTask_adpater==null) {
                    unprocessedTask_adpater = new UnprocessedTask_Adpater(mActivitySelf,unprocessedTaskBeanList);
                    mSwipeTarget.setAdapter(unprocessedTask_adpater);
                } else {
                    unprocessedTask_adpater.unprocessedTaskBeanList = unprocessedTaskBeanList;
                    unprocessedTask_adpater.notifyDataSetChanged();
                }
            }
        });
    }
}
