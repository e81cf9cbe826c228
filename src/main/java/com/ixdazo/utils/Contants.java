/*
 * Shared static state for the whole app. It holds the server base addresses, the relative API
 * paths that HttpPostMap prefixes with HOST, the screen size, refresh flags that one screen sets
 * for another, and lists handed between screens. The helper methods cover toasts, screen metrics,
 * dp conversion, connectivity and the login check, which reads user_id and user_key from the
 * user_info preferences.
 */
package com.ixdazo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.ixdazo.activity.user_account_info_manage.MyLogIn;
import com.ixdazo.bean.BeanOrder;
import com.ixdazo.bean.BeanOrderSure;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量：服务器地址、接口地址、屏幕尺寸、界面间共享的刷新标记
 */
public class Contants {

	/** 服务器地址（测试和宿主会改成自己启动的服务端口） */
	public static String HOST = "http://localhost:8181/";
	/** 图片地址 */
	public static String HOST_IMG = "http://localhost:8181/";
	/** 网络返回数据在Bundle中的key */
	public static final String DATA_ON_NET = "data";
	/** 测试图片 */
	public static String urlTest = HOST_IMG + "img/test.png";

	// ---------- 接口（相对HOST）
	public static final String GOODS_DETAILS = "api.php?ctl=Goods&met=detail&typ=json";
	/**
	 * Every path here is relative and must not start with "http", or HttpPostMap.fullUrl uses it
	 * unchanged as a full address.
	 */
	public static final String GOODS_DETAILS_DIACUSS = "api.php?ctl=Goods&met=getComment&typ=json";
	public static final String GOODS_DETAILS_SHOP_NAME = "api.php?ctl=Shop&met=getShopName&typ=json";
	public static final String GOODS_DETAILS_RETORD = "api.php?ctl=Goods&met=addFooter&typ=json";
	public static final String GOODS_DETAILS_FOCUS = "api.php?ctl=Goods&met=addCollect&typ=json";
	public static final String GOODS_DETAILS_FOCUS_DELETE = "api.php?ctl=Goods&met=delCollect&typ=json";
	public static final String FOCUS_GOODS_STATUS = "api.php?ctl=Goods&met=isCollect&typ=json";
	public static final String FOCUS_GOODS = "api.php?ctl=Goods&met=getCollectList&typ=json";
	public static final String FOCUS_SHOP = "api.php?ctl=Shop&met=getCollectList&typ=json";
	public static final String FOCUS_SHOP_DELETE = "api.php?ctl=Shop&met=delCollect&typ=json";
	public static final String SHOP_ADD_FOCUS = "api.php?ctl=Shop&met=addCollect&typ=json";
	public static final String SHOP_FOCUS_STATUS = "api.php?ctl=Shop&met=isCollect&typ=json";
	public static final String SHOP_FOCUS_PERSION = "api.php?ctl=Shop&met=getCollectNum&typ=json";
	public static final String SHOP_DETAILS = "api.php?ctl=Shop&met=detail&typ=json";
	public static final String SHOP_INFO = "api.php?ctl=Shop&met=info&typ=json";
	public static final String SHOP_STORE_GOODS_DISPLAY = "api.php?ctl=Goods&met=getListByShop&typ=json";
	public static final String SEARCH_SHOP_GOODS = "api.php?ctl=Goods&met=searchShopGoods&typ=json";
	public static final String SEARCH_GOODS_KEY = "api.php?ctl=Goods&met=getHotKeyword&typ=json";
	public static final String SEARCH_GOODS_KEYWORD = "api.php?ctl=Goods&met=getListByKeyword&typ=json";
	public static final String SEARCH_GOODS_CARDID = "api.php?ctl=Goods&met=getListByCatid&typ=json";
	public static final String SEARCH_GOODS_ALLDATA = "api.php?ctl=Goods&met=getList&typ=json";
	public static final String JOIN_SHOP_CART = "api.php?ctl=Trade&met=cartAdd&typ=json";
	public static final String ALI_PAY = "api.php?ctl=AliPay&met=pay&typ=json";
	public static final String WECHAT_PAY = "api.php?ctl=WxPay&met=pay&typ=json";
	public static final String CHECKED_PAY_PASSWORD_STATUS = "api.php?ctl=Member&met=checkPayPasswd&typ=json";
	public static final String TRANSACTION_PAY = "api.php?ctl=Trade&met=cashPay&typ=json";

	// ---------- 屏幕宽高（像素），未初始化时为0
	public static int WIDTH_SCREEN = 0;
	/**
	 * Until initiScreenParam runs, both sizes are 0, so code that scales views by them needs that
	 * call first.
	 */
	public static int HEIGHT_SCREEN = 0;

	// ---------- 界面间的刷新标记：一处置true，另一处onResume时读取
	public static boolean NUM_ALL = false;
	public static boolean NUM_ADD_2_CART = false;
	public static boolean NUM_MAIN_ACTIVITY_CART = false;
	public static boolean NUM_CARE_GOODS = false;
	public static boolean NUM_CARE_SHOP = false;
	public static boolean NUM_SCAN_HISTORY = false;
	public static boolean NUM_WAIT_PAY_ORDER = false;
	public static boolean NUM_WAIT_SEND = false;
	public static boolean NUM_WAIT_RECEIVE_ORDER = false;
	public static boolean NUM_WAIT_COMMENT_ORDER = false;
	public static boolean NUM_ACCOUNT_MONEY = false;
	public static boolean NUM_COUPON = false;
	public static boolean NUM_GRADE = false;
	/**
	 * These flags are plain statics: whoever reads one is expected to reset it, and nothing here
	 * does.
	 */
	public static boolean UPDATE_LOG_IN_STATUS = false;
	public static boolean FRESH_ORDER_LIST = false;
	public static boolean FRESH_FIND = false;
	public static boolean IS_NEED_SHOW_HOME_PAGE = false;
	public static boolean SHAKE_TO_SHAKE_DIALOG = false;

	// ---------- 界面间传递的数据，读取后置null
	/** 购物车/立即购买 -> 确认订单 */
	public static List<BeanOrderSure> orderSureList;
	/** 订单列表 -> 订单详情 */
	public static ArrayList<BeanOrder> orderList;
	/** 再次购买的商品id -> 购物车 */
	public static List<String> cartSubmitOrderList;

	public static void showToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String msg, int duration) {
		// A null context makes the toast a no-op.
		if (context == null)
			return;
		Toast.makeText(context, msg, duration).show();
	}

	/** 获取屏幕宽高 */
	public static void initiScreenParam(Activity activity) {
		if (activity == null)
			return;
		DisplayMetrics metric = new DisplayMetrics();
		// The values are in pixels, not dp.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		WIDTH_SCREEN = metric.widthPixels;
		HEIGHT_SCREEN = metric.heightPixels;
	}

	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		// The context must not be null.
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 3 dp gives 4.5
		// + 0.5 = 5; at density 2.75, 1 dp gives 3.25, which becomes 3.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 网络是否可用 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service counts as offline.
		if (manager == null)
			return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Only the active network is checked. Being connected does not mean the server answers.
		return info != null && info.isConnected();
	}

	/** 是否已登录（user_info 中有 user_id 和 user_key） */
	public static boolean isLogInCheck(Context context) {
		// Throws on a null context, unlike showToast.
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String userId = sp.getString("user_id", "");
		String userKey = sp.getString("user_key", "");
		// Both values must be non-empty. If either is missing the user counts as logged out,
		// though HttpPostMap still adds whichever one is present.
		return userId != null && !userId.equals("") && userKey != null && !userKey.equals("");
	}

	/** 已登录返回true，否则打开登录界面并返回false */
	public static boolean isLogIn(Activity activity) {
		if (isLogInCheck(activity))
			return true;
		// The login screen is started and false is returned at once. The caller gets no signal
		// when the login finishes.
		activity.startActivity(new Intent(activity, MyLogIn.class));
		return false;
	}
}
