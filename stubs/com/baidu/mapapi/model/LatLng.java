package com.baidu.mapapi.model;

import com.lordavia.stub.StubMapView;

/** Stand-in for Baidu map's LatLng. */
public class LatLng extends StubMapView.Point {

	public LatLng(double latitude, double longitude) {
		super(latitude, longitude);
	}
}
