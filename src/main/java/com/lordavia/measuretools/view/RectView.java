/*
 * Draws a green outline and cross centred on the view. The cross is moved sideways by the offset
 * given to setPianyix, which redraws at once, and its size follows only the view's height.
 */
package com.lordavia.measuretools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lordavia.measuretools.util.DensityUtil;

/**
 * A framing rectangle with an aiming cross over the camera preview, shifted sideways with the
 * device's tilt.
 */
public class RectView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int pianyix;

	public RectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DensityUtil.dpToPx(2));
	}

	public void setPianyix(int pianyix) {
		this.pianyix = pianyix;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f + pianyix;
		float y = getHeight() / 2f;
		// half is a quarter of the height, so the box is half the height tall and a quarter wide.
		// On a 400 px view, half is 100: the box spans 50 px either side of x and 100 above and
		// below y, and the cross arms are 25 px.
		float half = getHeight() / 4f;
		canvas.drawRect(x - half / 2, y - half, x + half / 2, y + half, paint);
		canvas.drawLine(x - half / 4, y, x + half / 4, y, paint);
		canvas.drawLine(x, y - half / 4, x, y + half / 4, paint);
	}
}
