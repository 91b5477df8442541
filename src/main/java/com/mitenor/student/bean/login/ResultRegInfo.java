package com.mitenor.student.bean.login;

import com.mitenor.student.bean.BaseJson;

/** 注册的返回结果 */
public class ResultRegInfo extends BaseJson {
}
