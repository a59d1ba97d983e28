package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for Baidu map's SDKInitializer: nothing to set up. */
public class SDKInitializer {

	/**
	 * Empty here; Baidu's initialize sets up the SDK.
	 */
	public static void initialize(Context context) {
	}
}
