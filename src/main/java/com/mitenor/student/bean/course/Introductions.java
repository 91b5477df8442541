/*
 * Serializable pair of text fields for a course's content and material, each stored and returned
 * unchanged; both stay null until set.
 */
package com.mitenor.student.bean.course;

import java.io.Serializable;

public class Introductions implements Serializable {
	  private String courseContent;
	    private String courseMaterial;
	    public void setCourseContent(String courseContent) {
	        this.courseContent = courseContent;
	    }
	    public String getCourseContent() {
	        return courseContent;
	    }
	    public void setCourseMaterial(String courseMaterial) {
	        this.courseMaterial = courseMaterial;
	    }
	    public String getCourseMaterial() {
	        return courseMaterial;
	    }
}
