/*
 * Shows a Baidu map for placing a device and a spinner for picking one of three device types,
 * whose child fragment then carries the submission. initViews wires the spinner, the map and the
 * locate button, then starts a one-shot location request whose result centres the map on a screen
 * point just below the cpoint image and drops a marker there. When a map drag finishes, that same
 * screen point is projected back to coordinates, stored in latitude and longitude, and
 * reverse-geocoded into locationText. commit later hands those stored coordinates to the visible
 * child fragment, and refuses while defaultType is still 0.
 */
package onecity.onecity.com.onecity.view.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.WiseEquipmentTypeSpinnerAdapter;
import onecity.onecity.com.onecity.base.BaseFragment;
import onecity.onecity.com.onecity.util.Utils;

public class WiseCompanyFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private CURFragment curFragment = new CURFragment();//漏电温度监控器
    private HYDFragment hydFragment = new HYDFragment();//消防栓
    private WLMFragment wlmFragment = new WLMFragment();//液位仪
    /**
     * Order matches spinner positions 1 to 3; the whole array is passed to changeFragShow on each
     * selection and scanned by commit for the visible child.
     */
    private Fragment[] fragments = {curFragment, hydFragment, wlmFragment};
    // 百度地图
    MapView mapView;
    BaiduMap map;
    private LinearLayout mEquipmentType;
    private Spinner mWiseEquipmentspinnerType;
    private FrameLayout mWiseFragment;
    private TextView locationText;
    private ImageView cpoint;
    private ImageView myLocationView;
    private BitmapDescriptor descriptor;
    private GeoCoder geocode;
    private LocationClient location;
    /**
     * Spinner labels: index 0 is the prompt to choose a type, and indexes 1 to 3 map to
     * curFragment, hydFragment and wlmFragment in onItemSelected.
     */
    private String[] types = {"请选择设备类型", "YC-CUR(漏电温度监控器)", "YC_HYD(消防栓)", "YC-WLM(水位仪)"};
    /**
     * True until the first fix of a request is stored; getLocation sets it again so only the first
     * callback of each request writes latitude and longitude.
     */
    boolean isStart = true;
    private String city;
    String province;
    String address = null;
    /**
     * Coordinates to submit, with 0 meaning none yet; written by the location callback and by
     * screenToLatlng after each drag.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * Selected spinner position from 0 to 3; commit shows a toast and sends nothing while it is 0.
     */
    private int defaultType = 0 ;

    @Override
    public int setRootView() {
        return R.layout.wisecompany_fragment;
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootview) {
        mapView = (MapView) rootview.findViewById(R.id.wise_Map);
        locationText = (TextView) rootview.findViewById(R.id.wise_location_p_text);
        myLocationView = (ImageView) rootview.findViewById(R.id.wise_mylocation_p);
        cpoint = (ImageView) rootview.findViewById(R.id.wise_cpoint);
        mEquipmentType = (LinearLayout) rootview.findViewById(R.id.equipment_type);
        mWiseEquipmentspinnerType = (Spinner) rootview.findViewById(R.id.wise_equipmentspinner_type);
        mWiseFragment = (FrameLayout) rootview.findViewById(R.id.wise_fragment);
        // Drops the dropdown list 100 pixels below the spinner.
        mWiseEquipmentspinnerType.setDropDownVerticalOffset(100);
        mWiseEquipmentspinnerType.setAdapter(new WiseEquipmentTypeSpinnerAdapter(getActivity(), types));
        // Puts curFragment into the type-choice container before the user has made any selection.
        goToHomeFrag();
        // 隐藏放大缩小按钮和比例尺
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        map = mapView.getMap();
        Utils.getInstance(mActivitySelf).CheckPermission(mActivitySelf, 3);
        // map must already be assigned above, because getLocation clears it before requesting a
        // fix.
        getLocation();
        // 禁止拖动改变俯仰角
        map.getUiSettings().setOverlookingGesturesEnabled(false);
        // 禁用地图旋转
        map.getUiSettings().setRotateGesturesEnabled(false);
        // 监听地图滑动状态改变
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                locationText.setText("正获取当前位置……");
                // Each finished drag or zoom replaces the stored coordinates with the map point
                // under the pin and refreshes the address text.
                screenToLatlng();
            }
        });
        myLocationView.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        mWiseEquipmentspinnerType.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        BaseFragment baseFragment = null;
        switch (position) {

            case 0:
                defaultType = 0;
                break;
            case 1:
                //漏电温度监控器
                defaultType = 1;
                baseFragment = curFragment;
                break;
            case 2:
                //消防栓
                defaultType = 2;
                baseFragment = hydFragment;
                break;
            case 3:
                //液位仪
                defaultType = 3;
                baseFragment = wlmFragment;
                break;
            default:
                break;
        }
        changeFragShow(baseFragment, fragments);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Adds curFragment, tagged with this class's simple name, into the
     * wise_fragment_equipment_type_choice container; initViews calls it once during setup.
     */
    public void goToHomeFrag() {
        FragmentTransaction transaction = mFragmentManager
                .beginTransaction();
        //添加漏电温度监控器子碎片
        transaction.add(R.id.wise_fragment_equipment_type_choice,
                curFragment, this.getClass().getSimpleName());
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The lat and lng arguments are overwritten with the stored fields, so the values passed by
     * the caller never reach the child; what is sent is the first fix or the last dragged map
     * point. Every fragment in the array that is visible gets commitCURData with them.
     */
    public void commit(Double lat, Double lng) {
        lat = latitude;
        lng = longitude;
        if(defaultType==0){
            Toast.makeText(getActivity(), R.string.please_choose_device_type, Toast.LENGTH_SHORT).show();
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                System.out.println("----------fragment -------curFragment");
                if (fragment instanceof CURFragment) {
                    curFragment = (CURFragment) fragment;
                    curFragment.commitCURData(lat, lng);
                } else if (fragment instanceof HYDFragment) {
                    hydFragment = (HYDFragment) fragment;
                    hydFragment.commitCURData(lat, lng);
                } else if (fragment instanceof WLMFragment) {
                    wlmFragment = (WLMFragment) fragment;
                    wlmFragment.commitCURData(lat, lng);
                }
            }
        }
    }

    public void getLocation() {
        // Re-arms isStart so this request's first fix replaces any dragged coordinates, and clears
        // old markers before a new one is drawn.
        isStart = true;
        map.clear();
        // Network type 0 ends the request with a toast, leaving the address text and the stored
        // coordinates unchanged.
        if (Utils.getInstance(getContext()).getNetworkType() == 0) {
            showToast("无网络，请检查是否联网！");
            return;
        }
        Log.i("getlocation", "getlocation3333");
        locationText.setText("正获取当前位置……");
        // A new client is built on each call; the listener stops this captured client after its
        // first callback, while the location field keeps a reference to the latest one.
        final LocationClient client = new LocationClient(getContext());
        location = client;
        // 设置定位条件
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度定位模式
        option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
        option.setScanSpan(0); // 只定位一次
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setOpenGps(true); // 打开GPS
        //可选，设置是否当GPS有效时安装3S间隔周期发起定位请求，默认是false
        option.setLocationNotify(false);
        option.SetIgnoreCacheException(false);
        //可选，设置是否开启模拟器定位功能，默认是false
        option.setEnableSimulateGps(false);
        option.setIgnoreKillProcess(false);
        location.setLocOption(option); // 设置配置参数
        location.registerLocationListener(new BDLocationListener() {// 异步执行，定位结果监听函数
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                city = bdLocation.getCity();
                address = bdLocation.getAddrStr();
                province = bdLocation.getProvince();
                // Only the first callback after getLocation stores coordinates; later callbacks
                // still refresh city, address and province.
                if (isStart) {
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    isStart = false;
                }
                //去掉中国
                if (address != null && address.startsWith("中国")) {
                    address = address.replace("中国", "");
                }
                // A zero latitude or longitude counts as no fix, so the map is not moved and the
                // text stays at the placeholder.
                if (latitude != 0 && longitude != 0) {
                    moveToPiont(latitude, longitude);
                    String street = bdLocation.getStreet();
                    locationText.setText(city + street);
                }
                client.stop();
            }
        });
        location.start();
    }

    @Override
    public void showToast(final String content) {
        // Posts the toast through runOnUiThread, so callers need not be on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivitySelf, content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void moveToPiont(Double latitude, Double longitude) {
        // The target screen point is horizontally centred and 25 pixels below cpoint's bottom
        // edge, the same point screenToLatlng reads back, so the pin image and the stored
        // coordinate stay aligned; zoom 18 with that target puts the given location under the
        // point.
        int bottom = cpoint.getBottom();
        Point point = new Point(mapView.getWidth() / 2, bottom + 25);
        LatLng location = new LatLng(latitude, longitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(location).targetScreen(point).zoom(18).build());
        map.setMapStatus(mapStatusUpdate);
        LocatPoint(location);
    }

    //自定义覆盖物
    public void LocatPoint(LatLng latLng) {
        // Marker at zIndex 9 that cannot be dragged; earlier markers are removed only by the
        // map.clear calls in getLocation and onClick.
        descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.normal_point);
        MarkerOptions option = new MarkerOptions().position(latLng).icon(descriptor).zIndex(9).draggable(false);
        Marker marker = (Marker) map.addOverlay(option);

    }

    public void screenToLatlng() {
        // Projects the same point that moveToPiont targets; on a map 1080 pixels wide with
        // cpoint's bottom at 400, for example, it reads (540, 425).
        Point point = new Point();
        point.y = cpoint.getBottom() + 25;
        point.x = mapView.getWidth() / 2;
        //将屏幕上的点转换地图上的点
        LatLng latLng = map.getProjection().fromScreenLocation(point);
        this.longitude = latLng.longitude;
        this.latitude = latLng.latitude;
        LatLngToAddress(latLng);
    }

    public void LatLngToAddress(LatLng latLng) {
        System.out.println("-----latLng------" + latLng);
        // Destroys the previous GeoCoder so that each drag leaves only one lookup object alive.
        if (geocode != null) {
            geocode.destroy();
        }
        geocode = GeoCoder.newInstance();
        ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(latLng);
        geocode.reverseGeoCode(option);
        geocode.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                System.out.println("----------------逆向地理=" + geoCodeResult.getAddress());
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The reverse-geocoded address replaces the placeholder text set when the drag
                // finished.
                String address = reverseGeoCodeResult.getAddress();
                locationText.setText(address);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The locate button clears overlays and requests a new fix, which resets isStart so the
        // new fix replaces any dragged coordinates.
        if (v.getId() == R.id.wise_mylocation_p) {
            map.clear();
            getLocation();
        }
    }
}
