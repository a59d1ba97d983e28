package com.baidu.mapapi.map;

import android.content.Context;

/** Stand-in for Baidu map's MapView, here a view that is its own BaiduMap. */
public class MapView extends BaiduMap {

	public MapView(Context context) {
		super(context);
	}

	public BaiduMap getMap() {
		return this;
	}
}
