/*
 * Loads the stored settings of one hydraulic-pressure device so the user can edit building, floor
 * and warning pressure, plus floor height for non-zero building types, and then submit them. init
 * reads the device mac and safety type from the intent and the parent mac from SaveUtil, registers
 * the detail callback, requests the details and then registers the commit callback.
 * doSearchWISEDetails copies the reply into fields and inputs and sets getsucess, which the commit
 * button requires. onViewClicked checks the inputs, builds a query string and sends it through
 * commitWISEDetails; the result arrives in docommitlevel.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.SearchWISEhydraulicBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.trackshow.MerchantsDialog;

public class WiseFireHydrantActivity extends BaseActivity implements APIUtils.SearchWISEDetails, APIUtils.Commitlevel {
    private MerchantsDialog dialog;
    /**
     * Values from the last detail reply. sonmac, slaveaddress and buildType go into the commit
     * query as loaded, while building, floor and pressure are read back from the inputs.
     */
    String mac, params, fathermac, sonmac, slaveaddress, building, floor, floorHeight, warningPressure;
    int safetyType, buildType;
    @Bind(R.id.security_voltage)
    LinearLayout securityVoltage;
    @Bind(R.id.security_current)
    LinearLayout securityCurrent;
    /**
     * Set to true only by a successful detail reply and never reset, so commits are refused until
     * the device data has loaded once.
     */
    boolean getsucess;
    SearchWISEhydraulicBean searchWISEhydraulicBean;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    @Bind(R.id.info_louhao)
    EditText infoLouhao;
    @Bind(R.id.info_louceng)
    EditText infoLouceng;
    /**
     * infoVoltage holds the floor height and infoCurrent holds the warning pressure, as
     * doSearchWISEDetails and the commit query show.
     */
    @Bind(R.id.info_voltage)
    EditText infoVoltage;
    @Bind(R.id.info_current)
    TextView infoCurrent;

    @Override
    protected void init() {

        mac = getIntent().getStringExtra("devicemac");
        // The safety type defaults to 2 when the intent lacks it.
        safetyType = getIntent().getIntExtra("safetyType", 2);
        // The parent mac is read from the SaveUtil key macfather and sent along with the detail
        // request.
        fathermac = SaveUtil.getInstance(WiseFireHydrantActivity.this).getString("macfather");
        APIUtils.getInstance(WiseFireHydrantActivity.this).setSearchWISEDetails(this);
        // The detail callback is registered before the request, so the reply reaches
        // doSearchWISEDetails.
        APIUtils.getInstance(WiseFireHydrantActivity.this).seacrchWISEDetailsinfo(mac, safetyType, fathermac);
        APIUtils.getInstance(WiseFireHydrantActivity.this).setCommitlevel(this);
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_commit_xiaofangshuan, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.img_back, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackInfo();
                break;
            case R.id.btn_commit:
                if (getsucess) {
                    // For buildType 0 the floor height row is hidden, so this branch does not
                    // require infoVoltage and sends floorHeight with no value.
                    if (buildType == 0) {
                        if ("".equals(slaveaddress) || "".equals(safetyType) || "".equals(infoLouhao.getText().toString().trim()) ||
                                "".equals(infoLouceng.getText().toString().trim()) || "".equals(buildType)||"".equals(infoCurrent.getText().toString().trim())) {
                            Toast.makeText(WiseFireHydrantActivity.this, "请保证信息填写完毕，不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // Field text goes into the query trimmed and percent-encoded. Example:
                            // slaveaddress A1, safetyType 2, building 3, floor 5, buildType 0 and
                            // pressure 0.3 give
                            // "?slaveaddress=A1&safetyType=2&building=3&floor=5&buildType=0&warningPressure=0.3&floorHeight=
                            // &mac=" followed by sonmac.
                            params = "?slaveaddress=" + slaveaddress + "&safetyType=" + safetyType + "&building=" + Uri.encode(infoLouhao.getText().toString().trim()) +
                                    "&floor=" + Uri.encode(infoLouceng.getText().toString().trim()) + "&buildType=" + buildType + "&warningPressure=" + Uri.encode(infoCurrent.getText().toString().trim()) +
                                    "&floorHeight= " + "&mac=" + sonmac;

                            APIUtils.getInstance(WiseFireHydrantActivity.this).commitWISEDetails(params);
                        }
                    } else if ("".equals(slaveaddress) || "".equals(safetyType) || "".equals(infoLouhao.getText().toString().trim()) ||
                            "".equals(infoLouceng.getText().toString().trim()) || "".equals(buildType) || "".equals(infoCurrent.getText().toString().trim()) || "".equals(infoVoltage.getText().toString().trim()))
                    {
                        // For any other buildType, the floor height input must be filled as well.
                        Toast.makeText(WiseFireHydrantActivity.this, "请保证信息填写完毕，不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                            // This is the same query as for buildType 0, but floorHeight carries
                            // the encoded infoVoltage text. For example, pressure 0.3 and height
                            // 2.8 end in "&warningPressure=0.3&floorHeight=2.8&mac=" followed by
                            // sonmac.
                            params = "?slaveaddress=" + slaveaddress + "&safetyType=" + safetyType + "&building=" + Uri.encode(infoLouhao.getText().toString().trim()) +
                                    "&floor=" + Uri.encode(infoLouceng.getText().toString().trim()) + "&buildType=" + buildType + "&warningPressure=" + Uri.encode(infoCurrent.getText().toString().trim()) +
                                    "&floorHeight=" + Uri.encode(infoVoltage.getText().toString().trim()) + "&mac=" + sonmac;

                        APIUtils.getInstance(WiseFireHydrantActivity.this).commitWISEDetails(params);
                    }
                } else {
                    // Nothing is sent until the device details have loaded; the user is told to
                    // try again.
                    Toast.makeText(WiseFireHydrantActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Same two-button dialog: the cancel-labelled tv_sure button only dismisses it, and the
     * confirm-labelled tv_cancel button dismisses it and finishes the activity.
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
    public void doSearchWISEDetails(final boolean result, final String message) {
        if (result) {//请求成功
            getsucess = true;
            // The reply must carry a data object. Its mac becomes sonmac, which is later sent as
            // the mac in the commit query.
            searchWISEhydraulicBean = new Gson().fromJson(message, SearchWISEhydraulicBean.class);
            searchWISEhydraulicBean.getData().getSafetyType();
            floor = searchWISEhydraulicBean.getData().getFloor();
            sonmac = searchWISEhydraulicBean.getData().getMac();
            warningPressure = searchWISEhydraulicBean.getData().getWarningPressure();

            buildType = searchWISEhydraulicBean.getData().getBuildType();

            building = searchWISEhydraulicBean.getData().getBuilding();
            slaveaddress = searchWISEhydraulicBean.getData().getSlaveaddress();
            floorHeight = searchWISEhydraulicBean.getData().getFloorHeight();

            //楼座类型为0时不显示楼层高度
            if (buildType == 0) {
                // securityVoltage is the row that holds the floor height input, so hiding it hides
                // that input.
                securityVoltage.setVisibility(View.GONE);

            } else {
                securityVoltage.setVisibility(View.VISIBLE);
                // An input is filled only when the reply value is not the empty string, so an
                // empty value leaves the input's current text in place.
                if (!"".equals(searchWISEhydraulicBean.getData().getFloorHeight())) {
                    infoVoltage.setText(searchWISEhydraulicBean.getData().getFloorHeight());
                }
            }
            //-----楼号------
            if (!"".equals(searchWISEhydraulicBean.getData().getBuilding())) {
                infoLouhao.setText(searchWISEhydraulicBean.getData().getBuilding());
            }
            //-------楼层-----
            if (!"".equals(searchWISEhydraulicBean.getData().getFloor())) {
                infoLouceng.setText(searchWISEhydraulicBean.getData().getFloor());
            }
            //----------报警压力----
            if (!"".equals(searchWISEhydraulicBean.getData().getWarningPressure())) {
                infoCurrent.setText(searchWISEhydraulicBean.getData().getWarningPressure());
            }
        } else {
            // The failure toast goes through runOnUiThread so it shows on the main thread.
            WiseFireHydrantActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WiseFireHydrantActivity.this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void doSearchWISEDetailsError(String error) {
        Toast.makeText(WiseFireHydrantActivity.this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void docommitlevel(final boolean result, final String message) {
        // In both outcomes a success or failure screen is started on top of this one; this
        // activity is not finished, so going back returns here.
        if (result) {
            Toast.makeText(WiseFireHydrantActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(WiseFireHydrantActivity.this, OneCityCardBindSuccess.class));
        } else {
            Toast.makeText(WiseFireHydrantActivity.this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(WiseFireHydrantActivity.this, OneCityCardBindFial.class));
        }
    }

    @Override
    public void docommitlevelError(String error) {
        Toast.makeText(WiseFireHydrantActivity.this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
