/*
 * Verifies a phone number by SMS code as the first step of either recovering the login password or
 * resetting the payment password, chosen by the is_find_pass extra. Requesting a code posts the
 * number to one of two endpoints. ObtainCodeHandler stores the returned code in codeInt and starts
 * a 60-second TimeCount that blocks resending and then zeroes codeInt. The next step compares the
 * typed code with codeInt locally and, on a match, opens MyForgetOrResetPassSure, whose result is
 * passed back to this screen's caller.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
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

public class MyForgetOrResetPass extends BaseActivity implements View.OnClickListener {

    private EditText phone;
    private EditText code;
    private View nextStep;

    private TextView obtainCode;
    /**
     * Code returned by the server: 0 before any request or after the countdown ends, and -1 when
     * the response held none.
     */
    int codeInt;
    private TimeCount timeCount;

    private boolean isFindPass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_forget_pass);
        StatusBarUtils.setStatusBarTrans(this);
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        nextStep = findViewById(R.id.next_step);
        obtainCode = (TextView) findViewById(R.id.obtain_code);
        // Defaults to login-password recovery when the extra is absent.
        isFindPass = getIntent().getBooleanExtra("is_find_pass", true);

        nextStep.setOnClickListener(this);
        obtainCode.setOnClickListener(this);
        phone.addTextChangedListener(new PhoneTextWatcher());
        // Created once, so each successful code request restarts the same 60-second countdown,
        // which ticks once per second.
        timeCount = new TimeCount(60000, 1000);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order: empty phone, phone format, empty code, then code match. Each
            // failure shows a toast and stops.
            case R.id.next_step:
                if (TextUtils.isEmpty(phone.getText().toString())) {
                    Contants.showToast(this, "请输入手机号码");
                    break;
                } else if (!PhoneFormatCheckUtils.isPhoneLegal(phone.getText().toString())) {
                    Contants.showToast(this, "请输入正确手机号码格式");
                    break;
                } else if (TextUtils.isEmpty(code.getText().toString())) {
                    Contants.showToast(this, "请输入验证码");
                    break;
                } else if (codeInt == 0 || !String.valueOf(codeInt).equals(code.getText().toString())) {

                    if (codeInt == 0) {
                        Contants.showToast(this, "验证码超时!");
                        break;
                    } else {
                        Contants.showToast(this, "验证码错误");
                        break;
                    }
                }

                Intent intent = new Intent(this, MyForgetOrResetPassSure.class);
                intent.putExtra("user_name", phone.getText().toString());
                intent.putExtra("user_code", code.getText().toString());
                intent.putExtra("is_find_pass", isFindPass);
                // Request code 8 is matched in onActivityResult.
                startActivityForResult(intent, 8);
                break;

            case R.id.obtain_code:

                if (TextUtils.isEmpty(phone.getText().toString())) {
                    Contants.showToast(this, "请输入手机号码");
                    break;
                } else if (!PhoneFormatCheckUtils.isPhoneLegal(phone.getText().toString())) {
                    Contants.showToast(this, "请输入正确手机号码格式");
                    break;
                }
                Map<String, String> mapCode = new HashMap<>();
                mapCode.put("mobile", phone.getText().toString());
                // isFindPass true selects the User endpoint, and false selects the Member
                // endpoint.
                HttpPostMap obtainCodePostMap = new HttpPostMap(this, isFindPass ?
                        "api.php?ctl=User&met=findPasswdCode&typ=json":"api.php?ctl=Member&met=findPasswdCode&typ=json", mapCode);
                obtainCodePostMap.postBackInMain(new ObtainCodeHandler());
                break;

            default:
                break;
        }
    }


    private boolean checkInput() {
        if (phone.getText().toString().equals("") || code.getText().toString().equals("")) {
            Contants.showToast(this, "请补全信息");
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 8:
                // Only result code 4 with data closes this screen, forwarding the data to the
                // caller under result code 0; any other result leaves the user here to retry.
                if (resultCode == 4) {
                    if (data != null) {
                        setResult(0, data);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void adapterScreen() {
        // The title reflects isFindPass: password recovery or payment-password reset.
        InitiTopBar.initiTopText(this, isFindPass?"找回密码":"重设支付密码");
    }

    @Override
    protected void onDestroy() {
        // Cancelled so onTick and onFinish stop touching views once the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }


    /*
    倒计时类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            obtainCode.setClickable(false);
            // Example: with 59,400 ms left this shows 59 seconds, since integer division drops the
            // remainder.
            obtainCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            obtainCode.setClickable(true);
            obtainCode.setText("重新发送");
            // Zeroing codeInt makes the next-step check report a timeout, so a code is accepted
            // only within the 60 seconds.
            codeInt = 0;
        }
    }

    /*
    获取验证码
     */
    private class ObtainCodeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Network state is checked when the reply is handled. Without a connection only a
            // no-network toast appears and codeInt is left alone.
            if (Contants.isNetworkAvailable(MyForgetOrResetPass.this)) {
                String string = msg.getData().getString(Contants.DATA_ON_NET);

                String string_msg = "";
                // Any parsed value other than -1 counts as success: focus moves to the code field
                // and the countdown starts.
                codeInt = ParseJson.parseCode(string);
                if (codeInt != -1) {
                    Contants.showToast(MyForgetOrResetPass.this, "验证码已发送到手机，请查收");
                    code.requestFocus();
                    L.i("=======================", "===================");
                    timeCount.start();
                } else {

                    // On failure the server's msg is shown when status isn't 200. If the JSON
                    // can't be parsed or status is 200, string_msg stays empty and the
                    // not-registered toast is used instead.
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        int status = jsonObject.getInt("status");
                        switch (status) {
                            case 200:
                                break;
                            default:
                                string_msg = jsonObject.getString("msg");
                                break;
                        }
                    } catch (Exception e) {
                    }

                    if (TextUtils.isEmpty(string_msg)) {
                        Contants.showToast(MyForgetOrResetPass.this, "该号码还未注册");
                    } else {
                        Contants.showToast(MyForgetOrResetPass.this, string_msg);
                    }
                }
            } else {
                Contants.showToast(MyForgetOrResetPass.this, "没有网络");
            }
        }
    }

    private class PhoneTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit to the phone number clears the typed code, so the code has to be entered
            // again for the changed number.
            if (!code.getText().equals("")) {
                code.setText("");
            }
        }
    }
}
