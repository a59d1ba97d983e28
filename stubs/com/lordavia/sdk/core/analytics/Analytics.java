package com.lordavia.sdk.core.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service: page views only go to the log.
 */
public class Analytics {

	private static final Analytics instance = new Analytics();

	public static Analytics getInstance() {
		return instance;
	}

	public void logPage(String page) {
		Log.d("Analytics", "page " + page);
	}
}
