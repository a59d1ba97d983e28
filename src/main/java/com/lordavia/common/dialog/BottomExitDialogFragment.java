/*
 * Builds a CommonDialog, pins its window to the bottom edge at full width, and wires Exit to
 * finish the hosting activity while Cancel only closes the dialog.
 */
package com.lordavia.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lordavia.common.widget.CommonDialog;
import com.lordavia.measurementtools.pro.R;

/**
 * Asks at the bottom of the screen whether to leave the app; Exit finishes the activity.
 */
public class BottomExitDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		CommonDialog dialog = new CommonDialog(getActivity());
		dialog.setTitle(R.string.exit_ask);
		dialog.setPositiveButton(R.string.exit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getActivity is read at tap time, so it is the activity hosting the fragment
				// then.
				getActivity().finish();
			}
		});
		// A null listener still gets CommonDialog's dismiss, so Cancel just closes.
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}
}
