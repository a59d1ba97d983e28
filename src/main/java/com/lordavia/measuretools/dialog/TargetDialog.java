/*
 * Fills NumberDialog's hooks: the value is stored under height_man with a default of 170. It is
 * passed on to the hosting activity, which must implement HeightListener.
 */
package com.lordavia.measuretools.dialog;

import com.lordavia.measurementtools.pro.R;

/**
 * The height in cm of the person whose distance the camera ruler measures.
 */
public class TargetDialog extends NumberDialog {

    public interface HeightListener {
        void setHeight(int height);
    }

    @Override
    String key() {
        return "height_man";
    }

    @Override
    int defaultValue() {
        return 170;
    }

    @Override
    int titleId() {
        return R.string.target_height;
    }

    @Override
    void onNumber(int value) {
        ((HeightListener) getActivity()).setHeight(value);
        // NumberDialog's OK no longer closes the dialog on its own, so it is closed here.
        dismiss();
    }
}
