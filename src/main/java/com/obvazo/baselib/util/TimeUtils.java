/*
 * Converts between timestamps and text using SimpleDateFormat, with a new formatter built on each
 * call. It also classifies a time into one of four day periods and tests whether two moments fall
 * on the same date. Other helpers set the clock time on a timestamp's date, parse "yyyy-MM-dd
 * HH:mm:ss" back to milliseconds, count whole days between timestamps and format durations.
 * getTimeType and isCurrent both rely on getTime's formatted output, so their results follow the
 * default time zone.
 */
package com.obvazo.baselib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {


    public static final String YEAR_MONTH_DAY_HOURS = "yyyy-MM-dd HH:mm:ss";
    public static final String YEAR_MONTH_DAY_WEEK = "yyyy-MM-dd EEEE";

    public static final String HOURS = "HH";

    public static final String YEAR_MONTH_DAY = "yyyy-MM-dd";
    /**
     * 获取时间戳
     *
     * @return
     */
    public static String timeStamp() {

        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 获取指定时间戳和格式字符串
     *
     * @param timeStamp
     * @param timeFormat
     * @return
     */
    public static String getTime(long timeStamp, String timeFormat) {
        return new SimpleDateFormat(timeFormat, Locale.CHINA).format(timeStamp);
    }


    public static String getTime(long timeStamp) {
        return new SimpleDateFormat(YEAR_MONTH_DAY_HOURS, Locale.CHINA).format(timeStamp);
    }


    /**
     * 根据时间戳返回时间段
     * 0:凌晨：[00:00-06:00)
     * 1:上午：[06:00-12:00)
     * 2:下午：[12:00-18:00)
     * 3:晚上：[18:00-00:00)
     *
     * @param timeStamp
     * @return
     */
    public static int getTimeType(long timeStamp) {

        // The hour is read back from "HH" text in 0 to 23; for example, 17 gives 2 and 18 gives 3.
        int time = Integer.parseInt(getTime(timeStamp, HOURS));
        if (time < 6) {
            return 0;
        } else if (time < 12) {
            return 1;
        } else if (time < 18) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * 判断两个时间戳是否是当天
     *
     * @param timeStamp
     * @param currenTimeStamp
     * @return
     */
    public static boolean isCurrent(long timeStamp, long currenTimeStamp) {

        // Compares calendar dates as text, so two moments a minute apart on either side of
        // midnight count as different days.
        if (getTime(timeStamp, YEAR_MONTH_DAY).equals(getTime(currenTimeStamp, YEAR_MONTH_DAY))) {
            return true;
        }

        return false;
    }


    /**
     * 判断是否为上午/下午/晚上/深夜
     *
     * @param timeStamp
     * @return
     */
    public static boolean isTimePeriod(long timeStamp) {
        // Compares only the period of the day with the current one, so the same period on a
        // different day still gives true.
        return getTimeType(timeStamp) == getTimeType(System.currentTimeMillis());
    }

    /**
     * 获取指定的时间段
     *
     * @param hour
     * @param minute
     * @param second
     * @return
     */
    public static Long getSpecifiedTimePeriod(long timeStamp, int hour, int minute, int second) {
        // Keeps the date and the milliseconds of timeStamp, because MILLISECOND is never set, and
        // replaces only the hour, minute and second.
        Calendar calendar = Calendar.getInstance();
        //设置当前时间的毫秒值
        calendar.setTime(new Date(timeStamp));
        //设置小时
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        //设置分钟
        calendar.set(Calendar.MINUTE, minute);
        //设置秒
        calendar.set(Calendar.SECOND, second);
        return calendar.getTimeInMillis();
    }

    /**
     * Empty-like input and text that fails to parse give 0.
     */
    public static long getTimestamp(String time){
        if (!TextUtil.isString(time)){
            return 0L;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
        return date.getTime();
    }
    public static String getTimePoor(long startTime,long endTime) {
        //两个时间戳相差的天数
        long days = (startTime - endTime) / 1000 / 60 / 60 / 24;
        return String.valueOf(days) ;
    }



    public  static String getTime(Date date){//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * value is in seconds. 3725 gives "1:02:05", with the hour not padded. Under an hour, 125
     * gives "02:05".
     */
    public static String timeConversion(int value) {
        final String videoDurationTime;
        final int INTERVAL = 60;
        int second = value % INTERVAL;
        int minute = (value / INTERVAL) % INTERVAL;
        int hour = value / 3600;
        if (hour > 0) {
            videoDurationTime = String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);
        } else {
            videoDurationTime = String.format(Locale.getDefault(), "%02d:%02d", minute, second);
        }
        return videoDurationTime;
    }

}
