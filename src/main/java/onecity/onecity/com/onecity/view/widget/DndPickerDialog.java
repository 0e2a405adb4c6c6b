/*
 * Dialog with two picker wheels for choosing a do-not-disturb duration: a number of hours or days,
 * or a never-remind option. The pickers are filled in onCreate, and each selection writes straight
 * into the public dnd_time and dnd_time_unit fields. Callers read these through the getters once
 * the OK listener fires. setHasButton shows or hides the OK and Cancel buttons, and it needs the
 * views that onCreate creates.
 */
package onecity.onecity.com.onecity.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.R;

public class DndPickerDialog extends Dialog implements View.OnClickListener{

    PickerView pvTime;
    Context mContext;
    PickerView pvTimeUnit;
    Button btnOk;
    Button btnCancel;
    PickerOkListener pickerOkListener;
    public DndPickerDialog(Context context) {
        super(context, R.style.tip_dialog);
        mContext =context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dndpickerdialog);
        initView();
        initData();
        initEvent();
    }

    List<String> time;
    List<String> timeUnit;
    /**
     * 24 comes first, followed by 1 to 23, giving 24 entries. All entries are numeric, which keeps
     * the parseInt in the time listener from failing.
     */
    int[] timer = new int[]{24,1,2,3,4,5,6,7,8,9,10,
            11,12,13,14,15,16,17,18,19,20,21,22,23};

    private void initData() {
        time = new ArrayList<String>();
        for(int i=0;i<timer.length;i++){
            time.add(timer[i]+"");
        }
        pvTime.setData(time);
        timeUnit = new ArrayList<String>();
        timeUnit.add("小时");
        timeUnit.add("天");
        timeUnit.add("永不提醒");
        pvTimeUnit.setData(timeUnit);

        //默认选择天
        pvTime.setSelected(1);
        // Index 1 of each list is "1" and "天", matching the defaults of dnd_time and
        // dnd_time_unit, so the fields agree with the wheels before any selection is made.
        pvTimeUnit.setSelected(1);
    }

    private void initEvent() {
        pvTime.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Set only when the user scrolls the number wheel; until then it keeps its default
                // of 1.
                dnd_time = Integer.parseInt(text);
            }
        });


        pvTimeUnit.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Hiding the number wheel leaves dnd_time at its last value, so a caller that
                // reads 永不提醒 as the unit should ignore the number.
                if(text.equals("永不提醒")){
                    pvTime.setVisibility(View.GONE);
                }else{
                    pvTime.setVisibility(View.VISIBLE);
                }
                 dnd_time_unit = text;
            }
        });

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void initView() {
        pvTime = (PickerView) findViewById(R.id.dndpickeddialog_pv_time);
        pvTimeUnit =(PickerView) findViewById(R.id.dndpickeddialog_pv_timeunit);
        btnOk = (Button) findViewById(R.id.dndpickeddialog_btn_ok);
        btnCancel = (Button) findViewById(R.id.dndpickeddialog_btn_cancel);
    }


    public Boolean isSelectTime = false;
    public int dnd_time = 1;
    public String dnd_time_unit = "天";

    /**
     * Returns the last selected number without converting units. For example, picking 3 with 天
     * returns 3, not 72.
     */
    public int getDnd_time() {
        Log.i("dndpicker","dnd_time:"+dnd_time);
        return dnd_time;
    }

    public String getDnd_time_unit() {
        Log.i("dndpicker","dnd_time_unit:"+dnd_time_unit);
        return dnd_time_unit;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.dndpickeddialog_btn_ok:
                // The listener runs before the dialog closes, so it can still read the selected
                // values. cancel also fires any cancel listener, while the Cancel button only
                // dismisses the dialog.
                if(pickerOkListener!=null){
                    pickerOkListener.onClick();
                }
                cancel();
                break;

            case R.id.dndpickeddialog_btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 给picker添加确定事件
     * @param listener
     */
    public void setPickerOkListener(PickerOkListener listener){
        pickerOkListener = listener;
    }

    /**
     * 是否展示确认按钮
     * @param show
     */
    public void setHasButton(boolean show){


        // Before onCreate the buttons are still null and this call throws. Clickability is
        // switched together with visibility.
        if(show){
            btnOk.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            btnOk.setClickable(true);
            btnCancel.setClickable(true);
        }else{
            btnOk.setClickable(false);
            btnCancel.setClickable(false);
            btnOk.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);

        }
    }

    public interface PickerOkListener{
        void onClick();
    }
}
