/*
 * Order list screen with four tabs that show all orders and three subsets filtered by status.
 * initContent sets up the title bar, the network-error view and the tab pager with one
 * OrderListHolder per tab; onResume selects the saved tab and requests the list for the stored
 * userId. A successful response is kept in orders and split by waitList, doingList and alreadyList
 * into the holders, and selecting a tab rebinds that holder from the kept orders. A failed
 * request, a status other than SUCCESS and no connectivity all hide the pager and show the retry
 * view, whose button sends the same request again. Back, from the title bar or the key, returns to
 * HomeActivity.
 */
package com.mitenor.student.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.student.R;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.order.MyOrderListInfoNew;
import com.mitenor.student.bean.order.MyOrderListInfoNew.DataEntity.OrderSimpleInfo;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.adapter.OrdersNewAdapter;
import com.mitenor.student.ui.widget.MySlidingTabPager;
import com.mitenor.student.ui.widget.SimpleTitleBar;
import com.mitenor.student.ui.widget.BaseHolder;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseActivity implements OrdersNewAdapter.OrderActionListener {
    private MySlidingTabPager tabPager;
    private SimpleTitleBar titleBar;

    /**
     * Built in onResume and reused by the retry button and refreshAlllistener, so every retry
     * sends the same userId.
     */
    private Map<String, String> requestParams;
    public static final String TAG = "MyOrderActivity";
    /**
     * Last successful list; it is null until the first response, which is why tab selection binds
     * nothing before then.
     */
    private List<OrderSimpleInfo> orders;
    private OrderListHolder allOrdersPage;
    private OrderListHolder waitPayPage;
    private OrderListHolder doingPage;
    private OrderListHolder donePage;
    private View netErrorView;
    private Button refreshButton;
    private boolean isFirstLoad = true;

    /**
     * Starts from the choice extra, follows tab selection and is reapplied in onResume; bindOrders
     * hands it to each adapter it creates.
     */
    private int currentTab = 0;


    @Override
    protected void initContent() {
        setContentView(R.layout.activity_my_order);

        rootView = (ViewGroup) findViewById(R.id.ll_rootview).getParent();
        // 标题
        titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("我的订单");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToHome();
            }
        });

        initRetryView();
        // 初始化选项卡
        initTabs();
    }

    private void initRetryView() {

        // Hidden at start; showEmpty and showContent always set it opposite to the pager.
        netErrorView = findViewById(R.id.rl_net);
        netErrorView.setVisibility(View.GONE);
        refreshButton = (Button) findViewById(R.id.bt_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUrl(requestParams);
            }
        });
    }

    private void showContent() {
        netErrorView.setVisibility(View.GONE);
        tabPager.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        netErrorView.setVisibility(View.VISIBLE);
        tabPager.setVisibility(View.GONE);
    }

    private void initTabs() {
        tabPager = (MySlidingTabPager) findViewById(R.id.mstp_main);
        Bundle bundle = getIntent().getExtras();
        // Without extras the first tab is chosen; a bundle lacking choice also yields 0 from
        // getInt.
        currentTab = bundle != null ? bundle.getInt("choice") : 0;
        // The dimension comes back in pixels and is converted to sp, because setTextSize with one
        // argument takes sp.
        int size = (int) getResources().getDimension( R.dimen.text_size_30_px);
        // 4个TextView
        TextView allOrders = new TextView(this);
        allOrders.setText("全部订单");
        allOrders.setTextSize(UiUtils.pxToSp(size));
        TextView waitpay = new TextView(this);
        waitpay.setText("待支付");
        waitpay.setTextSize(UiUtils.pxToSp(size));
        TextView doing = new TextView(this);
        doing.setText("进行中");
        doing.setTextSize(UiUtils.pxToSp(size));
        TextView done = new TextView(this);
        done.setText("已完成");
        done.setTextSize(UiUtils.pxToSp(size));

        int textSize = (int) allOrders.getTextSize();
        // 添加4个TextView
        tabPager.addTitle(allOrders);
        tabPager.addTitle(waitpay);
        tabPager.addTitle(doing);
        tabPager.addTitle(done);

        // 创建4个holder,并添加到tabPager中
        allOrdersPage = new OrderListHolder();
        waitPayPage = new OrderListHolder();
        doingPage = new OrderListHolder();
        donePage = new OrderListHolder();
        tabPager.addPage(allOrdersPage);
        tabPager.addPage(waitPayPage);
        tabPager.addPage(doingPage);
        tabPager.addPage(donePage);
        tabPager.setOnPageChangeListener(new MySlidingTabPager.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                currentTab = position;
                if (orders != null) {
                    switch (position) {
                        case 0:
                            allOrdersPage.bindOrders(orders);
                            break;
                        case 1:
                            waitPayPage.bindOrders(waitList(orders));
                            break;
                        case 2:
                            doingPage.bindOrders(doingList(orders));
                            break;
                        case 3:
                            donePage.bindOrders(alreadyList(orders));
                            break;
                    }
                }
                LogUtils.d("LG", currentTab+"----select----");

            }
        });
        // 设置导航栏
        tabPager.setup();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the remembered tab, then fetches the list again on every resume.
        tabPager.setCurrentTab(currentTab);
        requestParams = new HashMap<>();
        requestParams.put("userId", SharedPrefsUtil.getValue("userId", ""));
        getUrl(requestParams);
    }

    @Override
    public void refreshAlllistener() {
        getUrl(requestParams);
    }

    /**
     * 请求订单列表,参数:userId
     */
    public void getUrl(Map<String, String> map) {
        showProgress();
        // Connectivity is checked before anything is queued; when offline the retry view appears
        // and no request is sent.
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest request = new GsonRequest<MyOrderListInfoNew>(HttpKit.myOrderListv1v3v1, MyOrderListInfoNew.class, map, new Response.Listener<MyOrderListInfoNew>() {
                @Override
                public void onResponse(final MyOrderListInfoNew response) {
                    hideProgress();
                    // Only the exact status SUCCESS counts; an empty status or any other value
                    // shows the retry view and toasts the server's error text.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                        UiUtils.setViewGroupEnabled(rootView, true);
                        showContent();
                        orders = response.getData().getList();
                        // 展示底层holder数据,取得orders数据
                        allOrdersPage.bindOrders(orders);
                        waitPayPage.bindOrders(waitList(orders));
                        doingPage.bindOrders(doingList(orders));
                        donePage.bindOrders(alreadyList(orders));
                    } else {
                        UiUtils.setViewGroupEnabled(rootView, true);
                        showEmpty();
                        Toast.makeText(getApplicationContext(), response.getError(), Toast.LENGTH_SHORT).show();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                    LogUtils.d("LG", ErrorMessages.getErrorMessage(error, MyOrderActivity.this));
                    showEmpty();
                }
            });
            mQueue.add(request);
        } else {
            hideProgress();
            showEmpty();
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 待支付
     */
    public List waitList(List<OrderSimpleInfo> list) {
        // Keeps orders with status "1" whose first course flag is not "3", e.g. status 1 with flag
        // 2 is kept and status 1 with flag 3 is not; an order with an empty course list is never
        // added.
        List<OrderSimpleInfo> waitList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCourseList().size() > 0) {
                String countFlag = list.get(i).getCourseList().get(0).getFlag();
                if ("1".equals(list.get(i).getOrderStatus()) && !"3".equals(countFlag)) {
                    waitList.add(list.get(i));
                }
            }
        }
        // The red point at index 2 of the pager follows whether any waiting order exists, so a
        // refresh that empties this list hides it again.
        if (waitList.size() > 0) {
            tabPager.setRedPointVisibility(View.VISIBLE, 2);
        } else {
            tabPager.setRedPointVisibility(View.GONE, 2);
        }
        return waitList;
    }

    /**
     * 进行中
     */
    public List doingList(List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> list) {
        // Selects orders whose status is "3"; unlike waitList it ignores course flags and changes
        // no view.
        List<OrderSimpleInfo> sumList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String countFlag = list.get(i).getOrderStatus();
            if ("3".equals(countFlag)) {
                sumList.add(list.get(i));
            }
        }
        return sumList;
    }

    /**
     * 已完成
     */
    public List alreadyList(List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> list) {
        // Selects orders whose status is "8"; with no match it returns an empty list, which
        // bindOrders shows as the blank view.
        List<OrderSimpleInfo> sonList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String countFlag = list.get(i).getOrderStatus();
            if ("8".equals(countFlag)) {
                sonList.add(list.get(i));
            }
        }
        return sonList;
    }

    /**
     * 可重用的OrderListHolder
     */
    private class OrderListHolder extends BaseHolder {
        View blankView;// 空白的View
        Button lookOverButton;// 去逛逛
        ListView listView;// 订单列表


        @Override
        public void refreshView(Object data) {

            // The unchecked cast expects a list of OrderSimpleInfo or null; null shows the blank
            // view.
            List<OrderSimpleInfo> orders = (List<OrderSimpleInfo>) data;
            bindOrders(orders);

        }

        @Override
        public View initView() {
            View contentView = View.inflate(UiUtils.getAppContext(), R.layout.layout_order_list, null);
            blankView = contentView.findViewById(R.id.ll_blank);
            lookOverButton = (Button) contentView.findViewById(R.id.btn_lookover);
            listView = (ListView) contentView.findViewById(R.id.lv_orders);
            lookOverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tab id under which_radio before opening HomeActivity; this
                    // activity is not finished here and stays on the stack.
                    SharedPrefsUtil.putValue("which_radio", R.id.r_second + "");
                    startActivity(new Intent(MyOrderActivity.this, HomeActivity.class));

                }
            });
            return contentView;
        }

        public void bindOrders(List<OrderSimpleInfo> orders) {
            if (orders != null && orders.size() > 0) {
                blankView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // A new adapter is made on each bind and receives currentTab at that moment, so
                // after a response all four holders' adapters carry the selected tab's index.
                OrdersNewAdapter adapter = new OrdersNewAdapter(MyOrderActivity.this, orders);
                LogUtils.d("LG", currentTab+"----setChoiceTab----");
                adapter.setChoiceTab(currentTab);
                listView.setAdapter(adapter);
            } else {
                blankView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through backToHome, which finishes this activity, and the event is still
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backToHome() {
        // Sets which_radio to the r_three id, opens HomeActivity and finishes this screen.
        SharedPrefsUtil.putValue("which_radio", R.id.r_three + "");
        startActivity(new Intent(MyOrderActivity.this, HomeActivity.class));
        finish();

    }
}
