/*
 * Checks the wallet screens: balance, coupon and point counters, the recharge flow for both pay
 * methods, amount refusals, and binding and unbinding bank cards. Most tests reach the wallet
 * through the My tab once its counters have loaded, then follow each screen started from there. No
 * payment completes: both recharge paths end on the result screen showing cancellation, and the
 * server balance stays at 500.00.
 */
package com.ixdazo.activity.user_account_info_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdazo.JobTestBase;
import com.ixdazo.activity.user_shopping_info.MyRechargeActivity;
import com.ixdazo.activity.user_shopping_info.MyRechartSureActivity;
import com.ixdazo.activity.user_shopping_info.MyWalletBalance;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.webshop.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet, balance, recharge and bank cards: J47–J50. */
public class WalletJobsTest extends JobTestBase {

	/** Logged in as demo, opens the My tab and, once its counters are in, taps 我的钱包. */
	private MyWallet openWallet() {
		logInDemo();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_my);
		TextView balance = (TextView) main.findViewById(R.id.account_balance);
		TextView coupons = (TextView) main.findViewById(R.id.coupon);
		// An empty counter text means its reply has not been shown yet.
		waitUntil("my counters", () -> !balance.getText().toString().isEmpty() && !coupons.getText().toString().isEmpty());
		click(main, R.id.my_wallet);
		return follow(main, MyWallet.class);
	}

	private String cash() throws Exception {
		// Reads the balance straight from the server as a string with two decimals, e.g. '500.00'.
		return new JSONObject(post("Member", "getMemberCash", "")).getJSONObject("data").getString("cash");
	}

	/** Waits until the screen has started another one. */
	private void waitForStart(Activity from) {
		// peekNextStartedActivity looks without taking the intent, so the following follow() call
		// still finds it.
		waitUntil("a started screen", () -> shadowOf(from).peekNextStartedActivity() != null);
	}

	@Test
	public void J47_myWallet() {
		MyWallet wallet = openWallet();
		// Seed data: a balance of 500 shown as '¥500.00' and two coupons; the points arrive later,
		// hence the wait.
		assertEquals("¥500.00", ((TextView) wallet.findViewById(R.id.account_balance)).getText().toString());
		assertEquals("2 张", ((TextView) wallet.findViewById(R.id.coupon_num)).getText().toString());
		waitUntil("points", () -> "2000".equals(((TextView) wallet.findViewById(R.id.grade_num)).getText().toString()));
	}

	@Test
	public void J48_accountBalance() {
		MyWallet wallet = openWallet();
		click(wallet, R.id.account_balance_click);
		MyWalletBalance balance = follow(wallet, MyWalletBalance.class);
		waitUntil("balance", () -> "¥500.00".equals(((TextView) balance.findViewById(R.id.money)).getText().toString()));
	}

	@Test
	public void J49_rechargeAnswersUnpaid() throws Exception {
		MyWallet wallet = openWallet();
		click(wallet, R.id.account_balance_click);
		MyWalletBalance balance = follow(wallet, MyWalletBalance.class);
		click(balance, R.id.tv_recharge);
		MyRechargeActivity recharge = follow(balance, MyRechargeActivity.class);

		click(recharge, R.id.ali_pay_click);
		MyRechartSureActivity ali = follow(recharge, MyRechartSureActivity.class);
		assertEquals("支付宝", ((TextView) ali.findViewById(R.id.tv_pay_method)).getText().toString());
		((EditText) ali.findViewById(R.id.et_money)).setText("100");
		click(ali, R.id.tv_sure);
		// The pay step starts the result screen later, so the test waits for that start before
		// following it.
		waitForStart(ali);
		WXPayEntryActivity aliResult = follow(ali, WXPayEntryActivity.class);
		assertEquals("支付取消", ((TextView) aliResult.findViewById(R.id.current_status)).getText().toString());
		assertEquals("¥100.00", ((TextView) aliResult.findViewById(R.id.pay_money)).getText().toString());

		// The recharge screen is still open under the first result, so the second pay method is
		// chosen from it.
		click(recharge, R.id.wechat_pay_click);
		MyRechartSureActivity wx = follow(recharge, MyRechartSureActivity.class);
		((EditText) wx.findViewById(R.id.et_money)).setText("12.34");
		click(wx, R.id.tv_sure);
		waitForStart(wx);
		WXPayEntryActivity wxResult = follow(wx, WXPayEntryActivity.class);
		assertEquals("支付取消", ((TextView) wxResult.findViewById(R.id.current_status)).getText().toString());
		assertEquals("¥12.34", ((TextView) wxResult.findViewById(R.id.pay_money)).getText().toString());
		assertEquals("微信支付", ((TextView) wxResult.findViewById(R.id.pay_method)).getText().toString());

		// Neither attempt paid, so the server balance is unchanged.
		assertEquals("500.00", cash());
	}

	@Test
	public void rechargeRefusesAnEmptyOrZeroAmount() throws Exception {
		logInDemo();
		android.content.Intent intent = new android.content.Intent(app, MyRechartSureActivity.class);
		intent.putExtra("pay_method", "支付宝");
		MyRechartSureActivity sure = start(MyRechartSureActivity.class, intent);
		EditText money = (EditText) sure.findViewById(R.id.et_money);
		// An empty field gives the enter-amount toast.
		click(sure, R.id.tv_sure);
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		money.setText("0");
		click(sure, R.id.tv_sure);
		assertEquals("充值金额不能为0", ShadowToast.getTextOfLatestToast());
		// '0.00' counts as zero too, not only the literal '0'.
		money.setText("0.00");
		click(sure, R.id.tv_sure);
		assertEquals("充值金额不能为0", ShadowToast.getTextOfLatestToast());
		// the field keeps two decimals and drops a leading zero before a digit
		money.setText("1.234");
		assertEquals("1.23", money.getText().toString());
		money.setText("05");
		assertEquals("0", money.getText().toString());
		// No refused amount started the payment screen.
		assertNull(shadowOf(sure).getNextStartedActivity());
		// the server refuses a charge of nothing
		assertEquals(250, new JSONObject(post("AliPay", "charge", "total_fee=0")).getInt("status"));
		assertEquals(250, new JSONObject(post("WxPay", "charge", "total_fee=")).getInt("status"));
		assertEquals("500.00", cash());
	}

	@Test
	public void J50_bankCards() {
		MyWallet wallet = openWallet();
		click(wallet, R.id.bank_card_click);
		MyBankCard cards = follow(wallet, MyBankCard.class);
		RecyclerView list = (RecyclerView) cards.findViewById(R.id.recyclerview);
		// The masked number shows once the list is loaded, and two cards are listed.
		waitForText(cards, "**** **** ***0910");
		assertEquals(2, list.getAdapter().getItemCount());
		// The first row's unbind button opens a confirm dialog, whose text view is the confirm
		// button.
		list.getChildAt(0).findViewById(R.id.remove_bind).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView confirm = (TextView) dialog.findViewById(R.id.text);
		assertEquals("解除绑定", confirm.getText().toString());
		confirm.performClick();
		idle();
		// One card is left and the dialog is no longer showing.
		assertEquals(1, list.getAdapter().getItemCount());
		assertTrue(!dialog.isShowing());

		click(cards, R.id.add);
		BindBankCard bind = follow(cards, BindBankCard.class);
		((EditText) bind.findViewById(R.id.name)).setText("小明");
		((EditText) bind.findViewById(R.id.id_card)).setText("110101199001011234");
		((EditText) bind.findViewById(R.id.card_number)).setText("6222020200112233445");
		// With all three fields filled, next step opens the detail form.
		click(bind, R.id.next_step);
		follow(bind, BindBankCardDetail.class);
	}

	@Test
	public void bindingACardNeedsEveryField() {
		BindBankCard bind = start(BindBankCard.class);
		int[] fields = {R.id.name, R.id.id_card, R.id.card_number};
		// Each pass blanks one field and fills the other two with '1', so each single missing
		// field is tried: three passes, three refusals.
		for (int empty : fields) {
			for (int f : fields)
				((EditText) bind.findViewById(f)).setText(f == empty ? "" : "1");
			click(bind, R.id.next_step);
			assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
			// getNextStartedActivity takes the intent, so each pass sees only what its own click
			// started.
			assertNull(shadowOf(bind).getNextStartedActivity());
		}
	}
}
