/*
 * Shows three groups of devices from one SearchWISEDeviceBean in a single list:
 * leakage/temperature rows, then level rows, then hydraulic pressure rows. The constructor stores
 * each group's size. getItemViewType uses those sizes to turn a position into a group. getView
 * inflates or reuses the layout for that group, and an init method binds the row, subtracting the
 * sizes of earlier groups to get the index within the group's own list.
 */
package onecity.onecity.com.onecity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.model.bean.SearchWISEDeviceBean;

public class WiseListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * The three holder fields only carry the holder from lookup to binding within one getView
     * call.
     */
    private ViewHolder holder;
    SearchWISEDeviceBean searchWISEDeviceBean;

    /**
     * Scratch text written by the hydrant and level bind methods just before it is shown.
     */
    String online;

    /**
     * The three sizes are read once in the constructor. Later changes to the bean's lists are not
     * seen, and a changed bean needs a new adapter.
     */
    int HydraulicPressureList = 0;
    int LevelList = 0;
    int LeakageTemperatureList;


    /**
     * Set by getItemViewType and returned from it.
     */
    int type = 0;
    private ResidualcurrentViewHolder residualcurrentViewHolder;
    private LevelViewHolder levelViewHolder;

    public WiseListAdapter(Context context, SearchWISEDeviceBean searchWISEDeviceBean) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        this.searchWISEDeviceBean = searchWISEDeviceBean;
        // The bean, its data and all three lists must be non-null, since each size is read here.
        HydraulicPressureList = searchWISEDeviceBean.getData().getHydraulicPressureList().size();
        LevelList = searchWISEDeviceBean.getData().getLevelList().size();
        LeakageTemperatureList=searchWISEDeviceBean.getData().getLeakageTemperatureList().size();
    }

    @Override
    public int getCount() {

        int count = 0;
        // The row count is the sum of the three sizes. For example, 2 leakage, 1 level and 3
        // pressure devices give 6 rows.
        int length = LevelList + HydraulicPressureList + LeakageTemperatureList;

        count = length;
        System.out.println("--------WiseListAdapter---------" + count);
        return count;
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
    public int getViewTypeCount() {
        // Three layouts mean ListView keeps a separate recycle pool per type. A recycled view
        // handed to getView always comes from the same type as the requested position.
        return 3;
    }

    // Rows are ordered: leakage/temperature, then level, then hydraulic pressure
    @Override
    public int getItemViewType(int position) {
        System.out.println("--------position------------" + position);

        // With sizes 2, 1 and 3, positions 0–1 give type 0, position 2 gives type 1 and positions
        // 3–5 give type 2. An empty group has an empty range, and every position below getCount
        // falls in exactly one range.
        if (LeakageTemperatureList != 0 && position < LeakageTemperatureList) {
            type = 0;
        } else {
            if (LevelList != 0 && position >= LeakageTemperatureList && position < LevelList + LeakageTemperatureList) {
                type = 1;
            } else {
                if (HydraulicPressureList != 0 && position >= LevelList + LeakageTemperatureList && position < (LevelList + LeakageTemperatureList + HydraulicPressureList))
                    type = 2;
            }
        }
        System.out.println("--------getItemViewType------" + type);
        return type;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        System.out.println("--------getView------" + type);
        // The type is recomputed for this position. The field logged on the line above may still
        // hold the previous call's value.
        int itemViewType = getItemViewType(i);
        if (view == null) {
            if (itemViewType == 0) {
                view = View.inflate(mContext, R.layout.item_shengyudianliu_wise_list, null);
                // Each layout gets its own holder class, stored in the tag so a reused row skips
                // findViewById.
                residualcurrentViewHolder = new ResidualcurrentViewHolder(view);
                view.setTag(residualcurrentViewHolder);
            } else if (itemViewType == 1) {
                view = View.inflate(mContext, R.layout.item_yeweiyi_wise_list, null);
                levelViewHolder = new LevelViewHolder(view);
                System.out.println("------------------lalalalalalalalal");
                view.setTag(levelViewHolder);
            } else if (itemViewType == 2) {
                view = View.inflate(mContext, R.layout.item_xiaofangshuan_wise_list, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }

        } else {
            if (itemViewType == 0) {
                // The recycled view came from this type's pool, so its tag holds the matching
                // holder class.
                residualcurrentViewHolder = (ResidualcurrentViewHolder) view.getTag();
            } else if (itemViewType == 1) {
                levelViewHolder = (LevelViewHolder) view.getTag();
            } else if (itemViewType == 2) {
                holder = (ViewHolder) view.getTag();
            }
        }
        if (itemViewType == 0) {
            initResidualcurrentView(residualcurrentViewHolder, i);
        } else if (itemViewType == 1) {
            initViewLevelMile(levelViewHolder, i);
        } else if (itemViewType == 2) {
            initViewFirHydrant(holder, i);
        }


        return view;
    }


    private void initViewFirHydrant(ViewHolder holder, int i) {
        // The hydrant index is i minus the two earlier group sizes. With sizes 2 and 1, position 3
        // reads hydraulic pressure entry 0.
        if(i >= LeakageTemperatureList +LevelList){
            if(searchWISEDeviceBean.getData().getHydraulicPressureList()
                    .get(i-LeakageTemperatureList-LevelList).getJob_state() == 0){
                online = "在线";
            }else{
                online = "离线";
            }
            holder.mWiseAddressDeviceFirehydrantOnline.setText(online);
            // An empty safety address shows a prompt in canlendar_text_color, and otherwise the
            // address is shown in textchoosefalse. Both branches set the colour, so a recycled row
            // never keeps the other colour.
            if("".equals(searchWISEDeviceBean.getData().getHydraulicPressureList()
                    .get(i-LeakageTemperatureList-LevelList).getSafetyaddress())){
                holder.mWiseAddressDeviceFirehydrantAddressState.setText("暂无位置，马上设置");
                holder.mWiseAddressDeviceFirehydrantAddressState.setTextColor(mContext.getResources().getColor(R.color.canlendar_text_color));
            }else{
                holder.mWiseAddressDeviceFirehydrantAddressState.setText(searchWISEDeviceBean.getData().getHydraulicPressureList()
                        .get(i-LeakageTemperatureList-LevelList).getSafetyaddress());
                holder.mWiseAddressDeviceFirehydrantAddressState.setTextColor(mContext.getResources().getColor(R.color.textchoosefalse));
            }
            holder.mWiseAddressDeviceFirehydrantPa.setText(searchWISEDeviceBean.getData().getHydraulicPressureList()
                    .get(i-LeakageTemperatureList-LevelList).getCurrPressure());
        }

    }

    private void initViewLevelMile(LevelViewHolder levelViewHolder, int i) {

        // The level index is i minus the leakage group size. With 2 leakage rows, position 2 reads
        // level entry 0.
        if(i >= LeakageTemperatureList && i< LeakageTemperatureList+ LevelList){
            if(searchWISEDeviceBean.getData().getLevelList()
                    .get(i-LeakageTemperatureList).getJob_state() == 0){
                online = "在线";
            }else{
                online = "离线";
            }
            levelViewHolder.mWiseLeveldeviceOnline.setText(online);
            if("".equals(searchWISEDeviceBean.getData()
                    .getLevelList().get(i-LeakageTemperatureList).getSafetyaddress())){
                levelViewHolder.mWiseLevlemileDeviceAddressState.setText("暂无位置，马上设置");
                levelViewHolder.mWiseLevlemileDeviceAddressState.setTextColor(mContext.getResources().getColor(R.color.canlendar_text_color));
            }else{
                levelViewHolder.mWiseLevlemileDeviceAddressState.setText(searchWISEDeviceBean.getData()
                        .getLevelList().get(i-LeakageTemperatureList).getSafetyaddress());
                levelViewHolder.mWiseLevlemileDeviceAddressState.setTextColor(mContext.getResources().getColor(R.color.textchoosefalse));
            }
            levelViewHolder.mWiseLevelmileDevice.setText(searchWISEDeviceBean.getData()
                    .getLevelList().get(i-LeakageTemperatureList).getCurrLevel());
        }

    }

    private void initResidualcurrentView(ResidualcurrentViewHolder itemViewType0, int i) {
        // Leakage rows come first, so the position is the index into the leakage/temperature list
        // directly.
        if(i<LeakageTemperatureList){
            System.out.println("------------220------"+i);
            if("".equals(searchWISEDeviceBean.getData().getLeakageTemperatureList()
                    .get(i).getSafetyaddress())){
                itemViewType0.mWiseResidualcurrentDeviceAddressState.setText("暂无位置，马上设置");
                itemViewType0.mWiseResidualcurrentDeviceAddressState.setTextColor(mContext.getResources().getColor(R.color.canlendar_text_color));
            }else{
                itemViewType0.mWiseResidualcurrentDeviceAddressState.setText(searchWISEDeviceBean.getData().getLeakageTemperatureList()
                        .get(i).getSafetyaddress());
                itemViewType0.mWiseResidualcurrentDeviceAddressState.setTextColor(mContext.getResources().getColor(R.color.textchoosefalse));
            }
            // The row's value text is the entry's slave address. No online state is shown for this
            // group.
            itemViewType0.mWiseResidualcurrentDeviceA.setText(searchWISEDeviceBean.getData().getLeakageTemperatureList()
                    .get(i).getSlaveaddress());
        }
    }


    /**
     * Views of a hydraulic pressure row: online state, pressure, address state and one more label
     * found in the layout.
     */
    class ViewHolder {

        private TextView mWiseAddressDeviceFirehydrantOnline;
        private TextView mWiseAddressDeviceFirehydrantPa;
        private TextView mLianjieshebei;
        private TextView mWiseAddressDeviceFirehydrantAddressState;

        ViewHolder(View view) {
            mWiseAddressDeviceFirehydrantOnline = (TextView) view.findViewById(R.id.wise_address_device_firehydrant_online);
            mWiseAddressDeviceFirehydrantPa = (TextView) view.findViewById(R.id.wise_address_device_firehydrant_pa);
            mLianjieshebei = (TextView) view.findViewById(R.id.lianjieshebei);
            mWiseAddressDeviceFirehydrantAddressState = (TextView) view.findViewById(R.id.wise_address_device_firehydrant_address_state);
        }


    }

    /**
     * Views of a leakage/temperature row, looked up once when the row is inflated.
     */
    static class ResidualcurrentViewHolder {
        private TextView mDeviceWise;
        private TextView mWiseResidualcurrentDeviceA;
        private TextView mLianjieshebei;
        private TextView mWiseResidualcurrentDeviceAddressState;

        ResidualcurrentViewHolder(View view) {
            mDeviceWise = (TextView) view.findViewById(R.id.device_wise);
            mWiseResidualcurrentDeviceA = (TextView) view.findViewById(R.id.wise_residualcurrent_device_a);
            mLianjieshebei = (TextView) view.findViewById(R.id.lianjieshebei);
            mWiseResidualcurrentDeviceAddressState = (TextView) view.findViewById(R.id.wise_residualcurrent_device_address_state);
        }


    }

    /**
     * Views of a level row: online state, current level and address state, looked up once when the
     * row is inflated.
     */
    class LevelViewHolder {
        private TextView mWiseLeveldeviceOnline;
        private TextView mWiseLevelmileDevice;
        private TextView mLianjieshebei;
        private TextView mWiseLevlemileDeviceAddressState;

        LevelViewHolder(View view) {
            mWiseLeveldeviceOnline = (TextView) view.findViewById(R.id.wise_leveldevice_online);
            mWiseLevelmileDevice = (TextView) view.findViewById(R.id.wise_levelmile_device);
            mLianjieshebei = (TextView) view.findViewById(R.id.lianjieshebei);
            mWiseLevlemileDeviceAddressState = (TextView) view.findViewById(R.id.wise_levlemile_device_address_state);
        }


    }


}
