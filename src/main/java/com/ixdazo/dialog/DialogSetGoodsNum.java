/*
 * Lets the user edit a cart item's quantity by the plus and minus buttons or by typing, then saves
 * it to the server. The constructor captures the starting count from the passed TextView. onClick
 * steps the value within 1 and the item's limit, and the confirm button posts the new quantity. On
 * success it updates the bean and the TextView, notifies the cart adapter callback and broadcasts
 * a reload event.
 */
package com.ixdazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdazo.adapter.AdapterShoppingCart;
import com.ixdazo.bean.BeanCartGoodsItem;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Caculate;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class DialogSetGoodsNum extends Dialog implements View.OnClickListener {
	private EditText goodsItemNum;
	private DialogProgress progress;
	private BeanCartGoodsItem beanCartGoodsItem;
	private TextView numTextView;
	/**
	 * Text of numTextView when the dialog was built; it sets the initial cursor position and lets
	 * confirm skip an unchanged save.
	 */
	private String initiNum;
	private AdapterShoppingCart.CheckCallBack numCallBack;

	public DialogSetGoodsNum(Context context, AdapterShoppingCart.CheckCallBack numCallBack, BeanCartGoodsItem beanCartGoodsItem, TextView numTextView) {
		super(context, R.style.dialog);
		this.beanCartGoodsItem = beanCartGoodsItem;
		this.numTextView = numTextView;
		this.numCallBack = numCallBack;
		this.initiNum = numTextView.getText().toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_set_goods_num);
		goodsItemNum = (EditText) findViewById(R.id.goods_item_num);
		goodsItemNum.setText(numTextView.getText().toString());
		goodsItemNum.setSelection(initiNum.length());
		findViewById(R.id.goods_item_add).setOnClickListener(this);
		findViewById(R.id.goods_item_remove).setOnClickListener(this);
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.cancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch and parsed with Integer.valueOf below. Empty text counts as 0,
		// non-numeric typed text throws.
		final String typedNum = goodsItemNum.getText().toString();
		final String currentNum = typedNum.isEmpty() ? "0" : typedNum;
		switch (v.getId()) {
			case R.id.goods_item_remove :
				String newSubNum = Caculate.subStr(currentNum, "1");
				// Keeps the count at least 1: from "1" the result "0" is discarded and the field
				// keeps 1.
				if (Integer.valueOf(newSubNum) > 0) {
					goodsItemNum.setText(newSubNum);
					goodsItemNum.setSelection(newSubNum.length());
				}
				break;
			case R.id.goods_item_add :
				String newAddNum = Caculate.addStr(currentNum, "1");
				// With limit "5" and current "5", the new value "6" exceeds it, so the field stays
				// at 5 and the out-of-stock toast shows.
				if (Integer.valueOf(beanCartGoodsItem.getLimitNum()) >= Integer.valueOf(newAddNum)) {
					goodsItemNum.setText(newAddNum);
					goodsItemNum.setSelection(newAddNum.length());
				} else
					Contants.showToast(getContext(),"库存不足");
				break;
			case R.id.sure :
				// Plain string comparison, so "05" against an initial "5" counts as a change and
				// is sent.
				if (initiNum.equals(currentNum)) {
					dismiss();
				} else if (Integer.valueOf(beanCartGoodsItem.getLimitNum()) >= Integer.valueOf(currentNum) && Integer.valueOf(currentNum) > 0) {
					progress = new DialogProgress(getContext());
					progress.show();
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", beanCartGoodsItem.getId());
					map.put("quantity", currentNum);
					HttpPostMap postMap = new HttpPostMap(getContext(), "api.php?ctl=Trade&met=cartEdit&typ=json", map);
					postMap.postBackInMain(new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// The progress dialog closes for both outcomes; on failure this dialog
							// stays open so the user can retry.
							progress.dismiss();
							if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
								// Posts the event "refrsh" under tag "reLoadData" on the default
								// EventBus for subscribers of that tag, then syncs the bean and
								// the row text to the saved count.
								EventBus.getDefault().post("refrsh","reLoadData");
								beanCartGoodsItem.setGoodsNum(currentNum);
								numTextView.setText(currentNum);
								numCallBack.notifyNum(AdapterShoppingCart.NO_OPERATE);
								Contants.showToast(getContext(),"修改数量成功");
								dismiss();
							} else Contants.showToast(getContext(),"修改数量失败");
						}
					});
				} else if(Integer.valueOf(currentNum) <= 0){
					Contants.showToast(getContext(),"至少要选一件哦");
				}else
					Contants.showToast(getContext(),"商品库存数量不足");
				break;
			case R.id.cancle :
				dismiss();
				break;
		}
	}
}
