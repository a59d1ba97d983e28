package com.lordavia.common.ads;

import android.app.Activity;
import android.widget.Toast;

import com.lordavia.measurementtools.pro.R;

/**
 * Stand-in for the ad library's menu action: no ad network is reached, so it says none is
 * available. It never grants ad removal.
 */
public class AdHelper {

	private static final AdHelper instance = new AdHelper();

	public static AdHelper getInstance() {
		return instance;
	}

	public void showAdAction(Activity activity) {
		Toast.makeText(activity, R.string.ad_unavailable, Toast.LENGTH_SHORT).show();
	}
}
