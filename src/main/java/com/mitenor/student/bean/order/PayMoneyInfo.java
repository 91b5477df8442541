package com.mitenor.student.bean.order;

import com.mitenor.student.bean.BaseJson;

/** 支付成功后生成积分记录的返回结果 */
public class PayMoneyInfo extends BaseJson {
}
