/*
 * Models a list of course entries for a home listing. The top-level object holds a list of
 * DataEntity items, and each describes a course with its teacher, school, grade, price, coupon
 * info and a list of introduction records. Every value except the coupon and the introductions
 * list is a String, including ids, counts and price, so callers must parse them and handle null or
 * non-numeric text. Setters keep references as passed and getters return them; nothing is
 * defaulted, so unset fields read as null.
 */
package com.mitenor.student.bean.home;

import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.coupon.CouponTinyInfo;

import java.util.List;

public class HomeJson extends BaseJson {


    /**
     * Null until setData runs; callers must treat an absent list and an empty list as separate
     * states.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Field names mix underscored and camel-case forms; each getter and setter name copies its
     * field name exactly, so renaming a field means renaming its accessor pair too.
     */
    public static class DataEntity {
        /**
         * Kept as text, so any arithmetic or ordering needs parsing first; compared as Strings,
         * "9" sorts after "19".
         */
        private String min_price;
        private String teacher_id;
        private String courseNum;
        /**
         * A flag held as a String next to the coupon object; nothing here ties the two together,
         * so either can be set without the other.
         */
        private String hasCoupon;
        private String course_id;
        private String standard_num;
        private String courselUrl;
        private String username;
        private String schoolname;
        private String gradename;
        private String teaching_target;
        private String coursename;
        private CouponTinyInfo coupon;//优惠券活动信息表
        /**
         * Introduction records for this course; null until setIntroductions is called.
         */
        private List<IntroductionsEntity> introductions;

        public CouponTinyInfo getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponTinyInfo coupon) {
            this.coupon = coupon;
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

        public void setHasCoupon(String hasCoupon) {
            this.hasCoupon = hasCoupon;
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

        public String getHasCoupon() {
            return hasCoupon;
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
         * Unlike IntroductionsJson, carries an id, a sequence number, audit fields and a deleted
         * flag, all as Strings.
         */
        public static class IntroductionsEntity {

            private String isDeleted;
            private String ext;
            private String id;
            /**
             * Position within the course, stored as text; sorted as Strings, "10" comes before
             * "2", so numeric order needs parsing.
             */
            private String courseNumSeq;
            private String courseContent;
            private String courseMaterial;
            /**
             * Audit timestamps and user fields are raw Strings; no date format is parsed or
             * checked here.
             */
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
             * Returns the String flag despite the is-prefix; callers must compare its text rather
             * than use it as a boolean, and it is null when unset.
             */
            public String isIsDeleted() {
                return isDeleted;
            }

            public String getExt() {
                return ext;
            }
        }
    }
}
