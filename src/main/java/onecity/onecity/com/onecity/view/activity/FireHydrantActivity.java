/*
 * Collects a fire hydrant's nickname, three-level region, street, building, floor, room and
 * coordinates, then submits them with APIUtils.commitHydrant and reacts to the result through the
 * isBindHydrant and serverMaintenance callbacks. Coordinates come from a one-shot Baidu
 * LocationClient request started on each onStart and stopped in onStop. Once the user picks a
 * point in SelectorLatLngActivity (request 10006), later getLocation calls stop overwriting it.
 * The region field always holds "first-second-third" text, written either by the reverse-geocode
 * parser or by the region picker, and commitInfo splits it back on "-". Submission passes a
 * numeric range check, field checks, a nonzero-coordinate check and a 3-second throttle, in that
 * order.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.SubmitHydrantBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.OptionsWindowHelper;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.trackshow.MerchantsDialog;
import onecity.onecity.com.onecity.view.widget.HeadBar;

/**
 * 绑定消防栓页面
 */
public class FireHydrantActivity extends BaseActivity implements HeadBar.HeadHasSaveListener, APIUtils.ServerMaintenance,
        HeadBar.HeadBarBackListener, View.OnClickListener,APIUtils.BindHydrant {

    HeadBar head_bar;
    Button login_btn_login;

    private ArrayAdapter<String> arr_adapter,arr_adapter_floor;
    private MerchantsDialog dialog;
    private LocationClient location;
    // 城市
    public String city;
    private boolean ischeck = true;
    // 纬度，经度
    private double latitude = 0.0, longitude = 0.0;
    private String builder = "1";
    private String floor = "1";

    private EditText mInfonickname, mInfoaddress, mInfostreet;
    // 绑定手动定位，手动地址
    private  EditText mLatLng, info_voltage,info_current;
    private  EditText mRoom;
    private EditText spinner_builder, spinner_floor;
    /**
     * Device id sent with the submission; taken from the "onecitymac" intent extra or, failing
     * that, from saved preferences.
     */
    String mac;


    // 防止连续点击
    public long fristTime;

    /**
     * Created without a Looper, so it posts to the thread that built the activity;
     * serverMaintenance uses it to show its toast there whatever thread calls it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, and serverMaintenance is what sends it.
            if (msg.what == 1) {
                Toast.makeText(FireHydrantActivity.this, "服务器异常，请稍后再访问！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    // 是否已手动选择坐标
    boolean chooselocation = false;
    private ArrayList<String> data_list;
    private ArrayList<String> data_lists;
    /**
     * aaa holds the last parsed value of the voltage field and is shared by the text watcher, save
     * and the submit button.
     */
    float aaa,bbb;
    String dianya;
    String dianliu;

    /**
     * Resolves the mac, binds views and registers this activity as the click, head bar and
     * APIUtils listener.
     */
    @Override
    protected void init() {
        mac = getIntent().getStringExtra("onecitymac");
        // A missing or empty extra falls back to the value stored under the same key "onecitymac".
        if (mac == null || "".equals(mac)){
            mac = SaveUtil.getInstance(this).getString("onecitymac");
        }
        head_bar = (HeadBar) findViewById(R.id.bind_select_headbar_voltage);
        login_btn_login = (Button) findViewById(R.id.login_btn_login);

        mInfonickname = ((EditText) findViewById(R.id.info_nickname));
        mInfoaddress = ((EditText) findViewById(R.id.info_address));
        mInfostreet = ((EditText) findViewById(R.id.info_street));
        mLatLng = ((EditText) findViewById(R.id.latlngbyuser));

        info_voltage = (EditText) findViewById(R.id.info_voltage);
        info_current = (EditText) findViewById(R.id.info_current);

        mRoom = (EditText) findViewById(R.id.edt_room);
        spinner_builder= (EditText) findViewById(R.id.spinner_builder);
        spinner_floor= (EditText) findViewById(R.id.spinner_floor);

        login_btn_login.setOnClickListener(this);
        head_bar.setHasSaveListener(this);
        head_bar.setBackListenr(this);
        mInfoaddress.setOnClickListener(this);
        mLatLng.setOnClickListener(this);

        // Registers on the object returned by APIUtils.getInstance, so a later commitHydrant
        // reports back to isBindHydrant and serverMaintenance here.
        APIUtils.getInstance(FireHydrantActivity.this).setHydrantListener(this);
        APIUtils.getInstance(FireHydrantActivity.this).setServerMaintenance(this);
        info_voltage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; empty or non-numeric text returns early and leaves the
                // current field as it was. Example: "36" gives 36 < 100, so "0.15"; "100" or "220"
                // gives "0.07".
                dianya = info_voltage.getText().toString().trim();
                try {
                    aaa=Float.parseFloat(dianya);
                } catch (NumberFormatException e) {
                    // 输入为空或不是数字时不更新
                    return;
                }
                if (aaa < 100) {
                    info_current.setText("0.15");
                }else {
                    info_current.setText("0.07");
                }
            }
        });

    }



    @Override
    public View getRootView() {
        // Inflated with no parent.
        return View.inflate(this, R.layout.activity_fire_hydrant, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, but getLocation returns at once after a manual coordinate choice;
        // otherwise each call builds a new LocationClient.
        getLocation();
    }

    @Override
    protected void onStop() {
        // Null when getLocation returned before creating any client.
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
        dianya = info_voltage.getText().toString().trim();
        try {
            aaa=Float.parseFloat(dianya);
        } catch (NumberFormatException e) {
            aaa = 0;
        }

        if (aaa > 0 && aaa < 999) {
            commitInfo();
        }else {    //高度不在范围内
            Toast.makeText(this,"您填写的建筑高度超出安全范围，请修改后再提交！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false if fewer than 3000 ms have passed since the last accepted call. Only accepted
     * calls move the timestamp, so rapid taps do not extend the window. Example: accepted at
     * t=10000, a tap at 12000 is refused, a tap at 13000 passes. The field starts at 0, so the
     * first call passes.
     */
    public boolean forBreak() {
        long firstTime = System.currentTimeMillis();
        // 两次点击间隔小于3秒时直接返回
        if (firstTime - fristTime < 3000) {
            DebugerUtils.debug("在三秒内无响应操作,点击了太快了");

            return false;
        }
        fristTime = firstTime;
        DebugerUtils.debug("继续向下执行方法");
        return true;
    }

    /**
     * Validates the form and sends it. The address must split on "-" into exactly three parts:
     * "A-B-" gives two parts, because split drops trailing empties, and is rejected; "-B-C" gives
     * three parts with an empty first one, which the following emptiness check rejects.
     */
    public void commitInfo() {


        String room=mRoom.getText().toString().trim();

        // Building and floor are sent untrimmed and may be empty; they are not part of the
        // completeness check.
        builder=spinner_builder.getText().toString();
        floor=spinner_floor.getText().toString();

        String nickname = mInfonickname.getText().toString().trim();
        String[] str_addr = mInfoaddress.getText().toString().trim().split("-");
        if (str_addr.length == 3) {
            String province = str_addr[0];
            String city = str_addr[1];
            String county = str_addr[2];

          DebugerUtils.debug("-------152---拆分-----" +
                    "province"+province+"city"+city+"county"+county);
            String street = mInfostreet.getText().toString().trim();

            if (!"".equals(province) && province != null && !"".equals(city) && city != null && !"".equals(county) && county != null &&
                    !"".equals(nickname) && nickname != null && !"".equals(street) && street != null) {


                if ("".equals(latitude) && ("".equals(longitude))) {
                    DebugerUtils.debug("===绑定烟感红外===经纬度为空======");
                    getLocation();
                    return;
                }

                // The saved "types" string is read as hexadecimal, e.g. "1A" becomes 26; text that
                // is not hexadecimal throws NumberFormatException, which is not caught here.
                int types = Integer.parseInt(SaveUtil.getInstance(FireHydrantActivity.this).getString("types"), 16);
                DebugerUtils.debug("===绑定烟感红外===types======" + types);
                // Second fallback for the mac, this time under the key "macs".
                if (mac == null || "".equals(mac)) {
                    mac = SaveUtil.getInstance(FireHydrantActivity.this).getString("macs");
                }
                DebugerUtils.debug("===绑定烟感红外===types======" + types + latitude + longitude);
                // Both coordinates are 0.0 when no fix has arrived yet or when the listener hit a
                // network or criteria exception.
                if (latitude == 0.0 && longitude == 0.0) {
                    Toast.makeText(FireHydrantActivity.this, "未获取到定位信息，请重新定位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The throttle is checked last, so a submission refused by validation does not use
                // up the 3-second window.
                if (!forBreak()) {
                    return;
                }
                // The first argument is a single space; the rest are the validated fields,
                // coordinates, decoded types and mac.
                APIUtils.getInstance(this).commitHydrant(" ", nickname, province, city, county, street, latitude, longitude, types, mac, builder,floor,room);
            }else {
                Toast.makeText(FireHydrantActivity.this, "您还有信息未填写完毕，请填写完再提交！", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(FireHydrantActivity.this, "您还有信息未填写完毕，请填写完再提交！", Toast.LENGTH_SHORT).show();
            DebugerUtils.debug("-------152---拆分数据有错-----");
        }
    }

    @Override
    public void clickBack() {
        onBackInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are assigned with findViewById in init, so this bind is not what fills the fields.
        ButterKnife.bind(this);

    }

    @Override
    public void onBackPressed() {
        // Back press asks for confirmation instead of closing immediately.
        onBackInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn_login:
                dianya = info_voltage.getText().toString().trim();
                try {
                    aaa=Float.parseFloat(dianya);
                } catch (NumberFormatException e) {
                    aaa = 0;
                }

                if (aaa > 0 && aaa < 999) {
                    commitInfo();
                }else {    //高度不在范围内
                    Toast.makeText(this,"您填写的建筑高度超出安全范围，请修改后再提交！",Toast.LENGTH_SHORT).show();
                }
                break;
            // 自己写的地址列表
            case R.id.info_address:
                DebugerUtils.debug("------点击-----选择地址----");
                chooseCityDialog();

                break;
            case R.id.latlngbyuser:
                // The request code 10006 is what onActivityResult matches.
                startActivityForResult(new Intent(this, SelectorLatLngActivity.class), 10006);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned Intent is accepted. Absent "lat" or "lng"
        // extras fall back to the fixed defaults given here.
        if (requestCode == 10006 && data != null) {
            // With this flag set, later onStart calls skip getLocation, so the picked point is
            // kept.
            chooselocation = true;
            latitude = data.getDoubleExtra("lat", 39.639612);
            longitude = data.getDoubleExtra("lng", 116.39633);

            // Shown as "lat,lng".
            mLatLng.setText(latitude + "," + longitude);
            DebugerUtils.debug("----213-----h获取手动定位的坐标----BindYanganHongwai lat-->" + latitude + "lng-->" + longitude);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes "province-city-county", the exact format commitInfo splits on.
     */
    public void chooseCityDialog() {
        OptionsWindowHelper.OnOptionsSelectListener listener = new OptionsWindowHelper.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(String province, String city, String county) {
                mInfoaddress.setText(province + "-" + city + "-" + county);
            }
        };
        OptionsWindowHelper optionsWindowHelper = OptionsWindowHelper.builder(this, listener);
        optionsWindowHelper.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The view with id tv_sure is labelled "取消" and only dismisses the dialog; tv_cancel is
     * labelled "确定" and also finishes the activity.
     */
    public void onBackInfo() {
        View view = LayoutInflater.from(this).inflate(R.layout.yghw_pop_item, null);
        dialog = new MerchantsDialog(this, view, R.style.customDialog);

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


    /**
     * Requests a single fix (scan span 0) in bd09ll coordinates with address text, after which the
     * listener fills the coordinate fields and the address field.
     */
    public void getLocation() {
        if (chooselocation)
            return;
        location = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll");
        option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(false);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        option.setIgnoreKillProcess(false);
        location.setLocOption(option);
        DebugerUtils.debug("--------BindYanGanHongwaiActivity---250--------");
        // GPS, network and offline fixes set city, address and coordinates. Network and criteria
        // exceptions zero the coordinates so commitInfo refuses to submit. Any other type leaves
        // the earlier coordinates and keeps address null, so the address field is not touched.
        location.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                String address = null;
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                    city = bdLocation.getCity();
                    address = bdLocation.getAddrStr();
                    latitude = bdLocation.getLatitude();//获取纬度信息
                    longitude = bdLocation.getLongitude();//获取经度信息
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    city = bdLocation.getCity();
                    address = bdLocation.getAddrStr();
                    latitude = bdLocation.getLatitude();//获取纬度信息
                    longitude = bdLocation.getLongitude();//获取经度信息
                } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                    city = bdLocation.getCity();
                    address = bdLocation.getAddrStr();
                    latitude = bdLocation.getLatitude();//获取纬度信息
                    longitude = bdLocation.getLongitude();//获取经度信息
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                    address = bdLocation.getAddrStr();

                    latitude = 0.0;
                    longitude = 0.0;
                } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                    address = bdLocation.getAddrStr();

                    latitude = 0.0;
                    longitude = 0.0;
                }
                // The country prefix is removed so the parser below starts at the province;
                // replace removes every occurrence, not just the leading one.
                if (address != null && address.startsWith("中国")) {
                    address = address.replace("中国", "");
                }
                DebugerUtils.debug("mainlocation", "address:" + address + ",latitude:" + latitude + ",longitude:" + longitude);
                if (address != null) {
                    parsingAddrees(address);
                }
            }
        });
        location.start();//开启定位
    }


    /**
     * Splits a reverse-geocoded address into three levels. Example: "广东省深圳市南山区科技路" gives first
     * level "广东省" and remainder "深圳市南山区科技路". The earliest 市 is at index 2, giving "深圳市" and
     * "南山区科技路". The third level then has no 市 or 县 but has 区, giving "南山区". Result: "广东省-深圳市-南山区".
     */
    public void parsingAddrees(String addrStr) {
        // 分割字符串
        String addrSecond = addrStr;
        String addrThree = "";
        String firstLevel = "";
        String secondLevel = "";
        String addrCount = "";

        if (addrStr.contains("省")) {
            int last = addrStr.indexOf("省");
            firstLevel = addrStr.substring(0, last + 1);
            // 剪切字符串
            addrSecond = addrStr.substring(last + 1);
        } else if (addrStr.contains("自治区")) {
            // 广西壮族自治区
            String[] str = addrStr.split("自治区");
            firstLevel = str[0] + "自治区";
            addrSecond = str[1];
        } else if (addrStr.contains("市")) {
            int last = addrStr.indexOf("市");
            firstLevel = addrStr.substring(0, last + 1);
        } else {
            // With no province, region or city marker, the second and third levels stay empty and
            // the third becomes "其他".
            addrSecond = "";
        }
        // 先得到省，再去分割市

        System.out.println("---市--二级--" + addrSecond.toString());
        System.err.println("---------------------");

        // 判断有市
        if (addrSecond.contains("市") || addrSecond.contains("地区") || addrSecond.contains("自治州")
                || addrSecond.contains("旗") || addrSecond.contains("盟")) {
            int index = addrSecond.indexOf("市");
            int index1 = addrSecond.indexOf("地区");
            int index2 = addrSecond.indexOf("自治州");
            int index3 = addrSecond.indexOf("旗");
            int index4 = addrSecond.indexOf("盟");
            // maopao gives the earliest position of any marker. The length added afterwards
            // matches that marker: 1 for 市, 旗 and 盟, 2 for 地区, 3 for 自治州.
            int[] items4 = {index1, index, index2, index3, index4};
            System.err.println("--index_shi-" + index2 + "-index_shi-" + index);
            int n = maopao(items4);
            System.err.println("--n--" + n);
            if (n == index) {
                secondLevel = addrSecond.substring(0, n + 1);
                addrThree = addrSecond.substring(n + 1);
            }
            if (n == index1) {
                secondLevel = addrSecond.substring(0, n + 2);
                addrThree = addrSecond.substring(n + 2);
            }
            if (n == index2) {
                secondLevel = addrSecond.substring(0, n + 3);
                addrThree = addrSecond.substring(n + 3);
            }
            if (n == index3) {
                secondLevel = addrSecond.substring(0, n + 1);
                addrThree = addrSecond.substring(n + 1);
            }
            if (n == index4) {
                secondLevel = addrSecond.substring(0, n + 1);
                addrThree = addrSecond.substring(n + 1);
            }
        }

        // The first marker found wins, and the text before its first occurrence plus the marker
        // becomes the third level; if none is present the result is "其他".
        if (addrThree.contains("市")) {
            String[] ste = addrThree.split("市");
            addrCount = ste[0] + "市";
        } else if (addrThree.contains("自治县")) {
            String[] ste = addrThree.split("自治县");
            addrCount = ste[0] + "自治县";
        } else if (addrThree.contains("县")) {
            String[] ste = addrThree.split("县");
            addrCount = ste[0] + "县";
        } else if (addrThree.contains("区")) {
            String[] ste = addrThree.split("区");
            addrCount = ste[0] + "区";
        } else if (addrThree.contains("盟")) {
            String[] ste = addrThree.split("盟");
            addrCount = ste[0] + "盟";
        } else if (addrThree.contains("旗")) {
            String[] ste = addrThree.split("旗");
            addrCount = ste[0] + "旗";
        } else {
            addrCount = "其他";
        }



        mInfoaddress.setText(firstLevel + "-" + secondLevel + "-" + addrCount);
        DebugerUtils.debug("一级：" + firstLevel);
        DebugerUtils.debug("二级：" + secondLevel);
        DebugerUtils.debug("三级：" + addrCount);
    }

    // 将下标升序排列，返回第一个不为-1的下标
    private int maopao(int[] itms) {
        // Swap sort into ascending order, in place, so absent markers (-1) come first and the
        // first non -1 value is the earliest marker. Example: {-1,2,-1,5,-1} becomes
        // {-1,-1,-1,2,5} and returns 2. The final return is reached only when every entry is -1,
        // which the caller's contains check rules out.
        for (int i = 0; i < itms.length; i++) {
            for (int k = i; k < itms.length; k++) {
                if (itms[i] > itms[k]) {
                    int temp;
                    temp = itms[i];
                    itms[i] = itms[k];
                    itms[k] = temp;
                }
            }
        }
        for (int i = 0; i < itms.length; i++) {
            if (itms[i] != -1) {
                return itms[i];
            }
        }
        return itms[4];
    }

    @Override
    public void isBindHydrant(SubmitHydrantBean baseBean, boolean type) {
        if (type) {
            Toast.makeText(FireHydrantActivity.this, "绑定成功!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(FireHydrantActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
        }

        DebugerUtils.debug("------------------497"+type+"----------"+baseBean);
    }

    @Override
    public void serverMaintenance() {
        // Posts what = 1 so mHandler shows the server-error toast.
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);

    }


}
