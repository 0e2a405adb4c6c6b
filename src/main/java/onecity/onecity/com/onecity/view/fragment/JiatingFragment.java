/*
 * Lets the user pick a home location on a Baidu map. A fixed pin image (cpoint) marks a screen
 * point, and whenever the map stops moving, that point is turned into coordinates and
 * reverse-geocoded into an address shown in the location text. Tapping the my-location icon starts
 * a Baidu location request; on a usable fix the map is centred so the fix sits under the pin, and
 * a marker is drawn there. The latitude and longitude fields are shared by both paths and hold
 * whichever value was written last. The fragment forwards its resume, pause and destroy calls to
 * the map view.
 */
package onecity.onecity.com.onecity.view.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.view.widget.RadioGridView;

/**
 * The fragment listens for clicks only on the my-location icon, and onClick does not check which
 * view was tapped.
 */
public class JiatingFragment extends Fragment implements View.OnClickListener {
    private TextView mHomeLocationPText;
    private ImageView mHomeMylocationP;
    private MapView mapView;
    private LocationClient location;
    private String city;
    /**
     * These fields hold the last result from either the location callback or screenToLatlng. A
     * pair of zero coordinates is what the location callback treats as no fix.
     */
    String province;
    String address = null;
    double latitude=0;
    double longitude=0;
    BaiduMap map;

    private ImageView cpoint;
    private BitmapDescriptor descriptor;
    /**
     * At most one GeoCoder is kept: LatLngToAddress destroys the previous one before creating the
     * next, and onDestroy releases the last one.
     */
    private GeoCoder geocode;
    private EditText mHomeInfoStreet;
    private EditText mHomeInfoLouhao;
    private EditText mHomeInfoLouceng;
    private EditText mHomeInfoMenhao;
    private RadioGridView mBindPlacegridview;
    BaseActivity baseActivity;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host activity to be a BaseActivity, and showToast relies on this
        // reference.
        baseActivity=(BaseActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_jiating, container, false);
        initViews(savedInstanceState, view);
        return view;
    }


    /**
     * Views must be looked up before initMapView runs, because the map listener it installs writes
     * to mHomeLocationPText and reads cpoint.
     */
    public void initViews(Bundle savedInstanceState, View view) {
        mapView = (MapView) view.findViewById(R.id.jiating_home_Map);
        /*位置信息*/
        mHomeLocationPText = (TextView) view.findViewById(R.id.home_location_p_text);
        mHomeMylocationP = (ImageView) view.findViewById(R.id.home_mylocation_p);
        cpoint = (ImageView) view.findViewById(R.id.home_cpoint);
        mHomeInfoStreet = (EditText) view.findViewById(R.id.home_info_street);
        mHomeInfoLouhao = (EditText) view.findViewById(R.id.home_info_louhao);
        mHomeInfoLouceng = (EditText) view.findViewById(R.id.home_info_louceng);
        mHomeInfoMenhao = (EditText) view.findViewById(R.id.home_info_menhao);
        mBindPlacegridview = (RadioGridView) view.findViewById(R.id.bind_placegridview);
        initMapView();
        initDatas();
    }
    public void initDatas() {
        mHomeMylocationP.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location client and geocoder are only created on first use, so either may still be
        // null here. The map view is set in initViews.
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
        // Forwards the fragment's resume and pause to the MapView, as the Baidu map SDK expects.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    public void initMapView() {
        /************地图*************/
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        map = mapView.getMap();
        UiSettings uiSettings = map.getUiSettings();
        // Only the tilt gesture is disabled; panning and zooming stay available.
        uiSettings.setOverlookingGesturesEnabled(false);
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each time a pan or zoom settles, the pin's screen point is read back as
                // coordinates and reverse-geocoded, so the text follows the pin rather than the
                // device position.
                mHomeLocationPText.setText("正获取当前位置……");
                screenToLatlng();
            }
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }
        });
    }

    public void getLocation() {
        // Every overlay is cleared first, so the previous marker from LocatPoint is gone even if
        // the network check returns early or no fix arrives.
        map.clear();
        //无网络
        if (Utils.getInstance(getContext()).getNetworkType() == 0) {
            showToast("无网络，请检查是否联网！");
            return;
        }
        Log.i("getlocation", "getlocation3333");
        mHomeLocationPText.setText("正获取当前位置……");
        // Any previous client is stopped before a new one is built, so repeated taps do not leave
        // several clients writing into the same fields.
        if (location != null) {
            location.stop();
        }
        location = new LocationClient(getContext());
        LocationClientOption opt = new LocationClientOption();
        opt.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is Baidu's own coordinate type, so the fix can be passed straight to moveToPiont.
        opt.setCoorType("bd09ll");
        opt.setScanSpan(0);// 设置发起定位
        // 请求的间隔
        opt.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        opt.setOpenGps(true);// 设置从GPS获得位置
        opt.setLocationNotify(false);
        opt.SetIgnoreCacheException(false);// 设置是否收集CRASH信息，默认收集
        opt.setEnableSimulateGps(false);// 设置是否开启模拟定位，默认为false不开启
        opt.setIgnoreKillProcess(false);
        location.setLocOption(opt);// 设置定位参数
        DebugerUtils.debug("-------------------");
        location.registerLocationListener(new BDLocationListener() {
            public void onReceiveLocation(BDLocation location) {
                // GPS results, network results and code 66 all copy city, address, province and
                // coordinates. Codes 63 and 62 keep address and province but zero the coordinates.
                // Any other code only zeroes the coordinates, leaving the earlier city, address
                // and province in place.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    city = location.getCity();//具体获取市名
                    address = location.getAddrStr();//获取详细地址信息
                    province = location.getProvince();//省
                    latitude = location.getLatitude();//纬度
                    longitude = location.getLongitude();//经度
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    city = location.getCity();
                    address = location.getAddrStr();//获取详细地址信息
                    latitude = location.getLatitude();
                    province = location.getProvince();//省
                    longitude = location.getLongitude();
                } else if (location.getLocType() == 66) {
                    city = location.getCity();
                    address = location.getAddrStr();//获取详细地址信息
                    latitude = location.getLatitude();
                    province = location.getProvince();//省
                    longitude = location.getLongitude();
                } else if (location.getLocType() == 63) {
                    //系统告诉你定位失败的原因。因为你会经常遇到定位失败的情况，但很多时候定位失败是因为网络或者app签名的问题。而不是真的定位失败。
                    //这个时候你可以根据具体的错误返回码，更改你的Api_key或者AK_sha1等。
                    address = location.getAddrStr();
                    latitude = 0;
                    province = location.getProvince();//省
                    longitude = 0;
                } else if (location.getLocType() == 62) {
                    address = location.getAddrStr();
                    province = location.getProvince();//省
                    latitude = 0;
                    longitude = 0;
                } else {
                    latitude = 0;
                    longitude = 0;
                }
                // replace removes every occurrence of the country name, not only the leading one.
                if (address != null && address.startsWith("中国")) {
                    address = address.replace("中国", "");
                }
                // Codes 63 and 62, and codes not matched above, zero the coordinates so the map is
                // not moved.
                if (latitude != 0 && longitude != 0) {
                    moveToPiont(latitude, longitude);
                    // The text shows city plus street from the fix, not the stored address.
                    String street = location.getStreet();
                    mHomeLocationPText.setText(city + street);
                    // The callback's parameter shadows the field of the same name, so the outer
                    // client is reached through JiatingFragment.this. It is stopped only after a
                    // non-zero fix.
                    JiatingFragment.this.location.stop();
                }
            }
        });
        location.start();
    }

    public void moveToPiont(Double latitude, Double longitude) {
        // This target screen point must equal the one screenToLatlng reads back: horizontally
        // centred, 25 px below the bottom edge of the pin image. For example, a map width of 1080
        // and a pin bottom of 400 give (540, 425).
        int bottom = cpoint.getBottom();
        Point centerPoint = new Point(mapView.getWidth() / 2, 25 + bottom);
        LatLng latLng = new LatLng(latitude, longitude);
        // Zoom 18 is applied on every move, replacing whatever zoom level the user had.
        MapStatus newMapStatus = new MapStatus.Builder().target(latLng)
                .targetScreen(centerPoint).zoom(18).build();
        MapStatusUpdate newMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(newMapStatus);
        map.setMapStatus(newMapStatusUpdate);
        LocatPoint(latLng);
    }

    public void LocatPoint(LatLng latLng) {
        // A new descriptor is built on each call and replaces the field. The marker is not
        // draggable, so only panning the map changes the chosen point.
        descriptor = BitmapDescriptorFactory
                .fromResource(R.mipmap.normal_point);
        OverlayOptions option = new MarkerOptions().position(latLng).icon(descriptor)
                .zIndex(9).draggable(false);
        Marker addOverlay = (Marker) map.addOverlay(option);
    }

    /**
     * Reads the map coordinate under the pin using the current projection. It is called from
     * onMapStatusChangeFinish, after a move has settled.
     */
    public void screenToLatlng() {
        Point point = new Point();
        point.y = 25 + cpoint.getBottom();
        point.x = mapView.getWidth() / 2;
        //转化为地图经纬度
        LatLng latLng = map.getProjection().fromScreenLocation(point);
        // Overwrites the shared fields, so after a pan the stored coordinates follow the pin even
        // if getLocation set them earlier.
        longitude = latLng.longitude;
        latitude = latLng.latitude;
        LatLngToAddress(latLng);

    }

    public void LatLngToAddress(LatLng latLng) {
        System.out.println("-----latLng------" + latLng);
        // Each call replaces the previous GeoCoder, so only the newest request's geocoder is kept
        // alive.
        if (geocode != null) {
            geocode.destroy();
        }
        geocode = GeoCoder.newInstance();
        ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(latLng);
        geocode.reverseGeoCode(option);
        geocode.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            //地理编码
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                System.out.println("----------------逆向地理=" + geoCodeResult.getAddress());
            }
            //逆向地理编码
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {
                System.out.println("----------------逆向地理=" + reverseResult.getAddress() + "," + reverseResult.getBusinessCircle());
                // Only the reverse result updates the screen: its formatted address replaces the
                // loading text. Nearby POIs are only printed to standard output.
                String address = reverseResult.getAddress();
                mHomeLocationPText.setText(address);
                // 获取周围POI信息-
                List<PoiInfo> poiList = reverseResult.getPoiList();
                if (null != poiList) {
                    for (int i = 0;i < poiList.size();i++) {
                        System.out.println("----------121===" + poiList.get(i).address
                                + poiList.get(i).name);
                    }
                }
            }
        });
    }
    /**
     * Posts the toast to the activity's UI thread, so it can be called from SDK callbacks or
     * worker threads.
     */
    public void showToast(final String content){
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(baseActivity,content,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        //获取位置
        getLocation();
    }
}
