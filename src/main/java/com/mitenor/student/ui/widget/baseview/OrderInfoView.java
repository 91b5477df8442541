/*
 * Fills the rows of an order summary: location, total and remaining course hours, amount paid or
 * added, coupon and real payment. Each setter takes raw strings and formats or hides its row. A
 * course type of "3" hides both hour rows and relabels the money row; a non-extendable order hides
 * only the remaining-hours row. The setters use views found in onFinishInflate, so they need
 * inflation first; courseType, and isExtend for other types, must be non-null because equals is
 * called on them.
 */
package com.mitenor.student.ui.widget.baseview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.utils.StringUtils;

/**
 * 内容：Listview item订单信息
 */
public class OrderInfoView extends RelativeLayout {

    private Context context;
    private TextView courseLocationView;
    private TextView courseTimesView;
    private TextView courseTimesLastView;
    private TextView courseMoneyView;
    private TextView courseCouponView;
    private TextView courseRealPayView;

    /** 根据课程类型控制以下控件：*/
    private TextView timeLastView;   //剩余课时
    private TextView moneyView;     //支付金额/增加账户金额
    private TextView locationView;  //上课地点->layout_below(R.id.tv_money)
    private TextView timeAllView;   //累计课时

    public OrderInfoView(Context context) {
        super(context);
        this.context = context;
    }

    public OrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflates into this view, so the ids below are looked up among this view's own children.
        View ui = View.inflate(context, R.layout.layout_order_info, this);


        //2:上课地点
        courseLocationView = (TextView) ui.findViewById(R.id.tv_courseLocation);
        locationView = (TextView) ui.findViewById(R.id.tv_location);
        //3:累计课时
        courseTimesView = (TextView) ui.findViewById(R.id.tv_courseTimes);
        timeAllView = (TextView) ui.findViewById(R.id.tv_time_all);
        //4:剩余课时
        courseTimesLastView = (TextView) ui.findViewById(R.id.tv_courseTimesLast);
        timeLastView = (TextView) ui.findViewById(R.id.tv_time_last);
        //5:支付金额/增加账户金额
        courseMoneyView = (TextView) ui.findViewById(R.id.tv_courseMoney);
        moneyView = (TextView) ui.findViewById(R.id.tv_money);
        //6:优惠券
        courseCouponView = (TextView) ui.findViewById(R.id.tv_courseCoupon);
        //7:实付款
        courseRealPayView = (TextView) ui.findViewById(R.id.tv_courseRealPay);

    }
    //2:上课地点
    public void setCourseLocation(String courseLocation) {
        // Null or empty input leaves whatever the row showed before.
        if (!TextUtils.isEmpty(courseLocation)) {
            courseLocationView.setText(courseLocation);
        }
    }

    //3:累计课时
    /** 课程类型为"3"时隐藏累计课时*/
    public void setCourseOriginalNum(String courseType, String courseTimes) {
        // For type "3" both the label and the value are hidden and courseTimes is ignored.
        if (courseType.equals("3")) {
            timeAllView.setVisibility(GONE);
            courseTimesView.setVisibility(GONE);
        } else if (!TextUtils.isEmpty(courseTimes)) {
            // Keeps the text before the first dot, with no rounding. Example: "12.00" shows 12课时.
            courseTimesView.setText(courseTimes.split("[.]")[0] + "课时");
        }
    }
    //4:剩余课时
    public void setCourseNum(String courseType, String isExtend, String courseTimesLast) {
        // Hiding the remaining-hours row here and in the non-extendable branch below also moves
        // the location row directly below the money row. addRule changes the existing layout
        // params in place.
        if (courseType.equals("3")) {
            timeLastView.setVisibility(GONE);
            courseTimesLastView.setVisibility(GONE);

            RelativeLayout.LayoutParams params = (LayoutParams) locationView.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, moneyView.getId());
        } else {
            // Only "false" and "0" mean not extendable; any other value goes on to show the
            // remaining hours.
            if (isExtend.equals("false") || isExtend.equals("0")) {
                timeLastView.setVisibility(GONE);
                courseTimesLastView.setVisibility(GONE);

                RelativeLayout.LayoutParams params = (LayoutParams) locationView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, moneyView.getId());
            } else {
                if (!TextUtils.isEmpty(courseTimesLast)) {
                    String result = "";
                    //第一位小数为0时只显示整数
                    if ((int) (Float.valueOf(courseTimesLast) * 10) % 10 == 0) {
                        // The value is truncated to one decimal, not rounded. Example: "3.04" →
                        // 30.4 → 30, and 30 % 10 == 0, so the text is 3.
                        result = "" + (int) (Float.valueOf(courseTimesLast) * 10) / 10;
                    }
                    //否则保留一位小数
                    else {
                        // Example: "2.56" → 25.6 → 25 → 25 / 10.0 = 2.5, so the text is 2.5课时.
                        result = "" + (int) (Float.valueOf(courseTimesLast) * 10) / 10.0;
                    }

                    courseTimesLastView.setText(result + "课时");
                }
            }
        }
    }
    //5:支付金额/增加账户金额
    public void setCourseTotalMoney(String courseType, String paymentMoney) {
        // Only the label changes for type "3"; the amount below is filled the same way for every
        // type.
        if (courseType.equals("3")) {
            moneyView.setText("增加账户金额");
        }
        if (!TextUtils.isEmpty(paymentMoney)) {
            courseMoneyView.setText(StringUtils.chooseNum(paymentMoney) + "元");
        }
    }
    //6:优惠券
    public void setCourseCoupon(String courseCoupon) {
        // The literal "0E-10", like an empty string, shows 0元 directly without going through
        // chooseNum.
        if (!TextUtils.isEmpty(courseCoupon) && !"0E-10".equals(courseCoupon)) {
            String amount = StringUtils.chooseNum(courseCoupon);
            // A formatted zero gets no minus sign; any other amount is shown as a deduction.
            if (amount.equals("0")) {
                courseCouponView.setText("0元");
            } else {
                courseCouponView.setText("-" + amount + "元");
            }
        } else {
            courseCouponView.setText("0元");
        }
    }
    //7:实付款
    public void setCourseRealPay(String courseRealPay) {
        if (!TextUtils.isEmpty(courseRealPay)) {
            courseRealPayView.setText(StringUtils.chooseNum(courseRealPay) + "元");
        }
    }


}
