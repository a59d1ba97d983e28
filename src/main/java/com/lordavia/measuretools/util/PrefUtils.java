/*
 * Every call fetches the default SharedPreferences from MyApp's instance, so none may run before
 * MyApp.onCreate.
 */
package com.lordavia.measuretools.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lordavia.common.MyApp;

/**
 * The app's default preferences: stored heights, distances and camera sizes.
 */
public class PrefUtils {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk later but updates memory at once, so the next getInt sees the
        // value.
        prefs().edit().putInt(key, value).apply();
    }
}
