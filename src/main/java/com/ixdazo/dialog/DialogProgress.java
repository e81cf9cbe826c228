/*
 * Plain styled dialog that only inflates the progress layout. Callers show and dismiss it around
 * network waits.
 */
package com.ixdazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ixdazo.webshop.R;

/**
 * 等待网络返回时显示的转圈对话框
 */
public class DialogProgress extends Dialog {

	public DialogProgress(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
	}
}
