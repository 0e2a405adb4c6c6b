/*
 * Lets the user draw one geofence, either a circle or a polygon, on a Baidu map for the device
 * whose MAC address arrives in the launching intent. Map clicks collect points into per-shape
 * lists, and the submit button serialises the shape to JSON and posts it on EventBus. The reply
 * comes back as a BaseCallMessage, after which the fence is written to the local greenDAO record
 * and bound through APIUtils.setElecRail, whose outcome arrives in elecResult. Deletion follows
 * the same round trip with different message codes. Drawing state lives in static fields, so
 * initView resets them, and EventBus replies are only received between onStart and onStop.
 */
package onecity.onecity.com.onecity.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.onecity.onecity.greendao.OneCity;
import com.onecity.onecity.greendao.OneCityDao;

import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.BaseCallMessage;
import onecity.onecity.com.onecity.model.bean.BaseMessage;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.DaoUtil;
import onecity.onecity.com.onecity.view.widget.LoadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, map click listener and setElecRail result listener, so one
 * instance ties together the UI, the map and the server callbacks.
 */
public class ElectricFenceActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapClickListener, APIUtils.SetElecInterface {

	public static final String ONECITT_MAC_RAIL = "card_rail";
	/**
	 * Intent extra holding the device MAC, read in initEvent and passed back to MainMapActivity by
	 * submitPage.
	 */
	public static final String ONECITY_MAC_ADDRESS = "mac_address";
	/**
	 * Intent extra holding the account, copied into every submitted fence JSON.
	 */
	public static final String ONECITT_ACCOUNT = "account";
	public static final String ONECITT_MAC_POS = "mac_pos";
	public static final String ONECITT_FENCE_INFO = "fence_info";
	
	/**
	 * 地球半径
	 */
	private static final double EARTH_RADIUS = 6378137.0;
	/**
	 * 地图上的圆形标记
	 */
	protected static Overlay circleFenceOverlay;
	/**
	 * Static, so the drawn circle reference outlives one activity instance; submitBtn requires it
	 * to be non-null before sending a circle.
	 */
	protected static OverlayOptions circleFenceOverlaysOption;
	private static int precision;
	/**
	 * Zero means the device has no fence. It is set from the stored JSON in addFenceInfo or from
	 * the server reply in createFenceCall, and createOrUpdateDialog skips deletion while it is
	 * zero.
	 */
	protected static int fenceId;
	/**
	 * 配置圆形标记
	 */
	protected static OverlayOptions circleFenceOverlaysOptionTemp;
	/**
	 * 地图上的多边形标记
	 */
	protected static Overlay vertexesFenceOverlay;
	protected static OverlayOptions vertexesFenceOverlayOption;

	/**
	 * 配置多边形标记
	 */
	protected static OverlayOptions vertexesFenceOverlayOptionTemp;
	/**
	 * 放大倍数
	 */
	private static float zoom = 18;

	MapView mapView;
	BaiduMap map;
	LocationClient location;

	Button btnClear, btnSubmit, btnRound, btnPolygon;
	RelativeLayout relativeLayout_round, relativeLayout_polygon;


	/**
	 * 创建圆型电子围栏的半径
	 */
	protected static int radius = 100;
	/**
	 * 存放所有点的经纬度
	 */
	private List<LatLng> circleLats = new ArrayList<>();
	/**
	 * 多边形地址
	 */
	private List<LatLng> vertexesLats = new ArrayList<>();
	/**
	 * 点图标
	 */
	private BitmapDescriptor pointBitmap = null;
	/**
	 * 矢量图标
	 */
	private List<Overlay> overlays = new ArrayList<Overlay>();
	/**
	 * 动态获取当前的城市名
	 */
	String city;
	/**
	 * 创建多边形状态=0是删除操作，=1是添加操作
	 */
	protected static int polygonState;
	/**
	 * 创建圆形围栏状态=0是删除操作，=1是添加操作
	 */
	protected static int rountState;
	/**
	 * 选择创建围栏的类型，圆形围栏=1，多边形=2, =3有围栏，只有修改、删除
	 */
	protected static int optionState;

	/**
	 * JSON of the last submitted fence; createFenceCall adds the server's fenceId and stores it,
	 * and reopenPolygonDrawing reads its type.
	 */
	protected JSONObject fenceInfo;
	LoadDialog loadDialog;
	OneCityDao dao;

	/**
	 * Key for the local record lookup and the dcMac value sent to setElecRail.
	 */
	private String onecitymac_address;
	private String account;
	/**
	 * 角度转弧度
	 * 
	 * @param latitude
	 * @return
	 */
	private static double rad(double latitude) {
		// Degrees to radians, e.g. 180 gives π.
		return latitude * Math.PI / 180.0;
	}

	/**
	 * 获取两个经纬度之间的距离
	 * 
	 * @param longitude1
	 * @param latitude1
	 * @param longitude2
	 * @param latitude2
	 * @return
	 */
	public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
		// Haversine great-circle distance. Example: two points 0.001° of latitude apart on one
		// meridian give a = 1.7453e-5 rad and s ≈ a, so 1.7453e-5 × 6378137 ≈ 111.32 m.
		double Lat1 = rad(latitude1); // 纬度
		double Lat2 = rad(latitude2);
		double a = Lat1 - Lat2;// 两点纬度之差
		double b = rad(longitude1) - rad(longitude2); // 经度之差
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2))); // 计算两点距离的公式
		s = s * EARTH_RADIUS; // 弧长乘地球半径（半径为米）
		// Math.round returns a long and dividing by the int 10000 is integer division, so the
		// result is whole metres: 111.3195 becomes 1113195, then 111.
		s = Math.round(s * 10000) / 10000; // 精确距离的数值
		return s;
	}

	
	@Override
	protected void init() {
		// initView must run first, because initEvent attaches listeners to the buttons and map
		// that initView looks up.
		initView();
		initEvent();
		dao = DaoUtil.getInstance(this).getDao();
	}

	@Override
	public void onBackPressed() {
		// Back always returns to MainMapActivity with the MAC extra rather than popping the
		// activity.
		submitPage();
	}

	private GoogleApiClient client;

	@Override
	protected void onStart() {
		super.onStart();

		client.connect();
		// Drawn once; a later start keeps the overlay already on the map, which is cleared in onDestroy.
		if (optionState != 3) {
			addFenceInfo();
		}
		// Registered here and unregistered in onStop, so a create or delete reply posted while the
		// activity is stopped is not delivered to onBaseMessage.
		EventBus.getDefault().register(this);
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	protected void onStop() {
		super.onStop();

		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		EventBus.getDefault().unregister(this);
		client.disconnect();
	}

	/**
	 * 获取界面元素
	 */
	@Override
	public View getRootView() {
		return View.inflate(this, R.layout.activity_electric_foot, null);
	}

	private void initView() {

		mapView = (MapView) findViewById(R.id.ele_fence_mapview);
		mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		btnClear = (Button) findViewById(R.id.ele_fence_btn_clear);
		btnSubmit = (Button) findViewById(R.id.ele_fence_btn_submit);
		btnRound = (Button) findViewById(R.id.ele_fence_btn_round);
		btnPolygon = (Button) findViewById(R.id.ele_fence_btn_polygon);
		relativeLayout_round = (RelativeLayout) findViewById(R.id.ele_fence_lay_round);
		relativeLayout_polygon = (RelativeLayout) findViewById(R.id.ele_fence_lay_polygon);

		map = mapView.getMap();
		mapView.showScaleControl(false);

		// The drawing state fields are static, so each new instance clears what a previous one
		// left behind.
		rountState = 0;
		polygonState = 0;
		optionState = 0;
		fenceId = 0;

		loadDialog = new LoadDialog(this, "修改中");
	}

	private void initEvent() {
		btnClear.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnRound.setOnClickListener(this);
		btnPolygon.setOnClickListener(this);
		relativeLayout_round.setOnClickListener(this);
		relativeLayout_polygon.setOnClickListener(this);
		// Makes this activity the receiver of setElecRail outcomes in elecResult.
		APIUtils.getInstance(this).setSetElecListener(this);
		map.setOnMapClickListener(this);

		onecitymac_address = getIntent().getStringExtra(ONECITY_MAC_ADDRESS);
		account = getIntent().getStringExtra(ONECITT_ACCOUNT);

		// Starts a single location request used only to centre the map.
		getLocation();
	}

	/**
	 * Loads the device's stored fence and draws it; a null or empty fence string means none. The
	 * JSON format is what submitBtn builds plus the fenceId added in createFenceCall, with type 0
	 * for a circle and 1 for a polygon.
	 */
	public void addFenceInfo(){
		OneCity oneCity = getOneCityByMac();
		Log.i("asia", "addFenceInfo railsInfo:" + oneCity.getFence());
		if(!"".equals(oneCity.getFence()) && oneCity.getFence() != null){
			try {
				JSONObject fenceObj = new JSONObject(oneCity.getFence());
				Log.i("asia","规划围栏："+fenceObj + "," + fenceObj.toString());
				if(fenceObj != null){
					// Blocks choosing a new shape in roundBtn and polygonBtn and makes submit just
					// leave the page.
					optionState = 3;
					fenceId = fenceObj.getInt("fenceId");
					int type = fenceObj.getInt("type");
					if(type == 0){
						btnRound.setBackgroundResource(R.mipmap.btn_ele_yx_b);
						double latitude =fenceObj.getDouble("latitude");
						double longitude = fenceObj.getDouble("longitude");
						int radius = fenceObj.getInt("radius");
						LatLng circleLat =  new LatLng(latitude, longitude);
						CircleOptions circleOverlay = new CircleOptions().fillColor(0x000000FF).center(circleLat)
								.stroke(new Stroke(5, Color.rgb(0xFF, 0x00, 0x33))).radius(radius);
						circleFenceOverlay = map.addOverlay(circleOverlay);
				
					}else if(1 == fenceObj.getInt("type")){
						btnPolygon.setBackgroundResource(R.mipmap.btn_ele_dbx_b);
						JSONArray coordinates = fenceObj.getJSONArray("vertexesLats");
						List<LatLng> polygonLats = new ArrayList<LatLng>();
						for (int j = 0; j < coordinates.length(); j++) {
							JSONObject coordinate = coordinates.getJSONObject(j);
							// Stored vertices keep latitude and longitude as separate keys; LatLng
							// takes latitude first.
							double coordinatesX = coordinate.getDouble("longitude");
							double coordinatesY;
							coordinatesY = coordinate.getDouble("latitude");
							LatLng latLng = new LatLng(coordinatesY, coordinatesX);
							polygonLats.add(latLng);
						}
						PolygonOptions vertexesFenceOverlay = new PolygonOptions().points(polygonLats)
								.stroke(new Stroke(coordinates.length(), 0xAAFF0000))
								.fillColor(0x30FFFFFF);
						// The local PolygonOptions shares the field's name, so this. is needed to
						// assign the static overlay field.
						this.vertexesFenceOverlay = map.addOverlay(vertexesFenceOverlay);

					}
				}

			} catch (JSONException e1) {
				// A missing key stops parsing after any steps already done, so optionState and
				// fenceId may already be set.
				System.out.println("解析围栏列表回调消息失败");
			}
		}

	}

/**
	 * 按钮事件
	 */
	@Override
	public void onClick(View mView) {
		switch (mView.getId()) {
		case R.id.ele_fence_lay_round:
			roundBtn();
			break;
		case R.id.ele_fence_lay_polygon:
			polygonBtn();
			break;
		case R.id.ele_fence_btn_submit:
			submitBtn();
			break;
		case R.id.ele_fence_btn_clear:
			clearBack();
			break;
		}
	}

	private void clearBack() {
		createOrUpdateDialog();//提示是否删除
	}

	/**
	 * 提交按钮
	 */
	private void submitBtn() {
		// The branch is chosen by optionState: 2 sends a polygon, 1 sends a circle, 3 leaves the
		// page, and anything else asks for a type.
		JSONObject fenceObj = new JSONObject();
		if (optionState == 2) {
			// A polygon needs at least three vertices: zero points shows one prompt, and one or
			// two points shows another.
			if (vertexesLats.size() >= 3) {
				// Removes the point markers and the open polyline so that only the closed polygon
				// remains.
				map.clear();
				vertexesFenceOverlayOption = new PolygonOptions().points(vertexesLats)
						.stroke(new Stroke(vertexesLats.size(), 0xAAFF0000))
						.fillColor(0x30FFFFFF);
				vertexesFenceOverlay = map.addOverlay(vertexesFenceOverlayOption);

				// Set before the server answers; reopenPolygonDrawing puts it back to 2 if
				// creation fails.
				optionState = 3;
				
                try {
                	fenceObj.put("type", 1);
                	fenceObj.put("creator", onecitymac_address);
                	fenceObj.put("account", account);
                	JSONArray vertexes = new JSONArray();
                	for (LatLng vertex : vertexesLats) {
                		JSONObject item = new JSONObject();
                		item.put("latitude", vertex.latitude);
                		item.put("longitude", vertex.longitude);
                		vertexes.put(item);
					}
                	fenceObj.put("vertexesLats", vertexes);
                	
                	fenceInfo = fenceObj;
                	// Message 10003 carries the action name and the fence JSON; the reply arrives
                	// as result 20003 in onBaseMessage.
                	EventBus.getDefault().post(new BaseMessage(10003, "createVertexesFence", fenceObj.toString()));
                	loadDialog.setmTitle("创建多边形围栏中，请稍等...");
                    loadDialog.setCanceledOnTouchOutside(false);
                    loadDialog.show();
                } catch (Exception e) {
                	Toast.makeText(this, "创建多边形异常，请稍后在试", Toast.LENGTH_SHORT).show();
                }
			} else if (vertexesLats.size() == 0) {
				Toast.makeText(this, "请在地图上选择多边形的点", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "多边形的顶点数不能少于3个", Toast.LENGTH_SHORT).show();
			}
		} else if (optionState == 1) {//圆型围栏
			Log.i("asia", "circleFenceOverlay:" + circleFenceOverlay);
			if (circleFenceOverlay != null) {
				try {
					// centerLat is set only by the second circle click, so one click alone is not
					// enough to submit.
					if (centerLat != null) {
						fenceObj.put("type", 0);
	                	fenceObj.put("creator", onecitymac_address);
	                	fenceObj.put("account", account);
	                	fenceObj.put("latitude", centerLat.latitude);
	                	fenceObj.put("longitude", centerLat.longitude);
	                	fenceObj.put("radius", radius);
	                	
	                	fenceInfo = fenceObj;
	                	EventBus.getDefault().post(new BaseMessage(10003, "createCircularFence", fenceObj.toString()));
	                	loadDialog.setmTitle("创建圆型围栏中，请稍等...");
	                	loadDialog.setCanceledOnTouchOutside(false);
	                    loadDialog.show();
					} else {
						Toast.makeText(this, "请创建围栏后在提交", Toast.LENGTH_SHORT).show();
					}
                	
                } catch (Exception e) {
                	Toast.makeText(this, "创建圆形围栏异常，请稍后在试", Toast.LENGTH_SHORT).show();
                }
			} else {
				Toast.makeText(this, "请创建围栏后提交", Toast.LENGTH_SHORT).show();
			}
		} else if(optionState == 3){//直接退回
			// Leaves without the MAC extra, unlike submitPage.
			startActivity(new Intent(this, MainMapActivity.class));
			finish();
		} else {
			Toast.makeText(this, "请选择围栏类型", Toast.LENGTH_SHORT).show();
		}
	}

	private void submitPage(){
		// Runs on the UI thread so that EventBus and API callbacks can call it directly.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent electric_Intent = new Intent(ElectricFenceActivity.this, MainMapActivity.class);
				electric_Intent.putExtra(ONECITY_MAC_ADDRESS, onecitymac_address);
				startActivity(electric_Intent);
				finish();
			}
		});

	}
	/**
	 * 圆型电子围栏按钮
	 */
	private void roundBtn() {
		if(optionState == 3){
			Toast.makeText(this, "一个扣子只能设置一个围栏", Toast.LENGTH_SHORT).show();
		}else{
			optionState = 1;
			// Switching from polygon to circle drops the polygon's points and everything drawn on
			// the map.
			if (polygonState == 1) {
				btnPolygon.setBackgroundResource(R.mipmap.btn_ele_dbx);
				polygonState = 0;
				map.clear();
				vertexesLats.clear();
			}
			// Only turns the circle mode on; pressing it again while it is active does nothing.
			if (rountState == 0) {
				btnRound.setBackgroundResource(R.mipmap.btn_ele_yx_b);
				rountState = 1;
				Toast.makeText(ElectricFenceActivity.this, "请在地图上选择圆心点和半径点", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	/**
	 * 多边形电子围栏按钮
	 */
	private void polygonBtn() {
		if(optionState == 3){
			Toast.makeText(this, "一个扣子只能设置一个围栏", Toast.LENGTH_SHORT).show();
		}else{
			optionState = 2;
			// Switching from circle to polygon clears the map and the circle points, which is the
			// only place circleLats is reset.
			if (rountState == 1) {
				btnRound.setBackgroundResource(R.mipmap.btn_ele_yx);
				rountState = 0;
				map.clear();
				circleLats.clear();
			}

			if (polygonState == 0) {
				btnPolygon.setBackgroundResource(R.mipmap.btn_ele_dbx_b);
				polygonState = 1;
				Toast.makeText(ElectricFenceActivity.this, "请按顺时针或逆时针描点", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	/**
	 * 取到当前城市到经纬度
	 */
	public void getLocation() {

		location = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// bd09ll coordinates match the coordinate system of the Baidu map being centred.
		option.setCoorType("bd09ll");
		/* 百度的默认为0 */
		option.setScanSpan(0);
		/* 需要地址信息 */
		option.setIsNeedAddress(true);
		/* 开启gps定位 */
		option.setOpenGps(true);
		option.setLocationNotify(false);
		/* 定位结果返回地址描述信息 */
		option.setIsNeedLocationDescribe(true);
		/* 定位结果回调附带周边poi位置信息 */
		option.setIsNeedLocationPoiList(true);
		/* 设置是否在stop时杀死这个进程 */
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(true);
		option.setEnableSimulateGps(true);
		location.setLocOption(option);

		location.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation bdlocation) {
				Log.i("asia","location"+location);
				if (location != null) {
					location.stop();
				}
				// Error location types leave both values at 0, and the check below then skips
				// centring; an actual position with a zero coordinate is skipped as well.
				double latitude = 0;
				double longitude = 0;
				if (bdlocation.getLocType() == BDLocation.TypeGpsLocation) {
					// 当是使用GPS定位的时候的第一次回调，得到城市的名字
					bdlocation.getAddrStr();
					city = bdlocation.getCity();
					latitude = bdlocation.getLatitude();
					longitude = bdlocation.getLongitude();
					bdlocation.getPoiList();// POI数据
				} else if (bdlocation.getLocType() == BDLocation.TypeNetWorkLocation) {
					// 网络定位
					bdlocation.getAddrStr();
					city = bdlocation.getCity();
					latitude = bdlocation.getLatitude();
					longitude = bdlocation.getLongitude();
				} else if (bdlocation.getLocType() == BDLocation.TypeOffLineLocation) {
					// 离线定位结果
					bdlocation.getAddrStr();
					city = bdlocation.getCity();
					longitude = bdlocation.getLongitude();
					latitude = bdlocation.getLatitude();
				} else if (bdlocation.getLocType() == BDLocation.TypeNetWorkException) {
					// 网络异常，无法定位
					bdlocation.getAddrStr();
					city = bdlocation.getCity();
				} else if (bdlocation.getLocType() == BDLocation.TypeCriteriaException) {
					// 定位条件不足，无法定位
					bdlocation.getAddrStr();
					city = bdlocation.getCity();
					bdlocation.getCity();
				}
				
				if(latitude != 0 && longitude != 0){
					LatLng center = new LatLng(latitude, longitude);
	                MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(
	                new MapStatus.Builder().target(center).zoom(zoom).build());
	                map.setMapStatus(update);
	                // The POI list requested by setIsNeedLocationPoiList(true) may be missing or
	                // empty, so it is read only when it has an entry.
	                if (bdlocation.getPoiList() != null && !bdlocation.getPoiList().isEmpty()) {
	                	String poi = bdlocation.getPoiList().get(0).getName();
	                	System.out.println("=====elec534==="+poi);
	                	Log.i("asia","bdlocation.getType:" + bdlocation.getLocType() + ",poi:" + bdlocation.getPoiList().get(0).getName());
	                }
				}

			}

		});
		location.start();
	}

	//圆型围栏中心
	LatLng centerLat;
	/**
	 * 点击地图事件
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		// Circle mode: the first click places a centre marker, and the second sets centerLat and
		// the radius and redraws the circle. Example: a second point 0.001° north of the centre
		// gives a radius of 111 m.
		if (optionState == 1) {//圆型围栏
			circleLats.add(latLng);
			if (circleLats.size() == 1) {//第一个点
				pointBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding);
				MarkerOptions option = new MarkerOptions().position(latLng).icon(pointBitmap).zIndex(9).draggable(true);
				map.addOverlay(option);
			} else if (circleLats.size() == 2) {
				
				if(circleFenceOverlaysOption != null){
					circleFenceOverlaysOptionTemp = circleFenceOverlaysOption;
				}
				//删除最近一次创建的围栏
				if(circleFenceOverlay != null){
					// Removes the previous circle so that only one is on the map.
					circleFenceOverlay.remove();
				}
				
				centerLat = circleLats.get(0);
				radius = (int) getDistance(circleLats.get(0).longitude,circleLats.get(0).latitude, circleLats.get(1).longitude,
						circleLats.get(1).latitude);
				Log.i("asia", "radius:" + radius);
				circleFenceOverlaysOption = new CircleOptions().fillColor(0x000000FF).center(circleLats.get(0))
						.stroke(new Stroke(5, Color.rgb(0xFF, 0x00, 0x33))).radius(radius);
				circleFenceOverlay = map.addOverlay(circleFenceOverlaysOption);

			}
		} else if (optionState == 2) {//多边形围栏
			// Polygon mode: every click adds a marker, and from the second point on an open
			// polyline through all points replaces the previous one; the shape is only closed in
			// submitBtn.
			vertexesLats.add(latLng);

			pointBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding);

			MarkerOptions options = new MarkerOptions().position(latLng).icon(pointBitmap).zIndex(9).draggable(true);
			overlays.add(map.addOverlay(options));
			if (vertexesLats.size() >= 2) {
				if(vertexesFenceOverlayOption != null){
					vertexesFenceOverlayOptionTemp = vertexesFenceOverlayOption;
				}
				if(vertexesFenceOverlay != null){
					vertexesFenceOverlay.remove();
				}
				
				PolylineOptions ooPolyline = new PolylineOptions().width(5)
						.color(0xAAFF0000).points(vertexesLats);
				vertexesFenceOverlay = map.addOverlay(ooPolyline);
			}
		}
	}

	
	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// Returning false leaves POI taps unconsumed.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu MapView needs the activity's lifecycle calls forwarded to it.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (location != null) {
			// Also stops the location client if no fix arrived before the activity was destroyed.
			location.stop();
		}
		mapView.onDestroy();
		map.clear();
	}


	/**
	 * 设置电子围栏
	 * @param type 1绑定，0解绑
	 * @param code 1 失败
	 */
	@Override
	public void elecResult(final int code, final int type) {
		// Code 0 returns to the map page; code 1 shows an error and stays here; other codes only
		// close the loading dialog.
		loadDialog.cancel();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(code == 0){
					// Type 1 binds a fence just created here; an unbind leaves without the message.
					if(type == 1) {
						Toast.makeText(ElectricFenceActivity.this, "创建围栏成功", Toast.LENGTH_SHORT).show();
					}
					submitPage();
				}else if(code == 1){
					alertModel("电子围栏失败,请稍后重试");
				}
			}
		});
	}



	/**
	 * 修改或删除围栏(只删除)
	 */
	private void createOrUpdateDialog() {
		Log.i("asia","取消时:" + fenceId + "  optionState:" + optionState);
		// With no fence there is nothing to delete, so it simply returns to the map page.
		if(fenceId == 0){//没有添加过围栏时
			submitPage();
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确定删除围栏?");
	
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                  // 取消时返回地图页面
                  public void onClick(DialogInterface dialog, int which) {
                      Intent intent = new Intent(ElectricFenceActivity.this,MainMapActivity.class);
                      startActivity(intent);
                      finish();
                  }
              });
	
			// Message 10002 carries the fence id as a string; the reply arrives as result 20002
			// and is handled by deleteFence.
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
                  // 确认删除
					Log.i("asia", "fenceId:" + fenceId);
					if (fenceId != 0) {
						loadDialog.setmTitle("删除中，请稍等...");
						loadDialog.setCanceledOnTouchOutside(false);
						loadDialog.show();
					    EventBus.getDefault().post(new BaseMessage(10002, "deleteFence", "" + fenceId));
					}
				}
	
			});
	
			builder.create();
			// Not cancelable, so the user must choose one of the two buttons.
			builder.setCancelable(false);
			builder.show();
	
		}
	}
	//删除
	protected void sendMessage(){
		   // Posts the same delete request as the confirm button.
		   EventBus.getDefault().post(new BaseMessage(10002,"deleteFence",""+fenceId));
	}

	//接收返回消息
	   @Subscribe
		public void onBaseMessage(BaseCallMessage baseMessage){
		   Log.i("asia", "event bus:" + baseMessage.message);
	    	switch (baseMessage.result){
	    		case 20002://删除围栏回调
	    			deleteFence(baseMessage.message);
	    			break;
	    		case 20003://创建围栏回调
	    			createFenceCall(baseMessage.message);
	    			break;
	    	}
		}

	/**
	 * On status 0 it clears the local record's fence and type and then unbinds through setElecRail
	 * with type 0, whose result arrives in elecResult. Any other status closes the dialog and
	 * shows a toast.
	 */
	protected void deleteFence(String result){
		try {
			JSONObject callObj = new JSONObject(result);
			if(callObj != null && callObj.has("status") && callObj.getInt("status") == 0){
					//删除成功
					OneCity oneCity = getOneCityByMac();
					oneCity.setType(0);
					oneCity.setFence("");
					dao.update(oneCity);
					//清除电子围栏
					String param = "dcMac=" + onecitymac_address + "&bsMacs= ";
					APIUtils.getInstance(this).setElecRail(param, 0);
			}else{
					loadDialog.cancel();
					runOnUiThread(new Runnable() {
						@Override
						public void run () {
							Toast.makeText(ElectricFenceActivity.this,"删除围栏失败，请稍后在试",Toast.LENGTH_SHORT).show();

						}
					});

			}

		} catch (Exception e) {
			loadDialog.cancel();
			Log.e("asia", "deleteFence error:" + e.getMessage());
		}
	}

	/**
	 * On status 0 it stores the server's fence_id in fenceInfo under the fenceId key that
	 * addFenceInfo reads, saves the JSON with type 3 to the record, and binds it through
	 * setElecRail with type 1.
	 */
	protected void createFenceCall(String result){
		try {
			JSONObject callObj = new JSONObject(result);
			if(callObj != null && callObj.has("status") && callObj.getInt("status") == 0){
					//创建围栏成功
					fenceId = callObj.getInt("fence_id");
					fenceInfo.put("fenceId", fenceId);
					OneCity oneCity = getOneCityByMac();
					oneCity.setType(3);
					oneCity.setFence(fenceInfo.toString());
					dao.update(oneCity);
					
					String param = "dcMac=" + onecitymac_address + "&bsMacs=" + fenceId ;
					APIUtils.getInstance(this).setElecRail(param, 1);
			}else{
					loadDialog.cancel();
				    alertModel("创建围栏失败，请稍后再试");
				    // Lets a failed polygon be edited or sent again.
				    reopenPolygonDrawing();
			}

		} catch (Exception e) {
			loadDialog.cancel();
			reopenPolygonDrawing();
			Log.e("asia", "deleteFence error:" + e.getMessage());
		}
	}

	private void reopenPolygonDrawing() {
		// Only polygon submits set optionState to 3, so only they need reopening; vertexesLats
		// still holds the earlier points, so new clicks add to them and submit resends them.
		if (fenceInfo != null && fenceInfo.optInt("type") == 1) {
			optionState = 2;
		}
	}

	//根据mac 获取sqlite对象
	protected OneCity getOneCityByMac(){
		OneCity oneCity = null;
		// Returns the first record with this MAC; with no match, get(0) throws
		// IndexOutOfBoundsException, which deleteFence and createFenceCall catch but addFenceInfo
		// does not.
		List<OneCity> oneCities = dao.queryBuilder().where(OneCityDao.Properties.Mac_address.eq(onecitymac_address)).build().list();
		oneCity = oneCities.get(0);
		return oneCity;
	}

	protected void alertModel(final String msg){
		// Posts to the UI thread because it is called from EventBus and API callbacks.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ElectricFenceActivity.this,msg,Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Builds the App Indexing view action that onStart starts and onStop ends.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("ElectricFence Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built here so that it exists before onStart connects it.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

}
