package com.baidu.mapapi.map;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.lordavia.stub.StubMapView;

/** Stand-in for Baidu map's BaiduMap. */
public class BaiduMap extends StubMapView<BaiduMap.OnMapClickListener> {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	BaiduMap(Context context) {
		super(context);
	}

	@Override
	protected void onTap(double lat, double lng) {
		// Never calls onMapPoiClick, which Baidu's map uses for POI taps.
		listener.onMapClick(new LatLng(lat, lng));
	}

	public Overlay addOverlay(OverlayOptions options) {
		put(null, options.shape);
		return new Overlay();
	}
}
