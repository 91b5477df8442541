package com.mitenor.student.bean.login;

import com.mitenor.student.bean.BaseJson;

/** 获得积分（签到、完善信息、分享）的返回结果 */
public class SignInfo extends BaseJson {
}
