/*
 * Stores only points, via view.put.
 */
package com.google.android.gms.maps.model;

import com.lordavia.stub.StubMapView;

import java.util.List;

/** Stand-in for Google Maps' Polyline. */
public final class Polyline {
	private final StubMapView<?> view;
	private Object[] shape;

	public Polyline(StubMapView<?> view) {
		this.view = view;
	}

	public void setPoints(List<LatLng> points) {
		shape = view.put(shape, points.toArray());
	}
}
