/*
 * Sets a new password after local checks. onCreate limits both fields to the characters in the
 * login_only_can_input resource and reads reset_pass_flag. onClick validates the two entries and
 * then posts either a login-password edit or a pay-password reset. A matching Handler turns the
 * server status into a toast, and success on the login path also closes the screen.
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
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

public class MyAccountSafeResetPass extends BaseActivity implements View.OnClickListener  {
    private TextView pass;
    private TextView passRepeat;
    /**
     * -1 marks a missing flag; onClick will not submit while the value is still -1.
     */
    private int resetPassFlag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_safe_resetpass);
        StatusBarUtils.setStatusBarTrans(this);
        InitiTopBar.initiTopText(this, "账户安全");

        pass= (TextView)findViewById(R.id.input_new_pass);
        passRepeat=(TextView)findViewById(R.id.sure_new_pass);

        // Subclassing DigitsKeyListener lets getAcceptedChars supply any character set, so keys
        // outside the resource string are dropped as they are typed. getInputType reports a
        // password variation.
        pass.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] data = getStringData(R.string.login_only_can_input).toCharArray();
                return data;
            }
        });
        passRepeat.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] data = getStringData(R.string.login_only_can_input).toCharArray();
                return data;
            }
        });

        findViewById(R.id.sure).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null)
            resetPassFlag = intent.getIntExtra("reset_pass_flag",-1);
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure:
                String passStr=pass.getText().toString();
                String passRepeatStr=passRepeat.getText().toString();
                // The checks run in a fixed order and stop at the first failure, so only one toast
                // shows: new password empty, repeat empty, mismatch, then length.
                if(TextUtils.isEmpty(passStr)){
                    Contants.showToast(this,"请输入新密码");
                }
                else if(TextUtils.isEmpty(passRepeatStr)){
                    Contants.showToast(this,"请确认密码");
                }else if(!passStr.equals(passRepeatStr)){
                    Contants.showToast(this,"两次输入密码不一致");
                }
                else if(passStr.length()<6||passStr.length()>16){
                    Contants.showToast(this,"密码长度不符合规则");
                }else{
                    if (resetPassFlag == -1) {
                        Contants.showToast(this, "出现未知错误(⊙o⊙)哦");
                    } else {
                        //提交请求
                        progress = new DialogProgress(this);
                        // The dialog is stored in the field so that SetPassHandler can dismiss it
                        // when the reply arrives.
                        progress.show();
                        Map<String, String> map = new HashMap<String, String>();
                        switch (resetPassFlag) {
                            case MyAccountSafe.RESET_SIGN_IN_PASS:
                                map.put("pwd",passStr);
                                // The login password goes through the general member-edit endpoint
                                // as a single "pwd" field, and the reply comes back through
                                // SetPassHandler.
                                HttpPostMap postMap = new HttpPostMap(this, "api.php?ctl=Member&met=editMemberInfo&typ=json",map);
                                postMap.postBackInMain(new SetPassHandler());
                                break;
                            case MyAccountSafe.RESET_PAY_PASS:
                                map.put("user_account",passStr);
                                map.put("pay_passwd",passStr);
                                map.put("user_code",passStr);
                                // The pay password uses the resetPayPasswd endpoint, and the
                                // entered string fills all three posted fields.
                                HttpPostMap postMapPay = new HttpPostMap(this, "api.php?ctl=Member&met=resetPayPasswd&typ=json",map);
                                postMapPay.postBackInMain(new SetPayPassHandler());
                                break;
                        }
                    }
                }
                break;
        }
    }
    /**
     * Closes the progress dialog and passes the response text, taken from the message bundle under
     * Contants.DATA_ON_NET, to parseStatus. On success it shows a toast and finishes; on failure
     * it shows a toast and stays open so the user can retry.
     */
    private class SetPassHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            progress.dismiss();
            String data = msg.getData().getString(Contants.DATA_ON_NET);
            boolean b = ParseJson.parseStatus(data);
            if (b) {
                Contants.showToast(getApplicationContext(), "修改密码成功");
                finish();
            } else {
                Contants.showToast(getApplicationContext(), "修改密码失败");
            }
        }
    }
    /**
     * Handles the pay-password reply with the same parsing, but stays open in both outcomes.
     */
    private class SetPayPassHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String data = msg.getData().getString(Contants.DATA_ON_NET);
            boolean b = ParseJson.parseStatus(data);
            if (b) {
                Contants.showToast(getApplicationContext(), "支付密码修改成功");
            } else {
                Contants.showToast(getApplicationContext(), "支付修改密码失败");
            }
        }
    }

    private DialogProgress progress;
    @Override
    public void adapterScreen() {

    }
}
