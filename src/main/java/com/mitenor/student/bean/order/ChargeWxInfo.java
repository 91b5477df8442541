package com.mitenor.student.bean.order;

/** 微信渠道的 Ping++ 支付凭据，结构同 ChargeInfo */
public class ChargeWxInfo extends ChargeInfo {
}
