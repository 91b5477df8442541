/*
 * Shows the user's orders in four swipeable tabs: all, awaiting payment, in progress and
 * completed. initContent builds the title bar, the network-error panel and the tab pager with one
 * OrderListPage per tab. onResume then either requests the order list for the stored userId or
 * reuses the list held by the OrderListManager singleton. The full list goes unchanged to the
 * first page, and through waitList, doingList and alreadyList to the other three, which pick
 * orders by status. choiceTab, read from the launch intent, selects the tab and is passed to every
 * page's adapter, and back navigation returns to HomeActivity and finishes this screen.
 */
package com.mitenor.student.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.order.MyOrderListInfoNew;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.adapter.OrderListAdapter;
import com.mitenor.student.ui.adapter.OrdersNewAdapter;
import com.mitenor.student.ui.manager.OrderListManager;
import com.mitenor.student.ui.widget.BaseHolder;
import com.mitenor.student.ui.widget.MySlidingTabPager;
import com.mitenor.student.ui.widget.SimpleTitleBar;
import com.mitenor.student.utils.GoActivityUtil;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseActivity {

    public static final String TAG = "MyOrderActivity";

    private MySlidingTabPager tabPager;

    private SimpleTitleBar titleBar;

    OrderListPage allOrdersPage; // 全部订单
    OrderListPage pendingPaymentPage; // 待付款订单
    OrderListPage inProgressPage; // 进行中
    OrderListPage completedPage; // 已完成

    private View networkErrorView;

    private Button refreshButton;

    private OrderListAdapter adapter;

    private boolean needsRefresh = true;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_my_order);
        // rootView is taken as the parent of the layout's root view rather than the root itself;
        // it is a field inherited from BaseActivity.
        rootView = (ViewGroup) findViewById(R.id.ll_rootview).getParent();
        titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("我的订单");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToHome();
            }
        });
        // The error view must exist before initTabPager, because showContent and showNetworkError
        // toggle both views together.
        initNetErrorView();
        initTabPager();
    }

    private void initNetErrorView() {
        networkErrorView = findViewById(R.id.rl_net);
        // Hidden at start; the offline and error paths in loadOrders show it.
        networkErrorView.setVisibility(View.GONE);
        refreshButton = (Button) findViewById(R.id.bt_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the params map last built in onResume, so a retry sends the same
                // userId as the failed request.
                loadOrders(params);
            }
        });
    }

    /**
     * Shows the pager and hides the error panel; showNetworkError below does the reverse, so only
     * one of the two is visible after either call.
     */
    final void showContent() {
        networkErrorView.setVisibility(View.GONE);
        tabPager.setVisibility(View.VISIBLE);
    }

    final void showNetworkError() {
        networkErrorView.setVisibility(View.VISIBLE);
        tabPager.setVisibility(View.GONE);
    }

    private void initTabPager() {
        tabPager = (MySlidingTabPager) findViewById(R.id.mstp_main);

        // No extras or a missing "choice" key gives 0, which selects the first tab.
        int p = getIntent().getIntExtra("choice", 0);

        // Kept in a field so that onResume can reselect this tab each time the screen comes back,
        // and so each page's adapter is told which tab was chosen.
        choiceTab = p;

        TextView allOrdersView = new TextView(MyOrderActivity.this);
        allOrdersView.setText("全部订单");
        TextView pendingPaymentView = new TextView(MyOrderActivity.this);
        pendingPaymentView.setText("待支付");
        TextView inProgressView = new TextView(MyOrderActivity.this);
        inProgressView.setText("进行中");
        TextView completedView = new TextView(MyOrderActivity.this);
        completedView.setText("已完成");

        // The dimension resource is in pixels and is converted to sp, because TextView.setTextSize
        // with one argument reads its value as sp.
        int px30 = (int) getResources().getDimension(R.dimen.text_size_30_px);
        int textSize = UiUtils.pxToSp(px30);
        allOrdersView.setTextSize(textSize);
        pendingPaymentView.setTextSize(textSize);
        inProgressView.setTextSize(textSize);
        completedView.setTextSize(textSize);

        int defaultTextSize = (int) allOrdersView.getTextSize();

        // Tabs and pages are added in the same order, so tab index n shows page n: 0 all, 1
        // awaiting payment, 2 in progress, 3 completed.
        tabPager.addTab(allOrdersView);
        tabPager.addTab(pendingPaymentView);
        tabPager.addTab(inProgressView);
        tabPager.addTab(completedView);

        allOrdersPage = new OrderListPage();
        pendingPaymentPage = new OrderListPage();
        inProgressPage = new OrderListPage();
        completedPage = new OrderListPage();

        tabPager.addPage(allOrdersPage);
        tabPager.addPage(pendingPaymentPage);
        tabPager.addPage(inProgressPage);
        tabPager.addPage(completedPage);

        tabPager.setOnPageChangeListener(new MySlidingTabPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                needsRefresh = false;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setup runs last, after all four tabs and pages and the listener are registered.
        tabPager.setup();
    }

    /**
     * 填充订单列表的页面
     *
     */
    class OrderListPage extends BaseHolder {
        private ListView orderListView;
        private Button lookOverButton;
        private View blankView;

        /**
         * Private, so pages are only created by the enclosing activity, which keeps one instance
         * per tab in the fields above.
         */
        private OrderListPage() {
        }

        @Override
        public void refreshView(Object data) {
            // The data is cast without a type check, so it must be a list of OrderSimpleInfo, the
            // same as showOrders expects.
            showOrders((List) data);
        }

        @Override
        public View initView() {
            // Inflated with the application context and no parent; the click handler below starts
            // HomeActivity through the enclosing activity.
            View view = View.inflate(UiUtils.getAppContext(),
                    R.layout.layout_order_list, null);

            blankView = view.findViewById(R.id.ll_blank);
            lookOverButton = (Button) view.findViewById(R.id.btn_lookover);
            orderListView = (ListView) view.findViewById(R.id.lv_orders);

            lookOverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPrefsUtil.putValue("which_radio", "2131624187");
                    Intent intent = new Intent(MyOrderActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Binds a fresh OrdersNewAdapter on every call instead of updating the old one, so each
         * call replaces what the page showed before.
         */
        public void showOrders(final List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> orderList) {
            // A null or empty list takes the else branch and shows the blank view, whose button
            // leads back to HomeActivity.
            if (orderList != null && orderList.size() > 0) {
                blankView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);

                OrdersNewAdapter adapter = new OrdersNewAdapter(UiUtils.getAppContext(), orderList);
                adapter.setChoiceTab(choiceTab);
                orderListView.setAdapter(adapter);
                orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // Reads from the list captured by this call, the same list the adapter was
                        // built from, so position i is the row that was tapped.
                        MyOrderListInfoNew.DataEntity.OrderSimpleInfo bean = orderList.get(i);

                        GoActivityUtil.goOrderInfoActivity(MyOrderActivity.this, bean, TAG);

                    }

                });
            } else {
                blankView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);

            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplied on every resume, so the tab named by the launch intent is shown again after
        // returning from an order's detail screen.
        tabPager.setCurrentTab(choiceTab);
        // The singleton decides between a network load and its cached orders, so changes made on
        // other screens can force a reload here.
        if (OrderListManager.getInstance().isNeedRefresh()) {
            // A new map is built on each load, holding only the userId from shared preferences,
            // with an empty string when none is stored.
            params = new HashMap<>();
            params.put("userId", SharedPrefsUtil.getValue("userId", ""));

            loadOrders(params);
        } else {

            // Cache path: the same cached list is filtered three times, once for each status tab,
            // and the network request is skipped.
            allOrdersPage.showOrders(OrderListManager.getInstance().getOrders());

            pendingPaymentPage.showOrders(waitList(OrderListManager.getInstance().getOrders()));
            inProgressPage.showOrders(doingList(OrderListManager.getInstance().getOrders()));
            completedPage.showOrders(alreadyList(OrderListManager.getInstance().getOrders()));

        }

    }

    Map<String, String> params;

    private void loadOrders(Map<String, String> params) {
        // The progress indicator is shown before the connectivity check, so every branch below,
        // including offline, calls hideProgress.
        showProgress();
        //判断网络
        if (NetworkUtils.isConnectInternet(this)) {

            /***********************************************************************
             * 我的订单
             ***********************************************************************/
            GsonRequest<MyOrderListInfoNew> request = new GsonRequest<MyOrderListInfoNew>(
                    HttpKit.myOrderListv1v3v1,
                    MyOrderListInfoNew.class,
                    params,
                    new Response.Listener<MyOrderListInfoNew>() {
                        @Override
                        public void onResponse(final MyOrderListInfoNew response) {
                            hideProgress();

                            // The flag is read again when the response arrives; if it has been
                            // cleared meanwhile, the response body is dropped and the cached
                            // orders are shown.
                            if (OrderListManager.getInstance().isNeedRefresh()) {

                                // When getData is null nothing is stored or rebound, but
                                // showContent still runs, so the pages keep their previous
                                // contents.
                                if (response.getData() != null) {
                                    List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> mOrderList = response.getData().getList();

                                    OrderListManager.getInstance().setOrders(mOrderList);

                                    allOrdersPage.showOrders(mOrderList);
                                    pendingPaymentPage.showOrders(waitList(mOrderList));// 待支付
                                    inProgressPage.showOrders(doingList(mOrderList));// 进行中
                                    completedPage.showOrders(alreadyList(mOrderList));// 已结束
                                }

                            } else {

                                allOrdersPage.showOrders(OrderListManager.getInstance().getOrders());
                                pendingPaymentPage.showOrders(waitList(OrderListManager.getInstance().getOrders()));// 待支付
                                inProgressPage.showOrders(doingList(OrderListManager.getInstance().getOrders()));// 进行中
                                completedPage.showOrders(alreadyList(OrderListManager.getInstance().getOrders()));// 已结束

                            }

                            showContent();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    showNetworkError();
                }
            });
            // The request is only queued here; the callbacks above run later, when the response or
            // error arrives.
            mQueue.add(request);

        } else {
            // No connection: no request is sent, and the error panel and a short toast are shown
            // at once.
            hideProgress();
            showNetworkError();
            Toast.makeText(MyOrderActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /*******************
     * 待支付的列表
     *****************************************************************/
    public List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> waitList(
            List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> allOrders) {

        // Keeps orders whose status is "1" and whose first course flag is not "3"; orders with an
        // empty course list are always left out. Example: status "1" with flag "2" is kept, status
        // "1" with flag "3" is dropped.
        List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> list = new ArrayList<>();

        for (int i = 0; i < allOrders.size(); i++) {

            if (allOrders.get(i).getCourseList().size() > 0) {
                String flag = allOrders.get(i).getCourseList().get(0).getFlag();
                if (!"1".equals(allOrders.get(i).getOrderStatus())
                        || "3".equals(flag)) {

                } else {
                    list.add(allOrders.get(i));
                }
            }

        }

        // 根据是否有待支付订单显示或隐藏第 2 个标签的提示
        if (list.size() > 0)

        {
            // Called from every path that fills the pages, so the tip on tab index 2 follows the
            // latest filtered result.
            tabPager.setTabTipVisibility(0, 2);
        } else

        {
            tabPager.setTabTipVisibility(8, 2);
        }

        return list;
    }

    /*******************
     * 进行中的列表
     *****************************************************************/
    public List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> doingList(
            List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> allOrders) {

        List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> list = new ArrayList<>();
        for (int i = 0; i < allOrders.size(); i++) {
            // Keeps only orders whose status is exactly "3"; a null status is dropped because the
            // comparison starts from the constant.
            if (!"3".equals(allOrders.get(i).getOrderStatus())) {

            } else {
                list.add(allOrders.get(i));
            }

        }
        return list;
    }

    /*******************
     * 已结束的列表
     *****************************************************************/
    public List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> alreadyList(
            List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> allOrders) {
        List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> list = new ArrayList<>();
        for (int i = 0; i < allOrders.size(); i++) {

            // Keeps only orders whose status is exactly "8"; orders with any other status, such as
            // "1" or "3", appear only in the first tab or the tabs above.
            if (!"8".equals(allOrders.get(i).getOrderStatus())) {

            } else {
                list.add(allOrders.get(i));
            }
        }
        return list;
    }

    /**
     * Defaults to 0, the first tab, until initTabPager overwrites it from the intent.
     */
    int choiceTab = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through backToHome, which finishes this activity before the key reaches the
        // default handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    final void backToHome() {
        // Stores a value under "which_radio" before starting HomeActivity; the blank-list button
        // stores a different value under the same key.
        SharedPrefsUtil.putValue("which_radio", "2131624189");
        Intent intent = new Intent(MyOrderActivity.this, HomeActivity.class);
        startActivity(intent);
        // Finishing after starting HomeActivity removes this screen from the back stack, so back
        // does not return to it.
        finish();
    }

}
