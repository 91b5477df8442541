/*
 * Shows a pull-to-refresh list of recommended courses for the stored city, with a location label
 * that opens a city picker and a search icon. initData wires the list and the clicks, then starts
 * a pull-down refresh that runs requestByCity. The Volley response, error or offline check then
 * replaces courseList, sets showEmpty and calls updateAdapter, which either rebuilds
 * HomeRecommendAdapter or feeds it the new list. Tapping a row opens the course detail screen, and
 * a city picker result of 201 updates the label and reloads the courses.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.base.BaseFragment;
import com.mitenor.student.bean.home.HomeNewJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivity;
import com.mitenor.student.ui.activity.home.LocalActivity;
import com.mitenor.student.ui.activity.search.SearchHistoryActivity;
import com.mitenor.student.ui.adapter.HomeRecommendAdapter;
import com.mitenor.student.utils.DateUtils;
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

public class ChooseClassFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.iv_find)
    private ImageView findIcon;
    @ViewInject(R.id.tv_location)
    private TextView locationText;
    /**
     * Reassigned to the response's list on success rather than filled in place, so item clicks
     * index into whichever list the field points at when tapped.
     */
    private List<HomeNewJson.DataEntity> courseList = new ArrayList<HomeNewJson.DataEntity>();
    private PullToRefreshListView refreshList;
    private ListView listView;

    private HomeRecommendAdapter adapter;
    /**
     * True after a failed, error or offline load and false after a successful one; updateAdapter
     * only passes it on when it builds a new adapter.
     */
    private boolean showEmpty = false;

    @Override
    public View initView(LayoutInflater inflater) {
		// Inflated without a parent, so the layout root's own layout_* attributes are not applied
		// against a container.
		View view  = inflater.inflate(R.layout.fragment_choose_class, null);
		return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // setupList calls getView(), so initData has to run after the view from initView is
        // attached to the fragment.
        setupList();
        setupClicks();
    }

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so analytics measures time on
		// this screen.
		MobclickAgent.onPageStart("ChooseClassFragment");
    }



    @Override
	public void onStop() {
		super.onStop();
    }

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChooseClassFragment");
    }

	@Override
    public void onHiddenChanged(boolean hidden) {
		// Stops any running pull-down indicator whenever the fragment is shown or hidden, so a
		// pending load can't leave it spinning.
		finishRefresh();
        super.onHiddenChanged(hidden);
    }

    private void setupList(){

        refreshList = (PullToRefreshListView) getView().findViewById(R.id.ptr_main);
        refreshList.setPullRefreshEnabled(true);
        // The last-updated label is set once, at setup, to the current time.
        refreshList.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds());

        listView = refreshList.getRefreshableView();
        listView.setDividerHeight(0);
        // A transparent selector hides the pressed-row highlight.
        listView.setSelector(R.color.transparent);

        // Only the label comes from the "location" preference; the city code sent to the server is
        // read separately in requestByCity.
        String location = (String) SharedPrefsUtil.getValue("location", StudentConfig.LBS);
		locationText.setText(location);
        // On the first call the adapter is null, so this creates it with setLoaded(false) before
        // any data has arrived.
        updateAdapter();

        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads the whole list; pull-up does nothing, so there is no paging.
                requestByCity();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one from courseList: position 0 is ignored and
                // position 3 opens courseList.get(2).
                if(position > 0 ) {
                    MobclickAgent.onEvent(context, "2050101");

                    startActivity(new Intent(context, ClassDetailActivity.class).putExtra("courseId", courseList.get(position-1).getCourse_id()));
                }
            }
        });
        // Triggers onPullDownToRefresh, so the first load takes the same path as a manual pull.
        refreshList.doPullRefreshing(true, 0);
    }

    private void setupClicks(){
        findIcon.setOnClickListener(this);
        locationText.setOnClickListener(this);
    }

    /**
     * Sends one parameter, key mapped to cityCode. Each of the three outcomes (success, server
     * error, offline) ends the refresh and calls updateAdapter.
     */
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
                            // The status must be exactly "SUCCESS"; an empty, null or other status
                            // takes the else branch and shows the server's error text.
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                                listView.setVisibility(View.VISIBLE);
                                // The old list is emptied before the field is pointed at the
                                // response's list, so the new data reaches the adapter only
                                // through updateAdapter.
                                courseList.clear();
                                courseList = response.getData();
                                showEmpty = false;
                                updateAdapter();
                            }else{
                                Toast.makeText(context, response.getError(), Toast.LENGTH_SHORT).show();
                                courseList.clear();
                                showEmpty = true;
                                updateAdapter();
                            }


                        }
                    }, new Response.ErrorListener() {


                        @Override
                        public void onErrorResponse(VolleyError error) {
                            finishRefresh();
                            courseList.clear();
                            showEmpty = true;
                            updateAdapter();
                            Toast.makeText(context, ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                        }
                    });
            // The tag lets the Volley queue cancel this request by name; the context must be a
            // BaseActivity, whose mQueue runs it.
            m.setTag("home_recommend");
            ((BaseActivity) context).mQueue.add(m);
        }else{
            // The offline path mirrors the error path without sending a request: toast, stop
            // refreshing and show the empty state.
            Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            finishRefresh();
            courseList.clear();
            showEmpty = true;
            updateAdapter();
        }
    }


    /**
     * The first call creates the adapter as not loaded. Later calls branch on the adapter's
     * current count, so the result depends on what the previous adapter was showing.
     */
    private void updateAdapter(){
        if(adapter == null) {
            adapter = new HomeRecommendAdapter(context, courseList);

            adapter.setLoaded(false);
            listView.setAdapter(adapter);
        }else {
            // With exactly one item, a fresh adapter replaces the old one and carries showEmpty as
            // its no-network state, e.g. loaded=false and noNet=true after a failure. Otherwise
            // the existing adapter takes the new list and is marked loaded.
            if(adapter.getCount() == 1){
                adapter = new HomeRecommendAdapter(context, courseList);
                adapter.setLoaded(!showEmpty);
                adapter.setNoNet(showEmpty);
                listView.setAdapter(adapter);
            }else{
                adapter.setData(courseList);
                adapter.setLoaded(true);
                adapter.notifyDataSetChanged();
            }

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

                // The current label goes to the picker as now_city; its result comes back through
                // onActivityResult with request code 0.
                startActivityForResult(new Intent(context, LocalActivity.class).putExtra("now_city", locationText.getText().toString()), 0);
                break;
            case R.id.iv_find:
                MobclickAgent.onEvent(context, "2020101");
                startActivity(new Intent(context,SearchHistoryActivity.class));
                break;
        }
    }


    /**
     * Ends only the pull-down indicator; every request outcome calls this before updating the
     * list.
     */
    private void finishRefresh(){
        refreshList.onPullDownRefreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode; only 201 is handled, and a missing or empty
        // "location" extra leaves the label and list unchanged.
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
        // Uses the city code stored in preferences, or StudentConfig.LBS_CTIY_CODE when none is
        // stored; the label text itself is not sent.
        String cityCode = (String) SharedPrefsUtil.getValue("location_city_code", StudentConfig.LBS_CTIY_CODE);
        requestRecommend("city", cityCode);
    }



}
