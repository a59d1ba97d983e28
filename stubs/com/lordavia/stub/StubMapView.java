package com.lordavia.stub;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for both map SDKs' map: a grid of 1e-4 degree a pixel centred on the last known location
 * (my-location layer on) or 0,0, that turns taps into coordinates and draws markers and lines.
 */
public abstract class StubMapView<L> extends View {
	private final List<Object[]> shapes = new ArrayList<Object[]>();
	private final Paint grid = new Paint(), paint = new Paint();
	private double lat, lng;
	protected L listener;

	/** Both SDKs' LatLng. */
	public static class Point {
		public final double latitude;
		public final double longitude;

		public Point(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

	public StubMapView(Context context) {
		super(context);
		grid.setColor(Color.LTGRAY);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(4);
	}

	protected abstract void onTap(double lat, double lng);

	public void setOnMapClickListener(L listener) {
		this.listener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		// The SDKs' layer shows the position without moving the map; here enabling it recentres
		// the grid on the last fix.
		Location l = enabled ? ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) : null;
		lat = l == null ? 0 : l.getLatitude();
		lng = l == null ? 0 : l.getLongitude();
		invalidate();
	}

	/** Swaps shape old, if any, for the points of now and returns now. */
	public Object[] put(Object[] old, Object... now) {
		shapes.remove(old);
		shapes.add(now);
		invalidate();
		return now;
	}

	public void clear() {
		shapes.clear();
		invalidate();
	}

	public double latAt(float y) {
		return lat + (getHeight() / 2 - y) / 1e4;
	}

	public double lngAt(float x) {
		return lng + (x - getWidth() / 2) / 1e4;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Every finger lift is a tap and drags never pan, unlike either SDK's map.
		if (e.getAction() == MotionEvent.ACTION_UP && listener != null) onTap(latAt(e.getY()), lngAt(e.getX()));
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < 9999; i += 50) canvas.drawLines(new float[]{i, 0, i, 9999, 0, i, 9999, i}, grid);
		for (Object[] s : shapes) {
			float x0 = 0, y0 = 0;
			for (int i = 0; i < s.length; i++) {
				Point p = (Point) s[i];
				float x = getWidth() / 2 + (float) (p.longitude - lng) * 1e4f, y = getHeight() / 2 + (float) (lat - p.latitude) * 1e4f;
				if (s.length == 1) canvas.drawCircle(x, y, 12, paint);
				else if (i > 0) canvas.drawLine(x0, y0, x, y, paint);
				x0 = x;
				y0 = y;
			}
		}
	}
}
