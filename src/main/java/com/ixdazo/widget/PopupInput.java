/*
 * Opens a focusable popup holding the input layout at the bottom of the anchor's window, focuses
 * the input and forces the soft keyboard up. Send passes trimmed, non-empty text on; the keyboard
 * is hidden on send and again on any dismissal, such as a touch outside.
 */
package com.ixdazo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

/**
 * Comment box: a popup at the bottom of the window with an input and a send button. Send hands
 * the trimmed text to {@link AddComment} and closes the popup.
 */
public class PopupInput {

	public interface AddComment {
		void add(String content);
	}

	public void popInputMethod(final Context context, final View anchor, final AddComment addComment) {
		View view = LayoutInflater.from(context).inflate(R.layout.popupinput, null);
		final EditText input = (EditText) view.findViewById(R.id.popupinput_edit);
		// The final true makes the popup focusable, which the EditText needs to get keyboard
		// input.
		final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				imm.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
			}
		});
		view.findViewById(R.id.popupinput_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = input.getText().toString().trim();
				// Empty or whitespace-only text shows a toast and leaves the popup open.
				if (content.length() == 0) {
					Contants.showToast(context, "请输入内容");
					return;
				}
				// Keyboard and popup are gone before the callback runs.
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				popup.dismiss();
				addComment.add(content);
			}
		});
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		// Focus comes before the forced keyboard so that typing goes into this input.
		input.requestFocus();
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
