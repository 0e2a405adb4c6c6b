/*
 * Lists supervisor entries, each a JianGuanRenBean, showing the name and phone in rows inflated
 * from jianguanren_item. getView inflates a row only when no recycled view is given and stores its
 * ViewHolder as the view's tag. It refills the text from the list on every call, so recycled rows
 * show the current position.
 */
package onecity.onecity.com.onecity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.model.bean.AddSupervisorBean;
import onecity.onecity.com.onecity.model.bean.JianGuanRenBean;

public class AddSupervisorAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater	mLayoutInflater;
    /**
     * Points only at the most recently created holder; each row uses the holder stored in its own
     * tag.
     */
    public ViewHolder holder=null;
    /**
     * getCount, getItem and initDateView read this list directly; the constructor assigns the
     * caller's list to it.
     */
    public List<JianGuanRenBean> list;
    private AddSupervisorBean maddSupervisorBean;

    public AddSupervisorAdapter(Context context, List list){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.list=list;
    }

    @Override
    public int getCount(){
        System.out.println("==============="+list);
        return list.size();
    }

    @Override
    public Object getItem(int idx){
        return list.get(idx);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View folderView, ViewGroup parent) {
        if (folderView == null) {
            folderView = mLayoutInflater.inflate(R.layout.jianguanren_item, parent, false);
            holder = new ViewHolder(folderView);
            folderView.setTag(holder);
        }
        initDateView((ViewHolder) folderView.getTag(), position);
        return folderView;
    }



    private void initDateView(ViewHolder holder, int position) {
     System.out.println("===========11111111111111===="+position);
        // The name and phone come from the bean at this position; the two LinearLayout fields are
        // bound but not written here.
        holder.infoNameJianguanren.setText(list.get(position).getName().toString());
        holder.infoPhoneJianguanren.setText(list.get(position).getPhone().toString());
    }

    class ViewHolder {
        @Bind(R.id.name_jianguanren)
        LinearLayout nameJianguanren;
        @Bind(R.id.info_name_jianguanren)
        TextView infoNameJianguanren;
        @Bind(R.id.phone_jianguanren)
        LinearLayout phoneJianguanren;
        @Bind(R.id.info_phone_jianguanren)
        TextView infoPhoneJianguanren;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

}
