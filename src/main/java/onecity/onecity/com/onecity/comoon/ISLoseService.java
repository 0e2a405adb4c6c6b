package onecity.onecity.com.onecity.comoon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.onecity.onecity.greendao.OneCity;
import com.onecity.onecity.greendao.OneCityDao;

import java.util.List;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.DaoUtil;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.view.activity.MainMapActivity;
import onecity.onecity.com.onecity.view.widget.LostPopActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISLoseService extends Service implements APIUtils.IsLoseListener {
    //定位的经纬度
    double latitude = 0.0;
    /**
     * Zero means "no usable fix". The upload timer skips uploading while either coordinate is
     * zero.
     */
    double longitude = 0.0;
    String address = "";
    NotificationManager notificaionManager;
    Notification notification;
    DaoUtil daoUtil;
    OneCityDao dao;
    SaveUtil saveUtil;
    LostTime lostTime;//每分钟扫描一次。
    UoloadLocationTime uoloadLocationTime;
    public static final String PMAC = "people_mac_address";
    public static final String OMAC = "object_mac_address";
    String pMacAddress;
    String oMacAddress;
    String LostParams;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initEvent();
        return super.onStartCommand(intent, flags, startId);
    }

    private void initEvent() {
        saveUtil = SaveUtil.getInstance(this);
        daoUtil = DaoUtil.getInstance(this);
        dao = daoUtil.getDao();
        // The listener is registered before the timers start, so the result of the first lost
        // check already comes back to isLose.
        APIUtils.getInstance(ISLoseService.this).setIsLoseListener(this);
        //每分钟扫描一次，5分钟后重新计时。
        lostTime = new LostTime(300000L, 60000L);
        lostTime.start();
        //每5分钟上传一次，30分钟后重新计时。
        uoloadLocationTime = new UoloadLocationTime(1800000L, 300000L);
        uoloadLocationTime.start();
        notificaionManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder mbuilder = new Notification.Builder(this);
        mbuilder.setSmallIcon(R.mipmap.oc_icon).
                setTicker(getString(R.string.title)).
                setContentTitle(getString(R.string.title)).
                setContentText(getString(R.string.title));
        notification = mbuilder.build();
        // FLAG_NO_CLEAR keeps this notice from being removed by clear-all. Id 0 is shared with the
        // lost alert, which replaces it.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificaionManager.notify(0, notification);
        getLocation();
    }

    //丢失时提示。
    private void notifiLose() {
        notificaionManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainMapActivity.class);
        // Request code 0 with FLAG_CANCEL_CURRENT: each alert cancels the earlier PendingIntent
        // and makes a new one that opens the main map.
        PendingIntent showMainIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder mbuilder = new Notification.Builder(this);
        mbuilder.setSmallIcon(R.mipmap.oc_icon).
                setContentIntent(showMainIntent).
                setTicker(getString(R.string.error)).
                setContentTitle(getString(R.string.error)).
                setContentText(getString(R.string.error)).
                setDefaults(Notification.DEFAULT_SOUND);
        notification = mbuilder.build();
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificaionManager.notify(0, notification);
    }

    //定位
    public void getLocation() {
        Log.i("isloseservcie", "getLocation");
        LocationClient mLocationClient;
        LocationClientOption option;
        //声明LocationClient类
        mLocationClient = new LocationClient(this);
        option = new LocationClientOption();
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates come back as bd09ll, Baidu's coordinate system, and are uploaded in that
        // system.
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(true);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location.getLocType() == 61) {// GPS定位结果
                    address = location.getAddrStr();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                } else if (location.getLocType() == 161) {// 网络定位结果
                    latitude = location.getLatitude();
                    address = location.getAddrStr();
                    longitude = location.getLongitude();
                } else if (location.getLocType() == 63) {// 网络异常
                    latitude = 0.0;
                    address = location.getAddrStr();
                    longitude = 0.0;
                } else if (location.getLocType() == 62) {// 无法获取有效定位依据
                    latitude = 0.0;
                    address = location.getAddrStr();
                    longitude = 0.0;
                }
                Log.i("servicelocation", "latitude:" + latitude + ",longitude:" + longitude + ",address:" + address);
            }
        });
        mLocationClient.start();

    }

    //开始扫描已经设置为丢失的。
    private void statrScanIsLose() {
        // Nothing is checked until the "get_intent" flag has been saved as true.
        Boolean hasIntent = SaveUtil.getInstance(this).getBoolean("get_intent");
        Log.i("isloseservcie", "hasIntent:" + hasIntent);
        if (!hasIntent)
            return;
        List<OneCity> cities;
        cities = dao.queryBuilder().build().list();
        StringBuilder macs = new StringBuilder();
        int lossSize = 0;
        //只查询类型为2和3的设备。
        for (int i = 0; i < cities.size(); i++) {
            Integer type = cities.get(i).getType();
            if (type == 2 || type == 3) {
                if (lossSize > 0) {
                    macs.append(",");
                }
                macs.append(cities.get(i).getMac_address());
                lossSize++;
            }
        }
        Log.i("isloseServiec", "macs:" + macs.toString() + ",list.size:" + cities.size());
        // With no type 2 or 3 device, no request is sent and isLose is not called.
        if (lossSize > 0) {
            APIUtils.getInstance(ISLoseService.this).checkIsLose(macs.toString());
        }
    }

    //每分钟扫描一次。
    public class LostTime extends CountDownTimer {

        public LostTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millis) {
            Log.i("isloseservcie:", "millis:" + millis);
            statrScanIsLose();
        }

        @Override
        public void onFinish() {
            // Restarting from onFinish turns the fixed 5-minute countdown into an endless repeat.
            if (lostTime != null) {
                lostTime.start();
            }
        }
    }

    //每5分钟上传一次定位信息
    public class UoloadLocationTime extends CountDownTimer {

        public UoloadLocationTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millis) {
            Log.i("isloseservcie:", "uploadlocation_millis:" + millis);

            // Skipped while either coordinate is 0, which is the start value and what location
            // types 62 and 63 set.
            if (latitude != 0 && longitude != 0) {
                //上传服务器
                String loaction_first = "&longitude=" + longitude;
                String loaction_secound = "&latitude=" + latitude;
                String loaction_third = "&address=" + address;
                String loaction_four = "&relationship=" + 0;
                String loaction_five = "&heartrate=" + 0;//心跳
                String loaction_six = "&steps=" + 0;//步数
                // Concatenating null yields the text "null", so toaccount is sent as that literal
                // word.
                String loaction_seven = "&toaccount=" + null;
                String loaction_type = "&loadtype=" + 0;
                // The result starts with "&", e.g.
                // "&longitude=113.3&latitude=23.1&address=...&relationship=0&heartrate=0&steps=0&toaccount=null&loadtype=0".
                String params = loaction_first + loaction_secound + loaction_third + loaction_four + loaction_five + loaction_six + loaction_seven + loaction_type;
                APIUtils.getInstance(getApplicationContext()).uploapLocation(params);
            }
        }

        @Override
        public void onFinish() {
            if (uoloadLocationTime != null) {
                uoloadLocationTime.start();
            }
        }
    }

    //查询是否丢失的结果回调。
    @Override
    public void isLose(boolean isLose, String result) {
        if (isLose) {
            Log.i("isLose", "isLose");
            // Re-posts the stored notification under id 0; notifiLose below then replaces it with
            // the sound alert.
            notificaionManager.notify(0, notification);
            StringBuilder names = new StringBuilder("");
            try {
                JSONObject ob = new JSONObject(result);
                JSONArray array = ob.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    List<OneCity> cities;
                    // Each MAC in "data" is looked up locally. MACs with no local record add no
                    // name.
                    cities = dao.queryBuilder().
                            where(OneCityDao.Properties.Mac_address.eq(array.get(i))).
                            build().list();
                    if (cities != null && cities.size() > 0) {
                        names.append(cities.get(0).getName() + ",");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the JSON cannot be read, names keeps whatever was collected so far, and the
            // pop-up and alert still follow.
            Intent mintent = new Intent(getApplication(), LostPopActivity.class);
            // Needed to start an activity from a Service context.
            mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (names.length() > 0) {
                // Drops the trailing comma, e.g. "Keys,Bag," becomes "Keys,Bag". With no names the
                // extra is left out.
                mintent.putExtra("names", names.substring(0, names.length() - 1));
            }
            startActivity(mintent);
            notifiLose();
        }
    }

    @Override
    public void onDestroy() {
        // A new start is requested before super.onDestroy, so destroying the service brings it
        // straight back.
        startService(new Intent(this, ISLoseService.class));
        super.onDestroy();

    }
}
