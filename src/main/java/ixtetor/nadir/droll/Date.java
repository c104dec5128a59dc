/*
 * Wraps SimpleDateFormat to give today's date as dd/MM/yyyy and weekday names in US English. Index
 * Long (0) picks the full name, such as Sunday, and Short (1) picks the short one, such as Sun.
 * Only Sundays count as holidays.
 */
package ixtetor.nadir.droll;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Date {

    public int Long = 0;
    public int Short = 1;
    private SimpleDateFormat[] mydate = new SimpleDateFormat[2];
    /**
     * The calendar is captured at construction, so getDay(int) reports the weekday of that moment.
     */
    private Calendar calender = Calendar.getInstance();

    public Date() {
        mydate[0] = new SimpleDateFormat("EEEE", Locale.US);
        mydate[1] = new SimpleDateFormat("E", Locale.US);
    }

    /**
     * @return date in the format of "dd/MM/yyyy"
     */
    public static String getDate() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new java.util.Date());
    }

    public String getDay(int format) {
        return mydate[format].format(calender.getTime());
    }

    public String getDay(int format, Date date) {
        return mydate[format].format(date.calender.getTime());
    }

    /**
     * Parses date with dateformat in the default locale and formats the result with the chosen
     * weekday pattern; if parsing fails, "error" is returned.
     */
    public String getDay(int format, String date, String dateformat) {
        final SimpleDateFormat format_date = new SimpleDateFormat(dateformat);
        String day = "error";
        try {
            day = mydate[format].format(format_date.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return day;
    }

    public boolean isHoliday(final String day) {
        return day.equals("Sunday");
    }

    public boolean isHoliday(String date, String dateformat) {
        return this.getDay(Long, date, dateformat).equals("Sunday");
    }

}
