package com.mitenor.student.bean.teacher;

import com.mitenor.student.bean.BaseJson;

/** 购买资格校验，data 为限制码（"2" 超出限购，"3" 仅老学员，"4" 仅新学员） */
public class CheckClassInfo extends BaseJson {
	private String data;

	public String getData() {
		return data;
	}
}
