/*
 * Converts between epoch timestamps, Calendar values and date strings in several fixed patterns,
 * and computes day boundaries and relative-day labels. Parameters named seconds are epoch seconds
 * and are multiplied by 1000 before use. The other numeric inputs are epoch milliseconds, and
 * parseMinuteTimestamp returns seconds. The Gmt8 methods, startOfDayMinus30Days, dayAfter and
 * weekAgoStart pin the calendar to GMT+8, startOfDayInZone takes its zone as an argument, and
 * every other method uses the JVM default zone and locale. Each method builds its own
 * SimpleDateFormat or Calendar, so no formatter state is shared between calls.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    private DateUtils() {
    }

    /**
     * Strictly parses a yyyyMMdd string and labels it against now. A difference of 0 calendar days
     * gives the label for today and 1 gives the label for yesterday. Anything else, including
     * future days with negative differences, is rewritten as yyyy-MM-dd. Any exception, such as a
     * parse failure or a null input, returns the input unchanged.
     */
    public static String formatRelativeDay(String day) {
        String ret = "";
        String params = "yyyyMMdd";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(params);
            // With strict parsing, an out-of-range value such as month 13 fails and falls into the
            // catch instead of rolling into the next year.
            sdf.setLenient(false);
            Date dt = sdf.parse(day);
            // daysBetween compares calendar days in the default zone and ignores the time of day.
            // A string parsed as midnight and compared with late evening of the following day
            // therefore still gives 1.
            int days = daysBetween(dt.getTime(), (new Date()).getTime());
            switch (days) {
                case 0:
                    ret = "今天";
                    break;
                case 1:
                    ret = "昨天";
                    break;
                default:
                    params = "yyyy-MM-dd";
                    sdf = new SimpleDateFormat(params);
                    ret = sdf.format(dt);
                    break;
            }

        } catch (Exception ex) {
            ret = day;
        }
        return ret;
    }

    /**
     * Parses yyyy/MM/dd as midnight in the default zone and returns epoch millis. The formatter is
     * lenient, so an out-of-range month or day rolls over instead of failing. On a ParseException
     * the trace is printed and 0 is returned, which equals epoch 0.
     */
    public static long parseSlashDate(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        long diff = 0;
        try {
            diff = sdf.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * DateFormat.format accepts the boxed long as a Number and treats it as epoch millis.
     */
    public static String formatMonthDay(long dateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
        return simpleDateFormat.format(dateTime);
    }

    public static String formatMonthDayDash(long dateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        return simpleDateFormat.format(dateTime);
    }

    /**
     * Rewrites a yyyy-MM-dd string as month and day with the Chinese month and day markers. An
     * unparsable input becomes 0 in parseDashDate, so the month and day of epoch 0 in the default
     * zone are shown.
     */
    public static String formatChineseMonthDayString(String dateTime) {
        long date = parseDashDate(dateTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        return simpleDateFormat.format(date);
    }

    /**
     * Same contract as parseSlashDate but for yyyy-MM-dd: a lenient parse, and 0 after a printed
     * trace on failure. Shared by formatChineseMonthDayString and dayOfMonthOf.
     */
    private static long parseDashDate(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long diff = 0;
        try {
            diff = sdf.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    public static String formatMinuteMillis(long dateTimeMillis) {
        Date date = new Date(dateTimeMillis);
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        return sdf.format(date);
    }

    public static String formatMonthDayTime(long dateTimeMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return simpleDateFormat.format(dateTimeMillis);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default zone to epoch millis, or returns 0 after printing
     * the trace.
     */
    public static long parseDateTime(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff = 0;
        try {
            diff = sdf.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * This parser returns epoch seconds, because the millis are divided by 1000. A failed parse
     * still gives 0.
     */
    public static long parseMinuteTimestamp(String minuteDateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long diff = 0;
        try {
            diff = sdf.parse(minuteDateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff / 1000;
    }

    /**
     * Returns midnight of the previous day in GMT+8. Subtracting a fixed 86,400,000 ms is exact
     * because GMT+8 is a fixed offset with no daylight-saving shift.
     */
    public static Long startOfYesterdayGmt8(final Long epochMillis) {
        Long base = startOfDayInZone(epochMillis, "GMT+8:00");
        return base - 24 * 60 * 60 * 1000;
    }

    public static Long startOfDayGmt8(final Long epochMillis) {
        return startOfDayInZone(epochMillis, "GMT+8:00");
    }

    /**
     * Truncates to midnight in GMT+8, then steps back 30 calendar days. Calendar.add crosses month
     * and year boundaries, so the result is still a GMT+8 midnight.
     */
    public static Long startOfDayMinus30Days(final Long epochMillis) {
        Calendar c = Calendar.getInstance();
        TimeZone timezoo = TimeZone.getTimeZone("GMT+8:00");
        c.setTimeZone(timezoo);
        c.setTimeInMillis(epochMillis);

        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        c.add(Calendar.DATE, -30);

        return c.getTimeInMillis();
    }

    /**
     * Moves forward one calendar day in GMT+8 and keeps the time of day, since nothing is
     * truncated.
     */
    public static Long dayAfter(final Long epochMillis) {
        Calendar c = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
        c.setTimeZone(tz);
        c.setTimeInMillis(epochMillis);
        c.add(Calendar.DATE, 1);
        return c.getTimeInMillis();
    }

    /**
     * Zeroes hour, minute, second and millisecond in the given zone. HOUR_OF_DAY is used, so an
     * afternoon time lands on the same day's midnight. TimeZone.getTimeZone falls back to GMT for
     * an id it does not recognise, and a null epochMillis fails when unboxed.
     */
    public static Long startOfDayInZone(final Long epochMillis, final String timeZoneId) {
        Calendar c = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        c.setTimeZone(tz);
        c.setTimeInMillis(epochMillis);

        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c.getTimeInMillis();
    }

    /**
     * Formats an epoch-seconds string as month and day with Chinese markers. A non-numeric or null
     * string falls back to the current time, cut to whole seconds.
     */
    public static String formatChineseMonthDayFromSeconds(String seconds) {
        long ts = 0;
        try {
            ts = Long.parseLong(seconds);
        } catch (Exception e) {
            ts = new Date().getTime() / 1000;
        }
        Date date = new Date(ts * 1000);
        String pattern = "MM月dd日";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        return sdf.format(date);
    }

    public static String todaySlashDate() {
        Date date = new Date();
        String pattern = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        return sdf.format(date);
    }

    public static String todayDateString() {
        Date date = new Date();
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        return sdf.format(date);
    }

    /**
     * Both arguments are epoch seconds. One Calendar is reused to take two Date snapshots, which
     * are compared by year, month and day of month in the default zone. With a UTC default zone, 0
     * and 86399 share a day but 0 and 86400 do not.
     */
    public static boolean isSameDay(long t1, long t2) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t1 * 1000);
        Date d1 = c.getTime();
        c.setTimeInMillis(t2 * 1000);
        Date d2 = c.getTime();
        return (d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth() && d1.getDate() == d2
                .getDate());
    }

    /**
     * Counts calendar-day steps between two epoch-millis instants in the default zone, ignoring
     * the time of day. Within one year the result is the day-of-year difference. Across years the
     * loop adds the length of each year from y1 up to y2 - 1 by the Gregorian rule (divisible by 4
     * but not 100, or by 400), then adds d2 - d1. Example: day 360 of a 365-day year to day 5 of
     * the next gives 365 + 5 - 360 = 10.
     */
    public static int daysBetween(long t1, long t2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(t1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(t2);
        int d1 = c1.get(Calendar.DAY_OF_YEAR);
        int d2 = c2.get(Calendar.DAY_OF_YEAR);
        int y1 = c1.get(Calendar.YEAR);
        int y2 = c2.get(Calendar.YEAR);
        int days = 0;
        if (y1 != y2) {
            for (int i = y1; i < y2; i++) {
                if ((i % 4 == 0 && i % 100 != 0) || i % 400 == 0) {
                    days += 366;
                } else {
                    days += 365;
                }
            }
            days += d2 - d1;
        } else {
            days = d2 - d1;
        }
        return days;
    }

    /**
     * Takes epoch seconds, and the Calendar only turns them into a Date in the default zone before
     * formatting.
     */
    public static String formatDateTimeSeconds(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        Date d1 = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d1);
    }

    /**
     * Returns the input unchanged when it does not parse as a long. This includes null, since
     * Long.parseLong throws NumberFormatException for null.
     */
    public static String formatDateTimeOrOriginal(String seconds) {
        try {
            long ts = Long.parseLong(seconds);
            return formatDateTimeSeconds(ts);
        } catch (Exception e) {
        }
        return seconds;
    }

    public static String formatMinuteSeconds(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        Date d1 = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(d1);
    }

    /**
     * Same fallback as formatDateTimeOrOriginal, at minute precision.
     */
    public static String formatMinuteOrOriginal(String seconds) {
        try {
            long ts = Long.parseLong(seconds);
            return formatMinuteSeconds(ts);
        } catch (Exception e) {
        }
        return seconds;
    }

    /**
     * Takes epoch millis, unlike its seconds-based neighbours, and shows only month and day joined
     * by a dot.
     */
    public static String formatDotDate(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        Date d1 = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        return sdf.format(d1);
    }

    /**
     * Chooses a display form for epoch seconds against now in the default zone. 0 gives an empty
     * string, and a time not before now gives a full date without the time. Otherwise `today` is
     * cut to midnight and moved back step by step. A time after today's midnight shows HH:mm, and
     * after yesterday's midnight it shows the yesterday label plus HH:mm. After the first of
     * January it shows month, day and time, and anything older also gets the year.
     */
    public static String formatSmartTime(long seconds) {
        if (seconds == 0) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        Date d1 = c.getTime();
        Calendar today = Calendar.getInstance();
        if (today.after(c)) {
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            if (today.before(c)) {//今天
                return new SimpleDateFormat("HH:mm").format(d1);
            }
            today.add(Calendar.DATE, -1);
            if (today.before(c)) {//昨天
                return new StringBuilder().append("昨天 ").append(new SimpleDateFormat("HH:mm").format(d1)).toString();
            }
            // The calendar now holds yesterday's midnight, so setting day 1 and month 0 gives the
            // first of January of yesterday's year.
            today.set(Calendar.DATE, 1);
            today.set(Calendar.MONTH, 0);
            if (today.before(c)) {//今年
                return new SimpleDateFormat("M月d日 HH:mm").format(d1);
            }
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(d1);
        } else {
            return new SimpleDateFormat("yyyy年MM月dd日").format(d1);
        }
    }

    public static String currentDayOfMonth() {
        Date date = new Date();
        String pattern = "dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String currentHour() {
        Date date = new Date();
        String pattern = "HH";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Returns the day of month (1 to 31) of a yyyy-MM-dd string in the default zone. An unparsable
     * string becomes epoch 0 and yields that instant's day of month.
     */
    public static int dayOfMonthOf(String hyphenDate) {
        Calendar c = Calendar.getInstance();
        long t1 = parseDashDate(hyphenDate);
        c.setTime(new Date(t1));
        int day = c.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    /**
     * Returns Calendar's DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday, for the first of
     * the current month. The time of day stays at now, which does not change the weekday.
     */
    public static int firstDayOfWeekOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Setting the date to 1 and rolling it back by one wraps within the same month without
     * touching the month field, so it lands on the last day. For a 30-day month, day 1 rolls to
     * 30.
     */
    public static int daysInCurrentMonth() {
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.set(Calendar.DATE, 1);
        aCalendar.roll(Calendar.DATE, -1);
        int day = aCalendar.get(Calendar.DATE);
        return day;
    }

    public static Calendar calendarOf(long ts) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ts);
        return c;
    }

    /**
     * Also prints the seconds value to standard output on every call.
     */
    public static long currentUnixSeconds() {
        long time = Calendar.getInstance().getTimeInMillis();
        System.out.println(time / 1000);
        return time / 1000;
    }

    public static String formatCompactDate(long millis) {
        Date date = new Date(millis);
        String pattern = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        return sdf.format(date);
    }

    /**
     * Strictly parses yyyyMMdd and rewrites it as yyyy-MM-dd. On failure, for example an
     * eight-digit value with month 13, the trace is printed and the input is returned as is.
     */
    public static String formatCompactToDash(String hyphenCompact) {
        Date date = null;
        String pattern = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        try {
            date = sdf.parse(hyphenCompact);
        } catch (ParseException e) {
            e.printStackTrace();
            return hyphenCompact;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * A numeric string is taken as epoch seconds, and otherwise the current time in millis is
     * used. Both branches hand millis to formatCompactDate.
     */
    public static String formatCompactDateFromSeconds(String seconds) {
        long ts = 0;
        try {
            ts = Long.parseLong(seconds);
            return formatCompactDate(ts * 1000);
        } catch (Exception e) {
            ts = new Date().getTime();
        }
        return formatCompactDate(ts);
    }

    public static String nowDateTime() {
        Date date = new Date();
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        return sdf.format(date);
    }

    public static String formatCompactDateTime(long millis) {
        Date date = new Date(millis);
        String pattern = "yyyyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        return sdf.format(date);
    }

    public static String nowMinute() {
        Date date = new Date();
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        return sdf.format(date);
    }

    public static String formatSecondsMinute(long seconds) {
        Date date = new Date(seconds * 1000);
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        return sdf.format(date);
    }

    /**
     * A non-numeric or null input falls back to the current time in seconds before
     * formatSecondsMinute runs.
     */
    public static String formatMinuteString(final String seconds) {
        long ts = 0;
        try {
            ts = Long.parseLong(seconds);
        } catch (Exception e) {
            ts = new Date().getTime() / 1000;
        }
        return formatSecondsMinute(ts);
    }

    /**
     * Returns midnight in GMT+8 seven calendar days before the day that contains epochMillis.
     */
    public static Long weekAgoStart(final Long epochMillis) {
        Calendar c = Calendar.getInstance();
        TimeZone timezoo = TimeZone.getTimeZone("GMT+8:00");
        c.setTimeZone(timezoo);
        c.setTimeInMillis(epochMillis);

        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        c.add(Calendar.DATE, -7);

        return c.getTimeInMillis();
    }

    /**
     * Returns the last millisecond of the GMT+8 day, 23:59:59.999. Paired with startOfDayGmt8, it
     * bounds an inclusive one-day range.
     */
    public static Long endOfDayGmt8(final Long epochMillis) {
        Calendar c = Calendar.getInstance();
        TimeZone timezoo = TimeZone.getTimeZone("GMT+8:00");
        c.setTimeZone(timezoo);
        c.setTimeInMillis(epochMillis);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }

    /**
     * Calendar.MONTH is zero-based, hence the + 1. Neither part is zero-padded, so the third month
     * gives the year followed by "3月".
     */
    public static String currentYearMonth() {
        String date = "";
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        date = year + "年" + month + "月";
        return date;
    }

    /**
     * The threshold is 00:00:00 on the first day of the month two months before the current one,
     * in the default zone. The millisecond field is not cleared, so it keeps the current
     * millisecond. ts is epoch seconds and counts as older only when strictly before the
     * threshold. Example: on any day of the fifth month, the threshold is the first of the third
     * month.
     */
    public static boolean isOlderThanTwoMonths(long ts) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.add(Calendar.MONTH, -2);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long today = c.getTimeInMillis();
        return today > (ts * 1000);
    }

    /**
     * Formats epoch seconds with a pattern from the caller. An invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String formatSecondsWithPattern(long ts, String fmt) {
        Date date = new Date(ts * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat(fmt);
        sdf.setLenient(false);
        return sdf.format(date);
    }

    /**
     * Non-numeric input falls back to now. The pattern puts a slash after the day, then a space
     * and the time.
     */
    public static String formatSlashMonthDayTime(String seconds) {
        long ts = 0;
        try {
            ts = Long.parseLong(seconds);
        } catch (Exception e) {
            ts = new Date().getTime() / 1000;
        }
        Date date = new Date(ts * 1000);
        String pattern = "MM/dd/ HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        return sdf.format(date);
    }

    /**
     * Formats epoch seconds as a full date with Chinese year, month and day markers, zero-padded.
     */
    public static String formatChineseDate(long seconds) {
        Date date = new Date(seconds * 1000);
        String pattern = "yyyy年MM月dd日";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        return sdf.format(date);
    }

}
