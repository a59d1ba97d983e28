/*
 * Paints ticks from the top edge, spaced from ydpi, plus red horizontal lines for every entry a
 * subclass puts in lines. onSizeChanged spreads those lines evenly, onTouchEvent moves the nearest
 * one and calls the onDrag hook around the gesture, and onDraw labels them through reading. With
 * lines empty, the view is a plain ruler and leaves touches to View.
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
 * A true-scale ruler down the screen's long side, scaled by the display's ydpi: mm and cm for unit
 * 1, sixteenths and inches for unit 0. The mode views add the draggable lines in {@link #lines}.
 */
public class RulerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int unitType = 1;
    /**
     * Index in lines of the line the current gesture moves, chosen on ACTION_DOWN.
     */
    private int dragged;
    /**
     * Line positions in pixels from the top. reading and onTouchEvent only look at the first two
     * entries.
     */
    float[] lines = {};

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DensityUtil.spToPx(16));
        paint.setStrokeWidth(DensityUtil.dpToPx(1));
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
        invalidate();
    }

    /** One line measures from the zero, two measure the gap between them. */
    String reading() {
        float px = lines.length == 1 ? lines[0] : Math.abs(lines[1] - lines[0]);
        float value = px / getResources().getDisplayMetrics().ydpi * (unitType == 0 ? 1 : 2.54f);
        return String.format("%.2f %s", value,
                getContext().getString(unitType == 0 ? R.string.inch : R.string.cm));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        for (int i = 0; i < lines.length; i++) {
            // Line i of n goes at h·(i+1)/(n+1): one line sits mid-height, two sit at 300 and 600
            // on a 900 px view. Any dragged position is reset whenever the size changes.
            lines[i] = h * (i + 1f) / (lines.length + 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = unitType == 0 ? 16 : 10;
        // Inch mode steps one sixteenth of an inch, metric steps one millimetre (ydpi/25.4).
        // Labels fall every n ticks, that is each inch or each centimetre.
        float step = getResources().getDisplayMetrics().ydpi / (unitType == 0 ? 16 : 25.4f);
        float text = paint.getTextSize();
        paint.setColor(Color.BLACK);
        for (int i = 0; i * step <= getHeight(); i++) {
            float y = i * step;
            // Inch ticks grow with the power of two dividing i, and OR-ing with 16 caps that at 4:
            // odd i gives 0.3, i = 8 gives 0.3 + 3·0.175 = 0.825, and i = 0 or 16 gives 1.0 of a
            // fifth of the width. Metric ticks are full at each cm, 0.7 at each half cm and 0.4
            // otherwise.
            float len = getWidth() / 5f * (unitType == 0
                    ? 0.3f + Integer.numberOfTrailingZeros(i | 16) * 0.175f
                    : i % 10 == 0 ? 1 : i % 5 == 0 ? 0.7f : 0.4f);
            canvas.drawLine(0, y, len, y, paint);
            if (i % n == 0) {
                // Math.max keeps the zero label's baseline at least one text size down, so it is
                // not clipped at the top edge.
                canvas.drawText(String.valueOf(i / n), len + text / 2, Math.max(y + text / 3, text), paint);
            }
        }
        if (lines.length > 0) {
            paint.setColor(Color.RED);
            for (float y : lines) {
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
            // The label starts at mid-width, halfway between the first and last lines and raised
            // half a text size.
            canvas.drawText(reading(), getWidth() / 2f, (lines[0] + lines[lines.length - 1]) / 2 - text / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lines.length == 0) {
            return super.onTouchEvent(event);
        }
        // Clamping keeps a dragged line inside the view when the finger leaves it.
        float y = Math.max(0, Math.min(getHeight(), event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With one line, index 0 is always taken. With two, the nearer line wins and a tie
                // goes to index 1.
                dragged = lines.length == 1 || Math.abs(y - lines[0]) < Math.abs(y - lines[1]) ? 0 : 1;
                onDrag(true);
                break;
            case MotionEvent.ACTION_MOVE:
                lines[dragged] = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onDrag(false);
                break;
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    /** Called as a drag starts and ends, for the mode views to tell their listener. */
    void onDrag(boolean start) {
    }
}
