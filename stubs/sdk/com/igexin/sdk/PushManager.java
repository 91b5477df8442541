// Stand-in for the Getui push SDK (not served by any registry). It keeps the client id, alias and push on/off
// state it is told, and a push message reaches the app as the broadcast the real service sends to the receiver
// registered for ACTION: int "action" 10002 with "clientid" once initialize has made the client id, and 10001
// with "payload", "taskid" and "messageid" for each message given to deliver(..) (the call tests make).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {

	public static final String ACTION = "com.igexin.sdk.action.com.mitenor.student";
	private static final PushManager INSTANCE = new PushManager();
	private String clientId, alias;
	private boolean pushOn = true;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context) {
		if (clientId == null) clientId = UUID.randomUUID().toString().replace("-", "");
		Bundle extras = new Bundle();
		extras.putInt("action", 10002);
		extras.putString("clientid", clientId);
		send(context, extras);
	}

	public synchronized boolean bindAlias(Context context, String alias) {
		this.alias = alias;
		return true;
	}

	/** Unbinds the alias if it is the one bound. */
	public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
		if (alias == null || !alias.equals(this.alias)) return false;
		this.alias = null;
		return true;
	}

	public synchronized String getAlias() {
		return alias;
	}

	public synchronized void turnOnPush(Context context) {
		pushOn = true;
	}

	public synchronized void turnOffPush(Context context) {
		pushOn = false;
	}

	public synchronized boolean isPushTurnedOn(Context context) {
		return pushOn;
	}

	/** The receipt for a delivered message; accepted once the SDK is initialized. */
	public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return clientId != null && taskId != null && messageId != null;
	}

	/**
	 * Delivers a push message with this payload to the app as the service does. Nothing is sent (false) when
	 * initialize was never called or push is turned off.
	 */
	public static boolean deliver(Context context, byte[] payload) {
		synchronized (INSTANCE) {
			if (INSTANCE.clientId == null || !INSTANCE.pushOn) return false;
		}
		Bundle extras = new Bundle();
		extras.putInt("action", 10001);
		extras.putByteArray("payload", payload);
		extras.putString("taskid", UUID.randomUUID().toString());
		extras.putString("messageid", UUID.randomUUID().toString());
		send(context, extras);
		return true;
	}

	private static void send(Context context, Bundle extras) {
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtras(extras));
	}
}
