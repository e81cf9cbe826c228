/*
 * Shows a message center with four entry rows, each with an icon, under a transparent status bar.
 * initView looks up the views and registers this activity as the click listener for the back
 * button and all four rows. onClick acts only on the back button, which finishes the screen.
 * adapterScreen sizes the four icons from the screen width.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

public class MyInfoCenter extends BaseActivity implements View.OnClickListener
{

	private RelativeLayout orderInfo, userInfo, favorableSales, systemNotification;
	/**
	 * Filled in by initView; adapterScreen reads the four icon views, so it depends on initView
	 * having run.
	 */
	private ImageView back, orderInfoPic, userInfoPic, favorableSalesPic, systemNotificationPic;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_center);
		StatusBarUtils.setStatusBarTrans(MyInfoCenter.this);
		
		initView();
	}

	private void initView()
	{
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		orderInfo = (RelativeLayout) findViewById(R.id.order_info);
		userInfo = (RelativeLayout) findViewById(R.id.user_info);
		favorableSales = (RelativeLayout) findViewById(R.id.favorable_sales);
		systemNotification = (RelativeLayout) findViewById(R.id.system_notification);
		
		orderInfo.setOnClickListener(this);
		userInfo.setOnClickListener(this);
		favorableSales.setOnClickListener(this);
		systemNotification.setOnClickListener(this);
		
		orderInfoPic = (ImageView) findViewById(R.id.order_info_pic);
		userInfoPic = (ImageView) findViewById(R.id.user_info_pic);
		favorableSalesPic = (ImageView) findViewById(R.id.favorable_sales_pic);
		systemNotificationPic = (ImageView) findViewById(R.id.system_notification_pic);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				finish();
				break;
		}

	}

	@Override
	public void adapterScreen()
	{
		// Makes a square side of Contants.WIDTH_SCREEN / 11 using integer division; a
		// 1080-pixel-wide screen gives 98 px. The same LayoutParams instance is given to all four
		// icons.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 11, Contants.WIDTH_SCREEN / 11);
		orderInfoPic.setLayoutParams(params);
		userInfoPic.setLayoutParams(params);
		favorableSalesPic.setLayoutParams(params);
		systemNotificationPic.setLayoutParams(params);
	}

}
