/*
 * Edits a nickname: it prefills the field from the "near_name" extra and, on confirm, returns the
 * new name with result code 0 and closes. A name is accepted only if it is 4 to 20 characters long
 * and made only of ASCII letters, digits, underscores, hyphens or characters in the common CJK
 * range.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyResetNearname extends BaseActivity implements View.OnClickListener{

   private EditText nearName;
   private View clearBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_nearname);
		StatusBarUtils.setStatusBarTrans(this);
		InitiTopBar.initiTopText(this,"修改昵称","确定");
		clearBack = findViewById(R.id.clear_back);
		nearName = (EditText)findViewById(R.id.nearname_detail);
		initiNearname();
		findViewById(R.id.top_right_text).setOnClickListener(this);
		findViewById(R.id.clear_back).setOnClickListener(this);
	}

	@Override
	public void adapterScreen() {
	   // The square size is 40% of one twelve-point-one-th of screen height: at 1920 pixels that
	   // is about 158.7 times 0.4, which becomes 63 pixels after truncation.
	   double height = Contants.HEIGHT_SCREEN/12.1;//手机纵向切分为12.1份
	   int length = (int)(height*0.4);
	   RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(length,length);
	   params.addRule(RelativeLayout.CENTER_IN_PARENT);
	   clearBack.setLayoutParams(params);
	}

	private void initiNearname(){
		Intent intent = getIntent();
		// The cursor is placed after the last character so typing continues at the end of the old
		// name.
		if(intent != null && intent.getStringExtra("near_name") != null){
			nearName.setText(intent.getStringExtra("near_name"));
			nearName.setSelection(intent.getStringExtra("near_name").length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.top_right_text:
				String nearNameStr = nearName.getText().toString();
				// Length is counted in Java chars, so "小明_01" counts as 5 and passes, while "ab"
				// gets the 4–20 toast.
				if(nearNameStr.length() >= 4 && nearNameStr.length() <= 20){
					if(checkNearname(nearNameStr)){
						Intent intent = new Intent();
						intent.putExtra("near_name",nearNameStr);
						setResult(0,intent);
						finish();
						nearName.setText("");
					}else{
						Contants.showToast(MyResetNearname.this,"昵称不符合规则哦");
					}
				}else{
					Contants.showToast(MyResetNearname.this,"请输入4-20位字符");
				}
				break;
			case R.id.clear_back:
				nearName.setText("");
				break;
		}
	}

	private boolean checkNearname(String name) {
		if(name.equals("")){
			return false;
		}else{
			String reg = "^[a-zA-Z0-9_\\-\\u4e00-\\u9fa5]+$";
			Pattern p = Pattern.compile(reg);
			Matcher m = p.matcher(name);
			return m.matches();
		}
	}

}
