/*
 * Runs a filter panel whose gender section is a set of three radio items that open and close under
 * a header. Opening or closing the header always closes the type section as well. Picking a radio
 * unselects the previous one, closes the section and copies the radio's text into the header.
 * Reset and popup dismissal close the sections, and the confirm button passes selectedText to the
 * OnSearchListener. initView must run first, because the other methods use the views it finds.
 */
package com.mitenor.student.ui.widget.searchView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.ui.widget.BaseHolder;
import com.mitenor.student.utils.UiUtils;

import java.util.List;

public class ScreenFilterView extends BaseHolder {

    // 重置
    private View resetLayout;
    private View jsxbHeader;
    private View genderLayout;
    private View typeLayout;
    private TextView jsxbText;
    private ImageView jsxbArrow;
    private ImageView skfsArrow;
    private RadioItemView normalRadio;
    private RadioItemView boyRadio;
    private RadioItemView girlRadio;
    private TextView confirmButton;

    /**
     * selectedRadio is the radio now marked selected. It stays null until updateSelection first
     * runs.
     */
    private RadioItemView selectedRadio = null;
    /**
     * While this is true, updateSelection treats normalRadio as the previously selected radio,
     * because initView and reset select it without setting selectedRadio.
     */
    private boolean firstSelection = true;
    private boolean pendingReset = true;
    private OnSearchListener listener = null;
    private String selectedText = "";

    /**
     * Casts the holder's data to a string list and resets the panel with it.
     */
    @Override
    public void refreshView(Object data) {
        reset((List<String>) data);
    }

    private Context context;
    public ScreenFilterView(Context context) {
        this.context = context;
    }
    @Override
    public View initView() {
        View view = View.inflate(UiUtils.getAppContext(),
                R.layout.screen_layout_new1, null);
        resetLayout = view.findViewById(R.id.zhbx);
        jsxbHeader = view.findViewById(R.id.jsxb);
        genderLayout = view.findViewById(R.id.ll_gender);
        typeLayout = view.findViewById(R.id.ll_type);
        jsxbText = (TextView) view.findViewById(R.id.tv_jsxb);
        jsxbArrow = (ImageView) view.findViewById(R.id.img_jsxb);
        skfsArrow = (ImageView) view.findViewById(R.id.img_skfs);
        normalRadio = (RadioItemView) view.findViewById(R.id.riv_gender_norule);
        boyRadio = (RadioItemView) view.findViewById(R.id.riv_gender_boy);
        girlRadio = (RadioItemView) view.findViewById(R.id.riv_gender_girl);

        normalRadio.setTitleText("");
        boyRadio.setTitleText("");
        girlRadio.setTitleText("");
        confirmButton = (TextView) view.findViewById(R.id.tv_button);
        // Reports whatever selectedText holds at click time, and does nothing when no listener is
        // set.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSearch(selectedText);
                }
            }
        });
        initHeaderListeners();
        initRadioListeners();
        // 先选中不限
        normalRadio.setSelected(true);
        return view;
    }
    private void initHeaderListeners() {
        resetLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unselects the current radio, closes both sections and selects normalRadio again.
                // Setting firstSelection back to true makes the next pick unselect normalRadio.
                if (selectedRadio != null) {
                    selectedRadio.setSelected(false);
                }
                genderLayout.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                normalRadio.setSelected(true);
                firstSelection = true;
                pendingReset = true;
                // 为重置时
                selectedText = "";
            }
        });

        jsxbHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 判断性别选项是否展示
                if (View.GONE == genderLayout.getVisibility()) {
                    genderLayout.setVisibility(View.VISIBLE);
                    jsxbText.setTextColor(UiUtils.getAppContext().getResources()
                            .getColor(R.color.blue));
                    jsxbArrow.setImageResource(R.mipmap.ic_up_blue);

                } else {
                    genderLayout.setVisibility(View.GONE);
                    jsxbText.setTextColor(UiUtils.getAppContext().getResources()
                            .getColor(R.color.text_color_gey));
                    jsxbArrow.setImageResource(R.mipmap.ic_down);
                }
                typeLayout.setVisibility(View.GONE);
                skfsArrow.setImageResource(R.mipmap.ic_down);
            }
        });

    }

    public String getSelectedText() {
        return selectedText;
    }

    private void initRadioListeners() {
        // Each radio sends its own view to updateSelection, then logs an analytics event and sets
        // selectedText.
        normalRadio.setOnStatusChangedListener(new RadioItemView.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(boolean status, String text) {
                updateSelection(normalRadio, text);
                MobclickAgent.onEvent(context, "");
                selectedText = "";
            }
        });

        boyRadio.setOnStatusChangedListener(new RadioItemView.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(boolean status, String text) {
                updateSelection(boyRadio, text);
                MobclickAgent.onEvent(context, "");
                selectedText = "";
            }
        });
        girlRadio.setOnStatusChangedListener(new RadioItemView.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(boolean status, String text) {
                updateSelection(girlRadio, text);
                MobclickAgent.onEvent(context, "");
                selectedText = "";
            }
        });
    }

    /**
     * Here is the trace when boy is picked first: firstSelection makes selectedRadio normalRadio,
     * boy differs from it, so normalRadio is unselected and selectedRadio becomes boy. Picking the
     * already selected radio skips the unselect step.
     */
    private void updateSelection(RadioItemView item, String text) {
        if (firstSelection) {
            firstSelection = false;
            selectedRadio = normalRadio;
        }
        // 取消上一个选中项
        if (item != selectedRadio && selectedRadio != null) {
            selectedRadio.setSelected(false);
        }
        selectedRadio = item;
        // 隐藏性别选项
        genderLayout.setVisibility(View.GONE);
        // 显示所选性别到标题中
        jsxbText.setText(text);
        jsxbText.setTextColor(UiUtils.getAppContext().getResources()
                .getColor(R.color.text_color_gey));
        jsxbArrow.setImageResource(R.mipmap.ic_down);
    }

    /** 弹窗关闭时收起选项 */
    public void onPopupDismissed() {
        // Also restores the header's grey colour and down arrow, matching the closed state set by
        // the header toggle.
        genderLayout.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);
        jsxbText.setTextColor(UiUtils.getAppContext().getResources()
                .getColor(R.color.text_color_gey));
        jsxbArrow.setImageResource(R.mipmap.ic_down);
    }

    /**
     * Goes through updateSelection with normalRadio, so the current radio is unselected, the
     * section closes and the header title is replaced.
     */
    public void reset(List<String> data) {
        updateSelection(normalRadio, "");
        selectedText = "";
    }
    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }
    public interface OnSearchListener {
        void onSearch(String result);
    }
}
