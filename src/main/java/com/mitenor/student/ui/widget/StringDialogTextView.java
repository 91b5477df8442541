/*
 * Shows a title and a text value in one row. A click opens a dialog where the value can be typed,
 * and the result is kept in a string field and mirrored into the content view. The child views are
 * created in onFinishInflate. The dialog is built on the first editable click and reused
 * afterwards, and an optional EditTextSetter adjusts the dialog's field once, at that point.
 * Cancel restores the value saved when the dialog opened. Confirm stores the trimmed input, or an
 * empty string when the input is blank or rejected by UiUtils.isTextValid.
 */
package com.mitenor.student.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;

/**
 * @说明：可修改的TextView，点击后弹窗输入
 */
public class StringDialogTextView extends RelativeLayout implements View.OnClickListener {

    /** 显示的灰色小编辑图标 */
    private ImageView editIcon;

    /** 文件标题 */
    private TextView titleView;

    /** 文件内容 */
    private TextView contentView;

    /** 可编辑区域的子布局 */
    private View updateLayout;

    /** 打开输入值弹窗 */
    private CustomDialog dialog;

    /** 弹窗中的editText输入器 */
    private EditText popEditText;

    private EditText inputView;

    /** 最大字数 */
    private int maxSize;

    /** 是否允许点击事件触发弹窗 */
    private boolean editable;

    private Context context = null;

    private Activity activity;

    private final int defaultMode = 0;

    private final int altMode = 1;

    private int inputType = defaultMode;

    /** 设置编辑框的属性 */
    private EditTextSetter editTextSetter = null;

    /**
     * Hook that lets a caller change the dialog's EditText, for example its input type. It runs
     * once, when the dialog is first built, and before the length filter is installed, so any
     * filters it sets are replaced.
     */
    public interface EditTextSetter {
        void apply(EditText editText);
    }

    /** 保存文件的原始属性:以便在修改失败后回复到原来的属性值 */
    private String text;

    /**
     * Value of text at the moment the dialog was last opened; the Cancel button copies it back
     * into text.
     */
    private String backupText;

    private boolean changed;

    public StringDialogTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        maxSize = 150;
        dialog = null;
        text = "";
        backupText = text;
        changed = false;
        editable = true;
        this.context = context;
    }

    public StringDialogTextView(Context context) {
        super(context);
        maxSize = 150;
        dialog = null;
        text = "";
        backupText = text;
        changed = false;
        editable = true;
        this.context = context;
    }

    /**
     * Child views exist only after this runs, so setText, setTitleText and setEditable must not be
     * called before inflation has finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.setOnClickListener(this);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.layout_editabletextview, this);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        editIcon = (ImageView) view.findViewById(R.id.iv_updateable);
        updateLayout = view.findViewById(R.id.rl_updateable);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        contentView.setText(this.text);
    }

    public TextView getPopEdit() {
        return popEditText;
    }

    public void setTitleText(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }

    public void setMaxSize(int max) {
        maxSize = max;
    }

    public void setActivity(Activity a) {
        activity = a;
    }

    /**
     * Changes only the icon and the check at the top of onClick; the row keeps its click listener
     * either way, so clicks simply do nothing while not editable.
     */
    public void setEditable(boolean ed) {
        editable = ed;
        if (editable) {
            editIcon.setVisibility(View.VISIBLE);
        } else {
            editIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (editable) {
            // Records an analytics event only for the row whose title is the name label.
            if (titleView.getText().toString().equals("姓名：")) {
                MobclickAgent.onEvent(this.context, "2100302");
            }
            // Snapshot taken on every open so that Cancel can restore it.
            backupText = text;
            if (text != null) {

                // The reused dialog still holds the last typed text, so on later opens the field
                // is reset to the current value. On the first open popEditText is still null, and
                // the value is filled in while the dialog is built below.
                if (popEditText != null) {
                    popEditText.setText(text);
                }
            }

            if (dialog == null) {
                // Inflated with the activity passed to setActivity, which must be set before the
                // first click.
                View dialogView = View.inflate(activity, R.layout.dialog_edit, null);
                popEditText = (EditText) dialogView.findViewById(R.id.et_dialog);
                if (editTextSetter != null) {
                    editTextSetter.apply(popEditText);
                }

                // 设置精确的最大字符个数
                InputFilter[] filters = { new InputFilter.LengthFilter(maxSize) };
                // maxSize is read only here, so a setMaxSize call after the first open does not
                // reach the reused dialog.
                popEditText.setFilters(filters);
                popEditText.setFocusable(true);

                // 设置键盘的回车键处理
                popEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Returning true for the Send action or an Enter key marks the event as
                        // handled, so the field's default action for that key is skipped.
                        return actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                    }
                });

                // 设置标题
                TextView title = (TextView) dialogView.findViewById(R.id.tv_title);
                String titleStr = titleView.getText().toString();
                title.setText(titleStr);

                Button cancel = (Button) dialogView.findViewById(R.id.bt_cancel);
                Button sure = (Button) dialogView.findViewById(R.id.bt_sure);
                // 设置显示内容
                if (StringUtils.isEmpty(text) == false) {
                    popEditText.setText(text);
                }

                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        text = backupText;
                        contentView.setText(text);
                        dialog.dismiss();
                    }
                });

                final EditText editText = popEditText;
                sure.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: input "  abc " becomes "abc", and input of only spaces becomes
                        // "".
                        String temp = editText.getText().toString().trim();

                        if (TextUtils.isEmpty(temp) == false) {
                            text = temp.trim();
                        } else {
                            text = "";
                        }

                        // Text that fails UiUtils.isTextValid is cleared rather than kept, so the
                        // row then shows an empty value.
                        if (UiUtils.isTextValid(text)) {// 判断是否为非法字符
                            contentView.setText(text);
                        } else {
                            text = "";
                        }

                        contentView.setText(text);
                        dialog.dismiss();
                    }
                });

                dialog = new CustomDialog(activity, dialogView, R.style.dialog);
            }

            // The listener is set again on each open. Once the dialog is visible, it asks the
            // input method to show the keyboard for the dialog field.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(popEditText, 1);
                }
            });

            dialog.show();
        }
    }


    /**
     * Takes effect only if set before the first click, because the setter is applied only while
     * the dialog is being built.
     */
    public void setEditTextSetterListener(EditTextSetter listner)
    {
        editTextSetter = listner;
    }
}
