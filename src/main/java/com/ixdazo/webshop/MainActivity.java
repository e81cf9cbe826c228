/*
 * Hosts five fragments in a FragmentTabHost, switched by the activity's own row of tab TextViews,
 * and shows a badge with the cart count. Tab changes from any source go through the change
 * listener, which marks the matching TextView as selected. The badge view is kept in a static
 * field, so the static setCartNum and the network reply handler can update it. onResume reacts to
 * flags in Contants to jump home or refetch the count.
 */
package com.ixdazo.webshop;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.BaseFragmentActivity;
import com.ixdazo.fragment.FragmentClassify;
import com.ixdazo.fragment.FragmentFind;
import com.ixdazo.fragment.FragmentHome;
import com.ixdazo.fragment.FragmentMy;
import com.ixdazo.fragment.FragmentShoppingCart;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;

import java.util.HashMap;

/**
 * 主界面：底部五个标签 首页 0、分类 1、发现 2、购物车 3、我的 4，购物车标签上显示商品件数。
 */
public class MainActivity extends BaseFragmentActivity {

	/** 不带“发现”页的版本（购物车在第2页）；本版本有五页 */
	public static boolean isFromAimao = false;

	/**
	 * TAB_NAMES, TAB_FRAGMENTS and TAB_IDS are parallel arrays: index i is one tab, and its name
	 * also serves as the tab's tag.
	 */
	private static final String[] TAB_NAMES = {"首页", "分类", "发现", "购物车", "我的"};
	private static final Class<?>[] TAB_FRAGMENTS = {FragmentHome.class, FragmentClassify.class,
			FragmentFind.class, FragmentShoppingCart.class, FragmentMy.class};

	private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_classify, R.id.main_tab_find,
			R.id.main_tab_cart, R.id.main_tab_my};

	/**
	 * Static so it can be reached without an instance. It is set in onCreate and cleared in
	 * onDestroy.
	 */
	private static TextView cartNum;
	private FragmentTabHost tabHost;
	private TextView[] tabs = new TextView[TAB_NAMES.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.initi(this);
		setContentView(R.layout.activity_main);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.main_content);
		// The first matching state wins, so a selected tab is red and the empty state set is the
		// grey fallback for every other tab.
		ColorStateList color = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
				new int[]{0xffe4393c, 0xff666666});
		// 底部自己的标签栏（TabWidget 隐藏），点击切换页面
		for (int i = 0; i < TAB_NAMES.length; i++) {
			// A final copy of the loop index, so each listener switches to its own tab.
			final int index = i;
			tabs[i] = (TextView) findViewById(TAB_IDS[i]);
			tabs[i].setText(TAB_NAMES[i]);
			tabs[i].setTextColor(color);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tabHost.setCurrentTab(index);
				}
			});
			tabHost.addTab(tabHost.newTabSpec(TAB_NAMES[i]).setIndicator(TAB_NAMES[i]), TAB_FRAGMENTS[i], null);
		}
		// Keeps the TextViews in step with every tab switch, including the one made by
		// setCurrentTab in onResume.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				selectTab();
			}
		});
		// The listener fires only on a change, so the starting tab is marked here by hand.
		selectTab();
		cartNum = (TextView) findViewById(R.id.main_cart_num);
		setCartNum();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 其他界面要求回到首页（首页 Fragment 读取后清除该标记）
		if (Contants.IS_NEED_SHOW_HOME_PAGE)
			tabHost.setCurrentTab(0);
		// 加入了购物车：重新取件数
		if (Contants.NUM_MAIN_ACTIVITY_CART) {
			// The flag is cleared before the fetch, so each request to refresh gives only one
			// request.
			Contants.NUM_MAIN_ACTIVITY_CART = false;
			setCartNum();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the field only if it still holds this activity's view, so a newer MainActivity's
		// badge is not dropped.
		if (cartNum != null && cartNum.getContext() == this)
			cartNum = null;
	}

	@Override
	public void adapterScreen() {
	}

	/**
	 * Compares each tab's index with the host's current tab, so exactly one TextView is selected.
	 */
	private void selectTab() {
		for (int i = 0; i < tabs.length; i++)
			tabs[i].setSelected(i == tabHost.getCurrentTab());
	}

	public FragmentTabHost getTabHost() {
		return tabHost;
	}

	/** 从服务器取购物车件数（data.num）并显示；未登录为0 */
	public void setCartNum() {
		// When not logged in, "0" is shown, which hides the badge.
		if (!Contants.isLogInCheck(this)) {
			setCartNum("0", this);
			return;
		}
		// Posts with no parameters; the handler receives the reply.
		HttpPostMap postMap = new HttpPostMap(this, "api.php?ctl=Trade&met=cartNum&typ=json",
				new HashMap<String, String>());
		postMap.postBackInMain(new CartNumHandler());
	}

	/** 购物车标签上显示件数，"0"或空时不显示 */
	public static void setCartNum(String num, Context context) {
		if (cartNum == null)
			return;
		if (TextUtils.isEmpty(num) || "0".equals(num)) {
			cartNum.setVisibility(View.GONE);
		} else {
			cartNum.setText(num);
			cartNum.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static, so the handler holds no reference to the activity and reaches the badge only through
	 * the static field.
	 */
	private static class CartNumHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 is parsed, and nothing is done if the badge has already been cleared.
			if (msg.what == 0 && cartNum != null)
				setCartNum(ParseJson.parseCartNum(msg.getData().getString(Contants.DATA_ON_NET)), cartNum.getContext());
		}
	}
}
