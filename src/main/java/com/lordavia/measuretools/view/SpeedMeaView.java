package com.lordavia.measuretools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/** SKELETON: to be replaced. */
public class SpeedMeaView extends View {
    public SpeedMeaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnitType(int unitType) {
    }

    public void setDistance(int distance) {
    }

    public String drawResult(Canvas canvas) {
        return "";
    }
}
