/*
 * Fills each row of an alarm list from a DangerMessageBean: a device-type label, the address and
 * the time. The base adapter supplies the item lookup, the view lookup by id, the shared context
 * and the row layout returned by getContentView. Rows are drawn by newTest, whose label is picked
 * from the bean's string type code. For code "21" it also reads a saved "alarm_type" setting.
 */
package onecity.onecity.com.onecity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.base.YiChengBaseAdapter;
import onecity.onecity.com.onecity.model.bean.DangerMessageBean;
import onecity.onecity.com.onecity.util.SaveUtil;

/**
 * Item storage, view lookup and row inflation come from YiChengBaseAdapter. This class only
 * supplies the row layout and the per-row binding.
 */
public class DangerAdapter extends YiChengBaseAdapter<DangerMessageBean>{
    public DangerAdapter(Context context) {
        super(context);
    }

    public DangerAdapter(Context context, List<DangerMessageBean> dangerMessageBeen) {
        super(context, dangerMessageBeen);
    }

    @Override
    public void onInitView(View convertView, int postion) {
        // Rows are drawn by newTest only. oldTest, which sets just the address, is not called from
        // here.
        newTest(convertView, postion);
    }

    /**
     * Looks up the same address view that newTest uses and fills only that view, leaving any other
     * view in the row as it was.
     */
    public void oldTest(View convertView, int postion) {
        TextView tv = (TextView) get(convertView, R.id.danger_list_tv);
        DangerMessageBean dangerMessageBean=getItem(postion);
        tv.setText(dangerMessageBean.getAddress());
    }

    public void newTest(View convertView, int postion) {
        TextView devicetype_tv = (TextView) get(convertView, R.id.danger_tv_device_type);
        TextView mDangerListTv = (TextView) get(convertView, R.id.danger_list_tv);
        TextView mDangerListTv_showTime = (TextView) get(convertView, R.id.danger_list_tv_showtime);
        DangerMessageBean dangerMessageBean=getItem(postion);

        // The type is kept as a string, so codes such as "12" and "2" are told apart by equals and
        // not by any numeric range.
        String type = dangerMessageBean.getType();
        DebugerUtils.debug("dangeradapter------------" + dangerMessageBean.getType());

        // Type codes are compared as strings, so a null type matches no branch. With no match the
        // label goes back to the layout's plain "报警：".
        if ("3".equals(type)) {
            //红外
            devicetype_tv.setText("红外报警：");
        } else if (("2".equals(type))) {
            //烟感
            devicetype_tv.setText("烟感报警：");
        } else if (("5".equals(type))) {
            //燃气
            devicetype_tv.setText("燃气报警：");
        } else if (("6".equals(type))) {
            //一氧化碳
            devicetype_tv.setText("一氧化碳报警：");
        } else if (("7".equals(type))) {
            //危急
            devicetype_tv.setText("危急报警：");
        } else if (("12".equals(type))) {
            //电气
            devicetype_tv.setText("电气火灾报警：");
        } else if (("13".equals(type))) {
            //古玩字画
            devicetype_tv.setText("古玩字画报警：");
        } else if (("14".equals(type))) {
            //wise主机
            devicetype_tv.setText("WISE主机报警：");
        } else if (("21".equals(type))) {
            //温度报警和漏电报警
            String strAlarmtype=SaveUtil.getInstance(context).getString("alarm_type");
            System.out.println("-------1232-------"+strAlarmtype);
            // The choice for code 21 depends on the saved "alarm_type" value and not on the bean.
            // Every code-21 row therefore shows the same label: leakage when the setting equals
            // "漏电告警", temperature for any other value, including an absent one.
            if ("漏电告警".equals(strAlarmtype)){
                devicetype_tv.setText("漏电报警：");
            }else {
                devicetype_tv.setText("温度报警：");
            }
        } else if (("22".equals(type))) {
            //消防栓
            devicetype_tv.setText("消防栓报警：");
        } else if (("23".equals(type))) {
            //液位仪
            devicetype_tv.setText("液位仪报警：");
        }else if (("15".equals(type))) {
            //温度
            devicetype_tv.setText("温感报警：");
        } else {
            // Every branch sets the label, so a recycled row never keeps the label of the alarm it
            // showed before.
            devicetype_tv.setText("报警：");
        }

        // Address and time are shown as the bean holds them, with no formatting.
        mDangerListTv.setText(dangerMessageBean.getAddress());
        mDangerListTv_showTime.setText(dangerMessageBean.getTime());
    }

    @Override
    public int getContentView() {
        // The base adapter inflates this layout for each row. It must contain the three TextView
        // ids looked up in newTest.
        return R.layout.danger_list;
    }
}
