/*
 * Models a list of course entries like HomeJson does, except that each entry carries a list of
 * coupon records instead of a single coupon object plus a has-coupon flag. The top-level data list
 * holds DataEntity items, and each holds course, teacher, school and price text, introduction
 * records, and coupons built from CouponListEntity. CouponListEntity is the only Serializable
 * class here, with a fixed serialVersionUID, and it is the only class with a value set at
 * construction: isSelected starts false. Setters keep references as passed, so lists are shared
 * with whoever supplied them.
 */
package com.mitenor.student.bean.home;

import com.mitenor.student.bean.BaseJson;

import java.io.Serializable;
import java.util.List;

public class HomeNewJson extends BaseJson {


    /**
     * Null until setData runs; no empty default is supplied.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * A static nested type distinct from HomeJson.DataEntity even though most fields match, so
     * code cannot pass one where the other is expected.
     */
    public static class DataEntity {
        /**
         * Price, counts and ids are all Strings; for example, min_price values "5" and "10"
         * compare as Strings with "10" first, so numeric work needs parsing.
         */
        private String min_price;
        private String teacher_id;
        private String courseNum;
        /**
         * Holds CouponListEntity items, the class nested directly in HomeNewJson below rather than
         * inside DataEntity; it stays null without a setter call, which callers must tell apart
         * from an empty list.
         */
        private List<CouponListEntity> couponList;
        private String course_id;
        private String standard_num;
        private String courselUrl;
        private String username;
        private String schoolname;
        private String gradename;
        private String teaching_target;
        private String coursename;
        /**
         * Introduction records with the same fields as HomeJson's version, but under a separate
         * type.
         */
        private List<IntroductionsEntity> introductions;

        public List<CouponListEntity> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<CouponListEntity> couponList) {
            this.couponList = couponList;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getSchoolname() {
            return schoolname;
        }

        public void setSchoolname(String schoolname) {
            this.schoolname = schoolname;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public void setStandard_num(String standard_num) {
            this.standard_num = standard_num;
        }

        public void setCourselUrl(String courselUrl) {
            this.courselUrl = courselUrl;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setTeaching_target(String teaching_target) {
            this.teaching_target = teaching_target;
        }

        public void setIntroductions(List<IntroductionsEntity> introductions) {
            this.introductions = introductions;
        }

        public String getGradename() {
            return gradename;
        }

        public String getCoursename() {
            return coursename;
        }

        public String getMin_price() {
            return min_price;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getStandard_num() {
            return standard_num;
        }

        public String getCourselUrl() {
            return courselUrl;
        }

        public String getUsername() {
            return username;
        }

        public String getTeaching_target() {
            return teaching_target;
        }

        public List<IntroductionsEntity> getIntroductions() {
            return introductions;
        }

        /**
         * Each record keeps an id, a sequence, content, material, audit fields and a deleted flag,
         * all as unparsed Strings.
         */
        public static class IntroductionsEntity {

            private String isDeleted;
            private String ext;
            private String id;
            /**
             * Sequence stored as text; "10" sorts before "2" unless it is parsed first.
             */
            private String courseNumSeq;
            private String courseContent;
            private String courseMaterial;
            private String createdAt;
            private String createdBy;
            private String updatedAt;
            private String updatedBy;

            public void setId(String id) {
                this.id = id;
            }

            public void setCourseNumSeq(String courseNumSeq) {
                this.courseNumSeq = courseNumSeq;
            }

            public void setCourseContent(String courseContent) {
                this.courseContent = courseContent;
            }

            public void setCourseMaterial(String courseMaterial) {
                this.courseMaterial = courseMaterial;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setCreatedBy(String createdBy) {
                this.createdBy = createdBy;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setUpdatedBy(String updatedBy) {
                this.updatedBy = updatedBy;
            }

            public void setIsDeleted(String isDeleted) {
                this.isDeleted = isDeleted;
            }

            public void setExt(String ext) {
                this.ext = ext;
            }

            public String getId() {
                return id;
            }

            public String getCourseNumSeq() {
                return courseNumSeq;
            }

            public String getCourseContent() {
                return courseContent;
            }

            public String getCourseMaterial() {
                return courseMaterial;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public String getUpdatedBy() {
                return updatedBy;
            }

            /**
             * Returns the raw String despite the is-prefix; it is null when unset, so compare
             * against a constant or check for null first.
             */
            public String isIsDeleted() {
                return isDeleted;
            }

            public String getExt() {
                return ext;
            }
        }
    }

    /**
     * Nested directly in HomeNewJson so that any DataEntity's couponList can hold it. It
     * implements Serializable while DataEntity does not, so a single coupon can be serialized on
     * its own but a whole entry cannot by default.
     */
    public static class CouponListEntity implements Serializable {
        /**
         * Fixed version id: leaving it unchanged lets data written before a compatible field
         * change still be read back, while changing it makes older serialized data fail with
         * InvalidClassException.
         */
        private static final long serialVersionUID = 72L;

        /**
         * Limits and amounts are Strings; for example, amountPerPerson "3" and userAcquiredAmount
         * "2" must be parsed to ints before comparing, since nothing here checks or links them.
         */
        private String amountPerPerson;
        private String couponReduction;
        private String id;
        private String userAcquiredAmount;
        private String status;
        /**
         * Discount and reduction values each have a matching activation String; the class stores
         * them independently and applies no rule about which one is in effect.
         */
        private String couponDiscount;
        private String couponDiscountActivation;
        private String couponName;
        /**
         * Validity start and end are raw text; no ordering between them is checked.
         */
        private String validityStartTime;
        private String preferentialPolicy;
        private String validityEndTime;
        /**
         * This field and isAcquired are Strings, not booleans, so their meaning rests on the text
         * values supplied.
         */
        private String isAmountLimit;
        private String couponReductionActivation;
        private String isAcquired;
        /**
         * The only primitive field and the only one with an initializer, so a new coupon starts
         * unselected; it is not transient, so it is also written when the object is serialized.
         */
        private boolean isSelected = false;

        public String getAmountPerPerson() {
            return amountPerPerson;
        }

        public void setAmountPerPerson(String amountPerPerson) {
            this.amountPerPerson = amountPerPerson;
        }

        public String getUserAcquiredAmount() {
            return userAcquiredAmount;
        }

        public void setUserAcquiredAmount(String userAcquiredAmount) {
            this.userAcquiredAmount = userAcquiredAmount;
        }

        public String getIsAmountLimit() {
            return isAmountLimit;
        }

        public void setIsAmountLimit(String isAmountLimit) {
            this.isAmountLimit = isAmountLimit;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Plain assignment; nothing here touches other coupons in the same list, so any rule about
         * how many may be selected at once must be kept by the caller.
         */
        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public boolean getIsSelected() {
            return isSelected;
        }

        public String getIsAcquired() {
            return isAcquired;
        }

        public void setIsAcquired(String isAcquired) {
            this.isAcquired = isAcquired;
        }

        public String getCouponDiscount() {
            return couponDiscount;
        }

        public void setCouponDiscount(String couponDiscount) {
            this.couponDiscount = couponDiscount;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getCouponReduction() {
            return couponReduction;
        }

        public void setCouponReduction(String couponReduction) {
            this.couponReduction = couponReduction;
        }

        public String getValidityEndTime() {
            return validityEndTime;
        }

        public void setValidityEndTime(String validityEndTime) {
            this.validityEndTime = validityEndTime;
        }

        public String getPreferentialPolicy() {
            return preferentialPolicy;
        }

        public void setPreferentialPolicy(String preferentialPolicy) {
            this.preferentialPolicy = preferentialPolicy;
        }

        public String getValidityStartTime() {
            return validityStartTime;
        }

        public void setValidityStartTime(String validityStartTime) {
            this.validityStartTime = validityStartTime;
        }

        public String getCouponReductionActivation() {
            return couponReductionActivation;
        }

        public void setCouponReductionActivation(String couponReductionActivation) {
            this.couponReductionActivation = couponReductionActivation;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCouponDiscountActivation() {
            return couponDiscountActivation;
        }

        public void setCouponDiscountActivation(String couponDiscountActivation) {
            this.couponDiscountActivation = couponDiscountActivation;
        }
    }
}
