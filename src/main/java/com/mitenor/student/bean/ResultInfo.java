package com.mitenor.student.bean;

/** 修改密码的返回结果 */
public class ResultInfo extends BaseJson {
}
