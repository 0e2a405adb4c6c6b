/*
 * Shows a pop-up warning that the cards named in the "names" intent extra are in an abnormal
 * state. The user can ignore it, close it, or open a bottom picker to choose a duration.
 * Confirming the picker turns the chosen duration into milliseconds and sends one state-update
 * request, with type 3, for every stored card record of type 2 or 3. The activity then finishes.
 * onCreate must create the picker and run initEvent before any click, because goWr and
 * changeMacState rely on the picker and the DAO set up there. The server's answer comes back
 * through update().
 */
package onecity.onecity.com.onecity.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.onecity.onecity.greendao.OneCity;
import com.onecity.onecity.greendao.OneCityDao;

import java.util.List;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.DaoUtil;
import onecity.onecity.com.onecity.util.SaveUtil;

public class LostPopActivity extends Activity implements View.OnClickListener ,DndPickerDialog.PickerOkListener, APIUtils.UpdateState{
    Context mContext;
    SaveUtil saveUtil;
    TextView tvWr;
    TextView tvCancel;
    ImageView ivDelete;
    DndPickerDialog dndPickerDialog;
    DaoUtil daoUtil;
    OneCityDao dao;
    LoadDialog loadDialog;
    TextView tv_lose_msg;
    /**
     * One hour is 3,600,000 ms, and one_day_timestamp is 86,400,000 ms.
     */
    private int one_hour_timestamp = 60*60*1000;
    private int one_day_timestamp = one_hour_timestamp*24;
    /**
     * Last interval computed in onClick(): milliseconds, or -1 for "never remind". It stays 0
     * until the first pick.
     */
    int interval;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lost_pop_dialog);
        mContext = this;
        // Created here, and not in goWr, so each picker opening reuses one dialog and its last
        // selection.
        dndPickerDialog = new DndPickerDialog(this);
        saveUtil=SaveUtil.getInstance(this);
        initView();
        initEvent();
    }

    private void initEvent() {
        tvWr.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        daoUtil = DaoUtil.getInstance(this);
        dao = daoUtil.getDao();
    }

    private void initView() {

        tv_lose_msg=(TextView)findViewById(R.id.tv_lose_msg);

        String names=getIntent().getStringExtra("names");
        // The message text is replaced only for a non-empty extra; otherwise the layout's default
        // text stays.
        if (names!=null&&names.length()>0){
            names="您的一城卡“"+names+"”处于异常状态，请注意!";
            tv_lose_msg.setText(names);
        }

        tvWr=(TextView)findViewById(R.id.lost_pop_tv_wr);
        tvCancel=(TextView)findViewById(R.id.lost_pop_tv_cancel);
        ivDelete=(ImageView)findViewById(R.id.lost_pop_iv_delete);
        loadDialog = new LoadDialog(this,"修改状态中");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //完善
            case R.id.lost_pop_tv_wr:
                goWr();
                break;
            //忽略
            case R.id.lost_pop_tv_cancel:
                // "Ignore" stores false under "get_intent" before closing. The close icon below
                // finishes without touching that value.
                SaveUtil.getInstance(this).putBoolean("get_intent",false);
                finish();
                break;
            case  R.id.lost_pop_iv_delete:
                finish();
                break;
        }
    }


    private void goWr(){
        //设置dnd_picker_dialog铺满屏幕宽度
        Window window = dndPickerDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Stretches the picker to the full display width and pins it to the bottom edge, with no
        // decor padding to leave gaps.
        lp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        dndPickerDialog.setPickerOkListener(this);
        dndPickerDialog.show();
        dndPickerDialog.setHasButton(true);
    }

    private void changeMacState(int type,int interval) {
        // Reads every OneCity row and joins the MAC addresses of rows whose type is 2 or 3,
        // comma-separated. For example, rows A(type 2), B(type 1), C(type 3) give "A,C".
        List<OneCity> oneCityList = dao.queryBuilder().build().list();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < oneCityList.size(); i++) {
            Integer t = oneCityList.get(i).getType();
            if (t==2||t==3){
                if (sb.length()>0)
                    sb.append(",");
                sb.append(oneCityList.get(i).getMac_address());
            }
        }

        // With no matching card, nothing is sent and no loading dialog appears. Otherwise the
        // query fragment looks like "&macs=A,C&type=3&interval=7200000".
        if (!sb.toString().equals("")) {
            String url = "&macs=" + sb.toString() + "&type=" + type + "&interval=" + interval;
            APIUtils.getInstance(this).setUpdateStateListener(this);
            APIUtils.getInstance(mContext).updateOneCityCardState(url);
            loadDialog.show();
        }
    }

    @Override
    public void onClick() {
        int dnd_time =  dndPickerDialog.getDnd_time();
        String unit = dndPickerDialog.getDnd_time_unit();
        // Maps the picker's unit to milliseconds: "天" (day) × count, "小时" (hour) × count, or -1
        // for "永不提醒" (never remind). For example, 2 hours gives 7,200,000. Any other unit keeps
        // the previous interval.
        if (unit.equals("天"))
            interval = one_day_timestamp*dnd_time;
        else if (unit.equals("小时"))
            interval = one_hour_timestamp*dnd_time;
        else if (unit.equals("永不提醒"))
            interval = -1;
        Log.i("picker","unit:"+unit+",dnd_time"+dnd_time+",interval:"+interval);
        changeMacState(3,interval);
        finish();
    }

    @Override
    public void update(final boolean isUpdateSuccess, final String error) {
        loadDialog.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast is posted with runOnUiThread, so it appears on the main thread
                // whichever thread delivers the callback.
                if (isUpdateSuccess)
                    Toast.makeText(getApplicationContext(),"修改状态成功",Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getApplicationContext(),"修改状态失败，"+error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the loading dialog from outliving the activity's window.
        loadDialog.dismiss();
        super.onDestroy();
    }
}
