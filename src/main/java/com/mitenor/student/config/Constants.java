/*
 * Collects app-wide constants: default image resource ids, text and links for sharing, numeric
 * subject codes, and hint strings that point to setup notes.
 */
package com.mitenor.student.config;

import com.mitenor.student.R;

public class Constants {

	/**
	 * These image ids are public static but not final, so any code can swap a default image at
	 * runtime; the first three all point to the launcher icon.
	 */
	public static int DEFAULT_IAMGE = R.mipmap.ic_launcher;
	public static int DEFAULT_NETWORKERR_IAMGE = R.mipmap.ic_launcher;
	public static int DEFAULT_lOADING_IAMGE = R.mipmap.ic_launcher;
	public static int DEFAULY_HEADER_IAMGE = R.mipmap.images_photo;
	public static int DEFAULT_ORDER_IMAGE = R.mipmap.ic_item_default_big;
	public static int DEFAULT_HEADER_IMAGE_BOY = R.mipmap.head_default_boy;
	public static int DEFAULT_HEADER_IMAGE_GIRL = R.mipmap.head_default_girl;
	
	public final static String DESCRIPTOR = "com.umeng.share";
	/**
	 * The share text is joined at compile time from three literals and ends with the same link
	 * held in SOCIAL_LINK.
	 */
	public final static String SOCIAL_CONTENT = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，我们简化了社交平台的接入，为开发者提供坚实的基础服务："
			+ "（一）支持各大主流社交平台，（二）支持图片、文字、gif动图、音频、视频；@好友，关注官方微博等功能（三）提供详尽的后台用户社交行为分析。"
			+ "http://www.umeng.com/social";
	public final static String SOCIAL_LINK = "http://www.umeng.com/social";
	public final static String SOCIAL_IMAGE = "http://www.umeng.com/images/pic/banner_module_social.png";
	public final static String SOCIAL_TITLE = "友盟社会化组件帮助应用快速整合分享功能";

	/**
	 * These codes do not follow the order of ChooseConstants.subjectArr: index 0 there is math,
	 * while SUBJECT_MATH is 3 and SUBJECT_ENGLISH is 1, so map through these names instead of by
	 * array position. They are not final either.
	 */
	public static int SUBJECT_CHINESE = 2;
	public static int SUBJECT_MATH = 3;
	public static int SUBJECT_ENGLISH = 1;
	public static int SUBJECT_PHYSICS = 4;
	public static int SUBJECT_POLITICS = 7;
	public static int SUBJECT_CHEMISTRY = 5;
	public static int SUBJECT_BIOLOGY = 9;
	public static int SUBJECT_GEOGRAPHY = 8;
	public static int SUBJECT_HISTORY = 6;
	/**
	 * Each hint has the same fixed prefix and suffix around a link, matching linkHintPrefix and
	 * linkHintSuffix below.
	 */
	public final static String TENCENT_OPEN_URL = "请移步官方网站 http://wiki.connect.qq.com/android_sdk使用说明, 查看相关说明.";
	public final static String PERMISSION_URL = "请移步官方网站 http://wiki.connect.qq.com/openapi权限申请, 查看相关说明.";
	
	private final static String linkHintPrefix = "请移步官方网站 ";
	private final static String linkHintSuffix = ", 查看相关说明.";
}
