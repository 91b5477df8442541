/*
 * Holds an order's detail payload as plain mutable objects. The outer type carries one DataEntity,
 * which holds order-level text fields and two lists of per-session course records. Nothing here
 * parses, validates or converts values, and every scalar except is_past is kept as a String, so
 * any arithmetic, date handling or comparison falls to the caller. Data enters only through
 * setters and leaves only through getters, and the list setters keep the caller's list instance
 * rather than a copy. Until a setter runs, String and list fields read null and is_past reads
 * false.
 */
package com.mitenor.student.bean.order;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/**
 * Adds only the data member; everything else comes from BaseJson unchanged.
 */
public class OrderDetailJson extends BaseJson {

    /**
     * Null until setData is called, so callers of getData must check for null before reading any
     * nested field.
     */
    private DataEntity data;

    /**
     * Stores the reference as given, so later changes made through the caller's DataEntity show up
     * here too, and passing null clears it.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Returns the stored instance itself, so edits made through the result change this object's
     * state.
     */
    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without an outer OrderDetailJson instance, and it holds
     * no link back to the wrapper that contains it.
     */
    public static class DataEntity {

        /**
         * Each field is read and written only through its own getter and setter, with no rules
         * between fields: setting orderStatus, for example, leaves flag and isShow as they were.
         */
        private String orderNo;
        private String orderStatus;
        /**
         * Money values such as privilegeAmount, realPayAmount and totalMoney are Strings, so
         * comparing them as text misorders numbers: "9".compareTo("10") is positive, which places
         * 9 after 10. They must be parsed before they are ordered or subtracted.
         */
        private String privilegeAmount;
        private String courseName;
        private String teacherId;
        private String courseNum;
        /**
         * Kept as text with no format imposed, so date parsing and its failure handling belong to
         * the caller.
         */
        private String tradeAt;
        private String realPayAmount;
        private String teacherGender;
        private String courseId;
        private String classType;
        /**
         * Kept as a String like the other code-like fields, so checks compare text exactly: "01"
         * does not equal "1".
         */
        private String flag;
        private String courseTypeName;
        private String originalNum;
        private String teacherPicUrl;
        private String orderCategory;
        private String orderType;
        /**
         * A check written as "1".equals(getIsShow()) still works when the field was never set,
         * while calling equals on the getter's result throws NullPointerException in that case.
         */
        private String isShow;
        private String totalMoney;
        private String classAddress;
        private String studentId;
        private String teacherName;
        /**
         * Both course lists are null until set, and an empty list set here stays empty, so code
         * that iterates them must handle both cases.
         */
        private List<CoursesAllEntity> coursesAll;
        /**
         * Filled independently of coursesAll; nothing here keeps the two lists in step, so a
         * session may appear in either list, both or neither.
         */
        private List<CoursesRecentlyEntity> coursesRecently;

        public String getIsShow() {
            return isShow;
        }
        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }
        public String getOrderCategory() {
            return orderCategory;
        }
        public void setOrderCategory(String orderCategory) {
            this.orderCategory = orderCategory;
        }
        public String getOrderType() {
            return orderType;
        }
        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }
        public String getFlag() {
            return flag;
        }
        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setTeacherPicUrl(String teacherPicUrl) {
            this.teacherPicUrl = teacherPicUrl;
        }

        public void setOriginalNum(String originalNum) {
            this.originalNum = originalNum;
        }

        public void setCourseTypeName(String courseTypeName) {
            this.courseTypeName = courseTypeName;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setClassAddress(String classAddress) {
            this.classAddress = classAddress;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public void setPrivilegeAmount(String privilegeAmount) {
            this.privilegeAmount = privilegeAmount;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        public void setTradeAt(String tradeAt) {
            this.tradeAt = tradeAt;
        }

        public void setRealPayAmount(String realPayAmount) {
            this.realPayAmount = realPayAmount;
        }

        public void setTeacherGender(String teacherGender) {
            this.teacherGender = teacherGender;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setClassType(String classType) {
            this.classType = classType;
        }

        /**
         * Keeps the passed list itself, so adding to or removing from that list afterwards changes
         * what getCoursesAll returns.
         */
        public void setCoursesAll(List<CoursesAllEntity> coursesAll) {
            this.coursesAll = coursesAll;
        }

        public void setCoursesRecently(List<CoursesRecentlyEntity> coursesRecently) {
            this.coursesRecently = coursesRecently;
        }

        public String getTeacherPicUrl() {
            return teacherPicUrl;
        }

        public String getOriginalNum() {
            return originalNum;
        }

        public String getCourseTypeName() {
            return courseTypeName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getClassAddress() {
            return classAddress;
        }

        public String getStudentId() {
            return studentId;
        }

        public String getPrivilegeAmount() {
            return privilegeAmount;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public String getTradeAt() {
            return tradeAt;
        }

        public String getRealPayAmount() {
            return realPayAmount;
        }

        public String getTeacherGender() {
            return teacherGender;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getClassType() {
            return classType;
        }

        /**
         * Returns the stored list directly, so changes the caller makes through it modify this
         * object.
         */
        public List<CoursesAllEntity> getCoursesAll() {
            return coursesAll;
        }

        public List<CoursesRecentlyEntity> getCoursesRecently() {
            return coursesRecently;
        }

        /**
         * Entry type of the coursesAll list. Unlike CoursesRecentlyEntity, it also carries
         * stCommunicationId and the two avaliablePast time fields.
         */
        public static class CoursesAllEntity {

            private String orderNo;
            private String type;
            private String stCommunicationId;
            private String userId;
            private String subjectId;
            private String teacherGrade;
            private String organizationId;
            private String crmStudentId;
            private String userTitle;
            private String userComment;
            /**
             * statusNew and status are separate fields with no link between them, so writing one
             * leaves the other as it was.
             */
            private String statusNew;
            private String schoolId;
            private String coursePlanId;
            private String isSatisfied;
            private String startTime;
            private String endTime;
            private String crmOrderStudentCourseId;
            /**
             * The only non-String field of this type, so it reads false rather than null when
             * never set.
             */
            private boolean is_past;
            private String status;
            private String subjectName;
            private String teacherName;


            /**
             * Present only in this entry type, so copying an entry into a CoursesRecentlyEntity
             * drops both values.
             */
            private String avaliablePastStartTime;
            private String avaliablePastPlanEndTime;

            public String getAvaliablePastStartTime() {
                return avaliablePastStartTime;
            }

            public void setAvaliablePastStartTime(String avaliablePastStartTime) {
                this.avaliablePastStartTime = avaliablePastStartTime;
            }

            public String getAvaliablePastPlanEndTime() {
                return avaliablePastPlanEndTime;
            }

            public void setAvaliablePastPlanEndTime(String avaliablePastPlanEndTime) {
                this.avaliablePastPlanEndTime = avaliablePastPlanEndTime;
            }

            /**
             * getIsSatisfied and isIsSatisfied both return this same String field and both yield
             * null when it is unset. The is-prefixed reader does not return a boolean.
             */
            public String getIsSatisfied() {
                return isSatisfied;
            }

            /**
             * is_past() and getIs_past() read the same boolean field, so the two always agree.
             */
            public boolean is_past() {
                return is_past;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public void setStCommunicationId(String stCommunicationId) {
                this.stCommunicationId = stCommunicationId;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setSubjectId(String subjectId) {
                this.subjectId = subjectId;
            }

            public void setTeacherGrade(String teacherGrade) {
                this.teacherGrade = teacherGrade;
            }

            public void setOrganizationId(String organizationId) {
                this.organizationId = organizationId;
            }

            public void setCrmStudentId(String crmStudentId) {
                this.crmStudentId = crmStudentId;
            }

            public void setUserTitle(String userTitle) {
                this.userTitle = userTitle;
            }

            public void setUserComment(String userComment) {
                this.userComment = userComment;
            }

            public void setSchoolId(String schoolId) {
                this.schoolId = schoolId;
            }

            public void setCoursePlanId(String coursePlanId) {
                this.coursePlanId = coursePlanId;
            }

            public void setIsSatisfied(String isSatisfied) {
                this.isSatisfied = isSatisfied;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setCrmOrderStudentCourseId(String crmOrderStudentCourseId) {
                this.crmOrderStudentCourseId = crmOrderStudentCourseId;
            }

            /**
             * The only writer of is_past; both readers see the new value at once.
             */
            public void setIs_past(boolean is_past) {
                this.is_past = is_past;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStatusNew(String statusNew) {
                this.statusNew = statusNew;
            }

            public String getStCommunicationId() {
                return stCommunicationId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getType() {
                return type;
            }

            public String getUserId() {
                return userId;
            }

            public String getSubjectId() {
                return subjectId;
            }

            public String getTeacherGrade() {
                return teacherGrade;
            }

            public String getOrganizationId() {
                return organizationId;
            }

            public String getCrmStudentId() {
                return crmStudentId;
            }

            public String getUserTitle() {
                return userTitle;
            }

            public String getUserComment() {
                return userComment;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public String getCoursePlanId() {
                return coursePlanId;
            }

            public String isIsSatisfied() {
                return isSatisfied;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getCrmOrderStudentCourseId() {
                return crmOrderStudentCourseId;
            }

            public boolean getIs_past() {
                return is_past;
            }

            public String getStatus() {
                return status;
            }

            public String getStatusNew() {
                return statusNew;
            }
        }

        /**
         * Entry type of the coursesRecently list. It shares most field names with CoursesAllEntity
         * but is a distinct class, so entries cannot be moved between the two lists without
         * copying field by field.
         */
        public static class CoursesRecentlyEntity {

            private String crmOrderStudentCourseId;
            private String orderNo;
            private String type;
            private String coursePlanId;
            private String schoolId;
            private String startTime;
            private String endTime;
            private String userId;
            private String subjectId;
            private String teacherGrade;
            private String organizationId;
            private String crmStudentId;
            private String userTitle;
            private String userComment;
            private String isSatisfied;
            private String statusNew;
            private String status;
            /**
             * Reads false when unset, like its counterpart in CoursesAllEntity.
             */
            private boolean is_past;
            private String subjectName;
            private String teacherName;

            public String getIsSatisfied() {
                return isSatisfied;
            }

            /**
             * As in CoursesAllEntity, is_past() and getIs_past() both read this one field.
             */
            public boolean is_past() {
                return is_past;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setSubjectId(String subjectId) {
                this.subjectId = subjectId;
            }

            public void setTeacherGrade(String teacherGrade) {
                this.teacherGrade = teacherGrade;
            }

            public void setOrganizationId(String organizationId) {
                this.organizationId = organizationId;
            }

            public void setCrmStudentId(String crmStudentId) {
                this.crmStudentId = crmStudentId;
            }

            public void setUserTitle(String userTitle) {
                this.userTitle = userTitle;
            }

            public void setUserComment(String userComment) {
                this.userComment = userComment;
            }

            public void setSchoolId(String schoolId) {
                this.schoolId = schoolId;
            }

            public void setCoursePlanId(String coursePlanId) {
                this.coursePlanId = coursePlanId;
            }

            public void setIsSatisfied(String isSatisfied) {
                this.isSatisfied = isSatisfied;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setCrmOrderStudentCourseId(String crmOrderStudentCourseId) {
                this.crmOrderStudentCourseId = crmOrderStudentCourseId;
            }

            public void setIs_past(boolean is_past) {
                this.is_past = is_past;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getType() {
                return type;
            }

            public String getUserId() {
                return userId;
            }

            public String getSubjectId() {
                return subjectId;
            }

            public String getTeacherGrade() {
                return teacherGrade;
            }

            public String getOrganizationId() {
                return organizationId;
            }

            public String getCrmStudentId() {
                return crmStudentId;
            }

            public String getUserTitle() {
                return userTitle;
            }

            public String getUserComment() {
                return userComment;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public String getCoursePlanId() {
                return coursePlanId;
            }

            /**
             * Returns the same String as getIsSatisfied, not a boolean.
             */
            public String isIsSatisfied() {
                return isSatisfied;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getCrmOrderStudentCourseId() {
                return crmOrderStudentCourseId;
            }

            public boolean getIs_past() {
                return is_past;
            }

            public String getStatus() {
                return status;
            }

            /**
             * statusNew is written only by setStatusNew below and stays independent of status.
             */
            public String getStatusNew() {
                return statusNew;
            }

            public void setStatusNew(String statusNew) {
                this.statusNew = statusNew;
            }
        }
    }
}
