/*
 * Service stub with no logic of its own; onBind returns null, so clients get no binder.
 */
package com.mitenor.student.manager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NetService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
