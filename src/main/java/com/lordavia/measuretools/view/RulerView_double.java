/*
 * Sizing lines to two makes RulerView place them at a third and two thirds of the height and read
 * their gap.
 */
package com.lordavia.measuretools.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ruler with two draggable lines, read as the distance between them. It keeps the single
 * mode's ControlsListener.
 */
public class RulerView_double extends RulerView_single {

    public RulerView_double(Context context, AttributeSet attrs) {
        super(context, attrs);
        lines = new float[2];
    }
}
