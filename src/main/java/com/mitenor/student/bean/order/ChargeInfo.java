/*
 * Because Charge extends LinkedHashMap, every key of the charge is kept in the order it arrived.
 */
package com.mitenor.student.bean.order;

import com.google.gson.JsonElement;
import com.mitenor.student.bean.BaseJson;

import java.util.LinkedHashMap;

/** 支付宝渠道的 Ping++ 支付凭据（charge）；data 原样保留整个 charge 对象，交给 Ping++ 支付页 */
public class ChargeInfo extends BaseJson {
	private Charge data;

	public Charge getData() {
		return data;
	}

	/** charge 对象的全部字段，键值原样保留 */
	public static class Charge extends LinkedHashMap<String, JsonElement> {
		public String getId() {
			JsonElement id = get("id");
			// A missing key and a JSON null both give null; otherwise the element is read as a
			// string.
			return id == null || id.isJsonNull() ? null : id.getAsString();
		}
	}
}
