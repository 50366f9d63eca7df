/*
 * Formats the time stamps and file-name dates used for log files and archives. Each call builds
 * its own formatter from the current time, or for getDateBefore from the current time shifted by
 * whole days. The "x_" prefix and yyyy-MM-dd dates make plain string comparison follow date order.
 */
package app.logs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Names and time stamps of the log files. Day files are named "x_yyyy-MM-dd.log", so file names
 * sort in date order.
 */
public class LogNaming {

    private LogNaming() {
    }

    private static String format(String pattern, Date date) {
        // A new SimpleDateFormat on every call, because instances are not safe to share across
        // threads. Locale.US keeps the digits ASCII on every device locale.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Time stamp in front of each log line, e.g. "2024-01-01 12:00:00.000".
     */
    public static String getPrefix() {
        return format("yyyy-MM-dd HH:mm:ss.SSS", new Date());
    }

    /**
     * Today's date for the day file name, e.g. "2024-01-01".
     */
    public static String getLogDateString() {
        return format("yyyy-MM-dd", new Date());
    }

    /**
     * Date and time for an archive name, e.g. "2024-01-01 12:00:00".
     */
    public static String getZipDateString() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /**
     * The day file name prefix of today plus dayOffset days, e.g. getDateBefore(-7) gives
     * "x_2023-12-25" on 2024-01-01. Day files that sort before it are older.
     */
    public static String getDateBefore(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so an offset of -7 on 2024-01-03 lands
        // on 2023-12-27; a positive offset gives a future date.
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        return "x_" + format("yyyy-MM-dd", calendar.getTime());
    }
}
