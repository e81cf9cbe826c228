/*
 * Lets the user pick a sex from three options and returns the choice right away, with result code
 * 1 and a "sex" extra. The MALE, FEMALE and SECRET constants are both the logic values and the
 * indexes into the selection-mark array.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

public class MyResetSex extends BaseActivity implements View.OnClickListener{

    private View maleSelected;
    private View femaleSelected;
    private View secretSelected;
    private View[] selected;
    private final int MALE = 0;
    private final int FEMALE = 1;
    private final int SECRET = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_sex);
		StatusBarUtils.setStatusBarTrans(this);
		InitiTopBar.initiTopText(this,"修改性别");
		maleSelected = findViewById(R.id.male_selected);
		femaleSelected = findViewById(R.id.female_selected);
		secretSelected = findViewById(R.id.secret_selected);
		// Array order must match the constant values 0, 1 and 2, because setSexSelected uses the
		// flag as an index.
		selected = new View[]{maleSelected,femaleSelected,secretSelected};
		if(getIntent() != null && getIntent().getStringExtra("sex") != null){
			String sexStr = getIntent().getStringExtra("sex");
			// Any value other than "男" or "女" is shown as the secret option; if there is no extra,
			// the marks stay as laid out.
			int sexFlag = sexStr.equals("男") ? MALE
					:(sexStr.equals("女") ? FEMALE : SECRET);
			setSexSelected(sexFlag);
		}
		findViewById(R.id.male_click).setOnClickListener(this);
		findViewById(R.id.female_click).setOnClickListener(this);
		findViewById(R.id.secret_click).setOnClickListener(this);
	}

	/**
	 * Shows the mark at the given index and hides the other two.
	 */
	private void setSexSelected(int sexFlag) {
		for(int i = 0; i < 3; i++){
			selected[i].setVisibility(sexFlag == i ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void adapterScreen() {

	}

	@Override
	public void onClick(View v) {
		// Any click whose id is not the male or female row is treated as the secret row.
		int sexFlag = v.getId() == R.id.male_click ? MALE :
				(v.getId() == R.id.female_click ? FEMALE : SECRET);
		setSexSelected(sexFlag);
		Intent intent = new Intent();
		intent.putExtra("sex",sexFlag == MALE? "男"
				: (sexFlag == FEMALE ? "女" : "保密"));
		setResult(1,intent);
		finish();
	}

}
