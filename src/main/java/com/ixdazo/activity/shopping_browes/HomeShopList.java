/*
 * Shows a paged list of shops fetched from the server and loads further pages as the user reaches
 * the end of the list. onCreate sets up the list and asks for the first page, and onLoadMore asks
 * for more until page passes the count held in totalPage. StoreCallBack parses each response into
 * the shared list and totalPage. StoreHandler then shows the list in place of the wait layout and
 * refreshes the adapter, or rolls back the page step when the request fails.
 */
package com.ixdazo.activity.shopping_browes;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterShopList;
import com.ixdazo.bean.BeanShopList;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.http.TotalPage;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeShopList extends BaseActivity implements XListView.IXListViewListener {

	private View waitLayout;
	private View progress;
	private XListView xListView;

	private AdapterShopList adapterShopList;
	private TotalPage totalPage;
	/**
	 * The adapter is built on this same list, so rows parsed into it appear once
	 * notifyDataSetChanged runs.
	 */
	private List<BeanShopList> list = new ArrayList<BeanShopList>();
	private final int ROWS = 20;
	/**
	 * This is the next page to request. freshData sends it and then increments it, so after the
	 * first request it is 2.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_list);
		StatusBarUtils.setStatusBarTrans(this);
		totalPage = new TotalPage();
		InitiTopBar.initiTopText(this, "精选好店");
		waitLayout = findViewById(R.id.wait_progress_layout);
		progress = findViewById(R.id.progress);
		xListView = (XListView) findViewById(R.id.list_view);
		xListView.setPullRefreshEnable(false);
		xListView.setAutoLoadEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);

		adapterShopList = new AdapterShopList(this,list);
		xListView.setAdapter(adapterShopList);
		StartAnimation.startRotate(this, progress);
		freshData();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// For example, with totalPage.num at 3 and pages 1 to 3 already requested, page is 4. No
		// request is sent, and after one second the footer stops loading and shows the end text.
		if (page > totalPage.num && page != 0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					xListView.stopLoadMore();
					xListView.setFooterText("没有更多商品了");
				}
			}, 1000);
		} else {
			freshData();
		}
	}

	private void backUpData() {

	}

	/**
	 * 请求下一页店铺数据
	 */
	private void freshData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page + "");
		map.put("rows", ROWS+"");
		// The increment happens before the reply arrives. StoreHandler undoes it on what -1, so
		// the same page is asked for again next time.
		page++;
		HttpPostMap postMap = new HttpPostMap(this, "api.php?ctl=Shop&met=getShopList&typ=json",
				map);
		postMap.postBackInBackground(new StoreCallBack(), new StoreHandler());

	}

	@Override
	public void adapterScreen() {

	}

	private class StoreHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The wait layout is swapped for the list only while the list is still GONE, so later
			// replies skip this step.
			if (progress != null && xListView.getVisibility() == View.GONE) {
				progress.clearAnimation();
				waitLayout.setVisibility(View.GONE);
				xListView.setVisibility(View.VISIBLE);
			}
			// Runs for every reply, so the footer leaves its loading state whether the request
			// succeeded or not.
			xListView.stopLoadMore();
			switch (msg.what) {
			case -1:
				page--;
				Contants.showToast(HomeShopList.this, "获取数据失败");
				backUpData();
				break;
			case 0:
				adapterShopList.notifyDataSetChanged();
				break;
			}
		}
	}

	private class StoreCallBack implements HttpCallBack {

		@Override
		public boolean handleStr(String data) {
			// Parses into the same list and totalPage that the UI reads, and returns the boolean
			// from the parse to HttpPostMap.
			return new ParseJson(data).parseShopList(list, totalPage);
		}

	}
}
