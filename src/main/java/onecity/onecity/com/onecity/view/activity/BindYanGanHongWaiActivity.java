/*
 * Hosts a tabbed screen for binding an alarm device, with three fragment tabs chosen by a radio
 * group and a head bar whose title reflects the device type stored in SaveUtil. init() loads the
 * MAC and type, wires the views, adds the first fragment and routes later radio changes through
 * changeFragShow, which shows or adds the chosen fragment and hides the others. Save and the login
 * button throttle repeat taps, then ask the visible enterprise fragment to commit. The bind result
 * arrives through isBindSecurity, and a server-maintenance signal is relayed through mHandler as a
 * toast. Back, from any source, opens a confirmation dialog before finishing.
 */
package onecity.onecity.com.onecity.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.SecurityBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.trackshow.MerchantsDialog;
import onecity.onecity.com.onecity.view.fragment.GerenFragment;
import onecity.onecity.com.onecity.view.fragment.JiatingFragment;
import onecity.onecity.com.onecity.view.fragment.Qiyefragment;
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class BindYanGanHongWaiActivity extends BaseActivity implements HeadBar.HeadHasSaveListener, APIUtils.ServerMaintenance, HeadBar.HeadBarBackListener, View.OnClickListener, APIUtils.BindSecurity {

    /**
     * Static, so other classes can read the navigation bar's on-screen Y coordinate recorded in
     * init().
     */
    public static int height;

    HeadBar head_bar;
    TextView headbar_title;
    ImageView img_back;
    TextView login_btn_login;
    private RadioGroup bar_bg;
    private RadioButton qiye, jiating, geren;
    private boolean ischeck = true;
    /**
     * FragmentManager用于管理Fragment
     */
    FragmentManager mFragmentManager;
    RelativeLayout relativeLayout;

    private MerchantsDialog dialog;
    private Qiyefragment qiyefragment = new Qiyefragment();
    private JiatingFragment jiatingFragment = new JiatingFragment();
    private GerenFragment gerenFragment = new GerenFragment();
    /**
     * Fixed list of every tab fragment; changeFragShow and commitInfo walk it to hide the inactive
     * tabs or find the visible one.
     */
    private Fragment[] fragments = new Fragment[]{qiyefragment, jiatingFragment, gerenFragment};
    String mactypes;
    /**
     * Time in milliseconds of the last tap accepted by forBreak; it starts at 0, so the first tap
     * always passes the three-second check.
     */
    public long fristTime;

    String mac;

    @Override
    protected void init() {
        mFragmentManager = getSupportFragmentManager();
        mac = getIntent().getStringExtra("onecitymac");
        // The intent extra wins; the MAC saved under the same key is used only when the extra is
        // missing or empty.
        if (mac == null || "".equals(mac)) {
            mac = SaveUtil.getInstance(this).getString("onecitymac");
        }
        headbar_title = (TextView) findViewById(R.id.headbar_title);
        mactypes = SaveUtil.getInstance(this).getString("onecitytype");
        // Type codes map to titles; a code not listed here leaves the layout's default title in
        // place.
        if (mactypes.equals("02")) {
            headbar_title.setText("烟感设备");
        } else if (mactypes.equals("03")) {
            headbar_title.setText("红外设备");

        } else if (mactypes.equals("05")) {
            headbar_title.setText("燃气设备");

        } else if (mactypes.equals("06")) {
            headbar_title.setText("一氧化碳设备");

        } else if (mactypes.equals("0E")) {
            headbar_title.setText("WISE通讯主机");
        } else if (mactypes.equals("15")) {
            headbar_title.setText("温感设备");
        }
        login_btn_login = (TextView) findViewById(R.id.login_btn_login);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        login_btn_login.setOnClickListener(this);
        bar_bg = (RadioGroup) findViewById(R.id.bar_bg);
        qiye = (RadioButton) findViewById(R.id.qiye);
        jiating = (RadioButton) findViewById(R.id.jiating);
        geren = (RadioButton) findViewById(R.id.getihu);
        relativeLayout = (RelativeLayout) findViewById(R.id.daohang);

        /*得到导航条控件在屏幕上的纵坐标*/
        int[] location = new int[2];
        // getLocationOnScreen fills index 0 with X and index 1 with Y; only Y is kept.
        relativeLayout.getLocationOnScreen(location);
        height = location[1];

        // Adds the enterprise fragment directly, so it is already attached before any tab change
        // reaches changeFragShow.
        goToHomeFrag();
        ((RadioButton) bar_bg.getChildAt(0)).setChecked(true);

        bar_bg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Fragment fragment = null;
                switch (checkedId) {
                    case R.id.qiye:
                        fragment = qiyefragment;
                        break;
                    case R.id.jiating:
                        fragment = jiatingFragment;
                        break;
                    case R.id.getihu:
                        fragment = gerenFragment;
                        break;
                }
                // The selected fragment is passed on; changeFragShow decides whether to add it or
                // just show it.
                changeFragShow(fragment);

            }
        });
    }


    private void changeFragShow(Fragment fragment) {
        System.out.println("----------fd----------");
        // A fragment that already has a manager has been added before, so it is only shown; adding
        // it again would attach a second time.
        if (fragment.isAdded() || fragment.getFragmentManager() != null) {
            showFrag(fragment);
            System.out.println("-----------dcd-----------");
        } else {
            System.out.println("-----------810-------------");
            addFrag(R.id.fragment_main, fragment);
        }

        // Each other tab that is attached gets hidden, leaving just the chosen one visible in the
        // container.
        for (Fragment frag : fragments) {


            if(frag.isAdded() && fragment != frag) {
                hideFrag(frag);
            }

        }
    }


    /***
     * 跳转到默认页面
     */
    public void goToHomeFrag() {//进入App默认显示的Frag
        ((RadioButton) bar_bg.getChildAt(0)).setChecked(true);//默认选中第一个
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // Every fragment is tagged with this activity's simple class name, so the tag does not
        // tell the tabs apart.
        mFragmentTransaction.add(R.id.fragment_main, qiyefragment, getClass().getSimpleName());
        mFragmentTransaction.commit();
    }

    /***
     * 添加Fragment
     * @param frameLayout fragment容器id
     * @param fragment fragment
     */

    public void addFrag(int frameLayout, Fragment fragment){
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.add(frameLayout, fragment, getClass().getSimpleName());
        System.out.println("-------sdfjsdlkfjsdklfjsd 0-----------");
        mFragmentTransaction.commit();
    }



    /***
     * 删除Fragment
     * @param fragment
     */
    public void reomveFrag(Fragment fragment) {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.remove(fragment);
        mFragmentTransaction.commit();
    }

    /***
     *替换Fragment
     * @param frameLayout
     * @param fragment
     */
    public void replaceFrag(int frameLayout, Fragment fragment) {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(frameLayout, fragment, getClass().getSimpleName());
        mFragmentTransaction.commit();
    }

    public void hideFrag(Fragment fragment) {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.hide(fragment);
        mFragmentTransaction.commit();
    }

    public void showFrag(Fragment fragment) {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.show(fragment);
        mFragmentTransaction.commit();
        System.out.println("-------149------");
    }



    public  void  showFisrtFragment(){
        changeFragShow(qiyefragment);
        ((RadioButton) bar_bg.getChildAt(0)).setChecked(true);
    }


    /**
     * Created on the main thread during construction, so messages sent from any thread run
     * handleMessage there, where a Toast can be shown.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(BindYanGanHongWaiActivity.this, "服务器异常，请稍后再访问！", Toast.LENGTH_SHORT).show();

            }
        }
    };

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_bind_yan_gan_hong_wai, null);
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void save() {


        forBreak();

        commitInfo();
    }
    /**
     * Throttles taps to one per three seconds: with an accepted tap at 10000 ms, a tap at 11500 ms
     * only logs, while one at 13200 ms passes and becomes the new fristTime. The early return
     * leaves only this method.
     */
    public void forBreak(){
        long time = System.currentTimeMillis();
        if((time - fristTime) < 3000){
            DebugerUtils.debug("在三秒内无响应操作,点击了太快了");
            return;
        }else{
            //过了3秒
            fristTime = time;

            DebugerUtils.debug("继续向下执行方法");
        }
    }
    /**
     * Commits the enterprise tab when it is the one visible; the other tabs have nothing to
     * commit.
     */
    public void commitInfo() {
        // Only a visible Qiyefragment is committed, and the match is also stored back into the
        // qiyefragment field.
        for (Fragment fragment : fragments) {
            if (fragment.isVisible() && fragment instanceof Qiyefragment) {
                qiyefragment = (Qiyefragment) fragment;
                qiyefragment.commit();
            }
        }
    }

    @Override
    public void clickBack() {
        onBackInfo();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        onBackInfo();
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackInfo();

                break;
            case R.id.login_btn_login:
                forBreak();
                commitInfo();

        }

    }

    /**
     * The dialog is built again on each call; the button labelled 取消 on tv_sure only dismisses,
     * while 确定 on tv_cancel dismisses and then finishes the activity.
     */
    public void onBackInfo() {
        View popView =  LayoutInflater.from(this).
                inflate(R.layout.yghw_pop_item, null);
        dialog = new MerchantsDialog(this, popView, R.style.customDialog);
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

    @Override
    public void isBindSecurity(SecurityBean securityBean, boolean isSave) {
        if (isSave) {
            Toast.makeText(this, "绑定成功!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "绑定失败，" + securityBean.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
        DebugerUtils.debug("------------------497"+isSave+"----------" + securityBean);
        finish();

    }

    @Override
    public void serverMaintenance() {
        // Only sends what = 1 to mHandler, which shows the server error toast on the main thread.
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessage(message);
    }


}
