/*
 * Hosts two fragments in one container, switched by a radio group, and submits the visible one
 * with the current coordinates. init gets the fragment manager, checks permissions, starts a Baidu
 * location request and wires the views; the company fragment is added and selected first. The
 * first switch to a fragment adds it, later switches show it, and the other added fragment is
 * hidden, each step in its own committed transaction. BaiduReceiver writes the location fields and
 * commitInfo reads them. The back arrow and the system back key both go through a confirmation
 * dialog.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.util.trackshow.MerchantsDialog;
import onecity.onecity.com.onecity.view.fragment.WiseCompanyFragment;
import onecity.onecity.com.onecity.view.fragment.WiseFreeAgentFragment;

public class BindWiseEquipmentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgBack;
    private TextView mWiseHeadbarTitle;
    private TextView mWiseCommitdata;
    private RelativeLayout mWiseBindSelectHeadbarVoltage;
    private RelativeLayout mDaohang;
    private RadioGroup mBarBg;
    private RadioButton mWiseCompany;
    private RadioButton mWiseFreeAgent;
    private FrameLayout mWiseFragment;
    private FragmentManager mFragmentManager;
    /**
     * Both fragments are created once with the activity and kept for its whole life. The array
     * below is the fixed list that changeFragShow hides from and commitInfo scans.
     */
    private WiseCompanyFragment wise_company = new WiseCompanyFragment();
    private WiseFreeAgentFragment wise_freeagent = new WiseFreeAgentFragment();
    private Fragment[] fragments = new Fragment[]{wise_company,wise_freeagent};
    private MerchantsDialog dialog;
    private LocationClient location;
    /**
     * Written only by BaiduReceiver. Latitude and longitude are 0.0 until a fix arrives and are
     * reset to 0.0 for location types 63 and 62.
     */
    String address = null;
    public String  city;
    double   latitude=0.0;
    double  longitude =0.0;

    @Override
    protected void init() {
        // Must be set before initEvent, whose goToHomeFrag begins a transaction on it.
        mFragmentManager = getSupportFragmentManager();
        Utils.getInstance(this).CheckPermission(this,3);
        getLocation();
        initView();
        initEvent();

    }

    @Override
    public View getRootView() {
        return View.inflate(this,R.layout.activity_bind_wise_equipment,null);
    }

    private void initView() {
        mWiseBindSelectHeadbarVoltage = (RelativeLayout) findViewById(R.id.wise_bind_select_headbar_voltage);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mWiseHeadbarTitle = (TextView) findViewById(R.id.wise_headbar_title);
        mWiseCommitdata = (TextView) findViewById(R.id.wise_commitdata);
        mDaohang = (RelativeLayout) findViewById(R.id.daohang);
        mBarBg = (RadioGroup) findViewById(R.id.bar_bg);
        mWiseCompany = (RadioButton) findViewById(R.id.wise_company);
        mWiseFreeAgent = (RadioButton) findViewById(R.id.wise_free_agent);
        mWiseFragment = (FrameLayout) findViewById(R.id.wise_fragment);
    }

    private void initEvent() {
        mImgBack.setOnClickListener(this);
        mWiseCommitdata.setClickable(true);
        mWiseCommitdata.setOnClickListener(this);
        goToHomeFrag();
        ((RadioButton)mBarBg.getChildAt(0)).setChecked(true);
        // The listener is attached after the first button is checked, so the startup selection
        // does not call changeFragShow. The company fragment was already added by goToHomeFrag.
        mBarBg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Fragment mFragment = null;
                // Only the two radio ids map to a fragment.
                switch (checkedId){
                    case R.id.wise_company:
                        mFragment = wise_company;
                        break;
                    case R.id.wise_free_agent:
                        mFragment = wise_freeagent;
                        break;
                }
                changeFragShow( mFragment);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                onBackInfo();
                break;
            case R.id.wise_commitdata:
                // When isFastCilck returns true the click is dropped, so a rapid double tap
                // submits once.
                if (Utils.getInstance(this).isFastCilck()) {
                    return;
                }
                // getLocation restarts the client. commitInfo runs straight after and uses the
                // latitude and longitude fields as they are at that moment, 0.0 if no fix has been
                // stored.
                getLocation();
               commitInfo();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        onBackInfo();
    }

    public void onBackInfo() {

        // A new dialog is built on each call and kept in the dialog field. The "取消" text goes on
        // tv_sure and only dismisses. The "确定" text goes on tv_cancel and is the one that
        // dismisses and finishes.
        View inflate = LayoutInflater.from(this).inflate(R.layout.yghw_pop_item, null);
        dialog = new MerchantsDialog<>(this, inflate, R.style.customDialog);
        dialog.setEnSureText("取消", R.id.tv_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelText("确定", R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    private void changeFragShow(Fragment fragment) {
        System.out.println("----------fd----------");
        // A fragment counts as present if it is added or already attached to a manager. Only
        // otherwise is it added, tagged with this activity's simple name like every fragment here,
        // so the two cannot be told apart by tag.
        if (fragment.isAdded() || fragment.getFragmentManager() != null) {
            showFrag(fragment);
            System.out.println("-----------dcd-----------");
        } else {
            System.out.println("-----------810-------------");
           addFrag(R.id.wise_fragment, fragment);
        }
        //隐藏前面界面
        for (Fragment hide: fragments) {
            if (hide.isAdded() && fragment != hide) {
                hideFrag(hide);
            }
        }
    }

    public void goToHomeFrag() {
        ((RadioButton)mBarBg.getChildAt(0)).setChecked(true);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Adds the company fragment without checking whether it is present. The startup tab
        // therefore goes through this method rather than changeFragShow.
        fragmentTransaction.add(R.id.wise_fragment, wise_company,this.getClass().getSimpleName());
        fragmentTransaction.commit();
    }
    /**
     * Each helper opens and commits its own transaction, so one switch in changeFragShow becomes
     * several separate commits.
     */
    public void addFrag(int resource, Fragment mFrag) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(resource, mFrag, this.getClass().getSimpleName());
        System.out.println("-------sdfjsdlkfjsdklfjsd 0-----------");
        transaction.commit();
    }

    public void reomveFrag(Fragment mFrag) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.remove(mFrag);
        transaction.commit();
    }

    public void replaceFrag(int resource, Fragment mFrag) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(resource, mFrag, this.getClass().getSimpleName());
        transaction.commit();
    }

    public void hideFrag(Fragment mFrag) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.hide(mFrag);
        transaction.commit();
    }

    public void showFrag(Fragment mFrag) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.show(mFrag);
        transaction.commit();
        System.out.println("-------149------");
    }

    /**
     * Switches to the company fragment through changeFragShow, then checks the first radio button
     * so the selected tab matches the shown fragment.
     */
    public void showFisrtFragment(){
        changeFragShow(wise_company);
        ((RadioButton)mBarBg.getChildAt(0)).setChecked(true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 1001 restarts the location request. Any other result is only logged.
        if (resultCode==1001){
           getLocation();
        }
        System.out.println("--Activity-----requestCode------" + requestCode + "-----resultCode-----" + resultCode);
    }

    public void commitInfo() {
        // Only visible fragments are acted on. The company fragment gets the current latitude and
        // longitude, and the other fragment only shows a toast. If neither is visible, nothing
        // happens.
        for (Fragment fragment:fragments){
            if (fragment.isVisible()){
                if (fragment instanceof WiseCompanyFragment){
                    wise_company.commit(latitude,longitude);
                }else{
                    showToast("功能未完善，敬请期待!");
                }
            }
        }

    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests a new location each time the activity comes back to the foreground.
        getLocation();
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before any client was created. The client is
        // stopped before super.onDestroy runs.
        if (location != null) {
            location.stop();
        }
        super.onDestroy();
    }

    public void getLocation() {
        Log.i("getlocation","getlocation3333");
        // Each call stops the previous client, then builds a new client and listener and replaces the field reference.
        if (location != null) {
            location.stop();
        }
        location = new LocationClient(this);

        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(0); // 设置发起定位请求的间隔时间
        option.setIsNeedAddress(true);
        option.setOpenGps(true); // 使用gps
        option.setLocationNotify(false); // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.SetIgnoreCacheException(false); // 可选，设置是否收集Crash信息，默认收集，即参数为false
        option.setEnableSimulateGps(false); // 可选，设置是否需要过滤gps仿真结果，默认需要，即参数为false
        option.setIgnoreKillProcess(false);
        location.setLocOption(option);

        DebugerUtils.debug("-------------------");
        //注册LocationListener监听器
        BaiduReceiver myLocationListener = new BaiduReceiver();

        location.registerLocationListener(myLocationListener);

        location.start();
    }
    /**
     * GPS, network and offline fixes copy city, address and both coordinates. Types 63 and 62 keep
     * the reported address, set both coordinates to 0.0 and leave city unchanged. Any other type
     * changes nothing before the prefix step.
     */
    private class BaiduReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location.getLocType() == BDLocation.TypeGpsLocation) {

                city = location.getCity();
                address = location.getAddrStr();
                latitude=location.getLatitude();
                longitude=location.getLongitude();

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {

                city = location.getCity();
                address = location.getAddrStr();
                latitude=location.getLatitude();
                longitude=location.getLongitude();

            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                city = location.getCity();
                address = location.getAddrStr();
                latitude=location.getLatitude();
                longitude=location.getLongitude();

            } else if (location.getLocType() == 63) {
                address = location.getAddrStr();
                latitude=0.0;
                longitude=0.0;

            } else if (location.getLocType() == 62) {
                address = location.getAddrStr();
                latitude=0.0;
                longitude=0.0;
            }
            // replace removes every "中国" in the string, not only the leading one. For example,
            // "中国北京市" becomes "北京市".
            if (address != null && address.startsWith("中国")) {
                 address = address.replace("中国", "");
            }


        }


    }
}
