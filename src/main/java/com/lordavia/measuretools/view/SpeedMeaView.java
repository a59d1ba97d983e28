/*
 * Times a run between taps and shows the elapsed time and speed at the bottom. onTouchEvent stamps
 * event times into start and end and advances taps. onDraw shows reading and, while timing,
 * schedules itself every 100 ms so the clock ticks. drawResult reuses the same reading scaled to
 * another canvas. The formula treats distance as metres.
 */
package com.lordavia.measuretools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordavia.measurementtools.pro.R;
import com.lordavia.measuretools.util.DensityUtil;

/**
 * Speed overlay: the first tap starts the clock as an object passes the start, the second stops it
 * at the end of the reference distance, a third starts over.
 */
public class SpeedMeaView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int distance;
    /**
     * 0 before any tap, 1 while the clock runs, 2 once a run has been timed.
     */
    private int taps;
    private long start;
    private long end;

    public SpeedMeaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
        paint.setTextSize(DensityUtil.spToPx(30));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDistance(int distance) {
        this.distance = distance;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (taps == 1) {
                // Event times use the uptime clock, so reading can compare start with
                // SystemClock.uptimeMillis while running.
                end = event.getEventTime();
                taps = 2;
            } else {
                // The first tap, or any tap after a finished run, restarts timing; end keeps its
                // old value until the next stop.
                start = event.getEventTime();
                taps = 1;
            }
            invalidate();
        }
        return true;
    }

    /** km/h over the last timed run, 0 until one is complete. */
    private String speed() {
        // Metres per millisecond times 3600 gives km/h: 20 m over 2400 ms is 20·3600/2400 = 30.0.
        // A zero or negative interval shows 0.
        return String.format("%.1f", taps < 2 || end <= start ? 0 : distance * 3600f / (end - start));
    }

    /** The time, running while the clock runs, and the speed. */
    String reading() {
        // While running, time is measured up to now; otherwise up to end, which gives 0 before any
        // tap.
        long time = (taps == 1 ? SystemClock.uptimeMillis() : end) - start;
        return String.format("%.2f s   %s %s", time / 1000f, speed(), getContext().getString(R.string.kmh));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(reading(), getWidth() / 2f, getHeight() - paint.getTextSize(), paint);
        if (taps == 1) {
            // The redraw loop runs only while taps is 1, so it stops by itself after the second
            // tap.
            postInvalidateDelayed(100);
        }
    }

    /** Stamps the reading onto a photo of any size and returns the speed without its unit. */
    public String drawResult(Canvas canvas) {
        Paint p = new Paint(paint);
        // Text size scales by the ratio of canvas width to view width, so a photo twice as wide as
        // the view gets text twice as large.
        p.setTextSize(paint.getTextSize() * canvas.getWidth() / getWidth());
        canvas.drawText(reading(), canvas.getWidth() / 2f, canvas.getHeight() - p.getTextSize(), p);
        return speed();
    }
}
