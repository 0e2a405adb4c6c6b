/*
 * Binds a list of HistoryDangerBean records to history_list_item rows: MAC, start and end time,
 * address and a device-type label. Rows are recycled through a MyViewHolder kept in the view tag.
 * initDateView then fills the holder for the given position and maps the integer type to a Chinese
 * label.
 */
package onecity.onecity.com.onecity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.model.bean.HistoryDangerBean;

public class HistoryAdapter extends BaseAdapter{

    private HistoryDangerBean mhistoryModelMeassege;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    List<HistoryDangerBean> list;

    /**
     * The list must not be null, because getCount and getItem call it without a check. An empty
     * list gives zero rows.
     */
    public HistoryAdapter(Context context,List<HistoryDangerBean> list){
       this.mContext=context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.list=list;
    }
    public int getCount(){
        return list.size();
    }
    public Object getItem(int i){
        // Returns the bean itself. A position outside the list throws from List.get.
        return list.get(i);
    }
    public long getItemId(int i){
        return i;
    }
    public View getView(int postion, View convertView, ViewGroup viewGroup){
        MyViewHolder holder;
        // Only a new row is inflated and gets a holder. The tag is read on both paths, so a
        // recycled row reuses the views it already found.
        if (convertView==null){
            // Inflating against the parent with attach set to false keeps the parent's layout
            // parameters for the row without adding it to the parent twice.
            convertView=mLayoutInflater.inflate(R.layout.history_list_item,viewGroup,false);
            holder=new MyViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder= (MyViewHolder) convertView.getTag();
        initDateView(holder,postion);
        return convertView;
    }
    private void initDateView(MyViewHolder holder, int position){
        // Texts are copied unchanged from the bean. The start column uses createTime and the end
        // column uses endTime.
        holder.mHistorymac.setText(list.get(position).getMac());
        holder. mHistorystartsettime.setText(list.get(position).getCreateTime());
        holder.mHistoryendsettime.setText(list.get(position).getEndTime());
        holder.mHistoryAddress.setText(list.get(position).getAddress());
        // Numeric codes: 2 smoke, 3 infrared, 5 gas, 6 carbon monoxide, 7 one-key, 12 electrical
        // fire, 13 antiques, 21 leak/temperature combined, 22 hydrant, 23 level gauge. Any other
        // code leaves the label empty, as the layout has it.
        int shebeitype=list.get(position).getType();
        // The label is cleared first because a recycled row would otherwise keep the label of its
        // earlier record when the new code matches no branch.
        holder.mHistorydangershebeitype.setText("");

        // The checks are separate ifs on one int, so at most one can match and their order does
        // not change the result. Type 7 gives "一键报警", for example.
        if (2==shebeitype){
            holder.mHistorydangershebeitype.setText("烟感");
            DebugerUtils.debug("执行了烟感报警");
        }
        if (3==shebeitype){
            holder.mHistorydangershebeitype.setText("红外");
        }
        if (5==shebeitype){
            holder.mHistorydangershebeitype.setText("燃气");
        }
        if (6==shebeitype){
            holder.mHistorydangershebeitype.setText("一氧化碳");
        }
        if (7==shebeitype){
            holder.mHistorydangershebeitype.setText("一键报警");
            DebugerUtils.debug("执行了一键报警");
        }
        if (13==shebeitype){
            holder.mHistorydangershebeitype.setText("古玩字画报警");
        }

        if (12==shebeitype){
            holder.mHistorydangershebeitype.setText("电气火灾报警");
        }
        if (21==shebeitype){
            holder.mHistorydangershebeitype.setText("漏电温度报警");
        }
        if (22==shebeitype){
            holder.mHistorydangershebeitype.setText("消防栓报警");
        }
        if (23==shebeitype){
            holder.mHistorydangershebeitype.setText("液位仪报警");
        }

    }
    /**
     * Holds the five TextViews of a history row, looked up once when the row is created.
     */
    class MyViewHolder{
        private TextView mHistorymac,mHistorystartsettime,mHistorydangershebeitype,mHistoryendsettime,mHistoryAddress;
        public MyViewHolder(View view){
            mHistorymac = (TextView) view.findViewById(R.id.historymac);
            mHistorystartsettime=(TextView)view.findViewById(R.id.historystartsettime);
            mHistorydangershebeitype=(TextView) view.findViewById(R.id.historydangershebeitype);
            mHistoryendsettime=(TextView) view.findViewById(R.id.historyendsettime);
            mHistoryAddress=(TextView)view.findViewById(R.id.history_address);
        }
    }

}
