/*
 * Shows the coupons available for one course or teacher, and lets the user claim one by tapping it
 * in the list. onCreate sets up the title bar, the list tap handler, a one-page ViewPager and a
 * retry button, reads courseId and teacherId from the launching Intent, then calls loadCoupons.
 * loadCoupons fills the shared coupons field and the list adapter from the server. A tap calls
 * acquireCoupon, which posts the claim and, on success, raises the cached claimed count for that
 * position and redraws the item. Load failures swap the content view for an error view whose
 * button reloads.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.coupon.CouponResult;
import com.mitenor.student.bean.home.HomeNewJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.adapter.CouponListAdapter;
import com.mitenor.student.ui.adapter.MainFragmentAdapter;
import com.mitenor.student.ui.fragment.CouponFragment;
import com.mitenor.student.ui.manager.CouponListManager;
import com.mitenor.student.ui.widget.SimpleTitleBar;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.JsonParams;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CouponActivity extends BaseActivity {
    /**
     * Values compared against getIsAmountLimit: "1" marks a coupon with a per-person limit, "0"
     * marks one without a limit.
     */
    private static final String LIMIT_ON = "1";
    private static final String LIMIT_OFF = "0";

    private SimpleTitleBar titleBar;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private int currentPage;
    @ViewInject(R.id.lv_coupon)
    private ListView couponList;
    /**
     * Stays null until a successful load; the tap handler and the claim callback both index it by
     * list position.
     */
    private List<HomeNewJson.CouponListEntity> coupons = null;

    /**
     * 网络错误提示
     */
    private View netErrorView;
    /**
     * 重试按钮
     */
    private Button refreshButton;

    private View contentView;
    private String courseId, teacherId;
    /**
     * Held as a field, so each reload puts its key into the same map.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    protected void initContent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ViewUtils.inject(this);
        // The parent of ll_rootview, which the load callbacks pass to UiUtils.setViewGroupEnabled
        // to enable it again.
        rootView = (ViewGroup) findViewById(R.id.ll_rootview).getParent();

        titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle(R.string.take_coupon);
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Example: with 3 allowed per person and 1 already claimed, d is 2, so the item turns blue
        // and a claim is sent; with 3 and 3, d is 0, so no request is made.
        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View bgView = view.findViewById(R.id.rl_bg);
                TextView ableNum = (TextView) view.findViewById(R.id.tv_able_num);
                String id1 = coupons.get(position).getId();


                // Unlimited coupons hide the remaining-count text and always send a claim.
                if (coupons.get(position).getIsAmountLimit().equals(LIMIT_OFF)) {//不限领
                    ableNum.setVisibility(View.GONE);
                    bgView.setBackgroundResource(R.mipmap.ic_coupon_blue);
                    acquireCoupon(bgView, ableNum, id1, position);

                } else if (coupons.get(position).getIsAmountLimit().equals(LIMIT_ON)) {//限领
                    //总每人领取数量
                    int amountPerPerson = Integer.valueOf(coupons.get(position).getAmountPerPerson());
                    //用户已领取数量
                    int userAcquiredAmount = Integer.valueOf(coupons.get(position).getUserAcquiredAmount());
                    // Both counts are parsed from strings with Integer.valueOf.
                    int d = amountPerPerson - userAcquiredAmount;
                    //已领完
                    if (0 >= d) {
                        bgView.setBackgroundResource(R.mipmap.ic_coupon_orgin);
                        ableNum.setVisibility(View.GONE);
                    } else {
                        bgView.setBackgroundResource(R.mipmap.ic_coupon_blue);
                        ableNum.setText("还可领" + d + "张");
                        // The text shows d from before the claim; the claim callback recomputes it
                        // after adding one.
                        acquireCoupon(bgView, ableNum, id1, position);
                    }
                }
                // The analytics event is sent on every tap, whichever branch ran.
                MobclickAgent.onEvent(CouponActivity.this, "2090302");


            }
        });
        // Must run before loadCoupons, which picks the endpoint from courseId and teacherId.
        readIntentExtras();
        initViewPager();

        // Must run before loadCoupons, because its offline branch calls showNetError at once and
        // needs netErrorView and contentView already found.
        initRefreshButton();
        CouponListManager.getInstance().setActive(true);
        loadCoupons();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        teacherId = intent.getStringExtra("teacherId");
    }

    private void initRefreshButton() {
        netErrorView = findViewById(R.id.rl_net);
        contentView = findViewById(R.id.view_mainContent);
        netErrorView.setVisibility(View.GONE);
        refreshButton = (Button) findViewById(R.id.bt_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCoupons();
            }
        });
    }

    private void showContent() {
        netErrorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    private void showNetError() {
        netErrorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }


    public void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<>();
        // The pager holds a single fragment, created with an empty argument, so page 0 is the only
        // page.
        CouponFragment frag = CouponFragment.newInstance("");
        fragments.add(frag);

        MainFragmentAdapter mainFragmentAdapter = new MainFragmentAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mainFragmentAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            int p = position + 1;

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    /**
     * 加载优惠券
     */
    private void loadCoupons() {
        // Progress is shown first, and every branch below hides it again.
        showProgress();
        String url;
        //有课程ID或课程、老师ID都为空时按课程查询，否则按老师查询

        if ((StringUtils.isEmpty(courseId) && StringUtils.isEmpty(teacherId))
                || (!StringUtils.isEmpty(courseId))) {
            url = HttpKit.courseAvaliableCouponList;
            params.put("courseId", courseId);

        } else {
            url = HttpKit.teacherAvaliableCouponList;
            params.put("teacherId", teacherId);
        }
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<CouponResult> request = new GsonRequest<>(url, CouponResult.class, params, new com.android.volley.Response.Listener<CouponResult>() {
                @Override
                public void onResponse(CouponResult response) {
                    hideProgress();
                    // Only an exact "SUCCESS" status counts; any other status, or an empty one,
                    // goes to the error branch.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                        UiUtils.setViewGroupEnabled(rootView, true);
                        showContent();
                        coupons = response.getData().getList();
                        // A null or empty list leaves the list with whatever adapter it already
                        // had.
                        if (coupons != null && coupons.size() != 0) {
                            CouponListAdapter adapter = new CouponListAdapter(CouponActivity.this, coupons);
                            couponList.setAdapter(adapter);
                        }
                    } else {
                        UiUtils.setViewGroupEnabled(rootView, true);
                        showNetError();
                        // The server's own error text is shown, and the content is replaced by the
                        // retry view.
                        Toast.makeText(getApplicationContext(), response.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                    LogUtils.d("LG", ErrorMessages.getErrorMessage(error, CouponActivity.this));
                    showNetError();

                }
            });
            // Volley delivers both callbacks on the main thread, so they can touch views directly.
            mQueue.add(request);
        } else {
            hideProgress();
            showNetError();
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends a claim for one coupon for the user id kept in shared preferences; position indexes
     * the coupons field again when the reply arrives, and bgView and ableNum are the tapped row's
     * views to redraw.
     */
    private void acquireCoupon(final View bgView, final TextView ableNum, final String id1, final int position) {

        JsonParams params = new JsonParams();
        try {
            params.put("userId", SharedPrefsUtil.getValue("userId", ""));
            params.put("couponId", id1);
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still built from whatever params
            // were added.
            e.printStackTrace();
        }

        // The claim goes out as a POST with the JSON params, and the reply is parsed as BaseJson.
        GsonRequest<BaseJson> request = new GsonRequest(Request.Method.POST, HttpKit.acquireCoupon,
                BaseJson.class, params.getParams(), new Response.Listener<BaseJson>() {
            @Override
            public void onResponse(BaseJson response) {
                hideProgress();
                if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                    LogUtils.d("LG", response.toString());


                    // Unlimited coupons have no count to update, so only the success toast
                    // follows.
                    if (coupons.get(position).getIsAmountLimit().equals(LIMIT_OFF)) {

                    } else if (coupons.get(position).getIsAmountLimit().equals(LIMIT_ON)) {
                        //总每人领取数量
                        String amountPerPerson = coupons.get(position).getAmountPerPerson();
                        //用户已领取的数量
                        String userAcquiredAmount = coupons.get(position).getUserAcquiredAmount();
                        int acquired = Integer.valueOf(amountPerPerson);
                        //用户已领取数量
                        int userAcquiredAmount1 = Integer.valueOf(userAcquiredAmount);
                        //更新领取的数量
                        coupons.get(position).setUserAcquiredAmount(String.valueOf(userAcquiredAmount1 + 1));
                        int userAcquired = Integer.valueOf(coupons.get(position).getUserAcquiredAmount());
                        // Example: 3 per person and now 2 claimed gives d of 1, so the item stays
                        // blue showing 1; at 3 claimed, d is 0, so it turns to the other
                        // background and the count is hidden.
                        int d = acquired - userAcquired;
                        //已领完
                        if (0 >= d) {
                            bgView.setBackgroundResource(R.mipmap.ic_coupon_orgin);
                            ableNum.setVisibility(View.GONE);
                        } else {
                            bgView.setBackgroundResource(R.mipmap.ic_coupon_blue);
                            ableNum.setText("还可领" + d + "张");
                        }
                    }
                    Toast.makeText(getApplicationContext(), "领取成功", Toast.LENGTH_SHORT).show();

                } else {
                    // A non-SUCCESS status leaves the cached count and the row unchanged.
                    Toast.makeText(getApplicationContext(), response.getError(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                // A transport failure shows a generic failure toast and logs the detailed message;
                // the list and counts stay as they were.
                Toast.makeText(getApplicationContext(), "领取失败", Toast.LENGTH_SHORT).show();
                LogUtils.d("LG", ErrorMessages.getErrorMessage(error, CouponActivity.this));

            }
        });
        // Progress is shown just before queuing, and each callback hides it again.
        showProgress();
        mQueue.add(request);
    }
}
