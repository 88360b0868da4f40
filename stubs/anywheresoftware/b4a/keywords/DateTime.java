// Stand-in for the B4A runtime: DateTime, dates as ticks (milliseconds), text in the MM/dd/yyyy format.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import anywheresoftware.b4a.BA;

public class DateTime {
    private static SimpleDateFormat dateFormat() {
        // The pattern is fixed here, whereas in B4A DateTime.DateFormat can change the pattern
        // used by Date and DateParse.
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy", BA.cul);
        f.setLenient(false);
        return f;
    }

    private static Calendar calendar(long ticks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c;
    }

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static String Date(long ticks) {
        return dateFormat().format(new java.util.Date(ticks));
    }

    public static long DateParse(String date) throws ParseException {
        return dateFormat().parse(date).getTime();
    }

    public static long Add(long ticks, int years, int months, int days) {
        Calendar c = calendar(ticks);
        c.add(Calendar.YEAR, years);
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    public static int GetYear(long ticks) { return calendar(ticks).get(Calendar.YEAR); }
    public static int GetMonth(long ticks) { return calendar(ticks).get(Calendar.MONTH) + 1; }
    public static int GetDayOfMonth(long ticks) { return calendar(ticks).get(Calendar.DAY_OF_MONTH); }
    public static int GetDayOfYear(long ticks) { return calendar(ticks).get(Calendar.DAY_OF_YEAR); }
}
