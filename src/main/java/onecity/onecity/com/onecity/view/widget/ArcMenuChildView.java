/*
 * Builds one arc-menu item: a LinearLayout that inflates the arcmenu_child layout into itself,
 * shows an icon and a title through its setters, and carries a MAC address string that callers set
 * and read back.
 */
package onecity.onecity.com.onecity.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import onecity.onecity.com.onecity.R;

public class ArcMenuChildView extends LinearLayout {

    ImageView childIv;
    TextView childTv;
    String mac_address;//此按钮对应的mac地址

    public ArcMenuChildView(Context context) {
        this(context, null);
    }

    public ArcMenuChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's views here, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.arcmenu_child, this);

        childIv = (ImageView) findViewById(R.id.arcmenu_child_iv);
        childTv = (TextView) findViewById(R.id.arcmenu_child_tv);
    }

    /**
     * 设置图标
     */
    public void setChildIcon(int resId) {
        childIv.setImageResource(resId);
    }

    public void setChildTitle(String title) {
        childTv.setText(title);
    }

    public void setMacAddress(String mac){
        this.mac_address=mac;
    }

    public String getMacAddress(){
        return mac_address;
    }
}
