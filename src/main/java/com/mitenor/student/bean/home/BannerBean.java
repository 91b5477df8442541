/*
 * data is a list of slides, each with a link, a name and a picture path, all strings.
 */
package com.mitenor.student.bean.home;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/** 首页轮播图 */
public class BannerBean extends BaseJson {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String link;
		private String name;
		private String picPath;

		public String getLink() {
			return link;
		}

		public String getName() {
			return name;
		}

		public String getPicPath() {
			return picPath;
		}
	}
}
