/*
 * Holds one coupon's details as plain fields, each with a getter and setter, and implements
 * Serializable so instances can be written with Java serialization. Every field except isSelected
 * is a String, so amounts, counts, days and flags arrive as text, and any caller doing arithmetic
 * or comparisons must parse them itself. Two naming styles sit side by side, and similar names
 * hold separate values.
 */
package com.mitenor.student.bean.coupon;

import java.io.Serializable;

/**
 * 优惠券实体：存放优惠券的实体信息
 */
public class CouponListItem implements Serializable {

    /**
     * 是否被领取
     */
    private String isAcquired;
    /**
     * 优惠券活动满减
     */
    private String reductionActivation;
    /**
     * couponReduction and coupon_reduction below are distinct fields with their own accessors.
     * Setting one leaves the other untouched, so a reader must use the same one the writer filled.
     */
    private String couponReduction;
    private String status;
    private String coupon_reduction;
    private String id;
    private String created_at;
    /**
     * Validity start and end are kept as raw strings, with no parsing, time zone or ordering check
     * here.
     */
    private String validityStartTime;
    private String validityEndTime;
    /**
     * singlePayment and single_payment are likewise two independent fields, as are couponId and
     * id.
     */
    private String singlePayment;
    private String share_register_num;
    private String created_by;
    /**
     * These values are stored as text whatever they hold. An empty or non-numeric string is
     * accepted unchanged, so parsing and its failures belong to the caller.
     */
    private String total_payment;
    private String single_payment;
    private String activity_link;
    private String total_course_num;
    private String couponName;
    private String preferential_policy;
    private String coupon_discount;

    /**
     * is_deleted and new_register are String flags, not booleans, so a check must compare the text
     * rather than test truth.
     */
    private String is_deleted;
    private String new_register;
    private String expired_days;
    private String couponId;
    /**
     * isSelected is the only field with a primitive type and starts false for each new instance
     * until setIsSelected is called.
     */
    private boolean isSelected = false;

    public String getIsAcquired() {
        return isAcquired;
    }

    public void setIsAcquired(String isAcquired) {
        this.isAcquired = isAcquired;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Paired with setIsSelected, this get-prefixed accessor exposes a bean property named
     * isSelected rather than selected.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public String getReductionActivation() {
        return reductionActivation;
    }

    public void setReductionActivation(String reductionActivation) {
        this.reductionActivation = reductionActivation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCoupon_reduction() {
        return coupon_reduction;
    }

    public void setCoupon_reduction(String coupon_reduction) {
        this.coupon_reduction = coupon_reduction;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getShare_register_num() {
        return share_register_num;
    }

    public void setShare_register_num(String share_register_num) {
        this.share_register_num = share_register_num;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getTotal_payment() {
        return total_payment;
    }

    public void setTotal_payment(String total_payment) {
        this.total_payment = total_payment;
    }

    public String getSingle_payment() {
        return single_payment;
    }

    public void setSingle_payment(String single_payment) {
        this.single_payment = single_payment;
    }

    public String getActivity_link() {
        return activity_link;
    }

    public void setActivity_link(String activity_link) {
        this.activity_link = activity_link;
    }

    public String getTotal_course_num() {
        return total_course_num;
    }

    public void setTotal_course_num(String total_course_num) {
        this.total_course_num = total_course_num;
    }

    public String getPreferential_policy() {
        return preferential_policy;
    }

    public void setPreferential_policy(String preferential_policy) {
        this.preferential_policy = preferential_policy;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getNew_register() {
        return new_register;
    }

    public void setNew_register(String new_register) {
        this.new_register = new_register;
    }

    public String getExpired_days() {
        return expired_days;
    }

    public void setExpired_days(String expired_days) {
        this.expired_days = expired_days;
    }

    /**
     * Returns couponId, which is separate from the id field; which of the two identifies a coupon
     * depends on whoever fills them.
     */
    public String getCouponId() {

        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoupon_discount() {
        return coupon_discount;
    }

    public void setCoupon_discount(String coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getValidityStartTime() {
        return validityStartTime;
    }

    public void setValidityStartTime(String validityStartTime) {
        this.validityStartTime = validityStartTime;
    }

    public String getValidityEndTime() {
        return validityEndTime;
    }

    public void setValidityEndTime(String validityEndTime) {
        this.validityEndTime = validityEndTime;
    }

    public String getCouponReduction() {
        return couponReduction;
    }

    public void setCouponReduction(String couponReduction) {
        this.couponReduction = couponReduction;
    }

    public String getSinglePayment() {
        return singlePayment;
    }

    public void setSinglePayment(String singlePayment) {
        this.singlePayment = singlePayment;
    }
}
