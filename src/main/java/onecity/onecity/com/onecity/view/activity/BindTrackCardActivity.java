/*
 * Lets the user give a nickname to a tracking card identified by a MAC address and bind the card
 * through the shared APIUtils client. The MAC comes from the launching intent's "onecitymac"
 * extra, with a stored value as fallback. The nickname field asks the server whether the name is
 * free each time it loses focus. The commit button or the head bar's save action sends the MAC and
 * the encoded nickname. The answer arrives in onecitycardBind, which starts ShowPhotosCardActivity
 * on success and OneCityCardBindFial otherwise.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class BindTrackCardActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, HeadBar.HeadHasSaveListener, APIUtils.OneCityCardListener, HeadBar.HeadBarBackListener {
    public static final int BINDTRACKRESULT = 4376;
    HeadBar headBar;
    ImageView ivIsScan;
    EditText trackEtNickName;
    Button trackBtnScanCommit;


    /**
     * 判断oneCityCard焦点
     */
    private boolean isTrackHasFocus = true;

    /**
     * Replaced with a new client on every getLocation call. The city, latitude and longitude
     * fields below are written only by MyLocationListener, so they stay null and 0 until a GPS,
     * network or offline fix is received.
     */
    LocationClient location;
    double latitude=0;
    double longitude=0;
    String city=null;

    /**
     * MAC of the card being bound. It is set in onCreate, refilled in commitTrackCard if still
     * empty, sent in the bind request and passed on to ShowPhotosCardActivity on success.
     */
    private String  track_mac_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_track_card);

         track_mac_address=getIntent().getStringExtra("onecitymac");

        // A missing or empty extra falls back to the value saved under the same "onecitymac" key.
        if (track_mac_address==null||"".equals(track_mac_address)){

             track_mac_address= SaveUtil.getInstance(this).getString("onecitymac");
        }
        // Views must be looked up before initEvent attaches listeners to them.
        initView();
        initEvent();

    }

    @Override
    protected void init() {
        initView();
        initEvent();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_bind_track_card,null);
    }

    private void initEvent() {
        trackEtNickName.setOnClickListener(this);
        trackBtnScanCommit.setOnClickListener(this);

        // The focus listener drives the nickname availability check in onFocusChange.
        trackEtNickName.setOnFocusChangeListener(this);
        headBar.setBackListenr(this);
    }

    private void initView() {
        headBar = (HeadBar) this.findViewById(R.id.bind_track_headbar);
        trackEtNickName = (EditText) this.findViewById(R.id.bind_track_edt_nickname);
        trackBtnScanCommit = (Button) this.findViewById(R.id.bind_track_btn_scan_commit);
        ivIsScan = (ImageView) this.findViewById(R.id.bind_track_is_scan);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.bind_track_edt_nickname:
                // Gaining focus re-arms the check, so every visit to the field leads to a fresh
                // server query when focus leaves.
                if (hasFocus == true) {
                    isTrackHasFocus = true;
                }
                if (hasFocus == false) {

                    // A name that trims to empty sends no query.
                    if (isTrackHasFocus) {
                        final String trackNickName = trackEtNickName.getText().toString().trim();
                        if (trackNickName != null && !trackNickName.equals("")) {
                            // For the name "Tom" the query is "&nickname=" followed by
                            // Encode("Tom"), the same encoding the bind request uses.
                            String trackUser_id = "&nickname=" + APIUtils.getInstance(this).Encode(trackNickName);
                            APIUtils.getInstance(this).checkNickName(trackUser_id);
                            APIUtils.getInstance(this).setCheckUniqueNickName(new APIUtils.CheckUniqueNickName() {
                                @Override
                                public void uniqueName(final boolean isUsefull) {
                                    // The availability answer is delivered through a callback, so
                                    // the Toast and the EditText change are posted to the UI
                                    // thread.
                                    BindTrackCardActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isUsefull) {
                                                Toast.makeText(BindTrackCardActivity.this, trackNickName+"昵称可用", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(BindTrackCardActivity.this, trackNickName+"昵称已经存在了，请重新填写", Toast.LENGTH_SHORT).show();
                                                // A cleared field makes a later commit fail with the
                                                // empty-name toast until a new name is typed.
                                                trackEtNickName.setText("");
                                            }
                                            isTrackHasFocus = false;
                                        }
                                    });

                                }
                            });
                        }
                    }

                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bind_track_btn_scan_commit:

                commitTrackCard();
                break;
            case R.id.bind_track_edt_nickname://点击后昵称可编辑
                // Making the field focusable and requesting focus fires onFocusChange with
                // hasFocus true, which re-arms the check.
                trackEtNickName.setFocusable(true);
                trackEtNickName.requestFocus();

                break;
        }
    }

    /**
     * Builds a fresh client with high-accuracy mode, bd09ll coordinates, address lookup and GPS
     * enabled. It then registers a new MyLocationListener and starts it, and results come back
     * through onReceiveLocation.
     */
    public void getLocation() {
        location = new LocationClient(this);

        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(0); // 设置发起定位请求的间隔时间
        option.setIsNeedAddress(true);
        option.setOpenGps(true); // 使用gps
        option.setLocationNotify(false); // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.SetIgnoreCacheException(false); // 可选，设置是否收集Crash信息，默认收集，即参数为false
        option.setEnableSimulateGps(false); // 可选，设置是否需要过滤gps仿真结果，默认需要，即参数为false
        option.setIgnoreKillProcess(false);
        location.setLocOption(option);

        DebugerUtils.debug("-------------------");
        //注册LocationListener监听器
        MyLocationListener myLocationListener = new MyLocationListener();

        location.registerLocationListener(myLocationListener);
        location.start();
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            String address=null;

            // Only GPS, network and offline fixes update the fields. Any other location type
            // leaves the previous values (initially null and 0) in place.
            if (location.getLocType() == BDLocation.TypeGpsLocation){

                city=location.getCity();
                address=location.getAddrStr();
                latitude=location.getLatitude();
                longitude=location.getLongitude();

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){

                city=location.getCity();
                address=location.getAddrStr();
                latitude=location.getLatitude();
                longitude=location.getLongitude();

            } else if (location.getLocType() == BDLocation.TypeOffLineLocation){

                city=location.getCity();
                address=location.getAddrStr();
                latitude=location.getLatitude();
                longitude=location.getLongitude();

            }
            if (address != null && address.startsWith("中国")) {
                String s = address.replace("中国", "");
            }
        }
    }


    /**
     * Refuses a nickname that trims to empty, showing a toast. Otherwise it fills a missing MAC
     * from the value saved under "mac", a different key from the one onCreate reads. It then sends
     * the bind request, registers this activity for the answer and finishes the screen at once.
     * The answer is handled later in onecitycardBind.
     */
    public void commitTrackCard() {


        String nick_name = trackEtNickName.getText().toString().trim();

        if (!nick_name.equals("")){

           if (track_mac_address==null||"".equals(track_mac_address)){
               track_mac_address=SaveUtil.getInstance(this).getString("mac");

           }
            // With MAC m and name "Tom" this gives "&mac=m&nickname=" plus Encode("Tom"). Only the
            // nickname is encoded.
            String  TrackCardparams = "&mac=" + track_mac_address + "&nickname=" + APIUtils.getInstance(this).Encode(nick_name);
            Log.i("trackparams","trackparams:"+TrackCardparams);
            APIUtils.getInstance(this).bindTrackCard(TrackCardparams);

            APIUtils.getInstance(this).setOneCityCardListener(this);
            finish();
        }else{
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast is shown for every result, whatever the requestCode or resultCode.
        Toast.makeText(this, "扫描成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void save() {

        String nick_name = trackEtNickName.getText().toString().trim();

        if (!nick_name.equals("")){

            String  TrackCardparams = "&mac=" + track_mac_address + "&nickname=" + APIUtils.getInstance(this).Encode(nick_name);
            Log.i("trackparams","trackparams:"+TrackCardparams);
            APIUtils.getInstance(this).bindTrackCard(TrackCardparams);

            APIUtils.getInstance(this).setOneCityCardListener(this);
        }else{
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onecitycardBind(final boolean isSuccess, final String msg) {
        // A Toast needs a Looper, so the result is handled on the main thread, whatever thread
        // the answer arrives on.
        runOnUiThread(new Runnable() {
        @Override
        public void run() {
        if (isSuccess == true) {

            // On success the extras are "card_type"="trackcard", the MAC and "hasSubmit"=true. The
            // "showmogo" flag is saved as "show" before the next screen starts.
            Intent intent = new Intent(BindTrackCardActivity.this, ShowPhotosCardActivity.class);
            intent.putExtra("card_type", "trackcard");
            intent.putExtra(SubmitPhotosActivity.MAC_ADDRESS,track_mac_address);
            intent.putExtra("hasSubmit",true);
            SaveUtil.getInstance(BindTrackCardActivity.this).putString("showmogo","show");
            startActivity(intent);
            Toast.makeText(BindTrackCardActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
        } else {
            // The failure screen reads the key "cardtype", with no underscore. The server's
            // message is shown in the toast.
            Intent intent = new Intent(BindTrackCardActivity.this, OneCityCardBindFial.class);

            intent.putExtra("cardtype", "trackcard");
            startActivity(intent);
            Toast.makeText(BindTrackCardActivity.this, "绑定失败:"+msg, Toast.LENGTH_SHORT).show();

        }
        }
        });
    }

    @Override
    public void clickBack() {
        finish();
    }
}
