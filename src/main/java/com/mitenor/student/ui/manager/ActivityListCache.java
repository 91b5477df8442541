/*
 * Keeps one course-collection list for the whole process, reached through getInstance, with a
 * refresh flag that starts true so the first screen to read it loads the data. getList and
 * getCache return the same mutable list, so clearing it through one empties what the other
 * returns.
 */
package com.mitenor.student.ui.manager;

import com.mitenor.student.bean.collection.CourseCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏课程列表的缓存
 */
public class ActivityListCache {
	private static final ActivityListCache instance = new ActivityListCache();
	private final List<CourseCollection.DataEntity.ListEntity> list = new ArrayList<>();
	private boolean needRefresh = true;

	private ActivityListCache() { }

	public static ActivityListCache getInstance() {
		return instance;
	}

	public List<CourseCollection.DataEntity.ListEntity> getList() {
		return list;
	}

	/** 与 getList 是同一个列表，供清除缓存 */
	public List<CourseCollection.DataEntity.ListEntity> getCache() {
		return list;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
}
