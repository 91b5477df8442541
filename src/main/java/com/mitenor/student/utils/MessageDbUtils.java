/*
 * Reads push messages stored through xUtils in the database "xUtils_push", version 1. Each call
 * opens a fresh DbUtils and closes it only after a successful query. Query failures are printed,
 * and the methods fall back to 0 or null.
 */
package com.mitenor.student.utils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mitenor.student.bean.MessageResult;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class MessageDbUtils {
	
	/**
	 * Returns true whether or not closing succeeded; an IOException is only logged.
	 */
	public static boolean closeQuietly(Closeable closeable) {

		try {
			if (null != closeable) {
				closeable.close();
			}
		} catch (IOException e) {
			LogUtils.e(e);
		}
		return true;
	}
	
	/**
	 * 得到未读过的消息数
	 */
	public static int getUnreadMessageCount() {
		int count = 0;
		List<MessageResult> unReadList = null;
		DbUtils.DaoConfig d = new DbUtils.DaoConfig(UiUtils.getAppContext());
		d.setDbName("xUtils_push");
		d.setDbVersion(1);
		DbUtils db = DbUtils.create(d);
		try {
			unReadList = db.findAll(Selector.from(MessageResult.class).where("isread", "=", false));
			db.close();
			// The return in finally decides the value on every path, so a DbException yields 0
			// rather than propagating.
			return unReadList == null ? count : unReadList.size();
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			return unReadList == null ? count : unReadList.size();
		}
	}
	
	public static List<MessageResult> getUnreadMessages() {
		List<MessageResult> unReadList = null;
		
		DbUtils.DaoConfig d = new DbUtils.DaoConfig(UiUtils.getAppContext());
		d.setDbName("xUtils_push");
		d.setDbVersion(1);
		DbUtils db = DbUtils.create(d);
		try {
			unReadList = db.findAll(Selector.from(MessageResult.class).where("isread", "=", false));
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			// The result is null when the query fails, and otherwise it is the list of rows where
			// isread is false.
			return unReadList;
		}
		
	}
	
	public static MessageResult getLatestMessage() {
		MessageResult latestMsg = null;
		DbUtils.DaoConfig d = new DbUtils.DaoConfig(UiUtils.getAppContext());
		d.setDbName("xUtils_push");
		d.setDbVersion(1);
		DbUtils db = DbUtils.create(d);
		try {
			// orderBy with true sorts by id descending, so findFirst yields the message with the
			// largest id, or null when there is none.
			latestMsg = db.findFirst(Selector.from(MessageResult.class).orderBy("id", true));
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			return latestMsg;
		}
	}

}
