/*
 * Runs the last step of a password reset. The user types a new password twice, and the screen
 * posts it together with the account and verification code taken from the launching Intent. The
 * "is_find_pass" extra chooses between a login-password reset and a pay-password reset, and that
 * choice sets both the endpoint and the request field name. After a successful response, a login
 * reset publishes the account and new password on the event bus under "FindPassLoginResult". A pay
 * reset instead closes MyForgetOrResetPass and then this screen, and any failed response simply
 * finishes.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.ActivityStackManager;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

public class MyForgetOrResetPassSure extends BaseActivity implements View.OnClickListener
{

	private View sure;
	private EditText newPass, newPassSure;
	private boolean isFindPass;
	/**
	 * Created anew on each submit and dismissed first thing in that request's response handler.
	 */
	private DialogProgress progress;
	/**
	 * Both come from Intent extras and stay null when an extra is absent; checkInput refuses to
	 * submit while either is null.
	 */
	private String userAccount;
	private String userCode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_forget_pass_sure);
		StatusBarUtils.setStatusBarTrans(MyForgetOrResetPassSure.this);
		
		newPass = (EditText) findViewById(R.id.new_pass);
		newPassSure = (EditText) findViewById(R.id.new_pass_sure);
		sure = findViewById(R.id.sure);
		
		// Limits what can be typed into each field to the characters of the login_only_can_input
		// string resource, and reports a password input type.
		newPass.setKeyListener(new DigitsKeyListener()
		{

			@Override
			public int getInputType()
			{
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			@Override
			protected char[] getAcceptedChars()
			{
				char[] data = getStringData(R.string.login_only_can_input).toCharArray();
				return data;
			}
		});
		newPassSure.setKeyListener(new DigitsKeyListener()
		{

			@Override
			public int getInputType()
			{
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			@Override
			protected char[] getAcceptedChars()
			{
				char[] data = getStringData(R.string.login_only_can_input).toCharArray();
				return data;
			}
		});

		// The default of true means an Intent without this extra is handled as a login-password
		// reset.
		isFindPass = getIntent().getBooleanExtra("is_find_pass", true);
		sure.setOnClickListener(this);

		if (getIntent() != null)
		{
			this.userAccount = getIntent().getStringExtra("user_name");
			this.userCode = getIntent().getStringExtra("user_code");
		}
	}

	public String getStringData(int id)
	{
		return getResources().getString(id);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.sure:
				if (checkInput())
				{
					if (Contants.isNetworkAvailable(this))
					{
						progress = new DialogProgress(this);
						progress.show();
						Map<String, String> map = new HashMap<String, String>();
						map.put("user_account", userAccount);
						// The password goes under "user_passwd" for a login reset and under
						// "pay_passwd" for a pay reset; the other two keys are the same in both
						// modes.
						map.put(isFindPass ? "user_passwd" : "pay_passwd", newPass.getText().toString());
						map.put("user_code", userCode);

						HttpPostMap postMap = new HttpPostMap(MyForgetOrResetPassSure.this, isFindPass ? "api.php?ctl=User&met=resetPasswd&typ=json" : "api.php?ctl=Member&met=resetPayPasswd&typ=json", map);
						postMap.postBackInMain(new Handler()
						{
							public void handleMessage(Message msg)
							{
								progress.dismiss();
								// ParseJson.parseFindPass gets the raw response text plus the
								// mode, and its boolean alone decides between the success and
								// failure branches.
								if (ParseJson.parseFindPass(msg.getData().getString(Contants.DATA_ON_NET), MyForgetOrResetPassSure.this, isFindPass))
								{
									if(isFindPass){
										Intent intent = new Intent();
										intent.putExtra("user_name", userAccount);
										// The password is read from the field again at response
										// time, not captured when the request was sent.
										intent.putExtra("user_pass", newPass.getText().toString());
										MyForgetOrResetPassSure.this.mEventBus.post(intent, "FindPassLoginResult");
									}else {
										// also close the previous step of the reset flow
										ActivityStackManager.create().finishActivity(MyForgetOrResetPass.class);
										MyForgetOrResetPassSure.this.finish();
									}
									
								}else {
									finish();
								}
							}
						});
					} else
					{
						Contants.showToast(this, "没有网络");
					}
				}
				break;
		}
	}

	/**
	 * Runs its checks in a fixed order: second field empty, first field empty, the two differ,
	 * length outside 6 to 16 inclusive, then missing account or code. The first check that fails
	 * shows a toast and returns false. For example, "abc12" typed in both fields passes the first
	 * three checks and then fails the length check at 5 characters.
	 */
	private boolean checkInput()
	{
		boolean result = false;
		String pass = newPass.getText().toString();
		String passSure = newPassSure.getText().toString();
		if (TextUtils.isEmpty(passSure))
		{
			Contants.showToast(this, "请输入新密码");
		} else if (TextUtils.isEmpty(pass)) {
			Contants.showToast(this, "请确认新密码");
		} else if (!pass.equals(passSure))
		{
			Contants.showToast(this, "两次输入密码不一致");
		} else if(passSure.length() < 6 || passSure.length() > 16) {
			Contants.showToast(this, "密码长度不符合规则");
		} else if (userAccount == null || userCode == null)
		{
			Contants.showToast(this, "获取验证码失败，请返回上一步");
		} else
		{
			result = true;
		}
		return result;
	}

	@Override
	public void adapterScreen()
	{
		InitiTopBar.initiTopText(this, "确认密码");
	}

}
