/*
 * Supplies equipment rows for YanGanHongWaiSubmitBean items through YiChengBaseAdapter, which
 * inflates euipment_yangan_item and handles item storage. Each row is bound in onInitView with
 * fixed device and MAC text. No item data is read for a row.
 */
package onecity.onecity.com.onecity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.base.YiChengBaseAdapter;
import onecity.onecity.com.onecity.model.bean.YanGanHongWaiSubmitBean;

public class EuipmentAdapter extends YiChengBaseAdapter<YanGanHongWaiSubmitBean> {

    YanGanHongWaiSubmitBean yanGanHongWaiSubmitBean;
    public EuipmentAdapter(Context context) {
        super(context);
    }

    public EuipmentAdapter(Context context,YanGanHongWaiSubmitBean yanGanHongWaiSubmitBean) {
        super(context);
        this.yanGanHongWaiSubmitBean=yanGanHongWaiSubmitBean;
    }

    /**
     * The raw List is passed on to the base adapter unchecked, so the element type is not enforced
     * at compile time.
     */
    public EuipmentAdapter(Context context, List yanGanHongWaiSubmitBeen) {
        super(context, yanGanHongWaiSubmitBeen);

    }

    @Override
    public void onInitView(View convertView, int postion) {
        // Every row gets the same two strings, whatever its position or item.
        TextView tvEuipment = (TextView) get(convertView, R.id.tv_euipment);
        TextView tvEuipmentMac = (TextView) get(convertView, R.id.tv_euipment_mac);

        tvEuipment.setText("设备：红外");
        tvEuipmentMac.setText("mac:1111111");
    }

    @Override
    public int getContentView() {
        return R.layout.euipment_yangan_item;
    }
}
