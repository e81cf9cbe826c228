/*
 * Lets a user who arrives with a token choose between logging in and registering by phone.
 * onCreate reads the token from the "k" extra and attaches both buttons to onClick. onClick passes
 * the same token under "k" to MyLogIn or MyPhoneRegister and then finishes this screen.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

public class ActivityOtherLogin extends BaseActivity implements View.OnClickListener {
    private TextView tvSharRegister,tvShareLogin;
    String userName,userId,token,userImg,userSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_login);
        StatusBarUtils.setStatusBarTrans(this);

        tvShareLogin = (TextView) findViewById(R.id.tv_share_login);
        tvSharRegister = (TextView)findViewById(R.id.tv_share_register);
        // Read once here so that both click branches can pass it on; it is null when the launching
        // intent has no "k" extra.
        token = getIntent().getStringExtra("k");
        tvSharRegister.setOnClickListener(this);
        tvShareLogin.setOnClickListener(this);
    }

    @Override
    public void adapterScreen() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_login:
                Intent intent1 =new Intent(ActivityOtherLogin.this,MyLogIn.class);
                intent1.putExtra("k",token);
                startActivity(intent1);
                // Finishing after starting the next screen removes this chooser from the back
                // stack, so pressing back will not return to it.
                finish();
                break;
            case R.id.tv_share_register:
                Intent intent = new Intent(ActivityOtherLogin.this, MyPhoneRegister.class);
                intent.putExtra("k",token);
                startActivity(intent);
                finish();
                break;
        }
    }

}
