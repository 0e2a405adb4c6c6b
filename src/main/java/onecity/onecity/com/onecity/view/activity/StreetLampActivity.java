/*
 * Switches a single street lamp on or off from a toggle button and remembers the last confirmed
 * state. On start, the "landlight" preference (default on) sets the toggle and the background
 * image. A click shows a loading dialog, stores the requested state in the static field, sends it
 * with a Volley POST and restarts the QueryCurrent timer. A successful response updates the image
 * and the preference. A failure, parse error or network error flips the toggle back to its
 * previous position. onDestroy cancels the timer and stops the request queue so neither outlives
 * the screen.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.StreetLampBean;
import onecity.onecity.com.onecity.view.widget.HeadBar;
import onecity.onecity.com.onecity.view.widget.LoadDialog;

public class StreetLampActivity extends BaseActivity implements HeadBar.HeadHasSaveListener, HeadBar.HeadBarBackListener {
    private HeadBar head;
    private ToggleButton mBtlandlight;
    private ImageView mImgBg;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;
    private LinearLayout landlightbgroud;
    private RelativeLayout reGone;
    private LoadDialog loadDialog;
    private QueryCurrent qcp;
    /**
     * Last requested state, 1 for on and 0 for off; it is static, so all instances share it, and
     * the timer reads it.
     */
    private static int state;
    /**
     * Created lazily by the first sendLandLight call and stopped in onDestroy.
     */
    private RequestQueue requestQueue;


    @Override
    protected void init() {
        // The order matters: initData needs the views that initView finds, and initEvent's click
        // handler uses the timer that initData creates.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        mSharedPreferences = getSharedPreferences("alerts", Context.MODE_APPEND);
        editor = mSharedPreferences.edit();
        // When nothing is saved yet, the lamp is shown as on.
        boolean landLight = mSharedPreferences.getBoolean("landlight", true);
        mBtlandlight.setChecked(landLight);
        if (landLight) {
            mImgBg.setBackgroundResource(R.mipmap.langlight_on);
        } else {
            mImgBg.setBackgroundResource(R.mipmap.langlight_off);
        }
        // A 1000 ms total with a 1000 ms interval, so each start ends in onFinish about a second
        // later.
        qcp = new QueryCurrent(1000,1000);
    }

    private void initView() {
        head = (HeadBar) findViewById(R.id.commoonproblem_headbar_back_landlight);
        mBtlandlight = (ToggleButton) findViewById(R.id.btlandlight);
        mImgBg = (ImageView) findViewById(R.id.img_bg);
        reGone = (RelativeLayout) findViewById(R.id.re_gone);
    }


    private void initEvent() {
        head.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                finish();
            }
        });
        mBtlandlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the ToggleButton has already switched, so isChecked is
                // the state being requested; exactly one of the two blocks runs.
                if (mBtlandlight.isChecked()) {
                    loadDialog = new LoadDialog(StreetLampActivity.this,"正在开启...");
                    loadDialog.show();
                    state = 1;
                    sendLandLight(1);
                    qcp.start();
                }


                if (!mBtlandlight.isChecked()) {
                    loadDialog = new LoadDialog(StreetLampActivity.this,"正在关闭...");
                    loadDialog.show();
                    state = 0;
                    sendLandLight(0);
                    qcp.start();
                }
                editor.commit();
            }
        });
    }


    @Override
    public void save() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public View getRootView() {
        return View.inflate(this,R.layout.activity_land_light
                ,null);
    }

    @Override
    public void clickBack() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from restarting the timer after the screen is gone.
        if (qcp != null) {
            qcp.cancel();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * The parameter shadows the static field, and the state travels in the query string with a
     * fixed device address; the POST has no body.
     */
    public void sendLandLight(final int state){
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        String url = "http://203.0.113.10/tomcat/example-api/socket/lampState?state="+state+"&address=D13102000001";
        DebugerUtils.debug("测试数据------------------->路灯状态==="+state);

        Request request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("response", "response:" + response);
                DebugerUtils.debug("--请求开关状态------------165------------>>>>>>......" + response.toString());
                try {
                    Gson gson = new Gson();
                    StreetLampBean streetLampBean = gson.fromJson(response,StreetLampBean.class);
                    boolean asBoolean = streetLampBean.isSuccess();
                    // Only a success flag in the reply updates the image and saves the new state.
                    if(asBoolean){
                        DebugerUtils.debug("请求状态成功------------------StreetlampActivity-----");
                        if(state==1){
                            mImgBg.setBackgroundResource(R.mipmap.langlight_on);
                            loadDialog.dismiss();
                            editor.putBoolean("landlight",true);
                            editor.commit();
                        }
                        if(state==0){
                        mImgBg.setBackgroundResource(R.mipmap.langlight_off);
                            editor.putBoolean("landlight",false);
                            loadDialog.dismiss();
                            editor.commit();
                        }
                    loadDialog.dismiss();
                    }else{
                        DebugerUtils.debug("请求状态失败------------------StreetlampActivity-----");
                        loadDialog.dismiss();
                        // This reverts the toggle: after a failed "on" request (1) it becomes
                        // unchecked, and after a failed "off" request (0) it becomes checked
                        // again.
                        mBtlandlight.setChecked(state == 0);
                        if (state == 1) {
                            Toast.makeText(StreetLampActivity.this, "开启失败请重新开启！", Toast.LENGTH_SHORT).show();
                        }
                        if (state == 0) {
                            Toast.makeText(StreetLampActivity.this, "关闭失败请重新关闭！", Toast.LENGTH_SHORT).show();
                        }
                        loadDialog.dismiss();
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed also reverts the toggle, but without a failure
                    // toast.
                    e.printStackTrace();
                    loadDialog.dismiss();
                    mBtlandlight.setChecked(state == 0);
                }
                // This toast appears after every parsed or unparsed reply, including the failure
                // branch.
                Toast.makeText(StreetLampActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure closes the dialog, reverts the toggle and reports the error.
                loadDialog.dismiss();
                mBtlandlight.setChecked(state == 0);
                Toast.makeText(StreetLampActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

        if(request==null){
            Toast.makeText(this,"网络异常，请重新开启！",Toast.LENGTH_SHORT).show();
        }else{
            requestQueue.add(request);
            return;
        }
    }

    public void sendLandLightState(final int lightState){
    }

    // 计时结束后查询一次状态并重新开始计时
    public class QueryCurrent extends CountDownTimer{

        public QueryCurrent(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * Each finish passes the shared state to sendLandLightState and restarts the timer, so
         * this repeats about every second until onDestroy cancels it.
         */
        @Override
        public void onFinish() {
            sendLandLightState(state);
            qcp.start();
        }
    }

}
