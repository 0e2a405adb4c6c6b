/*
 * Sets up, in code, a seven-column grid for a month calendar that fills its parent's width, with
 * one-pixel gaps and a pale blue background.
 */
package onecity.onecity.com.onecity.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * 
 * 月历控件 日期块主体类
 *
 */
public class CalendarGridView extends GridView{
	
	private Context mContext;
	 
	public CalendarGridView(Context context) {
		super(context);
		this.mContext = context;
		initGirdView();
	}
	
	/*
	 * 日历块初始化
	 */
	private void initGirdView() {
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(param);
		this.setNumColumns(7);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setVerticalSpacing(1);
		this.setHorizontalSpacing(1);
		this.setBackgroundColor(Color.argb(255, 227, 238, 244));
		// Each column gets an equal integer share of the screen width, and half of the leftover
		// pixels becomes left padding; for example 1080 px gives 154 per column, 2 px left over
		// and 1 px of padding.
		int countItemWidth = mContext.getResources().getDisplayMetrics().widthPixels / 7;
		int emptySpace = mContext.getResources().getDisplayMetrics().widthPixels - (countItemWidth * 7);
		this.setPadding(emptySpace / 2, 0, 0, 0);
	}
	
}
