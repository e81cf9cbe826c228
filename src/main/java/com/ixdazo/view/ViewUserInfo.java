/*
 * Exposes the profile screen's widgets: count labels paired with click views for order states,
 * history and favourites, plus the user's name and images, balance, coupons and a set of menu
 * entries.
 */
package com.ixdazo.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 我的界面（FragmentMy）供PresenterMy使用的控件
 */
public interface ViewUserInfo {

	FragmentActivity getActivity();

	/**
	 * Count labels and their click views come from separate getters, so a number can be updated
	 * without touching the click target.
	 */
	TextView getWaitForSendNum();

	View getWaitForSendClick();

	TextView getScanHistoryNum();

	TextView getWaitForPayNum();

	TextView getWaitForReceiveNum();

	TextView getWaitForCommentNum();

	TextView getCareGoodsNum();

	TextView getCareShopNum();

	View getSetting();

	View getMessage();

	TextView getNearName();

	Fragment getFragment();

	TextView getUserName();

	ImageView getUserImg();

	View getUserInfoLayout();

	ImageView getUserLoginImg();

	View getAccountManage();

	View getScanHistoryClick();

	View getFocusHistoryGoods();

	View getFocusHistoryShop();

	View getScanAllOrder();

	View getWaitForPayClick();

	View getWaitForReceiveClick();

	View getWaitForCommentClick();

	View getBalanceClick();

	TextView getAccountMoney();

	TextView getCouponNum();

	View getCouponClick();

	TextView getGradeNum();

	View getServiceRebackClick();

	View getMyWallet();

	View getJiFenLieBiao();

	View getJjFenMingXi();

	View getFenXiao();

	View getMessagesList();

	View getFriendsList();

	View getCommition();
}
