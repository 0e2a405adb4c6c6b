/*
 * Screen for adding a device. It takes the device mac from the intent or from saved settings, and
 * sets the title from a saved type code. A radio group switches between three fragments in one
 * container by showing the chosen fragment and hiding the others. The save and confirm actions
 * pass control to the first fragment's commit(). Back actions open a confirm dialog instead of
 * closing the screen. Server callbacks show a toast: a maintenance call posts through a Handler,
 * and a bind result also closes the screen.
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
import onecity.onecity.com.onecity.view.MerchantsDialog;
import onecity.onecity.com.onecity.view.fragment.GerenFragment;
import onecity.onecity.com.onecity.view.fragment.JiatingFragment;
import onecity.onecity.com.onecity.view.fragment.Qiyefragment;
import onecity.onecity.com.onecity.view.widget.HeadBar;

/**
 * 添加设备的页面
 */

public class ThalposisActivity extends BaseActivity implements HeadBar.HeadHasSaveListener
        , APIUtils.ServerMaintenance, HeadBar.HeadBarBackListener, View.OnClickListener, APIUtils.BindSecurity {

    HeadBar head_bar;
    private RadioGroup bar_bg;
    private RadioButton qiye;
    private RadioButton jiating;
    private RadioButton geren;
    RelativeLayout relativeLayout;
    /**
     * No code here reads or changes this flag.
     */
    private boolean ischeck = true;
    private Qiyefragment qiyefragment = new Qiyefragment();
    private JiatingFragment jiatingFragment = new JiatingFragment();
    private GerenFragment gerenFragment = new GerenFragment();
    private Fragment[] fragments = {qiyefragment, jiatingFragment, gerenFragment};
    private MerchantsDialog dialog;
    /**
     * Static, so the navigation bar's screen y position is shared with any class that reads it.
     */
    public static int height;
    /**
     * Time of the last accepted click, used by forBreak.
     */
    public long fristTime;
    FragmentManager mFragmentManager;
    ImageView img_back;
    TextView headbar_title;
    TextView login_btn_login;
    String mac;
    String mactypes;

    @Override
    protected void init() {
        mFragmentManager = this.getSupportFragmentManager();
        mac = getIntent().getStringExtra("onecitymac");
        // The saved "onecitymac" value is used when the intent gives no mac or an empty one.
        if (mac == null || "".equals(mac)) {
            mac = SaveUtil.getInstance(this).getString("onecitymac");
        }
        headbar_title = (TextView) findViewById(R.id.headbar_title);
        mactypes = SaveUtil.getInstance(this).getString("onecitytype");
        // Code "02" gives the smoke-device title, "03" infrared, "05" gas, "06" carbon monoxide
        // and "0E" the WISE host; any other code keeps the title from the layout.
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
        int[] location = new int[2];
        relativeLayout.getLocationOnScreen(location);
        // The y value from getLocationOnScreen is stored in the static height.
        ThalposisActivity.height = location[1];

        // Both checks happen before the listener below is registered, so they don't call
        // changeFragShow; the first fragment is added directly by goToHomeFrag.
        goToHomeFrag();

        ((RadioButton) bar_bg.getChildAt(0)).setChecked(true);
        bar_bg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                Fragment fragment = null;
                switch (i) {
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
                // Only the three known button ids set a fragment.
                changeFragShow(fragment);


            }
        });

    }
    /**
     * frag的切换
     */
    private void changeFragShow(Fragment fragment) {

        System.out.println("----------fd----------");

        // A fragment already attached (added or holding a manager) is just shown; otherwise it is
        // added to the container. For example, the first switch to jiatingFragment adds it, and
        // the loop then hides qiyefragment.
        if (fragment.isAdded() || fragment.getFragmentManager() != null) {
            showFrag(fragment);
            System.out.println("-----------dcd-----------");
        } else {
            System.out.println("-----------810-------------");
            addFrag(R.id.fragment_main, fragment);
        }
        // Every other added fragment is hidden, each in its own transaction, so only the chosen
        // one stays visible.
        for (Fragment fragment1 : fragments) {
            if (fragment1.isAdded() && fragment != fragment1) {
                hideFrag(fragment1);
            }
        }
    }

    /**
     * 添加fragment到主界面，初始界面为qiyefragment
     */
    public void goToHomeFrag() {
        ((RadioButton) bar_bg.getChildAt(0)).setChecked(true);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Every fragment in this class is added under the same tag, the activity's simple class
        // name.
        fragmentTransaction.add(R.id.fragment_main, qiyefragment, this.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * 添加 fragment
     *
     * @param id       　ｒｅｓ　ｉｄ
     * @param fragment frag
     */
    public void addFrag(int id, Fragment fragment) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(id, fragment, this.getClass().getSimpleName());
        System.out.println("-------sdfjsdlkfjsdklfjsd 0-----------");
        fragmentTransaction.commit();
    }

    /**
     * 删除fragment
     *
     * @param fragment
     */
    public void reomveFrag(Fragment fragment) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    /**
     * 替换掉
     *
     * @param id       　ｒｅｓ　ｉｄ
     * @param tobefrag frag
     */
    public void replaceFrag(int id, Fragment tobefrag) {

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(id, tobefrag, this.getClass().getSimpleName());
        fragmentTransaction.commit();

    }

    /**
     * 隐藏的frag
     */
    public void hideFrag(Fragment fragment) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commit();

    }

    /**
     * 展示frag
     */
    public void showFrag(Fragment fragment) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
        System.out.println("-------149------");
    }

    /**
     * Shows the first fragment before checking its button; if that button was not checked, its
     * listener also runs changeFragShow again for the same fragment.
     */
    public void showFisrtFragment() {
        changeFragShow(qiyefragment);
        ((RadioButton) bar_bg.getChildAt(0)).setChecked(true);
    }


    @Override
    public View getRootView() {
        View contentView = View.inflate(this, R.layout.activity_bind_yan_gan_hong_wai, null);
        return contentView;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void cancel() {
        finish();
    }

    /**
     * Header save runs the same steps as the confirm button.
     */
    @Override
    public void save() {
        forBreak();
        commitInfo();
    }


    /**
     * 点击过快防止发生异常,
     */
    public void forBreak() {
        // Only logs and updates fristTime. For clicks at 0 ms and 2000 ms, the second logs the
        // too-fast message and leaves fristTime at 0; a click at 3500 ms sets it to 3500.
        long system = System.currentTimeMillis();
        if (system - fristTime < 3000) {
            DebugerUtils.debug("在三秒内无响应操作,点击了太快了");
            return;
        }
        fristTime = system;
        DebugerUtils.debug("继续向下执行方法");
    }

    /**
     * 传递信息
     */
    public void commitInfo() {
        // Only Qiyefragment receives commit(), and only while it is visible; with the family or
        // individual fragment shown, nothing is sent.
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

    /**
     * Back press never closes the screen directly; it always asks first through the dialog.
     */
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
                break;
        }
    }

    public void onBackInfo() {
        // The labels are set through the opposite setter names: the tv_sure view gets "取消" and
        // only dismisses, while the tv_cancel view gets "确定" and closes the screen.
        final View views = LayoutInflater.from(this).inflate(R.layout.yghw_pop_item, null);
        dialog = new MerchantsDialog(this, views, R.style.customDialog);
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
                ThalposisActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void isBindSecurity(SecurityBean securityBean, boolean isBind) {
        // On failure the server's message is appended to the toast; in both cases the screen then
        // closes.
        if (isBind) {
            Toast.makeText(this, "绑定成功!", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(this, "绑定失败，" + securityBean.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
        DebugerUtils.debug("------------------497" + isBind + "----------" + securityBean);
        finish();

    }

    /**
     * Created with the activity on the main thread, so the toast is shown on that thread whatever
     * thread calls serverMaintenance.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(ThalposisActivity.this, "服务器异常，请稍后再访问！", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    @Override
    public void serverMaintenance() {
        // Message 1 is the only one handled; it shows the server-error toast.
        Message mMessage = new Message();
        mMessage.what = 1;
        mHandler.sendMessage(mMessage);
    }
}
