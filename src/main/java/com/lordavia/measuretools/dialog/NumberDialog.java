/*
 * Subclasses supply the preference key, the default, the title and the callback. onCreateDialog
 * builds the field and buttons and takes over OK once the dialog shows.
 */
package com.lordavia.measuretools.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lordavia.measurementtools.pro.R;
import com.lordavia.measuretools.util.PrefUtils;

/**
 * A number field filled with a stored value. OK with a positive number stores it and hands it on;
 * any other entry is refused and the dialog stays open.
 */
abstract class NumberDialog extends DialogFragment {

    abstract String key();

    abstract int defaultValue();

    abstract int titleId();

    abstract void onNumber(int value);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText field = new EditText(getActivity());
        // With an id, the EditText saves and restores its text when the dialog is recreated.
        field.setId(android.R.id.edit);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setText(String.valueOf(PrefUtils.getInt(key(), defaultValue())));
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(titleId()).setView(field)
                .setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null).create();
        // The OK listener is replaced in onShow because getButton returns null before the dialog
        // shows. The replacement also drops AlertDialog's close-on-click, so subclasses must
        // dismiss themselves.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int value;
                        try {
                            value = Integer.parseInt(field.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            // Empty text, or a number past the int range such as 3000000000, fails
                            // parsing and becomes 0, which the check below refuses.
                            value = 0;
                        }
                        if (value <= 0) {
                            Toast.makeText(getActivity(), R.string.invalid_number, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Stored before onNumber, so the callback and any later dialog read the
                        // new value.
                        PrefUtils.putInt(key(), value);
                        onNumber(value);
                    }
                });
            }
        });
        return dialog;
    }
}
