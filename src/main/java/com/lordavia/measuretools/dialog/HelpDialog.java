/*
 * A plain AlertDialog with the distancemeasure title and camera_help text.
 */
package com.lordavia.measuretools.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.lordavia.measurementtools.pro.R;

/**
 * Explains how to measure with the camera ruler.
 */
public class HelpDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null OK listener still closes the dialog, since AlertDialog's buttons close it by
        // default.
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.distancemeasure)
                .setMessage(R.string.camera_help).setPositiveButton(R.string.ok, null).create();
    }
}
