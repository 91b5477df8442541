/*
 * Models a course-detail response made of BaseJson fields plus one DataEntity, which describes the
 * course, its teacher, its coupons and a list of IntroductionsEntity records. Unlike
 * CourseListBean, both nested classes are static, so they can be created without an outer
 * instance. Every scalar course and teacher value, such as minPrice, courseNum, numLimit,
 * hasCoupon and isFavourite, is a String, while the introduction records use int, long and boolean
 * fields. Every accessor only stores or returns its field.
 */
package com.mitenor.student.bean.detailInfo;

import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.coupon.CouponTinyInfo;
import com.mitenor.student.bean.home.HomeNewJson;

import java.util.List;

public class ClassDetailJson extends BaseJson {

    /**
     * Null until setData is called, and all course details hang off it.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so a DataEntity can exist without any ClassDetailJson. Fields are declared in
     * two places: the coupon list and coupon come after some accessors.
     */
    public static class DataEntity {
        /**
         * Stored and returned by reference, so edits made through getIntroductions change this
         * object's list.
         */
        private List<IntroductionsEntity> introductions;
        private String teacherPicUrl;
        private String fitCrowd;
        private String teachingYear;
        private String teachingTarget;
        private String teacherName;
        /**
         * teacherFitCrowd is separate from fitCrowd; each has its own setter, and neither falls
         * back to the other.
         */
        private String teacherFitCrowd;
        private String teacherSchoolName;
        private String teacherId;
        /**
         * whoCanBuyStr and numLimit are kept as raw text with no parsing; an empty or non-numeric
         * numLimit is accepted unchanged.
         */
        private String whoCanBuyStr;
        private String teacherSelfStatement;//教师自我介绍
        private String courseId;//课程id
        private String hasCoupon;//是否有可领取的优惠券
        private String courseNum;
        /**
         * minPrice is a String, so ordering or summing needs parsing by the caller; compared as
         * text, "10" sorts before "9".
         */
        private String minPrice;
        private String name;
        private String teacherLevel;
        private String teacherGender;
        /**
         * courselUrl and teacherPicUrl are stored as given, with no URL check or encoding here.
         */
        private String courselUrl;
        /**
         * Like hasCoupon, isFavourite is a String flag rather than a boolean, so tests must
         * compare text.
         */
        private String isFavourite;
        private String numLimit;

        public String getWhoCanBuyStr() {
            return whoCanBuyStr;
        }

        public void setWhoCanBuyStr(String whoCanBuyStr) {
            this.whoCanBuyStr = whoCanBuyStr;
        }

        public String getNumLimit() {
            return numLimit;
        }

        public void setNumLimit(String numLimit) {
            this.numLimit = numLimit;
        }

        /**
         * Reuses HomeNewJson's CouponListEntity, the same element type as CouponAvailable's data,
         * so coupons from either response share one type.
         */
        public List<HomeNewJson.CouponListEntity> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<HomeNewJson.CouponListEntity> couponList) {
            this.couponList = couponList;
        }

        /**
         * Declared between accessors, which has no effect in Java; the list stays null until
         * setCouponList is called.
         */
        private List<HomeNewJson.CouponListEntity> couponList;
        public String getHasCoupon() {
            return hasCoupon;
        }

        public void setHasCoupon(String hasCoupon) {
            this.hasCoupon = hasCoupon;
        }

        /**
         * Typed as CouponTinyInfo, which declares no fields, so a value set here carries no coupon
         * data of its own.
         */
        private CouponTinyInfo coupon;

        public CouponTinyInfo getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponTinyInfo coupon) {
            this.coupon = coupon;
        }

        public String getIsFavourite() {
            return isFavourite;
        }

        public void setIsFavourite(String isFavourite) {
            this.isFavourite = isFavourite;
        }

        public void setTeacherPicUrl(String teacherPicUrl) {
            this.teacherPicUrl = teacherPicUrl;
        }

        public void setFitCrowd(String fitCrowd) {
            this.fitCrowd = fitCrowd;
        }

        public void setTeachingTarget(String teachingTarget) {
            this.teachingTarget = teachingTarget;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setTeacherFitCrowd(String teacherFitCrowd) {
            this.teacherFitCrowd = teacherFitCrowd;
        }

        public void setTeacherSchoolName(String teacherSchoolName) {
            this.teacherSchoolName = teacherSchoolName;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public void setTeacherSelfStatement(String teacherSelfStatement) {
            this.teacherSelfStatement = teacherSelfStatement;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTeacherLevel(String teacherLevel) {
            this.teacherLevel = teacherLevel;
        }

        public void setTeacherGender(String teacherGender) {
            this.teacherGender = teacherGender;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setTeachingYear(String teachingYear) {
            this.teachingYear = teachingYear;
        }

        public void setCourselUrl(String courselUrl) {
            this.courselUrl = courselUrl;
        }

        public void setIntroductions(List<IntroductionsEntity> introductions) {
            this.introductions = introductions;
        }

        public String getTeacherPicUrl() {
            return teacherPicUrl;
        }

        public String getFitCrowd() {
            return fitCrowd;
        }

        public String getTeachingTarget() {
            return teachingTarget;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherFitCrowd() {
            return teacherFitCrowd;
        }

        public String getTeacherSchoolName() {
            return teacherSchoolName;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getTeacherSelfStatement() {
            return teacherSelfStatement;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getName() {
            return name;
        }

        public String getTeacherLevel() {
            return teacherLevel;
        }

        public String getTeacherGender() {
            return teacherGender;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getTeachingYear() {
            return teachingYear;
        }

        public String getCourselUrl() {
            return courselUrl;
        }

        public List<IntroductionsEntity> getIntroductions() {
            return introductions;
        }

        /**
         * Static nested record inside DataEntity. Its int and long fields read 0 and isDeleted
         * reads false until set, so an unset value looks the same as an explicit zero or false.
         */
        public static class IntroductionsEntity {
            /**
             * id and courseId are int here, while DataEntity's courseId is a String, so matching a
             * record to its course means converting one side.
             */
            private int id;
            private int courseId;
            private int courseNumSeq;
            private String courseContent;
            private String courseMaterial;
            private long createdAt;
            private int createdBy;
            /**
             * updatedAt and updatedBy are Strings while createdAt and createdBy are numbers, so
             * comparing creation and update data needs a conversion first.
             */
            private String updatedAt;
            private String updatedBy;
            /**
             * Because the getter is named isIsDeleted, bean tools derive a property called
             * isDeleted from it and from setIsDeleted.
             */
            private boolean isDeleted;
            /**
             * ext is free text kept as is; nothing here reads or parses it.
             */
            private String ext;

            public void setId(int id) {
                this.id = id;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public void setCourseNumSeq(int courseNumSeq) {
                this.courseNumSeq = courseNumSeq;
            }

            public void setCourseContent(String courseContent) {
                this.courseContent = courseContent;
            }

            public void setCourseMaterial(String courseMaterial) {
                this.courseMaterial = courseMaterial;
            }

            public void setCreatedAt(long createdAt) {
                this.createdAt = createdAt;
            }

            public void setCreatedBy(int createdBy) {
                this.createdBy = createdBy;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setUpdatedBy(String updatedBy) {
                this.updatedBy = updatedBy;
            }

            public void setIsDeleted(boolean isDeleted) {
                this.isDeleted = isDeleted;
            }

            public void setExt(String ext) {
                this.ext = ext;
            }

            public int getId() {
                return id;
            }

            public int getCourseId() {
                return courseId;
            }

            public int getCourseNumSeq() {
                return courseNumSeq;
            }

            public String getCourseContent() {
                return courseContent;
            }

            public String getCourseMaterial() {
                return courseMaterial;
            }

            public long getCreatedAt() {
                return createdAt;
            }

            public int getCreatedBy() {
                return createdBy;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public String getUpdatedBy() {
                return updatedBy;
            }

            public boolean isIsDeleted() {
                return isDeleted;
            }

            public String getExt() {
                return ext;
            }
        }
    }
}
