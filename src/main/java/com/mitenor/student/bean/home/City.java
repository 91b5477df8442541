/*
 * One city entry with a name, city code, province code and a sortLetters key, all strings, with
 * getters only.
 */
package com.mitenor.student.bean.home;

/** 开通的城市（assets/city_code.json） */
public class City {
	private String cityName;
	private String cityCode;
	private String provinceCode;
	private String sortLetters;

	public String getCityName() {
		return cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getSortLetters() {
		return sortLetters;
	}
}
