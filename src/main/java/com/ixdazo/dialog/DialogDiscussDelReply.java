/*
 * Offers three choices for a discussion entry: reply, delete or cancel, each labelled by a
 * constructor argument. Each tap goes to the matching DialogRepDel method. The dialog itself
 * neither dismisses nor does any work, and leaves both to the listener.
 */
package com.ixdazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdazo.webshop.R;

public class DialogDiscussDelReply extends Dialog implements android.view.View.OnClickListener
{
	private TextView tvReply;
	private TextView tvDelete;
	private TextView tvCancle;
	private Context context;
	private String tReply = "";
	private String tDelete = "";
	private String tCancle = "";

	/**
	 * Must be set through setDialogRepDel before the dialog can be tapped, since onClick calls it
	 * with no null check.
	 */
	private DialogRepDel dialogRepDel;

	public DialogDiscussDelReply(Context context,String tReply,String tDelete,String tCancle)
	{
		super(context, R.style.dialog);
		this.context = context;
		this.tReply = tReply;
		this.tDelete = tDelete;
		this.tCancle = tCancle;
	}
	
	public void setDialogRepDel(DialogRepDel dialogRepDel)
	{
		this.dialogRepDel = dialogRepDel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_discuss_del_reply);
		initViews();
	}

	private void initViews()
	{
		// The reply view's id is tv_relay, and onClick matches that same id.
		tvReply = (TextView) findViewById(R.id.tv_relay);
		tvDelete = (TextView) findViewById(R.id.tv_delete);
		tvCancle = (TextView) findViewById(R.id.tv_cancle);
		
		tvReply.setText(tReply);
		tvDelete.setText(tDelete);
		tvCancle.setText(tCancle);

		tvReply.setOnClickListener(this);
		tvDelete.setOnClickListener(this);
		tvCancle.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 取消
			case R.id.tv_cancle:
				dialogRepDel.doCancle();
				break;
			// 回复
			case R.id.tv_relay:
				dialogRepDel.doReply();
				break;
			// 删除
			case R.id.tv_delete:
				dialogRepDel.doDelete();
				break;
		}
	}

	public interface DialogRepDel
	{
		void doCancle();
		
		void doReply();
		
		void doDelete();
	}
}
