package com.mitenor.student.bean.order;

/** 银联渠道的 Ping++ 支付凭据，结构同 ChargeInfo */
public class ChargeUpacpInfo extends ChargeInfo {
}
