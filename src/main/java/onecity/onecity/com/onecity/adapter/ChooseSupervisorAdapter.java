/*
 * Shows supervisors as checkable rows and keeps the selection in each JianGuanRenBean's check flag
 * rather than in the views. getView reuses a recycled row when one is given. initDateView refills
 * the name, phone and checkbox from the bean, then sets a click listener that toggles both the
 * checkbox and the flag. ChooseAll and CancelAll set every flag and ask the list to redraw, which
 * refreshes the checkboxes through the same path.
 */
package onecity.onecity.com.onecity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.model.bean.JianGuanRenBean;

public class ChooseSupervisorAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mlayoutInflater;
    public ViewHolder holder = null;
    List<JianGuanRenBean> jianguanrenplaceBeanList;
    public ChooseSupervisorAdapter(Context context,List<JianGuanRenBean> jianguanrenplaceBeanList){
        mContext = context;
        mlayoutInflater = LayoutInflater.from(context);
        this.jianguanrenplaceBeanList=jianguanrenplaceBeanList;
    }

    @Override
    public int getCount(){
        return jianguanrenplaceBeanList.size();
    }

    @Override
    public Object getItem(int idx){
        return jianguanrenplaceBeanList.get(idx);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mlayoutInflater.inflate( R.layout.jianguanren_iteminfo, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        initDateView((ViewHolder) convertView.getTag(), position, convertView);

        return convertView;
    }

    private void initDateView(final ViewHolder holder, final int position, final View view) {
        holder.nameJianguanren.setText(jianguanrenplaceBeanList.get(position).getName());
        holder.phoneJianguanren.setText(jianguanrenplaceBeanList.get(position).getPhone());
        // Restores the checkbox from the bean, because a recycled row still shows the state of the
        // position it last displayed.
        holder.checkbtnInfoJianguanren.setChecked(jianguanrenplaceBeanList.get(position).isCheck());
        // A new listener replaces the old one on every bind, so a recycled row toggles the bean at
        // its current position, not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CheckBox checkbtnInfoJianguanren = holder.checkbtnInfoJianguanren;
                // Example: tapping a checked row at position 2 unchecks the box and sets bean 2's
                // flag to false; a second tap sets both back to true.
                if (checkbtnInfoJianguanren.isChecked()){
                checkbtnInfoJianguanren.setChecked(false);
                jianguanrenplaceBeanList.get(position).setCheck(false);
                }else {
                    checkbtnInfoJianguanren.setChecked(true);
                    jianguanrenplaceBeanList.get(position).setCheck(true);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void ChooseAll() {
        // An empty list leaves nothing to change, but the redraw still runs.
        for (int loop = 0; loop < jianguanrenplaceBeanList.size(); loop++) {
            jianguanrenplaceBeanList.get(loop).setCheck(true);
        }
        notifyDataSetChanged();
    }
    public void CancelAll() {
        for (int loop = 0; loop < jianguanrenplaceBeanList.size(); loop++) {
            jianguanrenplaceBeanList.get(loop).setCheck(false);
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        @Bind(R.id.jianduren_linear)
        LinearLayout jiandurenLinear;

        @Bind(R.id.name_jianguanren)
        TextView nameJianguanren;

        @Bind(R.id.phone_jianguanren)
        TextView phoneJianguanren;

          @Bind(R.id.checkbtn_info_jianguanren)
        CheckBox checkbtnInfoJianguanren;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
