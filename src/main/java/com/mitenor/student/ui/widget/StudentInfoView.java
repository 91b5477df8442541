/*
 * Groups three editable rows for name, phone and address and exposes their values through plain
 * getters and setters. onFinishInflate inflates the layout, titles the rows, sets their length
 * limits, and passes the editable flag and the hosting activity to each row. The phone row also
 * gets a number-only keyboard through the row's EditTextSetter hook. Afterwards, setEditable
 * updates all three rows at once, while the per-row methods change a single row.
 */
package com.mitenor.student.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.utils.UiUtils;

public class StudentInfoView extends RelativeLayout {

    /**
     * Length limits in characters. The phone row gets no limit here and keeps the row's own
     * default of 150.
     */
    private final int maxNameLength = 30;
    private final int maxAddressLength = 100;
    private StringDialogTextView nameView;
    private StringDialogTextView phoneView;
    private StringDialogTextView addressView;

    private TextView blueToBlackView;

    private EditableTextView editableView;
    /**
     * Defaults to true and is read once in onFinishInflate; later changes go through setEditable.
     */
    private boolean editable;

    private Context context = null;
    
    public StudentInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editableView = null;
        editable = true;
        this.context = context;
    }

    public StudentInfoView(Context context) {
        super(context);
        editableView = null;
        editable = true;
        this.context = context;
    }
    /**
     * The casts below require this view to be created with an Activity context; any other context
     * throws ClassCastException.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View.inflate(UiUtils.getAppContext(), R.layout.layout_student_info, this);
        nameView = (StringDialogTextView) findViewById(R.id.sdt_name);
        phoneView = (StringDialogTextView) findViewById(R.id.sdt_phone);
        addressView = (StringDialogTextView) findViewById(R.id.sdt_address);
        blueToBlackView = (TextView) findViewById(R.id.tv_blue_to_black);

        nameView.setTitleText("姓名：");
        nameView.setMaxSize(maxNameLength);

        phoneView.setTitleText("电话：");

        addressView.setTitleText("地址：");
        addressView.setMaxSize(maxAddressLength);

        nameView.setEditable(editable);
        phoneView.setEditable(editable);
        addressView.setEditable(editable);

        nameView.setActivity((Activity) context);
        phoneView.setActivity((Activity) context);
        addressView.setActivity((Activity) context);

        // Applied when the phone row builds its dialog on its first click, so it affects only the
        // dialog field, not the row's displayed text.
        phoneView.setEditTextSetterListener(new StringDialogTextView.EditTextSetter() {

            @Override
            public void apply(EditText editText) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });
    }

    
    /**
     * Only hides the address row; getAddress still returns whatever value the row holds.
     */
    public void hideAddress(){
        addressView.setVisibility(View.GONE);
    }
    
    public void setActivity(Activity activity) {
    }

    public TextView getTextView() {
        return blueToBlackView;
    }

    /**
     * These values change only through the setters here or a row's confirm button, not while the
     * user is typing in a dialog.
     */
    public String getName() {
        return nameView.getText();
    }

    public String getPhone() {
        return phoneView.getText();
    }

    public String getAddress() {
        return addressView.getText();
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setPhoneSDT(String phone) {
        phoneView.setText(phone);
    }

    public void setAddressSDT(String address) {
        addressView.setText(address);
    }

    public void setEditable(boolean ed) {
        editable = ed;
        nameView.setEditable(editable);
        phoneView.setEditable(editable);
        addressView.setEditable(editable);
    }

    public void setNameSDTEnable(boolean ed) {
        nameView.setEditable(ed);
    }

    public void setPhoneSDTEnable(boolean ed) {
        phoneView.setEditable(ed);
    }

    public void setAddressSDTEnable(boolean ed) {
        addressView.setEditable(ed);
    }
}
