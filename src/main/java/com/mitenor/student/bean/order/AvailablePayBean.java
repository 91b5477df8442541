/*
 * data holds one string, orderAvailablePay, so the answer is text rather than a boolean.
 */
package com.mitenor.student.bean.order;

import com.mitenor.student.bean.BaseJson;

/** 订单当前是否可支付 */
public class AvailablePayBean extends BaseJson {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String orderAvailablePay;

		public String getOrderAvailablePay() {
			return orderAvailablePay;
		}
	}
}
