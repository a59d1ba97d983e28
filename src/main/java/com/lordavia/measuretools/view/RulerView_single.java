/*
 * Sizes lines to one, so RulerView places it mid-height, and turns the drag hook into
 * ControlsListener calls: hide when a drag starts, show when it ends.
 */
package com.lordavia.measuretools.view;

import android.content.Context;
import android.util.AttributeSet;

/** The ruler with one draggable line, read as its distance from the ruler's zero. */
public class RulerView_single extends RulerView {
    public interface ControlsListener {
        void onHideControls();

        void onShowControls();
    }

    private ControlsListener listener;

    public RulerView_single(Context context, AttributeSet attrs) {
        super(context, attrs);
        lines = new float[1];
    }

    public void setControlsListener(ControlsListener listener) {
        this.listener = listener;
    }

    @Override
    void onDrag(boolean start) {
        if (start) {
            // setControlsListener has to be called before the first touch, because onDrag calls
            // the listener without checking for null.
            listener.onHideControls();
        } else {
            listener.onShowControls();
        }
    }
}
