/*
 * Splash screen that starts push and location services, writes default preferences, and after 1500
 * ms sends the user to the next screen. initContent schedules a one-shot TimerTask and starts
 * location. Whichever runs first, the location callback (logMsg) or the timer task, unregisters
 * and stops the shared mLocationClient under the activity's monitor and nulls both fields. The
 * location callback saves coordinates and the resolved city and province codes to preferences,
 * falling back to StudentConfig.LBS. The timer task then checks the external-storage read
 * permission, and navigateToNext opens HomeActivity or GuideActivity and finishes the splash.
 */
package com.mitenor.student.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.igexin.sdk.PushManager;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.activity.login.GuideActivity;
import com.mitenor.student.utils.CityUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏页
 */
public class LauncherActivity extends BaseActivity {

	private final String TAG = LauncherActivity.class.getSimpleName();

	/**
	 * 退出计时器
	 */
	private Timer timer;

	/**
	 * 在闪屏页停留1500ms后停止定位并检查权限
	 */
	private TimerTask launchTask = new TimerTask() {

		// Runs on the Timer's background thread. It stops location whether or not a fix has
		// arrived, so a slow fix cannot hold up navigation.
		@Override
		public void run() {

			// Same monitor as the synchronized (this) block in logMsg, so only one of the two
			// stops the client; the later one finds it null and skips the stop.
			synchronized (LauncherActivity.this) {
				if (mLocationClient != null) {
					mLocationClient.unRegisterLocationListener(mMyLocationListener);
					mLocationClient.stop();
				}
				mMyLocationListener = null;
				mLocationClient = null;
			}
			// The task is one-shot, so cancelling just ends the timer thread. onDestroy may cancel
			// it again.
			timer.cancel();
			// 检测权限
			checkPermission();
		}
	};

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_launch);
		com.umeng.analytics.MobclickAgent
				.setCatchUncaughtExceptions(false);
		// 加载个推推送信息
		PushManager.getInstance().initialize(UiUtils.getAppContext());
		// 初始化默认配置
		saveDefaultPrefs();
		// The 1500 ms window starts here, before location is started, so a slow SDK start still
		// counts against it.
		timer = new Timer();
		timer.schedule(launchTask, 1500);

		initLocation();
	}

	// 设置初始值
	private void saveDefaultPrefs() {

		// Resets which_radio to empty on every launch. WapActivity later stores a radio button id
		// under the same key.
		SharedPrefsUtil.putValue("which_radio", "");
		// 电话
		SharedPrefsUtil.putValue("tel_call", "tel:4000-000-000");

	}

	// 初始化百度定位
	private void initLocation() {
		SDKInitializer.initialize(UiUtils.getAppContext());
		// 定位初始化
		mLocationClient = new LocationClient(UiUtils.getAppContext());
		mMyLocationListener = new LocationReceiver();
		mLocationClient.registerLocationListener(mMyLocationListener);
		// 百度LBS定位请求
		startLocation();
	}

	/**
	 * These defaults stay in place when the callback gets a null location, and are still written
	 * to preferences in that case.
	 */
	private String latitude = DEFAULT_LATITUDE;
	private String longitude = DEFAULT_LONGTITUDE;
	public static final String DEFAULT_LATITUDE = "39.891675";
	public static final String DEFAULT_LONGTITUDE = "116.465394";
	public static final String KEY_LATITUDE = "key_latitude";
	public static final String KEY_LONGTITUDE = "key_longtitude";
	public LocationClient mLocationClient;
	public LocationReceiver mMyLocationListener;
	private String city;

	// LBS 定位，百度
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// No fix: the city becomes the LBS fallback, and logMsg then takes its "not opened"
			// branch or its "location failed" branch, depending on whether that name has a city
			// code.
			if (location == null) {
				city = StudentConfig.LBS;

			} else {
				city = location.getCity();
				Double latitude = location.getLatitude();
				Double longitude = location.getLongitude();

				// String concatenation turns the boxed Double into decimal text, so 39.9 is stored
				// as "39.9".
				LauncherActivity.this.latitude = latitude + "";
				LauncherActivity.this.longitude = longitude + "";
			}
			SharedPrefsUtil.putValue(KEY_LATITUDE, LauncherActivity.this.latitude);
			SharedPrefsUtil.putValue(KEY_LONGTITUDE,LauncherActivity.this.longitude);
			logMsg();
		}

	}

	/**
	 * Three outcomes. A known city, such as one with a code, stores that city and its codes. A
	 * non-empty city with no code shows a toast and stores the LBS city and its codes. An empty
	 * city shows "location failed" and stores the same LBS values.
	 */
	public void logMsg() {
		// 存储到SP中
		LogUtils.logWithTag(TAG, "验证首页地址授权问题：" + city);

		try {
			if (!StringUtils.isEmpty(city)) {

				if (!StringUtils.isEmpty(CityUtils.getCityCode(LauncherActivity.this,
						city))) {
					SharedPrefsUtil.putValue("location", city);
					SharedPrefsUtil.putValue("location_city_code", CityUtils.getCityCode(
							LauncherActivity.this, city));
					SharedPrefsUtil.putValue("location_province_code", CityUtils
							.getProvinceCode(LauncherActivity.this, city));
				} else {
					Toast.makeText(LauncherActivity.this,
							"当前城市尚未开通,敬请期待", Toast.LENGTH_SHORT).show();
					SharedPrefsUtil.putValue("location", StudentConfig.LBS);
					SharedPrefsUtil
							.putValue("location_city_code", CityUtils.getCityCode(
									LauncherActivity.this, StudentConfig.LBS));
					SharedPrefsUtil.putValue(
							"location_province_code",
							CityUtils.getProvinceCode(LauncherActivity.this, StudentConfig.LBS));
				}

			} else {
				Toast.makeText(LauncherActivity.this,
						"定位失败", Toast.LENGTH_SHORT).show();
				SharedPrefsUtil.putValue("location", StudentConfig.LBS);
				SharedPrefsUtil.putValue("location_city_code", CityUtils.getCityCode(
						LauncherActivity.this, StudentConfig.LBS));
				SharedPrefsUtil.putValue("location_province_code",
						CityUtils.getProvinceCode(LauncherActivity.this, StudentConfig.LBS));
			}

		} catch (Exception e) {
			// Failures in the lookups are only printed. The finally block still logs and stops the
			// client.
			e.printStackTrace();

		} finally {
			// Logs the stored province code, or StudentConfig.LBS_PROVINCE_CODE if none has been
			// written.
			LogUtils.logWithTag(TAG,
					"百度定位："
							+ SharedPrefsUtil.getValue("location_province_code",
									StudentConfig.LBS_PROVINCE_CODE));
			// this is the activity here, because logMsg is an activity method.
			synchronized (this) {
				if (mLocationClient != null) {
					mLocationClient.unRegisterLocationListener(mMyLocationListener);
					mLocationClient.stop();

				}
				mMyLocationListener = null;
				mLocationClient = null;
			}

		}

	}

	// 百度地图定位
    private void startLocation() {
		// 百度LBS定位
		LocationClientOption locOption = new LocationClientOption();
		// Asks for repeated fixes every 1200 ms. The listener is removed after the first callback
		// or when the timer fires, whichever comes first.
		locOption.setScanSpan(1200);
		locOption.setIsNeedAddress(true);
		locOption.setOpenGps(true);
		locOption.setLocationNotify(true);
		locOption.setIgnoreKillProcess(true);
		locOption.setEnableSimulateGps(false);
		locOption.setIsNeedLocationDescribe(true);
		locOption.setIsNeedLocationPoiList(true);
		mLocationClient.setLocOption(locOption);
		if (mLocationClient != null) {
			mLocationClient.start();
		}
    }

	/**
	 * The guide counts as seen only when the "guide_one" key in the "data" preferences file holds
	 * exactly "guide_one". finish() removes the splash from the back stack.
	 */
	private void navigateToNext() {
		// 已看过引导页则直接进入HomeActivity，否则进入引导页
		if ("guide_one".equals(SharedPrefsUtil.getValue("guide_one", null,"data"))) {
			startActivity(new Intent(LauncherActivity.this,HomeActivity.class));
		} else {
			startActivity(new Intent(LauncherActivity.this,GuideActivity.class));
		}

		finish();
	}

	/**
	 * Lets onRequestPermissionsResult tell this request apart from others.
	 */
	private static final int PERMISSION_REQUEST_CODE = 1;
	public void checkPermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
		} else {
			//执行逻辑操作
			navigateToNext();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_CODE) {
			// An empty result array means the request was interrupted, and it is treated as a
			// denial. On denial the user stays on the splash screen with a toast and is never sent
			// on.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				//执行判断后操作。
				navigateToNext();
			} else {
				Toast.makeText(this, "请您重新启动并授权！", Toast.LENGTH_SHORT).show();
				Log.e(TAG,"onRequestPermissionsResult: =====>");
			}
		} else {
			// Results for other request codes go to the base class.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * If the activity is destroyed within 1500 ms, cancelling the timer stops the pending task
	 * from running afterward.
	 */
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
