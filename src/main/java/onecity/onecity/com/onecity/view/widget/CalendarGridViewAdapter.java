/*
 * Supplies the day cells of a month calendar grid. The constructor that takes a start Calendar
 * fills a fixed list of 42 consecutive dates (six weeks). getView builds a cell for each date
 * showing the day number and CalendarUtil's text, choosing the background from today, the selected
 * date and the optional marked dates. Marked dates are applied last, so their colour wins.
 */
package onecity.onecity.com.onecity.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 日历块适配器
 *
 */
public class CalendarGridViewAdapter extends BaseAdapter {
	
	/**
	 * Base for view IDs; cell n gets this plus n, so the IDs stay distinct across the 42 cells.
	 */
	private static final int DEFAULT_ID = 0xff0000;
	
	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calSelected = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();
	private Context mContext;
	private ArrayList<Date> titles;
	 private List<Date> markDates;
	
	public CalendarGridViewAdapter(Context context){
		this.mContext = context;
	}
	
	public CalendarGridViewAdapter(Context context, Calendar calendar,List<Date> dates){
		this.calStartDate = calendar;
		this.mContext = context;
		// getDates moves the passed Calendar in place, so after construction the caller's object
		// stands 42 days after the first cell.
		titles = getDates();
		this.markDates=dates;
	}
	
	private ArrayList<Date> getDates(){
		
		UpdateStartDateForMonth();
		ArrayList<Date> alArrayList = new ArrayList<Date>();
		for(int i = 1; i <= 42; i++){
			alArrayList.add(calStartDate.getTime());
			calStartDate.add(Calendar.DAY_OF_MONTH, 1);  
		}
		
		return alArrayList;
	}
	
	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call builds a new cell and its two text views.
		CircleLinearLayout linearLayout = new CircleLinearLayout(mContext);
		final int todayIndex = DEFAULT_ID + position;
		linearLayout.setId(todayIndex);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setCircleColor(Color.WHITE);
		
		Date date = (Date)getItem(position);
		linearLayout.setTag(date);
		
		Calendar calCalendar = Calendar.getInstance();
		calCalendar.setTime(date);
		
		TextView txtDate = new TextView(mContext);
		LinearLayout.LayoutParams name_txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		txtDate.setGravity(Gravity.CENTER_HORIZONTAL);
		txtDate.setText(String.valueOf(date.getDate()));
		txtDate.setId(todayIndex);
		linearLayout.addView(txtDate,name_txtParams);
		
		TextView lunar_txt = new TextView(mContext);
		LinearLayout.LayoutParams lunar_txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lunar_txt.setGravity(Gravity.CENTER_HORIZONTAL);
		lunar_txt.setTextSize(9);
		lunar_txt.setText(new CalendarUtil(calCalendar).toString());
		linearLayout.addView(lunar_txt,lunar_txtParams);
		
		if (equalsDate(calToday.getTime(), date)) {
			linearLayout.setBackgroundColor(Color.argb(255, 109, 214, 151));
			linearLayout.setCircleColor(Color.GREEN);
		}
		// The grey style applies when CalendarUtil.compare returns false for this date against
		// today; otherwise the selected date, then today, get their own tints.
		if(!CalendarUtil.compare(date, calToday.getTime())){
			linearLayout.setBackgroundColor(Color.argb(255, 238, 238, 238));
			txtDate.setTextColor(Color.argb(255, 192, 192, 192));
			lunar_txt.setTextColor(Color.argb(255, 192, 192, 192));
		}else {
			lunar_txt.setTextColor(Color.argb(255, 194, 165, 61));
			lunar_txt.setTextColor(Color.argb(255, 96, 59, 7));
			if(equalsDate(calSelected.getTime(),date)){
				linearLayout.setBackgroundColor(Color.argb(255, 220, 226, 255));
			}else if(equalsDate(calToday.getTime(),date)){
				linearLayout.setBackgroundColor(Color.argb(255, 250, 237, 218));
			}
		}

		    //标记日期  
		    if(markDates!=null){
		    	// Dates are compared through their yyyy-MM-dd text, so the time of day is ignored;
		    	// a null list skips marking.
		    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			  	for( Date item:markDates){
			  			if(sdf.format(date).equals(sdf.format(item))){
			  				linearLayout.setBackgroundColor(Color.argb(255,211, 58, 58));
			  				break;
			  			}

			  	}
		    }
		return linearLayout;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Matches the year, month and day fields only, so two times on the same calendar day count as
	 * equal.
	 */
	private Boolean equalsDate(Date date1, Date date2){
		if(date1.getYear() != date2.getYear())
			return false;
		if(date1.getMonth() != date2.getMonth())
			return false;
		if(date1.getDate() != date2.getDate())
			return false;
		return true;
	}
	
	private void UpdateStartDateForMonth(){
		calStartDate.set(Calendar.DATE, 1);
		 
		// 回退到本月1号所在周的星期一，再前移一天
		int iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - 2;
		if(iDay < 0){
			iDay = 6;
		}
		
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
		calStartDate.add(Calendar.DATE, -1);
		
	}
	
	/**
	 * Only cells built after this call use the new date, so the grid must be redrawn, for example
	 * with notifyDataSetChanged, to show it.
	 */
	public void setSelectedDate(Calendar calDate){
		this.calSelected = calDate;
	}
	
}
