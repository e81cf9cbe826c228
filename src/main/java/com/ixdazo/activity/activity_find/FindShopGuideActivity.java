package com.ixdazo.activity.activity_find;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

/**
 * 导航: opened by NearbyShop once a route is planned; shows the route plan node it is handed
 * (NearbyShop.ROUTE_PLAN_NODE). The route itself is drawn by the navigation engine.
 */
public class FindShopGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_shop_guide);
		StatusBarUtils.setStatusBarTrans(this);
		InitiTopBar.initiTopText(this, "导航");
		// Registered so NearbyShop does not open a second guide while this one is open.
		NearbyShop.activityList.add(this);
		BNRoutePlanNode node = null;
		if (getIntent().getExtras() != null) {
			node = (BNRoutePlanNode) getIntent().getExtras().getSerializable(NearbyShop.ROUTE_PLAN_NODE);
		}
		if (node != null) {
			((TextView) findViewById(R.id.guide_name)).setText(node.getName());
			((TextView) findViewById(R.id.guide_description)).setText(node.getDescription());
		}
	}

	@Override
	public void adapterScreen() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NearbyShop.activityList.remove(this);
	}
}
