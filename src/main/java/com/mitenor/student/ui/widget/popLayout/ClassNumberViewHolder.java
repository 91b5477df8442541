/*
 * Builds the content of a popup with a wheel picker for choosing a class count from a list of
 * strings. initView inflates the layout and wires the clicks. setItems then gives the list to the
 * picker and also keeps it, so that confirming can turn the picker's selected index back into its
 * string before notifying the listener and closing. setItems and setSelectedIndex use the picker
 * found in initView, so they must be called after it.
 */
package com.mitenor.student.ui.widget.popLayout;

import android.view.View;

import com.mitenor.student.R;
import com.mitenor.student.ui.widget.WheelPicker.PickerView;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;

/**
 * 描述：课程数量选择 <br>
 */
public class ClassNumberViewHolder extends PopContentViewHolder {

    /**
     * 选择监听
     */
    private OnNumberSelectedListener selectedListener = null;

    /**
     * 空白界面
     */
    private View blankView;
    /**
     * This is the same list given to the picker, so a picker index is also an index into this
     * list.
     */
    private ArrayList<String> items;
    private PickerView pickerView;

    /**
     * 上方栏目
     */
    private View barView;

    /**
     * 取消
     */
    private View cancelView;

    /**
     * 确定
     */
    private View sureView;


    /**
     * 选择监听
     */
    public interface OnNumberSelectedListener {
        /**
         * classNumber is the chosen item's text, and index is its position in the items list.
         */
        void onNumberSelected(String classNumber, int index);
    }

    @Override
    public View initView() {
        View view = View.inflate(UiUtils.getAppContext(), R.layout.layout_class_number, null);
        barView = view.findViewById(R.id.rl_bar);
        cancelView = view.findViewById(R.id.tv_cancel);
        sureView = view.findViewById(R.id.tv_sure);
        pickerView = (PickerView) view.findViewById(R.id.pv_picker);
        blankView = view.findViewById(R.id.rl_blank);
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popWindow) {
                    popWindow.dismiss();
                }
            }
        });

        //屏蔽点击,内容区

        barView.setOnClickListener(new View.OnClickListener() {
            // The empty handler makes the top bar clickable, so taps on it are consumed and do
            // nothing.
            @Override
            public void onClick(View v) {
            }
        });


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popWindow) {
                    popWindow.dismiss();
                }
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    // This requires setItems to have been called first. For example, with items
                    // ["1","2","3"] and index 1 selected, the listener receives "2" and 1.
                    int selectedIndex = pickerView.getCurrentSelected();
                    String number = items.get(selectedIndex);
                    selectedListener.onNumberSelected(number, selectedIndex);
                }
                popWindow.dismiss();
            }
        });

        return view;
    }

    @Override
    public void refreshView(Object data) {

    }

    /**
     * The list is stored as given, not copied, and the picker is refreshed with it.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
        pickerView.setData(this.items);
    }

    public void setOnNumberSelectedListener(OnNumberSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * The index refers to a position in the list passed to setItems.
     */
    public void setSelectedIndex(int index) {
        pickerView.setSelected(index);
    }
}
