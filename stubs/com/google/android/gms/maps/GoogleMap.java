package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lordavia.stub.StubMapView;

/** Stand-in for Google Maps' GoogleMap. */
public class GoogleMap extends StubMapView<GoogleMap.OnMapClickListener> {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	GoogleMap(Context context) {
		super(context);
	}

	@Override
	protected void onTap(double lat, double lng) {
		listener.onMapClick(new LatLng(lat, lng));
	}

	public Marker addMarker(MarkerOptions options) {
		put(null, options.getPosition());
		return new Marker();
	}

	public Polyline addPolyline(PolylineOptions options) {
		// Drops options; Google Maps draws their points at once, but here only setPoints does.
		return new Polyline(this);
	}
}
