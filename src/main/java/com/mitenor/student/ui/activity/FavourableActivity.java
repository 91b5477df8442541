/*
 * Shows the user's coupons filtered by one of four status tabs. initContent injects the views,
 * wires the header and back buttons, creates the shared couponList and calls initRadios, which
 * loads the all tab at once and reloads whenever the checked radio changes. onRadioChecked empties
 * couponList before each tab load; loadCoupons posts userId and status, and the response appends
 * into couponList and switches between the list, an empty-state panel and a network-error panel. A
 * sequence number lets only the newest request's response update the screen.
 */
package com.mitenor.student.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.coupon.CouponResult;
import com.mitenor.student.bean.home.HomeNewJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.adapter.CouponAdapter2;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavourableActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FavourableActivity";

    @ViewInject(R.id.rb_all)
    private RadioButton allRadio;
    @ViewInject(R.id.rb_wait_do)
    private RadioButton waitDoRadio;
    @ViewInject(R.id.rb_alreay)
    private RadioButton alreadyRadio;
    @ViewInject(R.id.rb_al_pass)
    private RadioButton alPassRadio;
    @ViewInject(R.id.rg_detail)
    private RadioGroup radioGroup;
    @ViewInject(R.id.lv_favour)
    private ListView favourListView;
    @ViewInject(R.id.in_no_net)
    private View noNetView;

    @ViewInject(R.id.rl_have)
    private LinearLayout contentLayout;
    @ViewInject(R.id.ic_no_discount)
    private ImageView noDiscountIcon;
    @ViewInject(R.id.tv_no_dis)
    private TextView noDiscountText;
    @ViewInject(R.id.img_no_dis)
    private Button noDiscountButton;
    @ViewInject(R.id.back)
    private ImageView backButton;
    @ViewInject(R.id.back1)
    private ImageView back1Button;
    @ViewInject(R.id.rl_header)
    private RelativeLayout headerLayout;

    CouponAdapter2 couponAdapter;
    /**
     * Shared with couponAdapter; emptied by onRadioChecked and appended to by each accepted
     * response.
     */
    ArrayList<HomeNewJson.CouponListEntity> couponList;

    private List<RadioButton> radioButtons = new ArrayList<RadioButton>();
    private TextView titleView;
    private View leftBackView;
    private View refreshView;
    private View netLayout;
    /**
     * Incremented by each loadCoupons call; a response whose captured number differs from it
     * belongs to a superseded request and is dropped. E.g. tapping two tabs quickly gives seq 1
     * and 2, and only the reply for 2 fills the list.
     */
    private int loadSeq;
    /**
     * Status of the latest load, reused by the refresh button; the empty string is the value sent
     * for the all tab.
     */
    private String currentStatus = "";

    Context context;

    /**
     * 初始化view
     */
    private void initHeaderViews() {
        leftBackView = findViewById(R.id.iv_net_left_back);
        leftBackView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_net_title);
        titleView.setText(R.string.my_favour);
        refreshView = findViewById(R.id.bt_refresh);
        refreshView.setOnClickListener(this);
        netLayout = findViewById(R.id.rl_net);
        backButton.setOnClickListener(this);
        back1Button.setOnClickListener(this);
        noDiscountButton.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_favourable);
        ViewUtils.inject(this);
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        context = this;
        initHeaderViews();


        // couponList must exist before initRadios, because initRadios calls onRadioChecked, which
        // clears the list; the adapter can be made afterwards since the response arrives later
        // through the queue.
        couponList = new ArrayList<>();
        initRadios();
        couponAdapter = new CouponAdapter2(couponList,this);
        favourListView.setAdapter(couponAdapter);



    }

    private void loadCoupons(String status) {
        Map<String , String> params = new HashMap<>();
        // userId comes from shared preferences, with an empty string when none is stored.
        params.put("userId", SharedPrefsUtil.getValue("userId", ""));
        params.put("status",status);
        currentStatus = status;
        // Capturing the incremented counter in a final local lets the listener compare it with
        // loadSeq when the reply arrives.
        final int seq = ++loadSeq;
        showProgress();
        GsonRequest<CouponResult> orderRequest = new GsonRequest<CouponResult>(
                HttpKit.myCouponList,CouponResult.class,params,
                new Response.Listener<CouponResult>() {
                    @Override
                    public void onResponse(CouponResult response) {
                        if (seq != loadSeq) {
                            return;
                        }
                        // addAll appends rather than replaces, which is why onRadioChecked clears
                        // the list before each tab load.
                        couponList.addAll(response.getData().getList());
                        // An empty result shows the no-discount icon, text, button and header
                        // instead of the list; otherwise the list is shown, those views hidden and
                        // the adapter given couponList and told to redraw.
                        if (couponList.size() == 0){
                            favourListView.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            noDiscountIcon.setVisibility(View.VISIBLE);
                            noDiscountText.setVisibility(View.VISIBLE);
                            noDiscountButton.setVisibility(View.VISIBLE);
                            headerLayout.setVisibility(View.VISIBLE);
                        }else {
                            favourListView.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.VISIBLE);
                            noDiscountIcon.setVisibility(View.GONE);
                            noDiscountText.setVisibility(View.GONE);
                            noDiscountButton.setVisibility(View.GONE);
                            headerLayout.setVisibility(View.GONE);
                            couponAdapter.setCoupons(couponList);
                            couponAdapter.notifyDataSetChanged();
                        }
                        noNetView.setVisibility(View.GONE);
                        hideProgress();
                    }
                } ,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the no-network view and netLayout are shown and the coupon
                        // content and empty-state views hidden, whichever tab was active.
                        hideProgress();
                        noNetView.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        netLayout.setVisibility(View.VISIBLE);
                        noDiscountIcon.setVisibility(View.GONE);
                        noDiscountText.setVisibility(View.GONE);
                        noDiscountButton.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error),
                                Toast.LENGTH_SHORT).show();
                        LogUtils.debug(TAG, "error");
                    }
                });
        mQueue.add(orderRequest);
    }


    private void initRadios() {
        radioButtons.add(allRadio);
        radioButtons.add(waitDoRadio);
        radioButtons.add(alreadyRadio);
        radioButtons.add(alPassRadio);
        // Called before the listener is attached, so the first load of the all tab happens here
        // once, not through a checked-change callback.
        onRadioChecked(R.id.rb_all);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
                onRadioChecked(checkedId);
            }
        });
    }

    private void onRadioChecked( int checkedId) {
        // Each tab maps to the status sent to the server: all "", wait-do "1", already "2", passed
        // "3"; an unknown ID does nothing.
        switch (checkedId){
            case R.id.rb_all:
                couponList.clear();
                loadCoupons("");
                updateRadioSelection(0);
                break;
            case R.id.rb_wait_do:
                couponList.clear();
                loadCoupons("1");
                updateRadioSelection(1);
                break;
            case R.id.rb_alreay:
                couponList.clear();
                loadCoupons("2");
                updateRadioSelection(2);
                break;
            case R.id.rb_al_pass:
                couponList.clear();
                loadCoupons("3");
                updateRadioSelection(3);
                break;
        }

    }

    /**
     * Marks only the button at the given index of radioButtons as selected, in the order
     * initRadios added them; e.g. 2 selects alreadyRadio and clears the other three.
     */
    private void updateRadioSelection(int selection) {
        for (int i = 0; i < radioButtons.size(); i++) {
            if (i == selection) {
                radioButtons.get(i).setSelected(true);
            } else {
                radioButtons.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.bt_refresh:
                // Repeats the last load with the same status, so the current tab is fetched again.
                loadCoupons(currentStatus);
                break;
            case R.id.img_no_dis:
                // Stores a fixed value under which_radio in shared preferences before opening
                // HomeActivity.
                SharedPrefsUtil.putValue("which_radio","2131624217");
                intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                break;
            // All three back controls close this activity.
            case R.id.back:
                finish();
                break;
            case R.id.back1:
                finish();
                break;
            case R.id.iv_net_left_back:
                finish();
        }
    }

}
