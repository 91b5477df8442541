/*
 * Each download call starts its own thread. fetch copies the response to the file in 8192-byte
 * chunks and posts a progress call after each chunk, and then download posts either success or
 * error, so a listener sees its calls in that order on the handler's thread.
 */
package com.mitenor.student.ui.activity.course;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程用 HttpURLConnection 下载文件，进度、完成和出错都经 handler 回到它所在的线程（主线程）。
 * 出错时删除写了一半的文件
 */
public class FileDownloader implements Downloader {

	/**
	 * Both the connect timeout and the read timeout are 20 000 ms.
	 */
	private static final int TIMEOUT = 20 * 1000;

	private final Handler handler;
	private final DownloadListener listener;

	public FileDownloader(Context context, Handler handler, DownloadListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void download(final String url, final String localPath) {
		new Thread() {
			@Override
			public void run() {
				// The File is created before fetch so that the catch block can delete it on any
				// failure.
				File file = new File(localPath);
				try {
					fetch(url, file);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(url, localPath);
						}
					});
				} catch (final Exception e) {
					file.delete();
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(e);
						}
					});
				}
			}
		}.start();
	}

	private void fetch(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			// Any final status other than 200 fails with an IOException that names the code and
			// the url.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			// getContentLength returns -1 when the length is unknown, and that value is passed on
			// as totalNum.
			final int total = conn.getContentLength();
			// mkdirs creates any missing parent folders; a path with no parent skips this step.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int count = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					count += len;
					// current copies count so that each posted runnable reports the total at its
					// own chunk; for example, two full reads report 8192 and then 16384.
					final int current = count;
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onProgress(current, total);
						}
					});
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			// disconnect runs even when the status check throws.
			conn.disconnect();
		}
	}
}
