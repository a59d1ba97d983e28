package com.lordavia.common.ads;

import android.content.Context;

import com.lordavia.sdk.core.AdConfig;
import com.lordavia.sdk.core.AdView;

/**
 * Stand-in for the ad library's factory: hands out the stand-in banner.
 */
public class AdFactory {

	private static final AdFactory instance = new AdFactory();

	public static AdFactory getInstance() {
		return instance;
	}

	public AdView createBannerView(Context context, AdConfig.AdSize size, String placementId) {
		return new AdView(context, size);
	}
}
