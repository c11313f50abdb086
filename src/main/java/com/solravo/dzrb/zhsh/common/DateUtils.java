/*
 * Parses server time strings with parse, which accepts three layouts, and reformats them through
 * format. Each string-taking getter chooses its own output pattern, and on unparseable input
 * returns "", -1 or the input itself depending on the getter. transRelativeTime and compressData
 * turn a millisecond gap into a short Chinese phrase.
 */
package com.solravo.dzrb.zhsh.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** 日期工具：服务器的时间都是 "yyyy-MM-dd HH:mm:ss" 格式 */
public class DateUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    public static String transLongToString(long time, String pattern) {
        // A new SimpleDateFormat per call means no formatter is shared between threads, as that
        // class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 当前时间，"yyyy-MM-dd HH:mm:ss" */
    public static String getNow() {
        return transLongToString(System.currentTimeMillis(), FULL);
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        // Longest pattern first: parse(String) reads only a prefix, so a full timestamp tried
        // against "yyyy-MM-dd" would parse but lose its time. The first pattern that parses wins.
        String[] patterns = {FULL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
            } catch (ParseException ignore) {
            }
        }
        return null;
    }

    private static String format(String time, String pattern) {
        Date date = parse(time);
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** "yyyy-MM-dd"；无法解析时返回 "" */
    public static String getDateYearMD(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /** 日期和小时，"yyyy-MM-dd HH"（消息树按小时归组，组标题后接 ":00"）；无法解析时返回 "" */
    public static String getDate(String time) {
        return format(time, "yyyy-MM-dd HH");
    }

    /** "MM-dd HH:mm"；无法解析时返回 "" */
    public static String getDateDayAndTime(String time) {
        return format(time, "MM-dd HH:mm");
    }

    /** 评论时间的显示形式 "yyyy-MM-dd HH:mm"；无法解析时原样返回 */
    public static String getFormatTime2(String time) {
        String text = format(time, "yyyy-MM-dd HH:mm");
        // Text that matches none of the patterns comes back unchanged; null comes back as "".
        return text.length() == 0 && time != null ? time : text;
    }

    /** 小时（0-23）；无法解析时返回 -1 */
    public static int getDateHours(String time) {
        Date date = parse(time);
        if (date == null) {
            return -1;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /** 相对于现在的时间描述，如 "刚刚"、"5分钟前"、"3小时前"、"2天前"；无法解析时原样返回 */
    public static String transRelativeTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return compressData(System.currentTimeMillis(), date.getTime());
    }

    /** now 与 then（毫秒）之差的描述，如 "刚刚"、"5分钟前"、"3小时前"、"8天前" */
    public static String compressData(long now, long then) {
        // Integer division truncates at each step: 59 minutes gives "59分钟前", 90 minutes gives
        // "1小时前", and 47 hours gives "1天前". A then later than now gives a negative count and "刚刚".
        long minutes = (now - then) / 60000L;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        return hours / 24 + "天前";
    }
}
