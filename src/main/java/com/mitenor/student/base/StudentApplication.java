/*
 * Application that, in onCreate, records the main thread id, Thread, Handler and Looper in static
 * fields for global access. It sets up the Universal Image Loader singleton with memory and disk
 * caches, opens an xUtils database, and initializes the feedback SDK. The instance is stored
 * before these steps because both the image downloader and the database config read it.
 */
package com.mitenor.student.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.mitenor.student.utils.FileUtils;
import com.mitenor.student.utils.ImageFileNameGenerator;

import java.io.File;
import java.io.IOException;

public class StudentApplication extends Application {
	private static StudentApplication  instance;
    /**
     * Holds -1 until onCreate runs.
     */
    private static int mainThreadId = -1;
	private static Thread mainThread;
	private static Handler mainHandler;
	private static Looper mainLooper;
	public static String token;
	public static DbUtils db;

	@Override
	public void onCreate() {
		MultiDex.install(this);
		mainThreadId = android.os.Process.myTid();
	    mainThread = Thread.currentThread();
		// A no-argument Handler binds to the calling thread's looper, and onCreate runs on the
		// main thread, so this handler posts to the UI thread.
		mainHandler = new Handler();
		mainLooper = getMainLooper();
		// Must be set before initImageLoader, which passes instance to the downloader, and before
		// initDb, which reads getApplication().
		instance = this;
		super.onCreate();
		initImageLoader(instance);
		initDb();
		FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY");
	}

	private void initDb() {
		// getApplication() returns the static instance, so this fails if it is called before
		// onCreate has assigned it.
		DbUtils.DaoConfig dbConfig = new  DbUtils.DaoConfig(getApplication());
		dbConfig.setDbName("xUtils_history");
		dbConfig.setDbVersion(1);
		db = DbUtils.create(dbConfig);
	}

	public static void initImageLoader(Context context) {
		// UniversalImageLoader Config
		File cacheDir = new File(FileUtils.getImageDir());
		if (!cacheDir.exists()) cacheDir.mkdirs();
		//默认的图片显示配置
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// Weak references let the GC reclaim cached bitmaps. The size cap is 20*1024*1024 =
		// 20,971,520 bytes, and the default options below set cacheInMemory(false).
		config.memoryCache(new WeakMemoryCache());
		config.memoryCacheSize(20*1024*1024);	// 20Mb
		try {
			// The disk cache is capped at 50*1024*1024 = 52,428,800 bytes and 50 files, and
			// ImageFileNameGenerator names the files. If an IOException occurs, it is printed and
			// setup continues.
			config.diskCache(new LruDiskCache(new File(FileUtils.getImageDir()), null, new ImageFileNameGenerator(), 50*1024*1024, 50));
		} catch (IOException e) {
			e.printStackTrace();
		}
		config.diskCacheSize(50*1024*1024);	// 50 Mb
		config.diskCacheFileCount(50);    //缓存的文件数量
		// LIFO loads the most recently requested images first, for example the rows just scrolled
		// into view.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.defaultDisplayImageOptions(options);
		// Uses the static instance rather than the context argument, so instance must already be
		// set.
		config.imageDownloader(new BaseImageDownloader(instance, 5 * 1000, 30 * 1000)); // connectTimeout (5 s), readTimeout (30 s)
		ImageLoader.getInstance().init(config.build());
	}

	public static StudentApplication getApplication() {
		return instance;
	}

	/**
	 * 获取主线程ID
	 */
	public static int getMainThreadId() {
		return mainThreadId;
	}

	/**获取主线程*/
	public static Thread getMainThread() {
      return mainThread;
   }

	/**
	 * 获取主线程的handler
	 */
	public static Handler getMainHandler() {
	  return mainHandler;
	}

	/**
	 * 获取主线程的looper
	 */
	public static Looper getMainThreadLooper() {
	  return mainLooper;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so MultiDex is installed before any other class
		// is loaded.
		MultiDex.install(this);
	}

}
