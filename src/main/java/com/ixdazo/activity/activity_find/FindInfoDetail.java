/*
 * Shows one news article. The header fields come straight from the launching Intent. The body is
 * fetched by posting the "id" extra to getNewsDetail. DetailHandler takes the reply and loads
 * data.newstext into the WebView, or shows a toast when the status check or the JSON lookup fails.
 */
package com.ixdazo.activity.activity_find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatDate;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.L;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯详情: shows the title, date and view count handed over by FragmentInfo and loads the
 * article body (HTML) of news "id".
 */
public class FindInfoDetail extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_info_detail);
		StatusBarUtils.setStatusBarTrans(this);
		InitiTopBar.initiTopText(this, "资讯详情");

		// The "time" extra must be a numeric string, or Long.valueOf throws before the page is
		// filled; "1500000000" becomes 1500000000000 ms.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.info_title)).setText(intent.getStringExtra("title"));
		// uptime is in seconds, as in the list.
		((TextView) findViewById(R.id.info_time)).setText(FormatDate.formatDate(Long.valueOf(intent.getStringExtra("time")) * 1000));
		((TextView) findViewById(R.id.info_view_num)).setText("浏览 " + intent.getStringExtra("viewNum"));
		webView = (WebView) findViewById(R.id.webview);

		Map<String, String> map = new HashMap<>();
		// A missing "id" extra puts null into the request map.
		map.put("id", intent.getStringExtra("id"));
		HttpPostMap postMap = new HttpPostMap(this, "api.php?ctl=Goods&met=getNewsDetail&typ=json", map);
		postMap.postBackInMain(new DetailHandler());
	}

	@Override
	public void adapterScreen() {
	}

	/**
	 * Built on the main thread in onCreate, so it runs on the main looper and may touch the
	 * WebView.
	 */
	private class DetailHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String data = msg.getData().getString(Contants.DATA_ON_NET);
			if (ParseJson.parseStatus(data)) {
				try {
					// A reply that passes parseStatus but lacks data or newstext throws here and
					// lands in the catch below.
					String html = new JSONObject(data).getJSONObject("data").getString("newstext");
					// With a null base URL, relative links and images in the HTML have no host to
					// resolve against.
					webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
				} catch (Exception e) {
					L.i("FindInfoDetail", "newstext: " + e);
					Contants.showToast(FindInfoDetail.this, "获取资讯失败");
				}
			} else {
				Contants.showToast(FindInfoDetail.this, "获取资讯失败");
			}
		}
	}
}
