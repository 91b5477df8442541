/*
 * Keeps one feed-item list and a firstLoad flag for the whole process, reached through
 * getInstance; the flag starts true. The list here is not final: setList stores the given
 * reference without copying it, so a list taken earlier from getList no longer tracks the cache.
 */
package com.mitenor.student.ui.manager;

import com.umeng.comm.core.beans.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏动态列表的缓存
 */
public class FeedCache {
	private static final FeedCache instance = new FeedCache();
	private List<FeedItem> list = new ArrayList<>();
	private boolean firstLoad = true;

	private FeedCache() { }

	public static FeedCache getInstance() {
		return instance;
	}

	public List<FeedItem> getList() {
		return list;
	}

	public void setList(List<FeedItem> list) {
		this.list = list;
	}

	public boolean isFirstLoad() {
		return firstLoad;
	}

	public void setFirstLoad(boolean firstLoad) {
		this.firstLoad = firstLoad;
	}
}
