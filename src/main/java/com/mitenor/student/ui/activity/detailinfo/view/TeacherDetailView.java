/*
 * Declares one callback that receives a message to update collect display.
 */
package com.mitenor.student.ui.activity.detailinfo.view;

public interface TeacherDetailView {
    void changeCollectUI(String msg);
}
