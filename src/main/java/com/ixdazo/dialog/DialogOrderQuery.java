/*
 * Styled dialog with a text field. The confirm button passes the trimmed input to the callback
 * given at construction, and either button then dismisses the dialog.
 */
package com.ixdazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixdazo.webshop.R;

/**
 * 订单搜索：输入商品名称，点“搜索”后交给回调。
 */
public class DialogOrderQuery extends Dialog implements View.OnClickListener {

	private OrderQueryCallBack callBack;
	private EditText input;

	public DialogOrderQuery(Context context, OrderQueryCallBack callBack) {
		super(context, R.style.dialog);
		this.callBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_order_query);
		input = (EditText) findViewById(R.id.order_query_input);
		findViewById(R.id.order_query_sure).setOnClickListener(this);
		findViewById(R.id.order_query_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm id reaches the callback. Cancel falls through to dismiss without
		// calling it, so the callback never sees a cancelled search.
		if (v.getId() == R.id.order_query_sure)
			callBack.upData(input.getText().toString().trim());
		dismiss();
	}

	/** 收到要搜索的文字 */
	public interface OrderQueryCallBack {
		void upData(String queryStr);
	}
}
