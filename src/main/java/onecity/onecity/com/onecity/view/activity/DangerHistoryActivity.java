/*
 * Shows a paged list of alarm history records fetched through APIUtils, with pull-to-refresh and
 * load-more. Startup registers this activity as the APIUtils history callback and requests page 1
 * of 20. onRefresh and onLoadMore request further pages, and the static pageNum tracks the last
 * page asked for. Each response arrives at gethistoryInFo, which treats the type string "1" as a
 * refresh and anything else as a load-more; it converts the items into HistoryDangerBean rows and
 * refreshes the adapter, or stops the matching spinner and may show the empty-state layout.
 * Tapping a type 7 row saves its address and creation time through SaveUtil, then opens
 * CallPoliceActivity.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.HistoryAdapter;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.HistoryDangerBean;
import onecity.onecity.com.onecity.model.bean.HistoryModelMeassege;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class DangerHistoryActivity extends BaseActivity implements HeadBar.HeadBarBackListener, APIUtils.GetHistoryInFo,
        View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    HeadBar headBar;
    ListView listView;
    private SwipeToLoadLayout swipeToLoadLayout;
    HistoryModelMeassege historyModelMeassege;
    private List<HistoryDangerBean> list = new ArrayList<>();
    HistoryAdapter historyAdapter;
    private RelativeLayout relaout;
    /**
     * Static, so it is shared by every instance of this activity; stopLoading rolls it back when a
     * load-more fails. Example: after two load-mores it is 3, and a timeout on that request
     * returns it to 2, so the next pull asks for page 3 again.
     */
    private static int pageNum = 1;

    @Override
    protected void init() {
        initView();
        initEvent();
    }

    private void initView() {
        headBar= (HeadBar) findViewById(R.id.history_headbar);
        swipeToLoadLayout= (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView= (ListView) findViewById(R.id.swipe_target);
        relaout= (RelativeLayout) findViewById(R.id.no_historypoliceinfo);

        // The callback is registered before the first request so that its response is delivered to
        // this activity.
        APIUtils.getInstance(this).setGetHistoryInFo(this);
        pageNum = 1;
        // Asks for page 1 directly rather than through onRefresh.
        APIUtils.getInstance(this).getDangerHistory(1,20);
    }

    private void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        headBar.setBackListenr(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list directly, which holds because the adapter is built
                // over this same list object.
                DebugerUtils.debug("=====type===="+ list.get(position).getType());
                if (list.get(position).getType()==7){
                    Intent intent=new Intent(DangerHistoryActivity.this, CallPoliceActivity.class);
                    // Both values are handed over through SaveUtil under the keys "Adrs" and
                    // "strattime", not as Intent extras.
                    SaveUtil.getInstance(DangerHistoryActivity.this).putString("Adrs",list.get(position).getAddress());
                    SaveUtil.getInstance(DangerHistoryActivity.this).putString("strattime",list.get(position).getCreateTime());
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_danger_history,null);
    }

    @Override
    public void clickBack() {
        finishself();
    }

    @Override
    public void onClick(View v) {

    }

    public void finishself() {
        finish();
    }

    /**
     * Checks run in a fixed order: the "TimeoutError" marker, then "401", then isSuc. Only on
     * success is message parsed as JSON.
     */
    @Override
    public void gethistoryInFo(boolean isSuc, String message, String type) {
        if ("TimeoutError".equals(message)){
            // ShowToast posts to the UI thread, so these branches do not depend on which thread
            // delivers the callback.
            ShowToast("连接超时了，请稍后重新！");
            stopLoading(type);
            return;
        }
        if ("401".equals(message)){
            ShowToast("权限验证失败,您的账号在其它设备登录，请重新登录！");
            stopLoading(type);
            return;
        }
        if (isSuc){
            historyModelMeassege = new Gson().fromJson(message, HistoryModelMeassege.class);
            // A page with at least one item hides the empty-state layout and shows the list again.
            if (historyModelMeassege.getData()!=null && historyModelMeassege.getData().getItems().size()>0){
                relaout.setVisibility(View.GONE);
                swipeToLoadLayout.setVisibility(View.VISIBLE);
                // For a refresh, the old rows are dropped so the list holds only this page. For a
                // load-more, the rows are appended after the existing ones.
                if ("1".equals(type)){
                    list.clear();
                    Toast.makeText(DangerHistoryActivity.this, "刷新成功!", Toast.LENGTH_SHORT).show();
                    swipeToLoadLayout.setRefreshing(false);
                }else {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                for (int i = 0; i < historyModelMeassege.getData().getItems().size(); i++) {
                    String createTime = historyModelMeassege.getData().getItems().get(i).getCreate_time();
                    String endTime = historyModelMeassege.getData().getItems().get(i).getEnd_time();
                    int type4 = historyModelMeassege.getData().getItems().get(i).getType();
                    // Joined with no separators; a click on a one-key alarm stores it as "Adrs".
                    String address = historyModelMeassege.getData().getItems().get(i).getAlias()
                            + historyModelMeassege.getData().getItems().get(i).getBuilding()
                            + historyModelMeassege.getData().getItems().get(i).getFloor()
                            + historyModelMeassege.getData().getItems().get(i).getRoom();
                    String typeMa = historyModelMeassege.getData().getItems().get(i).getMac();
                    list.add(new HistoryDangerBean(type4, typeMa, createTime, endTime, address));
                }

                // The adapter is created once over the whole accumulated list and notified after
                // every page, not just the page just received.
                if (historyAdapter == null) {
                    historyAdapter = new HistoryAdapter(DangerHistoryActivity.this, list);
                    listView.setAdapter(historyAdapter);
                }
                historyAdapter.notifyDataSetChanged();
            }else {
                // On an empty load-more the existing rows stay visible. On an empty refresh, the
                // list is hidden and the empty-state layout is shown instead.
                if (!"1".equals(type)){
                    swipeToLoadLayout.setLoadingMore(false);
                    ShowToast("没有更多数据哒～");
                }else {
                    swipeToLoadLayout.setRefreshing(false);
                    ShowToast("目前未发生报警事件～");
                    swipeToLoadLayout.setVisibility(View.GONE);
                    relaout.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // A failure other than a timeout or 401 shows no message and only stops the spinner.
            stopLoading(type);
        }
    }

    /**
     * Stops the spinner that matches the request type. After a failed load-more it also steps
     * pageNum back, so the next load-more asks for the same page.
     */
    private void stopLoading(String type) {
        if ("1".equals(type)) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
            pageNum--;
        }
    }

    /**
     * Wraps the Toast in runOnUiThread so it can be called from a non-UI thread.
     */
    public void ShowToast(String message) {
        final String mess = message;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DangerHistoryActivity.this, mess, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting pageNum here means later load-mores continue from page 2.
        pageNum = 1;
        APIUtils.getInstance(this).getDangerHistory(1,20);
    }

    @Override
    public void onLoadMore() {
        // pageNum is incremented before the request, so it always names the page currently being
        // fetched.
        pageNum++;
        APIUtils.getInstance(this).getDangerHistory(pageNum,20);
    }
}
