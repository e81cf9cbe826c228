/*
 * Runs the first step of password recovery. The user enters a phone number and asks for a
 * verification code, which is posted to the findPasswdCode endpoint. Once a code is typed in,
 * "next step" starts MyForgetPassSure with the phone, the code and the mode, using request code 8.
 * When that screen returns result code 4 with data, this activity passes the data on to its own
 * caller with result code 0 and finishes. The same "is_find_pass" mode also picks the title shown
 * in the top bar.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyForgetPass extends BaseActivity implements View.OnClickListener
{
	/**
	 * Read with a default of true; it is forwarded to the next screen and also picks the top bar
	 * title in adapterScreen.
	 */
	private boolean isFindPass;
	private View nextStep, obtainCode;
	private EditText phone, code;
	/**
	 * Holds what ParseJson.parseCode returned for the latest code request; only -1 leads to an
	 * error toast.
	 */
	int codeInt;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_forget_pass);
		
		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
		nextStep = findViewById(R.id.next_step);
		obtainCode = findViewById(R.id.obtain_code);

		isFindPass = getIntent().getBooleanExtra("is_find_pass", true);
		nextStep.setOnClickListener(this);
		obtainCode.setOnClickListener(this);
		
		phone.addTextChangedListener(new PhoneTextWatcher());
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.next_step:
				if (checkInput())
				{
					Intent intent = new Intent(MyForgetPass.this, MyForgetPassSure.class);
					intent.putExtra("user_name", phone.getText().toString());
					intent.putExtra("user_code", code.getText().toString());
					intent.putExtra("is_find_pass", isFindPass);
					// Request code 8 is the value onActivityResult checks before forwarding a
					// result.
					startActivityForResult(intent, 8);
				} else
				{
					Contants.showToast(this, "请补全信息");
				}
				break;
			case R.id.obtain_code:
				if (phone.getText().toString().equals(""))
				{
					Contants.showToast(this, "请输入手机号码");
				} else
				{
					Contants.showToast(this, "请稍候");
					Map<String, String> mapCode = new HashMap<String, String>();
					mapCode.put("mobile", phone.getText().toString());
					// Unlike the password-confirm requests, this path has Contants.HOST put in
					// front of it.
					HttpPostMap postMapCode = new HttpPostMap(MyForgetPass.this, Contants.HOST + "api.php?ctl=User&met=findPasswdCode&typ=json", mapCode);
					postMapCode.postBackInMain(new ObtainCodeHandler());
				}
				break;
		}
	}

	private boolean checkInput()
	{
		boolean result = false;
		if (phone.getText().toString().equals("") || code.getText().toString().equals(""))
		{
			Contants.showToast(this, "请补全信息");
		} else
		{
			result = true;
		}
		return result;
	}
	
	private class ObtainCodeHandler extends Handler
	{
		public void handleMessage(Message msg)
		{
			String data = msg.getData().getString(Contants.DATA_ON_NET);
			String message = "";
				codeInt = ParseJson.parseCode(data);
				// Any value other than -1 shows nothing here, since the "please wait" toast was
				// already shown when the request was sent.
				if (codeInt == -1)
				{
					try
					{
						// When status is not 200, the server's "msg" text is used. If the status
						// is 200 or the JSON fails to parse, the message stays empty and the
						// generic failure toast appears instead.
						JSONObject object = new JSONObject(data);
						int status = object.getInt("status");
						switch (status)
						{
							case 200:
								break;
						
							default:
								message = object.getString("msg");
								break;
						}
					} catch (Exception e)
					{
					
					}
					Contants.showToast(MyForgetPass.this, TextUtils.isEmpty(message) ? "获取验证码失败" : message);
				}
		}
	}
	
	private class PhoneTextWatcher implements TextWatcher
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Empties the code field after each edit of the phone number.
			if(!code.getText().equals("")){
				code.setText("");
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 4 is what MyForgetPassSure sets on success. A cancelled or failed
		// confirmation leaves this screen open so the user can try again.
		if (requestCode == 8 && resultCode == 4 && data != null) {
			setResult(0, data);
			finish();
		}
	}

	@Override
	public void adapterScreen()
	{
		InitiTopBar.initiTopText(this, isFindPass ? "找回密码" : "重设支付密码");
	}
	
}
