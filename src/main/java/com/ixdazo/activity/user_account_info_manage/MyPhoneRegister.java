/*
 * Runs phone-number sign-up: it requests an SMS code for the entered number, shows a 60-second
 * resend countdown, then posts the number, password, code and incoming token as a registration
 * request. Both requests are checked locally before sending, and their JSON replies come back to
 * the two Handler classes, which show toasts or post the account details on the event bus. The
 * phone field's watcher empties the code field whenever the number is edited. The countdown is
 * started only after a successful code request and is cancelled when the activity is destroyed.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.L;
import com.ixdazo.utils.PhoneFormatCheckUtils;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyPhoneRegister extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The two password fields are limited by custom key listeners, and their visibility is
	 * controlled by the two toggles.
	 */
	private EditText phone, code, pass, repeatePass;
	private TextView obtainCode;
	private View register;
	private TextView tvArgument;
	private DialogProgress progress;
	private TimeCount timeCount;
	private CheckBox checkBox;
	private ToggleButton passWordToggle;
	private ToggleButton passWordAgainToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_register);
		StatusBarUtils.setStatusBarTrans(this);

		// Taken from the "k" extra and sent unchanged as the "t" field of the register request; it
		// is null if the extra is missing.
		token = getIntent().getStringExtra("k");

		L.i("gggggg", "注册界面token===="+token);

		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
		obtainCode = (TextView) findViewById(R.id.obtain_code);
		pass = (EditText) findViewById(R.id.pass);
		repeatePass = (EditText) findViewById(R.id.repeate_pass);
		register = findViewById(R.id.register);
		checkBox = (CheckBox) findViewById(R.id.sure_checkbox);
		tvArgument = (TextView) findViewById(R.id.tv_argument);
		passWordToggle = (ToggleButton) findViewById(R.id.toggle_password);
		passWordAgainToggle = (ToggleButton) findViewById(R.id.toggle_password_again);
		// The accepted characters come from a string resource, so the allowed password alphabet
		// can be changed without touching this code; the input type marks the text as a password
		// variation.
		pass.setKeyListener(new DigitsKeyListener() {

			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			@Override
			protected char[] getAcceptedChars() {
				char[] data = getStringData(R.string.login_only_can_input)
						.toCharArray();
				return data;
			}
		});
		// Uses the same resource-backed filter as the first password field, so both fields accept
		// the same characters.
		repeatePass.setKeyListener(new DigitsKeyListener() {

			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			@Override
			protected char[] getAcceptedChars() {
				char[] data = getStringData(R.string.login_only_can_input)
						.toCharArray();
				return data;
			}
		});
		initToggleListeners();

		obtainCode.setOnClickListener(this);
		register.setOnClickListener(this);
		phone.addTextChangedListener(new PhoneTextWatcher());
		tvArgument.setOnClickListener(this);

		// Built once and reused: each successful code request restarts it for 60 seconds, ticking
		// every second.
		timeCount = new TimeCount(60000, 1000);
	}

	@Override
	protected void onDestroy() {
		if (timeCount != null) {
			// Stops the timer so no later tick writes to the views of a destroyed activity.
			timeCount.cancel();
		}
		super.onDestroy();
	}

	public String getStringData(int id) {
		return getResources().getString(id);
	}

	private boolean isPassHide = true;
	private boolean isPassHideAgain = true;


	/**
	 * Each toggle switches its own field between plain and masked text. The cursor is moved back
	 * to the end because replacing the transformation method can reset the selection.
	 */
	public void initToggleListeners() {
		passWordToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						if (passWordToggle.isChecked()) {
							pass.setTransformationMethod(
									HideReturnsTransformationMethod.getInstance());
							Editable etable = pass.getText();
							Selection.setSelection(etable, etable.length());
						} else {
							pass.setTransformationMethod(
									PasswordTransformationMethod.getInstance());
							Editable etable = pass.getText();
							Selection.setSelection(etable, etable.length());
						}
						isPassHide = !isPassHide;
					}
				});
		passWordAgainToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						if (passWordAgainToggle.isChecked()) {
							repeatePass.setTransformationMethod(
									HideReturnsTransformationMethod.getInstance());
							Editable etable = repeatePass.getText();
							Selection.setSelection(etable, etable.length());
						} else {
							repeatePass.setTransformationMethod(
									PasswordTransformationMethod.getInstance());
							Editable etable = repeatePass.getText();
							Selection.setSelection(etable, etable.length());
						}
						isPassHideAgain = !isPassHideAgain;
					}
				});
	}

	/**
	 * Starts empty, but onCreate replaces it with the intent extra.
	 */
	String token = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order: empty number, then format. Only a number that passes both sends a
		// request, with the reply handled by ObtainCodeHandler.
		case R.id.obtain_code:
			if (TextUtils.isEmpty(phone.getText().toString())) {
				Contants.showToast(MyPhoneRegister.this, "请输入手机号码");
			} else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone.getText()
					.toString())) {
				Contants.showToast(MyPhoneRegister.this, "请输入正确手机号码格式");
			} else {
				//点击获取验证码
                Map<String, String> mapCode = new HashMap<String, String>();
                mapCode.put("mobile", phone.getText().toString());
                HttpPostMap postMapCode = new HttpPostMap(MyPhoneRegister.this, "api.php?ctl=User&met=regCode&typ=json", mapCode);
                postMapCode.postBackInMain(new ObtainCodeHandler());

			}

			break;
		case R.id.tv_argument:
			Intent intent = new Intent(this, MyArgument.class);
			startActivity(intent);
			break;
		// The empty-field checks come first, each with its own toast. checkInput then checks
		// agreement, matching passwords and length, and only then does the progress dialog appear
		// and the request go out.
		case R.id.register:

			if (TextUtils.isEmpty(phone.getText().toString())) {
				Contants.showToast(MyPhoneRegister.this, "请输入手机号码");
			} else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone.getText()
					.toString())) {
				Contants.showToast(MyPhoneRegister.this, "请输入正确手机号码格式");
			} else if (TextUtils.isEmpty(code.getText().toString())) {
				Contants.showToast(MyPhoneRegister.this, "请输入验证码");
			} else if (TextUtils.isEmpty(pass.getText().toString())) {
				Contants.showToast(MyPhoneRegister.this, "请输入密码");
			} else if (TextUtils.isEmpty(repeatePass.getText().toString())) {
				Contants.showToast(MyPhoneRegister.this, "请重复输入密码");
			} else {
				if (checkInput()) {
					progress = new DialogProgress(MyPhoneRegister.this);
					progress.show();
					Map<String, String> mapRegister = new HashMap<String, String>();
					mapRegister.put("user_account", phone.getText().toString()); // 登录名
					mapRegister.put("user_passwd", pass.getText().toString()); // 密码
					mapRegister.put("user_code", code.getText().toString()); // 验证码
					mapRegister.put("t", token);
					HttpPostMap postMap = new HttpPostMap(this, "api.php?ctl=User&met=register&typ=json", mapRegister);
					postMap.postBackInMain(new RegisterHandler());

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only if the agreement box is ticked, both passwords are equal, and the length
	 * is 6 to 16 inclusive; it shows at most one toast. For example, a 5-character password fails,
	 * and a 16-character one passes.
	 */
	private boolean checkInput() {
		boolean result = false;
		String phoneStr = phone.getText().toString();
		String codeStr = code.getText().toString();
		String passStr = pass.getText().toString();
		String repeatePassStr = repeatePass.getText().toString();
		if (!checkBox.isChecked()) {
			Contants.showToast(MyPhoneRegister.this, "请先选择同意协议");
		} else if (!repeatePassStr.equals(passStr)) {
			Contants.showToast(MyPhoneRegister.this, "两次输入密码不一致");
		} else {
			if (passStr.length() >= 6 && passStr.length() <= 16) {
				result = true;
			} else {
				Contants.showToast(MyPhoneRegister.this, "密码长度不符合规则");
			}
		}
		return result;
	}

	/**
	 * On each tick, the code button is disabled and shows the whole seconds left: at 42500 ms
	 * remaining it shows "42秒". When the countdown finishes, the button is enabled again and shows
	 * "重新发送".
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			obtainCode.setClickable(true);
			obtainCode.setText("重新发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			obtainCode.setClickable(false);
			obtainCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void adapterScreen() {
		InitiTopBar.initiTopText(this, "手机快速注册");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (Contants.WIDTH_SCREEN / 9),
				(int) (Contants.WIDTH_SCREEN / 20));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		passWordToggle.setLayoutParams(params);
		passWordAgainToggle.setLayoutParams(params);
	}

	/**
	 * Network availability is checked when the reply arrives, not when the request is sent. A
	 * parsed code other than -1 counts as sent, so the code field gets focus and the countdown
	 * starts.
	 */
	private class ObtainCodeHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (Contants.isNetworkAvailable(MyPhoneRegister.this)) {
				String data = msg.getData().getString(Contants.DATA_ON_NET);
				int codeInt = ParseJson.parseCode(data);
				L.i("gggggg", "验证码======="+codeInt);
				String message = "";
				if (codeInt != -1) {
					Contants.showToast(MyPhoneRegister.this,"验证码已发送到手机，请查收");
					code.requestFocus();
					timeCount.start();
				} else {
					// On failure, any non-200 status gives the server's "msg" text. If the JSON
					// fails to parse or the message is empty, the generic "注册失败~" toast is shown
					// instead.
					try {
						JSONObject object = new JSONObject(data);
						int status = object.getInt("status");
						switch (status) {
						case 200:

							break;
						default:
							message = object.getString("msg");
							break;
						}
					} catch (Exception e) {
					}
					Contants.showToast(MyPhoneRegister.this,
							TextUtils.isEmpty(message) ? "注册失败~" : message);
				}

			} else {
				Contants.showToast(MyPhoneRegister.this, "没有网络");
			}
		};
	}

	/**
	 * The progress dialog is dismissed first so it closes whatever the result. On success, the
	 * number and password are posted under the "FindPassLoginResult" tag.
	 */
	private class RegisterHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			progress.dismiss();
			String data = msg.getData().getString(Contants.DATA_ON_NET);
			ParseJson parseJson = new ParseJson(data);
			boolean isSuccessd = parseJson.parseRegister(MyPhoneRegister.this,phone
					.getText().toString());
			if (isSuccessd) {
				Intent intent = new Intent();
				intent.putExtra("user_name", phone.getText().toString());
				intent.putExtra("user_pass", pass.getText().toString());
				mEventBus.post(intent, "FindPassLoginResult");
			}

		}
	}

	private class PhoneTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Either way, the code field ends up empty after any edit to the phone number, so an
			// SMS code can't be sent with a different number.
			if (!code.getText().equals("")) {
				code.setText("");
			}
		}

	}

}
