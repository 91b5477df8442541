/*
 * Declares one callback that receives a message to update collect display.
 */
package com.mitenor.student.ui.activity.detailinfo.view;

public interface ClassDetailView {
    void changeCollectUI(String msg);
}
