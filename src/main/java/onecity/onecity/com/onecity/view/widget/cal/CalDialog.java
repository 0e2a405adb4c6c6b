package onecity.onecity.com.onecity.view.widget.cal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.view.widget.CalendarGridView;
import onecity.onecity.com.onecity.view.widget.CalendarGridViewAdapter;
import onecity.onecity.com.onecity.view.widget.CalendarUtil;

/**
 * 月历选择框，可切换上一月/下一月，点击某天回调 clickDate 并关闭（今天以后的日期不可选）
 */
public class CalDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    Context mContext;
    TextView tvMonth;
    Button btnPrev;
    Button btnNext;
    LinearLayout llGrid;
    CalendarGridView gridView;
    CalendarGridViewAdapter adapter;
    Calendar month = Calendar.getInstance();
    ClickCellListener clickCellListener;

    public CalDialog(Context context) {
        super(context, R.style.tip_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvMonth = (TextView) findViewById(R.id.cal_dialog_tv_month);
        btnPrev = (Button) findViewById(R.id.cal_dialog_btn_prev);
        btnNext = (Button) findViewById(R.id.cal_dialog_btn_next);
        llGrid = (LinearLayout) findViewById(R.id.cal_dialog_ll_grid);
        gridView = new CalendarGridView(mContext);
        gridView.setOnItemClickListener(this);
        llGrid.addView(gridView);
        btnPrev.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        month.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
    }

    private void showMonth() {
        tvMonth.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        // 适配器会改动传入的 Calendar，所以传副本
        adapter = new CalendarGridViewAdapter(mContext, (Calendar) month.clone(), null);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cal_dialog_btn_prev:
                month.add(Calendar.MONTH, -1);
                showMonth();
                break;
            case R.id.cal_dialog_btn_next:
                month.add(Calendar.MONTH, 1);
                showMonth();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Date date = (Date) adapter.getItem(position);
        if (!CalendarUtil.compare(date, new Date())) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (clickCellListener != null) {
            clickCellListener.clickDate(new CustomDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
        }
        dismiss();
    }

    public void setClickCellListener(ClickCellListener listener) {
        clickCellListener = listener;
    }

    public interface ClickCellListener {
        void clickDate(CustomDate date);
    }
}
