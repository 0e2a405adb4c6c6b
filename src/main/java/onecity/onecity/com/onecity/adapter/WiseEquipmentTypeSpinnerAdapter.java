/*
 * Feeds a spinner from a fixed string array, one centred item_place row per entry, reusing rows
 * through a ViewHolder kept in the view tag. getItem and getItemId both return the position, so a
 * selection maps back to strs by index.
 */
package onecity.onecity.com.onecity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import onecity.onecity.com.onecity.R;

public class WiseEquipmentTypeSpinnerAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    Context context;
    String[] strs;

    public WiseEquipmentTypeSpinnerAdapter(Context context, String[] strs) {
        this.strs = strs;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // strs must be non-null; an empty array gives a spinner with no entries.
        return strs.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflating against the parent without attaching lets the layout's own parameters
            // apply to the row.
            view = layoutInflater.inflate(R.layout.item_place, viewGroup, false);
            view.setTag(new ViewHolder(view));
        }
        initView((ViewHolder) view.getTag(), position);
        return view;
    }

    private void initView(ViewHolder viewHolder, int position) {
        // Gravity and text are set on every bind, so recycled rows are fully rewritten for their
        // new position.
        viewHolder.tv.setGravity(Gravity.CENTER);
        viewHolder.tv.setText(strs[position].toString());
    }

    class ViewHolder {
        TextView tv;

        public ViewHolder(View inflate) {
            tv = (TextView) inflate.findViewById(R.id.place_item);
        }
    }
}
