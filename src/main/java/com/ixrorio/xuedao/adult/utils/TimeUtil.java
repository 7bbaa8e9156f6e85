/*
 * Formats millisecond timestamps with fixed date and time patterns, parses a yyyy-MM-dd date back
 * to milliseconds and reads year, month and weekday from a Calendar. Every formatting method
 * passes its pattern to one private helper. All of them use the Chinese locale and the device's
 * default time zone.
 */
package com.ixrorio.xuedao.adult.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化（参数均为毫秒）
 */
public class TimeUtil {

    /**
     * A new SimpleDateFormat is built per call, so no formatter instance is shared between
     * threads.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    //2020-01-05 08:30
    public static String getTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    //2020-01-05
    public static String getTime1(long time) {
        return format("yyyy-MM-dd", time);
    }

    //2020-01-05 08:30
    public static String getTime3(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    //08:30
    public static String getTime5(long time) {
        return format("HH:mm", time);
    }

    //2020年01月05日
    public static String getTime9(long time) {
        return format("yyyy年MM月dd日", time);
    }

    //2020年01月05日
    public static String getTime12(long time) {
        return format("yyyy年MM月dd日", time);
    }

    //01月05日 08:30
    public static String getTime14(long time) {
        return format("MM月dd日 HH:mm", time);
    }

    //2020-01-05
    public static String getTime15(long time) {
        return format("yyyy-MM-dd", time);
    }

    //2020年01月
    public static String getTime17(long time) {
        return format("yyyy年MM月", time);
    }

    /**
     * 日期字符串（2020-1-5）转毫秒
     */
    public static long getStringToDate(String date) {
        // Parsing is lenient by default, so single-digit parts such as 2020-1-5 also parse; the
        // result is midnight of that day in the default time zone.
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            // A null date or text that does not match the pattern returns 0 rather than throwing.
            return 0;
        }
    }

    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    //1-12
    public static int getMonth(Calendar calendar) {
        // Calendar.MONTH counts from 0, so January's 0 becomes 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    //星期一
    public static String getWeek(Calendar calendar) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
        // array that starts with Sunday.
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
