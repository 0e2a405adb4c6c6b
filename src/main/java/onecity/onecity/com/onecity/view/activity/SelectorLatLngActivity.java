/*
 * Lets the user pick a point on a Baidu map and hands its coordinates back to the calling screen.
 * On start a one-shot location request centers the map at zoom 19 on the device position and saves
 * the device address in preferences. Each map tap clears earlier markers, drops a new one, shows
 * latitude and longitude, asks APIUtils for a reverse-geocoded address and sets result code 10006
 * with the point as extras. The address returns through onClick, which shows and saves it. The
 * confirm button only finishes the activity, so the caller receives the result of the last tap.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;

public class SelectorLatLngActivity extends AppCompatActivity implements BaiduMap.OnMapClickListener , APIUtils.OnClickPoint {

    MapView mapView;
    BaiduMap baidumap;
    private TextView latlngbyuserLng;
    private TextView latlngbyuserLat;
    private TextView latlngaddress;
    private Button btSureCommitlatlng;
    private LinearLayout llAddress;
    /**
     * The location client and its listener are kept in fields so onDestroy can unregister the
     * listener and stop the client.
     */
    private LocationClient location;
    private BDLocationListener locationListener;
    /**
     * Last address delivered by the reverse-geocode callback.
     */
    String address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector_lat_lng);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView lifecycle calls mirror the activity's, so the map resumes, pauses and frees
        // its resources along with the screen.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the client stopped before the map is destroyed, so no later
        // fix reaches the callback that moves the map.
        location.unRegisterLocationListener(locationListener);
        location.stop();
        mapView.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        mapView = (MapView) findViewById(R.id.selectlatlng_mapview);
        baidumap = mapView.getMap();
        baidumap.setOnMapClickListener(this);
        // The children at index 1 and 2 are hidden only if they are an ImageView and a
        // ZoomControls; together with the two calls below this hides the map's built-in controls.
        View child = mapView.getChildAt(1);
        View child2 = mapView.getChildAt(2);
        if (child instanceof ImageView) {
            child.setVisibility(View.INVISIBLE);
        }
        if (child2 instanceof ZoomControls) {
            child2.setVisibility(View.INVISIBLE);
        }

        mapView.showScaleControl(false);
        mapView.showZoomControls(false);

        // Location starts before the text views are looked up; its callback touches only the map
        // and preferences, so this order does not affect it.
        getLocation();
        latlngbyuserLng = (TextView)findViewById(R.id.latlngbyuser_lng);
        latlngbyuserLat = (TextView)findViewById(R.id.latlngbyuser_lat);
        latlngaddress = (TextView) findViewById(R.id.latlng_address);
        llAddress = (LinearLayout)findViewById(R.id.ll_address);
        btSureCommitlatlng = (Button) findViewById(R.id.bt_sure_commitlatlng);
        btSureCommitlatlng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getLatLngByUser(LatLng point){

        // Removes the previous marker so only the latest pick is on the map.
        baidumap.clear();
        // Reverse-geocoding query with the point as "latitude,longitude"; a tap at 39.9, 116.4
        // puts location=39.9,116.4 into the request.
        String url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse" +
                "&location="+point.latitude+","+point.longitude+"" +
                "&output=json";
        APIUtils.getInstance(SelectorLatLngActivity.this).getAddressInfo(url);
        // Makes this activity the receiver of the address; the answer arrives in onClick.
        APIUtils.getInstance(SelectorLatLngActivity.this).setOnClickPoint(this);

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.red_point);
//构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap)
                .zIndex(9)
                .draggable(true);
// 在地图上添加Marker，并显示
       Marker marker = (Marker) baidumap.addOverlay(option);

        DebugerUtils.debug("------点击了屏幕，进行坐标转换---------"+point.longitude+","+point.latitude);
        latlngbyuserLat.setText(point.latitude+"");
        latlngbyuserLng.setText(point.longitude+"");
        String text = latlngaddress.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("lat",point.latitude);
        intent.putExtra("lng",point.longitude);
        // Each tap replaces the pending result, so finishing returns the last picked point with
        // code 10006 and "lat"/"lng" doubles; if nothing was tapped this result is never set.
        setResult(10006,intent);


    }

    @Override
    public void onMapClick(LatLng po) {
        getLatLngByUser(po);
    }

    public void getLocation(){
        // One-shot locate: a scan span of 0 asks for a single fix, in bd09ll coordinates to match
        // the map, with address lookup and GPS enabled.
        location = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//设置返回经纬度坐标类型
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
        option.setCoorType("bd09ll");
//设置发起定位请求的间隔，单位ms，0代表单次定位
        option.setScanSpan(0);
//需要地址信息
        option.setIsNeedAddress(true);
//设置是否使用gps
        option.setOpenGps(true);
//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(false);
//设置是否在stop的时候杀死定位进程
        option.setIgnoreKillProcess(false);
//设置是否收集Crash信息
        option.SetIgnoreCacheException(false);
//设置是否需要过滤GPS仿真结果
        option.setEnableSimulateGps(false);
        location.setLocOption(option);

        DebugerUtils.debug("-------------------");

            // The listener is assigned to the field in the same expression so onDestroy can
            // unregister it.
            location.registerLocationListener(locationListener = new BDLocationListener() {

                public  String city;
                public LatLng latLngphone;
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Coordinates default to 0.0 and the address to null; the two failure types
                    // set only the address, and a type not listed sets nothing.
                    double latitude =0.0;
                    double longitude =0.0;
                    String address =null;
                /*BDLocation.TypeGpsLocation；
                                GPS定位结果，GPS定位成功；
                                BDLocation.TypeNetWorkLocation；
                                网络定位结果，网络定位成功；
                                BDLocation.TypeOffLineLocation；
                                离线定位结果；
                                BDLocation.TypeNetWorkException；
                                网络不通导致定位失败；
                                BDLocation.TypeCriteriaException；
                                无法获取有效定位依据导致定位失败。*/
                    if (location.getLocType() == BDLocation.TypeGpsLocation){
                        city = location.getCity();
                        String province = location.getProvince();
                        String street = location.getStreet();
                        address = location.getAddrStr();
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();

                    }else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                         city = location.getCity();
                         address = location.getAddrStr();
                         latitude = location.getLatitude();
                         longitude = location.getLongitude();
                    } else if (location.getLocType() == BDLocation.TypeOffLineLocation){

                        city = location.getCity();
                        address = location.getAddrStr();
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    } else if (location.getLocType() == BDLocation.TypeNetWorkException){
                        address = location.getAddrStr();
                    }
                        else if (location.getLocType() == BDLocation.TypeCriteriaException){
                        address = location.getAddrStr();
                    }


                    // When the address starts with "中国", every occurrence of that text is removed,
                    // not only the leading one.
                    if (address != null && address.startsWith("中国")){
                        address = address.replace("中国","");
                    }
                    // 0.0 serves as the no-fix marker: the map moves and zooms to 19 only when
                    // both coordinates are non-zero, so failures leave the view where it was.
                    if(latitude!=0.0&&longitude!=0.0){
                        LatLng latlngpoint = new LatLng(latitude, longitude);

                        MapStatus mMapStatus = new MapStatus.Builder().target(latlngpoint).zoom(19).build();
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        baidumap.setMapStatus(mMapStatusUpdate);
                    }



                    Log.i("mainlocation","address:"+address+",latitude:"+latitude+",longitude:"+longitude);
                    // Saved under "user_address" whatever value address holds at this point, null
                    // included.
                    SaveUtil.getInstance(SelectorLatLngActivity.this).putString("user_address",address);
                    DebugerUtils.debug("----203-----h获取自动定位的坐标----SelectorLatLngActivity lat-->"+latitude+"lng-->"+longitude);
                    // latLngphone takes the fix even when it is still 0.0, 0.0.
                    latLngphone = new LatLng(latitude,longitude);

                }


            });
        location.start();
    }

    @Override
    public void onClick(final String address, String extra) {
            this.address = address;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DebugerUtils.debug("---181------"+address);
                    SaveUtil.getInstance(SelectorLatLngActivity.this).putString("adres",address);
                    latlngaddress.setText(address);
                }
            });
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returns false; POI taps get no handling of their own in this class.
        return false;
    }
}
