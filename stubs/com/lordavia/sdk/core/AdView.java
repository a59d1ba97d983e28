package com.lordavia.sdk.core;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner: a plain grey box of the banner's size that loads nothing.
 */
public class AdView extends TextView {

	public AdView(Context context, AdConfig.AdSize size) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		setLayoutParams(new LinearLayout.LayoutParams((int) (size.getWidth() * density), (int) (size.getHeight() * density)));
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setText("Ad");
	}

	public void load() {
		Log.d("AdView", "load: no ad network here");
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
