/*
 * Declares one call that asks to collect a teacher by id.
 */
package com.mitenor.student.ui.activity.detailinfo.presenter;

public interface TeacherCollectAction {
    void collect(String teacherId);
}
