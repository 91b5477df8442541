/*
 * Serializable record of one student's chosen school stage and subject, kept as three strings with
 * plain accessors.
 */
package com.mitenor.student.bean.course;

import java.io.Serializable;

/**
 * 首页精品课程选择年级科目实体
 */
public class ChooseGradeInfo implements Serializable {
    private String id; //学生Id
    /**
     * Stored exactly as given; nothing here restricts it to the three stages listed beside it.
     */
    private String chooseGrade; //高中、初中、小学
    private String chooseSubject; //选择的科目

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChooseGrade() {
        return chooseGrade;
    }

    public void setChooseGrade(String chooseGrade) {
        this.chooseGrade = chooseGrade;
    }

    public String getChooseSubject() {
        return chooseSubject;
    }

    public void setChooseSubject(String chooseSubject) {
        this.chooseSubject = chooseSubject;
    }
}
