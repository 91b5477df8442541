/*
 * Holds a course's teaching target and its list of introduction entries, with BaseJson as its
 * parent; setters store what they receive and getters return it unchanged.
 */
package com.mitenor.student.bean.home;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

public class CourseIntroductionJson extends BaseJson {

    private String teachingTarget;
    /**
     * Null until setIntroductions runs; the caller's list is kept by reference, not copied.
     */
    private List<IntroductionsJson> introductions;

    public void setTeachingTarget(String teachingTarget) {
        this.teachingTarget = teachingTarget;
    }

    public void setIntroductions(List<IntroductionsJson> introductions) {
        this.introductions = introductions;
    }

    public String getTeachingTarget() {
        return teachingTarget;
    }

    public List<IntroductionsJson> getIntroductions() {
        return introductions;
    }

}
