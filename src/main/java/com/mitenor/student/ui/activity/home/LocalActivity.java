/*
 * Lets the user pick a city and returns it to the caller as a result. initContent's order matters:
 * initHotCities fills hotCityNames and nowCity, and initViews8 reads both when it builds the list
 * header with the located city, the current city and the hot cities. initCityList then loads all
 * cities into the alphabetic list and wires the side letter bar. Every pick path first saves the
 * city and province codes under "location_city_code" and "location_province_code". It then calls
 * finishWithLocation, which sets result code 201 with the name under LOCATION_INFO and closes the
 * screen.
 */
package com.mitenor.student.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.home.City;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.adapter.CityAdapter;
import com.mitenor.student.ui.adapter.HotCityAdapter;
import com.mitenor.student.ui.widget.SideBar;
import com.mitenor.student.utils.CityUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 * 
 */
public class LocalActivity extends BaseActivity {

	public static final String TAG = "LocalActivity";

	/** 传递定位的位置 **/
	public static final String LOCATION_INFO = "location";
	/**
	 * These key values match the literal keys the click listeners pass to SharedPrefsUtil.
	 */
	public static final String LOCATION_CITY_CODE = "location_city_code";
	public static final String LOCATION_PROVINCE_CODE = "location_province_code";

	/**
	 * Initialised with this at construction, so it is usable as a Context in every init method.
	 */
	private Context context = this;

	private List<City> cities;
	private CityAdapter cityAdapter;

	private View headerView;
	private ImageView backButton;
	/**
	 * nowCityView shows the saved "location" preference; onCityView shows the city passed in as
	 * "now_city".
	 */
	private TextView nowCityView, onCityView;
	private List<String> hotCityNames = new ArrayList<String>();
	private ListView hotCityList;
	private ListView cityList;
	private String nowCity;

	private SideBar sideBar;

	private TextView sideBarHint;

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_location);

		initHotCities();
		initViews8();
		initCityList();
	}

	private void initViews8() {

		cityList = (ListView) findViewById(R.id.lv_location);

		backButton = (ImageView) findViewById(R.id.iv_location_left_back);

		headerView = View.inflate(context, R.layout.header_location, null);
		nowCityView = (TextView) headerView
				.findViewById(R.id.tv_location_now_city);
		onCityView = (TextView) headerView
				.findViewById(R.id.tv_location_on_city);
		hotCityList = (ListView) headerView.findViewById(R.id.lv_hot_city);

		// Hands the back button to the leftBack field inherited from BaseActivity.
		leftBack = backButton;
		// The header is added as not selectable, so tapping it does not reach cityList's item
		// listener.
		cityList.addHeaderView(headerView, null, false);

		hotCityList.setAdapter(new HotCityAdapter(LocalActivity.this,
				hotCityNames));

		// Falls back to StudentConfig.LBS when no "location" preference has been saved.
		nowCityView.setText(SharedPrefsUtil.getValue("location", StudentConfig.LBS));
		onCityView.setText(nowCity);

		nowCityView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPrefsUtil.putValue("location_city_code",CityUtils.getCityCode(context,nowCityView.getText().toString()));
				SharedPrefsUtil.putValue("location_province_code",CityUtils.getProvinceCode(context,nowCityView.getText().toString()));

				finishWithLocation(nowCityView.getText().toString());
			}
		});

		onCityView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPrefsUtil.putValue("location_city_code",CityUtils.getCityCode(context ,onCityView.getText().toString()));
				SharedPrefsUtil.putValue("location_province_code",CityUtils.getProvinceCode(context,onCityView.getText().toString()));

				finishWithLocation(onCityView.getText().toString());
			}
		});

		hotCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the name from the tapped row's own TextView instead of looking it up in
				// hotCityNames.
				TextView textView = (TextView) view
						.findViewById(R.id.tv_item_hot_city);
				SharedPrefsUtil.putValue("location_city_code",CityUtils.getCityCode(context,textView.getText().toString())) ;
				SharedPrefsUtil.putValue("location_province_code",CityUtils.getProvinceCode(context, textView.getText().toString()));

				finishWithLocation(textView.getText().toString());
			}
		});

		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The header occupies list position 0, so positions shift by one: tapping the
				// first city row gives position 1, which maps to adapter item 0.
				SharedPrefsUtil.putValue("location_city_code", ((City) cityAdapter.getItem(position - 1)).getCityCode()) ;
				SharedPrefsUtil.putValue("location_province_code", ((City) cityAdapter.getItem(position - 1)).getProvinceCode()) ;

				finishWithLocation(((City) cityAdapter.getItem(position - 1))
						.getCityName());
			}
		});

		// Runs after the adapter is set, so the measurement sees the hot-city rows.
		UiUtils.measureListViewHeight(hotCityList);

	}

	/**
	 * 将选中的位置传递回去
	 * 
	 * @param location
	 **/
	private void finishWithLocation(String location) {
		Intent intent = new Intent();
		intent.putExtra(LOCATION_INFO, location);
		// 201 is the result code the caller receives together with the chosen city name.
		setResult(201, intent);
		finish();
	}

	private void initHotCities() {
		hotCityNames.add("北京市");
		hotCityNames.add("天津市");

		// An empty or missing "now_city" extra falls back to StudentConfig.LBS.
		nowCity = StringUtils.isEmpty(getIntent().getStringExtra("now_city")) ? StudentConfig.LBS
				: getIntent().getStringExtra("now_city");

	}

	private void initCityList() {

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBarHint = (TextView) findViewById(R.id.tv_sidebar);
		sideBar.setTextView(sideBarHint);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = cityAdapter.getPositionForSection(s.charAt(0));
				// -1 means no city starts with that letter, so the list is left where it is.
				if (position != -1) {
					// Adds the header count to turn the adapter index into a list position, e.g.
					// adapter index 10 with one header selects position 11.
					cityList.setSelection(position + cityList.getHeaderViewsCount());
				}

			}
		});

		// Runs after initViews8 has set cityList, which this method uses for the adapter.
		cities = loadCities();

		cityAdapter = new CityAdapter(context, cities);
		cityList.setAdapter(cityAdapter);

	}

	private List<City> loadCities() {
		List<City> list = new ArrayList<City>();

		// The empty list created above is replaced by whatever CityUtils.getCities returns.
		list = CityUtils.getCities(this);
		return list;

	}

}
