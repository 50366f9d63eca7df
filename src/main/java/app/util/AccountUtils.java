/*
 * Static helpers that pick the current account key from app settings and turn millisecond times
 * into GMT+8 calendar values and Chinese-locale texts.
 */
package app.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The current account's key and the date texts shown for it (China time, GMT+8).
 */
public class AccountUtils {

    private static final TimeZone GMT8 = TimeZone.getTimeZone("GMT+8");

    /**
     * The key of the account in use: its uid, else its mobile.
     */
    public static String currentAccountKey() {
        String uid = AppSettings.getUserCurrentUid();
        // A null or empty uid falls back to the stored mobile.
        return TextUtils.isEmpty(uid) ? AppSettings.getMobile() : uid;
    }

    /**
     * Midnight (GMT+8) of the day that holds the given time, in milliseconds.
     */
    public static long startOfDayGmt8(Long time) {
        Calendar calendar = Calendar.getInstance(GMT8);
        // Unboxing throws NullPointerException for a null time. For example, 01:30 GMT+8 becomes
        // 00:00 GMT+8, which is 16:00 UTC of the day before.
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String todayDateString() {
        return format("yyyy年MM月dd日", System.currentTimeMillis());
    }

    /**
     * The day of month of a "yyyy-MM-dd" date; 0 when it cannot be read.
     */
    public static int dayOfMonthOf(String date) {
        try {
            // Takes the text after the last '-', so "...-09" gives 9 and text without a '-' is
            // parsed whole. Null or non-numeric text lands in the catch.
            return Integer.parseInt(date.substring(date.lastIndexOf('-') + 1).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String formatMonthDayTime(long time) {
        return format("MM-dd HH:mm", time);
    }

    public static String formatMonthDay(long time) {
        return format("MM-dd", time);
    }

    private static String format(String pattern, long time) {
        // A new formatter is made per call, since SimpleDateFormat keeps mutable state and must
        // not be shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(GMT8);
        return format.format(new Date(time));
    }
}
