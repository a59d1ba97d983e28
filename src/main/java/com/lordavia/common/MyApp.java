/*
 * Keeps the application instance in a static field for helpers that need a Context. It also holds
 * one single-threaded executor for background jobs and answers queries about API level, language
 * and the build flags.
 */
package com.lordavia.common;

import android.app.Application;
import android.os.Build;

import com.lordavia.measurementtools.pro.R;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: one background executor for disk and camera work, and the build variant read
 * from boolean resources. The instance is kept for static helpers that need a Context.
 */
public class MyApp extends Application {

	private static MyApp instance;
	/**
	 * Created when the class loads, so it exists before onCreate; with one thread, a queued job
	 * starts only after the previous one ends.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApp getInstance() {
		return instance;
	}

	public static ExecutorService getExecutor() {
		return executor;
	}

	public static boolean needsRuntimePermissions() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean isEnglish() {
		return Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
	}

	/**
	 * The three flag readers dereference instance, so they work only after onCreate has stored it.
	 */
	public static boolean isAdFreeVersion() {
		return instance.getResources().getBoolean(R.bool.ad_free_version);
	}

	public static boolean isDomesticVersion() {
		return instance.getResources().getBoolean(R.bool.domestic_version);
	}

	public static boolean isBaiduMapVersion() {
		return instance.getResources().getBoolean(R.bool.baidu_map_version);
	}
}
