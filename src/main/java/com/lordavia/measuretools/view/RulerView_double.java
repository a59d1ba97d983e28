package com.lordavia.measuretools.view;

import android.content.Context;
import android.util.AttributeSet;

/** SKELETON: to be replaced. */
public class RulerView_double extends RulerView {
    public interface ControlsListener {
        void onHideControls();

        void onShowControls();
    }

    public RulerView_double(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControlsListener(ControlsListener listener) {
    }
}
