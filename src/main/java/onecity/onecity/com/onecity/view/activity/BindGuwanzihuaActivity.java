/*
 * Collects the binding form (nickname, a "province-city-county" address, street, name, phone and
 * chengzu) and submits it with coordinates and a device mac through the shared APIUtils instance.
 * The server's answer comes back in isBindGuwanzihua. Coordinates come from two writers of the
 * same latitude/longitude fields: a one-shot Baidu location request started in onStart, and
 * SelectorLatLngActivity's result. Once a manual pick sets chooselocation, getLocation stops
 * starting new requests. The location listener also fills the address field by passing Baidu's
 * address string to parsingAddrees, which writes it in the same three-part format that commitInfo
 * later splits.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.BindGuwanzihuaBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.OptionsWindowHelper;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.view.MerchantsDialog;
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class BindGuwanzihuaActivity extends BaseActivity implements HeadBar.HeadHasSaveListener, APIUtils.ServerMaintenance, HeadBar.HeadBarBackListener, View.OnClickListener, APIUtils.BindGuwanzihua {
    /**
     * Time in ms of the last submit that forBreak accepted; it starts at 0, so the first submit
     * always passes.
     */
    public long fristTime;
    HeadBar head_bar;
    private EditText mInfonickname;
    private EditText mInfoaddress;
    private MerchantsDialog dialog;
    private boolean ischeck = true;
    /**
     * 0,0 means "no fix yet": commitInfo refuses to submit and starts a new location request while
     * both are zero.
     */
    private double latitude = 0.000000;
    private double longitude = 0.000000;
    String type;
    public String city;
    private LocationClient location;
    private EditText mLatLng;
    /**
     * Shows the server-error toast for message what == 1; serverMaintenance posts through here so
     * the toast runs on the looper of the thread that built the activity.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(BindGuwanzihuaActivity.this, "服务器异常，请稍后再访问！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    String mac;
    private EditText et_guwanname;
    private EditText et_chengzu;
    private EditText et_dianhua;
    public static boolean isFirst;
    private EditText mInfostreet;
    /**
     * Set by any activity result; once true, getLocation returns at once, so automatic fixes no
     * longer start.
     */
    boolean chooselocation=false;
    @Override
    protected void init() {
        mac = getIntent().getStringExtra("onecitymac");
        // The mac comes from the "onecitymac" extra, falling back to the stored "onecitymac" value
        // when the extra is missing or empty.
        if(mac==null||"".equals(mac)){
            mac = SaveUtil.getInstance(this).getString("onecitymac");
        }
        head_bar = (HeadBar) findViewById(R.id.bind_select_headbar_yangan);
        mInfonickname = (EditText) findViewById(R.id.info_nickname);
        mInfoaddress = (EditText) findViewById(R.id.info_address);
        et_chengzu = (EditText) findViewById(R.id.et_chengzu);
        et_dianhua = (EditText) findViewById(R.id.et_dianhua);
        et_guwanname = (EditText) findViewById(R.id.et_guwanname);
        mInfostreet = (EditText) findViewById(R.id.info_street);
        mLatLng = (EditText) findViewById(R.id.latlngbyuser);

        head_bar.setHasSaveListener(this);
        head_bar.setBackListenr(this);
        mInfoaddress.setOnClickListener(this);
        mLatLng.setOnClickListener(this);


        // Registers this activity as the listener on the shared APIUtils instance, so bind results
        // and maintenance notices are delivered here.
        APIUtils.getInstance(this).setBindGuwanzihuaListener(this);
        APIUtils.getInstance(this).setServerMaintenance(this);
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_bind_guwanzihua, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 直接在此开启定位

        getLocation();
    }

    @Override
    protected void onStop() {
        if (location != null) {
            location.stop();
        }
        super.onStop();
    }

    @Override
    public void cancel() {
        finish();
    }


    @Override
    public void save() {
        commitInfo();
    }

    /**
     * Throttles submits to one per 3000 ms, and only accepted calls move fristTime. Example:
     * accepted at 10000 ms, a tap at 12000 is rejected (2000 < 3000), a tap at 13000 is accepted
     * (3000 is not < 3000).
     */
    public boolean forBreak() {
        long fristTime2 = System.currentTimeMillis();
        if (fristTime2 - fristTime < 3000) {

            DebugerUtils.debug("在三秒内无响应操作,点击了太快了");
            return false;
        }
        fristTime = fristTime2;
        DebugerUtils.debug("继续向下执行方法");
        return true;
    }

    /**
     * 校验并提交绑定信息
     */
    public void commitInfo() {
        String mNickName = mInfonickname.getText().toString().trim();
        String address = mInfoaddress.getText().toString().trim();
        String guwanName = et_guwanname.getText().toString().trim();
        String dianhua = et_dianhua.getText().toString().trim();
        String chengzu = et_chengzu.getText().toString().trim();

        // The address must split into exactly three parts on '-'. For example, "吉林省-白山市-江源区" gives
        // province, city and county. Trailing empty parts are dropped, so "a-b-" yields two parts
        // and is rejected.
        String[] split = address.split("-");
        String province = "";
        String city = "";
        String county = "";
        if (split.length == 3) {
            province = split[0];
            city = split[1];
            county = split[2];
            DebugerUtils.debug("-------152---拆分-----province" + province + "city" + city + "county" + county);

        } else {
            Toast.makeText(this, "您还有信息未填写完毕，请填写完再提交！", Toast.LENGTH_SHORT).show();
            DebugerUtils.debug("-------152---拆分数据有错-----");
            return;
        }
        String street = mInfostreet.getText().toString().trim();

        // Province, city, county, name and street must all be non-empty; nickname and chengzu are
        // not checked, and the phone is checked further down.
        if ("".equals(province) || province == null || "".equals(city) || city == null || "".equals(county) || county == null || "".equals(guwanName) || guwanName == null || "".equals(street) || street == null) {
            Toast.makeText(this, "您还有信息未填写完毕，请填写完再提交！", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no coordinates the submit aborts after starting another fix, so the user has to
        // press save again once a fix has arrived.
        if (latitude == 0 && longitude == 0) {
            DebugerUtils.debug("===绑定烟感红外===经纬度为空======");
            getLocation();
            return;
        }

        String types = SaveUtil.getInstance(BindGuwanzihuaActivity.this).getString("types");
        DebugerUtils.debug("===绑定烟感红外===types======" + types);
        if(mac==null||"".equals(mac)){
            mac = SaveUtil.getInstance(this).getString("macs");
        }
        // The stored "types" value "0D" maps to type "13"; any other value is parsed as a decimal
        // integer, so "05" becomes "5" and a non-numeric value throws NumberFormatException.
        if (types.equals("0D")) {
            type = "13";
        } else {
            type = Integer.parseInt(types) + "";
        }
        if (!Utils.isMobileNO(dianhua)) {
            Toast.makeText(this, "请填写正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        }
        DebugerUtils.debug("===绑定路灯==type======" + types + latitude + longitude);
        // The throttle runs after every validation, so only a complete, valid form uses up the
        // 3-second window.
        if (!forBreak()) {
            return;
        }
        // The outcome arrives asynchronously in isBindGuwanzihua.
        APIUtils.getInstance(this).commitguwanzihua(" ", guwanName, province, city, county, street, latitude, longitude, type, mac, mNickName, dianhua, chengzu);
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

    //点击事件
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.info_address:
                DebugerUtils.debug("------点击-----选择地址----");
                chooseCityDialog();
                break;

            case R.id.latlngbyuser:
                Intent intent = new Intent(this, SelectorLatLngActivity.class);
                // Request code 10006 is matched in onActivityResult to read back the picked
                // coordinates.
                startActivityForResult(intent, 10006);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set for every result, including a cancelled picker with null data, so automatic location
        // is disabled even when no coordinates came back.
        chooselocation=true;
        if (requestCode == 10006 && data != null) {
            // If an extra is missing, these fixed defaults are stored as the coordinates.
            latitude = data.getDoubleExtra("lat", 39.639612);
            longitude = data.getDoubleExtra("lng", 116.396330);
            mLatLng.setText(latitude + "," + longitude);
            isFirst = true;
            DebugerUtils.debug("----213-----h获取手动定位的坐标----BindYanganHongwai lat-->" + latitude + "lng-->" + longitude);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 选择城市、地址的对话框
    public void chooseCityDialog() {

        OptionsWindowHelper helper = OptionsWindowHelper.builder(BindGuwanzihuaActivity.this, new OptionsWindowHelper.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(String province, String c, String country) {
                // Writes the same "province-city-county" format that commitInfo splits on '-'.
                mInfoaddress.setText(province + "-" + c + "-" + country);
            }
        });
        helper.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /***
     * 返回时的操作
     */
    public void onBackInfo() {
        // Both the head-bar back and the system back key end here: the tv_sure button (labelled
        // 取消) only dismisses, while tv_cancel (labelled 确定) dismisses and finishes.
        View inflate = LayoutInflater.from(this).inflate(R.layout.yghw_pop_item, null);
        dialog = new MerchantsDialog(BindGuwanzihuaActivity.this, inflate, R.style.customDialog);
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

    public void getLocation() {
        if(chooselocation){
            return;
        }
        if (location != null) {
            // Stops the previous client before replacing it, so a repeated onStart or commitInfo
            // call does not leave two clients running.
            location.stop();
        }
        location = new LocationClient(BindGuwanzihuaActivity.this);
        //设置定位条件
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
        option.setCoorType("bd09ll");        //返回的定位结果是百度经纬度,默认值gcj02
        // A scan span of 0 requests a single fix rather than periodic updates.
        option.setScanSpan(0);                //间隔为0，只定位一次
        option.setIsNeedAddress(true);        //返回的定位结果包含地址信息
        option.setOpenGps(true);            //打开GPS

        option.setLocationNotify(false);

        option.SetIgnoreCacheException(false);

        // 不允许模拟GPS结果
        option.setEnableSimulateGps(false);

        // stop时杀死定位进程
        option.setIgnoreKillProcess(false);
        location.setLocOption(option);

        DebugerUtils.debug("--------BindYanGanHongwaiActivity---250--------");
        //注册监听函数
        location.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                String address = null;
                // GPS, network and offline fixes copy the city, address and coordinates; types 63
                // and 62 keep the address but reset the coordinates to 0; any other type leaves
                // address null and returns without changes.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {

                    city = location.getCity();    //获取城市
                    address = location.getAddrStr();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {

                    city = location.getCity();    //获取城市
                    address = location.getAddrStr();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {

                    city = location.getCity();    //获取城市
                    address = location.getAddrStr();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                } else if (location.getLocType() == 63) {

                    address = location.getAddrStr();
                    latitude = 0.000000;
                    longitude = 0.000000;


                } else if (location.getLocType() == 62) {

                    address = location.getAddrStr();
                    latitude = 0.000000;
                    longitude = 0.000000;


                }
                if (address == null) {
                    return;
                }
                // replace removes every occurrence of 中国, not only the leading one.
                if (address.startsWith("中国")) {
                    address = address.replace("中国", "");
                }
                DebugerUtils.debug("mainlocation", "address:" + address + "," + "latitude:" + latitude + "," +
                        "longitude:" + longitude);
                parsingAddrees(address);
            }
        });
        location.start();
    }


    /***
     * 将返回结果利用字符串的过滤出省市区
     * @param address
     */
    public void parsingAddrees(String address) {
        // Splits the address into three levels. The province is the text up to the first 省, or up
        // to 自治区, or up to the first 市 (a municipality). In the municipality case "two" stays the
        // whole address, so the city is found again from the start. Example: "北京市海淀区…" gives
        // province "北京市", city "北京市", county "海淀区".
        String city = "";
        String provinces = "";
        String two = address;
        String tow = "";
        String county = "";
        if (address.contains("省")) {

            int indexOf = address.indexOf("省");
            provinces = address.substring(0, indexOf + 1);
            two = address.substring(indexOf + 1);
        } else if (address.contains("自治区")) {

            String[] split = address.split("自治区");
            provinces = split[0] + "自治区";
            two = split[1];
        } else if (address.contains("市")) {

            int indexOf = address.indexOf("市");
            provinces = address.substring(0, indexOf + 1);
        } else {
            two = "";
        }


        System.out.println("---市--二级--" + two.toString());
        System.err.println("---------------------");
        // The city ends at the earliest of the five suffixes. The substring offsets follow each
        // suffix's length: 1 for 市, 旗 and 盟, 2 for 地区 and 3 for 自治州. Example: "白山市江源区…" gives n=2,
        // city "白山市" and tow "江源区…".
        if (two.contains("市") || two.contains("地区") || two.contains("自治州") || two.contains("旗") || two.contains("盟")) {
            int index_shi = two.indexOf("市");
            int index_diqu = two.indexOf("地区");
            int index_zhi = two.indexOf("自治州");
            int index_qi = two.indexOf("旗");
            int index_meng = two.indexOf("盟");

            int[] x = new int[5];

            x[0] = index_diqu;
            x[1] = index_shi;
            x[2] = index_zhi;
            x[3] = index_qi;
            x[4] = index_meng;
            System.err.println("--index_shi-" + index_zhi + "-index_shi-" + index_shi);
            int  n = maopao(x);
            System.err.println("--n--" + n);
            if (n == index_shi) {
                city = two.substring(0, n + 1);
                tow = two.substring(n + 1);
            }
            if (n == index_diqu) {
                city = two.substring(0, n + 2);
                tow = two.substring(n + 2);
            }
            if (n == index_zhi) {
                city = two.substring(0, n + 3);
                tow = two.substring(n + 3);
            }
            if (n == index_qi) {
                city = two.substring(0,n+1);
                tow = two.substring(n+1);
            }
            if (n == index_meng) {
                city = two.substring(0,n+1);
                tow = two.substring(n+1);
            }

        }
        //:白山市江源区
        if (tow.contains("市")) {
            String[] split1 = tow.split("市");
            county = split1[0] + "市";
        } else if (tow.contains("自治县")) {
            String[] split2 = tow.split("自治县");
            county = split2[0] + "自治县";
        } else if(tow.contains("县")){
            String[] split2 = tow.split("县");
            county = split2[0]+"县";
        }else if(tow.contains("区")){
            String[] split2 = tow.split("区");
            county = split2[0]+"区";
        }else if (tow.contains("盟")){
            String[] s = tow.split("盟");
            county =s[0]+"盟" ;
        }else if (tow.contains("旗")){
            String[] s = tow.split("旗");
            county =s[0]+"旗" ;
        }
        // With no suffix matched, county becomes "其他" so the field still has three parts. With no
        // province found, the field reads "-city-其他", and commitInfo then rejects the empty first
        // part.
        if ("".equals(county)) {
            county = "其他";
        }
        mInfoaddress.setText(provinces + "-" + city + "-" + county);
        DebugerUtils.debug("一级：" + provinces);
        DebugerUtils.debug("二级：" + city);
        DebugerUtils.debug("三级：" + county);
    }

    /**
     * Sorts the five indexes ascending in place (a missing suffix is -1) and returns the first
     * index that is not -1. Example: [-1,2,-1,-1,5] sorts to [-1,-1,-1,2,5] and returns 2. The
     * earliest index found is returned.
     */
    private  int maopao(int[] x) {
        // Reorders the caller's array in place. It would return -1 only if all five were -1, which
        // parsingAddrees rules out by checking contains first.
        for (int i = 0; i < x.length; i++) {
            for (int j = i; j < x.length; j++) {
                int s = x[i];
                if (s > x[j]) {
                    int s2 = x[i];
                    x[i] = x[j];
                    x[j] = s2;
                }
            }
        }

        for (int i = 0; i < x.length; i++) {
            if (x[i] != -1) {
                return x[i];
            }
        }
        return x[4];
    }

    @Override
    public void isBindGuwanzihua(final BindGuwanzihuaBean bindGuwanBean, boolean isOk) {
        // On failure the activity stays open so the form can be resubmitted, subject to the
        // 3-second throttle.
        if (isOk) {
            Toast.makeText(this, "绑定成功!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
        }
        DebugerUtils.debug("------------------497" + isOk + "----------" + bindGuwanBean);
    }

    @Override
    public void serverMaintenance() {
        // Routes the notice through mHandler rather than showing the toast directly.
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

}
