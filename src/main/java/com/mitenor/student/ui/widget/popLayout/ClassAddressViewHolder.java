/*
 * Builds the content of a popup for choosing one of two class address types and reports the choice
 * to a listener as a string code. initView inflates the layout and wires the clicks. The blank
 * area and cancel close the popup, while each option row first notifies the listener and then
 * closes it. The window is handed in through the base class, so dismissal depends on getPopWindow
 * having been called. reLayout makes the blank area take up whatever height the content leaves.
 */
package com.mitenor.student.ui.widget.popLayout;

import android.view.View;

import com.mitenor.student.R;
import com.mitenor.student.utils.UiUtils;

/**
 * 描述：上课地址类型选择 <br>
 */
public class ClassAddressViewHolder extends PopContentViewHolder {

    /**
     * 选择变化监听
     */
    private OnSelectChangedListener selectChangedListener = null;

    /**
     * 空白界面
     */
    private View blankView;

    /**
     * 整个内容界面
     */
    private View contentView;

    /**
     * 老师到学生
     */
    private View teacherToStudentView;

    /**
     * 学生到教室
     */
    private View studentToClassroomView;

    /**
     * 取消
     */
    private View cancelView;

    /**
     * 选择变化监听
     */
    public interface OnSelectChangedListener {
        /**
         * classType is always one of the two TYPE_ codes below.
         */
        void onSelectChanged(String classType);
    }

    /**
     * These codes are passed to the listener, not shown to the user.
     */
    public static final String TYPE_TEACHER_TO_STUDENT = "1";
    public static final String TYPE_STUDENT_TO_CALSSROOM = "2";

    @Override
    public View initView() {
        // The layout is inflated with the application context and no parent, so the views found
        // below exist only after this call.
        View view = View.inflate(UiUtils.getAppContext(), R.layout.layout_class_address, null);
        blankView = view.findViewById(R.id.rl_blank);
        contentView = view.findViewById(R.id.ll_content);
        teacherToStudentView = view.findViewById(R.id.ll_teacher_to_student);
        studentToClassroomView = view.findViewById(R.id.ll_student_to_classroom);
        cancelView = view.findViewById(R.id.ll_cancel);
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popWindow) {
                    popWindow.dismiss();
                }
            }
        });
        teacherToStudentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and the popup is dismissed whether or not one is set.
                if (selectChangedListener != null) {
                    selectChangedListener.onSelectChanged(TYPE_TEACHER_TO_STUDENT);
                }
                if (null != popWindow) {
                    popWindow.dismiss();
                }
            }
        });
        studentToClassroomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectChangedListener != null) {
                    selectChangedListener.onSelectChanged(TYPE_STUDENT_TO_CALSSROOM);
                }
                if (null != popWindow) {
                    popWindow.dismiss();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        return view;
    }

    @Override
    public void refreshView(Object data) {

    }

    /**
     * 调整界面布局
     */
    public void reLayout(int rootHeight){
        // Measuring with UNSPECIFIED in both directions gives the content its natural height,
        // whatever size the root has.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = rootHeight;
        height -= contentView.getMeasuredHeight();
        // For example, with a rootHeight of 1920 and content measuring 600, the blank view gets a
        // height of 1320. It must run after initView, and the new height applies on the next
        // layout pass.
        blankView.getLayoutParams().height = height;
    }

    /**
     * Passing null stops notifications, and the option rows then just close the popup.
     */
    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.selectChangedListener = listener;
    }
}
