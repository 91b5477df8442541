/*
 * Holds the parsed teacher detail response as plain mutable objects with no logic of their own.
 * TeacherDetailJson extends BaseJson and adds one DataEntity under data. DataEntity carries the
 * teacher's profile, rating and flag values as strings, plus lists of nested entities: one-to-one
 * courses, special courses, work history, achievements, authentications and student estimates.
 * Data enters through the setters and leaves through the getters. Nothing here orders those calls,
 * checks values or copies lists, so the objects share whatever references they are given.
 */
package com.mitenor.student.bean.detailInfo;

import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.coupon.CouponTinyInfo;
import com.mitenor.student.bean.home.HomeNewJson;

import java.util.List;

/**
 * Adds only the data payload to what BaseJson declares, so any status or message handling lives in
 * the base class and not here.
 */
public class TeacherDetailJson extends BaseJson
{

    /**
     * Stays null until setData runs, and getData hands it back unchanged, so a reader must check
     * for null before reaching any teacher field.
     */
    private DataEntity data;

    public void setData(DataEntity data)
    {
        this.data = data;
    }

    public DataEntity getData()
    {
        return data;
    }

    @Override
    public String toString()
    {
        // String concatenation prints a null data as the text null instead of throwing, so the
        // response can be logged before it is filled. Fields inherited from BaseJson are not
        // included in the output.
        return "TeacherDetailJson{" +
                "data=" + data +
                '}';
    }

    /**
     * Static nested, so it can be built without a TeacherDetailJson instance, which is what
     * reflection-based mappers and plain callers need.
     */
    public static class DataEntity
    {
        /**
         * Every scalar here is a String, including values whose names suggest counts, years, rates
         * or scores. A caller that needs a number must parse it and handle null or non-numeric
         * text itself, because no conversion happens in this class.
         */
        private String picUrl;
        private String name;
        /**
         * teacherId, name and teacherName are independent fields; no code here keeps name and
         * teacherName in step, so either may be set while the other stays null.
         */
        private String teacherId;
        private String teacherName;
        private String fitCrowd;
        private String teachingYear;
        private String authenticationNum;
        private String gender;
        private String level;
        private String schoolName;
        private String selfStatement;
        private String studentNum;
        private String teachingHour;
        /**
         * The rating and estimate strings are stored exactly as received. Nothing here ties
         * totalEstimateScore to the individual estimate fields or to totalEstimateNum, so any
         * average or total must be computed by the caller.
         */
        private String reputablyRate;
        private String estimateDress;
        private String estimateTime;
        private String estimateContent;
        private String estimateEffec;
        private String estimateHomework;
        private String totalEstimateNum;
        private String totalEstimateScore;

        /**
         * Holds the same element type as estimateStudent but is a separate field. No code here
         * copies one into the other, and only estimateStudent appears in toString.
         */
        private List<EstimateStudentEntity> list;

        /**
         * Returns the stored reference itself, so adding to or removing from the result changes
         * this object.
         */
        public List<EstimateStudentEntity> getList() {
            return list;
        }

        public void setList(List<EstimateStudentEntity> list) {
            this.list = list;
        }

        /**
         * These flags are kept as strings, not booleans. The accepted values are not checked here,
         * so a caller comparing them must also treat null as a possible value.
         */
        private String hasCoupon;
        private String isFavourite;

        /**
         * These two field names begin with a capital letter, while their accessors are
         * getOneToOneCourse and getSpecialCourse. A mapper that matches on field names and one
         * that matches on bean property names, which decapitalize to oneToOneCourse, would look
         * for different keys.
         */
        private List<OneToOneCourseEntity> OneToOneCourse;
        private List<SpecialCourseEntity> SpecialCourse;
        /**
         * Plain string lists with no element format enforced. An empty list and a null field are
         * different states, and each reader has to handle both.
         */
        private List<String> teachingFeature;
        private List<WorkExperienceEntity> workExperience;
        private List<TeachingAchievementEntity> teachingAchievement;
        private List<AuthenticationsEntity> authentications;
        private List<EstimateStudentEntity> estimateStudent;
        private List<String> availableTime;

        /**
         * Each scalar setter stores its argument as given, with no trimming or validation. Passing
         * null clears the value.
         */
        public void setPicUrl(String picUrl)
        {
            this.picUrl = picUrl;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public void setTeacherId(String teacherId)
        {
            this.teacherId = teacherId;
        }

        public void setTeacherName(String teacherName)
        {
            this.teacherName = teacherName;
        }

        public void setFitCrowd(String fitCrowd)
        {
            this.fitCrowd = fitCrowd;
        }

        public void setTeachingYear(String teachingYear)
        {
            this.teachingYear = teachingYear;
        }

        public void setAuthenticationNum(String authenticationNum)
        {
            this.authenticationNum = authenticationNum;
        }

        public void setGender(String gender)
        {
            this.gender = gender;
        }

        public void setLevel(String level)
        {
            this.level = level;
        }

        public void setSchoolName(String schoolName)
        {
            this.schoolName = schoolName;
        }

        public void setSelfStatement(String selfStatement)
        {
            this.selfStatement = selfStatement;
        }

        public void setStudentNum(String studentNum)
        {
            this.studentNum = studentNum;
        }

        public void setTeachingHour(String teachingHour)
        {
            this.teachingHour = teachingHour;
        }

        public void setReputablyRate(String reputablyRate)
        {
            this.reputablyRate = reputablyRate;
        }

        public void setEstimateDress(String estimateDress)
        {
            this.estimateDress = estimateDress;
        }

        public void setEstimateTime(String estimateTime)
        {
            this.estimateTime = estimateTime;
        }

        public void setEstimateContent(String estimateContent)
        {
            this.estimateContent = estimateContent;
        }

        public void setEstimateEffec(String estimateEffec)
        {
            this.estimateEffec = estimateEffec;
        }

        public void setEstimateHomework(String estimateHomework)
        {
            this.estimateHomework = estimateHomework;
        }

        public void setTotalEstimateNum(String totalEstimateNum)
        {
            this.totalEstimateNum = totalEstimateNum;
        }

        public void setTotalEstimateScore(String totalEstimateScore)
        {
            this.totalEstimateScore = totalEstimateScore;
        }

        public void setHasCoupon(String hasCoupon)
        {
            this.hasCoupon = hasCoupon;
        }

        public void setIsFavourite(String isFavourite)
        {
            this.isFavourite = isFavourite;
        }

        /**
         * Stores the caller's list reference rather than a copy, so later changes to that list
         * show through getOneToOneCourse. The same holds for every list setter below.
         */
        public void setOneToOneCourse(List<OneToOneCourseEntity> OneToOneCourse)
        {
            this.OneToOneCourse = OneToOneCourse;
        }

        public void setSpecialCourse(List<SpecialCourseEntity> SpecialCourse)
        {
            this.SpecialCourse = SpecialCourse;
        }

        public void setTeachingFeature(List<String> teachingFeature)
        {
            this.teachingFeature = teachingFeature;
        }

        public void setWorkExperience(List<WorkExperienceEntity> workExperience)
        {
            this.workExperience = workExperience;
        }

        public void setTeachingAchievement(List<TeachingAchievementEntity> teachingAchievement)
        {
            this.teachingAchievement = teachingAchievement;
        }

        public void setAuthentications(List<AuthenticationsEntity> authentications)
        {
            this.authentications = authentications;
        }

        public void setEstimateStudent(List<EstimateStudentEntity> estimateStudent)
        {
            this.estimateStudent = estimateStudent;
        }

        /**
         * No time format is parsed or checked; the strings pass through untouched.
         */
        public void setAvailableTime(List<String> availableTime)
        {
            this.availableTime = availableTime;
        }

        public String getPicUrl()
        {
            return picUrl;
        }

        public String getName()
        {
            return name;
        }

        public String getTeacherId()
        {
            return teacherId;
        }

        public String getTeacherName()
        {
            return teacherName;
        }

        public String getFitCrowd()
        {
            return fitCrowd;
        }

        public String getTeachingYear()
        {
            return teachingYear;
        }

        public String getAuthenticationNum()
        {
            return authenticationNum;
        }

        public String getGender()
        {
            return gender;
        }

        public String getLevel()
        {
            return level;
        }

        public String getSchoolName()
        {
            return schoolName;
        }

        public String getSelfStatement()
        {
            return selfStatement;
        }

        public String getStudentNum()
        {
            return studentNum;
        }

        public String getTeachingHour()
        {
            return teachingHour;
        }

        public String getReputablyRate()
        {
            return reputablyRate;
        }

        public String getEstimateDress()
        {
            return estimateDress;
        }

        public String getEstimateTime()
        {
            return estimateTime;
        }

        public String getEstimateContent()
        {
            return estimateContent;
        }

        public String getEstimateEffec()
        {
            return estimateEffec;
        }

        public String getEstimateHomework()
        {
            return estimateHomework;
        }

        public String getTotalEstimateNum()
        {
            return totalEstimateNum;
        }

        public String getTotalEstimateScore()
        {
            return totalEstimateScore;
        }

        public String getHasCoupon()
        {
            return hasCoupon;
        }

        public String getIsFavourite()
        {
            return isFavourite;
        }

        /**
         * Returns the live list, which may be null if nothing was set, so a reader must check for
         * null before iterating.
         */
        public List<OneToOneCourseEntity> getOneToOneCourse()
        {
            return OneToOneCourse;
        }

        public List<SpecialCourseEntity> getSpecialCourse()
        {
            return SpecialCourse;
        }

        public List<String> getTeachingFeature()
        {
            return teachingFeature;
        }

        public List<WorkExperienceEntity> getWorkExperience()
        {
            return workExperience;
        }

        public List<TeachingAchievementEntity> getTeachingAchievement()
        {
            return teachingAchievement;
        }

        public List<AuthenticationsEntity> getAuthentications()
        {
            return authentications;
        }

        public List<EstimateStudentEntity> getEstimateStudent()
        {
            return estimateStudent;
        }

        public List<String> getAvailableTime()
        {
            return availableTime;
        }

        @Override
        public String toString()
        {
            // Scalars are printed in single quotes, and lists follow without quotes through the
            // list's own toString and each element's toString. A null field prints as null. The
            // list field is not printed.
            return "DataEntity{" +
                    "picUrl='" + picUrl + '\'' +
                    ", name='" + name + '\'' +
                    ", teacherId='" + teacherId + '\'' +
                    ", teacherName='" + teacherName + '\'' +
                    ", fitCrowd='" + fitCrowd + '\'' +
                    ", teachingYear='" + teachingYear + '\'' +
                    ", authenticationNum='" + authenticationNum + '\'' +
                    ", gender='" + gender + '\'' +
                    ", level='" + level + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", selfStatement='" + selfStatement + '\'' +
                    ", studentNum='" + studentNum + '\'' +
                    ", teachingHour='" + teachingHour + '\'' +
                    ", reputablyRate='" + reputablyRate + '\'' +
                    ", estimateDress='" + estimateDress + '\'' +
                    ", estimateTime='" + estimateTime + '\'' +
                    ", estimateContent='" + estimateContent + '\'' +
                    ", estimateEffec='" + estimateEffec + '\'' +
                    ", estimateHomework='" + estimateHomework + '\'' +
                    ", totalEstimateNum='" + totalEstimateNum + '\'' +
                    ", totalEstimateScore='" + totalEstimateScore + '\'' +
                    ", hasCoupon='" + hasCoupon + '\'' +
                    ", isFavourite='" + isFavourite + '\'' +
                    ", OneToOneCourse=" + OneToOneCourse +
                    ", SpecialCourse=" + SpecialCourse +
                    ", teachingFeature=" + teachingFeature +
                    ", workExperience=" + workExperience +
                    ", teachingAchievement=" + teachingAchievement +
                    ", authentications=" + authentications +
                    ", estimateStudent=" + estimateStudent +
                    ", availableTime=" + availableTime +
                    '}';
        }

        /**
         * Carries both courseId and id as separate strings. Nothing here relates them, so a caller
         * has to pick the one its endpoint expects.
         */
        public static class OneToOneCourseEntity
        {
            private String courseId;
            private String id;
            private String name;
            /**
             * numLimit and price are strings like the rest, so a caller comparing or summing them
             * must parse them first.
             */
            private String numLimit;
            private String price;

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getNumLimit() {
                return numLimit;
            }

            public void setNumLimit(String numLimit) {
                this.numLimit = numLimit;
            }

            public void setId(String id)
            {
                this.id = id;
            }

            public void setName(String name)
            {
                this.name = name;
            }

            public void setPrice(String price)
            {
                this.price = price;
            }

            public String getId()
            {
                return id;
            }

            public String getName()
            {
                return name;
            }

            public String getPrice()
            {
                return price;
            }

            @Override
            public String toString()
            {
                // Only id, name and price are printed. courseId and numLimit are left out, so two
                // entries can log identically while differing in those fields.
                return "OneToOneCourseEntity{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        ", price='" + price + '\'' +
                        '}';
            }
        }

        /**
         * Describes a special course together with its coupon data. Like OneToOneCourseEntity, it
         * keeps id and courseId apart, and it keeps numLimit and price as text.
         */
        public static class SpecialCourseEntity
        {

            private String id;
            private String name;
            private String content;
            private String fitCrowd;
            private String courseNum;
            private String courseImagePath;
            private String price;
            /**
             * A single CouponTinyInfo and a list of HomeNewJson.CouponListEntity are stored side
             * by side. No code here derives one from the other, so each may be set or null on its
             * own.
             */
            private CouponTinyInfo coupon;

            private List<HomeNewJson.CouponListEntity> couponList;
            private String courseId;
            private String numLimit;

            public String getNumLimit() {
                return numLimit;
            }

            public void setNumLimit(String numLimit) {
                this.numLimit = numLimit;
            }

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            /**
             * Returns the stored list reference directly, with no defensive copy or null
             * substitution.
             */
            public List<HomeNewJson.CouponListEntity> getCouponList() {
                return couponList;
            }

            public void setCouponList(List<HomeNewJson.CouponListEntity> couponList) {
                this.couponList = couponList;
            }

            public CouponTinyInfo getCoupon() {
                return coupon;
            }

            public void setCoupono(CouponTinyInfo coupon) {
                this.coupon = coupon;
            }

            public void setId(String id)
            {
                this.id = id;
            }

            public void setName(String name)
            {
                this.name = name;
            }

            public void setContent(String content)
            {
                this.content = content;
            }

            public void setFitCrowd(String fitCrowd)
            {
                this.fitCrowd = fitCrowd;
            }

            public void setCourseNum(String courseNum)
            {
                this.courseNum = courseNum;
            }

            public void setCourseImagePath(String courseImagePath)
            {
                this.courseImagePath = courseImagePath;
            }

            public void setPrice(String price)
            {
                this.price = price;
            }

            public String getId()
            {
                return id;
            }

            public String getName()
            {
                return name;
            }

            public String getContent()
            {
                return content;
            }

            public String getFitCrowd()
            {
                return fitCrowd;
            }

            public String getCourseNum()
            {
                return courseNum;
            }

            public String getCourseImagePath()
            {
                return courseImagePath;
            }

            public String getPrice()
            {
                return price;
            }

            @Override
            public String toString()
            {
                // Prints seven fields. coupon, couponList, courseId and numLimit are not printed,
                // so coupon state cannot be checked from this output.
                return "SpecialCourseEntity{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        ", content='" + content + '\'' +
                        ", fitCrowd='" + fitCrowd + '\'' +
                        ", courseNum='" + courseNum + '\'' +
                        ", courseImagePath='" + courseImagePath + '\'' +
                        ", price='" + price + '\'' +
                        '}';
            }
        }

        /**
         * One entry of the teacher's work history, held in four free-text strings. period is not
         * parsed into dates, so ordering entries by time is up to the caller.
         */
        public static class WorkExperienceEntity
        {
            private String companyName;
            private String detail;
            private String position;
            private String period;

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setCompanyName(String companyName)
            {
                this.companyName = companyName;
            }

            public void setPosition(String position)
            {
                this.position = position;
            }

            public void setPeriod(String period)
            {
                this.period = period;
            }

            public String getCompanyName()
            {
                return companyName;
            }

            public String getPosition()
            {
                return position;
            }

            public String getPeriod()
            {
                return period;
            }

            @Override
            public String toString()
            {
                // The print order differs from the declaration order: detail comes last, after
                // companyName, position and period.
                return "WorkExperienceEntity{" +
                        "companyName='" + companyName + '\'' +
                        ", position='" + position + '\'' +
                        ", period='" + period + '\'' +
                        ", detail='" + detail + '\'' +
                        '}';
            }
        }

        /**
         * An achievement with a title, a detail text and an optional list of picture URL strings.
         * The list is stored by reference and may be null or empty.
         */
        public static class TeachingAchievementEntity
        {

            private String title;
            private String detail;
            private List<String> picUrlList;

            public void setTitle(String title)
            {
                this.title = title;
            }

            public void setDetail(String detail)
            {
                this.detail = detail;
            }

            /**
             * Stores the given list itself; a caller that later edits that list also changes what
             * getPicUrlList returns.
             */
            public void setPicUrlList(List<String> picUrlList) {
                this.picUrlList = picUrlList;
            }

            public String getTitle()
            {
                return title;
            }

            public String getDetail()
            {
                return detail;
            }

            public List<String> getPicUrlList() {
                return picUrlList;
            }

            @Override
            public String toString()
            {
                // The picture list prints through the list's toString, for example [a, b], or as
                // null when unset.
                return "TeachingAchievementEntity{" +
                        "title='" + title + '\'' +
                        ", detail='" + detail + '\'' +
                        ", picUrlList=" + picUrlList +
                        '}';
            }
        }

        /**
         * A title and detail pair for one authentication record. The list holding these is
         * separate from authenticationNum, and no code here checks that the count matches the list
         * size.
         */
        public static class AuthenticationsEntity
        {

            private String title;
            private String detail;

            public void setTitle(String title)
            {
                this.title = title;
            }

            public void setDetail(String detail)
            {
                this.detail = detail;
            }

            public String getTitle()
            {
                return title;
            }

            public String getDetail()
            {
                return detail;
            }

            @Override
            public String toString()
            {
                return "AuthenticationsEntity{" +
                        "title='" + title + '\'' +
                        ", detail='" + detail + '\'' +
                        '}';
            }
        }

        /**
         * A student's estimate of the teacher: name, gender, picture URL, text, course name and
         * time, all as raw strings. The same type fills both the list and estimateStudent fields
         * of DataEntity.
         */
        public static class EstimateStudentEntity
        {

            private String studentName;
            private String studentGender;
            private String studentPicUrl;
            private String studentContent;
            private String studentCourseName;
            /**
             * studentTime is kept as text with no format or time zone applied, so sorting
             * estimates by it compares strings, not instants.
             */
            private String studentTime;

            public void setStudentName(String studentName)
            {
                this.studentName = studentName;
            }

            public void setStudentGender(String studentGender)
            {
                this.studentGender = studentGender;
            }

            public void setStudentPicUrl(String studentPicUrl)
            {
                this.studentPicUrl = studentPicUrl;
            }

            public void setStudentContent(String studentContent)
            {
                this.studentContent = studentContent;
            }

            public void setStudentCourseName(String studentCourseName)
            {
                this.studentCourseName = studentCourseName;
            }

            public void setStudentTime(String studentTime)
            {
                this.studentTime = studentTime;
            }

            public String getStudentName()
            {
                return studentName;
            }

            public String getStudentGender()
            {
                return studentGender;
            }

            public String getStudentPicUrl()
            {
                return studentPicUrl;
            }

            public String getStudentContent()
            {
                return studentContent;
            }

            public String getStudentCourseName()
            {
                return studentCourseName;
            }

            public String getStudentTime()
            {
                return studentTime;
            }

            @Override
            public String toString()
            {
                // Prints all six fields in declaration order, each quoted, with a null value shown
                // as null.
                return "EstimateStudentEntity{" +
                        "studentName='" + studentName + '\'' +
                        ", studentGender='" + studentGender + '\'' +
                        ", studentPicUrl='" + studentPicUrl + '\'' +
                        ", studentContent='" + studentContent + '\'' +
                        ", studentCourseName='" + studentCourseName + '\'' +
                        ", studentTime='" + studentTime + '\'' +
                        '}';
            }
        }
    }
}
