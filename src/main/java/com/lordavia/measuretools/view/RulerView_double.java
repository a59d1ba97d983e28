package com.lordavia.measuretools.view;

import android.content.Context;
import android.util.AttributeSet;

/** The ruler with two draggable lines, read as the distance between them. */
public class RulerView_double extends RulerView {
    public interface ControlsListener {
        void onHideControls();

        void onShowControls();
    }

    private ControlsListener listener;

    public RulerView_double(Context context, AttributeSet attrs) {
        super(context, attrs);
        lines = new float[2];
    }

    public void setControlsListener(ControlsListener listener) {
        this.listener = listener;
    }

    @Override
    void onDrag(boolean start) {
        if (start) {
            listener.onHideControls();
        } else {
            listener.onShowControls();
        }
    }
}
