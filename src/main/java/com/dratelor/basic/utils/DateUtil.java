/*
 * Converts between epoch milliseconds, Date objects and text in caller-given SimpleDateFormat
 * patterns, and builds duration labels and month boundaries. Most string helpers go through
 * millis2String, string2Millis or a fresh SimpleDateFormat made in the call, so each call uses the
 * device's default locale and time zone and no formatter is shared between calls. Parse failures
 * are not thrown to the caller: they come back as 0, an empty string or null, depending on the
 * method. The time-span, same-day and current-time helpers are built on those conversions, and
 * same-day checks compare yyyy-MM-dd text.
 */
package com.dratelor.basic.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dormetia.jkvideo_player.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public final static String DATE_SIMPLE  = "MM-dd HH:mm:ss";
    public static final String DATE_STANDARD = "yyyy-MM-dd HH:mm:ss";
    /**
     * Compact pattern that formatCloudRecordTime uses to parse its text input.
     */
    public static final String DATE_BACKSTAGE = "yyyyMMddHHmmss";
    /**
     * Pattern with milliseconds and an ISO offset; toTimeStamp recognises it only by exact string
     * equality and rewrites the input before parsing.
     */
    public final static String DATE_RFC3339 = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    private static final String TAG = "DateUtil";

    /**
     * 时间戳转日期时间字符
     *
     * @param millis
     * @param pattern
     * @return
     */
    public static String millis2String(long millis, String pattern) {
        // An empty or null pattern yields an empty string instead of a formatter error; a negative
        // millis still formats, as an instant before the epoch.
        if (TextUtils.isEmpty(pattern)) {
            return "";
        }

        // A new formatter is made on each call in the default locale and time zone, so the same
        // millis can print differently on devices set to other zones.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(millis));
    }

    /**
     * 日期时间字符转时间戳
     *
     * @param string
     * @param pattern
     * @return
     */
    public static long string2Millis(String string, String pattern) {
        // Empty inputs and, below, unparseable text both return 0, so callers cannot tell a
        // failure from the epoch itself.
        if (TextUtils.isEmpty(string) || TextUtils.isEmpty(pattern)) {
            return 0L;
        }

        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            // DateFormat.parse reads from the start of the string and does not require every
            // character to be consumed, so trailing text after the pattern can be ignored.
            return format.parse(string).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0L;
    }

    /**
     * 日期时间字符转日期时间字符
     *
     * @param string
     * @param beginPattern
     * @param endPattern
     * @return 返回新的格式
     */
    public static String string2String(String string, String beginPattern, String endPattern) {
        if (TextUtils.isEmpty(string) || TextUtils.isEmpty(beginPattern) || TextUtils.isEmpty(endPattern)) {
            return "";
        }

        // Identical patterns return the input unchanged, without checking that it matches the
        // pattern.
        if (TextUtils.equals(beginPattern, endPattern)) {
            return string;
        }

        SimpleDateFormat format = new SimpleDateFormat(beginPattern);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(endPattern);
            return sdf.format(format.parse(string));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 时间戳转日期时间
     *
     * @param millis
     * @return
     */
    public static String millis2DateTime(long millis) {
        return millis2String(millis, DATE_STANDARD);
    }

    /**
     * 时间戳转日期
     *
     * @param millis
     * @return
     */
    public static String millis2Date(long millis) {
        return millis2String(millis, "yyyy-MM-dd");
    }

    /**
     * 时间戳转时间
     *
     * @param millis
     * @return
     */
    public static String millis2Time(long millis) {
        return millis2String(millis, "HH:mm:ss");
    }

    /**
     * 获取当前日期时间
     *
     * @param pattern
     * @return
     */
    public static String getCurrentDateTime(String pattern) {
        return millis2String(System.currentTimeMillis(), pattern);
    }

    /**
     * 获取当前日期时间
     *
     * @return 格式：yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateAndTime() {
        return getCurrentDateTime(DATE_STANDARD);
    }

    /**
     * 获取当前日期
     *
     * @return 格式：yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return getCurrentDateTime("yyyy-MM-dd");
    }

    /**
     * 获取当前时间
     *
     * @return 格式：HH:mm:ss
     */
    public static String getCurrentTime() {
        return getCurrentDateTime("HH:mm:ss");
    }

    /**
     * 获取时间差
     *
     * @param beginTime
     * @param endTime
     * @param pattern
     * @return 返回endTime与beginTime时间差
     */
    public static long getTimeSpan(String beginTime, String endTime, String pattern) {
        // Each string is converted with string2Millis, so an unparseable side counts as 0 and the
        // span becomes the other side's full millis value.
        return getTimeSpan(string2Millis(beginTime, pattern), string2Millis(endTime, pattern));
    }

    /**
     * 获取时间差
     *
     * @param endTime
     * @return 返回endTime与当前时间时间差
     */
    public static long getTimeSpanByNow(long endTime) {
        // Positive when endTime lies in the future, negative when it has already passed.
        return getTimeSpan(System.currentTimeMillis(), endTime);
    }

    /**
     * 获取时间差
     *
     * @param endTime
     * @param pattern
     * @return 返回endTime与当前时间时间差
     */
    public static long getTimeSpanByNow(String endTime, String pattern) {
        return getTimeSpanByNow(string2Millis(endTime, pattern));
    }

    /**
     * 返回时分秒
     *
     * @param duration 秒数
     * @return mm:ss，超过一小时为 HH:mm:ss
     */
    public static String getHoursAndSeconds(int duration) {
        // Zero or negative seconds give the minute form "00:00".
        if (duration <= 0) {
            return "00:00";
        }

        int minute = 0;
        // Under an hour, 125 seconds becomes minute 2 with remainder 5 and prints "02:05"; values
        // below 60 skip both branches, so 59 prints "00:59".
        if (duration >= 60 && duration < 3600) {
            minute = duration / 60;
            duration %= 60;
        }

        int hour = 0;
        // From one hour up, 3725 seconds gives temp 62 minutes, hour 1, minute 2 and 5 seconds,
        // and prints "01:02:05"; hours above 99 print with more digits.
        if (duration >= 3600) {
            int temp = duration / 60;
            hour = temp / 60;
            minute = temp % 60;
            duration %= 60;
        }

        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, duration);
        }

        return String.format("%02d:%02d", minute, duration);
    }

    /**
     * 是否同一天
     *
     * @param beginTime
     * @param endTime
     * @return
     */
    public static boolean isTheSameDay(long beginTime, long endTime) {
        // Days are compared as yyyy-MM-dd text in the default time zone, so two instants one
        // second apart on either side of local midnight count as different days.
        return TextUtils.equals(millis2Date(beginTime), millis2Date(endTime));
    }

    /**
     * 是否今天
     *
     * @param beginTime
     * @return
     */
    public static boolean isToday(long beginTime) {
        return isTheSameDay(beginTime, System.currentTimeMillis());
    }

    /**
     * 是否昨天
     *
     * @param beginTime
     * @return
     */
    public static boolean isYesterday(long beginTime) {
        // Moves the current time back by exactly 24 hours and then checks for the same local date.
        return isTheSameDay(beginTime, System.currentTimeMillis() - 24 * 60 * 60 * 1000);
    }

    /**
     * 时间转时间戳
     *
     * @param timeStr
     * @param format
     * @return
     */
    public static long toTimeStamp(String timeStr, String format) {
        Log.d("TAG", "timeStr == " + timeStr);
        // Stays 0 when parsing fails for any reason, which matches the failure value of
        // string2Millis.
        long timestamp = 0;
        try {
            SimpleDateFormat sdf = null;
            // Only an exact match with DATE_RFC3339 takes the rewrite path; any other pattern is
            // parsed as given.
            if (format.equals(DATE_RFC3339)) {
                // The fraction is dropped and the rest is read with its offset, such as +08:00 or Z.
                // Any failure, including a null format, leaves 0.
                timeStr = timeStr.replaceFirst("\\.\\d+", "");
                // Swaps the T separator for a space so the text fits the space-separated pattern
                // built below.
                timeStr = timeStr.replace("T", " ");
                Log.d("TAG", "timeStr == " + timeStr);
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssXXX");
            } else {
                sdf = new SimpleDateFormat(format);
            }
            timestamp = sdf.parse(timeStr).getTime();
        } catch (Exception e) {
        }
        Log.d("TAG", "timeStamp == " + timestamp);
        return timestamp;
    }

    public static String formatTime(String time, String format) {
        // Empty inputs return "" before any parsing; text that is not a whole number still throws
        // NumberFormatException from Long.parseLong below.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(format)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // time is a timestamp in milliseconds.
        return sdf.format(Long.parseLong(time));
    }


    /**
     * @param time         待格式化的时间
     * @param originFormat 原有时间的格式
     * @param targetFormat 目标时间的格式
     * @return 返回新的格式
     */
    public static String formatTime(String time, String originFormat, String targetFormat) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(originFormat) || TextUtils.isEmpty(targetFormat)) {
            return "";
        }

        SimpleDateFormat originDateFormat = new SimpleDateFormat(originFormat);
        SimpleDateFormat targetDateFormat = new SimpleDateFormat(targetFormat);

        try {
            // Follows the same parse-then-format steps as string2String, but without the shortcut
            // for equal patterns.
            return targetDateFormat.format(originDateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 格式化云录像时间
     *
     * @param text
     * @return
     */
    public static String formatCloudRecordTime(Context context, String text) {
        // The text must match DATE_BACKSTAGE, 14 digits running from the year down to the second.
        SimpleDateFormat serverSdf = new SimpleDateFormat(DATE_BACKSTAGE);
        SimpleDateFormat sdfYy = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfHms = new SimpleDateFormat("HH:mm:ss");
        String date = "", time = "";
        try {
            Date strDate = serverSdf.parse(text);
            // On API level 24 and later the result uses the RFC 3339 pattern; earlier releases
            // fill the record_format_time string resource with separate date and time parts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SimpleDateFormat sdfNormal = new SimpleDateFormat(DATE_RFC3339);
                return sdfNormal.format(strDate);
            } else {
                date = sdfYy.format(strDate);
                time = sdfHms.format(strDate);
                return context.getString(R.string.record_format_time, date, time);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, while date is still empty, so the method then
        // returns "".
        return date;
    }

    /**
     * 格式化云录像时间
     *
     * @param date
     * @return
     */
    public static String formatCloudRecordTime(Context context, Date date) {
        SimpleDateFormat sdfYy = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfHms = new SimpleDateFormat("HH:mm:ss");

        // Uses the same SDK split as the String overload, but formats the given Date directly
        // without parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SimpleDateFormat sdfNormal = new SimpleDateFormat(DATE_RFC3339);
            return sdfNormal.format(date);
        } else {
            String dateStr = sdfYy.format(date);
            String time = sdfHms.format(date);
            return context.getString(R.string.record_format_time, dateStr, time);
        }
    }

    /**
     * Input is milliseconds, truncated to whole seconds: exactly 60 s gives "1分钟0秒", 3600 s
     * "1小时0秒" and 3661000 ms "1小时1分钟1秒".
     */
    public static String getDurationTime(int millis) {
        StringBuilder timeSb = new StringBuilder();
        int formatSec = millis / 1000;
        int hour = 0;
        int minute = 0;
        if (formatSec >= 3600) {
            hour = formatSec / 3600;
            formatSec %= 3600;
        }

        if (formatSec >= 60) {
            minute = formatSec / 60;
            formatSec %= 60;
        }

        if (hour > 0) {
            timeSb.append(hour);
            timeSb.append("小时");
        }

        if (minute > 0) {
            timeSb.append(minute);
            timeSb.append("分钟");
        }

        // Seconds are always appended, so any input under 1000 ms gives "0秒", while hours or
        // minutes that are zero are left out.
        timeSb.append(formatSec);
        timeSb.append("秒");

        return timeSb.toString();
    }


    /**
     * 获取某个月第一天的date
     *
     * @param baseDate 默认当前日期
     * @return Date
     */
    public static Date getFirstDayOfMonth(Date baseDate) {
        Calendar baseCalendar = Calendar.getInstance();
        // The base's time of day is kept; only the year, month and day are changed.
        baseCalendar.setTime(baseDate);
        int y = baseCalendar.get(Calendar.YEAR);
        int m = baseCalendar.get(Calendar.MONTH);
        baseCalendar.set(y, m, 1);// 设置为1号,当前日期既为本月第一天
        return baseCalendar.getTime();
    }

    /**
     * 获取某个月最后一天的date
     *
     * @param baseDate baseDate 默认当前日期
     * @return Date
     */
    public static Date getLastDayOfMonth(Date baseDate) {
        Calendar baseCalendar = Calendar.getInstance();
        baseCalendar.setTime(baseDate);
        int y = baseCalendar.get(Calendar.YEAR);
        int m = baseCalendar.get(Calendar.MONTH);
        // Moving to the 1st first lets the roll below wrap backward inside the same month: day 1
        // rolled by -1 becomes the month's last day, such as 30 or 31, and the month does not
        // change.
        baseCalendar.set(y, m, 1);

        baseCalendar.roll(Calendar.DAY_OF_MONTH, -1);// 本月最后一天
        return baseCalendar.getTime();
    }

    /**
     * 获取某个月第一天的date
     *
     * @param baseYear  默认当年
     * @param baseMonth 默认当月
     * @return Date
     */
    public static Date getFirstDayOfMonth(Integer baseYear, Integer baseMonth) {
        Calendar baseCalendar = Calendar.getInstance();
        // A null year or month falls back to the current one; months are zero-based Calendar
        // values, so 0 means January.
        if (baseYear == null)
            baseYear = baseCalendar.get(Calendar.YEAR);
        if (baseMonth == null)
            baseMonth = baseCalendar.get(Calendar.MONTH);
        // The current time of day is kept on the returned date.
        baseCalendar.set(baseYear, baseMonth, 1);
        return baseCalendar.getTime();
    }

    /**
     * 获取某个月最后一天的date
     *
     * @param baseYear  默认当年
     * @param baseMonth 默认当月
     * @return Date
     */
    public static Date getLastDayOfMonth(Integer baseYear, Integer baseMonth) {
        Calendar baseCalendar = Calendar.getInstance();
        if (baseYear == null)
            baseYear = baseCalendar.get(Calendar.YEAR);
        if (baseMonth == null)
            baseMonth = baseCalendar.get(Calendar.MONTH);
        // Same roll as in the Date overload: the 1st rolled back one day wraps to the last day of
        // that month.
        baseCalendar.set(baseYear, baseMonth, 1);

        baseCalendar.roll(Calendar.DAY_OF_MONTH, -1);// 本月最后一天
        return baseCalendar.getTime();
    }

    // 根据指定的格式将字符串转换成Date 如new SimpleDateFormat("yyyy-MM-dd")
    public static Date stringToDate(String str, String pattern) {
        // Empty text and unparseable text both return null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String DateToString(Date date, String style) {
        String res = "";
        // Any exception, such as one from an invalid style pattern, is caught and leaves the
        // result as an empty string.
        try {
            SimpleDateFormat format = new SimpleDateFormat(style);
            res = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    public static long getTimeSpan(long beginTime, long endTime) {
        // Negative when endTime is before beginTime.
        return endTime - beginTime;
    }

    public static Date dateAddMin(Date date,int min){
        // A negative min moves the time earlier; the result is a new Date, and the input is not
        // changed.
        long s = date.getTime() + (min * 60 * 1000L);
        return new Date(s);
    }
}
