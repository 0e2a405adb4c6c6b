// Stand-in for feezu's TimeSelector (no registry serves the library): a date and time picker dialog built from
// the platform DatePicker and TimePicker, limited to [startDate, endDate] ("yyyy-MM-dd HH:mm"), that hands the
// chosen time to the ResultHandler in the same format.
package org.feezu.liuli.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSelector {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Date start;
    private final Date end;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.start = parse(startDate);
        this.end = parse(endDate);
        if (start.after(end)) {
            throw new IllegalArgumentException("start " + startDate + " is after end " + endDate);
        }
    }

    public void show() {
        Calendar initial = Calendar.getInstance();
        initial.setTime(clamp(initial.getTime()));

        final DatePicker datePicker = new DatePicker(context);
        datePicker.setMinDate(start.getTime());
        datePicker.setMaxDate(end.getTime());
        datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                initial.get(Calendar.DAY_OF_MONTH));

        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);

        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        datePicker.clearFocus();
                        timePicker.clearFocus();
                        Calendar chosen = Calendar.getInstance();
                        chosen.clear();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        handler.handle(format().format(clamp(chosen.getTime())));
                    }
                })
                .show();
    }

    /**
     * The pickers bound the day; the time of day is bounded here, on the first and last day of the range.
     */
    private Date clamp(Date date) {
        if (date.before(start)) {
            return start;
        }
        if (date.after(end)) {
            return end;
        }
        return date;
    }

    private static Date parse(String date) {
        try {
            return format().parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not " + FORMAT + ": " + date, e);
        }
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        format.setLenient(false);
        return format;
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
