/*
 * Lets a user set a payment password after proving ownership of a phone number with an SMS code.
 * Tapping tvObtainCode validates the phone and posts to findPasswdCode; on success, CodeHandler
 * starts a 60-second TimeCount that locks that button and shows the seconds left. Tapping tvSure
 * runs checkInput and, if every check passes, setPayPass posts the account, code and new password
 * to resetPayPasswd. SetPayPassHandler then either closes the screen or shows the server's
 * message. The timer is cancelled in onDestroy.
 */
package com.ixdazo.activity.shopping_cart;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * 设置支付密码
 */

public class ActivitySetPayPass extends BaseActivity implements View.OnClickListener{
    private EditText etPhone,etCode,etPass,etRepeatePass;
    private TextView tvObtainCode,tvSure;
    private DialogProgress progress;

    /**
     * Created once in initSettings and reused for every resend; start is called only after a
     * successful code response.
     */
    private TimeCount timecount;// 发送验证码倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pass);
        StatusBarUtils.setStatusBarTrans(this);
        initSettings();
    }

    /**
     * 初始化设置
     */
    private void initSettings() {
        InitiTopBar.initiTopText(this, "设置支付密码");
        etPhone = (EditText) findViewById(R.id.tv_phone);
        etCode = (EditText) findViewById(R.id.tv_code);
        tvObtainCode = (TextView) findViewById(R.id.tv_obtain_code);
        etPass = (EditText) findViewById(R.id.tv_pass);
        etRepeatePass = (EditText) findViewById(R.id.tv_repeate_pass);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        // Both password fields accept only the characters in the login_only_can_input string
        // resource and report a password input type, so typed characters are filtered and masked.
        etPass.setKeyListener(new DigitsKeyListener() {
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

        etRepeatePass.setKeyListener(new DigitsKeyListener() {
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

        tvObtainCode.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        // 60 seconds in total, with one tick per second.
        timecount = new TimeCount(60 * 1000, 1000);// 构造CountDownTimer对象
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    @Override
    public void adapterScreen() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick from updating tvObtainCode after the activity is destroyed.
        if (timecount != null) {
            timecount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure://确认
                if(checkInput()){
                    setPayPass();
                }
                break;
            case R.id.tv_obtain_code://获取验证码
                // These phone checks match the first two in checkInput, so no code request is sent
                // for an empty or malformed number.
                if(TextUtils.isEmpty(etPhone.getText().toString())){
                    Contants.showToast(this,"请输入手机号码");
                }else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(etPhone.getText().toString())){
                    Contants.showToast(this,"请输入正确手机号码格式");
                }else{
                    getCode();
                }
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is toasted. For example, matching passwords
     * "12345" pass every check up to length, then fail with 密码长度不符合规则 because fewer than 6
     * characters are rejected.
     */
    private boolean checkInput(){
        boolean valid  = false;
        String phoneStr = etPhone.getText().toString();
        String codeStr = etCode.getText().toString();
        String passStr = etPass.getText().toString();
        String rePassStr = etRepeatePass.getText().toString();
        if(TextUtils.isEmpty(phoneStr)){
            Contants.showToast(this, "请输入手机号码");
        }else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phoneStr)){
            Contants.showToast(this,"请输入正确手机号码格式");
        }else if (TextUtils.isEmpty(codeStr)){
            Contants.showToast(this,"请输入验证码");
        } else if(TextUtils.isEmpty(passStr)){
            Contants.showToast(this,"请输入密码");
        }else if(TextUtils.isEmpty(rePassStr)){
            Contants.showToast(this,"请重复输入密码");
        }else if (!rePassStr.equals(passStr)){
            Contants.showToast(this,"两次输入密码不一致");
        }else if(passStr.length()<6 ){
            Contants.showToast(this,"密码长度不符合规则");
        }else{
            valid = true;
        }
        return valid;
    }

    /**
     * 设置支付密码
     */
    private void setPayPass(){
        // The response is delivered to SetPayPassHandler, which finishes the activity on success.
        Map<String,String> map = new HashMap<>();
        map.put("user_account",etPhone.getText().toString().trim());
        map.put("user_code",etCode.getText().toString().trim());
        map.put("pay_passwd",etPass.getText().toString().trim());
        HttpPostMap postCode = new HttpPostMap(this, "api.php?ctl=Member&met=resetPayPasswd&typ=json", map);
        postCode.postBackInMain(new SetPayPassHandler());
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString().trim());
        HttpPostMap postCode = new HttpPostMap(this, "api.php?ctl=Member&met=findPasswdCode&typ=json", map);
        postCode.postBackInMain(new CodeHandler());
    }

    /**
     * Holds the user_code value from the last successful code response.
     */
    int code;

    /**
     * 验证码倒计时
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Re-applied on every tick, so the button stays disabled for the whole countdown.
            tvObtainCode.setClickable(false);
            // Shows whole seconds left, rounded down: 59,400 ms becomes "59秒".
            tvObtainCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enabled with 重新发送 so the user can request another code.
            tvObtainCode.setClickable(true);
            tvObtainCode.setText("重新发送");
        }
    }
    /**
     * 获取验证码Handler
     */
    private class CodeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // "msg" is read before the status check so a failed request can show the server's own
            // message.
            String data = msg.getData().getString(Contants.DATA_ON_NET);
            L.i("gggggg", "code response received");
            try {
                JSONObject jsonObject = new JSONObject(data);
                String msg2 = jsonObject.getString("msg");
                if (ParseJson.parseStatus(data)) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    // If data or user_code is missing, this throws into the catch below, so the
                    // timer does not start and no success toast appears.
                    code = jsonData.getInt("user_code");
                    timecount.start();
                    Contants.showToast(ActivitySetPayPass.this,"验证码已经发送到您的手机，请查收");
                    etCode.requestFocus();
                } else {
                    Contants.showToast(ActivitySetPayPass.this, msg2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置支付密码Handler
     */
    private class SetPayPassHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = msg.getData().getString(Contants.DATA_ON_NET);
            try {
                JSONObject nameJsonObj = new JSONObject(data);
                String msg2 = nameJsonObj.getString("msg");
                if (ParseJson.parseStatus(data)) {
                    Contants.showToast(ActivitySetPayPass.this,"设置支付密码成功");
                    finish();
                } else {
                    Contants.showToast(ActivitySetPayPass.this,msg2);
                    //隐藏键盘
                    ((InputMethodManager) ActivitySetPayPass.this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ActivitySetPayPass.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
