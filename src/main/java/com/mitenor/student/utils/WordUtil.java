/*
 * Maps an order status code to its display label; codes not listed, such as 2, give an empty
 * string.
 */
package com.mitenor.student.utils;

/**
 * 订单状态的文字
 */
public class WordUtil {

	public static String getPayStateText(int orderStatus) {
		switch (orderStatus) {
		case 1: return "待支付";
		case 3: return "进行中";
		case 6: return "已转课";
		case 8: return "已完成";
		case 9: return "已退款";
		case 10: return "退款中";
		case 11: return "转课中";
		case 12: return "已关闭";
		default: return "";
		}
	}
}
