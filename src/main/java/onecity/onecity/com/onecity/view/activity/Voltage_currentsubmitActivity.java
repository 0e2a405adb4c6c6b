/*
 * Collects the data needed to bind a voltage and current device: a community name, a
 * "province-city-county" address, street, coordinates, voltage, current, building, floor and room.
 * The coordinates and address come either from a one-shot Baidu location request started in
 * onStart or from SelectorLatLngActivity; both routes feed parsingAddrees, which writes the
 * three-part address back into the form. Submitting (the button or the head bar's save)
 * range-checks voltage and current, then commitInfo validates the rest and calls
 * APIUtils.commitVoltage. APIUtils reports back through isBindVoltage and serverMaintenance, which
 * are registered in init.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import onecity.onecity.com.onecity.model.bean.VoltageCurrentBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.OptionsWindowHelper;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.trackshow.MerchantsDialog;
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class Voltage_currentsubmitActivity extends BaseActivity implements HeadBar.HeadHasSaveListener, APIUtils.ServerMaintenance, HeadBar.HeadBarBackListener, View.OnClickListener, APIUtils.BindVoltage {


    /**
     * Device id of the device being bound; the intent extra wins, and the saved "onecitymac" value
     * is only the fallback when the extra is absent or empty.
     */
    private boolean ischeck = true;
    HeadBar head_bar;
    Button login_btn_login;
    private MerchantsDialog dialog;
    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_bind_voltage_current, null);
    }

    @Override
    protected void init() {
        mac=this.getIntent().getStringExtra("onecitymac");
        if (mac==null||"".equals(mac)){
            mac=SaveUtil.getInstance(this).getString("onecitymac");
        }
        //登陆
        login_btn_login= (Button) findViewById(R.id.login_btn_login);
        //头部HeadBar
        head_bar= (HeadBar) findViewById(R.id.bind_select_headbar_voltage_old);
        //小区名称
        mInfonickname= (EditText) findViewById(R.id.info_nickname);
        //省市区
        mInfoaddress= (EditText) findViewById(R.id.info_address);
        //街道
        mInfostreet= (EditText) findViewById(R.id.info_street);
        //经纬度
        mLatLng= (EditText) findViewById(R.id.latlngbyuser);
        //电压
        info_voltage= (EditText) findViewById(R.id.info_voltage);
        //电流
        info_current= (EditText) findViewById(R.id.info_current);
        //房间号
        mRoom= (EditText) findViewById(R.id.edt_room);

        //楼栋号
        spinner_builder= (EditText) findViewById(R.id.spinner_builder);
        //楼层
        spinner_floor= (EditText) findViewById(R.id.spinner_floor);
        // The address field opens the map picker instead of being typed into; the coordinates
        // field's click case does nothing.
        login_btn_login.setOnClickListener(this);

        head_bar.setHasSaveListener(this);
        head_bar.setBackListenr(this);
        mInfoaddress.setOnClickListener(this);
        mLatLng.setOnClickListener(this);
        // Registering this activity with the shared APIUtils instance is what routes the bind
        // result and the maintenance notice back here.
        APIUtils.getInstance(this).setVoltageListener(this);
        APIUtils.getInstance(this).setServerMaintenance(this);



    }

    @Override
    protected void onStart() {
        // Runs on every start, but getLocation returns at once once a point has been picked
        // manually, so returning to the screen does not overwrite the user's choice.
        super.onStart();
        //获取定位
        getLocation();
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void save() {
        // Same range gate as the submit button. Voltage must be 1 to 379 and current 1 to 99, both
        // ends exclusive of 0, 380 and 100. For example "220" and "10" pass; "380" or "0" is
        // rejected.
        dianya=info_voltage.getText().toString().trim();
        dianliu=info_current.getText().toString().trim();
        try {
            voltage=Integer.parseInt(dianya);//电压为V
            current=Integer.parseInt(dianliu);//电流
        } catch (NumberFormatException e) {
            // 非数字输入按超出范围处理
            voltage=0;
            current=0;
        }
        if (voltage>0&&voltage<380&&current>0&&current<100){
            commitInfo();
        }else{
            Toast.makeText(this,"您填写的电压或者电流值超出安全范围，请修改后再提交！",Toast.LENGTH_SHORT).show();
        }

       }
    /**
     * Time of the last request that was allowed through. It starts at 0, so the first call always
     * passes.
     */
    public long fristTime;

    /**
     * Returns false when less than 3000 ms have passed since the last accepted call. A refused
     * call leaves fristTime unchanged, so the window is measured from the last request actually
     * sent. Example: accepted at t, refused at t+2000, accepted at t+3100.
     */
    public boolean forBreak(){
        long lastTime = System.currentTimeMillis();
        long timeD = lastTime - fristTime;
        if (timeD < 3000) {
            DebugerUtils.debug("在三秒内无响应操作,点击了太快了");
            return false;
        }
        fristTime = lastTime;
        DebugerUtils.debug("继续向下执行方法");
        return true;
    }
    /**
     * 提交电压电流绑定信息
     */
    public void commitInfo() {
        //房间号
         String room=mRoom.getText().toString().trim();
         // These overwrite the "1" defaults with whatever text the fields hold, which may be
         // empty.
         builder=spinner_builder.getText().toString();
         floor =spinner_floor.getText().toString();
         String community = mInfonickname.getText().toString().trim();
         String listpro = mInfoaddress.getText().toString().trim();
        // The address must have exactly three parts, as written by parsingAddrees or
        // chooseCityDialog. String.split drops trailing empty strings, so "A-B-" gives two parts
        // and falls into the outer else.
        String[] listprovince = listpro.split("-");

        if(listprovince.length ==3){
            String province = listprovince[0];
            String city = listprovince[1];
            String county = listprovince[2];
            DebugerUtils.debug("-------152---拆分-----province"+province+"city"+city+"county"+county);
            String streetinfo = mInfostreet.getText().toString().trim();
            if ("".equals(province)||province==null ||"".equals(city)||
                    city==null ||"".equals(county)||county==null ||
                    "".equals(community)||community==null ||"".equals(streetinfo)||
                    streetinfo==null) {
                Toast.makeText(this, "您还有信息未填写完毕，请填写完再提交！", Toast.LENGTH_SHORT).show();
            } else {
                if (!("".equals(latitude) && "".equals(longitude))) {

                    // The stored "types" string is read as hexadecimal, e.g. "1A" gives 26. A
                    // missing or non-hex value throws NumberFormatException here.
                    int types=Integer.parseInt(SaveUtil.getInstance(Voltage_currentsubmitActivity.this).getString("types"),16);

                    DebugerUtils.debug("===绑定烟感红外===types======" + types);
                    // A second fallback for the device id, read from the "macs" key rather than
                    // "onecitymac".
                    if (mac == null || "".equals(mac)) {
                        mac = SaveUtil.getInstance(this).getString("macs");
                    }

                    DebugerUtils.debug("===绑定烟感红外===types======" + types + latitude+longitude);
                    // 0,0 is what the location listener stores for result codes 62 and 63, and it
                    // is also the initial value, so it is treated as "no fix".
                    if(latitude==0&&longitude==0){
                        Toast.makeText(this, "未获取到定位信息，请重新定位", Toast.LENGTH_SHORT).show();

                    }else {
                        // Only a request that is sent starts the 3 s guard, so a refused tap can be corrected and sent again at once.
                        if (!forBreak()) {
                            return;
                        }
                        // Voltage and current are sent as the raw trimmed text, not as the parsed
                        // integers. The first argument is a single space.
                        APIUtils.getInstance(this).commitVoltage(
                                " ",
                                community,
                                province,
                                city,
                                county,
                                streetinfo,
                                latitude,
                                longitude,
                                types, mac,
                                info_voltage.getText().toString().trim(),
                                info_current.getText().toString().trim(),
                                builder,
                                floor,
                                room
                        );

                    }



                } else {

                    DebugerUtils.debug("===绑定烟感红外===经纬度为空======");
                    getLocation();
                }
            }
        }else {
            Toast.makeText(this, "您还有信息未填写完毕，请填写完再提交！", Toast.LENGTH_SHORT).show();
            DebugerUtils.debug("-------152---拆分数据有错-----");
        }

    }

    @Override
    public void clickBack() {
           // Both the head bar's back button and the system back key go through the same
           // confirmation dialog instead of closing directly.
           onBackInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds ButterKnife after super.onCreate. The views used here are still looked up by hand
        // in init.
        ButterKnife.bind(this);
    }


    @Override
    public void onBackPressed() {
        onBackInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交
            case R.id.login_btn_login:
                dianya=info_voltage.getText().toString().trim();
                dianliu=info_current.getText().toString().trim();
                try {
                    voltage=Integer.parseInt(dianya);//电压为V
                    current=Integer.parseInt(dianliu);//电流
                } catch (NumberFormatException e) {
                    // 非数字输入按超出范围处理
                    voltage=0;
                    current=0;
                }
                if (voltage>0&&voltage<380&&current>0&&current<100){
                    commitInfo();
                }else{
                    Toast.makeText(this,"您填写的电压或者电流值超出安全范围，请修改后再提交！",Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.info_address:
                //传一个标识
                SaveUtil.getInstance(Voltage_currentsubmitActivity.this).putString("dianjitiaozhuan","1");

                startActivityForResult(new Intent(Voltage_currentsubmitActivity.this, SelectorLatLngActivity.class), 10006);
                break;
            case R.id.latlngbyuser:
                break;
        }
    }

    /**
     * Current coordinates in the bd09ll system requested in getLocation. They are written by the
     * location listener and by the map picker.
     */
    double  latitude = 0;
    double longitude = 0;
    String dianya;
    String dianliu;
    int voltage;
    int current;
    String mac;
    /**
     * Set by any activity result. Once true, it stops getLocation from replacing manually picked
     * coordinates.
     */
    boolean chooselocation = false;

    private EditText mInfousername;
    private EditText mInfonickname;
    private EditText mInfoaddress;
    private EditText mInfostreet;
    private EditText mLatLng;
    private EditText mRoom;
    private EditText spinner_builder;
    private EditText spinner_floor;



    private EditText info_voltage;
    private EditText info_current;
    /**
     * Default building and floor values. commitInfo always replaces them before sending.
     */
    private String builder="1";
    private String floor="1";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set before the request code is checked, so any returning activity disables automatic
        // relocation.
        chooselocation=true;
        if (requestCode==10006){
            if (data!=null){
                // When the result lacks "lat" or "lng", these fixed defaults are used instead.
                latitude = data.getDoubleExtra("lat", 39.639612);
                longitude = data.getDoubleExtra("lng", 116.39633);
                mLatLng.setText(latitude + "," + longitude);

                // The address string saved under "adres" is parsed only for a picker launch made
                // from the address field, and only when it is not empty.
                if("1".equals(SaveUtil.getInstance(Voltage_currentsubmitActivity.this).getString("dianjitiaozhuan"))){
                    //获取adress
                    adresss=SaveUtil.getInstance(Voltage_currentsubmitActivity.this).getString("adres");
                    DebugerUtils.debug("===========adresss==========="+adresss);
                    if(!"".equals(adresss)){
                        parsingAddrees(adresss);
                    }
                    SaveUtil.getInstance(Voltage_currentsubmitActivity.this).putString("dianjitiaozhuan","2");
                }



                DebugerUtils.debug("----213-----h获取手动定位的坐标----Voltage_currentsubmit" + " lat-->" + latitude + "lng-->" + longitude);

            }

        }
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Writes the chosen names joined by "-", the same three-part format commitInfo splits.
     */
    public void chooseCityDialog() {
        OptionsWindowHelper.OnOptionsSelectListener listener = new OptionsWindowHelper.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(String provinceName, String cityName, String countyName) {
                mInfoaddress.setText(provinceName + "-" + cityName + "-" + countyName);

            }
        };

        OptionsWindowHelper optionsWindow = OptionsWindowHelper.builder(this, listener);
        optionsWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    public void onBackInfo(){
        View view = LayoutInflater.from(this).inflate(R.layout.yghw_pop_item, null);
        dialog = new MerchantsDialog(this,view, R.style.customDialog);
        // By the view ids, the tv_sure button (labelled 取消) only closes the dialog. The tv_cancel
        // button (labelled 确定) also finishes the activity.
        dialog.setEnSureText("取消", R.id.tv_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.setCancelText("确定", R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();

    }
    private LocationClient location;
    public String city;
    public void getLocation() {
        if (chooselocation){
            return;
        }
        // Stops any earlier client before creating a new one, so repeated starts do not leave
        // several clients running.
        if (location != null) {
            location.stop();
        }
        location = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 0 requests a single fix rather than periodic updates.
        option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true);    //可选，设置是否需要地址信息，默认不需要
        //可选，设置是否使用gps，默认false
        option.setOpenGps(true);
        option.setLocationNotify(false);     //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.setIgnoreKillProcess(false);
        location.setLocOption(option);

        DebugerUtils.debug("--------BindYanGanHongwaiActivity---250--------");
        location.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                String address = null;
                    // GPS, network and offline fixes fill city, address and coordinates
                    // identically. Codes 63 and 62 keep whatever address string is present but
                    // zero the coordinates, which commitInfo then refuses.
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        city = location.getCity();
                        address = location.getAddrStr();
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        city = location.getCity();
                        address = location.getAddrStr();
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }  else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                        city = location.getCity();
                        address = location.getAddrStr();
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    } else if (location.getLocType() == 63) {
                        address = location.getAddrStr();
                        latitude = 0.0;
                        longitude = 0.0;

                    } else if (location.getLocType() == 62) {
                        address = location.getAddrStr();
                        latitude = 0.0;
                        longitude = 0.0;
                    }

                // 其他定位结果没有地址可解析
                if (address == null) {
                    return;
                }
                // Strips the leading country prefix so parsingAddrees starts at the province.
                if (address.startsWith("中国")) {
                    address = address.replace("中国", "");
                }
                DebugerUtils.debug("mainlocation", "address:" + address + ",latitude:" + latitude + ",longitude:" + longitude);

                     // This callback rewrites the address field on every fix, replacing anything
                     // typed there.
                     parsingAddrees(address);

            }
        });
        location.start();



    }

    @Override
    protected void onDestroy() {
        // Stops the location client so its listener cannot write into a destroyed activity.
        if (location != null) {
            location.stop();
        }
        super.onDestroy();
    }

    //0-解析地址
    public void parsingAddrees(String address) {
        //一级
        String province = "";
        //二级
        String city = "";
        String country = "";
        String aboution = address;
        // Province is cut at the first 省. Without one, a 自治区 split is tried. For a name that ends
        // in 市, province is cut at that 市 but aboution keeps the whole address, so the city step
        // finds the same 市 again.
        if (address.contains("省")) {
            int p_index = address.indexOf("省") + 1;
            province = address.substring(0, p_index);
            aboution = address.substring(p_index);
        } else {
            if (address.contains("自治区")) {
                String[] provinces = address.split("自治区");
                aboution = provinces[1];
                province = provinces[0] + "自治区";
            } else {
                if (address.contains("市")) {
                    province = address.substring(0, address.indexOf("市") + 1);
                } else {
                    // With no province marker at all, province and city end up empty, the county
                    // becomes "其他", and commitInfo rejects the result as incomplete.
                    province = "";
                    aboution = "";
                }
            }
        }
        System.out.println("---市--二级--" + aboution.toString());
        System.err.println("---------------------");
        // Among the city markers present, the earliest one in the string is chosen via maopao. The
        // text up to and including that marker is the city; the remainder is scanned for the
        // county.
        if (aboution.contains("市") || aboution.contains("地区") || aboution.contains("自治州")|| aboution.contains("旗")|| aboution.contains("盟")) {

            /*
             *  拆分
             * */
            int index_shi = aboution.indexOf("市");
            int index_di = aboution.indexOf("地区");
            int index_zhou = aboution.indexOf("自治州");
            int index_qi = aboution.indexOf("旗");
            int index_meng = aboution.indexOf("盟");
            int[] intsort = new int[]{index_di, index_shi, index_zhou, index_qi, index_meng};
            System.err.println("--index_shi-" + index_zhou + "-index_shi-" + index_shi);
            int  n = maopao(intsort);
            System.err.println("--n--" + n);

            // Trace for "广东省深圳市南山区科技园": aboution is "深圳市南山区科技园", the earliest marker is 市 at index
            // 2, city is "深圳市" and country is "南山区科技园". For "北京市朝阳区" the province and the city are
            // both "北京市".
            if (n == index_shi) {
                city = aboution.substring(0, n + "市".length());
                country = aboution.substring(n + "市".length());
            }
            if (n == index_di) {
                city = aboution.substring(0, n + "地区".length());
                country = aboution.substring(n + "地区".length());
            }
            if (n == index_zhou) {
                city = aboution.substring(0, n + "自治州".length());
                country = aboution.substring(n + "自治州".length());
            }
            if (n == index_qi) {
                city = aboution.substring(0, n + "旗".length());
                country = aboution.substring(n + "旗".length());
            }

            if (n == index_meng) {
                city = aboution.substring(0, n + "盟".length());
                country = aboution.substring(n + "盟".length());
            }

        }
        /*
         *  拆分
         * */
        //三级
        String country_aboution = "";
        // Markers are tried in this fixed order and the county is cut at the first occurrence of
        // the first marker found. "南山区科技园" contains no 市, 自治县 or 县, so it becomes "南山区".
        if (country.contains("市")) {
            country_aboution = country.split("市")[0] + "市";
        } else if (country.contains("自治县")) {
            country_aboution = country.split("自治县")[0] + "自治县";
        } else if (country.contains("县")) {
            country_aboution = country.split("县")[0] + "县";
        } else if (country.contains("区")) {
            country_aboution = country.split("区")[0] + "区";
        } else if (country.contains("盟")) {
            country_aboution = country.split("盟")[0] + "盟";
        }else if (country.contains("旗")) {
            country_aboution = country.split("旗")[0] + "旗";
        }
        // "其他" keeps three non-empty parts when no county marker matches.
        if("".equals(country_aboution)){
            country_aboution="其他";
        }
        mInfoaddress.setText(province + "-" + city + "-" + country_aboution);
        DebugerUtils.debug("一级：" + province);
        DebugerUtils.debug("二级：" + city);
        DebugerUtils.debug("三级：" + country_aboution);

    }


    private ArrayList<String> data_list;
    private ArrayAdapter<String> arr_adapter;

    private ArrayAdapter<String> arr_adapter_floor;
    private ArrayList<String> data_lists;

    private String adresss;

    //冒泡排序后返回第一个不为-1的值
    private int maopao(int[] a) {
        for (int i = 0; i < a.length; i++) {
            for (int j = i; j < a.length; j++) {
                if (a[i] > a[j]) {
                    int c = a[i];
                    a[i] = a[j];
                    a[j] = c;
                }
            }
        }
        for (int k = 0; k < a.length; k++) {
            if (a[k] != -1) {
                return a[k];
            }
        }
        return -1;
    }

    /**
     * 绑定结果
     * @param yangGanHongWaiBean
     * @param success
     */
    @Override
    public void isBindVoltage(VoltageCurrentBean yangGanHongWaiBean, boolean success) {
        // Only a success closes the screen. On failure the form stays filled for a resubmit, which
        // is still subject to the 3 s forBreak window.
        if(success){
            Toast.makeText(this,"绑定成功!",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(this,"绑定失败",Toast.LENGTH_SHORT).show();
        }

        DebugerUtils.debug("------------------497"+success+"----------"+yangGanHongWaiBean);
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on the thread that creates the activity, the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(Voltage_currentsubmitActivity.this, "服务器异常，请稍后再访问！", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    @Override
    public void serverMaintenance() {
        // The toast is posted through mHandler instead of being shown directly, so this callback
        // can be invoked from a thread other than the one that shows the toast.
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessage(message);
    }
}
