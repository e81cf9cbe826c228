/*
 * Confirms a new password after MyForgetPass has collected a phone number and verification code.
 * It checks that the two entries match, then posts the password with the account and code from the
 * Intent extras. The mode extra picks the endpoint and the field name. Every response finishes the
 * screen, and only a successful one first sets result code 4 with the account and new password.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

public class MyForgetPassSure extends BaseActivity implements View.OnClickListener
{

	private View sure;
	private EditText newPass, newPassSure;
	private boolean isFindPass;
	private DialogProgress progress;
	private String userAccount;
	private String userCode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_forget_pass_sure);

		newPass = (EditText) findViewById(R.id.new_pass);
		newPassSure = (EditText) findViewById(R.id.new_pass_sure);
		sure = findViewById(R.id.sure);

		isFindPass = getIntent().getBooleanExtra("is_find_pass", true);
		sure.setOnClickListener(this);

		if (getIntent() != null)
		{
			this.userAccount = getIntent().getStringExtra("user_name");
			this.userCode = getIntent().getStringExtra("user_code");
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.sure:
				if (checkInput())
				{
					progress = new DialogProgress(this);
					progress.show();
					Map<String, String> map = new HashMap<String, String>();
					map.put("user_account", userAccount);
					map.put(isFindPass ? "user_passwd" : "pay_passwd", newPass.getText().toString());
					map.put("user_code", userCode);

					HttpPostMap postMap = new HttpPostMap(MyForgetPassSure.this, isFindPass ? "api.php?ctl=User&met=resetPasswd&typ=json" : "api.php?ctl=Member&met=resetPayPasswd&typ=json", map);
					// postBackInMain delivers the response to this handler, which dismisses the
					// dialog before looking at the result.
					postMap.postBackInMain(new Handler()
					{
						public void handleMessage(Message msg)
						{
							progress.dismiss();
							if (ParseJson.parseFindPass(msg.getData().getString(Contants.DATA_ON_NET), MyForgetPassSure.this, isFindPass))
							{
								Intent intent = new Intent();
								intent.putExtra("user_name", userAccount);
								intent.putExtra("user_pass", newPass.getText().toString());
								// Result code 4 is the value MyForgetPass.onActivityResult
								// matches. If no result is set, the caller receives the default
								// cancelled result.
								MyForgetPassSure.this.setResult(4, intent);
							}
							MyForgetPassSure.this.finish();
						}
					});
				}
				break;
		}
	}

	/**
	 * Checks in order: either field empty, the fields differ, account or code missing. Unlike the
	 * reset-confirm screen, it has no length limit.
	 */
	private boolean checkInput()
	{
		boolean result = false;
		String pass = newPass.getText().toString();
		String passSure = newPassSure.getText().toString();
		if (pass.equals("") || passSure.equals(""))
		{
			Contants.showToast(this, "请补全信息");
		} else if (!pass.equals(passSure))
		{
			Contants.showToast(this, "两次输入密码不一致");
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
