/*
 * Two-button dialog whose labels come from the constructor and whose taps are forwarded to a
 * DialogClick set afterwards. The dialog never dismisses itself, so the callback decides what
 * happens next, including closing it.
 */
package com.ixdazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdazo.webshop.R;

public class DialogDiscuss extends Dialog implements android.view.View.OnClickListener
{
	private TextView tvCanfirm;
	private TextView tvCancle;
	private Context context;
	private String confirmText = "";
	private String cancleText = "";

	/**
	 * Must be set through setDialogClick before the user taps a button, since onClick calls it
	 * without a null check.
	 */
	private DialogClick dialogClick;

	public DialogDiscuss(Context context,String confirmText,String cancleText)
	{
		super(context, R.style.dialog);
		this.context = context;
		this.confirmText = confirmText;
		this.cancleText = cancleText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_discuss);
		initViews();
	}

	private void initViews()
	{
		tvCanfirm = (TextView) findViewById(R.id.tv_confirm);
		tvCancle = (TextView) findViewById(R.id.tv_cancle);
		
		tvCanfirm.setText(confirmText);
		tvCancle.setText(cancleText);

		tvCanfirm.setOnClickListener(this);
		tvCancle.setOnClickListener(this);
		
	}
	
	public interface DialogClick
	{
		void doCanfirm();

		void doCancle();
	}

	public void setDialogClick(DialogClick dialogClick)
	{
		this.dialogClick = dialogClick;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_confirm:
				dialogClick.doCanfirm();
				break;
			case R.id.tv_cancle:
				dialogClick.doCancle();
				break;
		}
	}
}
