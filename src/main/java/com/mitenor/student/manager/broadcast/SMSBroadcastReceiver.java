/*
 * Listens for the SMS received action and decodes each PDU in the "pdus" extra into an SmsMessage.
 * For each message it reads the sender, body and timestamp, and formats the time with a
 * "yyyy-MM-dd HH:mm:ss" pattern. A static OnSmsReceivedListener can be set through any instance.
 */
package com.mitenor.student.manager.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: SMSBroadcastReceiver
 * @Description: 短信广播
 */
public class SMSBroadcastReceiver extends BroadcastReceiver{

	// 定义短信Action字符串常量
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

	// 定义接收短信的监听器
	private static OnSmsReceivedListener listener;

	/**
	 * Only intents whose action equals SMS_RECEIVED_ACTION are decoded; any other action is
	 * ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// 判断接收到的Intent是否为短信到达的Intent
		if (intent.getAction().equals(SMS_RECEIVED_ACTION))
		{
			// 获取短信对象
			Bundle bundle = intent.getExtras();
			// Holds one byte array per PDU, so a long message split across several parts arrives
			// as several entries.
			Object[] objs = (Object[]) bundle.get("pdus");
			// 获取短信的发信人，内容和时间
			for (Object obj : objs)
			{
				SmsMessage msg = SmsMessage.createFromPdu((byte[]) obj);
				msg.getDisplayOriginatingAddress();
				msg.getDisplayMessageBody();
				long time = msg.getTimestampMillis();
				Date d = new Date(time);
				// HH gives a 24-hour clock, so a 3 pm timestamp formats with hour 15.
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				format.format(d);
			}
		}
	}

	public void setOnReceivedMessageListener(OnSmsReceivedListener messageListener)
	{
		// The listener field is static, so a call on any instance replaces it for every receiver.
		this.listener = messageListener;
	}
	/**
	 * 定义当接收到短信时执行的接口
	 */
	public static interface OnSmsReceivedListener
	{
		public void onSmsReceived(String msg);
	}
}
