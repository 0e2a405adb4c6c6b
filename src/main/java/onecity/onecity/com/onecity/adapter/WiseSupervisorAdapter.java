/*
 * Feeds a list view with one row per JianGuanRenBean, showing its name and phone. getView inflates
 * the jianguanren_item layout only when no recycled view is passed in, stores a new ViewHolder in
 * the view's tag, and then initDateView fills that holder's text views from the list entry at the
 * position. The constructor keeps the list by reference, so counts and rows follow whatever that
 * list holds when the adapter is queried.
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

public class WiseSupervisorAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private Context mContext;

	/**
	 * Holds only the holder most recently created in getView; each row reads its own holder back
	 * from its view tag.
	 */
	public ViewHolder holder = null;

	public WiseSupervisorAdapter(Context context, List read) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		this.list=read;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public List<JianGuanRenBean> list;
	private AddSupervisorBean maddSupervisorBean;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null){
			convertView=mLayoutInflater.inflate(R.layout.jianguanren_item,parent,false);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// Reading the holder from the tag rather than the field gives a recycled row the holder
		// that was made for it.
		initDateView((ViewHolder) convertView.getTag(),position);
		return convertView;
	}

	private void initDateView(ViewHolder holder, int position) {
		System.out.println("===========11111111111111===="+position);
		holder.infoNameJianguanren.setText(list.get(position).getName());
		holder.infoPhoneJianguanren.setText(list.get(position).getPhone().toString());	}


	class ViewHolder {
		@Bind(R.id.info_name_jianguanren)
		TextView infoNameJianguanren;
		@Bind(R.id.name_jianguanren)
		LinearLayout nameJianguanren;
		@Bind(R.id.info_phone_jianguanren)
		TextView infoPhoneJianguanren;
		@Bind(R.id.phone_jianguanren)
		LinearLayout phoneJianguanren;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
