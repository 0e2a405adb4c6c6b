/*
 * Shows the devices returned for one mac, using the mac, place and device count passed in the
 * starting intent. init checks those extras, shows the place and count, registers this activity
 * for the device-list callback and asks APIUtils for the list by mac. getWiseOk parses the reply
 * into three lists, keeps their sizes in fields and fills the list view. onItemClick uses the same
 * sizes to map a tapped row to its list, then opens the matching detail screen with that device's
 * slave address and safety type. The back arrow asks for confirmation before closing.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.WiseListAdapter;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.SearchWISEDeviceBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.trackshow.MerchantsDialog;

public class WiseActivity extends BaseActivity implements APIUtils.GetWiseDevice, AdapterView.OnItemClickListener {
    TextView wiseDeviceTrackTvAddress,wiseDeviceSize;
    String mac,place;
    APIUtils mAPIUtils;
    ListView wiseDeviceListview;
    /**
     * The three list sizes from the last successful reply, 0 until one arrives; onItemClick relies
     * on them to split the row positions.
     */
    int HydraulicPressureList,LevelList, LeakageTemperatureList,wiseshebeicount;
   private MerchantsDialog dialog;
    SearchWISEDeviceBean searchWISEDeviceBean;
    WiseListAdapter wiseListAdapter;
    @Bind(R.id.wise_img_back)
    ImageView wiseImgBack;
    @Override
    protected void init() {
        wiseDeviceTrackTvAddress = (TextView) findViewById(R.id.wise_device_track_tv_address);
        wiseDeviceSize = (TextView) findViewById(R.id.wise_device_size);


        mac = getIntent().getStringExtra("wisemac");
        place = getIntent().getStringExtra("wiseplace");
        // The value falls back to 0 when the extra is absent, so the hasExtra check below decides
        // whether a count was supplied, not this number.
        wiseshebeicount=getIntent().getIntExtra("wiseshebeicount",0);
        DebugerUtils.debug("============place======" + place);
        DebugerUtils.debug("============wiseshebeicount======" + wiseshebeicount);
        mAPIUtils = APIUtils.getInstance(this);
        mAPIUtils.setGetWiseIntaface(this);
        // "".equals accepts null, so an empty place and a missing place both show the toast and
        // finish the activity.
        if ("".equals(place) || place == null) {
            Toast.makeText(WiseActivity.this, "未获取到设备安装位置，请重新选择设备", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            wiseDeviceTrackTvAddress.setText(place);
        }
      if (!getIntent().hasExtra("wiseshebeicount")) {
            Toast.makeText(WiseActivity.this, "未获取到设备数量，请重新选择设备", Toast.LENGTH_SHORT).show();
            finish();
        }else {
            wiseDeviceSize.setText(wiseshebeicount+"");
        }
        if ("".equals(mac) || mac == null) {
            Toast.makeText(WiseActivity.this, "未获取到设备mac，请重新选择设备", Toast.LENGTH_SHORT).show();
            finish();
        }else {
            // The reply comes back through getWiseOk or getWiseError, which the setter call above
            // pointed at this activity.
            mAPIUtils.getWiseIncludeDecvice(mac);
        }
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.wise_list, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds wiseImgBack and routes its clicks to onViewClicked.
        ButterKnife.bind(this);
        wiseDeviceListview = ((ListView) findViewById(R.id.wise_device_listview));


    }

    @OnClick(R.id.wise_img_back)
    public void onViewClicked() {

        onBackInfo();
    }
    /**
     * Builds a two-button dialog. The button on tv_sure, labelled cancel, only dismisses it. The
     * button on tv_cancel, labelled confirm, dismisses it and finishes the activity.
     */
    public void onBackInfo() {
        //获取布局文件的视图
        View layout = LayoutInflater.from(this).inflate(R.layout.yghw_pop_item, null);
        dialog = new MerchantsDialog(this, layout, R.style.customDialog);
        dialog.setEnSureText("取消", R.id.tv_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //对话框添加“确定”按钮,并实现点击事件
        dialog.setCancelText("确定", R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
    @Override
    public void getWiseOk(final boolean result, final String message) {
        System.out.println("-----------------result--------" + message);

        if (result) {//请求成功
            // The reply must carry a data object with all three lists, because each size is read
            // straight away and feeds the row mapping in onItemClick.
            searchWISEDeviceBean = new Gson().fromJson(message , SearchWISEDeviceBean.class);
            HydraulicPressureList = searchWISEDeviceBean.getData().getHydraulicPressureList().size();
            LevelList= searchWISEDeviceBean.getData().getLevelList().size();
           LeakageTemperatureList= searchWISEDeviceBean.getData().getLeakageTemperatureList().size();
            if(HydraulicPressureList+LevelList+LeakageTemperatureList==0){

                WiseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }else {
                // The list is shown only when at least one of the three lists has entries. The
                // adapter gets the whole bean, and row taps come back to onItemClick here.
                wiseDeviceListview.setVisibility(View.VISIBLE);
                wiseListAdapter = new WiseListAdapter(WiseActivity.this,searchWISEDeviceBean);
                System.out.println("------------wiseListAdapter---2323-"+wiseListAdapter);
                System.out.println("------------wiseDeviceListview---2323-"+wiseDeviceListview);
                wiseDeviceListview.setAdapter(wiseListAdapter);
                wiseDeviceListview.setOnItemClickListener(this);



            }

        } else {

            // The toast goes through runOnUiThread so it shows on the main thread, whichever
            // thread delivers the callback.
            WiseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WiseActivity.this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void getWiseError(String error) {
        Toast.makeText(WiseActivity.this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        System.out.println("-----------position---ss---------"+position);
        // Rows are taken as leakage/temperature devices first, then level devices, then hydraulic
        // pressure devices. Example with sizes 2, 3 and 1: position 1 opens leakage item 1,
        // position 4 opens level item 4−2=2, and position 5 opens pressure item 5−2−3=0. A
        // position of 6 or more matches no branch and opens nothing.
        if (position < LeakageTemperatureList) {
            Intent intent=new Intent(WiseActivity.this,WiseShengyudianliangActivity.class);
            intent.putExtra("devicemac",searchWISEDeviceBean.getData().getLeakageTemperatureList().get(position).getSlaveaddress());
            intent.putExtra("safetyType",searchWISEDeviceBean.getData().getLeakageTemperatureList().get(position).getSafetyType());
            startActivity(intent);


        } else if (position >= LeakageTemperatureList && position < LevelList + LeakageTemperatureList) {
            Intent intent=new Intent(WiseActivity.this,LevelMileActivity.class);
            System.out.println("-----------position------------"+position);
            intent.putExtra("devicemac",searchWISEDeviceBean.getData().getLevelList().get(position-LeakageTemperatureList).getSlaveaddress());
            intent.putExtra("safetyType",searchWISEDeviceBean.getData().getLevelList().get(position-LeakageTemperatureList).getSafetyType());
            startActivity(intent);
        } else if (position >= LeakageTemperatureList + LevelList && position < LeakageTemperatureList + LevelList + HydraulicPressureList) {
            Intent intent=new Intent(WiseActivity.this,WiseFireHydrantActivity.class);
            intent.putExtra("devicemac",searchWISEDeviceBean.getData().getHydraulicPressureList().get(position-LeakageTemperatureList-LevelList).getSlaveaddress());
            intent.putExtra("safetyType",searchWISEDeviceBean.getData().getHydraulicPressureList().get(position-LeakageTemperatureList-LevelList).getSafetyType());
            startActivity(intent);
        }

    }
}
