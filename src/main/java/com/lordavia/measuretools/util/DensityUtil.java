/*
 * Both methods read Resources.getSystem, so they use the device display rather than a Context's
 * metrics; sp also follows the user's font scale. At density 2, dpToPx(3) returns 6.
 */
package com.lordavia.measuretools.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts dp and sp to pixels with the display's metrics.
 */
public class DensityUtil {

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
