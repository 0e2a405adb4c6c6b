/*
 * Dialog that lets the user pick one of two mutually exclusive modes, a do-not-disturb row or a
 * normal row, and on confirmation posts a start or stop request on the default EventBus. Tapping a
 * row checks its box, records a numeric mode in state and stores true under the get_intent key
 * through SaveUtil. The OK button then acts on state and closes the dialog. The views exist only
 * after onCreate, so setState has no visible effect until the dialog has been shown once. The
 * dialog receives EventBus events only between onStart and onStop.
 */
package onecity.onecity.com.onecity.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.model.bean.BaseMessage;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChangeStateDialog extends Dialog implements View.OnClickListener {

    Context mContext;

    RelativeLayout rlNormal;
    RelativeLayout rlwr;
    CheckBox ckNormal;
    CheckBox ckWr;
    Button btnOk;
    Button btnCancel;
    DndPickerDialog dndPickerDialog;
    String mac_address = "";
    /**
     * An hour is 3,600,000 ms, and the derived day value of 86,400,000 ms still fits in an int.
     */
    private   int one_hour_timestamp = 1000 * 60 * 60;
    private   int one_day_timestamp = one_hour_timestamp*24;
    boolean initView = false;
    /**
     * Stays 0 until a row is tapped. 3 means the do-not-disturb row and 4 the normal row. Pressing
     * OK while it is still 0 posts nothing and only closes the dialog.
     */
    int state = 0;
    protected SaveUtil saveUtil = null;

    public ChangeStateDialog(Context context) {
        super(context, R.style.tip_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changestate_dialog);
        dndPickerDialog =new DndPickerDialog(mContext);
        saveUtil = SaveUtil.getInstance(mContext);
        initView();
        initEvenet();
    }

    private void initEvenet() {
        rlNormal.setOnClickListener(this);
        rlwr.setOnClickListener(this);
        // The check boxes cannot be tapped themselves, so every selection goes through the row
        // listeners, which keep the two boxes exclusive.
        ckNormal.setClickable(false);
        ckWr.setClickable(false);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void initView() {
        View.inflate(mContext, R.layout.dndpickerdialog,null);
        ckWr = (CheckBox) findViewById(R.id.changestate_rl_ck_wr);
        ckWr.setChecked(false);
        ckNormal = (CheckBox) findViewById(R.id.changestate_rl_ck_normal);
        ckNormal.setChecked(false);
        rlNormal =(RelativeLayout) findViewById(R.id.changestate_rl_normal);
        rlwr =(RelativeLayout) findViewById(R.id.changestate_rl_wr);
        btnOk = (Button) findViewById(R.id.changestate_btn_ok);
        btnCancel = (Button) findViewById(R.id.changestate_btn_cancel);
        initView = true;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering here pairs with unregistering in onStop, so onCallBackMessage only sees
        // BaseMessage events while the dialog is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCallBackMessage(BaseMessage message){
        Log.i("asia","callBack");


    }

    private int mState;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.changestate_rl_wr://勿扰
                ckNormal.setChecked(false);
                ckWr.setChecked(true);
                changeCheck();
                state = 3;
                SaveUtil.getInstance(mContext).putBoolean("get_intent", true);
                break;

            case R.id.changestate_rl_normal:
                ckNormal.setChecked(true);
                ckWr.setChecked(false);
                changeCheck();
                state = 4;
                SaveUtil.getInstance(mContext).putBoolean("get_intent", true);
                break;

            // State 3 posts a BaseMessage carrying "stop" and state 4 posts one carrying "start".
            // Both use code 10005 and the stopTraceListener tag, and their meaning is left to the
            // subscribers.
            case R.id.changestate_btn_ok:

                //发送服务，开启或停止
                if(state ==3){
                    EventBus.getDefault().post(new BaseMessage(10005,"stopTraceListener","stop"));
                }else if(state ==5){
                    SaveUtil.getInstance(mContext).putBoolean("get_intent", false);
                }else if(state ==4){
                    SaveUtil.getInstance(mContext).putBoolean("get_intent", true);
                    EventBus.getDefault().post(new BaseMessage(10005,"stopTraceListener","start"));
                }
                // Closing the dialog leads to onStop, which unregisters it from EventBus.
                cancel();
                break;

            case R.id.changestate_btn_cancel:
                cancel();
                break;
        }
    }

    /**
     *更改mac的钥匙状态
     */
    private void changeMacState(int state ,int time){
        Log.i("yhongm","changeMacState");
        if(mac_address!=""){
            // For example, mac_address "AA", state 3 and time 3600000 give
            // "&macs=AA&type=3&interval=3600000".
            String param="&macs="+mac_address+"&type="+state+"&interval="+time;
            APIUtils.getInstance(mContext).updateOneCityCardState(param);

            // The ClickUpdate listener is told only after the update call has been made. A null
            // listener is skipped.
            if(clickUpdate!=null){
                clickUpdate.click();
            }

        }
    }

    /**
     * Only stores the address for changeMacState; nothing is sent here.
     */
    public void setMacAddress(String macAddress){
        this.mac_address = macAddress;
        Log.i("changeState","mac_address:"+mac_address);
    }

    /**
     * 设置checkbox选中状态
     */
    public void changeCheck(){
        // Keeps at most one box checked. If both are checked, the normal box wins and the
        // do-not-disturb box is cleared.
        if(ckNormal.isChecked()){
            ckWr.setChecked(false);
        }else if(ckWr.isChecked()){
            ckNormal.setChecked(false);
        }
    }


    /**
     * 设置按钮状态
     * @param state
     */
    public void setState(int state) {
        Log.i("asia","设置按钮状态："+SaveUtil.getInstance(mContext).getString("service_status"));
        // The boxes are assigned in initView during onCreate, so before that the stored status is
        // only logged. "stop" checks the do-not-disturb box, "start" checks the normal box, and
        // any other value leaves both boxes as they are.
        if (initView) {
            if ("stop".equals(saveUtil.getString("service_status"))) {
                ckWr.setChecked(true);
                ckNormal.setChecked(false);
            }
            if ("start".equals(saveUtil.getString("service_status"))) {
                ckWr.setChecked(false);
                ckNormal.setChecked(true);
            }
        }
    }

    /**
     * Sets the listener that changeMacState notifies after it sends an update.
     */
    public void setClickUpdateListener(ClickUpdate listener){
        this.clickUpdate = listener;
    }
    ClickUpdate clickUpdate;
    public interface ClickUpdate{
        public void click();
    }

}
