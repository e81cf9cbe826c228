/*
 * Dialog with a title, a message and two buttons, built through a Builder.
 */
package com.ixdazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixdazo.webshop.R;

/**
 * Plain prompt with a title, a message and two buttons, built through {@link Builder}. Like an
 * AlertDialog, a button runs its listener and then closes the dialog.
 */
public class Default_ShowDialog extends Dialog {

	public Default_ShowDialog(Context context) {
		super(context);
	}

	/**
	 * Collects texts and listeners; nothing is built until create.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * Each call to create makes a new dialog from the collected values, so one Builder can
		 * produce several dialogs.
		 */
		public Default_ShowDialog create() {
			final Default_ShowDialog dialog = new Default_ShowDialog(context);
			// Must come before setContentView, or the window feature request fails.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.default_showdialog);
			// A transparent window background lets the layout's own background shape show.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			((TextView) dialog.findViewById(R.id.default_showdialog_title)).setText(title);
			((TextView) dialog.findViewById(R.id.default_showdialog_message)).setText(message);
			// The which values passed to the listeners are the standard DialogInterface button
			// codes.
			bindButton(dialog, R.id.default_showdialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, R.id.default_showdialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bindButton(final Default_ShowDialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			TextView button = (TextView) dialog.findViewById(id);
			// A button whose text was never set is removed with GONE.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener is allowed; the click still closes the dialog.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					// Dismisses after the listener, so the listener still sees the dialog open.
					dialog.dismiss();
				}
			});
		}
	}
}
