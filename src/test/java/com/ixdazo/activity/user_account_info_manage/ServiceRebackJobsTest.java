/*
 * Walks the after-sales help screens from the topic list to an article's web page, and checks that
 * an unknown topic ends with an empty list rather than a spinner. Articles are shown by loading
 * HTML into a WebView, which the shadow records.
 */
package com.ixdazo.activity.user_account_info_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.ixdazo.JobTestBase;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;

import org.junit.Test;

/** After-sales articles: J75 service and feedback (list, subtitles, article page). */
public class ServiceRebackJobsTest extends JobTestBase {

	@Test
	public void J75_readAServiceArticle() {
		logInDemo();
		MainActivity main = start(MainActivity.class);
		// Tab index 4 is selected directly; idle() lets the tab's views settle before the click.
		main.getTabHost().setCurrentTab(4);
		idle();
		click(main, R.id.service_reback_click);
		MyServiceReback topics = follow(main, MyServiceReback.class);
		waitForText(topics, "售后服务");
		((View) waitForText(topics, "购物指南")).performClick();
		MyServiceRebackDetailTwo articles = follow(topics, MyServiceRebackDetailTwo.class);
		waitForText(articles, "购物指南");
		waitForText(articles, "如何下单");
		waitForText(articles, "支付方式").performClick();
		MyServiceRebackDetail page = follow(articles, MyServiceRebackDetail.class);
		waitForText(page, "支付方式");
		WebView web = (WebView) page.findViewById(R.id.webview);
		// The shadow keeps the last HTML passed to loadDataWithBaseURL, so the article body is
		// checked without rendering.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("支持支付宝、微信和账户余额支付"));
	}

	@Test
	public void anUnknownTopicShowsNoArticles() throws Exception {
		// The server answers topic 99 with status 250, yet the screen must still leave its loading
		// state.
		assertTrue(post("Goods", "Subtitle", "id=99").contains("\"status\":250"));
		android.content.Intent intent = new android.content.Intent(app, MyServiceRebackDetailTwo.class);
		intent.putExtra("id", "99");
		intent.putExtra("title", "无");
		MyServiceRebackDetailTwo articles = start(MyServiceRebackDetailTwo.class, intent);
		// The list becomes visible and the progress layout is hidden even with no articles.
		waitUntil("the list shown", () -> articles.findViewById(R.id.xlistview).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, articles.findViewById(R.id.wait_progress_layout).getVisibility());
	}
}
