/*
 * Converts between epoch-millisecond stamps, date strings and weekday names, and derives ages, day
 * intervals, clock strings and past or future calendar days. Every method builds its own
 * SimpleDateFormat or Calendar per call, so nothing is shared between calls, and all formatting
 * and parsing happens in the device's default time zone and locale. Weekday names come from string
 * resources, read either through the App application instance or through a passed-in Context. The
 * past and future helpers shift Calendar.DAY_OF_YEAR relative to today and let the lenient
 * calendar carry the result into neighbouring years.
 */
package com.sollanor.celektron.util;

import android.app.Application;
import android.content.Context;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Formats the stamp as yyyy-MM-dd HH:mm:ss in the default time zone; a stamp at local 9:05:03
     * on 1 March 2024 gives 2024-03-01 09:05:03.
     */
    public static String stampToUtc(long date) {
        String strs = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        strs = sdf.format(new Date(date));
        return strs;
    }

    /**
     * Same as stampToUtc but day-first, so that stamp gives 01-03-2024 09:05:03.
     */
    public static String stampToUtc2(long date) {
        String strs = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        strs = sdf.format(new Date(date));
        return strs;
    }

    public static String stampToData(long date) {
        String strs = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        strs = sdf.format(new Date(date));
        return strs;
    }


    /**
     * Only hours and minutes in 24-hour form, e.g. 21:07; the seconds and the date are dropped.
     */
    public static String stampToTime(long date) {
        String strs = "";
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        strs = sdf.format(new Date(date));
        return strs;
    }

    // 星期
    public static String stampToWeek(long date) {
        // The stamp is formatted to a date and parsed back, which puts the calendar at local
        // midnight of that day. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting
        // one indexes weeks with Sunday at 0. This method uses the _s name resources, unlike
        // utcToWeek.
        Application context = App.getApplication();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str = sdf.format(new Date(date));
        String[] weeks = new String[7];
        weeks[0] = context.getResources().getString(R.string.sunday_s);
        weeks[1] = context.getResources().getString(R.string.monday_s);
        weeks[2] = context.getResources().getString(R.string.tuesday_s);
        weeks[3] = context.getResources().getString(R.string.wednesday_s);
        weeks[4] = context.getResources().getString(R.string.thursday_s);
        weeks[5] = context.getResources().getString(R.string.friday_s);
        weeks[6] = context.getResources().getString(R.string.saturday_s);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int wday = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (wday < 0) {
            wday = 0;
        }
        return weeks[wday];
    }

    /**
     * Same lookup as the single-argument version, but the resources are read from the given
     * Context instead of the App instance.
     */
    public static String stampToWeek(long date, Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str = sdf.format(new Date(date));
        String[] weeks = new String[7];
        weeks[0] = context.getResources().getString(R.string.sunday_s);
        weeks[1] = context.getResources().getString(R.string.monday_s);
        weeks[2] = context.getResources().getString(R.string.tuesday_s);
        weeks[3] = context.getResources().getString(R.string.wednesday_s);
        weeks[4] = context.getResources().getString(R.string.thursday_s);
        weeks[5] = context.getResources().getString(R.string.friday_s);
        weeks[6] = context.getResources().getString(R.string.saturday_s);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int wday = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (wday < 0) {
            wday = 0;
        }
        return weeks[wday];
    }


    /**
     * Parses a yyyy-MM-dd HH:mm string in the default time zone into epoch milliseconds. The
     * parser ignores text after the minutes, so 2024-03-01 09:05:59 yields the stamp for 09:05:00.
     */
    public static long utcToStamp(String str) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    /**
     * Returns the whole years from the birth stamp to now as a string, and a birthday that falls
     * today counts as reached. A birth stamp later than now throws IllegalArgumentException, which
     * is not caught here and reaches the caller.
     */
    public static String getAge(long bornDate) {
        Calendar now = Calendar.getInstance();// 使用默认时区和区域设置获取日历。
        Calendar born = Calendar.getInstance();
        // The stamp is formatted and parsed again at second precision, so milliseconds are dropped
        // before the comparison.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = sdf.format(new Date(bornDate));
        int age = 0;// 定义初始年龄
        try {
            // 格式化传来的字符串日期
            Date d = sdf.parse(str);// 解析来自给定日期字符串开始的文本
            if (d != null) {
                now.setTime(new Date());// 使用当前系统时间设置当前Calendar的时间
                born.setTime(d);// 使用给定的Date设置出生日期的日历时间
                if (born.after(now)) {// 出生日期晚于当前时间
                    throw new IllegalArgumentException("年龄不能超过当前日期");
                }
                // Example: a year difference of 24, with now in March and birth in June, gives
                // 23, because this year's birthday has not come yet.
                age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);// 计算相差的年份
                int now_day = now.get(Calendar.DAY_OF_YEAR);// 返回当前日期的一年的某一天
                int born_day = born.get(Calendar.DAY_OF_YEAR);// 返回出生日期的某一年的某一天

                // The day-of-year values are only logged; the adjustment below compares month and
                // day instead.
                System.out.println("nowDayOfYear:" + now_day
                        + " bornDayOfYear:" + born_day);
                // Month and day-of-month are compared instead of day of year, so leap years don't
                // shift the result. A birth on 1 March and a now of 1 March in a leap year still
                // count as a full year, even though their days of year are 60 and 61.
                if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                        || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {// 今年的生日还没到
                    age -= 1;// 年纪减一岁
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(age);// 返回字符型的年龄
    }


    public static long getCurrentStamp() {
        return System.currentTimeMillis();
    }

    /**
     * Current time as yyyy-MM-dd HH:mm:ss, the same layout that getInterval parses and
     * getYearFirst produces.
     */
    public static String getCurrentTime() {
        String strs = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        strs = sdf.format(new Date());
        return strs;
    }

    public static String getCurrentTime2() {
        String strs = "";

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        strs = sdf.format(new Date());
        return strs;
    }

    public static String getCurrentDay() {
        String strs = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        strs = sdf.format(new Date());
        return strs;
    }

    public static String getCurrentDay2() {
        String strs = "";

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        strs = sdf.format(new Date());
        return strs;
    }

    /**
     * Counts whole days from date1 to date2, both in yyyy-MM-dd HH:mm:ss, and cuts off partial
     * days, so 36 hours apart gives 1. When date2 is not after date1 the result is -1. When either
     * string fails to parse the result stays 0.
     */
    public static int getInterval(String date1, String date2) {
        int days = 0;
        long diff;
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            diff = (sdformat.parse(date2).getTime() - sdformat.parse(date1).getTime());
            days = (int) (diff / (1000 * 60 * 60 * 24));
            if (diff <= 0) {
                days = -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Expects at least three colon-separated integer fields, so 01:02:05 gives 3725 seconds. Fewer
     * fields raise ArrayIndexOutOfBoundsException, and non-numeric parts raise
     * NumberFormatException.
     */
    public static int timeToSec(String time) {
        String times[] = time.split(":");
        return Integer.parseInt(times[0]) * 60 * 60 + Integer.parseInt(times[1]) * 60 + Integer.parseInt(times[2]);
    }

    /**
     * Produces mm:ss under an hour and HH:mm:ss from an hour on, so the width of the output
     * changes. 75 gives 01:15. For 3725, minute is 62, then hour 1, minute 2 and second 5, giving
     * 01:02:05. Zero or negative input returns 00:00.
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;

    }

    /**
     * Always HH:mm:ss from a count of seconds, unlike secToTime, so 3725 gives 01:02:05 and 0
     * gives 00:00:00. Hours are not wrapped, so 100 hours prints as 100.
     */
    public static String calculateRidingTime(long time) {
        StringBuilder sb = new StringBuilder();
        long h = time / 3600; // 小时
        sb.append(h < 10 ? "0" + h : h).append(":");
        long m = (time % 3600) / 60; // 分钟
        sb.append(m < 10 ? "0" + m : m).append(":");
        long s = time % 60; // 秒
        sb.append(s < 10 ? "0" + s : s);
        return sb.toString();
    }

    /**
     * Pads 0 to 9 to two digits. Negative values and values of 10 or more come back unpadded, so
     * -5 gives -5.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Returns the date fetureDay days from today as yyyy-MM-dd. The lenient calendar carries an
     * overflowing day of year into the next year, so 30 December plus 5 gives 4 January.
     */
    public static String getFetureDateFirst(int fetureDay) {
        Calendar c = Calendar.getInstance();
        int index = c.get(Calendar.DAY_OF_YEAR);
        c.set(Calendar.DAY_OF_YEAR, index + fetureDay);
        Date date = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// yyyy年MM月dd日
        return sdf.format(date);
    }

    /**
     * Index i holds the date i days ago, starting with today at index 0; a past of zero or less
     * yields an empty list.
     */
    public static ArrayList<String> getPastDate(int past) {
        ArrayList<String> dateList = new ArrayList<>();
        for (int i = 0; i < past; i++) {
            dateList.add(getPastDateFirst(i));
        }
        return dateList;

    }

    public static ArrayList<Integer> getPastDayOfYearArray(int past) {
        ArrayList<Integer> dateList = new ArrayList<>();
        for (int i = 0; i < past; i++) {
            dateList.add(Integer.valueOf(getPastDayOfYear(i)));
        }
        return dateList;

    }

    /**
     * Samples every seventh day back from today and stores its week of year plus one, so index 0
     * comes from this week.
     */
    public static ArrayList<Integer> getPastWeekOfYearArray(int past) {
        ArrayList<Integer> dateList = new ArrayList<>();
        for (int i = 0; i < past; i++) {
            dateList.add(Integer.valueOf(getPastWeekOfYear(i * 7) + 1));
        }
        return dateList;

    }

    /**
     * A day of year below 1 makes the lenient calendar move into the previous year: on 3 January,
     * past 5 sets day -2 and lands on 29 December. getTime forces that normalisation before
     * WEEK_OF_YEAR is read, and the week numbering follows the default locale.
     */
    public static int getPastWeekOfYear(int past) {
        Calendar c = Calendar.getInstance();
        int index = c.get(Calendar.DAY_OF_YEAR);
        c.set(Calendar.DAY_OF_YEAR, index - past);
        c.setTime(c.getTime());
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Uses the same backward shift as getPastWeekOfYear but returns the day of year, 1 to 366, of
     * the resulting date.
     */
    public static int getPastDayOfYear(int past) {
        Calendar c = Calendar.getInstance();
        int index = c.get(Calendar.DAY_OF_YEAR);
        c.set(Calendar.DAY_OF_YEAR, index - past);
        c.setTime(c.getTime());
        return c.get(Calendar.DAY_OF_YEAR);
    }
    /**
     * Returns the zero-based Calendar month (0 is January) of the date past days ago, unlike
     * getCurrentMonth, which adds one.
     */
    public static int getMonthDayOfYear(int past) {
        Calendar c = Calendar.getInstance();
        int index = c.get(Calendar.DAY_OF_YEAR);
        c.set(Calendar.DAY_OF_YEAR, index - past);
        c.setTime(c.getTime());
        return c.get(Calendar.MONTH);
    }
    public static String getPastDateFirst(int past) {
        Calendar c = Calendar.getInstance();
        int index = c.get(Calendar.DAY_OF_YEAR);
        c.set(Calendar.DAY_OF_YEAR, index - past);
        Date date = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// yyyy年MM月dd日
        return sdf.format(date);
    }
    /**
     * Gives day and month only, e.g. 29-12, so dates in different years come out the same.
     */
    public static String getPastDateSecond(int past) {
        Calendar c = Calendar.getInstance();
        int index = c.get(Calendar.DAY_OF_YEAR);
        c.set(Calendar.DAY_OF_YEAR, index - past);
        Date date = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM");// dd-MM
        return sdf.format(date);
    }

    /**
     * Parses a yyyy-MM-dd string and names its weekday from the full sunday to saturday resources.
     * If parsing fails, the calendar keeps the current time and today's weekday is returned.
     */
    public static String utcToWeek(String date) {
        Application context = App.getApplication();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str = date;
        String[] weeks = new String[7];
        weeks[0] = context.getResources().getString(R.string.sunday);
        weeks[1] = context.getResources().getString(R.string.monday);
        weeks[2] = context.getResources().getString(R.string.tuesday);
        weeks[3] = context.getResources().getString(R.string.wednesday);
        weeks[4] = context.getResources().getString(R.string.thursday);
        weeks[5] = context.getResources().getString(R.string.friday);
        weeks[6] = context.getResources().getString(R.string.saturday);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int wday = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (wday < 0) {
            wday = 0;
        }
        return weeks[wday];
    }

    /**
     * Returns the weekday index of a yyyy-MM-dd date, 0 for Sunday through 6 for Saturday, in the
     * same order as the weeks array in utcToWeek. A string that can't be parsed gives today's
     * index.
     */
    public static int utcToWeekFlag(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str = date;
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int wday = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (wday < 0) {
            wday = 0;
        }
        return wday;
    }

    /**
     * 获取当前月份（1-12）
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH is zero-based, hence the plus one.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH) + 1;
    }


    /**
     * 获取今年的第一天
     */
    public static String getCurrYearFirst() {

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        return getYearFirst(currentYear);
    }

    /**
     * 获取今年的最后一天
     */
    public static String getCurrYearLast() {

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        return getYearLast(currentYear);
    }

    /**
     * 获取某年第一天日期
     *
     * @param year 年份
     * @return 格式化的日期字符串
     */
    public static String getYearFirst(int year) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, including the time of day, so only the year is set: 2024 gives
        // 2024-01-01 00:00:00.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        return fmt.format(calendar.getTime());
    }

    /**
     * 获取某年最后一天日期
     *
     * @param year 年份
     * @return 格式化的日期字符串
     */
    public static String getYearLast(int year) {

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // roll changes the day of year without carrying into the year field, so stepping back from
        // day 1 wraps to the year's last day. 2024 gives 2024-12-31 00:00:00.
        calendar.roll(Calendar.DAY_OF_YEAR, -1);
        return fmt.format(calendar.getTime());
    }

}
