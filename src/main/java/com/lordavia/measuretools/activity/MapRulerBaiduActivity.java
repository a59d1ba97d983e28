/*
 * Builds a Baidu MapView in code beneath the shared ruler layout. On each map tap it drops a
 * marker and, from the second tap on, draws a segment from the previous point and adds its
 * distance to a running length in metres. The fields last and length are the whole state, and
 * clear resets both along with the map's overlays.
 */
package com.lordavia.measuretools.activity;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.lordavia.measurementtools.pro.R;

import java.util.Arrays;

/** MapRulerGoogleActivity's job on the Baidu map, the line drawn a segment per tap. */
public class MapRulerBaiduActivity extends AppCompatActivity {
	private BaiduMap map;
	private LatLng last;
	private final float[] d = new float[1];
	private float length;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the MapView is constructed, which needs the SDK initialised.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map_ruler);
		// Added at index 0 of fl_map so the layout's own views draw above the map.
		MapView mapView = new MapView(this);
		((ViewGroup) findViewById(R.id.fl_map)).addView(mapView, 0);
		BitmapDescriptor marker = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker);
		map = mapView.getMap();
		map.setMyLocationEnabled(true);
		map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				if (last != null) {
					// Writes the distance in metres into d[0]; the one-element array is reused
					// across taps.
					Location.distanceBetween(last.latitude, last.longitude, point.latitude, point.longitude, d);
					length += d[0];
					map.addOverlay(new PolylineOptions().points(Arrays.asList(last, point)));
				}
				last = point;
				map.addOverlay(new MarkerOptions().position(point).icon(marker));
				showLength();
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		showLength();
	}

	/** Clear button: starts over. */
	public void clear(View view) {
		last = null;
		length = 0;
		map.clear();
		showLength();
	}

	/**
	 * Below 1000 m it shows metres, otherwise kilometres: 850 is passed as 850 to the m string,
	 * 2350 as 2.35 to the km string.
	 */
	private void showLength() {
		((TextView) findViewById(R.id.tv_map_length)).setText(length < 1000 ? getString(R.string.map_length_m, length) : getString(R.string.map_length_km, length / 1000));
	}
}
