/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.mitenor.student.bean.coupon;

public class CouponTinyInfo {
}
