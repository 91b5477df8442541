/*
 * Holds global settings in static fields: logging switch and tag, preference and database names,
 * server addresses and timeout, a default location, a broadcast action, sharing text and an image
 * domain. Most fields are not final, so any code can change them and every later reader sees the
 * new value.
 */
package com.mitenor.student.config;

public class StudentConfig {

	public static boolean isLogEnabled = false;
	public static String Log_Tag = "tutoring_student";
	public static String SP_NAME = "youwin_student_sp";
	public static String DB_NAME = "youwin_student.db";
	public static int DB_VERSION = 1;
	public static final boolean IS_DISPLAY_EVALUATE_INFO = false;
	public static boolean isPayOne = false;
	
	public static boolean isOnLine = true;

	public static String HOST = "http://api.tutoring.example";

	public static int TIME_OUT = 20;

	/**
	 * Default location name with its province and city codes, used until something overwrites
	 * these static fields.
	 */
	public static String LBS = "北京市";
	public static String LBS_PROVINCE_CODE = "110000";
	public static String LBS_CTIY_CODE = "110200";

	public static String HOME_RECEIVER_SELECTFIRST = "com.mitenor.student.home_receiver_selectfirst";
	
	/**
	 * 0xc9 is 201 in decimal; unlike most values here it is final.
	 */
	public static final int LOCATION_RESULT = 0xc9;
	
	public static final String IM_HEADER = "";

	// 分享相关
	public static String shareUrl = "http://api.tutoring.example/mobile/index.jsp";
	public static String shareTitle = "星火学堂";
	public static String shareContent = "星火学堂，最靠谱的一对一个性化名师辅导。";
	public static String sharePic = "http://www.umeng.com/images/pic/social/integrated_3.png";

	public static String TMS = "http://203.0.113.12:8070/mobile";

	/** 七牛图片加速域名 **/
	public static String SV_NIU = "images.tutoring.example";
	/** 评价加载页面地址 */
	public static String JudgeUrl = "http://203.0.113.11:1000/evaph.html";
	

}
