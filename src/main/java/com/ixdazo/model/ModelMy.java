/*
 * Fetches the data for the "My" page. Each count is a separate form POST whose result goes to a
 * new PresenterMy.ObtainDataHandlelr tagged with the presenter's type constant, so responses can
 * arrive in any order. User info is read synchronously from the user_info preferences and, when
 * asked, refreshed from the server. The refresh parses and saves in the background through
 * UserInfoCallBack, then the anonymous Handler asks the presenter to redraw and forwards what to
 * the caller's handler.
 */
package com.ixdazo.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdazo.bean.BeanUserInfo;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpGetInfo;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.presenter.PresenterMy;
import com.ixdazo.utils.Contants;

import java.util.HashMap;
import java.util.Map;

/**
 * “我的”页面数据：用户信息（缓存在 user_info）和各项数量，数量的返回交给 PresenterMy.ObtainDataHandlelr
 */
public class ModelMy {

	private Activity context;
	private PresenterMy presenter;

	public ModelMy(Activity context, PresenterMy presenter) {
		this.context = context;
		this.presenter = presenter;
	}

	/** 刷新全部数量 */
	public void setNum() {
		// Ten independent requests, each on its own thread, with no ordering between their
		// results.
		setCareGoodsNum();
		setCareShopNum();
		setScanHistoryNum();
		setWaitForPayNum();
		setWaitForSendNum();
		setWaitForReceiveNum();
		setWaitForCommentNum();
		setAccountMoney();
		setCouponNum();
		setGradeNum();
	}

	/** 关注的商品数 data.count */
	public void setCareGoodsNum() {
		post("api.php?ctl=Goods&met=getMemberCollectNum&typ=json", null, presenter.CARE_GOODS_NUM);
	}

	/** 关注的店铺数 data.count */
	public void setCareShopNum() {
		post("api.php?ctl=Shop&met=getMemberCollectNum&typ=json", null, presenter.CARE_SHOP_NUM);
	}

	/** 浏览记录数 data.total */
	public void setScanHistoryNum() {
		post("api.php?ctl=Goods&met=getListByFooter&typ=json", null, presenter.SCAN_HISTORY_NUM);
	}

	/** 待付款 */
	public void setWaitForPayNum() {
		postOrderNum("1", presenter.WAIT_FOR_PAY);
	}

	/** 待发货 */
	public void setWaitForSendNum() {
		postOrderNum("2", presenter.WAIT_FOR_SEND);
	}

	/** 待收货 */
	public void setWaitForReceiveNum() {
		postOrderNum("3", presenter.WAIT_FOR_RECEIVE);
	}

	/** 待评价 */
	public void setWaitForCommentNum() {
		postOrderNum("10", presenter.WAIT_FOR_COMMENT);
	}

	/** 账户余额 */
	public void setAccountMoney() {
		post("api.php?ctl=Member&met=getMemberCash&typ=json", null, presenter.ACCOUNT_MONEY);
	}

	/** 可用优惠券数 data.total */
	public void setCouponNum() {
		post("api.php?ctl=Voucher&met=getNum&typ=json", null, presenter.COUPON_NUM);
	}

	/** 积分 data.points */
	public void setGradeNum() {
		post("api.php?ctl=Sns&met=getMemberPoints&typ=json", null, presenter.GRADE_NUM);
	}

	/** 订单数 data.total，status 同订单列表 */
	private void postOrderNum(String status, int type) {
		// Only status is sent here. The login fields u and k are added by HttpPostMap.
		Map<String, String> map = new HashMap<String, String>();
		map.put("status", status);
		post("api.php?ctl=Trade&met=getOrderNum&typ=json", map, type);
	}

	private void post(String url, Map<String, String> map, int type) {
		// A new handler per request carries type, so the presenter can tell which count has
		// arrived.
		new HttpPostMap(context, url, map).postBackInMain(presenter.new ObtainDataHandlelr(type));
	}

	/**
	 * 缓存的用户信息，未登录返回null；isNeedLoadNetData 时再从网络更新缓存，
	 * 更新后刷新界面并通知handler（what 0 成功，-1 失败）
	 */
	public BeanUserInfo getUserInfo(boolean isNeedLoadNetData, final Handler handler) {
		// When not logged in, there is no cached bean and no network request.
		if (!Contants.isLogInCheck(context))
			return null;
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Missing keys come back as empty strings.
		BeanUserInfo bean = new BeanUserInfo(sp.getString("user_name", ""), sp.getString("user_key", ""),
				sp.getString("user_id", ""), sp.getString("user_img", ""), sp.getString("user_near_name", ""),
				sp.getString("user_sex", ""), sp.getString("user_birth", ""));
		if (isNeedLoadNetData) {
			HttpPostMap postMap = new HttpPostMap(context, "api.php?ctl=Member&met=getMemberInfo&typ=json", null);
			// This Handler is created on the calling thread, which must have a Looper. handOver
			// blocks that thread while UserInfoCallBack saves.
			postMap.postBackInBackground(new UserInfoCallBack(), new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Redraws only on success and while the activity is still alive. The caller's
					// handler is told in both cases.
					if (msg.what == 0 && context != null && !context.isFinishing())
						presenter.setUserInfo(false, null);
					if (handler != null)
						handler.sendEmptyMessage(msg.what);
				}
			});
		}
		// Returns the cached values at once. Refreshed values are only in preferences after the
		// callback.
		return bean;
	}

	/** 子线程中解析并保存用户信息，头像下载后以字符串保存 */
	private class UserInfoCallBack implements HttpCallBack {
		@Override
		public boolean handleStr(String data) {
			// Runs on the request thread. Returning false makes the handlers see -1.
			if (!ParseJson.parseStatus(data))
				return false;
			BeanUserInfo bean = ParseJson.parseUserInfo(data);
			if (bean == null)
				return false;
			SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
			// Only non-null fields overwrite the cached ones.
			if (bean.getUserNearName() != null)
				editor.putString("user_near_name", bean.getUserNearName());
			if (bean.getUserSex() != null)
				editor.putString("user_sex", bean.getUserSex());
			if (bean.getUserBirth() != null)
				editor.putString("user_birth", bean.getUserBirth());
			String logo = bean.getUserImg();
			// An empty or literal "null" logo keeps the cached avatar. A relative path is resolved
			// against HOST_IMG.
			if (!TextUtils.isEmpty(logo) && !logo.equals("null")) {
				try {
					String img = HttpGetInfo.getImg(logo.startsWith("http") ? logo : Contants.HOST_IMG + logo);
					if (img != null)
						editor.putString("user_img", img);
				} catch (Exception e) {
					// 头像不是图片时保留原来的
				}
			}
			// apply writes to disk asynchronously but updates the in-memory preferences
			// immediately, so presenter.setUserInfo, called after the callback, reads the new
			// values.
			editor.apply();
			return true;
		}
	}
}
