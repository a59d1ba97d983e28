package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for Baidu map's MarkerOptions; icons are drawn as dots. */
public final class MarkerOptions extends OverlayOptions {

	public MarkerOptions position(LatLng position) {
		shape = new Object[]{position};
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
