/*
 * Declares one call that asks to collect a course by its id.
 */
package com.mitenor.student.ui.activity.detailinfo.presenter;

public interface ClassCollectAction {
    void collect(String courseId);
}
