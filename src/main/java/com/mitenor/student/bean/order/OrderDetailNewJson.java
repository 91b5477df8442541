/*
 * Holds an order's detail payload as plain mutable objects with typed fields: amounts, IDs, status
 * codes and counts are int, times are long, and isSatisfied and is_past are boolean. The wrapper
 * carries one DataEntity, which holds order-level fields plus the coursesRecently and coursesAll
 * lists, and the entry types of those two lists have identical field sets. Values enter only
 * through setters and leave through getters, with no checks or conversion. Unset primitives read 0
 * or false, so a zero cannot be told apart from a value that was never supplied; only Strings and
 * lists read null.
 */
package com.mitenor.student.bean.order;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/**
 * The nested types here are separate classes from the same-named ones in OrderDetailJson, so an
 * instance of one cannot be assigned to the other. Moving data between them means copying each
 * field and converting between String and number.
 */
public class OrderDetailNewJson extends BaseJson{
    /**
     * Null until setData is called, so check it before reading nested fields.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * Stores the reference as given, without copying it.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Unlike OrderDetailJson.DataEntity, it has no orderCategory, orderType or isShow fields, and
     * studentId is an int rather than a String.
     */
    public static class DataEntity {

        /**
         * tradeAt is a long while the other numeric order fields are int, which tops out at
         * 2,147,483,647; larger values fit only here and in the long time fields of the course
         * entries.
         */
        private long tradeAt;
        private String orderNo;
        /**
         * Amounts are int, so adding two large ones can wrap around: 2,000,000,000 + 2,000,000,000
         * evaluates to -294,967,296 in int arithmetic. Widen to long before summing.
         */
        private int realPayAmount;
        private String courseName;
        private String teacherName;
        private String classAddress;
        private String teacherPicUrl;
        private int totalMoney;
        private int teacherGender;
        private int originalNum;
        private String courseTypeName;
        private int studentId;
        private int courseId;
        /**
         * flag, classType and orderStatus are int codes that read 0 when unset, the same as an
         * explicit 0.
         */
        private int flag;
        private int classType;
        private int orderStatus;
        private int privilegeAmount;
        private int teacherId;
        private int courseNum;
        /**
         * Both lists are null until set, and null and empty must be handled separately by callers.
         */
        private List<CoursesRecentlyEntity> coursesRecently;
        private List<CoursesAllEntity> coursesAll;



        public String getTeacherPicUrl() {
            return teacherPicUrl;
        }

        public void setTeacherPicUrl(String teacherPicUrl) {
            this.teacherPicUrl = teacherPicUrl;
        }

        public int getOriginalNum() {
            return originalNum;
        }

        public void setOriginalNum(int originalNum) {
            this.originalNum = originalNum;
        }

        public String getCourseTypeName() {
            return courseTypeName;
        }

        public void setCourseTypeName(String courseTypeName) {
            this.courseTypeName = courseTypeName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }


        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public int getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(int totalMoney) {
            this.totalMoney = totalMoney;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getClassAddress() {
            return classAddress;
        }

        public void setClassAddress(String classAddress) {
            this.classAddress = classAddress;
        }

        public int getStudentId() {
            return studentId;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public int getPrivilegeAmount() {
            return privilegeAmount;
        }

        public void setPrivilegeAmount(int privilegeAmount) {
            this.privilegeAmount = privilegeAmount;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public int getCourseNum() {
            return courseNum;
        }

        public void setCourseNum(int courseNum) {
            this.courseNum = courseNum;
        }

        /**
         * Returns 0 when never set, with no way to tell that apart from a real zero.
         */
        public long getTradeAt() {
            return tradeAt;
        }

        public void setTradeAt(long tradeAt) {
            this.tradeAt = tradeAt;
        }

        public int getRealPayAmount() {
            return realPayAmount;
        }

        public void setRealPayAmount(int realPayAmount) {
            this.realPayAmount = realPayAmount;
        }

        public int getTeacherGender() {
            return teacherGender;
        }

        public void setTeacherGender(int teacherGender) {
            this.teacherGender = teacherGender;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public int getClassType() {
            return classType;
        }

        public void setClassType(int classType) {
            this.classType = classType;
        }

        /**
         * Returns the stored list itself, so edits made by the caller change this object.
         */
        public List<CoursesAllEntity> getCoursesAll() {
            return coursesAll;
        }

        /**
         * Keeps the caller's list itself, so later changes to that list show through
         * getCoursesAll.
         */
        public void setCoursesAll(List<CoursesAllEntity> coursesAll) {
            this.coursesAll = coursesAll;
        }

        public List<CoursesRecentlyEntity> getCoursesRecently() {
            return coursesRecently;
        }

        public void setCoursesRecently(List<CoursesRecentlyEntity> coursesRecently) {
            this.coursesRecently = coursesRecently;
        }

        /**
         * Entry type of coursesRecently. Its field set matches CoursesAllEntity exactly, but the
         * two are distinct classes, so an entry from one list cannot be added to the other without
         * copying.
         */
        public static class CoursesRecentlyEntity {

            private int crmOrderStudentCourseId;
            private String orderNo;
            private int type;
            private int coursePlanId;
            /**
             * startTime, endTime, createdAt and updateAt are long and read 0 when unset. Nothing
             * here checks that endTime is not before startTime.
             */
            private long startTime;
            private long endTime;
            private int userId;
            private int subjectId;
            private int teacherGrade;
            private int organizationId;
            private int crmStudentId;
            /**
             * createdAt and updateAt exist in both entry types here but in neither course entry
             * type of OrderDetailJson.
             */
            private long createdAt;
            private long updateAt;
            private String userTitle;
            private String userComment;
            /**
             * A boolean here, unlike the String form in OrderDetailJson, so it has no null state:
             * unset and false look the same.
             */
            private boolean isSatisfied;
            /**
             * statusNew and status are independent int fields, so writing one does not change the
             * other.
             */
            private int statusNew;
            private int schoolId;
            private int status;
            /**
             * Read only through isIs_past, the single getter for this field in this type.
             */
            private boolean is_past;

            public boolean isIs_past() {
                return is_past;
            }

            public void setIs_past(boolean is_past) {
                this.is_past = is_past;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public long getUpdateAt() {
                return updateAt;
            }

            public void setUpdateAt(long updateAt) {
                this.updateAt = updateAt;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getSubjectId() {
                return subjectId;
            }

            public void setSubjectId(int subjectId) {
                this.subjectId = subjectId;
            }

            public int getTeacherGrade() {
                return teacherGrade;
            }

            public void setTeacherGrade(int teacherGrade) {
                this.teacherGrade = teacherGrade;
            }

            public int getOrganizationId() {
                return organizationId;
            }

            public void setOrganizationId(int organizationId) {
                this.organizationId = organizationId;
            }

            public int getCrmStudentId() {
                return crmStudentId;
            }

            public void setCrmStudentId(int crmStudentId) {
                this.crmStudentId = crmStudentId;
            }

            public long getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(long createdAt) {
                this.createdAt = createdAt;
            }

            public String getUserTitle() {
                return userTitle;
            }

            public void setUserTitle(String userTitle) {
                this.userTitle = userTitle;
            }

            public String getUserComment() {
                return userComment;
            }

            public void setUserComment(String userComment) {
                this.userComment = userComment;
            }

            public int getStatusNew() {
                return statusNew;
            }

            public void setStatusNew(int statusNew) {
                this.statusNew = statusNew;
            }

            public int getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(int schoolId) {
                this.schoolId = schoolId;
            }

            public int getCoursePlanId() {
                return coursePlanId;
            }

            public void setCoursePlanId(int coursePlanId) {
                this.coursePlanId = coursePlanId;
            }

            /**
             * Returns the boolean directly and is the only reader of isSatisfied in this type.
             */
            public boolean isIsSatisfied() {
                return isSatisfied;
            }

            public void setIsSatisfied(boolean isSatisfied) {
                this.isSatisfied = isSatisfied;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public int getCrmOrderStudentCourseId() {
                return crmOrderStudentCourseId;
            }

            public void setCrmOrderStudentCourseId(int crmOrderStudentCourseId) {
                this.crmOrderStudentCourseId = crmOrderStudentCourseId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * Repeats the fields and accessors of CoursesRecentlyEntity in a separate class. A field
         * added to or retyped in one entry type must be changed by hand in the other if both lists
         * are to keep matching.
         */
        public static class CoursesAllEntity {

            private int crmOrderStudentCourseId;
            private String orderNo;
            private int type;
            private int coursePlanId;
            private long startTime;
            private long endTime;
            private int userId;
            private int subjectId;
            private int teacherGrade;
            private int organizationId;
            private int crmStudentId;
            private long createdAt;
            private long updateAt;
            private String userTitle;
            private String userComment;
            private boolean isSatisfied;
            private int statusNew;
            private int schoolId;
            private int status;
            /**
             * Reads false when never set, the same as an explicit false.
             */
            private boolean is_past;

            public boolean isIs_past() {
                return is_past;
            }

            public void setIs_past(boolean is_past) {
                this.is_past = is_past;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public long getUpdateAt() {
                return updateAt;
            }

            public void setUpdateAt(long updateAt) {
                this.updateAt = updateAt;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getSubjectId() {
                return subjectId;
            }

            public void setSubjectId(int subjectId) {
                this.subjectId = subjectId;
            }

            public int getTeacherGrade() {
                return teacherGrade;
            }

            public void setTeacherGrade(int teacherGrade) {
                this.teacherGrade = teacherGrade;
            }

            public int getOrganizationId() {
                return organizationId;
            }

            public void setOrganizationId(int organizationId) {
                this.organizationId = organizationId;
            }

            public int getCrmStudentId() {
                return crmStudentId;
            }

            public void setCrmStudentId(int crmStudentId) {
                this.crmStudentId = crmStudentId;
            }

            public long getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(long createdAt) {
                this.createdAt = createdAt;
            }

            public String getUserTitle() {
                return userTitle;
            }

            public void setUserTitle(String userTitle) {
                this.userTitle = userTitle;
            }

            public String getUserComment() {
                return userComment;
            }

            public void setUserComment(String userComment) {
                this.userComment = userComment;
            }

            public int getStatusNew() {
                return statusNew;
            }

            public void setStatusNew(int statusNew) {
                this.statusNew = statusNew;
            }

            public int getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(int schoolId) {
                this.schoolId = schoolId;
            }

            public int getCoursePlanId() {
                return coursePlanId;
            }

            public void setCoursePlanId(int coursePlanId) {
                this.coursePlanId = coursePlanId;
            }

            public boolean isIsSatisfied() {
                return isSatisfied;
            }

            public void setIsSatisfied(boolean isSatisfied) {
                this.isSatisfied = isSatisfied;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public int getCrmOrderStudentCourseId() {
                return crmOrderStudentCourseId;
            }

            public void setCrmOrderStudentCourseId(int crmOrderStudentCourseId) {
                this.crmOrderStudentCourseId = crmOrderStudentCourseId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
