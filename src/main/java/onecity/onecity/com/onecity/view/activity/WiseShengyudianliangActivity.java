/*
 * Screen for viewing and editing one device's leakage-current and temperature alarm settings. init
 * reads the device mac and safety type from the launching intent, registers this activity for both
 * server replies and requests the current settings. doSearchWISEDetails fills the form and sets
 * getsucess, and only after that does the commit button send anything. On commit the inputs are
 * checked for blanks and ranges, built into a query string and passed to commitWISEDetails, and
 * docommitlevel then opens a success or failure screen. Back asks for confirmation in a dialog
 * before finishing.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.SearchWISEelectricLeakageBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.trackshow.MerchantsDialog;

public class WiseShengyudianliangActivity extends BaseActivity implements APIUtils.SearchWISEDetails,APIUtils.Commitlevel{
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    @Bind(R.id.et_loudianyujing)
    EditText etLoudianyujing;
    @Bind(R.id.et_wenduyujing)
    EditText etWenduyujing;

    @Bind(R.id.et_yanshi_loudian)
    EditText etYanshiLoudian;
    @Bind(R.id.et_yanshi_wenduyujing)
    EditText etYanshiWenduyujing;

    @Bind(R.id.info_louhao)
    EditText infoLouhao;
    @Bind(R.id.info_louceng)
    EditText infoLouceng;
    /**
     * 触发请求数据的mac
     */
    String mac;
    /**
     * Read from SaveUtil under the key "macfather" and sent along with the details query.
     */
    String fathermac;
    /**
     * Taken from the intent extra "safetyType", defaulting to 1, and sent with both the details
     * query and the commit.
     */
    int safetyType;
    /**
     * Rebuilt on each commit that passes validation; it is only handed to commitWISEDetails.
     */
    String params;
    private MerchantsDialog dialog;
    /*
     * 漏电预警值
     */
    String electricLeakageAlarm;
    /*
     * 漏电延时值
     */
    String electricLeakageAlarmDelay;
    /*
     * 温度预警值
     */
    String temperatureAlarmValue;
    /*
     * 温度预警延时值
     */
    String temperatureAlarmDelay;
    /**
     * Stays false until a successful details reply; while false, the commit button does nothing,
     * not even a toast.
     */
    boolean getsucess;
    SearchWISEelectricLeakageBean searchWISEelectricLeakageBean;
    /**
     * slaveaddress and sonmac are copied from the details reply and go into the commit query
     * unchanged; building and floor are stored too, but the commit reads them from the edit texts.
     */
    String slaveaddress;
    String building;
    String floor;
    String sonmac;

    @Override
    protected void init() {
        mac=getIntent().getStringExtra("devicemac");
        safetyType=getIntent().getIntExtra("safetyType",1);
        fathermac= SaveUtil.getInstance(this).getString("macfather");
        // The search listener is registered before the query is sent. The commit listener is set
        // afterwards, since no commit can be sent until the details have arrived.
        APIUtils.getInstance(this).setSearchWISEDetails(this);
        APIUtils.getInstance(this).seacrchWISEDetailsinfo(mac,safetyType,fathermac);
        APIUtils.getInstance(this).setCommitlevel(this);
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_wise_dianliu,null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    /**
     * Builds a new dialog on every call. The button with id tv_sure is labelled "取消" and only
     * closes the dialog, while the one with id tv_cancel is labelled "确定" and closes it and
     * finishes the activity.
     */
    public void onBackInfo() {
        View view = LayoutInflater.from(this).inflate(R.layout.yghw_pop_item, null);
        dialog = new MerchantsDialog( this, view, R.style.customDialog);
        dialog.setEnSureText("取消",R.id.tv_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelText("确定",R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();

    }

    @OnClick({R.id.img_back, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back://点击回退按钮

                onBackInfo();

                break;
            case R.id.btn_commit://数据提交
                if (getsucess) {

                    // One toast stops the commit if any field is blank after trimming;
                    // slaveaddress is the value from the reply, not from a form field.
                    if ("".equals(slaveaddress)
                            ||"".equals(safetyType)
                            ||"".equals(infoLouhao.getText().toString().trim())
                            ||"".equals(infoLouceng.getText().toString().trim())
                            ||"".equals(etLoudianyujing.getText().toString().trim())
                            ||"".equals(etYanshiLoudian.getText().toString().trim())
                            ||"".equals(etWenduyujing.getText().toString().trim())
                            ||"".equals(etYanshiWenduyujing.getText().toString().trim())) {
                        Toast.makeText(this, "请保证信息填写完毕，不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Each bound is strict and the checks run in order, so the first failing
                        // check picks the toast. For example, leakage 500, delay 10, temperature
                        // 80 and temperature delay 10 pass all four, while leakage 300 stops at
                        // the first check and shows the leakage range message. Integer.parseInt
                        // throws NumberFormatException if a field holds text that is not a whole
                        // number.
                        if (Integer.parseInt(etLoudianyujing.getText().toString().trim()) > 300&&Integer.parseInt(etLoudianyujing.getText().toString().trim())<1000) {
                            // Both delays must be 1 to 99, so 0 and 100 are rejected.
                            if (Integer.parseInt(etYanshiLoudian.getText().toString().trim()) >0&&Integer.parseInt(etYanshiLoudian.getText().toString().trim())<100) {
                                // The temperature must be 46 to 109, so 45 and 110 are rejected.
                                if (Integer.parseInt(etWenduyujing.getText().toString().trim())>45&&Integer.parseInt(etWenduyujing.getText().toString().trim())<110) {
                                    if (Integer.parseInt(etYanshiWenduyujing.getText().toString().trim())>0&&Integer.parseInt(etYanshiWenduyujing.getText().toString().trim())<100) {
                                        /**
                                         * 数据的上传
                                         */
                                        params="?slaveaddress="+slaveaddress
                                                +"&"+"safetyType="+safetyType
                                                +"&building="+APIUtils.getInstance(WiseShengyudianliangActivity.this).Encode(infoLouhao.getText().toString().trim())
                                                +"&floor="+APIUtils.getInstance(WiseShengyudianliangActivity.this).Encode(infoLouceng.getText().toString().trim())
                                                +"&electricLeakageAlarm="+ etLoudianyujing.getText().toString().trim()
                                                +"&electricLeakageAlarmDelay="+ etYanshiLoudian.getText().toString().trim()
                                                +"&temperatureAlarmValue="+ etWenduyujing.getText().toString().trim()
                                                +"&temperatureAlarmDelay="+ etYanshiWenduyujing.getText().toString().trim()
                                                +"&mac="+sonmac;
                                        // The query string starts with '?' and holds the trimmed
                                        // text, with building and floor URL-encoded, followed by the child mac from
                                        // the loaded details, for example
                                        // "?slaveaddress=..&safetyType=1&building=..&floor=..&...&mac=..".
                                        APIUtils.getInstance(this).commitWISEDetails(params);

                                    }else {
                                        Toast.makeText(this, "温度预警值延时范围为0~100s", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(this, "温度预警值范围为45~110℃", Toast.LENGTH_SHORT).show();
                                }


                            } else {
                                Toast.makeText(this, "漏电预警值延时值范围为0~100s", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "漏电预警值范围为300~1000mA", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void doSearchWISEDetails(boolean sucess, String bean) {
        // On success the reply JSON is parsed with Gson and its data fills the form. A reply value
        // equal to the empty string leaves its field as it was, so the existing text stays.
        if (sucess) {
            getsucess = true;//数据获取成功修改该状态值
             /*
      * 解析数据
      */
            searchWISEelectricLeakageBean = new Gson().fromJson(bean, SearchWISEelectricLeakageBean.class);
            searchWISEelectricLeakageBean.getData().getSafetyType();
            floor=searchWISEelectricLeakageBean.getData().getFloor();
            building=searchWISEelectricLeakageBean.getData().getBuilding();
            slaveaddress=searchWISEelectricLeakageBean.getData().getSlaveaddress();
            sonmac=searchWISEelectricLeakageBean.getData().getMac();
            if(!"".equals(searchWISEelectricLeakageBean.getData().getBuilding())) {
                infoLouhao.setText(searchWISEelectricLeakageBean.getData().getBuilding());
            }
            if(!"".equals(searchWISEelectricLeakageBean.getData().getFloor())) {
                infoLouceng.setText(searchWISEelectricLeakageBean.getData().getFloor());
            }
            if(!"".equals(searchWISEelectricLeakageBean.getData().getElectricLeakageAlarm())) {
                etLoudianyujing.setText(searchWISEelectricLeakageBean.getData().getElectricLeakageAlarm());
            }
            if(!"".equals(searchWISEelectricLeakageBean.getData().getElectricLeakageAlarmDelay())) {
                etYanshiLoudian.setText(searchWISEelectricLeakageBean.getData().getElectricLeakageAlarmDelay());
            }
            if(!"".equals(searchWISEelectricLeakageBean.getData().getTemperatureAlarmValue())) {
                etWenduyujing.setText(searchWISEelectricLeakageBean.getData().getTemperatureAlarmValue());
            }
            if(!"".equals(searchWISEelectricLeakageBean.getData().getTemperatureAlarmDelay())) {
                etYanshiWenduyujing.setText(searchWISEelectricLeakageBean.getData().getTemperatureAlarmDelay());
            }

        }else {
            // The failure toast goes through runOnUiThread, so it is shown on the main thread
            // whichever thread delivered the reply.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WiseShengyudianliangActivity.this,"网络异常请稍后再试",Toast.LENGTH_SHORT).show();
                }
            });
        }
}

    @Override
    public void doSearchWISEDetailsError(String error) {
        // A request error shows the same network message as an unsuccessful reply and leaves
        // getsucess unchanged.
        Toast.makeText(this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void docommitlevel(boolean sucess, String message) {
        // Either outcome opens a result screen on top of this one without finishing it, so
        // pressing back returns to the filled form.
        if(sucess) {
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, OneCityCardBindSuccess.class));
        }else{
            Toast.makeText(this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this,OneCityCardBindFial.class));
        }

    }

    @Override
    public void docommitlevelError(String error) {
        // A failed commit request only shows the toast; no result screen opens, and the form stays
        // filled for another try.
        Toast.makeText(this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
    }



}
