/*
 * Static helpers that turn epoch timestamps into display strings, read parts of the current date,
 * compute day boundaries in milliseconds, and group order course entries by a year-month label.
 * Watch the units: some formatters treat the input string as seconds and multiply it by 1000,
 * while others treat it as milliseconds, even where the patterns look alike. The class holds no
 * fields, and every method builds its own SimpleDateFormat or Calendar, so no format state is
 * shared between calls. Most formatters return "" for empty input. Non-numeric input makes Long
 * parsing throw NumberFormatException. Every date uses the device's default time zone and locale.
 */
package com.mitenor.student.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.mitenor.student.bean.order.OrderDetailJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateUtils {


    /**
     * 日期比较
     *
     * @param day1
     * @param day2
     * @return 返回 0 表示 两个相等
     */
    public static int compareDates(String day1, String day2) {
        // Holds the Date.compareTo result, which is negative, zero or positive. It stays 0 when
        // either string fails to parse, so a parse failure looks the same as two equal dates. For
        // example, "2020-01-02" against "2020-01-01" gives a positive value.
        int year = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = df.parse(day1);
            Date date2 = df.parse(day2);

            year = date1.compareTo(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return year;
    }

    public static String formatDate(String time) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formatTime = "";
        if (time.equals("")) {
            formatTime = "";
        } else {
            // The input is in seconds since the epoch. It is scaled to milliseconds for Date, so
            // "86400" becomes 86400000 ms, one day after the epoch.
            long l = Long.parseLong(time);
            formatTime = sdf.format(new Date(l * 1000L));
        }
        return formatTime;
    }

    public static String formatDotDate(String time) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy.MM.dd");
        String formatTime = "";
        if (time.equals("")) {
            formatTime = "";
        } else {
            // The input is in seconds, as in formatDate. Only the pattern differs, giving dots,
            // for example 2019.11.04.
            long l = Long.parseLong(time);
            formatTime = sdf.format(new Date(l * 1000L));
        }
        return formatTime;
    }

    public static String formatMonthDay(String time) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("MM-dd");
        String formatTime = "";
        if (time.equals("")) {
            formatTime = "";
        } else {
            // The input is in seconds, and the output keeps only month and day, so the year is
            // lost.
            long l = Long.parseLong(time);
            formatTime = sdf.format(new Date(l * 1000L));
        }
        return formatTime;
    }

    public static String formatWeekday(String time) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("E");
        String formatTime = "";
        if (time.equals("")) {
            formatTime = "";
        } else {
            // Unlike its neighbours, this method takes milliseconds with no scaling. Callers
            // holding seconds must multiply first, as formatDateWithPeriod does. The "E" pattern
            // gives the short weekday name in the default locale.
            long l = Long.parseLong(time);
            formatTime = sdf.format(new Date(l));
        }
        return formatTime;
    }

    public static String formatDateMinute(String time) {

        String formatTime = "";
        // A null input returns null instead of throwing; any other input is treated as seconds.
        if (time == null) {
            formatTime = null;
        } else if (time.equals("")) {
            formatTime = "";
        } else {
            SimpleDateFormat sdf;
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long l = Long.valueOf(time);
            formatTime = sdf.format(new Date(l * 1000L));
        }

        return formatTime;
    }

    public static String formatChineseDateTime(String time) {

        String formatTime = "";
        if (time.equals("")) {
            formatTime = "";
        } else {
            SimpleDateFormat sdf;
            sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            // The input is milliseconds, not seconds, and is not scaled.
            long l = Long.valueOf(time);
            formatTime = sdf.format(new Date(l));
        }
        return formatTime;
    }

    public static String formatChineseDate(String date) {
        String formatTime = "";
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy年MM月dd日");
        if (StringUtils.isEmpty(date)) {
            formatTime = "";
        } else {
            // The input is milliseconds. Empty means whatever StringUtils.isEmpty reports as
            // empty.
            long l = Long.valueOf(date);
            formatTime = sdf.format(new Date(l));
        }

        return formatTime;
    }

    public static String formatDotDateTimeSpaced(String date) {
        String formatTime = "";
        if (StringUtils.isEmpty(date)) {
            formatTime = "";
        } else {
            SimpleDateFormat sdf;
            // The pattern puts two spaces between date and time. The input is milliseconds.
            sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
            long l = Long.valueOf(date);
            formatTime = sdf.format(new Date(l));
        }
        return formatTime;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String formatChineseDateTimeAfter(long millis, int minute) {
        String temp = "";
        // Adds the offset in milliseconds and passes the sum on as a string, because
        // formatChineseDateTime expects milliseconds. For example, millis 0 and minute 30 give
        // "1800000", which is thirty minutes after the epoch.
        temp = millis + 1000 * 60 * minute + "";
        return formatChineseDateTime(temp);
    }

    public static String formatDateTimeSeconds(String date) {
        String formatTime = "";
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (date.equals("")) {
            formatTime = "";
        } else {
            // The input is seconds, scaled below, and the output keeps seconds precision.
            long l = Long.valueOf(date);

            formatTime = sdf.format(new Date(l * 1000L));
        }
        return formatTime;
    }

    public static String formatDotDateTimeMinute(String time) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String formatTime = "";
        if (time.equals("")) {
            formatTime = "";
        } else {
            // The input is seconds. This is the dotted date-and-minute form, with a single space
            // between date and time.
            long l = Long.valueOf(time);
            formatTime = sdf.format(new Date(l * 1000L));
        }
        return formatTime;
    }

    public static String formatCompactDate(String time) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyyMMdd");
        String formatTime = "";
        if (time.equals("")) {
            formatTime = "";
        } else {
            // The input is seconds. The output has no separators, for example 20191104, so it
            // sorts the same as a string or as a number.
            long l = Long.valueOf(time);
            formatTime = sdf.format(new Date(l * 1000L));
        }
        return formatTime;
    }

    public static String formatTimeSeconds(String time) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("HH:mm:ss");
        String formatTime = "";
        if (time.equals("")) {
            formatTime = "";
        } else {
            // The input is seconds and only the time of day is kept.
            long l = Long.valueOf(time);
            formatTime = sdf.format(new Date(l * 1000L));
        }
        return formatTime;
    }

    /**
     * 返回 HH:mm 格式的时间
     *
     * @param time
     * @return
     */
    public static String formatHourMinute(String time) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("HH:mm");
        String formatTime = "";
        if (time.equals("")) {
            formatTime = "";
        } else {
            // The input is seconds.
            long l = Long.valueOf(time);
            formatTime = sdf.format(new Date(l * 1000L));
        }
        return formatTime;
    }

    public static String formatDateWithPeriod(String dateTime, String period) {
        String monthDay = formatMonthDay(dateTime);
        // formatMonthDay takes seconds but formatWeekday takes milliseconds, so the seconds are
        // multiplied by 1000 and turned back into a string here. An empty dateTime skips the parse
        // and leaves the weekday blank.
        String weekday = dateTime.equals("") ? "" : formatWeekday(String.valueOf(Long.parseLong(dateTime) * 1000L));
        StringBuffer result = new StringBuffer();
        result.append(monthDay).append("（").append(weekday).append("）");
        // The period code picks a suffix: 1 gives morning, 2 afternoon, 3 night. Any other number
        // adds nothing. A non-numeric or null period throws NumberFormatException. For example,
        // "1573000000" with "2" gives the month-day, the weekday in full-width brackets, then the
        // afternoon label.
        switch (Integer.valueOf(period)) {
            case 1:
                result.append(" 上午");
                break;
            case 2:
                result.append(" 下午");
                break;
            case 3:
                result.append(" 夜间");
                break;

            default:
                break;
        }
        return result.toString();
    }

    /**
     * 返回 HH 格式的时间
     *
     * @param time
     * @return
     */
    public static String formatHour(String time) {

        String formatTime = "";
        // A null input returns null; any other input is seconds and yields the two-digit hour.
        if (time == null) {
            formatTime = null;
        } else if (time.equals("")) {
            formatTime = "";
        } else {
            SimpleDateFormat sdf;
            sdf = new SimpleDateFormat("HH");
            long l = Long.valueOf(time);
            formatTime = sdf.format(new Date(l * 1000L));
        }

        return formatTime;
    }

    public static String getChineseWeekday(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // monthOfYear is 1-based and Calendar months are 0-based, hence the minus one. The time of
        // day is left at the current time, which does not affect the weekday.
        calendar.set(year, monthOfYear - 1, dayOfMonth);
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array that starts with Sunday. For example, 2019, 11, 4 falls on a Monday, so the index
        // is 1.
        int weekIndex = week - 1;
        String result = "";

        String[] weekString = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        result = weekString[weekIndex];
        return result;
    }

    public static String currentDateTimeSeconds() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String currentDateTimeMinute() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    public static int currentMonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so one is added to give 1 to 12.
        return cal.get(Calendar.MONTH) + 1;

    }

    public static int currentYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);

    }

    public static int currentDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前的 yyyy年MM月 时间
     *
     * @return
     */
    public static String currentYearMonthChinese() {
        // Builds a year-and-month label for now from the DateFormatUtils pieces and the Chinese
        // year and month characters. It creates a separate Date for each piece.
        return DateFormatUtils.formatYear(new Date()) + "年" + DateFormatUtils.formatMonth(new Date()) + "月";
    }

    public static String currentDateTimeMinuteText() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date());
    }

    public static String currentCompactDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    public static String formatDotDateMillis(String millis) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy.MM.dd");
        String formatTime = "";
        // Unlike formatDotDate, this takes milliseconds and has no empty-string guard, so ""
        // throws NumberFormatException.
        long l = Long.valueOf(millis);
        formatTime = sdf.format(new Date(l));
        return formatTime;
    }

    public static String currentMonthDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(new Date());
    }

    /**
     * 半角转换
     *
     * @param input
     * @return
     */
    public static String toHalfWidth(String input) {
        // Works on a copy of the characters and returns a new string, leaving the input unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if ((c[i]) == 12288) {
                // 全角空格为12288，半角空格为32
                c[i] = (char) 32;
                continue;
            }
            // 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
            if ((c[i]) > 65280 && (c[i]) < 65375) c[i] = (char) ((c[i]) - 65248);
        }
        return new String(c);
    }

    /**
     * 设置两个字体大小不同的Spannable
     *
     * @param str
     * @param size1
     * @param size2
     * @param srart1
     * @param end1
     * @param srart2
     * @param end2
     * @return
     */
    public static Spannable buildSizedSpannable(String str, int size1, int size2, int srart1, int end1, int srart2,
                                                int end2) {
        Spannable sp = new SpannableString(str);
        // Both sizes are given in dp and converted to pixels through UiUtils.dpToPx. Each range is
        // start-inclusive and end-exclusive. With EXCLUSIVE_EXCLUSIVE, text inserted at a span
        // edge does not take that span's size. Indexes outside the string make setSpan throw.
        sp.setSpan(new AbsoluteSizeSpan(UiUtils.dpToPx((float) size1)), srart1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(UiUtils.dpToPx((float) size2)), srart2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 返回今天开始时间的毫秒值
     *
     * @return
     */
    public static long startOfToday() {
        Calendar todayStart = Calendar.getInstance();
        // Zeroing all four fields, including milliseconds, gives exactly local midnight at the
        // start of today.
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    /**
     * 返回今天结束时间的毫秒值
     *
     * @return
     */
    public static long startOfNextDay() {
        Calendar endOfToday = Calendar.getInstance();
        // The default Calendar is lenient, so hour 24 rolls over to 00:00 of the next day. The
        // result is the first millisecond after today, not the last millisecond of today.
        endOfToday.set(Calendar.HOUR_OF_DAY, 24);
        endOfToday.set(Calendar.SECOND, 0);
        endOfToday.set(Calendar.MINUTE, 0);
        endOfToday.set(Calendar.MILLISECOND, 0);
        return endOfToday.getTimeInMillis();
    }

    public static long currentCalendarMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * 返回这样的格式的时间 11月4日 周一 08:30 -- 10:00
     *
     * @param startTime 毫秒值
     * @param endTime   毫秒值
     * @return
     */
    public static String formatDateRangeWithWeekday(String startTime, String endTime) {
        // Both times are milliseconds. Either one being empty returns "" before any parse.
        if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
            return "";
        }
        long start = Long.valueOf(startTime);
        long end = Long.valueOf(endTime);

        Date startDate = new Date(start);
        String year = DateFormatUtils.formatYear(startDate);
        String month = DateFormatUtils.formatMonth(startDate);
        String day = DateFormatUtils.formatDay(startDate);
        // The year, month and day text from DateFormatUtils is parsed back to ints so
        // getChineseWeekday can build the weekday for the start date. Only the start date's day is
        // shown, even if the end falls on a later day.
        String weekday = DateUtils.getChineseWeekday(Integer.valueOf(year), Integer.valueOf(month),
                Integer.valueOf(day));
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String startTimeHourMinute = sdf.format(startDate);
        String endTimeHourMinute = sdf.format(new Date(end));
        String result = "";
        if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)) {
            // For example, a start at 08:30 and an end at 10:00 on 4 November 2019 give the month,
            // the day, two spaces, Monday's label, two spaces, then 08:30--10:00.
            result = month + "月" + day + "日  " + weekday + "  " + startTimeHourMinute + "--" + endTimeHourMinute;
        }
        return result;
    }

    /**
     * 返回这样的格式的时间 08:30 -- 10:00
     *
     * @param startTime 毫秒值
     * @param endTime   毫秒值
     * @return
     */
    public static String formatTimeRange(String startTime, String endTime) {
        if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
            return "";
        }
        long start = Long.valueOf(startTime);
        long end = Long.valueOf(endTime);

        Date startDate = new Date(start);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String startTimeHourMinute = sdf.format(startDate);
        String endTimeHourMinute = sdf.format(new Date(end));
        String result = "";
        if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)) {
            // Only hours and minutes of each endpoint are joined, so the dates of the two times
            // are not compared or shown.
            result = startTimeHourMinute + "--" + endTimeHourMinute;
        }
        return result;
    }

    /**
     * 返回这样的格式的时间 11月4日 周一 08:30 -- 10:00
     *
     * @param startTime 毫秒值
     * @param endTime   毫秒值
     * @return
     */
    public static String formatDateRangeMillis(long startTime, long endTime) {
        Date startDate = new Date(startTime);
        String year = DateFormatUtils.formatYear(startDate);
        String month = DateFormatUtils.formatMonth(startDate);
        String day = DateFormatUtils.formatDay(startDate);
        String weekday = DateUtils.getChineseWeekday(Integer.valueOf(year), Integer.valueOf(month),
                Integer.valueOf(day));
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String startTimeHourMinute = sdf.format(startDate);
        String endTimeHourMinute = sdf.format(new Date(endTime));
        String result = "";
        // A zero start or end returns "". A zero is still formatted above, but the result is
        // discarded.
        if (startTime != 0 && endTime != 0) {
            result = month + "月" + day + "日  " + weekday + "  " + startTimeHourMinute + "--" + endTimeHourMinute;
        }
        return result;
    }

    /**
     * 返回这样的格式的时间 08:30 -- 10:00
     *
     * @param startTime 毫秒值
     * @param endTime   毫秒值
     * @return
     */
    public static String formatTimeRangeMillis(long startTime, long endTime) {
        String result = "";
        Date startDate = new Date(startTime);
        String year = DateFormatUtils.formatYear(startDate);
        String month = DateFormatUtils.formatMonth(startDate);
        String day = DateFormatUtils.formatDay(startDate);
        String weekday = DateUtils.getChineseWeekday(Integer.valueOf(year), Integer.valueOf(month),
                Integer.valueOf(day));
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String startTimeHourMinute = sdf.format(startDate);
        String endTimeHourMinute = sdf.format(new Date(endTime));

        // Always joins the two times, even when either is zero, unlike formatDateRangeMillis.
        result = startTimeHourMinute + "--" + endTimeHourMinute;

        return result;
    }

    public static String dateToMillisString(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = "";
        try {
            // Parses local date-time text to epoch milliseconds as a string. It returns "" when
            // the text does not match the pattern.
            result = String.valueOf(sdf.parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatMinute(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(millis));
    }

    public static long parseDateTimeMillis(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long result = 0;
        try {
            // This is the numeric form of dateToMillisString. It returns 0 on a parse failure,
            // which cannot be told apart from the epoch itself.
            result = sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Turns a millisecond string into a year-and-month label, which the grouping methods below use
     * as their key. An empty input gives "", so all such courses share one label.
     */
    private static String formatYearMonth(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        long start = Long.valueOf(time);
        Date date = new Date(start);
        String year = DateFormatUtils.formatYear(date);
        String month = DateFormatUtils.formatMonth(date);
        String result = "";
        if (!StringUtils.isEmpty(time)) {
            result = year + "年" + month + "月";
        }
        return result;
    }

    public static List<String> distinctDayLabels(List<OrderDetailJson.DataEntity.CoursesAllEntity> list) {
        List<String> result = new ArrayList<>();
        // Keeps the first-seen order of labels and drops repeats with a linear contains check. The
        // cost grows with the square of the list size.
        for (OrderDetailJson.DataEntity.CoursesAllEntity entity : list) {
            String label = formatYearMonth(entity.getStartTime());
            if (!result.contains(label)) {
                result.add(label);
            }
        }
        return result;
    }

    public static List<List<OrderDetailJson.DataEntity.CoursesAllEntity>> groupCoursesByDay(
            List<OrderDetailJson.DataEntity.CoursesAllEntity> courses) {
        List<List<OrderDetailJson.DataEntity.CoursesAllEntity>> result = new ArrayList<>();
        List<String> dayLabels = distinctDayLabels(courses);
        // The outer list follows the label order from distinctDayLabels. Each inner list keeps the
        // courses' original order, and every course lands in exactly one group because its label
        // is in dayLabels. Courses are grouped by year and month, not by single day.
        for (String label : dayLabels) {
            List<OrderDetailJson.DataEntity.CoursesAllEntity> coursesInSameDay = new ArrayList<>();
            for (OrderDetailJson.DataEntity.CoursesAllEntity entity : courses) {
                if (label.equals(formatYearMonth(entity.getStartTime()))) {
                    coursesInSameDay.add(entity);
                }
            }
            result.add(coursesInSameDay);
        }
        return result;
    }

    public static Map<String, List<OrderDetailJson.DataEntity.CoursesAllEntity>> groupCoursesByDayMap(
            List<OrderDetailJson.DataEntity.CoursesAllEntity> courses) {
        // A HashMap does not keep the first-seen order of labels that the list below builds.
        // Callers needing that order should use groupCoursesByDay.
        Map<String, List<OrderDetailJson.DataEntity.CoursesAllEntity>> result = new HashMap<>();
        List<String> dayLabels = new ArrayList<>();

        for (OrderDetailJson.DataEntity.CoursesAllEntity entity : courses) {
            String label = formatYearMonth(entity.getStartTime());
            if (!dayLabels.contains(label)) {
                dayLabels.add(label);
            }
        }

        for (String label : dayLabels) {
            List<OrderDetailJson.DataEntity.CoursesAllEntity> coursesInSameDay = new ArrayList<>();
            for (OrderDetailJson.DataEntity.CoursesAllEntity entity : courses) {
                if (label.equals(formatYearMonth(entity.getStartTime()))) {
                    coursesInSameDay.add(entity);
                }
            }
            // Logs each label with its group size under the tag "LG" on every call.
            LogUtils.d("LG", label + "=====" + coursesInSameDay.size());
            result.put(label, coursesInSameDay);
        }
        return result;
    }

    public static List<String> courseTimeRanges(
            List<OrderDetailJson.DataEntity.CoursesAllEntity> courses) {
        List<String> result = new ArrayList<>();
        for (OrderDetailJson.DataEntity.CoursesAllEntity entity : courses) {
            // Produces one entry per course in the same order. A course with an empty start or end
            // time yields "".
            String timeRange = formatDateRangeWithWeekday(entity.getStartTime(), entity.getEndTime());
            result.add(timeRange);
        }
        return result;
    }

    public static long endOfToday() {
        Calendar endOfToday = Calendar.getInstance();
        // Sets 23:59:59 with milliseconds at zero, so the last 999 ms of the day fall after this
        // value. That is one second minus one millisecond earlier than startOfNextDay.
        endOfToday.set(Calendar.HOUR_OF_DAY, 23);
        endOfToday.set(Calendar.SECOND, 59);
        endOfToday.set(Calendar.MINUTE, 59);
        endOfToday.set(Calendar.MILLISECOND, 0);
        return endOfToday.getTimeInMillis();
    }

    public static long startOfDay(int year, int monthOfYear, int dayOfMonth) {
        Calendar todayStart = Calendar.getInstance();
        // The month is 1-based like getChineseWeekday. Out-of-range days roll over leniently; for
        // example, 2019, 2, 30 becomes 2 March.
        todayStart.set(year, monthOfYear - 1, dayOfMonth);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    public static long parseDateStartMillis(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // It starts as the current time, so a date that fails to parse returns now instead of a
        // day start. A successful parse gives local midnight of that date.
        Date result = new Date();
        try {
            result = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result.getTime();
    }
}
