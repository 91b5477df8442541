/*
 * Builds AlertDialogs around an inflated DatePicker and keeps the chosen date both as formatted
 * text and as epoch millis. The helper is its own OnDateChangedListener. initPicker seeds the
 * picker from the title, read as a millisecond timestamp when non-empty, or else from today. Each
 * change recomputes selectedDate, selectedMillis and the dialog title. A show method must run
 * before onDateChanged, because the listener reads the datePicker and dialog fields those methods
 * assign. showPickerDialog also bounds the picker and forwards the confirm click to the caller's
 * listener.
 */
package com.mitenor.student.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenor.student.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 用于显示选择日期对话框
 */
public class DatePickerDialogHelper implements OnDateChangedListener {

	private Activity activity;
	private String title;
	private AlertDialog dialog;
	private DatePicker datePicker;
	private String selectedDate;
	/**
	 * Stays -1 until a date has been computed from the picker.
	 */
	private long selectedMillis = -1;
	private OnClickListener confirmListener;
	
	public DatePickerDialogHelper(Activity activity, String title, OnClickListener confirmListener) {
		this.activity = activity;
		this.title = title;
		this.confirmListener = confirmListener;
	}
	
	public AlertDialog showDateDialog(final TextView textView) {
		LinearLayout linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_date, null);
		datePicker = (DatePicker) linearLayout.findViewById(R.id.datepicker);
		initPicker(datePicker);
		dialog = new AlertDialog.Builder(activity).setTitle(title).setView(linearLayout)
				.setPositiveButton("完成", new OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// There is no cancel button here. Confirming copies the last value
						// computed by onDateChanged into the TextView.
						textView.setText(selectedDate);
					}
				}).show();
		// Runs after show() has returned and dialog is assigned, so the initial value sets the
		// title and selection. The arguments are ignored because the listener reads the picker
		// directly.
		onDateChanged(null, 0, 0, 0);
		return dialog;
	}
	
	public void setTitle2(String title) {
		this.title = title;
	}
	
	
	public void initPicker(DatePicker datePicker) {
		Calendar calendar = Calendar.getInstance();
		// title doubles as the dialog title and as the start value, so a non-empty title must be a
		// decimal millisecond count or Long.valueOf throws NumberFormatException.
		if(title != null && !"".equals(title)) {
			// title 此时按毫秒时间戳解析
			Date date = new Date(Long.valueOf(title));
			// DatePicker months are 0-based while "MM" yields 1 to 12, hence the minus one. For
			// example, "03" becomes 2.
			datePicker.init(Integer.valueOf(DateFormatUtils.formatYear(date).trim()), Integer.valueOf(DateFormatUtils.formatMonth(date).trim())-1, Integer.valueOf(DateFormatUtils.formatDay(date).trim()), this);
		} else {
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
		}
	}
	
	/**
	 * 显示时间选择器对话框
	 */
	public AlertDialog showPickerDialog() {
		LinearLayout linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_date, null);
		datePicker = (DatePicker) linearLayout.findViewById(R.id.datepicker);
		datePicker.setMaxDate(DateUtils.endOfToday());
		datePicker.setMinDate(DateUtils.parseDateStartMillis("1960-01-01"));
		initPicker(datePicker);
		dialog = new AlertDialog.Builder(activity).setTitle(title).setView(linearLayout)
				.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
						dialog.cancel();
					}
				}).setPositiveButton("完成", new OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Clearing focus makes a value still being typed into the picker's fields
						// take effect before the getters are read.
						datePicker.clearFocus();
						// A date at or before the fixed minimum takes the else branch, which
						// stores the fixed text and the picker's minDate instead of a Calendar
						// value.
						if(!(datePicker.getYear() < 1960 || (datePicker.getYear() == 1960 && datePicker.getMonth() == 0 && datePicker.getDayOfMonth() == 1))) {
							Calendar calendar = Calendar.getInstance();
							calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
							selectedDate = simpleDateFormat.format(calendar.getTime());
							selectedMillis = calendar.getTimeInMillis();
						} else {
							selectedDate = "1960年01月01日";
							selectedMillis = datePicker.getMinDate();
						}
						// selectedDate and selectedMillis are set before the caller's listener
						// runs, so it can read them through the getters.
						confirmListener.onClick(arg0, arg1);
					}
				}).show();
		onDateChanged(null, 0, 0, 0);
		return dialog;
	}
	
	public String getSelectedDate() {
		return selectedDate;
	}
	
	public long getSelectedMillis() {
		return selectedMillis;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Uses the same minimum-date test as the confirm button, so the title and selection agree
		// with what confirm would store.
		if(datePicker.getYear() < 1960 || (datePicker.getYear() == 1960 && datePicker.getMonth() == 0 && datePicker.getDayOfMonth() == 1)) {
			selectedDate = "1960年01月01日";
			selectedMillis = datePicker.getMinDate();
			dialog.setTitle("1960年01月01日" + " 星期五");
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
			selectedDate = simpleDateFormat.format(calendar.getTime());
			// Calendar.getInstance() starts at the current moment, and set(y,m,d) keeps that time
			// of day, so selectedMillis carries the current clock time rather than midnight.
			selectedMillis = calendar.getTimeInMillis();
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. For example, 2 becomes " 星期一"
			// through toWeekdayText.
			String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
			dialog.setTitle(simpleDateFormat.format(calendar.getTime()) + toWeekdayText(week));
		}
	}
	
	/**
	 * 把数字转化为星期
	 */
	public String toWeekdayText(String week) {
		// A value outside "1" to "7" passes through unchanged. For example, "9" gives " 星期9".
		if("1".equals(week)) {
			week="天";
		} else if("2".equals(week)) {
			week="一";
		} else if("3".equals(week)) {
			week="二";
		} else if("4".equals(week)) {
			week="三";
		} else if("5".equals(week)) {
			week="四";
		} else if("6".equals(week)) {
			week="五";
		} else if("7".equals(week)) {
			week="六";
		}
		return " 星期" + week;
	}
	
	/**
	 * 转化为日期
	 * @param time 毫秒时间戳
	 */
	private Calendar toCalendar(String time) {
		// Reads time as epoch millis and copies its year, its month minus one and its day into a
		// Calendar that keeps the current time of day.
		Calendar calendar = Calendar.getInstance();
		Date date = new Date(Long.valueOf(time));
		calendar.set(Integer.valueOf(DateFormatUtils.formatYear(date).trim()), Integer.valueOf(DateFormatUtils.formatMonth(date).trim())-1, Integer.valueOf(DateFormatUtils.formatDay(date).trim()));
		return calendar;
	}
	
	/**
	 * 字符串提取
	 * @param src
	 * @param flag 分隔符号
	 * @param rule 分割规则：index | lastindex
	 * @param opt 分割保留选项：front | back
	 * @return
	 */
	public static String substringAround(String src, String flag, String rule, String opt) {
		// rule "index", compared without case, takes the first occurrence, and any other rule
		// takes the last. opt "front" keeps the text before the separator, and any other opt keeps
		// the text after it. Example: "a-b-c", "-", "index", "front" gives "a". A missing
		// separator gives "".
		int index = 0;
		if(rule.equalsIgnoreCase("index")) {
			index = src.indexOf(flag);
		} else {
			index = src.lastIndexOf(flag);
		}
		if(opt.equalsIgnoreCase("front")) {
			return index != -1 ? src.substring(0, index) : "";
		} else {
			// The back part starts right after the matched separator. Example: "a-b-c", "-",
			// "lastindex", "back" gives "c".
			return index != -1 ? src.substring(index + flag.length(), src.length()) : "";
		}
	}
	
}
