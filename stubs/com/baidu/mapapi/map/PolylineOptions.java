/*
 * Keeps only the polyline's points.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Stand-in for Baidu map's PolylineOptions. */
public final class PolylineOptions extends OverlayOptions {

	public PolylineOptions points(List<LatLng> points) {
		shape = points.toArray();
		return this;
	}
}
