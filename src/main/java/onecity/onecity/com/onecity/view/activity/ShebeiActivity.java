/*
 * Shows a list of devices. init wires the views, registers the activity on the default EventBus
 * and as the APIUtils device listener. showYgInfo fills the ListView when a GetYgInfoBean event is
 * posted. The EventBus registration made in init is undone in onDestroy, so the two calls stay
 * paired over the activity's life. Back on the HeadBar finishes the activity, while the remaining
 * APIUtils and item-click callbacks take no action.
 */
package onecity.onecity.com.onecity.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.ShebeiAdapter;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.DeleteDeviceBean;
import onecity.onecity.com.onecity.model.bean.GetSecurityBean;
import onecity.onecity.com.onecity.model.bean.GetYgInfoBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.view.MerchantsDialog;
import onecity.onecity.com.onecity.view.widget.HeadBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShebeiActivity extends BaseActivity implements View.OnClickListener, HeadBar.HeadBarBackListener, APIUtils.SecurityInterface, AdapterView.OnItemClickListener {
    // 设备页面

    Button shebeiAgin;
    ListView shebeiListview;
    HeadBar headBar;
    GetYgInfoBean getYgInfoBean;
    ShebeiAdapter shebeiAdapter;
    private MerchantsDialog dialog;//遮罩

    @Override
    protected void init() {
        // Registration has to happen before a GetYgInfoBean is posted, because a plain @Subscribe
        // method only receives events posted while the subscriber is registered.
        EventBus.getDefault().register(this);
        shebeiListview = (ListView) findViewById(R.id.shebei_listview);
        shebeiAgin = (Button) findViewById(R.id.shebei_agin);
        headBar = (HeadBar) findViewById(R.id.shebei_headb_titlebar);
        shebeiAgin.setOnClickListener(this);
        APIUtils.getInstance(this).setShebeiListener(this);
        shebeiListview.setOnItemClickListener(this);
        // The back listener is attached only when the layout actually contains the header bar
        // view.
        if (headBar != null) {
            headBar.setBackListenr(this);
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering events to a destroyed activity and from
        // keeping a reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_shebei, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_setting:
                break;
        }
    }

    @Subscribe
    public void showYgInfo(GetYgInfoBean bean) {
        DebugerUtils.debug("--------------getYgInfo---回调-------------" + bean.getValue().size());
        // Each event builds a new adapter over the whole bean, so the list is replaced, not
        // appended to.
        shebeiAdapter = new ShebeiAdapter(ShebeiActivity.this, bean);
        shebeiListview.setAdapter(shebeiAdapter);
        shebeiAdapter.notifyDataSetChanged();
    }

    @Override
    public void allSheBei(GetSecurityBean obj, int Code) {

    }


    @Override
    public void deleteDevice(DeleteDeviceBean deleteDeviceBean) {

    }

    @Override
    public void ErrorConnet(String msg, int Code) {

    }

    @Override
    public void clickBack() {
        finish();
    }

    @Override
    public void deleteWiseDevice(String suc) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
