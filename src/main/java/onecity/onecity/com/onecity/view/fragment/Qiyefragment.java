/*
 * Lets the user pick a place, see its supervisors, pin a position on a Baidu map and submit three
 * required text fields with that position. onCreateView finds the map and spinner views, starts
 * the place request and a one-shot location fix, and only then binds the annotated fields. The
 * chain runs placeDataResult, then the spinner selection, then onItemSelected, then the supervisor
 * request, then supervisorsResult, which fills the list. An activity result can replace that list.
 * commit reads the selected place id, the coordinates and the adapter's list, all shared fields
 * written by earlier callbacks. The two submit callbacks, CallBackCommitSupervisor and Result,
 * open a success or failure screen depending on the returned code.
 */
package onecity.onecity.com.onecity.view.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.ChoosePlaceAdapter;
import onecity.onecity.com.onecity.adapter.WisePlaceSpinnerAdapter;
import onecity.onecity.com.onecity.adapter.WiseSupervisorAdapter;
import onecity.onecity.com.onecity.adapter.base.WiseSupervisorsEntity;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.CommitSupervisorBean;
import onecity.onecity.com.onecity.model.bean.JianGuanRenBean;
import onecity.onecity.com.onecity.model.bean.WisePlaceEntity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.NetWorkType;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.view.activity.ChooseWiseJianguanrenActivity;
import onecity.onecity.com.onecity.view.activity.OneCityCardBindFial;
import onecity.onecity.com.onecity.view.activity.OneCityCardBindSuccess;
import onecity.onecity.com.onecity.view.widget.MyListView;

/**
 * One object serves as the spinner listener, the view click listener and every APIUtils callback
 * it registers. Network results therefore land directly in this fragment's fields.
 */
public class Qiyefragment extends Fragment implements AdapterView.OnItemSelectedListener, APIUtils.DoCommitSupervisor, APIUtils.WiseSupervisors, APIUtils.WisePlaceData, View.OnClickListener {
    @Bind(R.id.info_louhao)
    EditText infoLouhao;
    @Bind(R.id.info_louceng)
    EditText infoLouceng;
    @Bind(R.id.info_menhao)
    EditText infoMenhao;
    BaseActivity baseActivity;
    /**
     * Holds the place ID chosen in the spinner. It is 0 until onItemSelected runs, and it is sent
     * both as the selectID extra and in commit.
     */
    private int id;
    LayoutInflater inflater;
    @Bind(R.id.linearlayout_changsuo)
    LinearLayout linearlayoutChangsuo;
    @Bind(R.id.linearlayout_nickename)
    LinearLayout linearlayoutNickename;
    @Bind(R.id.linearlayout_address)
    LinearLayout linearlayoutAddress;
    @Bind(R.id.linearlayout_street)
    LinearLayout linearlayoutStreet;
    @Bind(R.id.list_jianguan)
    MyListView listViewJianguan;
    /**
     * Kept as one list instance that supervisorsResult clears and refills, and then hands to a new
     * adapter.
     */
    private List<JianGuanRenBean> supervisorsList = new ArrayList<>();
    @Bind(R.id.scroview)
    ScrollView scroview;
    Spinner spinnerPlace;
    @Bind(R.id.login_btn_login)
    Button loginBtnLogin;
    @Bind(R.id.info_name_jianguanren)
    TextView infoNameJianguanren;
    @Bind(R.id.name_jianguanren)
    LinearLayout nameJianguanren;
    @Bind(R.id.info_phone_jianguanren)
    TextView infoPhoneJianguanren;
    @Bind(R.id.phone_jianguanren)
    LinearLayout phoneJianguanren;
    @Bind(R.id.lin_vis)
    LinearLayout linVis;
    boolean isHasPlace;
    private int hasID;
    private String hasName;
    private String hasPhone;

    private ChoosePlaceAdapter chooseadapter;
    MapView mapView;
    BaiduMap map;
    private LocationClient location;
    private ImageView cpoint, myLocationView;
    private TextView locationText;
    private WisePlaceSpinnerAdapter wisePlaceSpinnerAdapter;
    private WisePlaceEntity wisePlaceEntity;
    private WiseSupervisorAdapter wiseSupervisorsAdapter;
    private LayoutInflater layoutInflater;
    private String placename;
    /**
     * Holds the wall-clock millis of the last accepted commit. It starts at 0, so the first commit
     * is never throttled.
     */
    private long lastCommit;
    private GeoCoder geocode;
    /**
     * Holds the list returned by the supervisor chooser in onActivityResult.
     */
    ArrayList<JianGuanRenBean> data1;
    private BitmapDescriptor descriptor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        baseActivity = (BaseActivity) getActivity();
        View v = inflater.inflate(R.layout.fragment_qiye, container, false);
        // The commit callback is registered before any request can be sent, so
        // CallBackCommitSupervisor has a receiver.
        APIUtils.getInstance(getActivity()).setCommitSupervisorCallBack(this);
        spinnerPlace = (Spinner) v.findViewById(R.id.spinner_place);
        mapView = (MapView) v.findViewById(R.id.qiyeMap);
        cpoint = (ImageView) v.findViewById(R.id.cpoint);
        locationText = (TextView) v.findViewById(R.id.location_p_text);
        myLocationView = (ImageView) v.findViewById(R.id.mylocation_p);
        myLocationView.setOnClickListener(this);
        spinnerPlace.setOnItemSelectedListener(this);
        spinnerPlace.setDropDownVerticalOffset(100);
        // initMaoView must run before getLocation, because getLocation calls map.clear() and map
        // is assigned only in initMaoView.
        initMaoView();
        initData();
        getLocation();
        layoutInflater = inflater;
        // Binding comes last, so the code above may only use views found with findViewById. The
        // annotated fields stay null until this call.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location client is stopped and the geocoder destroyed before the MapView itself, so
        // neither can deliver a result into a destroyed view.
        if (location != null) {
            location.stop();
        }
        if (geocode != null) {
            geocode.destroy();
        }
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs its host's lifecycle forwarded. onResume and onPause simply pass it
        // on.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Hides the zoom and scale controls and turns off overlooking gestures. It also makes every
     * settled pan or zoom re-read the coordinate under the fixed pin.
     */
    public void initMaoView() {
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        map = mapView.getMap();
        map.getUiSettings().setOverlookingGesturesEnabled(false);
        map.getUiSettings().setOverlookingGesturesEnabled(false);
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                locationText.setText("正获取当前位置……");
                screenToLatlng();
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }
        });
    }

    public void loadDataInfo() {
        // Two checks run in turn: a network type of 0, then no connected network. Each shows its
        // own toast and stops before any request.
        if (Utils.getInstance(getContext()).getNetworkType() == 0) {
            showToast("无网络，请检查是否联网！");
            return;
        }
        if (!Utils.getInstance(getContext()).isNetworkConnected()) {
            showToast("无网络连接，请检查网络是否可用！");
            return;
        }
        // The callback is set before loadWisePlace, so placeDataResult or placeDataError reaches
        // this fragment.
        APIUtils.getInstance(getActivity()).setWisePalceData(this);
        APIUtils.getInstance(getActivity()).loadWisePlace();
    }

    private void addFreeAgent(int placeid) {
        // The numeric place ID is turned into a string, for example 42 becomes "42". Results come
        // back to supervisorsResult or supervisorsError.
        APIUtils.getInstance(getActivity()).setSupervisors(this);
        APIUtils.getInstance(getActivity()).loadWiseSupervisors(placeid + "");
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same wisePlaceEntity list the spinner adapter was built from. The
        // ID and name stay in step with what the user sees.
        this.id = wisePlaceEntity.getData().get(position).getId();
        placename = wisePlaceEntity.getData().get(position).getName();
        addFreeAgent(this.id);
    }

    private void initData() {
        loadDataInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.login_btn_login)
    public void onViewClicked() {
        goToListJianGuanRen();
    }

    public void goToListJianGuanRen() {
        // The extra is the current place ID as text. The request is refused with a toast when no
        // place data has loaded or the list is empty.
        Intent intent = new Intent(getActivity(), ChooseWiseJianguanrenActivity.class);
        intent.putExtra("selectID", this.id + "");
        if (wisePlaceEntity == null || wisePlaceEntity.getData().size() == 0) {
            dismissLoadingDialog("没有场所数据,不能添加监管人,请扫码重试!");
            return;
        }
        // The host activity, not the fragment, starts the request. This fragment's
        // onActivityResult sees the reply only if the activity passes it on.
        getActivity().startActivityForResult(intent, 10012);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch tests the result code against 10012, the same number used as the request code
        // above. On a match it either builds the adapter or swaps its list, then refreshes the
        // view.
        if (resultCode == 10012) {
            System.out.println("---------------onActivityResult-----------------" + requestCode + ",resultCode" + resultCode);
            data1 = data.getParcelableArrayListExtra("data");
            System.out.println("---data1.size()----" + data1.size());
            if (wiseSupervisorsAdapter == null) {
                wiseSupervisorsAdapter = new WiseSupervisorAdapter(getActivity(), data1);
                listViewJianguan.setAdapter(wiseSupervisorsAdapter);
            } else {
                wiseSupervisorsAdapter.list = data1;
            }
            wiseSupervisorsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Checks run in a fixed order: network, the three text fields, at least one supervisor, a
     * stored userName, a non-zero fix, then the 3-second throttle. The first failing check shows
     * its message and stops.
     */
    public void commit() {
        String infoLouhao = this.infoLouhao.getText().toString().trim();
        String infoLouceng = this.infoLouceng.getText().toString().trim();
        String infoMnehao = this.infoMenhao.getText().toString().trim();

        if (NetWorkType.getNet(getActivity()).getNetworkType() == 0) {
            dismissLoadingDialog("请检查您的网络状态");
            return;
        }
        if ("".equals(infoLouhao) || "".equals(infoLouceng) || "".equals(infoMnehao)) {
            dismissLoadingDialog("楼号楼层门牌号信息不能为空");
            return;
        }
        // When no adapter exists yet, list is null. The adapter null test then short-circuits
        // before list.size() is called.
        List<JianGuanRenBean> list = wiseSupervisorsAdapter == null ? null : wiseSupervisorsAdapter.list;
        if (wiseSupervisorsAdapter == null || list.size() == 0) {
            dismissLoadingDialog("请添加监管人");
            return;
        }
        String phone1 = SaveUtil.getInstance(getActivity()).getString("userName");
        if ("".equals(phone1) || phone1 == null) {
            dismissLoadingDialog("请赋予手机存储权限，获取不到用户账号信息");
            return;
        }
        // A coordinate of 0.0 means no usable position. The location listener writes 0.0 for codes
        // 63 and 62.
        if (longitude == 0.0 || latitude == 0.0) {
            showToast("请定位您的位置才可绑定设备！");
            return;
        }
        // Example: a commit accepted at t=10000 ms makes a tap at 12500 return silently, while a
        // tap at 13000 goes through. Rejected taps do not move lastCommit.
        if (System.currentTimeMillis() - lastCommit < 3000) {
            return;
        }
        lastCommit = System.currentTimeMillis();
        // Sends the place id and placename from the spinner and the adapter's current supervisor
        // list. It also sends the province last written by the location listener, which can be
        // null if no fix has arrived.
        APIUtils.getInstance(getActivity()).commitNewYangan("", "", "", "2", longitude + "", latitude + "", infoLouhao, infoLouceng, infoMnehao, province, "1", id, placename, list, isHasPlace, hasID, hasName, hasPhone);
    }

    @Override
    public void CallBackCommitSupervisor(CommitSupervisorBean commitSupervisorBean) {
        // Code "0" opens the success screen and "30004" opens the failure screen. Any other code
        // only shows a toast.
        if (commitSupervisorBean.getCode().equals("0")) {
            Intent intent = new Intent(getActivity(), OneCityCardBindSuccess.class);
            startActivity(intent);
            Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();

        } else if (commitSupervisorBean.getCode().equals("30004")) {
            DebugerUtils.debug("======commitSupervisorBean.getCode()==========" + commitSupervisorBean.getCode());
            Intent intent = new Intent(getActivity(), OneCityCardBindFial.class);
            startActivity(intent);
            Toast.makeText(getActivity(), "提交失败,mac已被占用", Toast.LENGTH_SHORT).show();
        } else {
            DebugerUtils.debug("======commitSupervisorBean.getCode()==========" + commitSupervisorBean.getCode());
            Toast.makeText(getActivity(), "提交失败，请稍后重试！", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void Result(String code) {
        // Code "200" and code "1012" each open a result screen and then finish the host activity.
        // The other codes leave the user on this form with a toast.
        Looper.prepare();
        System.out.println("======commitcode==========" + code);
        if (code.equals("200")) {
            startActivity(new Intent(getActivity(), OneCityCardBindSuccess.class));
            showToast("绑定成功!");
            getActivity().finish();
        } else if (code.equals("1012")) {
            startActivity(new Intent(getActivity(), OneCityCardBindFial.class));
            showToast("绑定失败，该设备已被绑定!");
            getActivity().finish();
        } else if (code.equals("400")) {
            // A 400 reply is reported as a missing account when no userName is stored. Otherwise
            // it is reported as a parameter error.
            String phone2 = SaveUtil.getInstance(getActivity()).getString("userName");
            if ("".equals(phone2) || phone2 == null) {
                showToast("请赋予手机存储权限，获取不到用户账号信息,绑定失败！");
                return;
            }
            showToast("访问异常，参数错误");
        } else if ("401".equals(code)) {
            dismissLoadingDialog("您的账号已在其它设备登录");
        } else {
            showToast("提交失败，请稍后重试!");
        }
    }

    /**
     * Posting to the UI thread lets network callbacks call this from any thread. When
     * getActivity() no longer returns the host, nothing is shown.
     */
    public void showToast(final String str) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(baseActivity, str, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void Eroorcommit() {
        showToast("网络异常,提交数据失败");
    }

    @Override
    public void supervisorsResult(WiseSupervisorsEntity wiseSupervisorsEntity) {
        // The adapter is reset to null before the null checks below. A fresh adapter over
        // supervisorsList is therefore what reaches the list view.
        supervisorsList.clear();
         wiseSupervisorsAdapter = null;
        String phone = SaveUtil.getInstance(getActivity()).getString("userName");
        if (wiseSupervisorsEntity != null && wiseSupervisorsEntity.getData() != null) {
            int length = wiseSupervisorsEntity.getData().size();
            for (int i = 0; i < length; i++) {
                // Keeps only entries whose phone equals the stored userName, each with id 0 and
                // flag false. Example: three supervisors with one matching phone give a one-item
                // list.
                if (phone.equals(wiseSupervisorsEntity.getData().get(i).getPhone())) {
                    int id = 0;
                    String name = wiseSupervisorsEntity.getData().get(i).getName();
                    String phone2 = wiseSupervisorsEntity.getData().get(i).getPhone();
                    supervisorsList.add(new JianGuanRenBean(id, name, phone2, false));
                }
            }
            if (wiseSupervisorsAdapter == null) {
                wiseSupervisorsAdapter = new WiseSupervisorAdapter(getActivity(), supervisorsList);
                this.listViewJianguan.setAdapter(wiseSupervisorsAdapter);
            } else {
                wiseSupervisorsAdapter.list.clear();
                wiseSupervisorsAdapter.list = supervisorsList;
                wiseSupervisorsAdapter.notifyDataSetChanged();

            }
            wiseSupervisorsAdapter.notifyDataSetChanged();
        } else {
            // A null entity or null data still installs an adapter over the now empty list. commit
            // then rejects until supervisors are added.
            if (wiseSupervisorsAdapter == null) {
                wiseSupervisorsAdapter = new WiseSupervisorAdapter(getActivity(), supervisorsList);
                this.listViewJianguan.setAdapter(wiseSupervisorsAdapter);
            } else {
                wiseSupervisorsAdapter.list.clear();
                wiseSupervisorsAdapter.list = supervisorsList;
                wiseSupervisorsAdapter.notifyDataSetChanged();
            }
            wiseSupervisorsAdapter.notifyDataSetChanged();
        }

        // A toast is shown on both paths, including when the list ended up empty.
        dismissLoadingDialog("加载成功");
    }


    @Override
    public void supervisorsError(String error) {
        // "timeOut" and "401" get their own messages. Any other error string falls through to a
        // generic supervisor-load message.
        if ("timeOut".equals(error)) {
            dismissLoadingDialog("请求服务器连接超时，请扫码重试!");

        } else if ("401".equals(error)) {
            dismissLoadingDialog("您的账号已在其它设备登录");
        } else {
            dismissLoadingDialog("获取监管人数据失败，请重新选择场所!");
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows a toast on baseActivity's UI thread, so network callbacks may call it from any thread.
     * Unlike showToast it does not check getActivity(), and it relies on baseActivity being set in
     * onCreateView.
     */
    private void dismissLoadingDialog(final String str) {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(baseActivity, str, Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    public void placeDataResult(WisePlaceEntity wisePlaceEntity) {
        // The entity is stored before the empty check. With an empty list, goToListJianGuanRen
        // still sees it and refuses.
        this.wisePlaceEntity = wisePlaceEntity;
        if (wisePlaceEntity.getData().size() == 0) {
            dismissLoadingDialog("没有场所数据");
            return;
        }
        spinnerPlace.setDropDownVerticalOffset(100);
        wisePlaceSpinnerAdapter = new WisePlaceSpinnerAdapter(baseActivity, wisePlaceEntity);
        // Installing the adapter lets the spinner report its selection to onItemSelected, which
        // starts the supervisor request for that place.
        spinnerPlace.setAdapter(wisePlaceSpinnerAdapter);

    }

    @Override
    public void placeDataError(String error) {

        // Uses the same error mapping as supervisorsError, with a place-specific fallback message.
        if ("timeOut".equals(error)) {
            dismissLoadingDialog("请求服务器连接超时，请扫码重试!");

        } else if ("401".equals(error)) {
            dismissLoadingDialog("您的账号已在其它设备登录");
        } else {
            dismissLoadingDialog("获取场所数据失败，请扫码重试!");
        }
    }

    public void getLocation() {
        // Clears existing markers first. It returns early with no network, in which case the label
        // keeps its previous text.
        map.clear();
        if (Utils.getInstance(getContext()).getNetworkType() == 0) {
            showToast("无网络，请检查是否联网！");
            return;
        }
        Log.i("getlocation", "getlocation3333");
        locationText.setText("正获取当前位置……");
        if (location != null) {
            location.stop();
        }
        // Any earlier client is stopped above, and a new one is built each call. Repeated taps on
        // the location button never leave two clients running.
        location = new LocationClient(getContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(0);//仅定位一次
        option.setIsNeedAddress(true);//需要地址信息
        option.setIsNeedLocationDescribe(true);//需要地址描述
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(false);//GPS有效时不按照1S1次频率输出GPS结果
        option.SetIgnoreCacheException(false);//收集CRASH信息
        option.setEnableSimulateGps(false);//过滤GPS仿真结果
        option.setIgnoreKillProcess(false);//stop的时候杀死定位进程
        location.setLocOption(option);
        DebugerUtils.debug("-------------------");
        location.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Codes 61, 161 and 66 store city, address, province and coordinates. Codes 63 and
                // 62 store address and province but zero the coordinates. Any other code leaves
                // all fields as they were.
                if (bdLocation.getLocType() == 61) {
                    city = bdLocation.getCity();
                    address = bdLocation.getAddrStr();
                    province = bdLocation.getProvince();
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                } else if (bdLocation.getLocType() == 161) {
                    city = bdLocation.getCity();
                    address = bdLocation.getAddrStr();
                    latitude = bdLocation.getLatitude();
                    province = bdLocation.getProvince();
                    longitude = bdLocation.getLongitude();
                } else if (bdLocation.getLocType() == 66) {
                    city = bdLocation.getCity();
                    address = bdLocation.getAddrStr();
                    latitude = bdLocation.getLatitude();
                    province = bdLocation.getProvince();
                    longitude = bdLocation.getLongitude();
                } else if (bdLocation.getLocType() == 63) {
                    address = bdLocation.getAddrStr();
                    latitude = 0.0;
                    province = bdLocation.getProvince();
                    longitude = 0.0;
                } else if (bdLocation.getLocType() == 62) {
                    address = bdLocation.getAddrStr();
                    province = bdLocation.getProvince();
                    latitude = 0.0;
                    longitude = 0.0;
                }
                // replace removes every occurrence of that text in the address, not just the
                // leading one.
                if (address != null && address.startsWith("中国")) {
                    address = address.replace("中国", "");
                }
                // The client is stopped only after a non-zero fix of type 61, 161 or 66. With a scan span of 0 a single
                // request is made, so a failed fix leaves the label on its "getting location"
                // text.
                int locType = bdLocation.getLocType();
                if ((locType == 61 || locType == 161 || locType == 66) && latitude != 0.0 && longitude != 0.0) {
                    moveToPiont(latitude, longitude);
                    String street = bdLocation.getStreet();
                    Log.i("TAG", "bdLocation.getNetworkLocationType(): " + bdLocation.getNetworkLocationType() +"\n-----bdLocation.getCity()"+ bdLocation.getStreetNumber()+"\n-----bdLocation.getCountry()"+bdLocation.isIndoorLocMode()+"\n------bdLocation.getDistrict()"+bdLocation.getDistrict()+"\n----bdLocation.getStreet()"+bdLocation.getStreet()+"\n-----bdLocation.getFloor()"+bdLocation.getLocationDescribe());
                    locationText.setText(city + street);
                    location.stop();
                }
            }
        });
        location.start();
    }

    public void moveToPiont(Double lat, Double log) {
        // The target screen point is the map's horizontal centre, 25 px below the pin image's
        // bottom edge, at zoom 18. The fix lands where screenToLatlng later reads it back.
        int top = cpoint.getBottom();
        Point point = new Point((mapView.getWidth() / 2), top + 25);
        LatLng ll = new LatLng(lat, log);
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).targetScreen(point).zoom(18).build());
        map.setMapStatus(status);
        LocatPoint(ll);
    }

    public void LocatPoint(LatLng ll) {
        // Adds a fixed marker at zIndex 9. A new descriptor is created for each call, and
        // map.clear() in getLocation and onClick removes earlier markers.
        descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.normal_point);
        MarkerOptions options = new MarkerOptions().position(ll).icon(descriptor).zIndex(9).draggable(false);
        Marker mMarker = (Marker) map.addOverlay(options);
    }
    /**
     * These start at 0.0, which commit treats as "no position". Both the location listener and
     * screenToLatlng overwrite them.
     */
    double latitude = 0.0, longitude = 0.0;
    String address = null;
    String province;
    private String city;
    /**
     * Reads the same screen point moveToPiont targets. After a manual pan, the submitted
     * coordinates are whatever lies under the pin, not the last location fix.
     */
    public void screenToLatlng() {
        Point point = new Point();
        point.y = cpoint.getBottom() + 25;
        point.x = mapView.getWidth() / 2;
        LatLng ll = map.getProjection().fromScreenLocation(point);
        longitude = ll.longitude;
        latitude = ll.latitude;
        LatLngToAddress(ll);
    }

    public void LatLngToAddress(LatLng latLng) {
        System.out.println("-----latLng------" + latLng);
        // Each call destroys the previous geocoder and makes a new one, so only the latest lookup
        // has a live instance.
        if (geocode != null) {
            geocode.destroy();
        }
        geocode = GeoCoder.newInstance();
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(latLng);
        geocode.reverseGeoCode(reverseGeoCodeOption);
        geocode.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                System.out.println("----------------逆向地理=" + geoCodeResult.getAddress());
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                System.out.println("----------------逆向地理=" + reverseGeoCodeResult.getAddress() + "," + reverseGeoCodeResult.getBusinessCircle());
                String address = reverseGeoCodeResult.getAddress();
                // The label gets the reverse-geocoded address. The POI list is only logged.
                locationText.setText(address);
                List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                if (poiList != null) {
                    for (int i = 0; i < poiList.size(); i++) {
                        System.out.println("----------121===" + poiList.get(i).address + poiList.get(i).name);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the my-location view is handled. It clears markers and starts a fresh one-shot fix.
        if (v.getId() == R.id.mylocation_p) {
            map.clear();
            getLocation();
        }
    }
}
