// Stand-in for the Baidu location SDK (not served by any registry): the device's location service. The fix is read from
// the system properties
//   location.latitude, location.longitude  (decimal degrees; both set = a fix, else no fix: null is reported)
//   location.city                          (the city name, e.g. 北京市; reported only with setIsNeedAddress(true))
// After start() the fix is reported to the registered listeners on the main looper, as the SDK does, and again
// every scan span (when it is 1000 ms or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private volatile LocationClientOption option = new LocationClientOption();
	private volatile boolean started;
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) return;
			LocationClientOption o = option;
			String lat = System.getProperty("location.latitude"), lon = System.getProperty("location.longitude");
			BDLocation fix = lat == null || lon == null ? null : new BDLocation(Double.parseDouble(lat),
					Double.parseDouble(lon), o.needAddress ? System.getProperty("location.city") : null);
			for (BDLocationListener listener : listeners) listener.onReceiveLocation(fix);
			if (started && o.scanSpan >= 1000) handler.postDelayed(this, o.scanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) return;
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
