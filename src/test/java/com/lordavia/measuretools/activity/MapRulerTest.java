/*
 * Runs one measuring walk on both map ruler activities, reaching the StubMapView as the first
 * child of fl_map. Each tap lifts a finger on the stub and returns the Location.distanceBetween
 * distance from the previous point, using the stub's own pixel-to-degree mapping, so summed taps
 * predict the length label.
 */
package com.lordavia.measuretools.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavia.measurementtools.pro.R;
import com.lordavia.stub.StubMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapRulerTest {
	private StubMapView<?> map;

	@Test
	public void googleMapRuler() {
		measure(MapRulerGoogleActivity.class);
	}

	@Test
	public void baiduMapRuler() {
		measure(MapRulerBaiduActivity.class);
	}

	private void measure(Class<? extends Activity> type) {
		Activity a = Robolectric.buildActivity(type).setup().get();
		// Runs tasks queued on the main thread before the map is looked up and tapped.
		shadowOf(Looper.getMainLooper()).idle();
		map = (StubMapView<?>) ((ViewGroup) a.findViewById(R.id.fl_map)).getChildAt(0);
		TextView text = a.findViewById(R.id.tv_map_length);
		tap(0, 0, 100, 100);
		float m = tap(100, 100, 140, 130);
		assertEquals(a.getString(R.string.map_length_m, m), text.getText().toString());
		// 200 px straight down is 0.02 degrees of latitude, over 2 km, so the total is checked
		// against the km string.
		m += tap(140, 130, 140, 330);
		assertEquals(a.getString(R.string.map_length_km, m / 1000), text.getText().toString());
		a.findViewById(R.id.btn_map_clear).performClick();
		// After the clear, this tap starts a new path, so the label then shows only the next
		// segment.
		tap(0, 0, 10, 10);
		assertEquals(a.getString(R.string.map_length_m, tap(10, 10, 50, 40)), text.getText().toString());
	}

	private float tap(float x0, float y0, float x, float y) {
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		float[] d = new float[1];
		Location.distanceBetween(map.latAt(y0), map.lngAt(x0), map.latAt(y), map.lngAt(x), d);
		return d[0];
	}
}
