/*
 * Each test chooses a mode with open, which clicks its button, idles the main looper and returns
 * that mode's RulerView. It then moves lines with drag and checks the text that reading returns.
 */
package com.lordavia.measuretools.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.lordavia.measurementtools.pro.R;
import com.lordavia.measuretools.activity.RulerActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Drives the ruler screen's modes by touch; the default locale is English, so inches come first. */
@RunWith(RobolectricTestRunner.class)
public class RulerTest {

    private RulerActivity act;
    private View back;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(RulerActivity.class).setup().get();
        back = act.findViewById(R.id.mbtn__ruleract_back);
    }

    private RulerView open(int button, int view) {
        act.findViewById(button).performClick();
        idle();
        return (RulerView) act.findViewById(view);
    }

    private void idle() {
        // Moves the looper clock one second ahead so delayed work runs, letting the back button's
        // scale reach 0 or 1 before it is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Moves the line nearest to from onto to; back is hidden while the finger is down. */
    private void drag(View v, float from, float to) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, to, 0));
        idle();
        assertEquals(0f, back.getScaleX(), 0);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
        idle();
        assertEquals(1f, back.getScaleX(), 0);
    }

    @Test
    public void singleReadsDpiDistanceInChosenUnit() {
        RulerView v = open(R.id.mbtn_ruler_single, R.id.ruler_ruleract_single);
        // ydpi is vertical pixels per inch, so a drag of ydpi pixels is one inch.
        float inch = v.getResources().getDisplayMetrics().ydpi;
        drag(v, 0, inch);
        assertEquals("1.00 inch", v.reading());
        act.onBackPressed();
        assertEquals(View.GONE, v.getVisibility());
        ((RadioGroup) act.findViewById(R.id.radio_ruler)).check(R.id.radio_tv_ruler_cm);
        // Reopening reads 2.54 cm, which is one inch, so the line keeps its dragged place and only
        // the unit changes.
        assertEquals("2.54 cm", open(R.id.mbtn_ruler_single, R.id.ruler_ruleract_single).reading());
    }

    @Test
    public void doubleReadsGapBetweenLines() {
        RulerView v = open(R.id.mbtn_ruler_double, R.id.ruler_ruleract_double);
        float inch = v.getResources().getDisplayMetrics().ydpi;
        drag(v, 0, inch);
        // The first drag takes the line nearest the top and the second the one nearest the bottom
        // edge; ending at one and two inches, they are one inch apart.
        drag(v, v.getHeight(), 2 * inch);
        assertEquals("1.00 inch", v.reading());
        back.performClick();
        idle();
        open(R.id.mbtn_ruler_double, R.id.ruler_ruleract_double);
        // After leaving through back and reopening, the back button is not left scaled down.
        assertEquals(1f, back.getScaleX(), 0);
    }
}
