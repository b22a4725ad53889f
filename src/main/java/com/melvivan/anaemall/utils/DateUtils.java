/*
 * Formats dates and times as strings. The current time is formatted here, and the date,
 * relative-time and duration formats are passed on to DateUtils2.
 */
package com.melvivan.anaemall.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，格式化部分交给 DateUtils2
 */
public class DateUtils {

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String now() {
        // A new formatter is made on each call. SimpleDateFormat is not thread-safe, so this
        // avoids sharing one across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        // Only the date's millisecond value is passed on, so a null date throws a
        // NullPointerException here.
        return DateUtils2.formatMillisAsDate(date.getTime());
    }

    /**
     * 相对时间，如 "5分钟前"、"昨天"
     */
    public static String formatRelativeTime(long millis) {
        // The millis are first turned into a date-time string. That string, not the raw millis, is
        // what the relative-time converter receives.
        return DateUtils2.toRelativeTime(DateUtils2.formatMillisAsDateTime(millis));
    }

    /**
     * 倒计时，HH:mm:ss
     */
    public static String formatDuration(long millis) {
        // The true flag is passed to DateUtils2.formatDuration as given.
        return DateUtils2.formatDuration(millis, true);
    }
}
