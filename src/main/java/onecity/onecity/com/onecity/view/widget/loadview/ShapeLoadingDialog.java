package onecity.onecity.com.onecity.view.widget.loadview;

import android.content.Context;

import onecity.onecity.com.onecity.view.widget.LoadDialog;

/**
 * 加载中对话框
 */
public class ShapeLoadingDialog extends LoadDialog {

    public ShapeLoadingDialog(Context context) {
        super(context, "加载中...");
    }
}
