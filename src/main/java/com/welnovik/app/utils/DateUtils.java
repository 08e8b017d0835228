/*
 * Converts between epoch milliseconds, Date objects and formatted strings, and answers clock
 * questions such as whether a timestamp is today, this year, past an interval or inside a daily
 * time window. The conversions chain into one another: longToString goes through longToDate, which
 * formats and then re-parses through dateToString and stringToDate. Each formatter is a fresh
 * SimpleDateFormat using the default locale and, unless a GMT offset is passed, the default time
 * zone. Parse failures are printed and turned into null, 0 or false rather than thrown.
 */
package com.welnovik.app.utils;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Formats in the default time zone; a null date or an invalid pattern makes SimpleDateFormat
     * throw.
     */
    public static String dateToString(Date data, String formatType) {
        return new SimpleDateFormat(formatType).format(data);
    }

    /**
     * The zone ID is built as "GMT+" followed by the offset in hours, so 8 gives "GMT+8";
     * TimeZone.getTimeZone returns GMT for an ID it cannot parse, such as the one a negative
     * offset produces.
     */
    public static String dateToString(Date data, String formatType, final int GMT) {
        SimpleDateFormat sf = new SimpleDateFormat(formatType);
        sf.setTimeZone(TimeZone.getTimeZone("GMT+" + GMT));
        return sf.format(data);
    }

    public static String longToString(long currentTime, String formatType) {
        Date date = longToDate(currentTime, formatType); // long类型转成Date类型
        return dateToString(date, formatType); // date类型转成String
    }

    public static String longToString(long currentTime, String formatType, final int GMT) {
        // The truncation in longToDate happens in the default zone, while the final formatting
        // uses GMT plus the given offset.
        Date date = longToDate(currentTime, formatType); // long类型转成Date类型
        return dateToString(date, formatType, GMT); // date类型转成String
    }

    /**
     * Formatting and then re-parsing with the same pattern drops every field the pattern lacks:
     * with "yyyy-MM-dd", 10:30 on some day comes back as midnight of that day in the default zone.
     * Returns null when the formatted text cannot be parsed back.
     */
    public static Date longToDate(long currentTime, String formatType) {
        return stringToDate(dateToString(new Date(currentTime), formatType), formatType); // long转String转Date
    }

    /**
     * Returns null instead of throwing when strTime does not match formatType; the stack trace is
     * only printed.
     */
    public static Date stringToDate(String strTime, String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static long stringToLong(String strTime, String formatType) {
        Date date = stringToDate(strTime, formatType);
        if (date == null) {
            // 0 doubles as the failure value, so a parse failure and the epoch instant give the
            // same number.
            return 0;
        } else {
            return dateToLong(date);
        }
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 默认两小时
     *
     * @param strTime 原来时间
     * @return
     */
    public static boolean interval(Long strTime) {
        // Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
        long interval = 2 * 60 * 60 * 1000;    //默认间隔大于两小时
        return interval(strTime, interval);

    }

    /**
     * @param strTime  原来时间
     * @param interval 间隔时长
     * @return
     */
    public static boolean interval(Long strTime, Long interval) {
        Long endTime = dateToLong(new Date());         //默认以当前时间
        return interval(strTime, endTime, interval);
    }

    public static boolean interval(Long strTime, Long endTime, Long interval) {
        // Strictly greater: with interval 7,200,000, a gap of exactly two hours gives false and
        // one more millisecond gives true. Unboxing throws if any argument is null.
        return endTime - strTime > interval;
    }

    public static boolean isToday(long date) {
        return isSameDay(date, System.currentTimeMillis());
    }


    public static boolean isSameDay(long date, long sameDate) {
        return isSameDay(new Date(date), new Date(sameDate));
    }

    public static boolean isSameDay(Date date, Date sameDate) {
        boolean result = false;
        // Either side null yields false. Both calendars use the default zone, so which day an
        // instant falls on depends on the device zone.
        if (date != null && sameDate != null) {
            Calendar sameCalendar = Calendar.getInstance();
            sameCalendar.setTime(sameDate);
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);
            // Year, month and day of month must all match; comparing only the day field would
            // equate the 5th of different months.
            if (sameCalendar.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR)
                    && sameCalendar.get(Calendar.MONTH) == dateCalendar.get(Calendar.MONTH)
                    && sameCalendar.get(Calendar.DATE)
                    == dateCalendar.get(Calendar.DATE)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 判断某个时间戳是不是今年
     *
     * @param date 时间戳
     * @return
     */
    public static boolean isSameYear(long date) {
        // Compares against the current instant, so the same timestamp can stop counting as this
        // year once a new year begins.
        return isSameYear(new Date(date), getNowTime());
    }

    /**
     * 判断是不是同一年
     *
     * @param date     时间
     * @param sameDate 相同时间
     * @return
     */
    public static boolean isSameYear(Date date, Date sameDate) {
        boolean result = false;
        if (date != null && sameDate != null) {
            Calendar sameCalendar = Calendar.getInstance();
            sameCalendar.setTime(sameDate);
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);
            if (sameCalendar.get(Calendar.YEAR)
                    == dateCalendar.get(Calendar.YEAR)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static Date getNowTime() {
        return new Date();
    }

    /**
     * 获取当前时间(秒)
     *
     * @return
     */
    public static String getNowTimeToString() {
        // Whole seconds since the epoch as decimal text; the division truncates, e.g. 12,345 ms
        // gives "12".
        return Long.toString((int) (getNowTime().getTime() / 1000));
    }

    /**
     * 获得当前系统时间
     *
     * @return
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 获得当前时间的指定字段
     *
     * @return
     */
    public static int getNowTime(int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getNowTime());
        // field is a Calendar constant such as Calendar.HOUR_OF_DAY; Calendar.MONTH comes back
        // zero-based.
        return calendar.get(field);
    }

    /**
     * 订单时间格式化，非今年时带年份
     *
     * @param t
     * @return
     */
    public static String orderHistory(long t) {
        String format = "MM月dd日";
        // Orders from the current year show only month and day; others get the year prepended,
        // separated by a space.
        if (!isSameYear(t)) {
            format = "yyyy年 " + format;
        }
        // Goes through longToString, so the year-less pattern is parsed back into 1970 internally
        // before being formatted again; the printed month and day are unaffected.
        return longToString(t, format);
    }

    // String类型转换为Date类型
    // str要转换的String类型的时间，格式为yyyy-MM-dd
    public static Date strToDate(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date strtodate = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range text such as month 13 rolls
            // into the next year instead of failing.
            strtodate = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strtodate;
    }

    /**
     * 判断两个时间是不是同一天
     *
     * @param time1
     * @param time2
     * @return
     */
    public static boolean isSameDay(String time1, String time2) {
        // Parsing and re-formatting as yyyy-MM-dd means only the calendar day is compared. Text
        // that is not a date is never the same day.
        Date date1 = strToDate(time1);
        Date date2 = strToDate(time2);
        if (date1 == null || date2 == null) {
            return false;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String day1 = formatter.format(date1);
        String day2 = formatter.format(date2);
        if (day1.equals(day2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 格式化时间(输出类似于 yyyy-MM-dd 11:49:51)
     *
     * @param dateL
     * @return
     */
    public static String formatDateTime(Date dateL) {
        //可根据需要自行截取数据显示
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Uses the default time zone and a 24-hour clock; a null date throws.
        return sdf.format(dateL);
    }

    //两个时间相差的秒数
    public static int getInterval(String startTime, String endTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date start = simpleDateFormat.parse(startTime);
            Date end = simpleDateFormat.parse(endTime);
            // Seconds from start to end, negative when end is earlier; e.g. 10:00:00 to 10:01:30
            // on the same day gives 90. Returns 0 both on a parse failure and for equal times.
            return ((int) ((end.getTime() - start.getTime()) / 1000));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;

    }

    //判断当前时间是否在某个时间范围内
    public static boolean isCurrentInTimeScope(int from_hour, int from_min, int to_hour, int to_min) {
        boolean result = false;
        // One day in milliseconds, 86,400,000; it fits in int, so the int multiplication is exact.
        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();

        Time now = new Time();
        now.set(currentTimeMillis);

        // Both bounds start from today's date and the current time, then get the requested hour
        // and minute; their seconds stay those of the current time.
        Time startTime = new Time();
        startTime.set(currentTimeMillis);
        startTime.hour = from_hour;
        startTime.minute = from_min;

        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = to_hour;
        endTime.minute = to_min;

        // When the start is not before the end, the window crosses midnight. For 22:00 to 06:00
        // the start moves back one day, so the first test covers yesterday 22:00 to today 06:00,
        // and the second test, against today 22:00, covers the part of the window that starts this
        // evening.
        if (!startTime.before(endTime)) {
            // toMillis(true) ignores the daylight-saving flag when converting.
            startTime.set(startTime.toMillis(true) - aDayInMillis);
            result = !now.before(startTime) && !now.after(endTime);

            Time startTimeInThisDay = new Time();
            startTimeInThisDay.set(startTime.toMillis(true) + aDayInMillis);
            if (!now.before(startTimeInThisDay)) {
                result = true;
            }
        } else {
            // Same-day window, inclusive at both ends.
            result = !now.before(startTime) && !now.after(endTime);
        }
        return result;
    }

    //判断传入时间段是否为休息时间
    public static boolean restTime(long fromDate, long endDate) {
        // A current instant strictly between the two timestamps counts as rest time regardless of
        // their clock fields.
        if (currentTime() > fromDate && currentTime() < endDate)
            return true;
        Calendar now = Calendar.getInstance();
        now.setTime(getNowTime());
        // From here on only the hour and minute of each timestamp are compared, in the default
        // zone, so the window repeats daily.
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        int currentMinute = now.get(Calendar.MINUTE);

        Calendar startCal = Calendar.getInstance();
        startCal.setTime(new Date(fromDate));
        int startHour = startCal.get(Calendar.HOUR_OF_DAY);
        int startMinute = startCal.get(Calendar.MINUTE);

        Calendar overCal = Calendar.getInstance();
        overCal.setTime(new Date(endDate));
        int overHour = overCal.get(Calendar.HOUR_OF_DAY);
        int overMinute = overCal.get(Calendar.MINUTE);

        //开始时间小于结束时间 且在设置的开始和结束之间
        if (startHour < overHour && startHour <= currentHour && currentHour <= overHour)
            return !(startMinute > currentMinute || currentMinute > overMinute);
            //开始时间大于结束时间
        else if (startHour > overHour && (startHour <= currentHour || currentHour <= overHour))
            return !(startMinute > currentMinute || currentMinute > overMinute);
        else
            return false;
    }

    //判断时间段是否为休息时间
    public static boolean restTime(int restStartTime, int restOverTime) {
        //判断现在时间是否为休息时间
        Calendar now = Calendar.getInstance();
        now.setTime(getNowTime());
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        // Hours only: for 22 and 6 the result is true for hours 23 through 5, since both bound
        // hours count as working time; for 12 and 14 only hour 13 is rest; equal bounds always
        // give false.
        if (restStartTime > restOverTime)
            return !(restStartTime >= currentHour && currentHour >= restOverTime);
        else if (restStartTime < restOverTime)
            return !(restStartTime >= currentHour || currentHour >= restOverTime);
        else return false;
    }

    //返回当前月-日及星期几
    public static String returnNowDay() {
        String weekDay = "";
        Calendar cal = Calendar.getInstance();
        // Maps each Calendar.DAY_OF_WEEK value to a one-character Chinese numeral, with Sunday
        // mapped to "日".
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                weekDay = "一";
                break;
            case Calendar.TUESDAY:
                weekDay = "二";
                break;
            case Calendar.WEDNESDAY:
                weekDay = "三";
                break;
            case Calendar.THURSDAY:
                weekDay = "四";
                break;
            case Calendar.FRIDAY:
                weekDay = "五";
                break;
            case Calendar.SATURDAY:
                weekDay = "六";
                break;
            case Calendar.SUNDAY:
                weekDay = "日";
                break;
        }
        // Calendar.MONTH is zero-based, hence the +1; month and day are padded to two digits, so
        // the fifth of March gives "03-05" followed by the weekday.
        return ((cal.get(Calendar.MONTH) + 1) < 10 ? ("0" + (cal.get(Calendar.MONTH) + 1)) : (cal.get(Calendar.MONTH) + 1)) + "-"
                + (cal.get(Calendar.DAY_OF_MONTH) < 10 ? ("0" + cal.get(Calendar.DAY_OF_MONTH)) : (cal.get(Calendar.DAY_OF_MONTH))) + " 星期" + weekDay;
    }


    /**
     * Formats the current instant with the given pattern.
     */
    public static String formatNow(String format) {
        return dateToString(Calendar.getInstance().getTime(), format);
    }

}
