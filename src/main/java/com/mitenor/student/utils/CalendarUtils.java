/*
 * Computes weekday and month length with java.util.Calendar, taking 1-based months.
 */
package com.mitenor.student.utils;

import java.util.Calendar;

/**
 * 日历计算，月份从 1 开始（0 即上一年的 12 月）
 */
public class CalendarUtils {

	/** 某天是星期几：1 为星期日 … 7 为星期六，即日历中的第几列 */
	public static int getDayOfWeek(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// clear() drops the current time, so only the given date decides the result. month - 1
		// maps to Calendar's 0-based months.
		cal.clear();
		cal.set(year, month - 1, day);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/** 某月的天数 */
	public static int getDaysInMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		// getActualMaximum follows the year, so February of a leap year gives 29 and otherwise 28.
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
