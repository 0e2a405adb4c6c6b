/*
 * Registers a device for patrol inspection: it shows a scanned image, takes a device MAC, lets the
 * user pick a place, a three-level install address, a street and a status, and posts the record to
 * the server. Two modes exist, chosen by whether a GetExtinguisherInfoBean arrives in the intent.
 * Without it, the screen loads the user's places, takes a single location fix on each onStart and
 * parses the returned address into the province, city and county fields. With it, those fields are
 * prefilled and locked, no location is taken and the commit button only closes the screen.
 * Location results, the place spinner and the address picker all write the shared fields latitude,
 * longitude, frist, second, three and placeBean, which commit() checks before it posts them
 * through one lazily created Volley queue; commitInfo instead submits through APIUtils, whose
 * answer arrives in isSubmitExtinguisher.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.GetExtinguisherInfoBean;
import onecity.onecity.com.onecity.model.bean.PlaceBean;
import onecity.onecity.com.onecity.model.bean.SubmitXunjianBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.CommonJsonRequst;
import onecity.onecity.com.onecity.util.CommonRequst;
import onecity.onecity.com.onecity.util.OptionsWindowHelper;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.trackshow.MerchantsDialog;
import onecity.onecity.com.onecity.view.widget.HeadBar;
import onecity.onecity.com.onecity.view.widget.SubmitDialogfalseDialog;
import onecity.onecity.com.onecity.view.widget.loadview.SubmitDialog;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the commit button and the time, status and address fields, as
 * its own spinner selection listener, and as the APIUtils submit callback that initEvent
 * registers.
 */
public class RoutinginspectionActivity extends BaseActivity implements View.OnClickListener, APIUtils.SubmitExtinguisher, AdapterView.OnItemSelectedListener {


    /**
     * Receives the status text chosen in the status dialog, either 正常 or 异常.
     */
    EditText xialachoose;
    HeadBar headp;
    Button btn_xunjian_commit;
    /**
     * 当前时间
     */
    Date date = new Date();
    private TimeSelector timeSelector;

    private LocationClient location;
    /**
     * Zero in both means there is no usable fix yet; result codes 63 and 62 reset them to zero,
     * and commit() refuses to send while either one is zero.
     */
    private double latitude = 0;
    private double longitude = 0;
    private EditText anzhaung_address;
    /**
     * Province, city and county parts of the install address. parsingAddrees or chooseCityDialog
     * sets all three together, and commit() requires each to be non-empty.
     */
    private String frist;
    public String city;
    private String second;
    private String three;

    EditText tianxiedizhi;
    /**
     * 因为是本地图片所以就直接加载出来
     */
    private ImageView scan_image_xunjian;
    /**
     * 是否是绑定后跳转到这里的
     */
    private GetExtinguisherInfoBean.DataBean dataBean;
    /**
     * 绑定的时候显示的（必填）要删除
     */
    TextView red_tishi;
    /**
     * Device MAC taken from the intent extra onecitymac, or from SaveUtil under the same key when
     * the extra is missing or empty; commit() rejects an empty value.
     */
    String mac;

    private Spinner spinner_palce;
    private TextView tv_palce_name;
    //地点列表
    private List<PlaceBean> placeList;
    /**
     * Place currently chosen in the spinner; it stays null until the spinner reports a selection
     * after the place list has loaded, and commit() refuses to send while it is null.
     */
    private PlaceBean placeBean;

    private MerchantsDialog dialog;

    @Override
    protected void init() {
        mac = getIntent().getStringExtra("onecitymac");
        if (mac==null || "".equals(mac)){
            mac=SaveUtil.getInstance(this).getString("onecitymac");
        }

        // dataBean must be read before initEvent, which checks it to decide whether the form is
        // locked.
        dataBean = (GetExtinguisherInfoBean.DataBean) getIntent().getSerializableExtra("GetExtinguisherInfoBean");

        initView();
        initEvent();

        // Loads the spinner contents asynchronously; until the response arrives the spinner has no
        // adapter and placeBean stays null.
        getPlaces();


    }


    private void initView() {
        tianxiedizhi = (EditText) findViewById(R.id.tianxiedizhi);
        red_tishi = (TextView) findViewById(R.id.red_tishi);
        scan_image_xunjian = (ImageView) findViewById(R.id.scan_image_xunjian);
        btn_xunjian_commit = (Button) findViewById(R.id.btn_xunjian_commit);
        anzhaung_address = (EditText) findViewById(R.id.anzhaung_address);
        headp = (HeadBar) findViewById(R.id.xunjian_title);
        et_choosetime = (EditText) findViewById(R.id.etchoosetime);
        xialachoose = (EditText) findViewById(R.id.etxialachoose);
        spinner_palce = (Spinner) findViewById(R.id.spinner_palce);

        spinner_palce.setOnItemSelectedListener(this);

        tv_palce_name = (TextView) findViewById(R.id.tv_palce_name);


        // The image path comes from the intent extra xunjiantupian; NO_CACHE makes Picasso bypass
        // its memory cache, so a new file written at the same path is shown instead of an older
        // cached bitmap.
        String xunjiantupian = getIntent().getStringExtra("xunjiantupian");

        Picasso.with(this)
                .load(new File(xunjiantupian))
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(scan_image_xunjian);

    }

    private void initEvent() {
        //设置监听
        APIUtils.getInstance(this).setSubmitExtinguisherListener(this);
        headp.setBackListenr(new HeadBar.HeadBarBackListener() {


            @Override
            public void clickBack() {
                finish();
            }

        });

        btn_xunjian_commit.setOnClickListener(this);
        et_choosetime.setOnClickListener(this);
        xialachoose.setOnClickListener(this);

        anzhaung_address.setOnClickListener(this);


        // Bound mode: place and address come from dataBean, the spinner is hidden, the address
        // picker listener is removed and the street field cannot be edited, so these values cannot
        // be changed on this screen.
        if (dataBean != null) {
            spinner_palce.setVisibility(View.GONE);
            tv_palce_name.setText(dataBean.getPlace_name());

            // Uses the same province-city-county dash format that commitInfo splits on.
            anzhaung_address.setText(dataBean.getProvince() + "-" + dataBean.getCity() + "-" + dataBean.getCounty());
            anzhaung_address.setOnClickListener(null);
            tianxiedizhi.setClickable(false);
            tianxiedizhi.setFocusable(false);
            tianxiedizhi.setText(dataBean.getStreet());
            red_tishi.setVisibility(View.GONE);
        }
    }

    /**
     * 获取场所列表
     */
    private void getPlaces() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", "00000000000");
        map.put("key", "YOUR_KEY");
        JSONObject jsonObject = new JSONObject(map);
        // GET of the current user's places, with the user name read from SaveUtil under userName.
        CommonRequst request = new CommonRequst(Request.Method.GET, "http://onecity.example/onecity/v2/user/" + SaveUtil.getInstance(this).getString("userName") + "/places", new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonobject) {
                Log.d("所在场所所在场所所在场所", jsonobject.toString());
                try {
                    JSONObject jsonObject = new JSONObject(jsonobject);
                    // Only status 200 fills the list. Other statuses, JSON errors and network
                    // errors, whose listener is empty, leave placeList and the spinner as they
                    // were.
                    if (200 == jsonObject.getInt("status")) {
                        // Gson turns the data array into PlaceBean objects. onItemSelected indexes
                        // this same list, so it must stay the list the adapter was built from.
                        placeList = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<PlaceBean>>() {
                        }.getType());

                        //请求成功了就加载一下
                        CommonAdapter<PlaceBean> adapter = new CommonAdapter<PlaceBean>(RoutinginspectionActivity.this, R.layout.item_places_spinner, placeList) {
                            @Override
                            protected void convert(ViewHolder viewHolder, PlaceBean item, int position) {
                                viewHolder.setText(R.id.tv_palce_name, item.getName());
                            }
                        };
                        spinner_palce.setAdapter(adapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        },this);

        // The activity's single Volley queue is shared by all requests.
        getRequestQueue().add(request);
    }

    private RequestQueue requestQueue;

    /**
     * Creates one queue per activity on first use. getPlaces and commit both add to it, and
     * onDestroy stops it so no further queued requests are dispatched.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onStop() {
        // location is only created by getLocation, so it is null in bound mode; stopping here
        // pairs with onStart, which starts a fresh client each time the screen becomes visible.
        if (location != null) {
            location.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();


        //不是绑定后跳转过来的才需要定位
        if (dataBean == null) {
            // Each call creates and starts a new LocationClient; the previous one was stopped in
            // onStop.
            getLocation();
        }
    }

    @Override
    public View getRootView() {
        View view = View.inflate(this, R.layout.activity_routinginspection, null);
        return view;
    }

    /**
     * 选择提交时间
     */
    EditText et_choosetime;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_xunjian_commit:


                // Unbound mode posts the patrol record; bound mode sends nothing here and only
                // reports success before closing.
                if (dataBean == null) {
                    commit();
                } else {
                    //如果是绑定烟感的提交直接关闭
                    Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case R.id.etchoosetime:
                /**
                 * 日期选择器
                 */
                timeSelector = new TimeSelector(RoutinginspectionActivity.this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        Toast.makeText(getApplicationContext(), time, Toast.LENGTH_LONG).show();
                        //到时候接收上传的tiem
                        et_choosetime.setText("" + time);

                    }
                }, "1900-01-01 00:00", "2050-01-01 00:00");
                timeSelector.show();
                DebugerUtils.debug(date.getYear() + "===" + date.getDay() + "===" + date.getHours() + "===" + date.getMinutes());

                break;

            case R.id.etxialachoose:

                View view = LayoutInflater.from(this).inflate(R.layout.dialog_zhuangtai, null);

                // Builds a two-button dialog from dialog_zhuangtai. Each button sets the status
                // text and dismisses it, and touching outside does not close it.
                dialog = new MerchantsDialog(this, view, R.style.customDialog);
                dialog.setEnSureText("正常", R.id.tv_zhengchang, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                        xialachoose.setText("正常");
                    }
                });
                dialog.setCancelText("异常", R.id.tv_yichang, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        xialachoose.setText("异常");
                        DebugerUtils.debug(" cancel update new version");

                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            case R.id.anzhaung_address:
                chooseCityDialog();
                break;

            default:
                break;
        }

    }


    /**
     * Shows the region picker at the bottom of the window. The three selected levels replace
     * frist, second and three and are shown joined by dashes, the same format parsingAddrees
     * writes.
     */
    public void chooseCityDialog() {
        OptionsWindowHelper.builder(RoutinginspectionActivity.this, new OptionsWindowHelper.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(String n1, String n2, String n3) {
                frist = n1;
                second = n2;
                three = n3;
                anzhaung_address.setText(n1 + "-" + n2 + "-" + n3);
            }
        }).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }





    /**
     * 三秒内所有的操作都无效1000=1s
     */
    long s = 3000;
    /**
     * Time of the last accepted forBreak call, in milliseconds since the epoch; it starts at 0, so
     * the first call always passes.
     */
    public long fristTime;

    /**
     * Throttles submits: it returns false when less than s (3000 ms) has passed since the last
     * accepted call, and leaves fristTime unchanged, so rejected taps do not extend the wait.
     * Example: accepted at 10000, a tap at 12000 gives 2000 < 3000 and is rejected, and a tap at
     * 13500 gives 3500 and is accepted, moving fristTime to 13500.
     */
    public boolean forBreak() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - fristTime < s) {
            DebugerUtils.debug("在三秒内无响应操作,点击了太快了");
            return false;
        }
        fristTime = secondTime;
        DebugerUtils.debug("继续向下执行方法");
        return true;
    }


    /**
     * Submits through APIUtils.submitExtinguisher instead of the patrol request. It gets province,
     * city and county by splitting the install address text on dashes, checks them and the
     * location, then hands off; the result arrives later in isSubmitExtinguisher.
     */
    public void commitInfo() {

        String currentAddress = anzhaung_address.getText().toString().trim();


        String[] splitcity = anzhaung_address.getText().toString().trim().split("-");
        String province = "";
        String city = "";
        String county = "";

        // Exactly three parts are required. For example, 广东省-深圳市-南山区 gives province 广东省, city 深圳市
        // and county 南山区. An empty field splits into one part, so the else branch shows the
        // incomplete-info toast.
        if (splitcity.length == 3) {
            province = splitcity[0];
            city = splitcity[1];
            county = splitcity[2];

            DebugerUtils.debug("-------152---拆分-----province" + province + "city" + city + "county" + county);


            String address = anzhaung_address.getText().toString().trim();

            if ("".equals(province) || province == null || "".equals(city) || city == null || "".equals(county) || county == null || "".equals(currentAddress) || currentAddress == null || "".equals(address) || address == null) {
                Toast.makeText(this, "您还有信息未填写完毕，请填写完再提交！", Toast.LENGTH_SHORT).show();
                return;
            }

            //如果经纬度是空的
            if ("".equals(latitude) && "".equals(longitude)) {
                DebugerUtils.debug("===绑定烟感红外===经纬度为空======");
                getLocation();
                return;
            }

            //保存的类型是十六进制字符串
            int types = Integer.parseInt(SaveUtil.getInstance(this).getString("types"), 16);

            DebugerUtils.debug("===绑定烟感红外===types======" + types);
            // Falls back to the value saved under macs when mac is still empty.
            if (mac == null || "".equals(mac)) {
                mac = SaveUtil.getInstance(RoutinginspectionActivity.this).getString("macs");
            }



            DebugerUtils.debug("===绑定烟感红外===types======" + types + latitude + longitude);
            //标记了第一次进入且填写了详细地址时提交详细地址，否则提交安装地址
            if ("true".equals(SaveUtil.getInstance(this).getString("diyici")) && !"".equals(tianxiedizhi.getText().toString().trim())) {
                currentAddress = tianxiedizhi.getText().toString().trim();
            } else {
                currentAddress = address;
            }


            //如果经纬度是空的
            if (latitude == 0 && longitude == 0) {
                Toast.makeText(this, "未获取到定位信息，请重新定位", Toast.LENGTH_SHORT).show();
                return;
            }

            APIUtils.getInstance(this).submitExtinguisher("", province, city, county, currentAddress, types, mac, "");

        } else {
            Toast.makeText(this, "您还有信息未填写完毕，请填写完再提交！", Toast.LENGTH_SHORT).show();
            DebugerUtils.debug("-------152---拆分数据有错-----");
        }


    }

    /**
     * 提交按钮
     */
    private void commit() {

        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // location, mac, place, the three address parts, then the street field. The throttle runs
        // only after all of them pass, so a rejected form does not start the three-second block.
        if (latitude == 0 || longitude == 0) {
            Toast.makeText(this,"无定位信息",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mac)) {
            Toast.makeText(this,"mac地址为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (placeBean == null) {
            Toast.makeText(this,"场所为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(frist) || TextUtils.isEmpty(second) || TextUtils.isEmpty(three)){
            Toast.makeText(this,"安装地址为空",Toast.LENGTH_SHORT).show();
            return;
        }
        String detailAddress = tianxiedizhi.getText().toString().trim();
        if(TextUtils.isEmpty(detailAddress)){
            Toast.makeText(this,"详细地址为空",Toast.LENGTH_SHORT).show();
            return;
        }

        if (!forBreak()) {
            return;
        }
        // Body fields: lat and lng as numbers, mac as text, place_id from the chosen place, and
        // address as the three parts plus the street with no separator, so 广东省 + 深圳市 + 南山区 + 科技路
        // becomes 广东省深圳市南山区科技路.
        Map<String,Object> map=new HashMap<>();
        map.put("lat",latitude);
        map.put("lng",longitude);
        map.put("mac",""+mac);
        map.put("place_id",placeBean.getId());
        map.put("address",frist+second+three+detailAddress);


        JSONObject jsonObject=new JSONObject(map);

        CommonJsonRequst commonRequst = new CommonJsonRequst<>(Request.Method.POST,"http://onecity.example/onecity/v2/patrol",jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject josonObject) {
                Log.d("添加巡检产品添加巡检产品", josonObject.toString());

                try {
                    // Only status 200 closes the screen. Any other status leaves it open with no
                    // message, and a network failure shows 提交失败.
                    if (200 == josonObject.getInt("status")) {
                        Toast.makeText(RoutinginspectionActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(RoutinginspectionActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
            }
        },this);

        getRequestQueue().add(commonRequst);

    }


    /**
     * 获取定位信息
     *
     */
    public void getLocation() {
        // A new client is created on every call and kept in location so onStop can stop it.
        location = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // 高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates are requested in Baidu's bd09ll system, so latitude and longitude go to the
        // server in that system.
        option.setCoorType("bd09ll");

        //单次定位
        option.setScanSpan(0);
        //启用地址
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.setIgnoreKillProcess(false);
        location.setLocOption(option);
        location.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                String address = null;
                // Codes 61, 161 and 66 take city, address and coordinates from the result. Codes
                // 63 and 62 keep only the address and zero the coordinates, so commit() rejects
                // the form. Any other code leaves address null and the coordinates at their
                // previous values.
                if (bdLocation.getLocType() == 61) {
                    city = bdLocation.getCity();
                    address = bdLocation.getAddrStr();
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                } else if (bdLocation.getLocType() == 161) {
                    city = bdLocation.getCity();
                    address = bdLocation.getAddrStr();
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                } else if (bdLocation.getLocType() == 66) {
                    city = bdLocation.getCity();
                    address = bdLocation.getAddrStr();
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                } else if (bdLocation.getLocType() == 63) {
                    address = bdLocation.getAddrStr();
                    latitude = 0;
                    longitude = 0;
                } else if (bdLocation.getLocType() == 62) {
                    address = bdLocation.getAddrStr();
                    latitude = 0;
                    longitude = 0;
                }

                //如果包含中国就隐藏
                if (address != null && address.startsWith("中国")) {
                    // replace removes every occurrence of 中国, not only the leading one, so the
                    // text passed on starts at the province.
                    address = address.replace("中国", "");
                }

                // The street goes into the detail field and is saved under street for every result
                // code, even when address is null.
                tianxiedizhi.setText(bdLocation.getStreet());

                SaveUtil.getInstance(RoutinginspectionActivity.this).putString("street",bdLocation.getStreet());

                DebugerUtils.debug("六级：" + bdLocation.getAddrStr());
                ///四级
                DebugerUtils.debug("四级：" + bdLocation.getCountry() + bdLocation.getLocationDescribe() + bdLocation.getStreet() + bdLocation.getFloor());

                //5 区域

                DebugerUtils.debug("五级：" + bdLocation.getDistrict());
                //定位地点
                DebugerUtils.debug("mainlocation", "address:" + address + ",latitude:" + latitude + ",longitude:" + longitude);

                if (address != null) {
                    // parsingAddrees overwrites frist, second and three, so a fix that arrives
                    // after a manual pick replaces that pick.
                    parsingAddrees(address);
                }

            }
        });
        location.start();
    }


    /*
            解析地址
     */
    public void parsingAddrees(String allAddress) {
        //清除原地址信息，重新拆分
        frist = "";
        second = "";
        three = "";
        String addtwo = "";
        String addone = "";
        String addtex = "";
        // Example: 广东省深圳市南山区科技路 gives frist 广东省 and leaves 深圳市南山区科技路. The earliest level-two
        // keyword there is 市 at index 2, so second is 深圳市 and addtex is 南山区科技路. Its first matching
        // suffix in the checked order is 区, giving three 南山区.
        if (allAddress.contains("省")) {
            addone = allAddress.substring(0, allAddress.indexOf("省") + 1);
            addtwo = allAddress.substring(addone.length());
            //设置一级标题
            frist = addone;
        } else {
            if (allAddress.contains("自治区")) {
                String[] split = allAddress.split("自治区");
                addone = split[0] + "自治区";
                addtwo = split[1];
                frist = addone;
            } else {
                // Without 省 or 自治区, the text up to the first 市 becomes the first level and addtwo
                // keeps the whole text, so the same city is found again as the second level:
                // 北京市海淀区 gives 北京市-北京市-海淀区. If none of the three is present, frist and addtwo stay
                // empty.
                if (allAddress.contains("市")) {
                    addone = allAddress.substring(0, allAddress.indexOf("市") + 1);
                    addtwo = allAddress;
                    //设置一级标题
                    frist = addone;
                }
            }
        }
        //处理完addr只剩下二级地址
        allAddress = addtwo;
        System.out.println("---市--二级--" + addtwo.toString());
        System.err.println("---------------------");
        // When no level-two keyword is present, second and addtex stay empty, so three also stays
        // empty and becomes 其他 below.
        if (allAddress.contains("市") || allAddress.contains("地区") || allAddress.contains("自治州") || allAddress.contains("旗") || allAddress.contains("盟")) {
            int n = 0;
            int index_shi = allAddress.indexOf("市");
            int index_diqu = allAddress.indexOf("地区");
            int index_zizhizhou = allAddress.indexOf("自治州");
            int index_qi = allAddress.indexOf("旗");
            int index_meng = allAddress.indexOf("盟");
            // Position of each keyword, or -1 when absent. maopao sorts this array in place and
            // returns the smallest non-negative position, which is the earliest keyword.
            int[] ns = {index_diqu, index_shi, index_zizhizhou, index_qi,index_meng};
            System.err.println("--index_shi-" + index_zizhizhou + "-index_shi-" + index_shi);
            // The five keywords begin with different characters, so n equals exactly one of the
            // indexes. The offsets below are the keyword lengths (1 for 市, 旗 and 盟, 2 for 地区, 3
            // for 自治州), so second ends with the keyword and addtex starts right after it.
            n = maopao(ns);
            System.err.println("--n--" + n);

            //如果第一个是市
            if (n == index_shi) {
                addtex = allAddress.substring(n + 1);
                second = allAddress.substring(0, n + 1);
            }
            if (n == index_diqu) {
                addtex = allAddress.substring(n + 2);
                second = allAddress.substring(0, n + 2);
            }
            if (n == index_zizhizhou) {
                addtex = allAddress.substring(n + 3);
                second = allAddress.substring(0, n + 3);
            }
            if (n == index_qi) {
                addtex = allAddress.substring(n + 1);
                second = allAddress.substring(0, n + 1);
            }
            if (n == index_meng) {
                addtex = allAddress.substring(n + 1);
                second = allAddress.substring(0, n + 1);
            }
        }
        // Level three is addtex up to the first suffix found, checked in the order 市, 自治县, 县, 区,
        // 盟, 旗. The first suffix in that order wins even when another one appears earlier in the
        // text.
        if (addtex.contains("市")) {
            String[] split = addtex.split("市");
            three = split[0] + "市";
        } else {
            if (addtex.contains("自治县")) {
                String[] split = addtex.split("自治县");
                three = split[0] + "自治县";
            } else {
                if (addtex.contains("县")) {
                    String[] split = addtex.split("县");
                    three = split[0] + "县";
                } else {
                    if (addtex.contains("区")) {
                        String[] split = addtex.split("区");
                        three = split[0] + "区";
                    } else {
                        if (addtex.contains("盟")) {
                            String[] split = addtex.split("盟");
                            three = split[0] + "盟";
                        } else {
                            if (addtex.contains("旗")) {
                                String[] split = addtex.split("旗");
                                three = split[0] + "旗";
                            }
                        }
                    }
                }
            }
        }


        // Nothing matched, so 其他 is used and the install field still has three dash-separated
        // parts.
        if ("".equals(three)) {
            three = "其他";
        }
        // Same dash format that commitInfo splits and chooseCityDialog writes.
        anzhaung_address.setText(frist + "-" + second + "-" + three);

        DebugerUtils.debug("一级：" + frist);
        DebugerUtils.debug("二级：" + second);
        DebugerUtils.debug("三级：" + three);

    }


    //排序后返回第一个不为-1的下标
    private int maopao(int[] ss) {
        // Sorts the five positions in ascending order, in place, so the -1 entries for absent
        // keywords come first; the first other entry is the earliest keyword.
        for (int i = 0; i < ss.length; i++) {
            for (int j = i; j < ss.length; j++) {
                if (ss[i] > ss[j]) {
                    int t = ss[i];
                    ss[i] = ss[j];
                    ss[j] = t;

                }

            }
        }
        for (int i = 0; i < ss.length; i++) {
            if (ss[i] != -1) {
                return ss[i];
            }
        }
        // Reached only when every entry is -1, and after sorting ss[4] is then -1. parsingAddrees
        // calls this only when at least one keyword is present, so it always gets a real position.
        return ss[4];
    }


    SubmitDialog submitDialog;

    /**
     * Bound to the looper of the thread that creates the activity. The worker threads in
     * isSubmitExtinguisher use it to close the result dialogs on that thread. Message 1 closes the
     * success dialog and opens MainMapActivity, and message 2 closes the failure dialog.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The map screen opens only when a success dialog exists, which
                    // isSubmitExtinguisher sets before any message 1 can be sent.
                    if (submitDialog != null) {
                        submitDialog.dismiss();
                        submitDialog.cancel();
                        startActivity(new Intent(RoutinginspectionActivity.this, MainMapActivity.class));
                    }
                    break;

                case 2:
                    if (submiitDialogfalseDialog != null) {
                        submiitDialogfalseDialog.dismiss();
                        submiitDialogfalseDialog.cancel();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private MerchantsDialog dialogsubmit;
    SubmitDialogfalseDialog submiitDialogfalseDialog;

    @Override
    public void isSubmitExtinguisher(SubmitXunjianBean submitXunjianBean, boolean isOK) {

        // A dialog of the same kind left over from an earlier result is closed before a new one is
        // created. A worker thread then sleeps 2000 ms and sends the message that closes the new
        // one.
        if (isOK) {
            if (submitDialog != null) {
                submitDialog.dismiss();
                submitDialog.cancel();
            }
            submitDialog = new SubmitDialog(this);
            submitDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(2000);
                    handler.sendEmptyMessageAtTime(1, 2000);
                }
            }).start();
        } else {
            if (submiitDialogfalseDialog != null) {
                submiitDialogfalseDialog.dismiss();
                submiitDialogfalseDialog.cancel();
            }
            submiitDialogfalseDialog = new SubmitDialogfalseDialog(this);
            submiitDialogfalseDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(2000);
                    handler.sendEmptyMessageAtTime(2, 2000);
                }
            }).start();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Selections that arrive before the place list has loaded are ignored. Position i indexes
        // placeList because the adapter was built from that same list.
        if (placeList!=null){
            placeBean = placeList.get(i);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


}
