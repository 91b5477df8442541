/*
 * Holds one content and material text pair for a course introduction, with BaseJson as its parent;
 * CourseIntroductionJson keeps a list of these. Both fields stay null until set.
 */
package com.mitenor.student.bean.home;

import com.mitenor.student.bean.BaseJson;

public class IntroductionsJson extends BaseJson {

    private String courseContent;
    private String courseMaterial;

    public void setCourseContent(String courseContent) {
        this.courseContent = courseContent;
    }

    public void setCourseMaterial(String courseMaterial) {
        this.courseMaterial = courseMaterial;
    }

    public String getCourseContent() {
        return courseContent;
    }

    public String getCourseMaterial() {
        return courseMaterial;
    }
}
