/*
 * Lists unprocessed alarm tasks, one unprocessedtask_listview_item row per UnprocessedTaskBean,
 * showing address, alarm time and a device-type label. getView inflates a row only when there is
 * no recycled one and keeps its TextViews in a VHold tag. initView then rebinds every shown text
 * on each call. A null list gives zero rows, so the adapter can be attached before data arrives.
 */
package onecity.onecity.com.onecity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.model.bean.UnprocessedTaskBean;

public class UnprocessedTask_Adpater extends BaseAdapter {
    LayoutInflater layoutInflater;
    Context context;
    /**
     * Public and read on every getCount and getView call. Another class may replace or change it,
     * and the list shows the change after notifyDataSetChanged.
     */
    public List<UnprocessedTaskBean> unprocessedTaskBeanList;

    public UnprocessedTask_Adpater(Context context, List<UnprocessedTaskBean> unprocessedTaskBeanList) {
        layoutInflater = LayoutInflater.from(context);
        this.unprocessedTaskBeanList = unprocessedTaskBeanList;


    }
    @Override
    public int getCount() {
        if (unprocessedTaskBeanList != null) {
            return unprocessedTaskBeanList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the bean. Callers needing the task read
        // unprocessedTaskBeanList at that index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.unprocessedtask_listview_item, viewGroup, false);
            view.setTag(new VHold(view));
        }

        initView((VHold) view.getTag(), position);
        return view;
    }

    private void initView(VHold vHold, int position) {

        // The position is always below getCount, so each get stays within the list.
        int device_type = unprocessedTaskBeanList.get(position).getDevice_type();
        String address = unprocessedTaskBeanList.get(position).getAddress();
        String alarm_time = unprocessedTaskBeanList.get(position).getAlarm_time();

        // Address and time are set on every bind, so a recycled row never shows the previous
        // task's values.
        vHold.mUnprocessedTaskAddress.setText(address);
        vHold.mUnprocessedTaskTime.setText(alarm_time);
        // Each listed device_type code maps to a fixed label. Any other code clears the label, so a
        // recycled view does not keep the label it already showed.
        switch (device_type) {
            // For example, a device_type of 21 sets 温度漏电, while a code of 4 is not listed and
            // falls to the default branch.
            case 2:
                vHold.mUnprocessedtaskType.setText("智能烟感");
                break;
            case 3:
                vHold.mUnprocessedtaskType.setText("智能红外");
                break;
            case 5:
                vHold.mUnprocessedtaskType.setText("智能燃气");
                break;
            case 6:
                vHold.mUnprocessedtaskType.setText("一氧化碳");
                break;
            case 21:
                vHold.mUnprocessedtaskType.setText("温度漏电");
                break;
            case 22:
                vHold.mUnprocessedtaskType.setText("消防栓");
                break;
            case 23:
                vHold.mUnprocessedtaskType.setText("水位仪");
                break;
            default:
                vHold.mUnprocessedtaskType.setText("");
                break;

        }
    }

    /**
     * Caches the row's TextViews, found once when the row is inflated, so rebinding avoids
     * findViewById.
     */
    class VHold {
        private TextView mUnprocessedTaskAddress, mUnprocessedTaskTime,mUnprocessedtaskType;
        private TextView mTextUnprocessedTask;
        private TextView mTextUnprocessedTask_yanqi;
         public VHold(View inflate) {
            mUnprocessedtaskType= (TextView) inflate.findViewById(R.id.unprocessedtask_type);
            mUnprocessedTaskAddress = (TextView) inflate.findViewById(R.id.unprocessed_task_address);
            mUnprocessedTaskTime = (TextView) inflate.findViewById(R.id.unprocessed_task_time);
            mTextUnprocessedTask = (TextView) inflate.findViewById(R.id.text_unprocessed_task);
            mTextUnprocessedTask_yanqi = (TextView) inflate.findViewById(R.id.unprocessedtask_yanqi);
        }
    }
}
