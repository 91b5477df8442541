/*
 * Provides twelve grade labels, from primary through high school, and nine subject labels for pick
 * lists.
 */
package com.mitenor.student.config;

public class ChooseConstants {
	public static final String[] gradeArr = {"小一","小二","小三","小四","小五","小六","初一","初二","初三","高一","高二","高三"};
	public static final String[] subjectArr = {"数学","英语","语文","物理","化学","生物","政治","历史","地理"};
	
}
