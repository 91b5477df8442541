/*
 * Groups a yearMonth label and two availability time strings with a list of course entries. The
 * entries use OrderDetailJson's nested CoursesAllEntity type, not the like-named class in
 * CourseListBean. Unlike several sibling beans, this class is not Serializable.
 */
package com.mitenor.student.bean.course;

import com.mitenor.student.bean.order.OrderDetailJson;

import java.util.List;

public class PaikeListBean {
    private String avaliablePastStartTime;
    private String avaliablePastPlanEndTime;
    private String yearMonth;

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

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public List<OrderDetailJson.DataEntity.CoursesAllEntity> getCourseData() {
        return courseData;
    }

    public void setCourseData(List<OrderDetailJson.DataEntity.CoursesAllEntity> courseData) {
        this.courseData = courseData;
    }

    /**
     * Declared after its accessors, which Java allows. The list is kept by reference, not copied.
     */
    private List<OrderDetailJson.DataEntity.CoursesAllEntity> courseData;
}
