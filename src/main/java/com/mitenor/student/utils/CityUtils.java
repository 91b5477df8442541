/*
 * Parses the city list from an asset file once, keeps it in a static field, and answers code
 * lookups by exact city name.
 */
package com.mitenor.student.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitenor.student.bean.home.City;

import java.util.ArrayList;
import java.util.List;

/** 开通的城市及其城市编码、省编码，数据在 assets/city_code.json（按首字母排好序） */
public class CityUtils {
	private static List<City> cities;

	/**
	 * synchronized so only one thread parses the file. The caller gets a new list, so changing it
	 * leaves the cache intact, though the City objects are shared.
	 */
	public static synchronized List<City> getCities(Context context) {
		if (cities == null) {
			// If ReadFile returns null, Gson gives null, cities stays null and the next call tries
			// to read again.
			cities = new Gson().fromJson(FileUtils.ReadFile(context, "city_code.json"), new TypeToken<List<City>>() {}.getType());
		}
		return new ArrayList<City>(cities);
	}

	/** 城市编码，未开通的城市返回 null */
	public static String getCityCode(Context context, String cityName) {
		City city = find(context, cityName);
		return city == null ? null : city.getCityCode();
	}

	/** 省编码，未开通的城市返回 null */
	public static String getProvinceCode(Context context, String cityName) {
		City city = find(context, cityName);
		return city == null ? null : city.getProvinceCode();
	}

	private static City find(Context context, String cityName) {
		for (City city : getCities(context)) {
			// The match is exact and case-sensitive, and the first match in file order wins. A
			// null cityName matches nothing, so the result is null.
			if (city.getCityName().equals(cityName)) return city;
		}
		return null;
	}
}
