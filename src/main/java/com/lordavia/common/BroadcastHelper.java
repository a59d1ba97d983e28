/*
 * Thin wrappers that send, register and unregister intents through the app's
 * LocalBroadcastManager, so the two action strings defined here travel between screens without
 * leaving the process. Each call looks the manager up from MyApp's instance, so none may run
 * before MyApp.onCreate.
 */
package com.lordavia.common;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Broadcasts that stay inside the app: the gallery's reload and the banner's removal.
 */
public class BroadcastHelper {

	public static final String ACTION_REFRESH_GALLERY = "com.lordavia.action.REFRESH_GALLERY";
	public static final String ACTION_HIDE_AD = "com.lordavia.action.HIDE_AD";

	public static void sendBroadcast(Intent intent) {
		LocalBroadcastManager.getInstance(MyApp.getInstance()).sendBroadcast(intent);
	}

	public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		LocalBroadcastManager.getInstance(MyApp.getInstance()).registerReceiver(receiver, filter);
	}

	public static void unregisterReceiver(BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(MyApp.getInstance()).unregisterReceiver(receiver);
	}
}
