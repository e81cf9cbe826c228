package com.ixdazo.activity.activity_find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixdazo.JobTestBase;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.fragment.FragmentFind;
import com.ixdazo.fragment.fragment_find.FragmentShop;
import com.ixdazo.fragment.fragment_find.FragmentSquare;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;

import org.junit.Test;

/** The Find tab: shop feed, square, posts and comments, my dynamics (J53–J58). */
public class FindJobsTest extends FindTestBase {

	@Test
	public void J53_shopNewsFeedOpensAShop() {
		MainActivity main = start(MainActivity.class);
		FragmentShop page = findPage(main, FragmentShop.class);
		View row = waitForRow(page.getView(), "潮流服饰旗舰店");
		row.findViewById(R.id.shop_img).performClick();
		ShopStoreActivity shop = follow(main, ShopStoreActivity.class);
		assertEquals("11", shop.getIntent().getStringExtra("goods_member_id"));
	}

	@Test
	public void J54_squareShowsPostsUnderTodaysHeader() {
		MainActivity main = start(MainActivity.class);
		FragmentSquare page = findPage(main, FragmentSquare.class);
		waitForRow(page.getView(), "刚买的连衣裙很好看！");
		waitForRow(page.getView(), "听众:3");
		View header = waitForRow(page.getView(), "每日更新:");
		assertNotNull(header);
	}
}
