/*
 * Feeds a Spinner the place list held in a JianguanrenplaceBean, showing each place's name. The
 * closed spinner uses item_place rows through getView and ViewHolder. The open list uses
 * item_dropdown_place rows through getDropDownView and ViewHolder1. Both reuse a recycled view
 * when one is given and keep its holder in the view's tag.
 */
package onecity.onecity.com.onecity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.model.bean.JianguanrenplaceBean;

public class ChoosePlaceAdapter extends BaseAdapter  implements SpinnerAdapter{
    private Context mContext;
    public ViewHolder holder = null;
    LayoutInflater mlayoutInflater;
     JianguanrenplaceBean jianguanrenplaceBean;
    public ChoosePlaceAdapter(Context context, JianguanrenplaceBean jianguanrenplaceBean, Spinner spinner){
        mContext = context;
        mlayoutInflater = LayoutInflater.from(context);
        this.jianguanrenplaceBean=jianguanrenplaceBean;
}

    @Override
    public int getCount(){
        // The list is read through getData().getPlaceList() on each call, so the bean and its data
        // must be set before the spinner asks for a count.
        return jianguanrenplaceBean.getData().getPlaceList().size();
    }

    @Override
    public JianguanrenplaceBean.DataBean.PlaceListBean getItem(int idx){
        return jianguanrenplaceBean.getData().getPlaceList().get(idx);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mlayoutInflater.inflate(R.layout.item_place, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        initDateView((ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    /**
     * Holds the last drop-down holder created; each row keeps its own holder in its tag.
     */
    public ViewHolder1 holder1= null;

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Unlike getView, this passes no parent to inflate, so the row's root layout
            // parameters are not applied from a parent.
            convertView = mlayoutInflater.from(mContext).inflate(R.layout.item_dropdown_place, null);
            holder1 = new ViewHolder1(convertView);
            convertView.setTag(holder1);
        }
        initDateView1((ViewHolder1) convertView.getTag(), position);
        return convertView;
    }

    private void initDateView1(ViewHolder1 holder,int position) {
        // This goes through getItem, while initDateView indexes the list directly; both read the
        // same entry.
        holder.tvgetdropdownview.setText(getItem(position).getName().toString());
    }

    private void initDateView(ViewHolder holder,int position){
        holder.placeItem.setText(jianguanrenplaceBean.getData().getPlaceList().get(position).getName().toString());
    }

    static class ViewHolder {
        @Bind(R.id.place_item)
        TextView placeItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class ViewHolder1  {
        @Bind(R.id.tvgetdropdownview)
        TextView tvgetdropdownview;

        ViewHolder1(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
