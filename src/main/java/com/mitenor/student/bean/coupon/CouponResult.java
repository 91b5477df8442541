/*
 * data wraps a list whose entries reuse the coupon type nested in HomeNewJson, so both responses
 * share one coupon shape.
 */
package com.mitenor.student.bean.coupon;

import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.home.HomeNewJson;

import java.util.List;

/** 优惠券列表 */
public class CouponResult extends BaseJson {
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private List<HomeNewJson.CouponListEntity> list;

		public List<HomeNewJson.CouponListEntity> getList() {
			return list;
		}
	}
}
