/*
 * Opens the order detail screen for one order and logs the caller's tag.
 */
package com.mitenor.student.utils;

import android.content.Context;
import android.content.Intent;

import com.mitenor.student.bean.order.MyOrderListInfoNew;
import com.mitenor.student.ui.activity.detailinfo.OrderDetailNewActivity;

/**
 * 页面跳转
 */
public class GoActivityUtil {

	/** 打开订单详情，带上订单号、学员号和第一门课的 orderCourseId；tag 为来源页，写入日志 */
	public static void goOrderInfoActivity(Context context, MyOrderListInfoNew.DataEntity.OrderSimpleInfo order, String tag) {
		// order must not be null. Its order and student numbers are sent as extras even if null.
		Intent intent = new Intent(context, OrderDetailNewActivity.class).putExtra("orderNo", order.getOrderNo())
				.putExtra("crmStudentId", order.getCrmStudentId());
		// Only the first course's id is sent, and an order with no courses sends none, so the
		// detail screen must handle its absence.
		if (order.getCourseList() != null && order.getCourseList().size() > 0) {
			intent.putExtra("orderCourseId", order.getCourseList().get(0).getOrderCourseId());
		}
		LogUtils.d(tag, "订单详情：" + order.getOrderNo());
		context.startActivity(intent);
	}
}
