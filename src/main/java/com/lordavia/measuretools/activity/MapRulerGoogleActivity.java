/*
 * Adds a Google MapView under the shared ruler layout and forwards the activity's lifecycle to it.
 * Map setup waits for getMapAsync, and until then map is null and no tap listener exists. Each tap
 * appends to points, adds the hop from the previous point to length, and resets one polyline to
 * the whole list; clear empties all three.
 */
package com.lordavia.measuretools.activity;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lordavia.measurementtools.pro.R;

import java.util.ArrayList;
import java.util.List;

/** Map ruler on Google Maps: each tap marks a point and extends one line, whose length shows. */
public class MapRulerGoogleActivity extends AppCompatActivity {
	private final List<LatLng> points = new ArrayList<LatLng>();
	private MapView mapView;
	private GoogleMap map;
	private Polyline line;
	private final float[] d = new float[1];
	private float length;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_ruler);
		((ViewGroup) findViewById(R.id.fl_map)).addView(mapView = new MapView(this), 0);
		// Receives the saved state so the map view can restore itself after recreation.
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map = googleMap;
				map.setMyLocationEnabled(true);
				map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
					@Override
					public void onMapClick(LatLng point) {
						if (!points.isEmpty()) {
							LatLng last = points.get(points.size() - 1);
							Location.distanceBetween(last.latitude, last.longitude, point.latitude, point.longitude, d);
							length += d[0];
						}
						points.add(point);
						map.addMarker(new MarkerOptions().position(point));
						// Made lazily on the first tap and after each clear, because map.clear
						// also removes the polyline.
						if (line == null) line = map.addPolyline(new PolylineOptions());
						// setPoints takes the whole list each time, not just the new point.
						line.setPoints(points);
						showLength();
					}
				});
			}
		});
		showLength();
	}

	/** Clear button: starts over. */
	public void clear(View view) {
		points.clear();
		line = null;
		length = 0;
		// map is null until onMapReady, so a clear before then only resets the fields.
		if (map != null) map.clear();
		showLength();
	}

	private void showLength() {
		((TextView) findViewById(R.id.tv_map_length)).setText(length < 1000 ? getString(R.string.map_length_m, length) : getString(R.string.map_length_km, length / 1000));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// Pause and destroy reach the MapView before super, the reverse of resume's order.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
