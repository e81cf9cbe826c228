/*
 * Shows the user's member cards in a paged list loaded from the server. initiList posts the
 * request for the first page and sets up the list. CallBack parses each reply, storing page and
 * total and adding cards to the shared list, and DataHandler or LoadMoreHandler then refresh the
 * adapter. onLoadMore fetches the next page while one remains. delete sends a status -1 request
 * and drops the row locally. A tap opens HomeMemberCardDetail with the chosen card.
 */
package com.ixdazo.activity.user_shopping_tool_service;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterMemberCard;
import com.ixdazo.bean.BeanMemberCard;
import com.ixdazo.dialog.DialogDelete;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.ProgressView;
import com.ixdazo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会员卡
 */
public class HomeMemberCard extends BaseActivity implements DialogDelete.Delete, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, XListView.IXListViewListener {



    /**
     * Shared by the adapter and CallBack: replies add cards to it and delete removes from it, so
     * the adapter must be notified after each change.
     */
    private List<BeanMemberCard> list=new ArrayList<>();
    private AdapterMemberCard adapterMemberCard;
    private XListView listView;
    private View waitLayout;
	private ProgressView progressView;
	/**
	 * Last page number and total from the server; both stay 0 until a reply parses, and a failed
	 * parse keeps the previous values.
	 */
	int page;
	int total;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_card);

		StatusBarUtils.setStatusBarTrans(this);

		InitiTopBar.initiTopText(this,"会员卡");
		
		initiList();
	}
	


	private void initiList() {

		//Request datas
		Map<String, String> map = new HashMap<>();
		map.put("status", "1");
		map.put("page", "1");
		map.put("rows", "5");
		HttpPostMap postMap = new HttpPostMap(this, "api.php?ctl=Member&met=getCard&typ=json",
				map);
		// Every page asks for 5 rows, as later pages and the delete request do.
		postMap.postBackInBackground(new CallBack(), new DataHandler());



		listView = (XListView) this.findViewById(R.id.member_card_recycler_view);
		// Pull-to-refresh is off, so the empty onRefresh is never needed; only pull-up paging is
		// used.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		waitLayout = this.findViewById(R.id.wait_progress_layout);
		progressView = (ProgressView) findViewById(R.id.progress);
		// The list stays hidden behind the spinner until the first reply reaches DataHandler.
		showProgress();
		adapterMemberCard = new AdapterMemberCard(HomeMemberCard.this,list);
		listView.setOnItemClickListener(HomeMemberCard.this);
		listView.setOnItemLongClickListener(HomeMemberCard.this);
		listView.setAdapter(adapterMemberCard);
		listView.setSelector(new ColorDrawable(0));

	}


	// 网络加载
	private void showProgress() {
		waitLayout.setVisibility(View.VISIBLE);
		StartAnimation.startRotate(HomeMemberCard.this, progressView);
		listView.setVisibility(View.GONE);
	}

	private void dismissProgress() {
		progressView.clearAnimation();
		waitLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	private class DataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			dismissProgress();
			// If the first result holds no cards, the all-loaded footer text is shown at once.
			if(list.size()==0){
				listView.setFooterText("数据已经全部加载");
			}
			adapterMemberCard.notifyDataSetChanged();
			super.handleMessage(msg);
		}
	}

	private class CallBack implements HttpCallBack {
		@Override
		public boolean handleStr(String data) {
			ParseJson parseJson = new ParseJson(data);
			try {
				JSONObject object = new JSONObject(data);
				JSONObject d = object.getJSONObject("data");
				page = d.getInt("page");
				total = d.getInt("total");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parseJson.parseHomeMemberCard(list);
		}
	}





	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Compares the next page number with total, so total acts as the last page. Example: page
		// 2, total 3 requests page 3; page 3, total 3 gives 4 > 3 and takes the branch below
		// instead. Before any reply parses, both are 0, so no request is made.
		if (page+1 <= total) {
			Map<String, String> mapLoad = new HashMap<>();
			mapLoad.put("status", "1");
			mapLoad.put("page", String.valueOf(page+1));
			mapLoad.put("rows", "5");
			HttpPostMap postLoad = new HttpPostMap(this, "api.php?ctl=Member&met=getCard&typ=json",
					mapLoad);
			postLoad.postBackInBackground(new CallBack(), new LoadMoreHandler());
		}
		if (page+1 > total) {
			// Loading is stopped only after a one-second delay, and then the footer shows that
			// everything is loaded.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					listView.stopLoadMore();
					listView.stopRefresh();
					listView.setFooterText("数据已全部加载");
				}
			}, 1000);
		}
	}

	private class LoadMoreHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// CallBack has already added the new rows, so this only removes a spinner that may
			// still be showing and redraws the list.
			dismissProgress();
			adapterMemberCard.notifyDataSetChanged();
			onStopLoad();
			super.handleMessage(msg);
		}
	}

	private void onStopLoad(){
        listView.stopRefresh();
        listView.stopLoadMore();
	}





	@Override
	public void delete(int i) {
		Map<String, String> mapDelete = new HashMap<>();
		// Uses the card-list endpoint with status -1 and the current page, not the status 1 used
		// for loading.
		mapDelete.put("status", "-1");
		mapDelete.put("page", String.valueOf(page));
		mapDelete.put("rows", "5");
		HttpPostMap postLoad = new HttpPostMap(this, "api.php?ctl=Member&met=getCard&typ=json",
				mapDelete);
		postLoad.postBackInMain(new DeteleHander());
		list.remove(i-1);
	}

	private class DeteleHander extends Handler{
		@Override
		public void handleMessage(Message msg) {
			adapterMemberCard.notifyDataSetChanged();
		}
	}

	@Override
	public void adapterScreen() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are one-based here: position 1 is the first card, at index 0.
		BeanMemberCard beanMemberCard = list.get(position - 1);
		Intent intent = new Intent(this, HomeMemberCardDetail.class);
		intent.putExtra("home_member_card", beanMemberCard);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
