/*
 * Feeds a spinner with the place names in a JianguanrenplaceBean. The count and each row's text
 * come from getData().getPlaceList(), so the bean, its data and its list must all be non-null.
 * Rows are recycled through a ViewHolder in the view tag, and initView centers and sets the name
 * for each position.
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
import onecity.onecity.com.onecity.model.bean.JianguanrenplaceBean;

public class MySpinnerAdapter extends BaseAdapter {
    JianguanrenplaceBean jianguanrenplaceBean;
    Context context;
    LayoutInflater layoutInflater;
    public MySpinnerAdapter(Context context, JianguanrenplaceBean jianguanrenplaceBean) {
       this.jianguanrenplaceBean=jianguanrenplaceBean;
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Throws if the bean, its data or its place list is null. An empty list gives an empty
        // spinner.
        return jianguanrenplaceBean.getData().getPlaceList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer and not the place, so a caller must look the place up
        // by index in the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
           convertView = layoutInflater.inflate(R.layout.item_place, parent, false);
           holder = new ViewHolder(convertView);
            convertView.setTag(holder);
      }

      // Read on both paths, so a new row and a recycled one are bound the same way.
      holder = (ViewHolder) convertView.getTag();

        initView(holder,postion);
        return convertView;


    }

    private void initView(ViewHolder holder, int position) {

        // Centering is applied on every bind, so the text is centered in every row, recycled or
        // new.
        holder.tv.setGravity(Gravity.CENTER);
        // toString is called on the name, so a place with a null name throws here.
        holder.tv.setText(jianguanrenplaceBean.getData().getPlaceList().get(position).getName().toString());
    }

    class ViewHolder{

        TextView tv;

        public ViewHolder(View convertView) {
            tv=(TextView)convertView.findViewById(R.id.place_item);
        }
    }
}
