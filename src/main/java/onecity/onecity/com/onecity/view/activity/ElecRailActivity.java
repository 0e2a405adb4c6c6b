/*
 * Lets the user build an electronic fence for one device by picking base stations on a Baidu map,
 * then posts the chosen station MACs. Startup locates the user once and asks APIUtils for nearby
 * stations. Every map pan, search pick or clear asks again, and allStation adds each station not
 * yet in bsMacs as a marker. Marker taps toggle beans in rails and redraw the red polyline kept in
 * overlay. Submit and clear post requests whose outcome arrives in elecResult, which returns to
 * MainMapActivity on success. bsMacs, clickMap, stationMarkerMap, rails and overlay describe the
 * same markers and are reset together in clearRail.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onecity.onecity.greendao.OneCity;
import com.onecity.onecity.greendao.OneCityDao;

import de.greenrobot.dao.query.Query;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.RailBean;
import onecity.onecity.com.onecity.model.bean.StationBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.DaoUtil;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.view.widget.ElectronicFenceDialog;
import onecity.onecity.com.onecity.view.widget.SearchView;

/**
 * Registers itself for search, geocoder, APIUtils, marker-tap and button callbacks. The two
 * APIUtils listeners are unset again in onDestroy.
 */
public class ElecRailActivity extends BaseActivity implements SearchView.SearchViewListener, OnGetGeoCoderResultListener, APIUtils.StationListener, BaiduMap.OnMarkerClickListener, View.OnClickListener, APIUtils.SetElecInterface {
    SearchView sv;
    MapView mapView;
    /**
     * POIs from the latest reverse geocode. Its order matches addresss, so a suggestion index
     * passed to onSearch selects the same POI here.
     */
    List<PoiInfo> poiList;
    List<PoiInfo> pois;
    List<StationBean.DataBean> stationBeanData;
    GeoCoder geoCoder;
    /**
     * Address strings shown as search suggestions. They are rebuilt on every reverse geocode, in
     * poiList order.
     */
    List<String> addresss;
    PoiSearch poiSearch;
    BaiduMap map;
    /**
     * City from the one-shot location fix, used to scope keyword geocoding. It stays null until a
     * location callback has run.
     */
    String city;
    LocationClient location;
    Button btnClear, btnOk;
    ElectronicFenceDialog elecDialog;
    /**
     * Maps each station marker to its bean, so a tap can find and toggle that bean's selected
     * flag.
     */
    Map<Marker, StationBean.DataBean> stationMarkerMap;
    //基站数据集合
    List<StationBean.DataBean> rails;
    /**
     * Database access used by elecResult to clear the cached records after a successful set or
     * clear.
     */
    OneCityDao dao;
    Query<OneCity> build;
    List<OneCity> list;

    /**
     * Intent extra keys: a JSON list of the current fence stations, the device position handed
     * back to MainMapActivity, and the device MAC sent as dcMac.
     */
    public static final String ONECITT_MAC_RAIL = "card_rail";
    public static final String ONECITT_MAC_POS = "mac_pos";
    public static final String ONECITY_MAC_ADDRESS = "mac_address";
    String onecitymac_address;
    int onecitymac_pos;


    /**
     * MACs of every station already drawn. Each add checks this list first, so repeated
     * nearby-station results and the preset fence never produce a second marker for one MAC.
     */
    List<String> bsMacs = new ArrayList<String>();
    /**
     * Marks which markers respond to taps: station markers map to true, the user-location marker
     * to false.
     */
    HashMap<Marker, Boolean> clickMap = new HashMap<>();

    @Override
    protected void init() {

        // The collections must exist before initEvent, which may draw the preset fence into them.
        // initView must run first because initEvent uses map and the buttons.
        stationMarkerMap = new HashMap<>();
        rails = new ArrayList<>();
        initView();
        initEvent();

        dao = DaoUtil.getInstance(this).getDao();
        build = dao.queryBuilder().build();
        list = build.list();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_elecrail, null);
    }

    private void initView() {
        sv = (SearchView) findViewById(R.id.elec_rail_searchview);
        mapView = (MapView) findViewById(R.id.elec_rail_mapview);
        //设置Logo出现位置
        mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        //去除地图缩放控件和比例尺
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        btnClear = (Button) findViewById(R.id.elec_rail_btn_clear);
        btnOk = (Button) findViewById(R.id.elec_rail_btn_ok);


        // The fence help dialog appears only on the first visit; the stored isShow flag suppresses
        // it afterwards.
        if (!SaveUtil.getInstance(this).getBoolean("isShow")) {
            elecDialog = new ElectronicFenceDialog(this);
            elecDialog.show();
            SaveUtil.getInstance(this).putBoolean("isShow", true);
        }

        map = mapView.getMap();
        mapView.showScaleControl(false);
    }

    private void initEvent() {
        sv.setSearchViewListener(this);
        poiSearch = PoiSearch.newInstance();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        addresss = new ArrayList<>();
        APIUtils.getInstance(this).setStationListener(this);
        APIUtils.getInstance(this).setSetElecListener(this);
        map.setOnMarkerClickListener(this);
        btnClear.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // Each time a pan, zoom or programmatic move ends, stations around the new centre are
        // requested (see boc).
        map.setOnMapStatusChangeListener(boc);

        // A null MAC here means submitRail and clearRail send no request. The position defaults to
        // 0 when the caller gave none.
        onecitymac_address = getIntent().getStringExtra(ONECITY_MAC_ADDRESS);
        onecitymac_pos = getIntent().getIntExtra(ONECITT_MAC_POS, 0);

        // When the caller passes the existing fence, its stations are drawn as selected before
        // location lookup starts. Their MACs are then already in bsMacs, so later nearby results
        // do not redraw them as unselected.
        String jsonStr = getIntent().getStringExtra(ONECITT_MAC_RAIL);
        Log.e("qll", "传递的现有围栏....." + jsonStr);
        if (jsonStr != null) {

            Type collectionType = new TypeToken<List<RailBean.DataBean>>() {

            }.getType();
            List<RailBean.DataBean> dataBeen = new Gson().fromJson(jsonStr, collectionType);

            if(dataBeen != null){
                addRailOverly(dataBeen);
            }
        }

        getLocation();

    }


    BaiduMap.OnMapStatusChangeListener boc = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        // Fetches stations around the map centre once a move ends. Results arrive in allStation,
        // where bsMacs filters out stations already shown.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            double longitude = mapStatus.target.longitude;
            double latitude = mapStatus.target.latitude;

            Log.e("qll", "onMapStatusChangeFinish......" + mapStatus.target.longitude + "=====" + mapStatus.target.latitude);
            //根据经纬度获取基站
            APIUtils.getInstance(ElecRailActivity.this).getNearAllStation(longitude, latitude);
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }
    };

    /**
     * 得到用户当前经纬度
     */
    public void getLocation() {
        // Scan span 0 asks for a single fix, and the callback also stops the client, so only the
        // first result is used.
        location = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；

        option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次

        option.setIsNeedAddress(true);//可选，设置是否使用地址信息

        option.setOpenGps(true);//可选，设置是否使用gps

        option.setLocationNotify(false);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);//可选，是否需要位置描述信息

        option.setIsNeedLocationPoiList(true);//可选，是否需要周边POI信息

        option.setIgnoreKillProcess(false);//可选，设置是否在stop的时候杀死定位服务进程

        option.SetIgnoreCacheException(true);

        option.setEnableSimulateGps(true);

        location.setLocOption(option);
        location.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdlocation) {

                Log.e("qll", "onReceiveLocation......location" + location);

                if (location != null) {
                    location.stop();
                }

                // Both coordinates start at 0. The two exception result types set only city, so
                // they fall through to the early return below.
                double longitude = 0, latitude = 0;

                //定位结果类型
//61 ： GPS定位结果
//161： 网络定位结果
//66： 离线定位结果
                if (bdlocation.getLocType() == BDLocation.TypeGpsLocation) {
                    bdlocation.getAddrStr();
                    city = bdlocation.getCity();
                    latitude = bdlocation.getLatitude();//获取纬度坐标
                    longitude = bdlocation.getLongitude();//获取经度坐标
                    bdlocation.getPoiList();//获取周边POI信息

                } else if (bdlocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    bdlocation.getAddrStr();
                    city = bdlocation.getCity();
                    latitude = bdlocation.getLatitude();//获取纬度坐标
                    longitude = bdlocation.getLongitude();//获取经度坐标
                } else if (bdlocation.getLocType() == BDLocation.TypeOffLineLocation) {
                    bdlocation.getAddrStr();
                    city = bdlocation.getCity();
                    longitude = bdlocation.getLongitude();//获取经度坐标
                    latitude = bdlocation.getLatitude();//获取纬度坐标
                } else if (bdlocation.getLocType() == BDLocation.TypeNetWorkException) {
                    bdlocation.getAddrStr();
                    city = bdlocation.getCity();
                } else if (bdlocation.getLocType() == BDLocation.TypeCriteriaException) {
                    bdlocation.getAddrStr();
                    city = bdlocation.getCity();
                    bdlocation.getCity();
                }


                // Returns when either coordinate is exactly 0, which covers failed fixes. In that
                // case no map move, marker or station request happens.
                if (latitude == 0.0 || longitude == 0.0) {
                    return;
                }

                //根据经纬度反编制到文字地址
                LatLng p = new LatLng(latitude, longitude);
                // Reverse geocoding fills the search suggestions with nearby POI addresses through
                // onGetReverseGeoCodeResult.
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(p);
                geoCoder.reverseGeoCode(reverseGeoCodeOption);

                //创建地图地位状态更新对象
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().target(p).zoom(18).build());

                map.setMapStatus(mapStatusUpdate);

                BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.mylocation);
                MarkerOptions ooB = new MarkerOptions().position(p).icon(bd).zIndex(9).draggable(false);
                // zIndex 9 keeps the location marker above station markers at 8. It is registered
                // as not clickable, so onMarkerClick ignores it.
                Marker mb = (Marker) (map.addOverlay(ooB));
                clickMap.put(mb, false);

                //根据经纬度获取基站
                APIUtils.getInstance(ElecRailActivity.this).getNearAllStation(longitude, latitude);

                if (bdlocation.getPoiList() != null && !bdlocation.getPoiList().isEmpty()) {
                    Log.i("geo", "bdlocation.getType:" + bdlocation.getLocType()+",poi:"+bdlocation.getPoiList().get(0).getName());
                }

            }
        });
        location.start();
    }

    @Override
    public void onBackPressed() {
        // Back opens MainMapActivity with the same device MAC and position instead of returning
        // through the back stack, then finishes this screen.
        Intent intent = new Intent(ElecRailActivity.this, MainMapActivity.class);
        intent.putExtra(ONECITY_MAC_ADDRESS, onecitymac_address);
        intent.putExtra(ONECITT_MAC_POS, onecitymac_pos);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSearch(String keyword, int position) {

        Log.e("qll", "点击搜索....." + city);
        // Position -1 means the keyword was submitted directly. It is geocoded within the located
        // city, and the result only refreshes the suggestions via a reverse geocode. Otherwise
        // position indexes a suggestion, which lines up with poiList; the map jumps to that POI
        // and stations near it are requested.
        if (position == -1) {
            GeoCodeOption geoCodeOption = new GeoCodeOption();
            geoCodeOption.city(city);
            geoCodeOption.address(keyword);
            geoCoder.geocode(geoCodeOption);
        } else {
            PoiInfo poiInfo = poiList.get(position);
            LatLng location = poiInfo.location;
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder().target(location).zoom(18).build());
            map.setMapStatus(mapStatusUpdate);
            //根据经纬度获取基站
            double latitude1 = poiInfo.location.latitude;
            double longitude1 = poiInfo.location.longitude;
            APIUtils.getInstance(ElecRailActivity.this).getNearAllStation(longitude1, latitude1);

        }

    }

    @Override
    public void onRefreshAutoComplete(String text) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A geocode with no location is ignored, leaving the suggestions as they were.
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        LatLng location = geoCodeResult.getLocation();
        if (location != null) {
            reverseGeoCodeOption.location(location);
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
        }

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        Log.e("qll", "onGetReverseGeoCodeResult.....");
        Log.i("geo", "5");
        // addresss and poiList are rebuilt together in the same order, so a suggestion's index
        // also indexes poiList. A missing POI list becomes empty, which clears the suggestions.
        if (addresss != null) {
            addresss.clear();
        }
        poiList = result.getPoiList();
        if (poiList == null) {
            poiList = new ArrayList<>();
        }

        Log.i("geo", "geo poilist size:" + poiList.size());
        for (int i = 0; i < poiList.size(); i++) {
            addresss.add(poiList.get(i).address);
        }

        final ArrayAdapter arrayAdapter = new ArrayAdapter<String>(ElecRailActivity.this, android.R.layout.simple_list_item_1, addresss);
        // Attaching the adapter is posted to the UI thread, since it changes a view.
        ElecRailActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                sv.setTipsHintAdapter(arrayAdapter);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (location != null) {
            location.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        // Unregisters from the APIUtils singleton so its callbacks no longer reach this finished
        // activity.
        APIUtils.getInstance(this).setStationListener(null);
        APIUtils.getInstance(this).setSetElecListener(null);
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * 返回周边基站
     *
     * @param success
     * @param result
     */
    @Override
    public void allStation(boolean success, final String result) {
        // This callback may arrive off the main thread, so the markers are added on the UI
        // thread.
        if (success) {
            // Failed requests are ignored, and markers from earlier results stay. Parsing also
            // runs on the UI thread, together with the marker adds.
            ElecRailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    StationBean stationBean = gson.fromJson(result, StationBean.class);

                    stationBeanData = stationBean.getData();

                    addOverly(stationBeanData);
                }
            });
        }
    }

    /**
     * 添加未被选中基站覆盖物
     *
     * @param dataBeen
     */
    private void addOverly(List<StationBean.DataBean> dataBeen) {
        // Each new station gets the unselected icon, and its bean comes from the server data. A
        // station whose MAC is already in bsMacs keeps its existing marker and selection state.
        // Latitude and longitude arrive as strings and are parsed to doubles.
        for (int i = 0; i < dataBeen.size(); i++) {
            StationBean.DataBean dataBean = dataBeen.get(i);
            String bs_mac = dataBean.getBs_mac();

            Log.e("qll", "基站是否存在" + bs_mac + "====" + bsMacs.contains(bs_mac));
            //去重判断
            if (!bsMacs.contains(bs_mac)) {
                bsMacs.add(bs_mac);
                String latitude = dataBean.getLatitude();
                String longitude = dataBean.getLongitude();
                LatLng p = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.station_unclick_icon);
                MarkerOptions ooB = new MarkerOptions().position(p).icon(bd).zIndex(8).draggable(false);
                ooB.animateType(MarkerOptions.MarkerAnimateType.drop);
                Marker mb = (Marker) (map.addOverlay(ooB));
                // Registered as clickable and linked to its bean, so onMarkerClick can toggle it.
                clickMap.put(mb, true);
                stationMarkerMap.put(mb, dataBean);
            }
        }

    }

    /**
     * The single fence polyline currently on the map, or null. The old one is removed before a new
     * one is drawn.
     */
    Overlay overlay = null;

    /**
     * 添加已选择的基站，并显示固定围栏
     */
    private void addRailOverly(List<RailBean.DataBean> dataBeen) {
        // Preset stations get the selected icon and a new bean marked selected, which goes into
        // rails so a later tap can deselect it.
        for (int i = 0; i < dataBeen.size(); i++) {
            RailBean.DataBean dataBean = dataBeen.get(i);
            String bs_mac = dataBean.getBsMac();
            Log.e("qll", "基站是否存在" + bs_mac + "====" + bsMacs.contains(bs_mac));
            //去重判断
            if (!bsMacs.contains(bs_mac)) {
                bsMacs.add(bs_mac);
                String latitude = dataBean.getLatitude();
                String longitude = dataBean.getLongitude();
                LatLng p = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.station_click_icon);
                MarkerOptions ooB = new MarkerOptions().position(p).icon(bd).zIndex(8).draggable(false);
                ooB.animateType(MarkerOptions.MarkerAnimateType.drop);
                Marker mb = (Marker) (map.addOverlay(ooB));
                clickMap.put(mb, true);

                StationBean.DataBean dataBean1 = new StationBean.DataBean();
                dataBean1.setBs_mac(bs_mac);
                dataBean1.setLongitude(longitude);
                dataBean1.setLatitude(latitude);
                dataBean1.setSelected(true);
                rails.add(dataBean1);

                stationMarkerMap.put(mb, dataBean1);
            }
        }

        //添加围栏
        List<LatLng> latLngList = new ArrayList<>();
        // With 3 or more stations the polyline is closed by repeating the first point, so A,B,C
        // becomes A,B,C,A. Two stations give one segment. Fewer draw nothing and leave overlay
        // unchanged.
        LatLng llF = null;
        for (int i = 0; i < rails.size(); i++) {

            LatLng latLng = new LatLng(Double.parseDouble(rails.get(i).getLatitude()), Double.parseDouble(rails.get(i).getLongitude()));
            latLngList.add(latLng);
            if (i == 0) {
                llF = latLng;
            }

        }

        if (latLngList.size() > 2) {
            latLngList.add(llF);
            PolylineOptions polylineOptions = new PolylineOptions().width(5).color(0xAAFF0000).points(latLngList);
            overlay = map.addOverlay(polylineOptions);
        } else if (latLngList.size() == 2) {
            PolylineOptions polylineOptions = new PolylineOptions().width(5).color(0xAAFF0000).points(latLngList);
            overlay = map.addOverlay(polylineOptions);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers registered true in clickMap are toggled. A tap flips the bean's selected
        // flag and icon and adds it to or removes it from rails. So rails keeps tap order, which
        // is also the polyline order.
        if (clickMap.get(marker)) {
            StationBean.DataBean dataBean = stationMarkerMap.get(marker);
            boolean selected = dataBean.isSelected();
            BitmapDescriptor bd;
            Log.e("qll", "是否选中=== " + selected);
            if (selected) {
                bd = BitmapDescriptorFactory.fromResource(R.mipmap.station_unclick_icon);
                dataBean.setSelected(false);
                rails.remove(dataBean);
            } else {
                bd = BitmapDescriptorFactory.fromResource(R.mipmap.station_click_icon);
                dataBean.setSelected(true);
                rails.add(dataBean);
            }

            marker.setIcon(bd);

            List<LatLng> list = new ArrayList<>();
            for (int i = 0; i < rails.size(); i++) {
                list.add(new LatLng(Double.parseDouble(rails.get(i).getLatitude()), Double.parseDouble(rails.get(i).getLongitude())));
            }

            Log.e("qll", "选中点坐标集合..." + list.size());
            // The old polyline is removed. A new open one, not closed back to the start, is drawn
            // only with 2 or more selected stations; with fewer, none is shown.
            if (overlay != null) {
                overlay.remove();
            }
            if (list.size() >= 2) {
                PolylineOptions polylineOptions = new PolylineOptions().width(5).color(0xAAFF0000).points(list);
                overlay = map.addOverlay(polylineOptions);
            }
            Log.e("qll", "rails length == " + rails.size());
        }
        // Returns false, so the tap is not reported as consumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.elec_rail_btn_clear:
                clearRail();
                break;

            case R.id.elec_rail_btn_ok:
                submitRail();
                break;
        }
    }

    //清空围栏
    private void clearRail() {

        // Sends an empty station list with flag 0 when a device MAC is known. It then wipes the
        // map and all marker state without waiting for the reply. bsMacs must be cleared too, or
        // the refetch at the current centre would skip every station and nothing would reappear.
        // map.clear also removes the location marker, which is not redrawn.
        if (onecitymac_address != null) {
            String param = "dcMac=" + onecitymac_address + "&bsMacs= ";
            APIUtils.getInstance(ElecRailActivity.this).setElecRail(param, 0);
        }

        map.clear();
        overlay = null;
        rails.clear();
        bsMacs.clear();
        clickMap.clear();
        stationMarkerMap.clear();
        LatLng center = map.getMapStatus().target;
        APIUtils.getInstance(ElecRailActivity.this).getNearAllStation(center.longitude, center.latitude);
    }

    /**
     * 提交选中的基站
     */
    private void submitRail() {
        // Builds the comma-separated MAC list in rails order. For example, MACs A, B, C give
        // A,B,C, and the request becomes dcMac= plus the device MAC and &bsMacs=A,B,C. With no
        // selected station it only shows a toast.
        List<LatLng> list = new ArrayList<>();
        LatLng first = null;
        StringBuilder station_macs = new StringBuilder();

        for (int i = 0; i < rails.size(); i++) {
            LatLng latLng = new LatLng(Double.parseDouble(rails.get(i).getLatitude()), Double.parseDouble(rails.get(i).getLongitude()));
            list.add(latLng);
            if (i == 0) {
                first = latLng;
            }
            //添基站
            if (i < rails.size() - 1) {
                station_macs.append(rails.get(i).getBs_mac() + ",");
            } else if (i == rails.size() - 1) {
                station_macs.append(rails.get(i).getBs_mac());
            }

        }
        Log.e("qll", "设置围栏基站个数===" + list.size());

        if (list.size() <= 0) {
            Toast.makeText(ElecRailActivity.this, "未选择覆盖物", Toast.LENGTH_SHORT).show();
            return;
        }

        // With 3 or more stations, the open polyline from onMarkerClick is replaced by a closed
        // one ending at the first point. With 2 stations the open line stays.
        if (list.size() > 2) {
            //原有围栏没有被清除,先清除
            overlay.remove();
            list.add(first);
            PolylineOptions polylineOptions = new PolylineOptions().width(5).color(0xAAFF0000).points(list);
            overlay = map.addOverlay(polylineOptions);
            Log.i("elec", "onecitymac_address=" + onecitymac_address + ",station_macs=" + station_macs);
        }

        // Flag 1 tells elecResult this was a set request.
        if (onecitymac_address != null) {
            String param = "dcMac=" + onecitymac_address + "&bsMacs=" + station_macs;
            APIUtils.getInstance(ElecRailActivity.this).setElecRail(param, 1);
        }

    }

    @Override
    public void elecResult(final int result, final int flag) {
        // Result 0 is success and 1 is failure; other values show nothing. Flag 0 names the action
        // as clear, anything else as set. On success the cached database records are cleared and
        // get_intent is stored as false. MainMapActivity then opens with the same device MAC and
        // position before this screen finishes.
        ElecRailActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String str = "设置";
                if (flag == 0) {
                    str = "清除";
                }
                if (result == 0) {
                    Toast.makeText(ElecRailActivity.this, str + "电子围栏成功", Toast.LENGTH_SHORT).show();
                    //清空数据库缓存
                    DaoUtil.getInstance(ElecRailActivity.this).clearDao(dao);

                    //设置/清除成功后,保存状态
                    SaveUtil.getInstance(ElecRailActivity.this).putBoolean("get_intent",false);

                    Intent intent = new Intent(ElecRailActivity.this, MainMapActivity.class);
                    intent.putExtra(ONECITY_MAC_ADDRESS, onecitymac_address);
                    intent.putExtra(ONECITT_MAC_POS, onecitymac_pos);
                    startActivity(intent);
                    finish();
                } else if (result == 1) {
                    Toast.makeText(ElecRailActivity.this, str + "电子围栏失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
