/*
 * Shows the points log as a paged list that grows with load-more. post sends the current page and
 * a fixed page size of 8 to the PointLog endpoint. MyCallBack parses each response through
 * ParseJson.parseJiFenMingXi into the shared list and totalPage. MyHandler then updates the UI on
 * the main thread, rolling the page number back when msg.what is -1 and refreshing the adapter
 * when it is 0. onLoadMore requests the next page only while it stays within totalPage.num.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterJiFenMingXi;
import com.ixdazo.bean.BeanJifenMingXi;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.http.TotalPage;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyJifenMingXi extends BaseActivity implements XListView.IXListViewListener
{
	/**
	 * The same list object backs the adapter and is passed to the parser, so the adapter only
	 * shows new rows after notifyDataSetChanged.
	 */
	List<BeanJifenMingXi> list = new ArrayList<BeanJifenMingXi>();
	private AdapterJiFenMingXi adapter;
	private XListView xListView;
	private View waitLayout, progress;
	private TotalPage totalPage;
	/**
	 * One-based page number. It is raised before each load-more request and lowered again on
	 * failure, so it always points at the last page asked for.
	 */
	private int page = 1;
	private final int rows = 8;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjifen_mingxi);
		StatusBarUtils.setStatusBarTrans(MyJifenMingXi.this);
		InitiTopBar.initiTopText(this, "积分明细");
		
		totalPage = new TotalPage();

		initViews();
		post();
	}

	@Override
	public void adapterScreen()
	{
		
	}
	
	private void post()
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page + "");
		map.put("rows", rows + "");
		HttpPostMap postMap = new HttpPostMap(MyJifenMingXi.this, "api.php?ctl=Sns&met=PointLog&typ=json", map);
		postMap.postBackInBackground(new MyCallBack(), new MyHandler());
	}
	
	private void initViews()
	{
		waitLayout = findViewById(R.id.wait_progress_layout);
		progress = findViewById(R.id.progress);
		
		xListView = (XListView) findViewById(R.id.xlistview);
		// Pull-to-refresh is turned off, which is why onRefresh is empty; only manual load-more is
		// active.
		xListView.setPullRefreshEnable(false);
		xListView.setAutoLoadEnable(false);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(MyJifenMingXi.this);
		
		adapter = new AdapterJiFenMingXi(list);
		xListView.setAdapter(adapter);
	}


	@Override
	public void onRefresh()
	{

	}

	@Override
	public void onLoadMore()
	{
		// With totalPage.num = 3 and page = 3, the check 4 > 3 holds, so no request is made and
		// the footer changes after a one-second delay. With page = 2, page 3 is requested. If a
		// failure has dropped page to 0, this goes to the else branch, which asks for page 1
		// again.
		if (page+1 > totalPage.num && page != 0)
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					xListView.stopLoadMore();
					xListView.setFooterText("没有更多数据了");
				}
			}, 1000);
		} else
		{
			page++;
			post();
		}
	}
	
	private class MyCallBack implements HttpCallBack
	{

		@Override
		public boolean handleStr(String data)
		{
			ParseJson parseJson = new ParseJson(data);
			return parseJson.parseJiFenMingXi(list, totalPage);
		}

	}
	
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only the first response hides the waiting layout and shows the list, because after
			// that the list is no longer GONE.
			if (progress != null && xListView.getVisibility() == View.GONE)
			{
				progress.clearAnimation();
				waitLayout.setVisibility(View.GONE);
				xListView.setVisibility(View.VISIBLE);
			}
			xListView.stopRefresh();
			xListView.stopLoadMore();
			switch (msg.what)
			{
				case -1:
					// Undoes the increment from onLoadMore so the next load-more retries the same
					// page.
					page--;
					if (list.isEmpty())
					{
						xListView.setFooterText("没有更多数据了");
					}
					break;
				case 0:
					// The parser has already added the new entries to list, so this only redraws;
					// an empty list gets the no-more-data footer.
					adapter.notifyDataSetChanged();
					if (list.isEmpty())
					{
						xListView.setFooterText("没有更多数据了");
					}
					break;
			}
		}
	}

}
