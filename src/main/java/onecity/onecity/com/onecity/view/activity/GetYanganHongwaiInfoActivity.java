/*
 * Fills in a device MAC for a binding form. The user's address, phone, type and property details
 * are read from the launching intent. Tapping the scan image opens CommonScanActivity, and its
 * result comes back through onActivityResult under BINDTRACKRESULT, where the MAC field is filled
 * and locked. The activity registers with the default EventBus in init and unregisters in
 * onDestroy, so its subscriber receives YanGanHongWaiSubmitBean events only while it is alive. The
 * head-bar back, cancel and the system back key all go to onBackInfo.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.LocationClient;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.YanGanHongWaiSubmitBean;
import onecity.onecity.com.onecity.util.trackshow.MerchantsDialog;
import onecity.onecity.com.onecity.view.widget.HeadBar;
import onecity.onecity.com.onecity.zxing.CommonScanActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GetYanganHongwaiInfoActivity extends BaseActivity implements HeadBar.HeadBarBackListener, HeadBar.HeadHasSaveListener, View.OnClickListener {


    HeadBar headBar;

    private EditText xiangxiaddress;
    private EditText mac;
    ImageView imgv_erweima;

    private String username;
    private String address;
    private String address_street;
    private String user_phone;
    private String wuye_phone;
    private int user_type;
    private String wuye_address;
    private MerchantsDialog dialog;
    /**
     * Request code given to startActivityForResult; onActivityResult acts only on this code, and
     * results under any other code change nothing.
     */
    public static final int BINDTRACKRESULT = 1001;

    String locationaddress = null;
    private LocationClient location;
    double latitude = 0.0;
    double longitude = 0.0;
    public String city;

    @Override
    protected void init() {
        headBar = (HeadBar) findViewById(R.id.bind_select_headbar_getyanganhongwaiinfo);
        imgv_erweima = (ImageView) findViewById(R.id.imgv_erweima);
        xiangxiaddress = (EditText) findViewById(R.id.edt_xiangxiaddress);
        mac = (EditText) findViewById(R.id.edt_imei_yh);
        imgv_erweima.setOnClickListener(this);
        headBar.setBackListenr(this);
        headBar.setHasSaveListener(this);
        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        username = intent.getStringExtra("ygusername");
        address_street = intent.getStringExtra("address_street");
        user_phone = intent.getStringExtra("user_phone");
        wuye_phone = intent.getStringExtra("");
        // Falls back to 0 when the launcher supplied no userTypes extra.
        user_type = intent.getIntExtra("userTypes", 0);
        wuye_address = intent.getStringExtra("wuyeAddress");
        DebugerUtils.debug("------address----" + address + "-address_street--" + address_street + "-user_phone--" + user_phone);
        DebugerUtils.debug("" + wuye_phone + "-user_type--" + user_type + "-wuye_address--" + wuye_address);
        // This registration is paired with the unregister in onDestroy; removing either half
        // leaves the subscription unbalanced.
        EventBus.getDefault().register(this);
        getLocation();


    }

    @Override
    public View getRootView() {

        return View.inflate(this, R.layout.activity_get_yangan_hongwai_info, null);
    }

    @Override
    public void clickBack() {
        //点击返回时
        onBackInfo();
    }

    public void onBackInfo() {

    }

    @Override
    public void save() {

    }

    @Override
    public void cancel() {
        onBackInfo();
    }

    @Override
    public void onBackPressed() {
        // super is not called here, so what the back key does is decided entirely by onBackInfo.
        onBackInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, such as when the scanner closes without a result, goes to the toast
        // branch. A non-null one is logged, and only BINDTRACKRESULT touches the field.
        if (data != null) {
            String mac_address = data.getStringExtra("card_mac_address");
            DebugerUtils.debug("-------------扫描成功-------reqyestcode" + requestCode + "---" + resultCode + "---mac_address:" + mac_address);
            switch (requestCode) {
                case BINDTRACKRESULT:
                    mac.setText(mac_address);
                    // Disabling the field keeps the scanned value from being edited by hand.
                    mac.setEnabled(false);
                    break;
            }
        } else {
            Toast.makeText(GetYanganHongwaiInfoActivity.this, "", Toast.LENGTH_SHORT).show();
        }
    }

    public void getLocation() {

    }

    /**
     * The default EventBus thread mode delivers each event on the thread that posted it.
     */
    @Subscribe()
    public void getConNetBackInfo(YanGanHongWaiSubmitBean konwledge) {

    }

    /**
     * 扫码按钮点击响应事件
     *
     * @param v
     */

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgv_erweima) {
            Intent intent = new Intent(GetYanganHongwaiInfoActivity.this, CommonScanActivity.class);
            // The bind_type extra is passed to the scanner as is; the scan comes back in
            // onActivityResult.
            intent.putExtra("bind_type", 4608);
            startActivityForResult(intent, BINDTRACKRESULT);
            mac.clearFocus();
        }
    }

}
