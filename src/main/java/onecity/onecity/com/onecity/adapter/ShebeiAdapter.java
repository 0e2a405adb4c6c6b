/*
 * Lists the entries of a GetYgInfoBean's value list, one shebei_item row per entry, showing each
 * entry's nick name and property address. Rows are recycled through a VHolder kept in the view
 * tag, and initVH rewrites both texts on every bind so no recycled row keeps old text.
 */
package onecity.onecity.com.onecity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.model.bean.GetYgInfoBean;

public class ShebeiAdapter extends BaseAdapter {
    GetYgInfoBean getYgInfoBean;
    LayoutInflater layoutInflater;

    /**
     * Sets neither the bean nor the inflater. Only the two-argument constructor prepares the
     * adapter for getCount and getView.
     */
    public ShebeiAdapter(Context context) {
    }


    public ShebeiAdapter(Context context, GetYgInfoBean getYgInfoBean) {
        this.getYgInfoBean = getYgInfoBean;
        layoutInflater = LayoutInflater.from(context);
        // The bean and its value list must be non-null here, because the size is read immediately
        // for the debug log.
        DebugerUtils.debug("size------>>>>>>>>>>>>" + getYgInfoBean.getValue().size());
    }

    @Override
    public int getCount() {
        // One row per entry in the value list, read on each call; an empty list gives an empty
        // view.
        return getYgInfoBean.getValue().size();
    }

    @Override
    public Object getItem(int i) {
        return getYgInfoBean.getValue().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.shebei_item, viewGroup, false);
            view.setTag(new VHolder(view));
        }
        initVH((VHolder) view.getTag(), i);
        return view;
    }

    private void initVH(VHolder vH, int i) {
        // The index is always below getCount, so get(i) stays within the list.
        vH.shebeinicke.setText(getYgInfoBean.getValue().get(i).getNickName());
        vH.shebeiAddress.setText(getYgInfoBean.getValue().get(i).getPropertyAddress());
    }

    public class VHolder {

        private TextView shebeinicke;
        private TextView shebeiAddress;

        public VHolder(View inflate) {
            shebeinicke = (TextView) inflate.findViewById(R.id.shebeinicke);
            shebeiAddress = (TextView) inflate.findViewById(R.id.shebei_address);
        }
    }
}
