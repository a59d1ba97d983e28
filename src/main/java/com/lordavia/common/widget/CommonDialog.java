/*
 * Wraps a Dialog with a title-less window and the dialog_common layout. The title setter writes
 * into the layout's own text view, and each button setter reveals a button and wraps its listener
 * so the dialog dismisses after it runs.
 */
package com.lordavia.common.widget;

import android.content.Context;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lordavia.measurementtools.pro.R;

/**
 * A message with up to two buttons. A button shows once it is set; a tap runs its listener and
 * closes the dialog.
 */
public class CommonDialog extends Dialog {

	private TextView titleText;

	public CommonDialog(Context context) {
		super(context);
		// Must come before setContentView, since a window feature cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_common);
		titleText = (TextView) findViewById(R.id.tv_dialog_title);
	}

	@Override
	public void setTitle(int titleId) {
		titleText.setText(titleId);
	}

	public void setTitleSize(float size) {
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setPositiveButton(int textId, View.OnClickListener listener) {
		showButton(R.id.btn_dialog_positive, textId, listener);
	}

	public void setNegativeButton(int textId, View.OnClickListener listener) {
		showButton(R.id.btn_dialog_negative, textId, listener);
	}

	private void showButton(int id, int textId, final View.OnClickListener listener) {
		Button button = (Button) findViewById(id);
		button.setText(textId);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, and a null listener leaves only the dismiss.
				if (listener != null) listener.onClick(v);
				dismiss();
			}
		});
	}
}
