/*
 * Formats dates as text in the device's default locale; getDateString shifts today by a day offset
 * and passes the result to date2String.
 */
package com.renrobex.station.ui.verify.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 今天加 dayOffset 天的日期，格式 yyyy-MM-dd。例如 getDateString(0) 为今天，-1 为昨天
     */
    public static String getDateString(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        // add carries across month and year ends, so -1 on a year's first day gives the previous
        // year's last day.
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        return date2String(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * 按 pattern 格式化，例如 pattern "yyyyMMdd_HHmmss_SSS" 得到 "20240101_120000_000"
     */
    public static String date2String(Date date, String pattern) {
        // A new SimpleDateFormat per call shares no formatter state between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
