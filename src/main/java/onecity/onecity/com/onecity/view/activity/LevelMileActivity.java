/*
 * Lets the user view and change a device's alarm settings, then submit them: a building label,
 * plus a toggle that sets isWhirlcone and the warning level shown. On start it reads the device
 * mac and safetyType from the intent and a parent mac from SaveUtil. It registers itself as the
 * search and commit callback on the APIUtils instance and requests the device details.
 * doSearchWISEDetails fills the form, stores slaveaddress, sonmac and isWhirlcone, and sets
 * getsucess, which the commit button requires before sending anything. The commit result arrives
 * in docommitlevel, which opens a success or failure screen.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.SearchWISELevelWaterBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.trackshow.MerchantsDialog;

public class LevelMileActivity extends BaseActivity implements View.OnClickListener,
        APIUtils.SearchWISEDetails, APIUtils.Commitlevel{
    private  ImageView mYeweiyiImgBack;


    public LevelMileActivity() {
    }

    /**
     * Parsed response of the details request; it is set only when the search succeeds.
     */
    SearchWISELevelWaterBean searchWISELevelWaterBean;
    String mac;
    String  fathermac;
    int safetyType;
    String slaveaddress;
    /**
     * Device mac returned by the details request; the commit sends this value, not the mac read
     * from the intent.
     */
    String sonmac;
    /**
     * Only a successful details response sets this to true; until then the commit button refuses
     * to submit and shows a network toast instead.
     */
    boolean getsucess;

    private EditText mYeweiyiInfoLouhao;
    private ToggleButton mYeweiyiBtvoice;
    private TextView mYeweiyiInfoCurrent;
    private TextView mYeweiyiBtnCommit;
    String params;
    private MerchantsDialog dialog;


    /**
     * Flag sent as isWhirlcone: 1 when the voice toggle is checked, 0 when it is not; its first
     * value comes from the details response.
     */
    int isWhirlcone ;

    @Override
    protected void init() {

        mac = getIntent().getStringExtra("devicemac");
        // safetyType falls back to 3 when the intent carries no such extra.
        safetyType =getIntent().getIntExtra("safetyType",3);
        fathermac =SaveUtil.getInstance(this).getString("macfather");
        // The search callback is set before the request goes out, so the response reaches
        // doSearchWISEDetails.
        APIUtils.getInstance(this).setSearchWISEDetails(this);
        APIUtils.getInstance(this).seacrchWISEDetailsinfo(mac,safetyType,fathermac);
        APIUtils.getInstance(this).setCommitlevel(this);

        mYeweiyiImgBack  = (ImageView) findViewById(R.id.yeweiyi_img_back);
        mYeweiyiBtnCommit = (TextView) findViewById(R.id.yeweiyi_btn_commit);
        mYeweiyiInfoLouhao = (EditText) findViewById(R.id.yeweiyi_info_louhao);
        mYeweiyiBtvoice = (ToggleButton) findViewById(R.id.yeweiyi_btvoice);
        mYeweiyiInfoCurrent = (TextView) findViewById(R.id.yeweiyi_info_current);
        mYeweiyiImgBack.setOnClickListener(this);
        mYeweiyiBtnCommit.setOnClickListener(this);
        mYeweiyiBtvoice.setOnClickListener(this);

    }
    String building;
    @Override
    public View getRootView() {
        View  view = View.inflate(this, R.layout.activity_commit_yeweiyi,null);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yeweiyi_img_back:

             onBackInfo();

                break;
            case R.id.yeweiyi_btn_commit:


                if(getsucess){
                            if("".equals(slaveaddress)||"".equals(safetyType)
                                    ||"".equals(mYeweiyiInfoLouhao.getText().toString().trim())
                                    ||"".equals(isWhirlcone)
                                    ||"".equals(mYeweiyiInfoCurrent.getText().toString().trim()))
                            {

                                Toast.makeText(this,"请保证信息填写完毕，不能为空",Toast.LENGTH_SHORT).show();
                            }
                            else {

                               // Builds the query string handed to commitWISEDetails; only
                               // building passes through Uri.encode, and the other values go in as
                               // they are. Example: slaveaddress 12, safetyType 3, building 5 and
                               // the toggle checked give
                               // ?slaveaddress=12&safetyType=3&building=5&isWhirlcone=1&warningLevel=0.2&mac=
                               // followed by sonmac.
                               params = "?slaveaddress="+slaveaddress
                                       +"&safetyType="+safetyType
                                       +"&building="+Uri.encode(mYeweiyiInfoLouhao.getText().toString().trim())
                                       +"&isWhirlcone="+isWhirlcone
                                       + "&warningLevel="+mYeweiyiInfoCurrent.getText().toString().trim() + "&mac="+sonmac;

                                APIUtils.getInstance(this).commitWISEDetails(params);
                            }

                }else{
                    Toast.makeText(this,"网络异常，未成功获取来自设备信息，请稍后再试",Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.yeweiyi_btvoice:


             // ToggleButton flips its checked state before the click listener runs, so isChecked
             // here is the new state. Unchecked sets warning level 0.6 and isWhirlcone 0; checked
             // sets 0.2 and 1.
             if(!mYeweiyiBtvoice.isChecked()){

                        mYeweiyiInfoCurrent.setText("0.6");
                            isWhirlcone = 0;
                 }
              if(mYeweiyiBtvoice.isChecked()){
                        mYeweiyiInfoCurrent.setText("0.2");

                              isWhirlcone = 1;

                        }
             break;

        }
    }



    /**
     * Asks before leaving. The tv_sure button, labelled 取消, only closes the dialog; the tv_cancel
     * button, labelled 确定, closes it and finishes the activity.
     */
    public void onBackInfo() {
        View view = LayoutInflater.from(LevelMileActivity.this).inflate(
                R.layout.yghw_pop_item, null);
        dialog = new MerchantsDialog<>(LevelMileActivity.this, view, R.style.customDialog);
        dialog.setEnSureText("取消", R.id.tv_sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelText("确定", R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                finish();
            }
        });
        dialog.show();

    }


    @Override
    public void doSearchWISEDetails(boolean success, String result) {

        if(success){
            DebugerUtils.debug("========获取设备信息成功==============");
            getsucess = true;
            searchWISELevelWaterBean = new Gson().fromJson(result, SearchWISELevelWaterBean.class);
            searchWISELevelWaterBean.getData().getSafetyType();
             building =searchWISELevelWaterBean.getData().getBuilding();
             slaveaddress = searchWISELevelWaterBean.getData().getSlaveaddress();
            searchWISELevelWaterBean.getData().getWarningLevel();
            sonmac = searchWISELevelWaterBean.getData().getMac();
            isWhirlcone = searchWISELevelWaterBean.getData().getIsWhirlcone();
            // A field whose response value is an empty string keeps whatever text the layout
            // already had.
            if(!"".equals(searchWISELevelWaterBean.getData().getBuilding())){
                mYeweiyiInfoLouhao.setText(searchWISELevelWaterBean.getData().getBuilding());
            }
            if(!"".equals(searchWISELevelWaterBean.getData().getWarningLevel())){
                mYeweiyiInfoCurrent.setText(searchWISELevelWaterBean.getData().getWarningLevel());
            }
            // isWhirlcone is compared as text, so any value other than 0 checks the toggle.
            if("0".equals(""+searchWISELevelWaterBean.getData().getIsWhirlcone())){
                mYeweiyiBtvoice.setChecked(false);
            }else{
                mYeweiyiBtvoice.setChecked(true);
            }

        }else{
            // The failure toast is posted through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LevelMileActivity.this,"网络异常请稍后再试",Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void doSearchWISEDetailsError(String set) {
        Toast.makeText(this,"网络异常请稍后再试",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void docommitlevel(boolean success, String result) {
        if(success){
            Toast.makeText(this,"提交成功",Toast.LENGTH_SHORT).show();
            // Either outcome opens a result screen on top; this activity is not finished and stays
            // in the back stack.
            startActivity(new Intent(this, OneCityCardBindSuccess.class));
        }else{
            Toast.makeText(this,"网络异常请稍后再试",Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, OneCityCardBindFial.class));
        }


    }

    @Override
    public void docommitlevelError(String error) {
        Toast.makeText(this,"网络异常请稍后再试",Toast.LENGTH_SHORT).show();


    }
}
