package com.mitenor.student.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间 --> 年、月、日、星期、时间
 */
public class DateFormatUtils {

	
	/**
	 * 得到年 yyyy
	 * @param time Date 类型时间
	 * @return 年
	 */
	public static String formatYear(Date time) {
		// Each call builds its own SimpleDateFormat because instances keep mutable state. Results
		// follow the device's default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
		return simpleDateFormat.format(time).toString();
	}
	
	/**
	 * 得到月 MM
	 * @param time Date 类型时间
	 * @return 月
	 */
	public static String formatMonth(Date time) {
		// Zero-padded "01" to "12". Callers trim, parse and subtract 1 to get Calendar months.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
		return simpleDateFormat.format(time).toString();
	}
	
	/**
	 * 得到日 dd
	 * @param time Date 类型时间
	 * @return 日
	 */
	public static String formatDay(Date time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
		return simpleDateFormat.format(time).toString();
	}

	/**
	 * 得到星期 EEEEEEE
	 * @param time Date 类型时间
	 * @return 星期
	 */
	public static String formatWeekday(Date time) {
		// Full weekday name in the default locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEEEEE");
		return simpleDateFormat.format(time).toString();
	}
	
	/**
	 * 得到时间 HH时mm分 ss秒
	 * @param time Date 类型时间
	 * @return 时间
	 */
	public static String formatTime(Date time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH时mm分 ss秒");
		return simpleDateFormat.format(time).toString();
	}
	
	
	/**
	 * 只得到小时和分钟 HH:mm
	 */
	public static String formatHourMinute(Date time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		return simpleDateFormat.format(time).toString();
	}

	/**
	 * 测试方法
	 */
	public static void printSampleDates(String[] strArray) {
		// Prints the current time in each format to standard output.
		Date date = new Date();
		System.out.println(date.toString());
		System.out.println("---------" + formatYear(date));
		System.out.println("---------" + formatMonth(date));
		System.out.println("---------" + formatDay(date));
		System.out.println("---------" + formatWeekday(date));
		System.out.println("---------" + formatTime(date));
	}
}
