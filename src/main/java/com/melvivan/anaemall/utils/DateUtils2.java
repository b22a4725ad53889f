/*
 * Formats epoch milliseconds and dates as text, parses strings back, turns a timestamp into a
 * short Chinese relative-time label, names the weekday and formats durations as clock text. All
 * methods share static SimpleDateFormat instances built with the default locale. The same date and
 * date-time patterns are used for output and for parsing, so parsed strings must match them
 * exactly.
 */
package com.melvivan.anaemall.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.getDefault());
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("M-d", Locale.getDefault());
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

    private static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    private static String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }

    /**
     * 输出yyyy-MM-dd格式的日期
     */
    public static String formatMillisAsDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return formatDate(calendar.getTime());
    }

    public static String formatMillisAsDateTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return formatDateTime(calendar.getTime());
    }

    /**
     * Returns null instead of throwing when the text does not match yyyy-MM-dd, so callers must
     * check for null.
     */
    public static Date parseDate(String date) {
        Date day = null;
        try {
            day = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    private static Date parseDateTime(String dateTime) {
        Date day = null;
        try {
            day = dateTimeFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    public static String formatDateTimeOrUnknown(long date) {
        // Round-trips the millis through the date-time pattern, which drops milliseconds; a time
        // of 10:00:00.750 prints as 10:00:00. Unknown is returned only if the reparse fails.
        Date date1 = DateUtils2.parseDateTime(DateUtils2.formatMillisAsDateTime(date));
        if (date1 == null) {
            return "Unknown";
        }
        return DateUtils2.formatDateTime(date1);
    }

    public static String toRelativeTime(String s) {
        // Expects s in yyyy/MM/dd HH:mm:ss; any other text gives Unknown.
        Date publishTime = parseDateTime(s);
        if (publishTime == null) {
            return "Unknown";
        }
        String publishTimeStr;
        Calendar currentDate = Calendar.getInstance();
        String currentDateStr = dateFormat.format(currentDate.getTime());
        String publishTimeDateStr = dateFormat.format(publishTime);
        // Same local calendar day: show whole hours elapsed, or minutes when under an hour,
        // clamped to at least 1. A time 30 seconds old gives 1分钟前, and one 2 h 10 min old gives
        // 2小时前.
        if (currentDateStr.equals(publishTimeDateStr)) {
            int hour = (int) ((currentDate.getTimeInMillis() - publishTime.getTime()) / (1000 * 60 * 60));
            if (hour == 0) {
                Long minute = Math.max((currentDate.getTimeInMillis() - publishTime.getTime()) / (1000 * 60), 1);
                publishTimeStr = minute + "分钟前";
            } else {
                publishTimeStr = hour + "小时前";
            }
        } else {
            // Dividing epoch millis by one day counts UTC day numbers, which can differ from the
            // local-date check above; day numbers 19003 and 19000 give days 3 and 3天前. A zero
            // count reuses the hour and minute text.
            long currentDateL = currentDate.getTimeInMillis() / (24 * 60 * 60 * 1000);
            long publishTimeDateL = publishTime.getTime() / (24 * 60 * 60 * 1000);
            int days = (int) (currentDateL - publishTimeDateL);
            if (days == 0) {
                int hour = (int) ((currentDate.getTimeInMillis() - publishTime.getTime()) / (1000 * 60 * 60));
                if (hour == 0) {
                    Long minute = Math.max((currentDate.getTimeInMillis() - publishTime.getTime()) / (1000 * 60), 1);
                    publishTimeStr = minute + "分钟前";
                } else {
                    publishTimeStr = hour + "小时前";
                }
            } else if (days == 1) {
                publishTimeStr = "昨天";
            } else if (days == 2) {
                publishTimeStr = "前天";
            } else if (days > 2 && days <= 5) {
                publishTimeStr = days + "天前";
            } else if (days > 5) {
                // Anything older than five days falls back to the plain yyyy-MM-dd date.
                publishTimeStr = dateFormat.format(publishTime);
            } else {
                // Only a negative count reaches here, meaning a publish time later than now, and
                // it yields an empty string.
                publishTimeStr = "";
            }
        }
        return publishTimeStr;
    }

    public static String getWeekday(Date date) {
        String[] weekday = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // from 周日.
        int position = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (position < 0) {
            position = 0;
        }
        return weekday[position];
    }

    public static String formatDurationMinSec(long durationInMs) {
        return formatDuration(durationInMs, false);
    }

    public static String formatDuration(long durationInMillis, boolean withHours) {
        // Fractional seconds are truncated. 3,725,000 ms is 3725 s, which gives 5 s, 2 min and 1
        // h, so the result is 01:02:05 with hours or 02:05 without, where whole hours are dropped.
        int duration = (int) (durationInMillis / 1000);
        int seconds = duration % 60;
        int minutes = (duration / 60) % 60;
        int hours = (duration / 3600);

        if (withHours) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }
}
