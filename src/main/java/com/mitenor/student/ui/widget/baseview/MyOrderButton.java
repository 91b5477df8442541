/*
 * Shows an order's state inside a list item, either as one action button (pay for status 1, cancel
 * for status 2) or as a read-only status text for the other known statuses. setOrderButtonStatus
 * parses the status string, stores it in orderStatus and switches the two child views. A button
 * click first reports that stored status to the listener; only status 2 then opens a full-screen
 * popup of six reason rows. Each row toggles its checkbox, and the checkboxes are kept
 * single-select. Confirming reports the chosen row's text through onReasonSelected. The child
 * views exist only after onFinishInflate, so the setters must not be called before inflation.
 */
package com.mitenor.student.ui.widget.baseview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.student.R;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;

/**
 * 内容：ListView Item订单按钮样式, 不同的订单状态对应不同的操作按钮或状态文本。
 * 状态文本说明，比如“进行中”
 *
 * 说明："orderStatus":1         支付
 *      "orderStatus":2         点击按钮时弹出弹窗选择原因
 *      "orderStatus":3         进行中
 *      "orderStatus":6         已转课
 *      "orderStatus":8         已完成
 *      "orderStatus":9         已退款
 *      "orderStatus":10        退款中
 *      "orderStatus":11        转课中
 *      "orderStatus":12        已关闭
 */
public class MyOrderButton extends RelativeLayout{

    /**
     * Kept for the layout inflation, the popup views and the toast, all of which run after
     * construction.
     */
    private Context context;
    private Button cancelButton;
    private TextView showTextView;
    private PopupWindow popupWindow;
    /**
     * The six checkboxes and the six reason texts below stay null until the first status-2 click
     * builds the popup. Each checkbox is paired with the reason text of the same number, which
     * getWhichCheck reads.
     */
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private CheckBox checkBox5;
    private CheckBox checkBox6;
    private TextView reasonText1;
    private TextView reasonText2;
    private TextView reasonText3;
    private TextView reasonText4;
    private TextView reasonText5;
    private TextView reasonText6;

    /**
     * Optional listener. Every callback checks it for null, so clicks still update the UI when no
     * listener is set.
     */
    private OnOrderButtonClickListener clickListener = null;

    /**
     * The last status parsed by setOrderButtonStatus, read when the button is clicked. It starts
     * at 0, which matches no case, so a click before any status is set only reaches the listener
     * and opens no popup.
     */
    private int orderStatus;

    /**
     * Captured right after inflation, before any status can recolour the text, so it holds the
     * layout's own text colours.
     */
    private ColorStateList defaultTextColors;

    public MyOrderButton(Context context) {
        super(context);
        this.context = context;
    }

    public MyOrderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflates the layout with this view as parent, so the button and the text become children
        // of this RelativeLayout and can be found by id next.
        View.inflate(context, R.layout.layout_myorder_button, this);

        cancelButton = (Button) findViewById(R.id.bt_cancel);
        showTextView = (TextView) findViewById(R.id.tv_show);
        defaultTextColors = showTextView.getTextColors();

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The listener is called before the popup is shown. For status 2 it therefore
                    // runs before the user has picked any reason.
                    clickListener.onStatusClicked(orderStatus);     //回调当前订单状态
                }
                showPopupForStatus(orderStatus);
            }
        });
    }

    /**
     * Lets the caller override the visibility chosen by the status switch. A later
     * setOrderButtonStatus call can change it again.
     */
    public void setButtonVisibility(int visibility) {
        cancelButton.setVisibility(visibility);
    }

    public void setOnOrderButtonClickedListener(OnOrderButtonClickListener listener) {
        this.clickListener = listener;
    }

    /** 设置订单状态*/
    public void setOrderButtonStatus(String orderStatu) {
        //将String类型的"返回数字" 转成int 作 switch的case
        orderStatus = Integer.parseInt(orderStatu);
        // Example: a recycled view first set to "9" shows 已退款 in red; set to "8" afterwards, it
        // shows 已完成 in the layout colour instead of staying red.
        showTextView.setTextColor(defaultTextColors);

        // Integer.parseInt above throws NumberFormatException on null or non-numeric input.
        // Statuses with no case here leave the button and text exactly as the layout or an earlier
        // call set them.
        switch (orderStatus) {
            // Status 1 is the only case with the blue background. It and status 2 are the only
            // cases that show the button and hide the text.
            case 1:
                cancelButton.setBackgroundResource(R.drawable.shape_order_button_blue);
                cancelButton.setVisibility(View.VISIBLE);
                // The button is made clickable again here and in case 2; the text-only cases just
                // hide it.
                cancelButton.setClickable(true);
                showTextView.setVisibility(View.GONE);
                cancelButton.setText("支付");
                break;
            // Only this status leads to the reason popup, through the click handler and
            // showPopupForStatus.
            case 2:
                cancelButton.setBackgroundResource(R.drawable.shape_order_button_gey);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setClickable(true);
                showTextView.setVisibility(View.GONE);
                cancelButton.setText("取消订单");
                break;
            case 3:
                // The text-only cases still reset the background to grey, so a button revealed
                // later through setButtonVisibility looks like the cancel button. A click on it
                // would report this status, but no popup would open.
                cancelButton.setBackgroundResource(R.drawable.shape_order_button_gey);
                cancelButton.setVisibility(View.GONE);
                showTextView.setVisibility(View.VISIBLE);
                showTextView.setText("进行中");
                break;
            case 6:
                cancelButton.setBackgroundResource(R.drawable.shape_order_button_gey);
                cancelButton.setVisibility(View.GONE);
                showTextView.setVisibility(View.VISIBLE);
                showTextView.setText("已转课");
                break;
            case 8:
                cancelButton.setBackgroundResource(R.drawable.shape_order_button_gey);
                cancelButton.setVisibility(View.GONE);
                showTextView.setVisibility(View.VISIBLE);
                showTextView.setText("已完成");
                break;
            case 9:
                cancelButton.setBackgroundResource(R.drawable.shape_order_button_gey);
                cancelButton.setVisibility(View.GONE);
                showTextView.setVisibility(View.VISIBLE);
                showTextView.setText("已退款");
                // Only status 9 sets a text colour. The other cases keep the layout's colour,
                // which is restored before the switch.
                showTextView.setTextColor(UiUtils.getColor2(R.color.text_color_red));
                break;
            case 10:
                cancelButton.setBackgroundResource(R.drawable.shape_order_button_gey);
                cancelButton.setVisibility(View.GONE);
                showTextView.setVisibility(View.VISIBLE);
                showTextView.setText("退款中");
                break;
            case 11:
                cancelButton.setBackgroundResource(R.drawable.shape_order_button_gey);
                cancelButton.setVisibility(View.GONE);
                showTextView.setVisibility(View.VISIBLE);
                showTextView.setText("转课中");
                break;
            case 12:
                cancelButton.setBackgroundResource(R.drawable.shape_order_button_gey);
                cancelButton.setVisibility(View.GONE);
                showTextView.setVisibility(View.VISIBLE);
                showTextView.setText("已关闭");
                break;
        }
    }

    /** 状态为2时弹出选择原因的弹窗*/
    private void showPopupForStatus(int orderStatus) {
        // Any status other than 2 falls through with nothing shown.
        switch (orderStatus) {
            case 2:
                // The popup is built once and reused. Nothing clears the checkboxes on dismiss, so
                // a reason picked earlier is still checked when it reopens.
                if (popupWindow == null) {
                    initPopupWindow();
                }

                // The anchor only supplies the window. With NO_GRAVITY at offset 0,0 and a
                // MATCH_PARENT popup, it covers the window from its top-left corner.
                popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
                break;
        }
    }

    /**
     * Builds the reason popup from its layout and wires all of its clicks. It also fills the
     * checkbox and reason-text fields that getWhichCheck and clearOtherChecks depend on.
     */
    private void initPopupWindow() {
        View popupView = View.inflate(context, R.layout.pop_lg, null);
        // Tapping this area closes the popup without reporting a reason.
        View diss = popupView.findViewById(R.id.v_diss);
        // This local popup button hides the cancelButton field inside this method; it only
        // dismisses the popup.
        View cancelButton = popupView.findViewById(R.id.bt_pop_cancel);
        View sureButton = popupView.findViewById(R.id.bt_pop_sure);

        // Row containers. Tapping anywhere on a row toggles that row's checkbox.
        View reView1 = popupView.findViewById(R.id.rl_cb_1);
        View reView2 = popupView.findViewById(R.id.rl_cb_2);
        View reView3 = popupView.findViewById(R.id.rl_cb_3);
        View reView4 = popupView.findViewById(R.id.rl_cb_4);
        View reView5 = popupView.findViewById(R.id.rl_cb_5);
        View reView6 = popupView.findViewById(R.id.rl_cb_6);

        checkBox1 = (CheckBox) popupView.findViewById(R.id.cb_1);
        checkBox2 = (CheckBox) popupView.findViewById(R.id.cb_2);
        checkBox3 = (CheckBox) popupView.findViewById(R.id.cb_3);
        checkBox4 = (CheckBox) popupView.findViewById(R.id.cb_4);
        checkBox5 = (CheckBox) popupView.findViewById(R.id.cb_5);
        checkBox6 = (CheckBox) popupView.findViewById(R.id.cb_6);

        reasonText1 = (TextView) popupView.findViewById(R.id.tv_1);
        reasonText2 = (TextView) popupView.findViewById(R.id.tv_2);
        reasonText3 = (TextView) popupView.findViewById(R.id.tv_3);
        reasonText4 = (TextView) popupView.findViewById(R.id.tv_4);
        reasonText5 = (TextView) popupView.findViewById(R.id.tv_5);
        reasonText6 = (TextView) popupView.findViewById(R.id.tv_6);

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getWhichCheck returns "" when no box is checked. In that case a toast asks for a
                // reason and the popup stays open; otherwise the reason goes to the listener and
                // the popup closes.
                if (!StringUtils.isEmpty(getWhichCheck())) {
                    if (clickListener != null) {
                        clickListener.onReasonSelected(getWhichCheck());    //回调“取消原因”
                    }
                    popupWindow.dismiss();
                } else {
                    Toast.makeText(context, "请选择原因！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        diss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // setChecked fires the checkbox's change listener, so a row tap goes through the same
        // single-select rule as a direct tap on the box.
        reView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setChecked(!checkBox1.isChecked());
            }
        });
        reView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox2.setChecked(!checkBox2.isChecked());
            }
        });
        reView3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox3.setChecked(!checkBox3.isChecked());
            }
        });
        reView4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox4.setChecked(!checkBox4.isChecked());
            }
        });
        reView5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox5.setChecked(!checkBox5.isChecked());
            }
        });
        reView6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox6.setChecked(!checkBox6.isChecked());
            }
        });


        // These listeners enforce the single choice; without them several boxes could be checked
        // and getWhichCheck would return only the lowest-numbered one.
        checkBox1.setOnCheckedChangeListener(createCheckListener(checkBox1));
        checkBox2.setOnCheckedChangeListener(createCheckListener(checkBox2));
        checkBox3.setOnCheckedChangeListener(createCheckListener(checkBox3));
        checkBox4.setOnCheckedChangeListener(createCheckListener(checkBox4));
        checkBox5.setOnCheckedChangeListener(createCheckListener(checkBox5));
        checkBox6.setOnCheckedChangeListener(createCheckListener(checkBox6));

        // The fourth argument makes the popup focusable, so it takes input focus while shown.
        popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                .MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.pop_alpha);
        popupWindow.setTouchable(true);
        // The background drawable is a plain colour from the pop_bg resource, shown behind the
        // popup's content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(UiUtils.getColor2(R.color.pop_bg)));
    }

    /**
     * The listener acts only when its box becomes checked. The setChecked(false) calls made in
     * clearOtherChecks fire listeners with false, which do nothing, so the calls don't cascade.
     */
    private CompoundButton.OnCheckedChangeListener createCheckListener(final CheckBox checkBox) {
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    clearOtherChecks(checkBox.getId());
                }
            }
        };
        return listener;
    }

    /** 单选：选中一项时取消其他选项*/
    private void clearOtherChecks(int id) {
        // Selects by the id of the box that was just checked and unchecks the other five. Example:
        // box 1 checked, then box 3 tapped, leaves only box 3 checked. An id outside the six falls
        // to the default and changes nothing.
        switch (id) {
            case R.id.cb_1:
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBox4.setChecked(false);
                checkBox5.setChecked(false);
                checkBox6.setChecked(false);
                break;
            case R.id.cb_2:
                checkBox1.setChecked(false);
                checkBox3.setChecked(false);
                checkBox4.setChecked(false);
                checkBox5.setChecked(false);
                checkBox6.setChecked(false);
                break;
            case R.id.cb_3:
                checkBox2.setChecked(false);
                checkBox1.setChecked(false);
                checkBox4.setChecked(false);
                checkBox5.setChecked(false);
                checkBox6.setChecked(false);
                break;
            case R.id.cb_4:
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBox1.setChecked(false);
                checkBox5.setChecked(false);
                checkBox6.setChecked(false);
                break;
            case R.id.cb_5:
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBox4.setChecked(false);
                checkBox1.setChecked(false);
                checkBox6.setChecked(false);
                break;
            case R.id.cb_6:
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBox4.setChecked(false);
                checkBox5.setChecked(false);
                checkBox1.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Checks boxes 1 to 6 in order and returns the trimmed text of the first checked one, or "" if
     * none is checked. Because of the single-select rule, at most one box can match.
     */
    private String getWhichCheck() {
        return checkBox1.isChecked() ? reasonText1.getText().toString().trim() :
                checkBox2.isChecked() ? reasonText2.getText().toString().trim() :
                        checkBox3.isChecked() ? reasonText3.getText().toString().trim() :
                                checkBox4.isChecked() ? reasonText4.getText().toString().trim() :
                                        checkBox5.isChecked() ? reasonText5.getText().toString().trim() :
                                                checkBox6.isChecked() ? reasonText6.getText().toString().trim() :
                                                        "";
    }

    /**
     * onStatusClicked fires on every button click with the stored status. onReasonSelected fires
     * only from the popup's confirm button, and only with a non-empty reason.
     */
    public interface OnOrderButtonClickListener {
        void onStatusClicked(int orderStatus);
        void onReasonSelected(String cancelReason);
    }
}
