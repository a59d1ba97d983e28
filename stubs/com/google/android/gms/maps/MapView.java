package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for Google Maps' MapView, here a view that is its own GoogleMap. */
public class MapView extends GoogleMap {

	public MapView(Context context) {
		super(context);
	}

	/**
	 * Empty; Google's MapView needs these lifecycle calls.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		callback.onMapReady(this);
	}
}
