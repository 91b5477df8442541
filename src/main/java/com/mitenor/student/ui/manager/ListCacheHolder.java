/*
 * Keeps one teacher-collection list for the whole process, reached through getInstance, with a
 * single flag read by isFirstLoad. getList and getCache return the same list.
 */
package com.mitenor.student.ui.manager;

import com.mitenor.student.bean.collection.TeacherCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏教师列表的缓存。需要刷新即视作首次加载
 */
public class ListCacheHolder {
	private static final ListCacheHolder instance = new ListCacheHolder();
	private final List<TeacherCollection.DataEntity.ListEntity> list = new ArrayList<>();
	/**
	 * Starts true. setFirstLoad and setNeedRefresh both write this field, so asking for a refresh
	 * makes the next isFirstLoad return true.
	 */
	private boolean firstLoad = true;

	private ListCacheHolder() { }

	public static ListCacheHolder getInstance() {
		return instance;
	}

	public List<TeacherCollection.DataEntity.ListEntity> getList() {
		return list;
	}

	/** 与 getList 是同一个列表，供清除缓存 */
	public List<TeacherCollection.DataEntity.ListEntity> getCache() {
		return list;
	}

	public boolean isFirstLoad() {
		return firstLoad;
	}

	public void setFirstLoad(boolean firstLoad) {
		this.firstLoad = firstLoad;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.firstLoad = needRefresh;
	}
}
