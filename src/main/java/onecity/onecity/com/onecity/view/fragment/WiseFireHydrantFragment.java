/*
 * Screen, built as an activity, for editing one hydrant device's installation details. init reads
 * the device mac and safetyType from the intent and the parent mac from SaveUtil, registers this
 * class as the search and commit callback, and requests the current details. doSearchWISEDetails
 * fills the form and sets getsucess. The commit button checks that the fields are non-empty,
 * builds a query string and sends it through commitWISEDetails, and docommitlevel then opens a
 * success or failure screen. When buildType is 0, the floor-height row is hidden and sent blank.
 */
package onecity.onecity.com.onecity.view.fragment;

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
import onecity.onecity.com.onecity.view.activity.OneCityCardBindFial;
import onecity.onecity.com.onecity.view.activity.OneCityCardBindSuccess;

public class WiseFireHydrantFragment extends BaseActivity implements APIUtils.SearchWISEDetails, APIUtils.Commitlevel {
    @Bind(R.id.security_voltage)
    LinearLayout securityVoltage;
    @Bind(R.id.security_current)
    LinearLayout securityCurrent;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    @Bind(R.id.info_louhao)
    EditText infoLouhao;
    @Bind(R.id.info_louceng)
    EditText infoLouceng;
    @Bind(R.id.info_voltage)
    EditText infoVoltage;
    @Bind(R.id.info_current)
    TextView infoCurrent;

    /**
     * mac selects which device to look up, while sonmac, read from the response, is the mac that
     * the commit sends.
     */
    String mac, fathermac ;

    int safetyType;
    private MerchantsDialog dialog;
    String slaveaddress;
    SearchWISEhydraulicBean searchWISEhydraulicBean;
    int buildType;
    String floor;
    String warningPressure;
    String building;
    String floorHeight;
    String sonmac;
    String params;
    /**
     * Set only by a successful search; until then the commit button shows a network toast instead
     * of sending.
     */
    boolean getsucess;

    @Override
    protected void init() {
        mac = getIntent().getStringExtra("devicemac");
        // Falls back to 2 when the intent carries no safetyType extra.
        safetyType =getIntent().getIntExtra("safetyType",2);
        fathermac = SaveUtil.getInstance(this).getString("macfather");

        APIUtils.getInstance(this).setSearchWISEDetails(this);
        // The search callback is registered before the request is made; the commit callback only
        // has to be in place before the button is pressed.
        APIUtils.getInstance(this).seacrchWISEDetailsinfo(mac,safetyType,fathermac);

        APIUtils.getInstance(this).setCommitlevel(this);
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_commit_xiaofangshuan, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Bind fields stay null until this call.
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
                    // With buildType 0, the floor-height input is neither checked nor read, and
                    // floorHeight is sent as a literal space.
                    if (buildType == 0) {
                        if (!"".equals(slaveaddress) && !"".equals(safetyType) && !"".equals(infoLouhao.getText().toString().trim()) && !"".equals(infoLouceng.getText().toString().trim()) && !"".equals(buildType) && !"".equals(infoCurrent.getText().toString().trim())) {
                            // Building and floor text are URI-encoded, while warningPressure and
                            // the ids are appended as they are; building 3 and floor 5, for
                            // example, give ...&building=3&floor=5&buildType=0&warningPressure=...
                            params = "?slaveaddress=" + slaveaddress + "&safetyType=" + safetyType + "&building=" +  Uri.encode(infoLouhao.getText().toString().trim()) + "&floor=" + Uri.encode(infoLouceng.getText().toString().trim()) + "&buildType=" + buildType + "&warningPressure=" + infoCurrent.getText().toString().trim() + "&floorHeight= &mac=" + sonmac;
                            APIUtils.getInstance(this).commitWISEDetails(params);
                        } else {
                            Toast.makeText(this, "请保证信息填写完毕，不能为空", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (!"".equals(slaveaddress) && !"".equals(safetyType) && !"".equals(infoLouhao.getText().toString().trim()) && !"".equals(infoLouceng.getText().toString().trim()) && !"".equals(buildType) && !"".equals(infoCurrent.getText().toString().trim()) && !"".equals(infoVoltage.getText().toString().trim())) {
                            // The same query as above, with the floor-height input URI-encoded
                            // into floorHeight.
                            params = "?slaveaddress=" + slaveaddress + "&safetyType=" + safetyType + "&building=" + Uri.encode(infoLouhao.getText().toString().trim()) + "&floor=" + Uri.encode(infoLouceng.getText().toString().trim()) + "&buildType=" + buildType + "&warningPressure=" + infoCurrent.getText().toString().trim() + "&floorHeight=" + Uri.encode(infoVoltage.getText().toString().trim()) + "&mac=" + sonmac;
                            APIUtils.getInstance(this).commitWISEDetails(params);
                        } else {
                            Toast.makeText(this, "请保证信息填写完毕，不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    /**
     * Confirmation dialog before leaving: the button labelled 取消 sits on tv_sure and only
     * dismisses, while 确定 on tv_cancel dismisses and finishes the activity.
     */
    public void onBackInfo() {
        View view = LayoutInflater.from(this).inflate(R.layout.yghw_pop_item, null);
        dialog = new MerchantsDialog<>(this, view, R.style.customDialog);
        dialog.setEnSureText("取消", R.id.tv_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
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
    public void doSearchWISEDetails(boolean boo, String json) {

        if (boo) {
            getsucess = true;
            // Copies the response fields into the activity; sonmac and slaveaddress go into the
            // commit query, and buildType decides whether the floor-height row shows.
            searchWISEhydraulicBean = new Gson().fromJson(json, SearchWISEhydraulicBean.class);
            searchWISEhydraulicBean.getData().getSafetyType();
            floor = searchWISEhydraulicBean.getData().getFloor();
            sonmac = searchWISEhydraulicBean.getData().getMac();
            warningPressure = searchWISEhydraulicBean.getData().getWarningPressure();
            buildType = searchWISEhydraulicBean.getData().getBuildType();
            building = searchWISEhydraulicBean.getData().getBuilding();
            slaveaddress = searchWISEhydraulicBean.getData().getSlaveaddress();
            floorHeight = searchWISEhydraulicBean.getData().getFloorHeight();
            if (buildType == 0) {
                securityVoltage.setVisibility(View.GONE);
            } else {
                securityVoltage.setVisibility(View.VISIBLE);
                if(!"".equals(searchWISEhydraulicBean.getData().getFloorHeight())){
                    infoVoltage.setText(searchWISEhydraulicBean.getData().getFloorHeight());
                }

            }
            // Only non-empty values prefill the inputs; an empty value leaves whatever the input
            // already holds.
            if(!"".equals(searchWISEhydraulicBean.getData().getBuilding())){
                infoLouhao.setText(searchWISEhydraulicBean.getData().getBuilding());
            }
            if(!"".equals(searchWISEhydraulicBean.getData().getFloor())){
                infoLouceng.setText(searchWISEhydraulicBean.getData().getFloor());
            }
            if(!"".equals(searchWISEhydraulicBean.getData().getWarningPressure())){
                infoCurrent.setText(searchWISEhydraulicBean.getData().getWarningPressure());
            }

        } else {
            // On failure, the toast is posted through runOnUiThread here, while
            // doSearchWISEDetailsError shows it directly.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WiseFireHydrantFragment.this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void doSearchWISEDetailsError(String error) {
        Toast.makeText(this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void docommitlevel(boolean boo, String json) {
        // Both outcomes open another screen without finishing this one.
        if (boo) {
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, OneCityCardBindSuccess.class));
        } else {
            Toast.makeText(this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, OneCityCardBindFial.class));
        }

    }

    @Override
    public void docommitlevelError(String error) {
        Toast.makeText(this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
    }


}
