/*
 * Turns strings into dates and dates into strings with SimpleDateFormat in the China locale, and
 * counts whole minutes between two dates. Parsing returns null instead of throwing, and a null
 * date formats as an empty string. A missing date in the minute count gives Integer.MAX_VALUE, so
 * a caller comparing against a small threshold treats it as long ago.
 */
package sense.support.v1.Tools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间帮助类
 */
public class DateTimeHelper {

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd", 失败返回null
     */
    public static Date ParseStringToDate(String s) {
        if (s == null) {
            return null;
        }
        // The full pattern is tried first because the parse with a ParsePosition does not need to
        // consume the whole string, so "yyyy-MM-dd" would accept "2020-10-01 08:30:00" and drop
        // the time; "2020-10-01" fails the first pattern and parses as midnight with the second.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(s, new ParsePosition(0));
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    public static String FormatToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 两个时间相差的分钟数; 日期未知时按很久以前算, 调用方因此显示日期
     */
    public static int MinutesBetween(Date from, Date to) {
        if (from == null || to == null) {
            return Integer.MAX_VALUE;
        }
        // Integer division truncates toward zero, so 90 seconds gives 1 and 'to' before 'from'
        // gives a negative count.
        return (int) ((to.getTime() - from.getTime()) / 60000L);
    }
}
