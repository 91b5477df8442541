/*
 * Reacts to push SDK broadcasts according to their integer "action" extra. For the action that
 * carries a payload, it sends a receipt, parses the payload as JSON and branches on its "type"
 * field. Each branch posts a notification whose tap target depends on the type. Every branch
 * except "news" then saves a MessageResult into the "xUtils_push" database and broadcasts
 * "pushMessage", while "news" keeps its link and title in preferences instead. The raw payload
 * text is then appended to the static payloadData, and the other two handled actions only log
 * their extras.
 */
package com.mitenor.student.manager.broadcast;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.mitenor.student.R;
import com.mitenor.student.bean.MessageResult;
import com.mitenor.student.ui.activity.WapActivity;
import com.mitenor.student.ui.activity.course.FeedBackSendActivity;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivity;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;

import org.json.JSONObject;

/**
 * @ClassName: PushReceiver
 * @Description: 个推广播
 */
public class PushReceiver extends BroadcastReceiver{
	/**
	 * Process-wide and shared by all receiver instances; each handled payload adds its text and a
	 * newline, and nothing in this class clears it.
	 */
	public static StringBuilder payloadData = new StringBuilder();
	/**
	 * Each field is filled from the JSON key of the same name by the branch that needs it; a
	 * branch that does not read a key leaves that field as it was.
	 */
	String type,title,content,messageTime,icon,digest,teacherFeedback,teacherGrade,href;// 消息类型,标题,内容,推送时间,图片,消息摘要
	/**
	 * Built fresh from a DaoConfig in each storing branch and closed straight after its save.
	 */
	public DbUtils pushDb;// 存储推送消息类
	JSONObject payloadObject;
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// An absent "action" extra reads as 0, falls through to default and does nothing.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			// A null or empty payload skips parsing, notification, storage and the payloadData
			// append.
			if (payload != null&&payload.length != 0) {
				// Decoded with the platform default charset, which is UTF-8 on Android.
				String data = new String(payload);
				Log.d("GetuiSdkDemo", "receiver payload : " + data);

				// The (String) casts below expect string values: a key holding a number or an
				// object would throw ClassCastException, while a missing key yields null.
				com.alibaba.fastjson.JSONObject jsonObjects = JSON.parseObject(data);
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				 // Fallback tap target that opens HomeActivity, used only by the unknown-type and
				 // no-type branches; FLAG_CANCEL_CURRENT cancels any earlier matching
				 // PendingIntent before this one is created.
				 PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,new Intent(context,HomeActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
				 type = (String) jsonObjects.get("type");
				LogUtils.log("typetest" + type);
				// A null or empty type skips every named branch and goes to the outer else, which
				// handles it like an unknown type.
				if (type != null && !"".equals(type)) {
					// News is the only type not saved to the message database; its href and title
					// go to the "pushData" preferences instead, and the tap opens HomeActivity
					// with a "whichshow" extra.
					if (type.equals("news")) {
						title = (String) jsonObjects.get("title");
						icon = (String) jsonObjects.get("icon");
						digest = (String) jsonObjects.get("digest");
						href = (String) jsonObjects.get("href");
						 NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						 Intent intent1 = new Intent(context,HomeActivity.class);
						 intent1.putExtra("whichshow", "2131624219");
						 PendingIntent p_intent = PendingIntent.getActivity(context,0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
						 Notification notification_n = new Notification.Builder(context).setContentTitle(title).setContentText(digest).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(p_intent).setOngoing(false).setAutoCancel(true).build();
						 // Every branch notifies with id 0, so a new push replaces the
						 // notification still shown instead of adding another.
						 manager.notify(0, notification_n);
						 SharedPrefsUtil.putValue("find_flag", "true","find_flag");
						 SharedPrefsUtil.putValue("infor_flag","true", "find_flag");
						 SharedPrefsUtil.putValue("href", href, "pushData");
						SharedPrefsUtil.putValue("title", title, "pushData");
					} else if (type.equals("review")) {
						title = (String) jsonObjects.get("title");
						content = (String) jsonObjects.get("content");
						digest = (String) jsonObjects.get("digest");
						messageTime = (String) jsonObjects.get("messageTime");
						String reviewHref = (String) jsonObjects.get("href");
						String reviewMsg = "";
						// The body text prefers digest and falls back to content when
						// StringUtils.isEmpty judges digest empty; for example, an empty digest
						// with content "Rate the lesson" shows "Rate the lesson".
						if (StringUtils.isEmpty(digest)) {
							reviewMsg = content;
						} else {
							reviewMsg = digest;
						}
						Notification notification = null;
						// Tapping opens WapActivity on the payload's href; the other extras are
						// fixed strings.
						Intent intent1 = new Intent(context, WapActivity.class);
						intent1.putExtra("url", reviewHref);
						intent1.putExtra("title", "服务评价");
						intent1.putExtra("isshare", "false");
						intent1.putExtra("toHome", "true");
						intent1.putExtra("whichRed", "message");
						PendingIntent p_intent = PendingIntent.getActivity(context,0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
						notification = new Notification.Builder(context).setContentTitle(title).setContentText(reviewMsg).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(p_intent).setOngoing(false).setAutoCancel(true).build();
						notificationManager.notify(0, notification);
						// The saved row keeps the full content rather than the digest shown in the
						// notification, along with the href and an unread mark.
						MessageResult mag = new MessageResult();
						 SharedPrefsUtil.putValue("find_flag", "true","find_flag");
						 SharedPrefsUtil.putValue("message_flag", "true","find_flag");
						 mag.setTitle(title);
						 mag.setIsread(false);
						 mag.setContent(content);
						 mag.setMessageTime(messageTime);
						 mag.setType(type);
						 mag.setHref(reviewHref);
						Intent intent_push = new Intent("pushMessage");
						context.sendBroadcast(intent_push);
						
						DbUtils.DaoConfig configs = new DbUtils.DaoConfig(context);
						configs.setDbName("xUtils_push");
						configs.setDbVersion(1);
						// Every storing branch opens "xUtils_push" at version 1, so all saved
						// messages land in one store.
						pushDb = DbUtils.create(configs);
						try {
							pushDb.save(mag);// 判断表是否存在，不存在则创建，然后存数据
							pushDb.close();
						} catch (DbException e) {
							e.printStackTrace();
						}
					} else if(type.equals("note")) {
						Notification notification   = null;
						Intent intent1=new Intent(context,PaikeDetailActivity.class );  
						title = (String) jsonObjects.get("title");
						content = (String) jsonObjects.get("content");
						messageTime = (String) jsonObjects.get("messageTime");
						// Here digest carries a JSON integer, the course plan id, which is passed
						// on as text: 1523 becomes "1523". A string value would fail the Integer
						// cast.
						digest = ((Integer)jsonObjects.get("digest")).toString();
						
						Log.d("Tag", "---推送--"+digest);
						intent1.putExtra("coursePlanId", digest);
						 PendingIntent p_intent = PendingIntent.getActivity(context,0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
						 notification = new Notification.Builder(context).setContentTitle(title).setContentText(content).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(p_intent).setOngoing(false).setAutoCancel(true).build();
						 notificationManager.notify(0, notification);
						 MessageResult mag_n = new MessageResult();
						 SharedPrefsUtil.putValue("find_flag", "true","find_flag");
						 SharedPrefsUtil.putValue("message_flag", "true","find_flag");
						 mag_n.setTitle(title);
						 mag_n.setContent(content);
						 mag_n.setMessageTime(messageTime);
						 mag_n.setType("note");
						 mag_n.setDigest(digest);
						Intent intent_push = new Intent("pushMessage");
						context.sendBroadcast(intent_push);
						DbUtils.DaoConfig configs = new DbUtils.DaoConfig(context);
						configs.setDbName("xUtils_push");
						configs.setDbVersion(1);
						pushDb = DbUtils.create(configs);
						try {
							pushDb.save(mag_n);// 判断表是否存在，不存在则创建，然后存数据
							pushDb.close();
						} catch (DbException e) {
							e.printStackTrace();
						}
					} else if(type.equals("feedback")) {
						Notification notification = null;
						Intent intent_n = new Intent(context,FeedBackSendActivity.class );  
						title = (String) jsonObjects.get("title");
						content = (String) jsonObjects.get("content");
						// String.valueOf turns a numeric grade of 4 into "4" and a missing key
						// into the text "null".
						teacherGrade = String.valueOf(jsonObjects.get("teacherGrade"));//等级评分
						teacherFeedback = (String) jsonObjects.get("teacherFeedback");//反馈内容
						messageTime = (String) jsonObjects.get("messageTime");
						String reviewMsg_n = "";
						if (StringUtils.isEmpty(digest)) {
							reviewMsg_n = content;
						} else {
							reviewMsg_n = digest;
						}
						// Grade and feedback text travel to FeedBackSendActivity as extras; the
						// notification body is content itself.
						intent_n.putExtra("teacherGrade", teacherGrade);
						intent_n.putExtra("teacherFeedback", teacherFeedback);
						
						PendingIntent p_intent = PendingIntent.getActivity(context,0, intent_n, PendingIntent.FLAG_CANCEL_CURRENT);
						notification = new Notification.Builder(context).setContentTitle(title).setContentText(content).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(p_intent).setOngoing(false).setAutoCancel(true).build();
						notificationManager.notify(0, notification);
						MessageResult mag_n = new MessageResult();
						 SharedPrefsUtil.putValue("find_flag", "true","find_flag");
						 SharedPrefsUtil.putValue("message_flag", "true","find_flag");
						 mag_n.setTitle(title);
						 mag_n.setIsread(false);
						 mag_n.setContent(content);
						 mag_n.setMessageTime(messageTime);
						 mag_n.setTeacherGrade(teacherGrade);
						 mag_n.setTeacherFeedback(teacherFeedback);
						 mag_n.setType(type);
						Intent intent_push = new Intent("pushMessage");
						context.sendBroadcast(intent_push);
						DbUtils.DaoConfig configs = new DbUtils.DaoConfig(context);
						configs.setDbName("xUtils_push");
						configs.setDbVersion(1);
						pushDb = DbUtils.create(configs);
						try {
							pushDb.save(mag_n);// 判断表是否存在，不存在则创建，然后存数据
							pushDb.close();
						} catch (DbException e) {
							e.printStackTrace();
						}
					}else {
						// Unknown types get generic handling: the HomeActivity tap target and a
						// saved row with no type or href. No preference flags are set.
						title = (String) jsonObjects.get("title");
						content = (String) jsonObjects.get("content");
						digest = (String) jsonObjects.get("digest");
						messageTime = (String) jsonObjects.get("messageTime");
						String reviewMsg = "";
						if (StringUtils.isEmpty(digest)) {
							reviewMsg = content;
						} else {
							reviewMsg = digest;
						}
						Notification notification  = null;
						notification = new Notification.Builder(context).setContentTitle(title).setContentText(reviewMsg).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent).setOngoing(false).setAutoCancel(true).build();
						
						notificationManager.notify(0, notification);
						MessageResult mag = new MessageResult();
						 mag.setTitle(title);
						 mag.setContent(content);
						 mag.setMessageTime(messageTime);
						 mag.setIsread(false);

						Intent intent_push = new Intent("pushMessage");
						context.sendBroadcast(intent_push);
						DbUtils.DaoConfig configs = new DbUtils.DaoConfig(context);
						configs.setDbName("xUtils_push");
						configs.setDbVersion(1);
						pushDb = DbUtils.create(configs);
						try {
							pushDb.save(mag);// 判断表是否存在，不存在则创建，然后存数据
							pushDb.close();
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				} else {
					// Same steps as the unknown-type branch above, for payloads with no usable
					// type.
					title = (String) jsonObjects.get("title");
					content = (String) jsonObjects.get("content");
					digest = (String) jsonObjects.get("digest");
					messageTime = (String) jsonObjects.get("messageTime");
					String reviewMsg = "";
					if (StringUtils.isEmpty(digest)) {
						reviewMsg = content;
					} else {
						reviewMsg = digest;
					}
					Notification notification  = null;
					notification = new Notification.Builder(context).setContentTitle(title).setContentText(reviewMsg).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent).setOngoing(false).setAutoCancel(true).build();
					
					notificationManager.notify(0, notification);
					MessageResult mag = new MessageResult();
					 mag.setTitle(title);
					 mag.setContent(content);
					 mag.setMessageTime(messageTime);
					 mag.setIsread(false);
					 Intent intent_push = new Intent("pushMessage");
					context.sendBroadcast(intent_push);
					DbUtils.DaoConfig configs = new DbUtils.DaoConfig(context);
					configs.setDbName("xUtils_push");
					configs.setDbVersion(1);
					pushDb = DbUtils.create(configs);
					try {
						pushDb.save(mag);// 判断表是否存在，不存在则创建，然后存数据
						pushDb.close();
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				// Reached after any type's branch completes without throwing.
				payloadData.append(data);
				payloadData.append("\n");
			}
			break;
		// Only logs the client id; it is not kept.
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Log.d("Tag","---clientId-pushRecevier--"+cid);
			break;

		// Logs the fields of this action's extras and nothing more.
		case 10006:
			String appid = bundle.getString("appid");
			String feedbackTaskid = bundle.getString("taskid");
			String actionid = bundle.getString("actionid");
			String result_push = bundle.getString("result");
			long timestamp = bundle.getLong("timestamp");

			Log.d("GetuiSdkDemo", "appid = " + appid);
			Log.d("GetuiSdkDemo", "taskid = " + feedbackTaskid);
			Log.d("GetuiSdkDemo", "actionid = " + actionid);
			Log.d("GetuiSdkDemo", "result = " + result_push);
			Log.d("GetuiSdkDemo", "timestamp = " + timestamp);
			break;
		default:
			break;
		}
	}
}
