package onecity.onecity.com.onecity.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.view.activity.OneCityCardBindSelect;

/**
 * 未绑定设备时的提示弹窗，点击去绑定进入绑定选择页，点击外部关闭
 */
public class UnBindPopWindow extends PopupWindow implements View.OnClickListener {

    Activity mActivity;

    public UnBindPopWindow(Activity activity) {
        super(View.inflate(activity, R.layout.unbind_pop_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.unbind_pop_btn_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        mActivity.startActivity(new Intent(mActivity, OneCityCardBindSelect.class));
    }
}
