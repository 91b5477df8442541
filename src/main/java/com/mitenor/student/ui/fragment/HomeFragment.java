/*
 * Drives the home tab: a pull-to-refresh list whose adapter shows a banner header above
 * recommended courses for the stored city. Each pull-down runs requestBanner, which sends the
 * banner request when online and then calls requestByCity for the course list in every case. The
 * two Volley responses can arrive in either order. Course results replace courses and showEmpty
 * and go through refreshAdapter, which may swap in a new HomeAdapter and then calls bindBanner to
 * reattach cached banner lists and pick up the banner view. The lifecycle methods start and stop
 * that banner's auto-scroll, and a city picker result of 201 reloads the courses.
 */
package com.mitenor.student.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.base.BaseFragment;
import com.mitenor.student.bean.home.BannerBean;
import com.mitenor.student.bean.home.HomeNewJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivity;
import com.mitenor.student.ui.activity.home.LocalActivity;
import com.mitenor.student.ui.activity.search.SearchHistoryActivity;
import com.mitenor.student.ui.adapter.HomeAdapter;
import com.mitenor.student.ui.widget.BannerScroller;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.iv_find)
    private ImageView findIcon;
    @ViewInject(R.id.tv_location)
    private TextView locationText;
    @ViewInject(R.id.rl_home_title)
    private View titleBar;

    private PullToRefreshListView refreshList;
    private ListView listView;

    private final String tag = "HomeFragment";
    /**
     * Reassigned to the response's list on success; item clicks index into whichever list this
     * points at when tapped.
     */
    private List<HomeNewJson.DataEntity> courses = new ArrayList<HomeNewJson.DataEntity>();
    private HomeAdapter adapter = null;

    //data
    private List<String> bannerLinks;
    /**
     * These three lists run in parallel by index and stay null until the first successful banner
     * response; bindBanner skips the header until then.
     */
    private List<String> bannerImages;
    private List<String> bannerNames;

    /**
     * Refetched from the adapter in bindBanner, because refreshAdapter can replace the adapter;
     * the lifecycle methods control whichever banner is current.
     */
    private BannerScroller bannerView;

    /**
     * True after a failed, error or offline course load; refreshAdapter passes it on only when it
     * builds a new adapter.
     */
    private boolean showEmpty = false;
    @Override
    public View initView(LayoutInflater inflater) {
		View view  = inflater.inflate(R.layout.fragment_home_new, null);
		return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setupList();
        setupClicks();
    }

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeFragment");
        // Null until the first refreshAdapter has run bindBanner, so auto-scroll starts only once
        // a banner view exists.
        if(bannerView != null) {
            bannerView.startAutoScroll();
        }
		titleBar.setBackgroundColor(UiUtils.getAppContext().getResources().getColor(R.color.main_color));
    }



    @Override
	public void onStop() {
		super.onStop();
        if(bannerView != null) {
            // Scrolling stops in onStop rather than onPause, so it keeps running while the
            // fragment is paused but still visible.
            bannerView.stopAutoScroll();
        }
    }

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeFragment");
    }

	@Override
    public void onHiddenChanged(boolean hidden) {
		// Ends any pull-down indicator on show or hide, then matches banner auto-scroll to
		// visibility, because onResume and onStop don't fire for hide and show.
		finishRefresh();
		if (!hidden) {
            if (bannerView != null) {
                bannerView.startAutoScroll();
            }
		} else {
            if(bannerView != null) {
                bannerView.stopAutoScroll();
            }
        }
        super.onHiddenChanged(hidden);
    }

    private void setupList(){

        refreshList = (PullToRefreshListView) getView().findViewById(R.id.ptr_main);
        refreshList.setPullRefreshEnabled(true);
        refreshList.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds());

        listView = refreshList.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setSelector(R.color.transparent);

        // Only the label comes from the "location" preference; the city code for the request is
        // read in requestByCity.
        String location = (String) SharedPrefsUtil.getValue("location", StudentConfig.LBS);
		locationText.setText(location);
        // On the first call this creates the adapter before any data has arrived and tries to bind
        // banners, which are still null.
        refreshAdapter();

        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads both banner and courses; pull-up does nothing, so there is
                // no paging.
                requestBanner();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one from courses: position 0 is ignored and
                // position 3 opens courses.get(2).
                if(position > 0 ) {
                    MobclickAgent.onEvent(context, "2050101");

                    startActivity(new Intent(context, ClassDetailActivity.class).putExtra("courseId", courses.get(position-1).getCourse_id()));
                }
            }
        });
        // Triggers onPullDownToRefresh, so the first load runs requestBanner like a manual pull.
        refreshList.doPullRefreshing(true, 0);
    }

    private void setupClicks(){
        findIcon.setOnClickListener(this);
        locationText.setOnClickListener(this);
    }


    /**
     * The banner request is a POST whose JSON body is {"type":"0"}. A successful banner response
     * doesn't end the refresh; the course request started at the end of this method does.
     */
    private void requestBanner() {
        if(NetworkUtils.isConnectInternet(context)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "0");
            String postBody = JSON.toJSONString(params);
            GsonRequest<BannerBean> m =
                    new GsonRequest<BannerBean>(Request.Method.POST, HttpKit.Bannerlist, BannerBean.class,
                            postBody, new Response.Listener<BannerBean>() {
                        @Override
                        public void onResponse(BannerBean response) {
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {

                                bannerLinks = new ArrayList<String>();
                                bannerImages = new ArrayList<String>();
                                bannerNames = new ArrayList<String>();

                                // Builds the lists index-aligned: for three banners, index i of
                                // each list holds that banner's link, resolved image path and
                                // name.
                                for (int i = 0; i < response.getData().size(); i++) {
                                    bannerLinks.add(response.getData().get(i).getLink());
                                    bannerImages.add(ImageUtils.getRealPic(response.getData().get(i).getPicPath()));
                                    bannerNames.add(response.getData().get(i).getName());
                                }

                                // The three lists were just assigned, so only the adapter check
                                // decides; if the adapter is later replaced, bindBanner reapplies
                                // these lists.
                                if(bannerLinks != null && bannerImages != null && bannerNames!= null && adapter != null) {
                                    adapter.setHeaderData(bannerLinks,bannerImages,bannerNames);
                                    adapter.refreshHeader();
                                }
                            }

                        }
                    }, new Response.ErrorListener() {


                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
                            finishRefresh();
                            // On a banner error the refresh still ends and the adapter is
                            // refreshed, and the course request below still runs.
                            refreshAdapter();
                        }

                    });

            ((BaseActivity) context).mQueue.add(m);
        }
        // Runs even when offline, so its offline branch gives the no-network toast and the empty
        // state for the whole tab.
        requestByCity();
    }

    private void requestRecommend(String key,String cityCode){
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, cityCode);

        if (NetworkUtils.isConnectInternet(context)) {
            GsonRequest<HomeNewJson> m =
                    new GsonRequest<HomeNewJson>(HttpKit.getRecommendCourseListForMainPage, HomeNewJson.class,
                            params, new Response.Listener<HomeNewJson>() {
                        @Override
                        public void onResponse(HomeNewJson response) {
                            finishRefresh();
                            // The status must be exactly "SUCCESS"; an empty or other status shows
                            // the server's error text and the empty state.
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                                listView.setVisibility(View.VISIBLE);
                                // The old list is emptied before the field is reassigned, so the
                                // new data reaches the adapter only through refreshAdapter.
                                courses.clear();
                                courses = response.getData();
                                showEmpty = false;
                                refreshAdapter();
                            }else{
                                Toast.makeText(context, response.getError(), Toast.LENGTH_SHORT).show();
                                courses.clear();
                                showEmpty = true;
                                refreshAdapter();
                            }


                        }
                    }, new Response.ErrorListener() {


                        @Override
                        public void onErrorResponse(VolleyError error) {
                            finishRefresh();
                            courses.clear();
                            showEmpty = true;
                            refreshAdapter();
                            Toast.makeText(context, ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                            LogUtils.d("HomeFragment", ErrorMessages.getErrorMessage(error, context));
                        }
                    });
            // The tag lets the Volley queue cancel the request by name; the context must be a
            // BaseActivity, whose mQueue runs it.
            m.setTag("home_recommend");
            ((BaseActivity) context).mQueue.add(m);
        }else{
            // The offline path mirrors the error path without a request: toast, stop refreshing
            // and show the empty state.
            Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            finishRefresh();
            courses.clear();
            showEmpty = true;
            refreshAdapter();
        }
    }


    /**
     * The branch taken depends on the adapter's current count, so the result depends on what the
     * previous adapter was showing. Every path ends in bindBanner.
     */
    private void refreshAdapter(){
        if(adapter == null) {
            adapter = new HomeAdapter(context, courses);

            adapter.setForceHideBlank(false);
            listView.setAdapter(adapter);
        }else {
            // With exactly one item, a fresh adapter replaces the old one, with blank hiding and
            // load-failed set from showEmpty; otherwise the existing adapter takes the new list
            // and always hides the blank.
            if(adapter.getCount() == 1){
                adapter = new HomeAdapter(context, courses);
                adapter.setForceHideBlank(!showEmpty);
                adapter.setLoadFailed(showEmpty);
                listView.setAdapter(adapter);
            }else{
                adapter.setData(courses);
                adapter.setForceHideBlank(true);
                adapter.notifyDataSetChanged();
            }

        }
        // Must follow any adapter swap, so the banner view and header data belong to the adapter
        // the list now shows.
        bindBanner();

    }


    private void bindBanner(){
        // Taken before the null checks, so bannerView is refreshed even before any banner data has
        // arrived.
        bannerView = adapter.getBannerView();

        if(bannerLinks != null && bannerImages != null && bannerNames!= null) {
            adapter.setHeaderData(bannerLinks, bannerImages, bannerNames);
            adapter.refreshHeader();
        }
    }
    @Override
    public void onClick(View v) {
        // Drops a tap that follows too soon after the previous one, so a double tap can't open two
        // screens.
        if(UiUtils.isRapidClick()){return;}
        switch (v.getId()){
            case R.id.tv_location:
                MobclickAgent.onEvent(context, "2010101");

                // The current label goes to the picker as now_city; its result returns through
                // onActivityResult with request code 0.
                startActivityForResult(new Intent(context, LocalActivity.class).putExtra("now_city", locationText.getText().toString()), 0);
                break;
            case R.id.iv_find:
                MobclickAgent.onEvent(context, "2020101");
                startActivity(new Intent(context,SearchHistoryActivity.class));
                break;
        }
    }


    private void finishRefresh(){
        refreshList.onPullDownRefreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 201 is handled; a missing or empty "location" extra leaves everything
        // unchanged. The reload fetches courses only, not banners.
        switch (resultCode){
            case 201:
                if(!StringUtils.isEmpty(data.getStringExtra("location"))){
                    locationText.setText(data.getStringExtra("location"));
                    requestByCity();
                }

                break;
        }
    }


    private void requestByCity(){
        // Uses the stored city code, or StudentConfig.LBS_CTIY_CODE when none is stored; the label
        // text itself is not sent.
        String cityCode = (String) SharedPrefsUtil.getValue("location_city_code", StudentConfig.LBS_CTIY_CODE);
        requestRecommend("city", cityCode);
    }



}
