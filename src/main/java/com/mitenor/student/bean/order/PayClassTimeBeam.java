/*
 * Holds the data of a pay response: the BaseJson subclass wraps one PayClassDetail, which carries
 * three lists of one-to-one course entries, special course entries and coupons. Every value is
 * stored as a String or a List without parsing or validation, so callers convert prices and times
 * themselves and treat any unset field or list as null. The detail types are non-static inner
 * classes, so each instance keeps a reference to an enclosing PayClassTimeBeam, and creating one
 * with new needs an outer instance, as in outer.new PayClassDetail().
 */
package com.mitenor.student.bean.order;

import com.mitenor.student.bean.BaseJson;

import java.io.Serializable;
import java.util.List;

public class PayClassTimeBeam extends BaseJson{
    /**
     * Null until setData is called; every list inside it can also be null on its own.
     */
    private PayClassDetail data;


    public PayClassDetail getData() {
        return data;
    }

    public void setData(PayClassDetail data) {
        this.data = data;
    }

    /**
     * An inner rather than static class, so it cannot be built without a PayClassTimeBeam
     * instance.
     */
    public class PayClassDetail {
        /**
         * The field names start with a capital letter and do not always match the accessors, so
         * field-based mapping and accessor-based mapping see different property names.
         */
        private List<OneToOneCourseDetail> OneToOneCourse;
        /**
         * Field-based mapping sees SpecialCourseSource, while the getter and setter expose it as
         * specialCourse; renaming either side changes which name a mapper binds to.
         */
        private List<SpecialCourseDetail> SpecialCourseSource;
        /**
         * Each entry is a couponsDetail; an empty list and a null list are both possible, and the
         * two are different cases for callers.
         */
        private List<couponsDetail> coupons;

        public List<OneToOneCourseDetail> getOneToOneCourse() {
            return OneToOneCourse;
        }

        public void setOneToOneCourse(List<OneToOneCourseDetail> oneToOneCourse) {
            OneToOneCourse = oneToOneCourse;
        }

        /**
         * Returns the SpecialCourseSource list itself, not a copy, so changes made through it show
         * in this object.
         */
        public List<SpecialCourseDetail> getSpecialCourse() {
            return SpecialCourseSource;
        }

        public void setSpecialCourse(List<SpecialCourseDetail> specialCourseSource) {
            this.SpecialCourseSource = specialCourseSource;
        }

        public List<couponsDetail> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<couponsDetail> coupons) {
            this.coupons = coupons;
        }

    }

    /**
     * One entry of a one-to-one course list. The three price fields are separate strings with no
     * link between them in this class, so a caller picks the one that matches the chosen option.
     */
    public class OneToOneCourseDetail {
        private String id;
        private String courseId;
        private String name;
        private String price;
        private String teacherToHomePrice;
        private String studentToCampusPrice;
        private String teacherSchoolAddress;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getName() {
            return name;
        }

        /**
         * The parameter is named className but sets name; getName returns the same value.
         */
        public void setName(String className) {
            this.name = className;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTeacherToHomePrice() {
            return teacherToHomePrice;
        }

        public void setTeacherToHomePrice(String teacherToHomePrice) {
            this.teacherToHomePrice = teacherToHomePrice;
        }

        public String getStudentToCampusPrice() {
            return studentToCampusPrice;
        }

        public void setStudentToCampusPrice(String studentToCampusPrice) {
            this.studentToCampusPrice = studentToCampusPrice;
        }

        public String getTeacherSchoolAddress() {
            return teacherSchoolAddress;
        }

        public void setTeacherSchoolAddress(String teacherSchoolAddress) {
            this.teacherSchoolAddress = teacherSchoolAddress;
        }
    }

    /**
     * Has the same id, price and address fields as OneToOneCourseDetail plus descriptive fields;
     * the two classes share no base type, so code that handles both must treat each separately.
     */
    public class SpecialCourseDetail {
        private String id;
        private String courseId;
        private String name;
        private String content;
        private String fitCrowd;
        /**
         * Kept as a String like every other field here, so a caller must parse it before counting
         * or comparing.
         */
        private String courseNum;
        private String courseImagePath;
        private String price;
        private String teacherToHomePrice;
        private String studentToCampusPrice;
        private String teacherSchoolAddress;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getName() {
            return name;
        }

        /**
         * Same as in OneToOneCourseDetail: the className argument is stored in name.
         */
        public void setName(String className) {
            this.name = className;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFitCrowd() {
            return fitCrowd;
        }

        public void setFitCrowd(String fitCrowd) {
            this.fitCrowd = fitCrowd;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        public String getCourseImagePath() {
            return courseImagePath;
        }

        public void setCourseImagePath(String courseImagePath) {
            this.courseImagePath = courseImagePath;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTeacherToHomePrice() {
            return teacherToHomePrice;
        }

        public void setTeacherToHomePrice(String teacherToHomePrice) {
            this.teacherToHomePrice = teacherToHomePrice;
        }

        public String getStudentToCampusPrice() {
            return studentToCampusPrice;
        }

        public void setStudentToCampusPrice(String studentToCampusPrice) {
            this.studentToCampusPrice = studentToCampusPrice;
        }

        public String getTeacherSchoolAddress() {
            return teacherSchoolAddress;
        }

        public void setTeacherSchoolAddress(String teacherSchoolAddress) {
            this.teacherSchoolAddress = teacherSchoolAddress;
        }
    }

    /**
     * Declared Serializable, yet as an inner class each instance also holds a reference to its
     * enclosing PayClassTimeBeam.
     */
    public class couponsDetail implements Serializable{
        private String couponName;
        /**
         * Both validity times are plain strings with no format enforced here, so comparing or
         * checking dates is left to callers.
         */
        private String validityStartTime;
        private String validityEndTime;
        /**
         * couponReduction and singlePayment are text as well; parse them before using them in
         * price arithmetic.
         */
        private String couponReduction;
        private String singlePayment;
        /**
         * Holds course identifiers as strings; null until set, and the list is stored as given,
         * not copied.
         */
        private List<String> courseList;

        public List<String> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<String> courseList) {
            this.courseList = courseList;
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
}
