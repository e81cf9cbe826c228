/*
 * Shows the service-and-feedback list. It sends one request with no parameters when created, and
 * MyCallBack parses the reply into the shared list. MyHandler then swaps the waiting layout for
 * the list and refreshes the adapter. The adapter is built on the same list object, so it sees the
 * parsed items once it is notified.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterServiceReback;
import com.ixdazo.bean.BeanServiceReback;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyServiceReback extends BaseActivity{

	private XListView xListView;
	/**
	 * Shared by the adapter and the parser; it must stay the same object, because the adapter
	 * would not see a replaced list.
	 */
	private List<BeanServiceReback> list = new ArrayList<BeanServiceReback>();
	private AdapterServiceReback adapterServiceReback;
	private View waitLayout;
	private View progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_reback);
		StatusBarUtils.setStatusBarTrans(this);
		InitiTopBar.initiTopText(this,"服务与反馈");
		initViews();
		post();
	}

	private void post() {
		Map<String,String> map = new HashMap<String, String>();
		HttpPostMap postMap = new HttpPostMap(this,
				"api.php?ctl=Goods&met=service&typ=json",map);
		postMap.postBackInBackground(new MyCallBack(),new MyHandler());
	}

	@Override
	public void adapterScreen() {

	}

	private void initViews() {
	  xListView = (XListView)findViewById(R.id.xlistview);
	  waitLayout = findViewById(R.id.wait_progress_layout);
	  progress = findViewById(R.id.progress);
		// Pull-to-refresh and load-more are turned off, so the list is filled only by the single
		// request made in onCreate.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		xListView.setAutoLoadEnable(false);
		xListView.setFooterText("");
		adapterServiceReback = new AdapterServiceReback(this,list);
		xListView.setAdapter(adapterServiceReback);
	}

	private class MyCallBack implements HttpCallBack {

		@Override
		public boolean handleStr(String data) {
			ParseJson parseJson = new ParseJson(data);
			// The parser fills the list in place; its boolean result is passed back through
			// HttpPostMap.
			return parseJson.parseServiceReback(list);
		}
	}

	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// The waiting layout is swapped out only while the list is still hidden, so later
			// messages skip this step.
			if (progress != null && xListView.getVisibility() == View.GONE) {
				progress.clearAnimation();
				waitLayout.setVisibility(View.GONE);
				xListView.setVisibility(View.VISIBLE);
			}
			xListView.stopRefresh();
			xListView.stopLoadMore();
			// Only message code 0 refreshes the adapter; any other code just ends the waiting
			// state and leaves the list unchanged.
			switch (msg.what){
				case 0:
					adapterServiceReback.notifyDataSetChanged();
					break;
			}
		}
	}

}
