/*
 * Shows the user's bound devices in a ListView, one row per BucklesBean, with a nickname, a kind
 * label, a battery level and two action areas. Rows are recycled through a ViewHolder kept in the
 * view's tag. Each bind sets the background, the texts and the click listeners again. The
 * listeners capture that row's bean and start either the nickname-change screen or the unbind
 * screen with the device's MAC.
 */
package onecity.onecity.com.onecity.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.model.bean.AllDeviceBean;
import onecity.onecity.com.onecity.view.activity.ChangeOneCityCardNickNameActivity;
import onecity.onecity.com.onecity.view.activity.DisconnectBiBeiActivity;
import onecity.onecity.com.onecity.view.widget.ElectricityView;

/**
 * 我的设备的适配器
 */
public class DeviceAdapter extends BaseAdapter {

    /**
     * May be null. getCount then reports 0, so getView, which reads the list without a null check,
     * is never reached for it.
     */
    List<AllDeviceBean.DataBean.BucklesBean> mList;
    /**
     * Indexed directly by the bean's type: 0 shows "物" and 1 shows "人". Any other type value is
     * out of range for this array.
     */
    private String [] type=new String[]{"物","人"};
    Context mContext;

    public DeviceAdapter(List<AllDeviceBean.DataBean.BucklesBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give a count of 0.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mList != null ){
            // Returns the bean for a valid position. Only a null list gives null.
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A recycled row already carries its ViewHolder in its tag. A new row is inflated and its
        // views are looked up once, then stored in the tag.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.device_listview, null);

            viewHolder.tvNickName = (TextView) convertView.findViewById(R.id.device_listview_tv_nickname);
            viewHolder.tvDropLocation = (TextView) convertView.findViewById(R.id.device_listview_tv_droplocation);
            viewHolder.BiBeiElec = (ElectricityView) convertView.findViewById(R.id.device_listview_iv_electricity);
            viewHolder.rlChangeBiBeiNickName=(RelativeLayout) convertView.findViewById(R.id.device_listvie_rl_bibei_change_bickname);
            viewHolder.rlDisConnBiBei=(RelativeLayout) convertView.findViewById(R.id.device_listvie_rl_bibei_disconnect);
            convertView.setTag(viewHolder);
        }
        // Rows alternate backgrounds by position: 0 and 2 get background1, 1 and 3 get
        // background2. The background is set on every bind because a recycled view may come from a
        // row of the other parity.
        if(position%2 ==0){
            convertView.findViewById(R.id.device_listview_ll).setBackgroundResource(R.mipmap.device_background1);
        } else{
            convertView.findViewById(R.id.device_listview_ll).setBackgroundResource(R.mipmap.device_background2);
        }
        Log.i("map","position:"+position);
        final AllDeviceBean.DataBean.BucklesBean bucklesBean = mList.get(position);
        viewHolder.tvNickName.setText(bucklesBean.getNickName());

        // With type 1 the label reads "人". This relies on the range rule of the type array.
        viewHolder.tvDropLocation.setText(type[bucklesBean.getType()]);
        viewHolder.BiBeiElec.setElec(bucklesBean.getLevel());

        // A new listener replaces the old one on each bind. A recycled row's click therefore acts
        // on the bean now shown, not the one it showed before.
        viewHolder.rlChangeBiBeiNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //修改昵称
                Intent intent=new Intent(mContext,ChangeOneCityCardNickNameActivity.class);
                intent.putExtra("nickname",bucklesBean.getNickName());
                intent.putExtra("mac",bucklesBean.getMac());
                Log.i("change:", "type11:" + bucklesBean.getType());
                // The type is put as an int extra, so the receiving screen has to read it as an
                // int.
                intent.putExtra("type",bucklesBean.getType());
                mContext.startActivity(intent);
            }
        });

        viewHolder.rlDisConnBiBei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //解除绑定
                Intent intent=new Intent(mContext,DisconnectBiBeiActivity.class);
                // The unbind screen receives the MAC under the key "mac_address", while the
                // nickname screen receives it under "mac".
                intent.putExtra("mac_address",bucklesBean.getMac());
                mContext.startActivity(intent);
            }
        });
        return convertView;


    }




    /**
     * Holds the row's looked-up views so rebinding does not search the layout again.
     */
    private class ViewHolder {
        TextView tvNickName;
        TextView tvDropLocation;
        ElectricityView BiBeiElec;
        RelativeLayout rlChangeBiBeiNickName;
        RelativeLayout rlDisConnBiBei;
    }
}
