/*
 * Shows one order's details fetched from the server, and lets the user pay for or cancel that
 * order. initContent reads the launching Intent into requestParams, binds the views and wires
 * their listeners, and onResume then loads the detail. A successful response fills every view
 * through showOrderDetail and stores the course name and paid amount that the pay button forwards
 * later. Cancelling posts the chosen reason and reloads on success, while failed or offline
 * requests swap the content for an error view whose refresh retries the load. Back navigation
 * either just finishes or reopens the order list, depending on the isJump extra.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.order.OrderDetailJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.activity.order.AllClassActivity;
import com.mitenor.student.ui.activity.order.MyOrderActivity;
import com.mitenor.student.ui.activity.pay.PayMoneyActivity;
import com.mitenor.student.ui.widget.SimpleTitleBar;
import com.mitenor.student.ui.widget.baseview.BlackTitleView;
import com.mitenor.student.ui.widget.baseview.MyOrderButton;
import com.mitenor.student.ui.widget.baseview.NetworkErrorView;
import com.mitenor.student.ui.widget.baseview.OrderInfoView;
import com.mitenor.student.ui.widget.baseview.OrderStatusInfoView;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailNewActivity extends BaseActivity {

    public static final String TAG = "OrderDetailNewActivity";
    private SimpleTitleBar titleBar;
    private BlackTitleView titleView;
    private OrderInfoView orderInfoView;
    private BlackTitleView courseInfoView;
    private OrderStatusInfoView orderStatusView;
    private TextView orderNumText;
    private TextView tradeTimeText;
    private MyOrderButton orderButton;
    private NetworkErrorView netErrorView;
    private View mainView;
    /**
     * Last loaded order. It stays null until the first successful response, and it is serialized
     * to JSON when the all-courses link is tapped.
     */
    private OrderDetailJson.DataEntity orderDetail;

    /**
     * Filled once in parseIntentData and reused by every detail load. orderNo and orderCourseId
     * are always present (as "" when their extras are missing), but crmStudentId is added only
     * when its extra is non-empty.
     */
    private Map<String, String> requestParams = new HashMap<>();
    private String orderNo = "";
    private String crmStudentId = "";
    private String courseId = "";
    /**
     * Int extra with default 0. It is not used for loading, only passed back to the order list in
     * backToHome.
     */
    private int choice = 0;
    /**
     * orderMoney and className stay empty until showOrderDetail runs, and they are what the pay
     * button sends to the payment screen.
     */
    private String orderMoney = "";
    private String className = "";

    private Gson gson = new Gson();

    /**
     * True only when the "isJump" extra is exactly the string "true". It decides whether back
     * navigation reopens the order list or only closes this screen.
     */
    private boolean isJump = false;
    public static final String IS_NEED_TO_FREFRESH = "is_need_to_refresh";


    @Override
    protected void initContent() {
        setContentView(R.layout.activity_my_order_new);
        rootView = (ViewGroup) findViewById(R.id.rl_root).getParent();

        // requestParams is filled only here, so this must run before any loadOrderDetail call,
        // including the one from onResume and the error view's refresh.
        parseIntentData();

        //获取控件
        titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("订单详情");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same decision as the hardware back key in onKeyDown, so both exits behave alike.
                if (isJump) {
                    backToHome();
                } else {
                    finish();
                }
            }
        });

        titleView = (BlackTitleView) findViewById(R.id.btv_title);
        orderInfoView = (OrderInfoView) findViewById(R.id.oiv_orderInfoView);
        courseInfoView = (BlackTitleView) findViewById(R.id.btv_courseInfo);
        orderStatusView = (OrderStatusInfoView) findViewById(R.id.osiv_orderStatusInfoView);
        orderNumText = (TextView) findViewById(R.id.tv_order_num);
        tradeTimeText = (TextView) findViewById(R.id.tv_order_time);
        orderButton = (MyOrderButton) findViewById(R.id.mob_myOrderButton);
        netErrorView = (NetworkErrorView) findViewById(R.id.nev_error);
        mainView = findViewById(R.id.sv_main);

        //设置点击事件
        courseInfoView.setTitleText("课程详情");
        courseInfoView.setExtraInfoText("查看全部课程");
        courseInfoView.setOnOtherInfoClickedListener(new BlackTitleView.OnInfoClickListener() {
            @Override
            public void onInfoClicked() {
                // Sends the whole order as a JSON string under "coursesAll" rather than as
                // separate fields.
                startActivity(new Intent(OrderDetailNewActivity.this, AllClassActivity.class)
                        .putExtra("coursesAll", gson.toJson(orderDetail)));
            }
        });

        orderStatusView.setOnDataChangedListener(new OrderStatusInfoView.OnDataChangedListener() {
            @Override
            public void onDataChanged(List<OrderDetailJson.DataEntity.CoursesAllEntity> data) {
                // The "view all" text and arrow appear only above five courses: six courses show
                // both, while five or fewer hide the text and make the arrow INVISIBLE, which
                // keeps its layout space.
                if (data != null && data.size() > 5) {
                    courseInfoView.setExtraInfoVisibility(View.VISIBLE);
                    courseInfoView.setRightImageVisibility(View.VISIBLE);
                } else {
                    courseInfoView.setExtraInfoVisibility(View.GONE);
                    courseInfoView.setRightImageVisibility(View.INVISIBLE);
                }
            }
        });

        netErrorView.setOnRefreshListener(new NetworkErrorView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrderDetail();
            }
        });

        orderButton.setOnOrderButtonClickedListener(new MyOrderButton.OnOrderButtonClickListener() {
            @Override
            public void onStatusClicked(int status) {
                // Only status 1 acts on a click. It records an analytics event and opens the
                // payment screen with the order number, amount and name from the last load; other
                // statuses do nothing here.
                if (status == 1) {
                    MobclickAgent.onEvent(OrderDetailNewActivity.this, "2110201");
                    startActivity(new Intent(OrderDetailNewActivity.this, PayMoneyActivity.class)
                            .putExtra("ORDER_NUMBER", orderNo)
                            .putExtra("ORDER_MONEY", orderMoney)
                            .putExtra("CLASS_NAME", className));
                }
            }

            @Override
            public void onReasonSelected(String reason) {
                // The reason picked in the button's own selector goes straight into the cancel
                // request.
                cancelOrder(reason);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen resumes, so the status and button reflect the server state
        // after returning from another screen.
        loadOrderDetail();
    }

    private void parseIntentData() {
        // Each string extra is taken only when non-empty; otherwise the field keeps its ""
        // default.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("orderNo"))) {
            orderNo = getIntent().getStringExtra("orderNo");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("orderCourseId"))) {
            courseId = getIntent().getStringExtra("orderCourseId");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("isJump"))) {
            isJump = getIntent().getStringExtra("isJump").equals("true");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("crmStudentId"))) {
            crmStudentId = getIntent().getStringExtra("crmStudentId");
            requestParams.put("crmStudentId", crmStudentId);
        }
        choice = getIntent().getIntExtra("choice", 0);
        LogUtils.d("LG", choice + "-----detail-init-----");
        // orderNo and orderCourseId are put even when empty, so the request always carries both
        // keys.
        requestParams.put("orderNo", orderNo);
        LogUtils.d("LG1", orderNo + "-----detail-init-----");
        requestParams.put("orderCourseId", courseId);
    }

    private void showOrderDetail(OrderDetailJson.DataEntity data) {
        orderDetail = data;

        String orderCategory = data.getOrderCategory();

        // The title changes only when the course name is non-empty. For category "3" a fixed title
        // replaces the course name, and with no name the title keeps its previous text.
        if (!TextUtils.isEmpty(data.getCourseName())){
            if (orderCategory.equals("3")){
                titleView.setTitleText("充值");
            }else{
                titleView.setTitleText(data.getCourseName());
            }
        }

        //课程地址显示
        orderInfoView.setCourseLocation(data.getClassAddress());

        // The category is passed along so the info view can format counts and totals per category.
        orderInfoView.setCourseOriginalNum(orderCategory, data.getOriginalNum());

        orderInfoView.setCourseNum(orderCategory, data.getIsShow(), data.getCourseNum());

        //原价
        orderInfoView.setCourseTotalMoney(orderCategory,data.getTotalMoney());

        //课程返现
        orderInfoView.setCourseCoupon(data.getPrivilegeAmount());

        //实付
        orderInfoView.setCourseRealPay(data.getRealPayAmount());


        //显示订单概要
        orderStatusView.setStatusData(data);

        //显示订单号
        orderNumText.setText("订单号： " + data.getOrderNo());

        //显示成交时间
        tradeTimeText.setText("成交时间： " + DateUtils.formatDotDateTimeSpaced(data.getTradeAt()));

        //显示按钮
        orderButton.setOrderButtonStatus(data.getOrderStatus());

        // Runs after setOrderButtonStatus, so flag "3" hides the button whatever the status set;
        // reversing the order would let the status call decide visibility.
        if ("3".equals(data.getFlag())) {
            orderButton.setButtonVisibility(View.GONE);
        }

        // Saved from the response just shown, so a later pay click uses the latest values.
        className = data.getCourseName();
        orderMoney = data.getRealPayAmount();
    }

    private void loadOrderDetail() {
        if (NetworkUtils.isConnectInternet(OrderDetailNewActivity.this)) {
            GsonRequest<OrderDetailJson> request = new GsonRequest<OrderDetailJson>(
                    HttpKit.orderDetailv1v3v1,
                    OrderDetailJson.class,
                    requestParams,
                    new Response.Listener<OrderDetailJson>() {
                        @Override
                        public void onResponse(OrderDetailJson json) {
                            hideProgress();
                            // Content is shown for any parsed response, including server-side
                            // failures; only transport errors switch to the error view.
                            showContent();

                            // The status must equal "SUCCESS" exactly. Null or empty counts as
                            // failure, which only toasts the server's error and leaves the views
                            // showing earlier data.
                            if (!StringUtils.isEmpty(json.getStatus())
                                    && json.getStatus().equals("SUCCESS")) {

                                showOrderDetail(json.getData());

                            } else {
                                Toast.makeText(getApplicationContext(), json.getError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            hideProgress();
                            showNetworkError();
                            Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                        }
                    });
            // Progress is shown before the request is queued, and both listeners hide it when the
            // response or error arrives.
            showProgress();
            mQueue.add(request);
        } else {
            // Offline, no request is made: a toast and the error view appear, and the error view's
            // refresh runs this same check again.
            Toast.makeText(OrderDetailNewActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            showNetworkError();
            hideProgress();
        }
    }

    private void cancelOrder(String reason) {
        if (NetworkUtils.isConnectInternet(OrderDetailNewActivity.this)) {
            // A separate map carrying only the order number and reason, so the detail parameters
            // are not mixed into the cancel call.
            Map<String, String> params = new HashMap<>();
            params.put("orderNo", orderNo);
            params.put("reason", reason);
            GsonRequest<BaseJson> request = new GsonRequest<>(
                    HttpKit.cancelOrder,
                    BaseJson.class,
                    params,
                    new Response.Listener<BaseJson>() {
                        @Override
                        public void onResponse(BaseJson json) {
                            hideProgress();
                            showContent();

                            if (!StringUtils.isEmpty(json.getStatus())
                                    && json.getStatus().equals("SUCCESS")) {

                                // On success the detail is reloaded so the status, button and
                                // summary show the cancelled state.
                                loadOrderDetail();

                            } else {
                                Toast.makeText(getApplicationContext(), json.getError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            hideProgress();
                            showNetworkError();
                            Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                            // Logs a fuller error text under TAG in addition to the short toast.
                            LogUtils.d(TAG, ErrorMessages.getErrorMessage(volleyError, OrderDetailNewActivity.this));
                        }
                    });
            showProgress();
            mQueue.add(request);
        } else {
            Toast.makeText(OrderDetailNewActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            showNetworkError();
        }
    }

    /**
     * showNetworkError and showContent are exact opposites, so exactly one of the error view and
     * the main scroll view is visible.
     */
    private void showNetworkError() {
        netErrorView.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.GONE);
    }

    private void showContent() {
        netErrorView.setVisibility(View.GONE);
        mainView.setVisibility(View.VISIBLE);
    }


    /**
     * 返回键：从跳转进入时回到订单列表，否则关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same branch as the title bar's back image, and super.onKeyDown is
        // still called afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isJump) {
                backToHome();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backToHome() {
        LogUtils.d("LG", choice + "-----detail-jump-----");
        // Reopens the order list and hands back the stored choice value from the Intent.
        startActivity(new Intent(OrderDetailNewActivity.this, MyOrderActivity.class).putExtra("choice", choice));
        // Called right after startActivity so the slide animations apply to this transition before
        // finish closes the screen.
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
        finish();
    }

}
