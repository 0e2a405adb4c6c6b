/*
 * Fills a spinner with the names of the places in a WisePlaceEntity's data list, one centred
 * item_place row each, recycling rows through a ViewHolder in the view tag. The entity is fixed at
 * construction. getItem and getItemId return the position, so a selection maps back to
 * getData().get(position).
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
import onecity.onecity.com.onecity.model.bean.WisePlaceEntity;

public class WisePlaceSpinnerAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    WisePlaceEntity wisePlaceEntity;

    public WisePlaceSpinnerAdapter(Context context, WisePlaceEntity wisePlaceEntity) {
        this.wisePlaceEntity = wisePlaceEntity;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Only a null entity is checked. An entity that is present must have a non-null data list.
        if(wisePlaceEntity==null) {
            return 0;
        }else {
            return wisePlaceEntity.getData().size();
        }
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
            view = layoutInflater.inflate(R.layout.item_place, viewGroup, false);
            view.setTag(new ViewHolder(view));
        }
        // Every bind goes through initView, so recycled rows always get the text and gravity of
        // their new position.
        initView((ViewHolder) view.getTag(), position);
        return view;
    }

    private void initView(ViewHolder viewHolder, int position) {

        viewHolder.tv.setGravity(Gravity.CENTER);
        // The position is always below getCount, so getView is never asked for a row when the
        // entity is null.
        viewHolder.tv.setText(wisePlaceEntity.getData().get(position).getName());


    }

    class ViewHolder {
        TextView tv;

        public ViewHolder(View inflate) {
            tv = (TextView) inflate.findViewById(R.id.place_item);
        }
    }
}
