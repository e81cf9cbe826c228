/*
 * Holds three coupon fragments in a ViewPager with tabs and loads the member's vouchers once.
 * onCreate shows a progress dialog and builds the pager. It then posts the member id from the
 * user_info preferences with status 0. The main-thread handler closes the dialog and passes the
 * raw reply to each fragment's freshData.
 */
package com.ixdazo.activity.user_shopping_tool_service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.BaseFragmentActivity;
import com.ixdazo.adapter.AdapterViewPager;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.fragment.FragmentCouponNotUse;
import com.ixdazo.fragment.FragmentCouponOverdue;
import com.ixdazo.fragment.FragmentCouponhasUsed;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.L;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.view.ViewCoupon;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.TabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**优惠券
 *
 */
public class MyCoupon extends BaseFragmentActivity implements ViewCoupon {

	private TabStrip tabs;
	private ViewPager pager;
	private AdapterViewPager adapterViewPager;
	/**
	 * Tab titles start with zero counts, and their order must match the fragments added in
	 * initiFragmentList.
	 */
	private String titles[] = new String[] { "未使用（0）","已过期（0）" ,"已使用（0）"};
	/**
	 * The list is typed as FragmentCouponNotUse, so the overdue and used fragments added to it
	 * must be subtypes of it for this to compile.
	 */
	private List<FragmentCouponNotUse> fragmentList = new ArrayList<>();
	private DialogProgress progress;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.initi(this);
		setContentView(R.layout.activity_my_coupon);
		StatusBarUtils.setStatusBarTrans(this);

		progress = new DialogProgress(this);
		progress.show();
		
		InitiTopBar.initiTopText(this, "优惠券", null);
		
		pager = (ViewPager)findViewById(R.id.pager);
	    tabs = (TabStrip)findViewById(R.id.tabs);
	    initiFragmentList();
	    adapterViewPager = new AdapterViewPager(getSupportFragmentManager(), fragmentList, titles);
		pager.setAdapter(adapterViewPager);
		// A limit of 3 keeps all three pages alive once they are created, whichever tab is
		// selected.
		pager.setOffscreenPageLimit(3);
		tabs.setViewPager(pager);



		L.i("=========", "+++++++" + getActivity()
				.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_id", ""));
		Map<String,String> map = new HashMap<>();
		// A missing user_id falls back to an empty string, which is still sent as member_id.
		map.put("member_id",getActivity()
				.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_id", ""));
		map.put("status","0");
		HttpPostMap postMap = new HttpPostMap(getActivity(),
				"api.php?ctl=Voucher&met=get&typ=json",map);
		postMap.postBackInMain(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				progress.dismiss();
				// Every fragment gets the same reply string, and each one's freshData decides what
				// to show.
				String data = msg.getData().getString(Contants.DATA_ON_NET);
				for(FragmentCouponNotUse couponNotUse : fragmentList){
					couponNotUse.freshData(data);
				}
			}
		});

	}
	

	
	@Override
	public void adapterScreen() {
		
	}
	
	private void initiFragmentList() {
		fragmentList.add(new FragmentCouponNotUse());

		fragmentList.add(new FragmentCouponOverdue());

		fragmentList.add(new FragmentCouponhasUsed());
	}



	@Override
	public ViewPager getPager() {
		return this.pager;
	}



	@Override
	public TabStrip getTabs() {
		return this.tabs;
	}



	@Override
	public FragmentActivity getActivity() {
		return this;
	}


	public TextView getTopText(int i) {
		// 0 and 1 map to themselves; any other i, negative or large, maps to the third tab.
		return (TextView) tabs.getTabsContainer().getChildAt(i==0?0:(i==1?1:2));
	}
	
}
