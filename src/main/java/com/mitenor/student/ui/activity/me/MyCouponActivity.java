/*
 * Shows the user's coupons in a four-tab pager: all, 待使用, 已使用 and 已过期. On setup it either requests
 * the list from the server or, when CouponListManager reports no load is needed, reuses the
 * manager's cached list. In both cases the full list goes to the first page and status-filtered
 * sublists go to the other three. A successful response stores the list in the manager and clears
 * its refresh flag. A network or server failure swaps the pager for a no-network panel whose
 * refresh button re-sends the stored request parameters, and leaving through the title-bar arrow
 * or the back key stores a value under "which_radio", starts HomeActivity and finishes.
 */
package com.mitenor.student.ui.activity.me;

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
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.coupon.CouponListItem;
import com.mitenor.student.bean.coupon.CouponResult;
import com.mitenor.student.bean.home.HomeNewJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.adapter.CouponAdapter2;
import com.mitenor.student.ui.manager.CouponListManager;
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

public class MyCouponActivity extends BaseActivity {

    /**
     * Receives the four titles and four pages in initTabs; showContent and showNoNet toggle its
     * visibility against the no-network panel.
     */
    private MySlidingTabPager tabPager;

    private CouponPage allPage;
    private CouponPage unusedPage;
    private CouponPage usedPage;
    private CouponPage expiredPage;
    /**
     * Each CouponPage.showCoupons call with a non-empty list replaces this, so it refers to the
     * adapter of whichever page was filled last.
     */
    private CouponAdapter2 couponAdapter;
    private boolean firstLoad = true;

    /**
     * Created only on the network branch of initTabs; the refresh button re-sends this same map.
     */
    private Map<String, String> params;
    private List<CouponListItem> couponItems = null;

    private View noNetView;
    private Button refreshButton;

    /**
     * Written by the tab listener; initTabs selects this index after setup, which is 0 on a fresh
     * activity.
     */
    private int currentTab=0;

    private SimpleTitleBar titleBar;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_my_order);
        // Both response branches re-enable every view under this parent through
        // UiUtils.setViewGroupEnabled.
        rootView= (ViewGroup) findViewById(R.id.ll_rootview).getParent();
        titleBar= (SimpleTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("我的优惠券");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToHome();
            }
        });
        initNetView();
        initTabs();
    }

    /**
     * The panel starts hidden, and its refresh button calls loadCoupons again with the stored
     * params.
     */
    private void initNetView(){
        noNetView=findViewById(R.id.rl_net);
        noNetView.setVisibility(View.GONE);
        refreshButton= (Button) findViewById(R.id.bt_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCoupons(params);
            }
        });
    }

    private void showContent(){
        noNetView.setVisibility(View.GONE);
        tabPager.setVisibility(View.VISIBLE);
    }

    private void showNoNet(){
        noNetView.setVisibility(View.VISIBLE);
        tabPager.setVisibility(View.GONE);
    }

    /**
     * Titles and pages are added in the same order, so title i belongs to page i; setup runs
     * before setCurrentTab and before any page is filled.
     */
    private void initTabs(){
        tabPager= (MySlidingTabPager) findViewById(R.id.mstp_main);
        getIntent().getExtras();
        // The dimension is read in pixels and converted, because setTextSize(float) interprets its
        // argument as sp.
        int textSize=UiUtils.pxToSp((int) getResources().getDimension(R.dimen.text_size_30_px));
        TextView tab1=new TextView(MyCouponActivity.this);
        tab1.setText("全部");
        tab1.setTextSize(textSize);
        TextView tab2=new TextView(MyCouponActivity.this);
        tab2.setText("待使用");
        tab2.setTextSize(textSize);
        TextView tab3=new TextView(MyCouponActivity.this);
        tab3.setText("已使用");
        tab3.setTextSize(textSize);
        TextView tab4=new TextView(MyCouponActivity.this);
        tab4.setText("已过期");
        tab4.setTextSize(textSize);
        int dimen=(int) tab1.getTextSize();
        tabPager.addTitle(tab1);
        tabPager.addTitle(tab2);
        tabPager.addTitle(tab3);
        tabPager.addTitle(tab4);
        allPage=new CouponPage();
        unusedPage=new CouponPage();
        usedPage=new CouponPage();
        expiredPage=new CouponPage();
        tabPager.addPage(allPage);
        tabPager.addPage(unusedPage);
        tabPager.addPage(usedPage);
        tabPager.addPage(expiredPage);
        // Only the index is recorded; switching tabs triggers no reload, since all four pages are
        // filled together.
        tabPager.setOnPageChangeListener(new MySlidingTabPager.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                currentTab=position;
            }
        });
        tabPager.setup();
        tabPager.setCurrentTab(currentTab);
        // Both branches fill all four pages from one list, so the tabs always show the same
        // snapshot.
        if(CouponListManager.getInstance().needLoad()) {
            params = new HashMap<>();
            params.put("userId", SharedPrefsUtil.getValue("userId", ""));
            loadCoupons(params);
        }else{
            allPage.showCoupons(CouponListManager.getInstance().getCoupons());
            unusedPage.showCoupons(filterUnused(CouponListManager.getInstance().getCoupons()));
            usedPage.showCoupons(filterUsed(CouponListManager.getInstance().getCoupons()));
            expiredPage.showCoupons(filterExpired(CouponListManager.getInstance().getCoupons()));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载数据
     */
    private void loadCoupons(Map<String, String> params) {
        // Progress is shown first, and every branch below hides it again; when offline, no request
        // is queued at all.
        showProgress();
        if(NetworkUtils.isConnectInternet(this)) {
            GsonRequest<CouponResult> getCouponListRequest=new GsonRequest<CouponResult>(HttpKit.myCouponList,CouponResult.class,params, new Response.Listener<CouponResult>() {
                @Override
                public void onResponse(CouponResult couponResult) {
                    hideProgress();
                    // Only a status of exactly "SUCCESS" counts; an empty status or any other
                    // value takes the else branch and toasts the server's error text.
                    if(!StringUtils.isEmpty(couponResult.getStatus()) && couponResult.getStatus().equals("SUCCESS")){
                        UiUtils.setViewGroupEnabled(rootView, true);
                        showContent();
                        // The list is stored before display so every page reads the same stored
                        // copy, and the refresh flag is cleared in the manager.
                        CouponListManager.getInstance().setCoupons(couponResult.getData().getList());
                        CouponListManager.getInstance().setNeedRefresh(false);
                        allPage.showCoupons(CouponListManager.getInstance().getCoupons());
                        unusedPage.showCoupons(filterUnused(CouponListManager.getInstance().getCoupons()));
                        usedPage.showCoupons(filterUsed(CouponListManager.getInstance().getCoupons()));
                        expiredPage.showCoupons(filterExpired(CouponListManager.getInstance().getCoupons()));
                    } else{
                        UiUtils.setViewGroupEnabled(rootView, true);
                        showNoNet();
                        Toast.makeText(getApplicationContext(), couponResult.getError(), Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    // The user sees the short Volley message, while the detailed message is logged
                    // under the tag "LG".
                    Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                    LogUtils.d("LG", ErrorMessages.getErrorMessage(volleyError, MyCouponActivity.this));
                    showNoNet();
                }
            });
            // The request runs asynchronously, so the listeners above fire later on the main
            // thread.
            mQueue.add(getCouponListRequest);
        }else{
            hideProgress();
            showNoNet();
            Toast.makeText(this,"网络不给力,请检查网络！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 待使用
     */
    public List<HomeNewJson.CouponListEntity> filterUnused(List<HomeNewJson.CouponListEntity> coupons){
        // Keeps items whose status is "1" in their original order; for example, statuses [1, 2, 1,
        // 3] give two items. A null status is skipped rather than throwing. The red point passed
        // index 2 is shown when at least one item matched and hidden otherwise.
        List<HomeNewJson.CouponListEntity> unusedCoupons=new ArrayList<>();
        for(int i=0;i<coupons.size();i++){
            if("1".equals(coupons.get(i).getStatus())){
                unusedCoupons.add(coupons.get(i));
            }
        }
        if (unusedCoupons.size() > 0) {
            tabPager.setRedPointVisibility(View.VISIBLE, 2);
        } else {
            tabPager.setRedPointVisibility(View.GONE, 2);
        }
        return unusedCoupons;
    }

    /**
     * 已使用
     */
    public List<HomeNewJson.CouponListEntity> filterUsed(List<HomeNewJson.CouponListEntity> coupons){
        // Keeps items whose status is "2", in order, for the 已使用 page.
        List<HomeNewJson.CouponListEntity> usedCoupons=new ArrayList<>();
        for(int i=0;i<coupons.size();i++){
            if("2".equals(coupons.get(i).getStatus())){
                usedCoupons.add(coupons.get(i));
            }
        }
        return usedCoupons;
    }

    /**
     * 已过期
     */
    public List<HomeNewJson.CouponListEntity> filterExpired(List<HomeNewJson.CouponListEntity> coupons){
        // Keeps items whose status is "3"; items with any other status, including null, appear
        // only on the all tab.
        List<HomeNewJson.CouponListEntity> usedCoupons=new ArrayList<>();
        for(int i=0;i<coupons.size();i++){
            if("3".equals(coupons.get(i).getStatus())){
                usedCoupons.add(coupons.get(i));
            }
        }
        return usedCoupons;
    }

    /**
     * One instance backs each tab. initView must run before showCoupons, because it sets the list,
     * blank-view and button fields that showCoupons uses.
     */
    private class CouponPage extends BaseHolder{

        private Button lookOverButton;
        private ListView couponList;
        private View blankView;

        @Override
        public void refreshView(Object data) {
            // Delegates to showCoupons with an unchecked cast of the data.
            showCoupons((List<HomeNewJson.CouponListEntity>) data);
        }

        @Override
        public View initView() {
            // Inflated with the application context and no parent.
            View view=View.inflate(UiUtils.getAppContext(), R.layout.layout_coupon_list,null);
            blankView=view.findViewById(R.id.ll_blank);
            lookOverButton= (Button) view.findViewById(R.id.btn_lookover);
            couponList= (ListView) view.findViewById(R.id.lv_coupon);
            lookOverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores a fixed value under "which_radio" before opening HomeActivity, and
                    // does not finish, so this screen stays on the back stack.
                    SharedPrefsUtil.putValue("which_radio","2131624220");
                    startActivity(new Intent(MyCouponActivity.this,HomeActivity.class));
                }
            });
            return view;
        }

        public void showCoupons(List<HomeNewJson.CouponListEntity> couponList){
            // A null or empty list shows the blank view and hides the list; otherwise a fresh
            // adapter is built on every call instead of updating the existing one.
            if(couponList!=null && couponList.size()>0){
                blankView.setVisibility(View.GONE);
                this.couponList.setVisibility(View.VISIBLE);
                couponAdapter=new CouponAdapter2(couponList,UiUtils.getAppContext());
                this.couponList.setAdapter(couponAdapter);
            }else{
                blankView.setVisibility(View.VISIBLE);
                this.couponList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs returnToHome, which finishes this activity, and the event is still
        // passed on to super.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            returnToHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnToHome(){
        // Writes a different fixed value under the same "which_radio" key used by the page button,
        // then opens HomeActivity and closes this screen.
        SharedPrefsUtil.putValue("which_radio","2131624221");
        startActivity(new Intent(MyCouponActivity.this,HomeActivity.class));
        finish();
    }
}
