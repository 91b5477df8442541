/*
 * Shows one order's details, looked up by order number, and lets the user pay for the order or
 * cancel it. onResume calls loadOrderDetail each time the screen comes back, and on success that
 * request hands the returned entity to bindData. bindData fills the views, stores the entity in
 * orderData and parses orderStatus, then updateButtonByStatus sets up the bottom button. Every
 * click, including those inside the lazily built cancel-reason popup, goes through onClick, and
 * orderStatus decides whether the button opens payment or that popup. Confirming a reason sends
 * cancelOrder, which reloads the details on success, and each way back reopens the order list with
 * the original choice extra.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.student.R;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.order.OrderDetailJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.activity.order.AllClassActivity;
import com.mitenor.student.ui.activity.order.MyOrderActivity;
import com.mitenor.student.ui.activity.pay.PayMoneyActivity;
import com.mitenor.student.ui.adapter.OrderItemAdapter;
import com.mitenor.student.ui.manager.OrderListManager;
import com.mitenor.student.ui.widget.RoundImageView;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The Activity itself is the click listener for the title bar, the content buttons and every view
 * in the cancel popup, so onClick tells them apart only by view id.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OrderDetailActivity";
    /**
     * 老师的头像 显示名字
     */
    @ViewInject(R.id.iv_teacher_face)
    private RoundImageView ivTeacherFace;
    @ViewInject(R.id.tv_teacher_name)
    private TextView tvTeacherName;
    @ViewInject(R.id.tv_which)
    private TextView tvWhich;
    @ViewInject(R.id.iv_sex_choice)
    private ImageView ivSexChoice;
    @ViewInject(R.id.iv_appointment)
    private View ivAppointment;

    /**
     * 课程信息
     */
    @ViewInject(R.id.tv_class_name)
    private TextView tvClassName;
    @ViewInject(R.id.tv_way)
    private TextView tvWay;
    @ViewInject(R.id.tv_location)
    private TextView tvLocation;
    @ViewInject(R.id.tv_time_all)
    private TextView tvTimeAll;
    @ViewInject(R.id.tv_time_last)
    private TextView tvTimeLast;
    @ViewInject(R.id.tv_money)
    private TextView tvMoney;

    /**
     * total
     */
    @ViewInject(R.id.tv_save)
    private TextView tvSave;
    @ViewInject(R.id.tv_buy)
    private TextView tvBuy;

    /**
     * 课程数据列表
     */
    @ViewInject(R.id.lv_class_more)
    private ListView lvClassMore;
    @ViewInject(R.id.rl_class_more_no)
    private View rlClassMoreNo;
    @ViewInject(R.id.tv_look_more)
    private TextView tvLookMore;//查看更多

    /**
     * 订单相关数据
     */
    @ViewInject(R.id.tv_order_num)
    private TextView tvOrderNum;
    @ViewInject(R.id.tv_order_time)
    private TextView tvOrderTime;
    @ViewInject(R.id.tv_show)
    private TextView tvShow;
    /**
     * Taken in initContent before any status can recolor the label, so updateButtonByStatus can
     * undo the red that status 5 applies when a later load returns another status.
     */
    private ColorStateList tvShowDefaultColors;
    @ViewInject(R.id.bt_cancel)
    private Button btCancel;

    /**
     * 内容布局与无网络布局
     */
    @ViewInject(R.id.rl_have)
    public RelativeLayout rl_have;
    @ViewInject(R.id.in_no_net)
    public View in_no_net;
    /**
     * These title-bar views are looked up by hand in initTitleBar rather than injected; rl_net is
     * the retry area that loadOrderDetail shows or hides.
     */
    public View bt_refresh;
    public View rl_net;
    public View iv_net_left_back;
    private TextView tvNetTitle;

    /**
     * top back
     */
    @ViewInject(R.id.iv_order_detail_left_back)
    private View ivLeftBack;

    /**
     * Stays null when the launching intent has no orderNo extra or an empty one; the detail, pay
     * and cancel requests all reuse this value.
     */
    private String orderNo;
    /**
     * Filled once in readIntentExtras and reused by every detail request, so each reload asks for
     * the same order.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Null until the first successful load; the teacher avatar, see-more and pay actions all read
     * it at click time, so they always use the latest loaded order.
     */
    private OrderDetailJson.DataEntity orderData;

    //取消订单弹窗
    private PopupWindow popupWindow;
    //原因布局
    private CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6;
    private TextView reasonText1, reasonText2, reasonText3, reasonText4, reasonText5, reasonText6;
    /**
     * Serializes the whole order entity for the see-more screen.
     */
    private Gson gson = new Gson();

    /**
     * 此订单的状态值
     */
    private int orderStatus = 2;
    /**
     * 来自哪一个fragment
     */
    private int choice = 0;

    @Override
    protected void onResume() {
        super.onResume();
        loadOrderDetail();
    }

    @Override
    protected void initContent() {
        // Order matters here. Injection must come before tvShow's colors are read, and
        // initTitleBar must run before any load, because loadOrderDetail sets rl_net's visibility.
        setContentView(R.layout.activity_order_detail);
        ViewUtils.inject(this);
        tvShowDefaultColors = tvShow.getTextColors();
        rootView = (ViewGroup) findViewById(R.id.fl_root).getParent();

        readIntentExtras();

        initTitleBar();

        bindClickListeners();
    }


    /**
     * Fetches the order detail for the orderNo in params. While offline it only shows the retry
     * area; otherwise it queues a request whose handlers swap between the content layout and the
     * no-network layout.
     */
    private void loadOrderDetail(){
        if (NetworkUtils.isConnectInternet(OrderDetailActivity.this)) {
            GsonRequest<OrderDetailJson> request = new GsonRequest<>(HttpKit.orderDetail, OrderDetailJson.class, params, new Response.Listener<OrderDetailJson>() {
                @Override
                public void onResponse(OrderDetailJson orderDetailJson) {
                    hideProgress();
                    // Only an exact "SUCCESS" status counts as success; a null or empty status
                    // falls through to the error branch.
                    if (!StringUtils.isEmpty(orderDetailJson.getStatus()) && orderDetailJson.getStatus().equals("SUCCESS")) {
                        in_no_net.setVisibility(View.GONE);
                        rl_have.setVisibility(View.VISIBLE);
                        bindData(orderDetailJson.getData());
                    }else {
                        // The content layout stays hidden from when the request was sent, so the
                        // user sees the retry area and the server's error text.
                        rl_net.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), orderDetailJson.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    rl_net.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                    LogUtils.d(TAG, ErrorMessages.getErrorMessage(volleyError, OrderDetailActivity.this));
                }
            });
            // While the request is in flight, the no-network container is shown with its retry
            // area hidden and the content hidden, so nothing stale is visible behind the progress
            // indicator.
            showProgress();
            in_no_net.setVisibility(View.VISIBLE);
            rl_net.setVisibility(View.GONE);
            rl_have.setVisibility(View.GONE);
            mQueue.add(request);
        } else {
            Toast.makeText(OrderDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            in_no_net.setVisibility(View.VISIBLE);
            rl_net.setVisibility(View.VISIBLE);
            rl_have.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the order number and the originating tab from the launching intent and seeds the
     * shared request parameters.
     */
    private void readIntentExtras(){
        if (!StringUtils.isEmpty(getIntent().getStringExtra("orderNo"))) {
            orderNo = getIntent().getStringExtra("orderNo");
        }
        //来自哪一个fragment
        choice = getIntent().getIntExtra("choice", 0);
        // Put even when orderNo stayed null, so the request is still sent, with whatever the
        // request class does for a null value.
        params.put("orderNo", orderNo);
    }

    /**
     * 显示订单详情数据
     *
     * @param data 订单详情
     */
    private void bindData(OrderDetailJson.DataEntity data) {
        // Copies one loaded order into the views. Empty string fields fall back to a label with no
        // value or with zero. Every call replaces the list adapter and ends by recomputing the
        // button through orderStatus.
        orderData = data;
        LogUtils.d(TAG,orderData.toString());

        // A flag of "3" hides the cancel button, and nothing later in this code makes it visible
        // again.
        if ("3".equals(data.getFlag()) ) {
            btCancel.setVisibility(View.GONE);
        }

        // Dropping the old adapter first means a reload whose course list is empty cannot leave
        // the previous rows attached.
        if (lvClassMore.getAdapter() != null) {
            lvClassMore.setAdapter(null);
        }

        //设置老师图像
        ivTeacherFace.setBorderColor(UiUtils.getColor(R.color.white));
        ivTeacherFace.setBorderWidth(0);
        // The listener reads orderData when clicked, not the data parameter, so after a reload it
        // opens the newest teacher id.
        ivTeacherFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击事件 老师的个人简单信息
                startActivity(new Intent(OrderDetailActivity.this, TeacherDetailActivity.class)
                        .putExtra("teacherId", orderData.getTeacherId()));
            }
        });
        //加载老师头像
        ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(data.getTeacherPicUrl())
                , ivTeacherFace, getSimpleOptions(R.mipmap.head_default, Bitmap.Config.RGB_565));

        //老师名字 头像
        if (StringUtils.isEmpty(data.getTeacherName())) {
            tvTeacherName.setText("");
        } else {
            tvTeacherName.setText(data.getTeacherName());
        }

        // "1" picks the boy icon; any other non-empty value picks the girl icon.
        if (!StringUtils.isEmpty(data.getTeacherGender())) {
            ivSexChoice.setImageResource("1".equals(data.getTeacherGender()) ? R.mipmap.ic_boy : R.mipmap.ic_gril);
        } else {//没有性别时默认显示男
            ivSexChoice.setImageResource(R.mipmap.ic_boy);
        }
        if (StringUtils.isEmpty(data.getCourseTypeName())) {//课程类型
            tvWhich.setText("");
        } else {
            // Any non-empty type other than 一对一 is shown as 专项课.
            if ("一对一".equals(data.getCourseTypeName())) {
                tvWhich.setText("一对一");
            } else {
                tvWhich.setText("专项课");
            }
        }

        //课程信息
        if (StringUtils.isEmpty(data.getCourseName())) {
            tvClassName.setText("课程名称： ");
        } else {
            tvClassName.setText("课程名称： " + data.getCourseName());
        }
        //上课方法
        if (StringUtils.isEmpty(data.getClassType())) {
            tvWay.setText("上课方式： ");
        } else {
            // "1" means the teacher comes to the student; any other non-empty value is shown as
            // class at the campus.
            if ("1".equals(data.getClassType())) {
                tvWay.setText("上课方式： 教师上门");
            } else {
                tvWay.setText("上课方式： 校区上课");
            }
        }

        //上课地点
        if (StringUtils.isEmpty(data.getClassAddress())) {
            tvLocation.setText("上课地点： ");
        } else {
            tvLocation.setText("上课地点： " + data.getClassAddress());
        }
        //总课时数
        if (StringUtils.isEmpty(data.getOriginalNum())) {
            tvTimeAll.setText("总课时数： 0课时");
        } else {
            // Keeps the text before the first dot, so "24.00" shows as 24 and "24" with no dot
            // shows unchanged.
            tvTimeAll.setText("总课时数： " + org.apache.commons.lang3.StringUtils.substringBefore(data.getOriginalNum(),".") + "课时");
        }
        //剩余课时
        if (StringUtils.isEmpty(data.getCourseNum())) {
            tvTimeLast.setText("剩余课时： 0.0课时");
        } else {
            // Truncates to one decimal rather than rounding: "3.75" becomes 37.5, then 37 as an
            // int, then 3.7. A non-numeric value would make Float.valueOf throw.
            tvTimeLast.setText("剩余课时： " + (int)(Float.valueOf(data.getCourseNum()) * 10) / 10.0 + "课时");
        }
        //课时总价
        if (StringUtils.isEmpty(data.getTotalMoney())) {
            tvMoney.setText("课时总价： 0元");
        } else {
            // The same cut-at-the-dot rule drops fractions here and for the discount and paid
            // amounts: "199.90" shows as 199.
            tvMoney.setText("课时总价： " + org.apache.commons.lang3.StringUtils.substringBefore(data.getTotalMoney(),".") + "元");
        }

        //节省金额 优惠折扣
        if (StringUtils.isEmpty(data.getPrivilegeAmount())) {
            tvSave.setText("优惠折扣： 0元");
        } else {
            tvSave.setText("优惠折扣： " + org.apache.commons.lang3.StringUtils.substringBefore(data.getPrivilegeAmount(),".") + "元");
        }
        //购买金额
        if (StringUtils.isEmpty(data.getRealPayAmount())) {
            tvBuy.setText("实  付  款： 0元");
        } else {
            tvBuy.setText("实  付  款： " + org.apache.commons.lang3.StringUtils.substringBefore(data.getRealPayAmount(),".") + "元");
        }

        //判断课程数据列表 显示 暂无数据 显示 具体数据
        if (data.getCoursesAll() == null || data.getCoursesAll().size() == 0) {
            rlClassMoreNo.setVisibility(View.VISIBLE);//无数据隐藏list
            lvClassMore.setVisibility(View.GONE);
            tvLookMore.setVisibility(View.GONE);
        } else if (data.getCoursesAll() != null && data.getCoursesAll().size() <= 5 && data.getCoursesAll().size() > 0) {
            rlClassMoreNo.setVisibility(View.GONE);//隐藏暂无数据
            tvLookMore.setVisibility(View.GONE);//查看更多按紐
            lvClassMore.setVisibility(View.VISIBLE);

            lvClassMore.setAdapter(new OrderItemAdapter(OrderDetailActivity.this, data));

        } else if (data.getCoursesAll() != null && data.getCoursesAll().size() > 5) {
            rlClassMoreNo.setVisibility(View.GONE);
            tvLookMore.setVisibility(View.VISIBLE);
            lvClassMore.setVisibility(View.VISIBLE);

            lvClassMore.setAdapter(new OrderItemAdapter(OrderDetailActivity.this, data));

        }

        // Runs in all three cases, including when the list was just hidden, so its height always
        // follows the adapter set above.
        UiUtils.setListViewHeight(lvClassMore);

        //订单 编号 和成功时间
        tvOrderNum.setText("订单号： " + data.getOrderNo());
        tvOrderTime.setText("成交时间： " + DateUtils.formatDotDateTimeSpaced(data.getTradeAt()));

        // An empty status keeps the previous orderStatus rather than resetting it to the default
        // of 2.
        if (!StringUtils.isEmpty(data.getOrderStatus())) {
            orderStatus = Integer.valueOf(data.getOrderStatus());
        }
        updateButtonByStatus();
    }

    /**
     * 根据订单状态设置按钮
     */
    private void updateButtonByStatus(){
        // Only statuses 1 and 2 leave the button in place. Statuses 3 to 6 hide it and show a
        // label instead. The label's text color is reset first, but no case restores the button,
        // so a reload that reaches a different status keeps the button state earlier calls set.
        tvShow.setTextColor(tvShowDefaultColors);
        switch (orderStatus) {
            case 1:
                // Status 1 is awaiting payment: a blue 支付 button, which onClick routes to
                // PayMoneyActivity.
                btCancel.setBackgroundResource(R.drawable.shape_order_button_blue);
                btCancel.setText("支付");
                break;// 1（待支付）
            case 2:
                // Status 2 is the cancellable state: a grey 取消订单 button, which onClick routes to
                // the reason popup.
                btCancel.setBackgroundResource(R.drawable.shape_order_button_gey);
                btCancel.setText("取消订单");
                break;
            case 3://3（订单已关闭）
                btCancel.setBackgroundResource(R.drawable.shape_order_button_gey);
                btCancel.setVisibility(View.GONE);
                tvShow.setVisibility(View.VISIBLE);
                tvShow.setText("已关闭");
                break;
            case 4:// 4（订单已完成）
                btCancel.setBackgroundResource(R.drawable.shape_order_button_gey);
                btCancel.setVisibility(View.GONE);
                tvShow.setVisibility(View.VISIBLE);
                tvShow.setText("已完成");
                break;
            case 5: //5 退款中
                btCancel.setBackgroundResource(R.drawable.shape_order_button_gey);
                btCancel.setVisibility(View.GONE);
                tvShow.setVisibility(View.VISIBLE);
                tvShow.setText("退款中");
                tvShow.setTextColor(UiUtils.getColor(R.color.text_color_red));
                break;
            case 6: //6 已退款
                btCancel.setBackgroundResource(R.drawable.shape_order_button_gey);
                btCancel.setVisibility(View.GONE);
                tvShow.setVisibility(View.VISIBLE);
                tvShow.setText("已退款");
                break;
            // Any status outside 1 to 6 leaves the button and label exactly as the previous call
            // left them.
            default:
                break;
        }
    }

    /**
     * Wires the no-network layout's back and refresh controls to onClick and keeps rl_net so loads
     * can toggle it.
     */
    private void initTitleBar() {
        iv_net_left_back = findViewById(R.id.iv_net_left_back);
        iv_net_left_back.setOnClickListener(OrderDetailActivity.this);
        tvNetTitle = (TextView) findViewById(R.id.tv_net_title);
        tvNetTitle.setText(R.string.order_title);
        bt_refresh = findViewById(R.id.bt_refresh);
        bt_refresh.setOnClickListener(OrderDetailActivity.this);
        rl_net = findViewById(R.id.rl_net);
    }

    /**
     * 创建取消订单原因弹窗
     */
    private void initCancelPopup() {
        // Built only the first time status 2's cancel is pressed. The same window, and the
        // checkbox states left in it, are reused for every later showing.
        View popView = View.inflate(this, R.layout.pop_lg, null);

        View v_diss = popView.findViewById(R.id.v_diss);
        View bt_pop_cancel = popView.findViewById(R.id.bt_pop_cancel);
        View bt_pop_sure = popView.findViewById(R.id.bt_pop_sure);

        View rl_cb_1 = popView.findViewById(R.id.rl_cb_1);
        View rl_cb_2 = popView.findViewById(R.id.rl_cb_2);
        View rl_cb_3 = popView.findViewById(R.id.rl_cb_3);
        View rl_cb_4 = popView.findViewById(R.id.rl_cb_4);
        View rl_cb_5 = popView.findViewById(R.id.rl_cb_5);
        View rl_cb_6 = popView.findViewById(R.id.rl_cb_6);

        checkBox1 = (CheckBox) popView.findViewById(R.id.cb_1);
        checkBox2 = (CheckBox) popView.findViewById(R.id.cb_2);
        checkBox3 = (CheckBox) popView.findViewById(R.id.cb_3);
        checkBox4 = (CheckBox) popView.findViewById(R.id.cb_4);
        checkBox5 = (CheckBox) popView.findViewById(R.id.cb_5);
        checkBox6 = (CheckBox) popView.findViewById(R.id.cb_6);

        reasonText1 = (TextView) popView.findViewById(R.id.tv_1);
        reasonText2 = (TextView) popView.findViewById(R.id.tv_2);
        reasonText3 = (TextView) popView.findViewById(R.id.tv_3);
        reasonText4 = (TextView) popView.findViewById(R.id.tv_4);
        reasonText5 = (TextView) popView.findViewById(R.id.tv_5);
        reasonText6 = (TextView) popView.findViewById(R.id.tv_6);

        bt_pop_cancel.setOnClickListener(this);
        bt_pop_sure.setOnClickListener(this);
        v_diss.setOnClickListener(this);

        rl_cb_1.setOnClickListener(this);
        rl_cb_2.setOnClickListener(this);
        rl_cb_3.setOnClickListener(this);
        rl_cb_4.setOnClickListener(this);
        rl_cb_5.setOnClickListener(this);
        rl_cb_6.setOnClickListener(this);

        // Each listener closes over its own checkbox so uncheckOthers knows which one was just
        // checked.
        checkBox1.setOnCheckedChangeListener(createCheckListener(checkBox1));
        checkBox2.setOnCheckedChangeListener(createCheckListener(checkBox2));
        checkBox3.setOnCheckedChangeListener(createCheckListener(checkBox3));
        checkBox4.setOnCheckedChangeListener(createCheckListener(checkBox4));
        checkBox5.setOnCheckedChangeListener(createCheckListener(checkBox5));
        checkBox6.setOnCheckedChangeListener(createCheckListener(checkBox6));

        // The true argument makes the window focusable, and the full-screen size with a tinted
        // background lets the v_diss area close it.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                                             ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.pop_alpha);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(UiUtils.getColor(R.color.pop_bg)));
    }

    /**
     * Reacts only when a box becomes checked. Unchecking the others fires this listener again with
     * false, which does nothing, so the calls cannot loop.
     */
    private CompoundButton.OnCheckedChangeListener createCheckListener(final CheckBox checkBox) {
        return new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//选中时取消其余选项
                    uncheckOthers(checkBox.getId());
                }
            }
        };
    }

    /**
     * 每次选中一条，取消其他
     */
    private void uncheckOthers(int id) {
        // Keeps at most one reason checked: the box with the given id stays, and the other five
        // are cleared.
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
     * 获得选中条目的结果
     */
    private String getReason() {
        // Returns the trimmed label of the first checked box, from 1 to 6, or an empty string when
        // none is checked. uncheckOthers normally leaves at most one checked.
        String reasonChoice= "";
        if (checkBox1.isChecked()) {
            reasonChoice = reasonText1.getText().toString().trim();
        } else if (checkBox2.isChecked()) {
            reasonChoice = reasonText2.getText().toString().trim();
        } else if (checkBox3.isChecked()) {
            reasonChoice = reasonText3.getText().toString().trim();
        } else if (checkBox4.isChecked()) {
            reasonChoice = reasonText4.getText().toString().trim();
        } else if (checkBox5.isChecked()) {
            reasonChoice = reasonText5.getText().toString().trim();
        } else if (checkBox6.isChecked()) {
            reasonChoice = reasonText6.getText().toString().trim();
        }
        return reasonChoice;
    }

    private void bindClickListeners() {
        tvLookMore.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        ivAppointment.setOnClickListener(this);
        ivLeftBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The repeat-click guard runs before the switch, so it also throttles popup rows and
        // checkbox toggles.
        if (UiUtils.isFastClick()) {//防止快速重复点击
            return;
        }
        switch (v.getId()) {
            case R.id.bt_refresh:
                loadOrderDetail();
                break;
            case R.id.iv_appointment:
                Intent intent = new Intent();  //电话拨号
                intent.setAction(Intent.ACTION_DIAL);
                // Dials the number stored under tel_call, or a built-in default when none is
                // stored; ACTION_DIAL only opens the dialer.
                intent.setData(Uri.parse(SharedPrefsUtil.getValue("tel_call", "tel:400-000-0000")));
                startActivity(intent);
                break;
            case R.id.iv_order_detail_left_back:
                goBackToMyOrder();
                break;
            case R.id.iv_net_left_back:
                goBackToMyOrder();
                break;
            case R.id.tv_look_more://查看更多
                startActivity(new Intent(OrderDetailActivity.this, AllClassActivity.class)
                                    .putExtra("coursesAll", gson.toJson(orderData)));
                break;
            case R.id.bt_cancel:
                // Set before the status check, so the order list is told to refresh even when the
                // status does nothing here.
                OrderListManager.getInstance().setNeedRefresh(true);

                // Only statuses 1 and 2 act; for any other status a press on this button does
                // nothing more.
                switch (orderStatus) {
                    case 1:
                        startActivity(new Intent(OrderDetailActivity.this, PayMoneyActivity.class)
                                             .putExtra("ORDER_NUMBER", orderNo)
                                             .putExtra("ORDER_MONEY", orderData.getRealPayAmount())
                                             .putExtra("CLASS_NAME", orderData.getCourseName()));
                        break;// 1（待支付）去支付
                    case 2:
                        //取消订单原因弹窗
                        if (popupWindow == null) {
                            initCancelPopup();
                        }
                        // The popup fills the screen, so the anchor view only supplies the window
                        // token and the offsets are zero.
                        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                        break;
                    default:
                        break;
                }
                break;

            /**
             * 取消原因弹窗
             */
            case R.id.v_diss:
                // Tapping the dimmed area outside the reasons closes the popup and keeps the
                // current selection.
                popupWindow.dismiss();
                break;
            case R.id.rl_cb_1:
                // Tapping a row toggles its box; checking it fires the listener, which clears the
                // other five.
                checkBox1.setChecked(!checkBox1.isChecked());
                break;
            case R.id.rl_cb_2:
                checkBox2.setChecked(!checkBox2.isChecked());
                break;
            case R.id.rl_cb_3:
                checkBox3.setChecked(!checkBox3.isChecked());
                break;
            case R.id.rl_cb_4:
                checkBox4.setChecked(!checkBox4.isChecked());
                break;
            case R.id.rl_cb_5:
                checkBox5.setChecked(!checkBox5.isChecked());
                break;
            case R.id.rl_cb_6:
                checkBox6.setChecked(!checkBox6.isChecked());
                break;
            case R.id.bt_pop_cancel:
                popupWindow.dismiss();
                break;
            case R.id.bt_pop_sure:
                // A non-empty reason is required. The popup is dismissed right after the request
                // is queued, and the checked box is left as it is, so cancelOrder can read the
                // same reason.
                if (!StringUtils.isEmpty(getReason())) {
                    cancelOrder();
                    popupWindow.dismiss();
                } else {
                    Toast.makeText(OrderDetailActivity.this, "请选择原因！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first reopens the order list and finishes this screen, then the key event
        // still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//物理返回
            goBackToMyOrder();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts a new MyOrderActivity with the original choice, so the list opens on the tab the user
     * came from, then finishes this screen with a slide transition.
     */
    private void goBackToMyOrder() {
         /*刷新数据和显示哪个fragment*/
        startActivity(new Intent(OrderDetailActivity.this, MyOrderActivity.class).putExtra("choice", choice));
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
        finish();
    }

    /**
     * 取消订单
     */
    private void cancelOrder(){
        // Sends the order number and the chosen reason in a fresh map, leaving the shared detail
        // params untouched. On success it reloads the details, so the new status redraws the
        // button; a failure only shows a message.
        if (NetworkUtils.isConnectInternet(OrderDetailActivity.this)) {
            Map<String, String> params1 = new HashMap<>();
            params1.put("orderNo", orderNo);
            params1.put("reason", getReason());
            GsonRequest<BaseJson> request = new GsonRequest<>(HttpKit.cancelOrder, BaseJson.class, params1, new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson baseJson) {
                    hideProgress();
                    if (!StringUtils.isEmpty(baseJson.getStatus()) && baseJson.getStatus().equals("SUCCESS")) {
                        loadOrderDetail();
                    } else {
                        Toast.makeText(getApplicationContext(), baseJson.getError(), Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                    LogUtils.d(TAG, ErrorMessages.getErrorMessage(volleyError, OrderDetailActivity.this));
                }
            });
            showProgress();
            mQueue.add(request);
        } else {
            Toast.makeText(OrderDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
