package com.ixdazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixdazo.webshop.R;

/**
 * Dialog with a title, a message and a cancel / confirm pair of buttons; each button runs the
 * listener set for it (the listener dismisses the dialog itself).
 */
public class CancelConformDialog extends Dialog {
	private TextView title;
	private TextView content;
	private TextView cancel;
	private TextView confirm;

	/**
	 * @param cancelable whether back and a touch outside close the dialog
	 */
	public CancelConformDialog(Context context, boolean cancelable) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cancelconformdialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		title = (TextView) findViewById(R.id.cancelconformdialog_title);
		content = (TextView) findViewById(R.id.cancelconformdialog_content);
		cancel = (TextView) findViewById(R.id.cancelconformdialog_cancel);
		confirm = (TextView) findViewById(R.id.cancelconformdialog_confirm);
	}

	@Override
	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void setContent(String text) {
		content.setText(text);
	}

	/** Message text size in sp. */
	public void setContentSize(int sp) {
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setConfirmButtonClickListener(String text, View.OnClickListener listener) {
		confirm.setText(text);
		confirm.setOnClickListener(listener);
	}

	public void setCancleButtonClickListener(String text, View.OnClickListener listener) {
		cancel.setText(text);
		cancel.setOnClickListener(listener);
	}
}
