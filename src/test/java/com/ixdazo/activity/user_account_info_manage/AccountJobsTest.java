/*
 * Drives the app's account screens under Robolectric through JobTestBase helpers (start, click,
 * follow, waitUntil, post, logInDemo), against a server whose verification codes appear only on
 * standard output. The @Before hook tees System.out into a buffer, so sms can pull the newest code
 * for a mobile number by regex, and the @After hook restores the stream. The tests cover login by
 * number and password, WeChat, QQ and Weibo login with binding, remembered names, registration,
 * password recovery, password change and pay password reset. Each test checks toasts, the
 * "user_info" shared preferences and, where needed, direct server calls that confirm the effect.
 */
package com.ixdazo.activity.user_account_info_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdazo.JobTestBase;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Account: log in (J33, J34), register (J35), passwords (J36–J38). */
public class AccountJobsTest extends JobTestBase {

	/**
	 * Written by the tee stream and read by sms; both sides synchronize on this buffer because the
	 * two can run on different threads.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * The stream that was System.out before the test, so restorePrinted can put it back.
	 */
	private PrintStream stdout;

	/** Keeps what the server prints, where it "sends" its codes. */
	@Before
	public void keepPrinted() {
		stdout = System.out;
		final PrintStream original = stdout;
		// Each byte goes to the original stream first, so console output still shows, and is then
		// copied into printed; autoflush is on.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				original.write(b);
				synchronized (printed) {
					printed.write(b);
				}
			}

			// Overriding the bulk write keeps OutputStream's default from splitting every array
			// into one write(int) call per byte.
			@Override
			public void write(byte[] b, int off, int len) {
				original.write(b, off, len);
				synchronized (printed) {
					printed.write(b, off, len);
				}
			}
		}, true));
	}

	@After
	public void restorePrinted() {
		// Without this, the next test's keepPrinted would take this tee as its original, and
		// output would pass through ever more wrappers.
		System.setOut(stdout);
	}

	/** The last code the server sent to the mobile, as the SMS would show it. */
	private String sms(String mobile) {
		// One-element array so the lambda can hand the code back out.
		final String[] code = new String[1];
		waitUntil("code for " + mobile, () -> {
			String all;
			synchronized (printed) {
				// The whole buffer is decoded on every poll and never cleared during a test, so
				// earlier codes stay in it.
				all = new String(printed.toByteArray(), StandardCharsets.UTF_8);
			}
			Matcher m = Pattern.compile("\\[sms\\] " + mobile + " code (\\d+)").matcher(all);
			// The loop keeps the last match, so the newest code wins; "[sms] 13600136000 code
			// 4821" yields "4821".
			while (m.find())
				code[0] = m.group(1);
			// waitUntil keeps polling until at least one code for this mobile has been printed.
			return code[0] != null;
		});
		return code[0];
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String toast() {
		// Robolectric's shadow returns the text of the newest toast, or null if none was shown.
		return ShadowToast.getTextOfLatestToast();
	}

	private void waitForToast(String text) {
		waitUntil("toast " + text, () -> text.equals(toast()));
	}

	/**
	 * The preferences where the app keeps the login; the tests read user_id, user_key and
	 * rong_im_token from them.
	 */
	private SharedPreferences userInfo() {
		return app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	/**
	 * Reaches the login screen the way a user would, through the My tab's login image.
	 */
	private MyLogIn openLogIn() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_my);
		click(main, R.id.user_login_img);
		return follow(main, MyLogIn.class);
	}

	private int status(String body) throws Exception {
		// The tests compare this code with 200 for an accepted login and 250 for a refused one.
		return new JSONObject(body).getInt("status");
	}

	@Test
	public void J33_logInWithAccountAndPassword() throws Exception {
		MyLogIn login = openLogIn();
		type(login, R.id.user_name, "13800138000");
		type(login, R.id.user_pass, "123456");
		click(login, R.id.login);
		// Logging in finishes the screen, so isFinishing marks the end of the server round trip.
		waitUntil("login done", login::isFinishing);
		assertEquals("登录成功", toast());
		assertEquals("1", userInfo().getString("user_id", ""));
		// The IM token is stored after the login itself, so it gets its own wait.
		waitUntil("IM token", () -> userInfo().getString("rong_im_token", "").startsWith("rong-1-"));

		// the login is kept for later requests: the My tab shows the user's data
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_my);
		waitForText(main, "小明");
		// The points are shown in the grade view once the user's data has loaded.
		waitUntil("points", () -> "2000".equals(((TextView) main.findViewById(R.id.grade)).getText().toString()));

		// the name is remembered for the next login
		MyLogIn again = start(MyLogIn.class);
		click(again, R.id.name_more);
		// name_more opens a popup listing remembered names.
		TextView remembered = findText(shadowOf(app).getLatestPopupWindow().getContentView(), "13800138000");
		assertNotNull(remembered);
		((android.view.View) remembered.getParent().getParent()).performClick();
		assertEquals("13800138000", ((TextView) again.findViewById(R.id.user_name)).getText().toString());
	}

	@Test
	public void logInRefusesEmptyMalformedAndWrongInput() {
		MyLogIn login = start(MyLogIn.class);
		// The checks run one at a time in this order: empty name, a seven-digit number, missing
		// password, wrong password, unknown user. The first three toasts appear at once; the last
		// two come from the server, hence waitForToast.
		click(login, R.id.login);
		assertEquals("请输入手机号码", toast());
		type(login, R.id.user_name, "1380013");
		click(login, R.id.login);
		assertEquals("请输入正确手机号码格式", toast());
		type(login, R.id.user_name, "13800138000");
		click(login, R.id.login);
		assertEquals("请输入密码", toast());
		type(login, R.id.user_pass, "654321");
		click(login, R.id.login);
		waitForToast("用户名或密码错误");
		type(login, R.id.user_name, "13600136000");
		click(login, R.id.login);
		waitForToast("用户不存在");
		assertFalse(login.isFinishing());
		assertEquals("", userInfo().getString("user_id", ""));
	}

	@Test
	public void logInRemembersTheLastThreeNames() throws Exception {
		// Registers a fourth account through direct server calls, so four different names can log
		// in.
		post("User", "regCode", "mobile=13600136000");
		post("User", "register", "user_account=13600136000&user_passwd=abc123&user_code=" + sms("13600136000"));
		String[][] accounts = {{"13800138000", "123456"}, {"13900139000", "654321"}, {"13700137000", "111111"}, {"13600136000", "abc123"}};
		for (String[] a : accounts) {
			MyLogIn login = start(MyLogIn.class);
			type(login, R.id.user_name, a[0]);
			type(login, R.id.user_pass, a[1]);
			click(login, R.id.login);
			waitUntil("login " + a[0], login::isFinishing);
		}
		// After the four logins, the three newest names are listed and the first, 13800138000, has
		// dropped out.
		MyLogIn login = start(MyLogIn.class);
		click(login, R.id.name_more);
		android.view.View names = shadowOf(app).getLatestPopupWindow().getContentView();
		for (int i = 1; i < 4; i++)
			assertNotNull(accounts[i][0], findText(names, accounts[i][0]));
		assertNull(findText(names, accounts[0][0]));
	}

	@Test
	public void J34_logInWithWeChatBindsTheAccountThenLogsIn() {
		// not yet bound: the bind screen, then log in there with the account
		MyLogIn login = openLogIn();
		// For an account not yet bound, WeChat leads to the bind screen, and logging in from there
		// binds it.
		click(login, R.id.tv_weixin_login);
		waitUntil("bind screen", login::isFinishing);
		ActivityOtherLogin bind = follow(login, ActivityOtherLogin.class);
		click(bind, R.id.tv_share_login);
		MyLogIn bindLogin = follow(bind, MyLogIn.class);
		type(bindLogin, R.id.user_name, "13800138000");
		type(bindLogin, R.id.user_pass, "123456");
		click(bindLogin, R.id.login);
		waitUntil("login done", bindLogin::isFinishing);

		// bound: WeChat alone logs in
		userInfo().edit().clear().commit();
		MyLogIn next = start(MyLogIn.class);
		click(next, R.id.tv_weixin_login);
		waitUntil("logged in", () -> !userInfo().getString("user_key", "").isEmpty());
		assertEquals("1", userInfo().getString("user_id", ""));
		assertNull(shadowOf(next).getNextStartedActivity());
		assertTrue(next.isFinishing());

		// QQ and Weibo accounts not bound yet: the bind screen
		for (int id : new int[]{R.id.tv_qq_login, R.id.tv_weibo_login}) {
			MyLogIn other = start(MyLogIn.class);
			click(other, id);
			waitUntil("bind screen", other::isFinishing);
			follow(other, ActivityOtherLogin.class);
		}
	}

	@Test
	public void J35_registerWithPhoneNumberAndCode() throws Exception {
		MyLogIn login = openLogIn();
		click(login, R.id.phone_register);
		MyPhoneRegister reg = follow(login, MyPhoneRegister.class);
		click(reg, R.id.tv_argument);
		MyArgument argument = follow(reg, MyArgument.class);
		// The agreement page is loaded through loadDataWithBaseURL, so the test waits for that
		// call and then checks its HTML.
		waitUntil("agreement", () -> shadowOf((android.webkit.WebView) argument.findViewById(R.id.webview))
				.getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((android.webkit.WebView) argument.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
				.contains("协议"));

		type(reg, R.id.phone, "13600136000");
		click(reg, R.id.obtain_code);
		waitForToast("验证码已发送到手机，请查收");
		type(reg, R.id.code, sms("13600136000"));
		type(reg, R.id.pass, "abc123");
		type(reg, R.id.repeate_pass, "abc123");
		((CheckBox) reg.findViewById(R.id.sure_checkbox)).setChecked(true);
		click(reg, R.id.register);
		// registered, then logged in by the login screen with the same name and password
		waitUntil("logged in", login::isFinishing);
		assertTrue(reg.isFinishing());
		// A direct server login confirms the new password and that its user_id is the one stored.
		JSONObject again = new JSONObject(post("User", "login", "user_account=13600136000&user_password=abc123"));
		assertEquals(200, again.getInt("status"));
		assertEquals(userInfo().getString("user_id", ""), again.getJSONObject("data").getString("user_id"));
	}

	@Test
	public void registerRefusesWrongCodeDifferentPasswordsAndTakenNumber() {
		MyPhoneRegister reg = start(MyPhoneRegister.class);
		// The number format is checked on the phone before any request; "already registered" comes
		// from the server.
		type(reg, R.id.phone, "1360013");
		click(reg, R.id.obtain_code);
		assertEquals("请输入正确手机号码格式", toast());
		type(reg, R.id.phone, "13800138000");
		click(reg, R.id.obtain_code);
		waitForToast("该手机号已注册");

		type(reg, R.id.phone, "13600136000");
		click(reg, R.id.obtain_code);
		waitForToast("验证码已发送到手机，请查收");
		String code = sms("13600136000");
		// On the register button the order is: empty code, agreement not ticked, passwords that
		// differ, then the code checked by the server.
		click(reg, R.id.register);
		assertEquals("请输入验证码", toast());
		type(reg, R.id.code, code);
		type(reg, R.id.pass, "abc123");
		type(reg, R.id.repeate_pass, "abc124");
		click(reg, R.id.register);
		assertEquals("请先选择同意协议", toast());
		((CheckBox) reg.findViewById(R.id.sure_checkbox)).setChecked(true);
		click(reg, R.id.register);
		assertEquals("两次输入密码不一致", toast());
		type(reg, R.id.repeate_pass, "abc123");
		// Picks a code sure to differ from the real one: 222222 if the real code is 111111,
		// otherwise 111111.
		type(reg, R.id.code, code.equals("111111") ? "222222" : "111111");
		click(reg, R.id.register);
		waitForToast("验证码错误");
		// No failed step stored a login.
		assertEquals("", userInfo().getString("user_id", ""));
	}

	/** Gets a code for the demo account's mobile, passes the code step, types the new password twice and confirms. */
	private MyForgetOrResetPassSure newPasswordByCode(MyForgetOrResetPass find, String password) {
		type(find, R.id.phone, "13800138000");
		click(find, R.id.obtain_code);
		waitForToast("验证码已发送到手机，请查收");
		type(find, R.id.code, sms("13800138000"));
		click(find, R.id.next_step);
		MyForgetOrResetPassSure sure = follow(find, MyForgetOrResetPassSure.class);
		type(sure, R.id.new_pass, password);
		type(sure, R.id.new_pass_sure, password);
		click(sure, R.id.sure);
		// The confirm screen is returned so callers can wait on it finishing or on the screens
		// behind it.
		return sure;
	}

	@Test
	public void J36_recoverTheLoginPassword() throws Exception {
		MyLogIn login = openLogIn();
		click(login, R.id.forget_pass);
		MyForgetOrResetPass find = follow(login, MyForgetOrResetPass.class);
		// The title tells the recovery mode of MyForgetOrResetPass apart from the pay-password
		// mode used in J38.
		waitForText(find, "找回密码");
		MyForgetOrResetPassSure sure = newPasswordByCode(find, "newpass1");
		// the login screen logs in with the new password
		waitUntil("logged in", login::isFinishing);
		assertTrue(find.isFinishing() && sure.isFinishing());
		assertEquals("1", userInfo().getString("user_id", ""));
		// The old password is now refused with 250 and the new one accepted with 200, logging in
		// by the name "demo".
		assertEquals(250, status(post("User", "login", "user_account=demo&user_password=123456")));
		assertEquals(200, status(post("User", "login", "user_account=demo&user_password=newpass1")));
	}

	@Test
	public void recoverPasswordRefusesUnknownNumberWrongCodeAndDifferentPasswords() {
		MyForgetOrResetPass find = start(MyForgetOrResetPass.class);
		type(find, R.id.phone, "13600136000");
		click(find, R.id.obtain_code);
		waitForToast("该手机号未注册");
		type(find, R.id.phone, "13800138000");
		click(find, R.id.obtain_code);
		waitForToast("验证码已发送到手机，请查收");
		String code = sms("13800138000");
		click(find, R.id.next_step);
		assertEquals("请输入验证码", toast());
		type(find, R.id.code, code.equals("111111") ? "222222" : "111111");
		click(find, R.id.next_step);
		assertEquals("验证码错误", toast());
		type(find, R.id.code, code);
		click(find, R.id.next_step);
		MyForgetOrResetPassSure sure = follow(find, MyForgetOrResetPassSure.class);
		type(sure, R.id.new_pass, "newpass1");
		type(sure, R.id.new_pass_sure, "newpass2");
		click(sure, R.id.sure);
		assertEquals("两次输入密码不一致", toast());
	}

	private MyAccountSafe openAccountSafe() {
		// The account safety screen needs a logged-in user, so the demo account logs in before the
		// My tab path is walked.
		logInDemo();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_my);
		click(main, R.id.account_manage);
		MyAccount account = follow(main, MyAccount.class);
		click(account, R.id.user_account_safe_click);
		return follow(account, MyAccountSafe.class);
	}

	@Test
	public void J37_changeTheLoginPassword() throws Exception {
		MyAccountSafe safe = openAccountSafe();
		click(safe, R.id.sign_in_pass_reset);
		MyAccountSafeResetPass reset = follow(safe, MyAccountSafeResetPass.class);
		// The checks run in this order: empty, mismatched, too short ("abc" is refused), then
		// success.
		click(reset, R.id.sure);
		assertEquals("请输入新密码", toast());
		type(reset, R.id.input_new_pass, "secret9");
		type(reset, R.id.sure_new_pass, "secret8");
		click(reset, R.id.sure);
		assertEquals("两次输入密码不一致", toast());
		type(reset, R.id.input_new_pass, "abc");
		type(reset, R.id.sure_new_pass, "abc");
		click(reset, R.id.sure);
		assertEquals("密码长度不符合规则", toast());
		type(reset, R.id.input_new_pass, "secret9");
		type(reset, R.id.sure_new_pass, "secret9");
		click(reset, R.id.sure);
		waitUntil("changed", reset::isFinishing);
		assertEquals("修改密码成功", toast());
		// The server confirms the change: the old password fails and the new one works.
		assertEquals(250, status(post("User", "login", "user_account=demo&user_password=123456")));
		assertEquals(200, status(post("User", "login", "user_account=demo&user_password=secret9")));
	}

	@Test
	public void J38_resetThePayPassword() throws Exception {
		MyAccountSafe safe = openAccountSafe();
		click(safe, R.id.pay_pass_reset);
		MyForgetOrResetPass find = follow(safe, MyForgetOrResetPass.class);
		waitForText(find, "重设支付密码");
		// only the mobile of this account gets a code
		type(find, R.id.phone, "13900139000");
		click(find, R.id.obtain_code);
		// A number not bound to this account gets no code.
		waitForToast("请输入您账号绑定的手机号");
		MyForgetOrResetPassSure sure = newPasswordByCode(find, "445566");
		// In this mode the confirm screen finishes itself and closes the code screen behind it.
		waitUntil("reset", sure::isFinishing);
		assertEquals("支付密码设置成功", toast());
		assertTrue(find.isFinishing());
		// checkPayPasswd, called with an empty body, then reports passStatus "1".
		assertEquals("1", new JSONObject(post("Member", "checkPayPasswd", "")).getJSONObject("data").getString("passStatus"));
	}
}
