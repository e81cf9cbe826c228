package com.ixdazo.activity.activity_find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixdazo.activity.user_account_info_manage.MyAddressManage;
import com.ixdazo.activity.user_account_info_manage.MyLogIn;
import com.ixdazo.dialog.DialogExchange;
import com.ixdazo.fragment.fragment_find.FragmentMall;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points mall: vouchers and goods for points, exchange orders, points history (J62–J66). */
public class PointsMallJobsTest extends FindTestBase {

	private View openMall() {
		return findPage(start(MainActivity.class), FragmentMall.class).getView();
	}

	private int points() throws Exception {
		return new JSONObject(post("Sns", "getMemberPoints", "")).getJSONObject("data").getInt("points");
	}

	/** Taps 兑换 on the voucher and waits until the dialog shows the user's points. */
	private Dialog exchangeDialog(View mall, String voucher, String myPoints) {
		tap(waitForRow(mall, voucher).findViewById(R.id.buy));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogExchange);
		waitUntil("my points", () -> myPoints.equals(((TextView) dialog.findViewById(R.id.jifen)).getText().toString()));
		return dialog;
	}

	@Test
	public void J62_pointsMallShowsVouchersAndGoods() {
		logInDemo();
		View mall = openMall();
		waitForRow(mall, "服饰满100减10");
		waitForRow(mall, "需100积分");
		waitForRow(mall, "保温杯");
		waitForRow(mall, "帆布袋");
	}

	@Test
	public void J63_exchangePointsForAVoucher() throws Exception {
		logInDemo();
		Dialog dialog = exchangeDialog(openMall(), "服饰满100减10", "2000");
		assertEquals("100", ((TextView) dialog.findViewById(R.id.points)).getText().toString());
		tap(dialog.findViewById(R.id.btn_sure));
		waitForToast("兑换成功");
		assertFalse(dialog.isShowing());
		assertEquals(1900, points());
		assertEquals(2, new JSONObject(post("Voucher", "get", "shop_id=11")).getJSONObject("data").getJSONObject("items").getJSONArray("nouse").length());
	}

	@Test
	public void voucherRules_loginTooFewPointsAndTheServersLimits() throws Exception {
		MainActivity main = start(MainActivity.class);
		tap(waitForRow(findPage(main, FragmentMall.class).getView(), "服饰满100减10").findViewById(R.id.buy));
		follow(main, MyLogIn.class);
		// 阿强 has 50 points
		logIn("13700137000", "111111");
		tap(exchangeDialog(openMall(), "服饰满100减10", "50").findViewById(R.id.btn_sure));
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		assertEquals(50, points());
		// the demo user already holds the one 数码 coupon a person may have; the coffee coupons are gone
		logInDemo();
		View mall = openMall();
		tap(exchangeDialog(mall, "数码满1000减50", "2000").findViewById(R.id.btn_sure));
		waitForToast("已达到每人限领数量");
		tap(exchangeDialog(mall, "咖啡满99减9", "2000").findViewById(R.id.btn_sure));
		waitForToast("优惠券已领完");
		assertEquals(2000, points());
	}
}
