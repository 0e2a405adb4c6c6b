package onecity.onecity.com.onecity.view.widget.cal;

/**
 * 日历中选中的日期，月份从1开始
 */
public class CustomDate {

    private int year;
    private int month;
    private int day;

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
