/*
 * Shows a centred grid dialog that lists the user's favourite goods or favourite shops, fetches
 * them from the server, and hands the picked item back to the caller. The constructor only stores
 * the mode string, the callback and the title flag. initView sizes the window, sets the title,
 * and, depending on status, wires one adapter and click listener over one shared list before
 * starting a single load. That load posts to the server and parses the reply into the same list
 * the adapter wraps. A handler then refreshes the adapter and swaps between the grid and the empty
 * view, and a click passes id, image URL and mode to GoodsShopCallBack, then dismisses.
 */
package com.ixdazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdazo.adapter.AdapterPublicDialogGoods;
import com.ixdazo.adapter.AdapterPublicDialogShop;
import com.ixdazo.bean.BeanGoodsFucos;
import com.ixdazo.bean.BeanShopFucos;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogPublicDynamic extends Dialog {

	private Context context;
	private GridView gridview;
	private TextView tv_title;

	private List<BeanGoodsFucos> listGoods = new ArrayList<BeanGoodsFucos>();
	private List<BeanShopFucos> listShop = new ArrayList<BeanShopFucos>();
	/**
	 * Picks the goods or shop branch in initView using ==, so only the very Contants.FOCUS_GOODS
	 * or Contants.FOCUS_SHOP string object selects a branch; any other value leaves the grid with
	 * no adapter and starts no load.
	 */
	private String status;
	private ViewGroup empty_view_ll;
	private TextView empty_view_txt;
	private AdapterPublicDialogGoods adapterGoods;
	private AdapterPublicDialogShop adapterShop;
	private GoodsShopCallBack callBack;
	/**
	 * Only chooses the title text; which list is shown is decided by status, so the two are set
	 * independently by the caller.
	 */
	private boolean isGoods;

	public DialogPublicDynamic(Context context, String status, GoodsShopCallBack callBack, boolean isGoods) {
		super(context, R.style.dialog);
		this.context = context;
		this.status = status;
		this.callBack = callBack;
		this.isGoods = isGoods;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_public_dynamic);
		initView();
	}

	// 点击dialog内商品时将商品id和url回调
	public interface GoodsShopCallBack {
		void goodsShopIdPic(String id, String picUrl, String status);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		empty_view_txt = (TextView) findViewById(R.id.empty_view_txt);
		empty_view_ll = (ViewGroup) findViewById(R.id.empty_view_ll);
		gridview = (GridView) findViewById(R.id.publish_grid_view);
		// The empty view stays hidden until a load finishes and its handler finds the list empty.
		empty_view_ll.setVisibility(View.GONE);
		empty_view_txt.setTextSize(30);

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = dialogWindow.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// On a 1080-pixel-wide display this gives 930 pixels; height keeps whatever the current
		// attributes already hold.
		p.width = d.getWidth() - 150; // 宽度设置为屏幕宽度减150
		dialogWindow.setAttributes(p);

		if (isGoods) {
			tv_title.setText("请选择您收藏的商品");
		} else {
			tv_title.setText("请选择您收藏的店铺");
		}

		if (status == Contants.FOCUS_GOODS) {
			adapterGoods = new AdapterPublicDialogGoods(context, listGoods);
			gridview.setAdapter(adapterGoods);
			empty_view_txt.setText("您还没有收藏的商品哦~");
			gridview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes listGoods directly, the same list object the adapter was
					// built on, so grid rows and list entries stay aligned.
					String goodsId = listGoods.get(position).getShopId();
					String goodsPic = listGoods.get(position).getImgUrl();
					callBack.goodsShopIdPic(goodsId, goodsPic, Contants.FOCUS_GOODS);
					dismiss();
				}
			});
			loadDataGoods();
		} else if (status == Contants.FOCUS_SHOP) {
			adapterShop = new AdapterPublicDialogShop(context, listShop);
			gridview.setAdapter(adapterShop);
			empty_view_txt.setText("您还没有收藏的店铺哦~");
			gridview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String shopId = listShop.get(position).getShopId();
					String shopPic = listShop.get(position).getImgUrl();
					callBack.goodsShopIdPic(shopId, shopPic, Contants.FOCUS_SHOP);
					dismiss();
				}
			});
			loadDataShop();
		}
	}

	// 加载收藏的商品
	private void loadDataGoods() {
		Map<String, String> map = new HashMap<String, String>();
		// The mode constant doubles as the request path, sent with an empty parameter map.
		HttpPostMap postMap = new HttpPostMap(getContext(), Contants.FOCUS_GOODS, map);
		postMap.postBackInBackground(new DataCallBack(), new DataHandler());
	}

	private class DataCallBack implements HttpCallBack {

		@Override
		public boolean handleStr(String data) {
			ParseJson parseJson = new ParseJson(data);
			// Passes listGoods itself to the parser so the entries land in the list the adapter
			// already shows; the boolean result goes back to HttpPostMap.
			return parseJson.parseFocusGoods(listGoods);
		}

	}

	private class DataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only a zero code refreshes the adapter, but the empty check below runs for every
			// message, so an unsuccessful load with an empty list still shows the empty text.
			switch (msg.what) {
			case 0:
				adapterGoods.notifyDataSetChanged();
				break;
			}
			if (listGoods.isEmpty()) {
				empty_view_ll.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.GONE);
			} else {
				gridview.setVisibility(View.VISIBLE);
				empty_view_ll.setVisibility(View.GONE);
			}
		}
	}

	// 加载收藏的店铺
	private void loadDataShop() {
		Map<String, String> map = new HashMap<String, String>();
		// Same request as loadDataGoods but with the shop constant as path, pairing ShopCallBack
		// with ShopHandler.
		HttpPostMap postMap = new HttpPostMap(context, Contants.FOCUS_SHOP, map);
		postMap.postBackInBackground(new ShopCallBack(), new ShopHandler());
	}

	private class ShopCallBack implements HttpCallBack {

		@Override
		public boolean handleStr(String data) {
			ParseJson parseJson = new ParseJson(data);
			return parseJson.parseFocusShop(listShop);
		}
	}

	/**
	 * Mirrors DataHandler for shops: refresh on code 0, then show the grid or the empty view
	 * depending on listShop.
	 */
	private class ShopHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapterShop.notifyDataSetChanged();
				break;
			}
			if (listShop.isEmpty()) {
				empty_view_ll.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.GONE);
			} else {
				gridview.setVisibility(View.VISIBLE);
				empty_view_ll.setVisibility(View.GONE);
			}
		}
	}
}
