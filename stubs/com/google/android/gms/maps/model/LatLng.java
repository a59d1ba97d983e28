package com.google.android.gms.maps.model;

import com.lordavia.stub.StubMapView;

/** Stand-in for Google Maps' LatLng. */
public final class LatLng extends StubMapView.Point {

	public LatLng(double latitude, double longitude) {
		// No clamping or wrapping, unlike Google's LatLng.
		super(latitude, longitude);
	}
}
