/*
 * Defines a download call and a listener for success, error and progress.
 */
package com.mitenor.student.ui.activity.course;

/**
 * 把一个地址下载到本地文件
 */
public interface Downloader {

	void download(String url, String localPath);

	/** 下载的回调 */
	interface DownloadListener {
		/**
		 * onSuccess receives the requested url and the local path that was written.
		 */
		void onSuccess(String requestUrl, String path);

		void onError(Exception e);

		/** 已下载字节数和总字节数（总数未知时为 -1） */
		void onProgress(int currentNum, int totalNum);
	}
}
