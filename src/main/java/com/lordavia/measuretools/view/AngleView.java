/*
 * Keeps both arm ends in one float array and sets them to a right angle whenever the size changes.
 * Touches move one end, and the view draws the arms, end circles and the angle text. The same draw
 * routine serves the screen and, scaled, a photo canvas through drawResult.
 */
package com.lordavia.measuretools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordavia.measurementtools.pro.R;
import com.lordavia.measuretools.util.DensityUtil;

/**
 * Two arms from a vertex at the centre. A touch takes the nearer arm's end and drags it; the angle
 * between the arms is shown in degrees.
 */
public class AngleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The ends of the two arms: x1, y1, x2, y2. */
    private final float[] ends = new float[4];
    /**
     * Index of the dragged end in ends: 0 for the first arm, 2 for the second.
     */
    private int arm;

    public AngleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(DensityUtil.dpToPx(3));
        paint.setTextSize(DensityUtil.spToPx(30));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each arm is a third of the short side, one pointing right and one up, so the start is 90
        // degrees: 900x1500 gives ends at 750,750 and 450,450.
        float r = Math.min(w, h) / 3f;
        ends[0] = w / 2f + r;
        ends[1] = h / 2f;
        ends[2] = w / 2f;
        ends[3] = h / 2f - r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The nearer end wins; a tie picks the second arm.
            arm = Math.hypot(x - ends[0], y - ends[1]) < Math.hypot(x - ends[2], y - ends[3]) ? 0 : 2;
        } else {
            // Every later event, moves and the final lift alike, sets the chosen end to the
            // finger.
            ends[arm] = x;
            ends[arm + 1] = y;
            invalidate();
        }
        return true;
    }

    /** The angle between the arms, 0 to 180. */
    String angle() {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Takes each arm's direction from the centre by atan2 and folds their difference into 0 to
        // 180: directions of 170 and -170 degrees differ by 340, shown as 20.0.
        double a = Math.abs(Math.toDegrees(Math.atan2(ends[1] - cy, ends[0] - cx) - Math.atan2(ends[3] - cy, ends[2] - cx)));
        return String.format("%.1f", a > 180 ? 360 - a : a);
    }

    private void draw(Canvas canvas, Paint p, float sx, float sy) {
        float cx = getWidth() / 2f * sx;
        float cy = getHeight() / 2f * sy;
        for (int i = 0; i < 4; i += 2) {
            canvas.drawLine(cx, cy, ends[i] * sx, ends[i + 1] * sy, p);
            canvas.drawCircle(ends[i] * sx, ends[i + 1] * sy, p.getStrokeWidth() * 4, p);
        }
        canvas.drawText(angle() + getContext().getString(R.string.angle_degrees), cx, cy + p.getTextSize() * 1.5f, p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        draw(canvas, paint, 1, 1);
    }

    /** Stamps the arms and the angle onto a photo of any size and returns the angle without its unit. */
    public String drawResult(Canvas canvas) {
        // Sizes scale by width alone, but x and y positions scale separately, so the arms land
        // correctly on a photo of another shape. The paint copy leaves the screen paint untouched.
        float s = (float) canvas.getWidth() / getWidth();
        Paint p = new Paint(paint);
        p.setTextSize(paint.getTextSize() * s);
        p.setStrokeWidth(paint.getStrokeWidth() * s);
        draw(canvas, p, s, (float) canvas.getHeight() / getHeight());
        return angle();
    }
}
