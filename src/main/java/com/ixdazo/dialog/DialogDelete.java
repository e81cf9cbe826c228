/*
 * Asks the user to confirm a delete and reports the stored list position back through the Delete
 * callback. The text view is the only view with a listener. Tapping it calls delete with that
 * position when a callback was given, and then closes the dialog either way.
 */
package com.ixdazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdazo.webshop.R;

/**
 * 删除操作对话框
 */
public class DialogDelete extends Dialog implements android.view.View.OnClickListener
{
	private Delete delete;
	private TextView text;
	private String str;
	private int postion;

	public DialogDelete(Context context,Delete delete,int postion)
	{
		super(context, R.style.dialog);
		this.delete = delete;
		this.postion = postion;
	}
	
	public DialogDelete(Context context,Delete delete,int postion,String str)
	{
		super(context, R.style.dialog);
		this.delete = delete;
		this.postion = postion;
		this.str = str;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete);
		
		text = (TextView) findViewById(R.id.text);
		text.setOnClickListener(this);
		
		if (str != null)
			text.setText(str);
	}
	
	/**
	 * Works only after onCreate has run, because text is assigned there and is null before.
	 */
	public void setTextStr(String itemName)
	{
		text.setText(itemName);
	}

	public interface Delete
	{
		void delete(int postion);
	}

	public void onClick(View v) {
		if (delete != null)
			delete.delete(postion);
		
		dismiss();
	}
}
