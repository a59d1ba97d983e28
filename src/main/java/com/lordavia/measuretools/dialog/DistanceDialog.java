/*
 * Fills NumberDialog's hooks: the value is stored under distance_speed and defaults to 10. Once
 * accepted it goes to the hosting activity, which must implement DistanceListener or the cast
 * throws.
 */
package com.lordavia.measuretools.dialog;

import com.lordavia.measurementtools.pro.R;

/**
 * The reference distance in metres over which the speed screen times an object.
 */
public class DistanceDialog extends NumberDialog {

    public interface DistanceListener {
        void onDistanceChanged(int length);
    }

    @Override
    String key() {
        return "distance_speed";
    }

    @Override
    int defaultValue() {
        return 10;
    }

    @Override
    int titleId() {
        return R.string.reference_distance;
    }

    @Override
    void onNumber(int value) {
        ((DistanceListener) getActivity()).onDistanceChanged(value);
    }
}
