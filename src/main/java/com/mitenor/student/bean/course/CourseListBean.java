/*
 * Models a course-list response made of BaseJson fields plus one DataEntity, which holds a list of
 * CoursesAllEntity entries. Each entry describes one scheduled course with its teacher, times and
 * past state. Both nested classes are inner (non-static) classes, so an instance can only be made
 * against an enclosing instance, as in outer.new DataEntity(). All accessors store and return
 * values unchanged, with no validation.
 */
package com.mitenor.student.bean.course;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

public class CourseListBean extends BaseJson {

    /**
     * Null until setData is called; callers should check it before reaching into coursesAll.
     */
    private DataEntity data;
    public void setData(DataEntity data) {
        this.data = data;
    }
    public DataEntity getData() {
        return data;
    }

  public   class DataEntity {
        /**
         * The list is stored by reference, so changes made through getCoursesAll are seen by every
         * holder of this DataEntity.
         */
        private List<CoursesAllEntity> coursesAll;
        public void setCoursesAll(List<CoursesAllEntity> coursesAll) {
            this.coursesAll = coursesAll;
        }
        public List<CoursesAllEntity> getCoursesAll() {
            return coursesAll;
        }

        /**
         * Because this is an inner class of DataEntity, each entry also needs a DataEntity
         * instance to be constructed.
         */
        public   class CoursesAllEntity {
            private String courseNum;
            private String gradeName;
            private String coursePlanId;
            private String objId;
            /**
             * startTime and endTime are strings, unlike the long times in ScheduleOrderEvent, so
             * their format is whatever the caller supplies.
             */
            private String startTime;
            private String coursePlanType;
            private String objName;
            private String teacherName;
            private String teacherId;
            private String endTime;
            /**
             * orderRule is a primitive int and reads 0 when never set, which cannot be told apart
             * from an explicit 0.
             */
            private int orderRule;
            /**
             * isPast defaults to false. Its accessors are setPast and isPast, so bean tools see a
             * property named past.
             */
            private boolean isPast;
            /**
             * The avaliablePast start and end strings sit apart from startTime and endTime and are
             * set independently of them.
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

            public String getGradeName() {
                return gradeName;
            }

            public void setGradeName(String gradeName) {
                this.gradeName = gradeName;
            }

            public int getOrderRule() {
                return orderRule;
            }

            public void setOrderRule(int orderRule) {
                this.orderRule = orderRule;
            }

            public void setCourseNum(String courseNum) {
                this.courseNum = courseNum;
            }
            public String getCourseNum() {
                return courseNum;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }
            public String getTeacherId() {
                return teacherId;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }
            public String getTeacherName() {
                return teacherName;
            }

            public void setObjId(String objId) {
                this.objId = objId;
            }
            public String getObjId() {
                return objId;
            }

            public void setCoursePlanId(String coursePlanId) {
                this.coursePlanId = coursePlanId;
            }
            public String getCoursePlanId() {
                return coursePlanId;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }
            public String getStartTime() {
                return startTime;
            }

            public void setObjName(String objName) {
                this.objName = objName;
            }
            public String getObjName() {
                return objName;
            }

            public void setCoursePlanType(String coursePlanType) {
                this.coursePlanType = coursePlanType;
            }
            public String getCoursePlanType() {
                return coursePlanType;
            }

            public void setPast(boolean isPast) {
                this.isPast = isPast;
            }
            public boolean isPast() {
                return isPast;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
            public String getEndTime() {
                return endTime;
            }

        }
    }
}
