/*
 * Signs a user in either with a phone number and password or through QQ, WeChat or Weibo via
 * ShareSDK, then records the session and closes. The password path checks the fields in login,
 * posts them with the token from the launching intent, and LogInHandler then saves recent user
 * names, fetches a chat token through getToken and GetTokenHandler, sets global refresh flags and
 * closes related account screens. The third-party path starts in onClick; ShareSDK reports back
 * through onComplete, onError and onCancel, which post to the Handler built in init. That handler
 * reads the platform profile into fields and calls otherLogin. The register and password-recovery
 * screens return credentials, which resultLogin feeds back into login.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.ActivityStackManager;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.L;
import com.ixdazo.utils.PhoneFormatCheckUtils;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.webshop.WebshoppingApplication;
import com.ixdazo.widget.Pop;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class MyLogIn extends BaseActivity implements View.OnClickListener,Pop.OnClick,CompoundButton.OnCheckedChangeListener,PlatformActionListener {
    private EditText name;
    private View nameMore;
    private EditText pass;
    private View login;
    private View phoneRegister;
    private View forgetPass;
    private ToggleButton onOffToggle;
    private Pop pop;
    private DialogProgress progress;
    private boolean isPassHide = true;
    private TextView tvQQLogin;
    private TextView tvWxLogin;
    private TextView tvWbLogin;
    /**
     * The platform picked in onClick; the auth-complete handler replaces it with the one looked up
     * by name, and otherLogin reads its name to choose the request type.
     */
    private Platform platform;

    /**
     * Starts as the "k" intent extra and is sent as "t" in the password request, so it is null
     * when no such extra was given. A completed third-party auth overwrites it with the platform's
     * access token, which goes to the server and, when that login fails, is passed on as "k" to
     * ActivityOtherLogin.
     */
    String token;
    String userId;
    String userName;
    String userImg;
    String userSex;
    /**
     * Message codes for the handler created in init; the platform callbacks send them only for the
     * ACTION_USER_INFOR action.
     */
    private static final int MSG_AUTH_COMPLETE = 0x1;
    private static final int MSG_AUTH_ERROR = 0x2;
    private static final int MSG_AUTH_CANCEL = 0x3;
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtils.setStatusBarTrans(this);
        token = getIntent().getStringExtra("k");

        name = (EditText) findViewById(R.id.user_name);
        nameMore = findViewById(R.id.name_more);
        pass = (EditText) findViewById(R.id.user_pass);
        login = findViewById(R.id.login);
        phoneRegister = findViewById(R.id.phone_register);
        forgetPass = findViewById(R.id.forget_pass);
        onOffToggle = (ToggleButton) findViewById(R.id.pass_view_toggle);

        // Limits the password box to the characters listed in the login_only_can_input string
        // resource and reports a password variation as its input type.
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

        initiListeners();
        // The list of past user names is built once here from preferences, so names saved by a
        // later login appear only when this screen is created again.
        pop = new Pop(this,getUserNames(),this);

        tvQQLogin = (TextView) findViewById(R.id.tv_qq_login);
        tvWxLogin = (TextView) findViewById(R.id.tv_weixin_login);
        tvWbLogin = (TextView) findViewById(R.id.tv_weibo_login);

        tvQQLogin.setOnClickListener(this);
        tvWbLogin.setOnClickListener(this);
        tvWxLogin.setOnClickListener(this);

        ShareSDK.initSDK(this);
        // Must run before any platform button can lead to a callback, because onComplete, onError
        // and onCancel post to the handler it creates.
        init();

    }
    public String getStringData(int id){
        return getResources().getString(id);
    }

    private void initiListeners(){
        phoneRegister.setOnClickListener(this);
        nameMore.setOnClickListener(this);
        login.setOnClickListener(this);
        forgetPass.setOnClickListener(this);
        onOffToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.name_more:
                pop.show(name);
                break;
            case R.id.login:
                login();
                break;
            case R.id.phone_register:
                // Request codes 6 and 7 are both handled in onActivityResult, which passes the
                // returned credentials to resultLogin.
                startActivityForResult(new Intent(MyLogIn.this,MyPhoneRegister.class),6);
                break;
            case R.id.forget_pass:
                Intent intent = new Intent(MyLogIn.this,MyForgetOrResetPass.class);
                intent.putExtra("is_find_pass",true);
                startActivityForResult(intent,7);
                break;
            case R.id.tv_weixin_login:

                // Any stored WeChat authorization is dropped first so the account is chosen again;
                // unlike the QQ and Weibo branches, this one calls authorize before showUser.
                platform = ShareSDK.getPlatform(this, Wechat.NAME);
                if (platform.isAuthValid()) {
                    //如果授权就删除授权资料
                    platform.removeAccount();
                }
                platform.SSOSetting(false);  //设置false，表示使用SSO授权方式
                platform.setPlatformActionListener(this); // 设置分享事件回调
                platform.authorize();
                platform.showUser(null);

                break;
            case R.id.tv_qq_login:
                platform = ShareSDK.getPlatform(this, QQ.NAME);
                if (platform.isAuthValid()) {
                    //如果授权就删除授权资料
                    platform.removeAccount();
                }
                platform.SSOSetting(false);  //设置false，表示使用SSO授权方式
                platform.setPlatformActionListener(this); // 设置分享事件回调
                // showUser fetches the profile and reports through onComplete with
                // ACTION_USER_INFOR, which starts the auth-complete handling.
                platform.showUser(null);

                break;
            case R.id.tv_weibo_login:

                platform = ShareSDK
                        .getPlatform(this, SinaWeibo.NAME);
                if (platform.isAuthValid()) {
                    //如果授权就删除授权资料
                    platform.removeAccount();
                }
                platform.SSOSetting(false);  //设置false，表示使用SSO授权方式
                platform.setPlatformActionListener(this); // 设置分享事件回调
                platform.showUser(null);
                break;
        }
    }

    /**
     * Checks run in order and only the first failing one shows a toast: an empty name, then a name
     * that PhoneFormatCheckUtils rejects as a China phone number, then an empty password.
     */
    private void login(){
        String nameStr = name.getText().toString();
        String passStr = pass.getText().toString();
        if(TextUtils.isEmpty(nameStr)){
            Contants.showToast(MyLogIn.this,"请输入手机号码");
        }else if(!PhoneFormatCheckUtils.isChinaPhoneLegal(nameStr)){
            Contants.showToast(MyLogIn.this,"请输入正确手机号码格式");
        }else if(TextUtils.isEmpty(passStr)){
            Contants.showToast(MyLogIn.this,"请输入密码");
        }else {
            // Kept in a field because LogInHandler dismisses it when the reply arrives; touches
            // outside do not close it, so the user waits for the response.
            progress = new DialogProgress(this);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
            Map<String,String> map = new HashMap<>();
            map.put("user_account",nameStr);
            map.put("user_password",passStr);
            map.put("t", token);
            HttpPostMap postMap = new HttpPostMap(this,"api.php?ctl=User&met=login&typ=json",map);
            postMap.postBackInMain(new LogInHandler());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows plain text and unchecked masks it; in both cases the cursor is put back at
        // the end of the text after the transformation changes.
        if (onOffToggle.isChecked()) {
            pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            Editable etable = pass.getText();
            Selection.setSelection(etable, etable.length());
        } else {
            pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            Editable etable = pass.getText();
            Selection.setSelection(etable, etable.length());
        }
        isPassHide = !isPassHide;
    }

    private class LogInHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            progress.dismiss();
            String data = msg.getData().getString(Contants.DATA_ON_NET);
            ParseJson json = new ParseJson(data);
            // parseLogIn decides success from the reply and the entered name; on failure nothing
            // more happens here, so the screen stays open with the fields as typed.
            if(json.parseLogIn(MyLogIn.this,name.getText().toString())){
                // The name that just worked moves to the front of the saved list, which feeds the
                // name drop-down the next time the screen is built.
                setUsedNamesSp(name.getText().toString());
                getToken();
                Contants.showToast(MyLogIn.this,"登录成功");
                Contants.UPDATE_LOG_IN_STATUS = true;
                Contants.NUM_ALL = true;
                Contants.FRESH_FIND = true;//发现页面状态刷新
                // The push alias comes from user_id in the user_info preferences, so it relies on
                // that value already being stored; an empty string is used when it is absent.
                WebshoppingApplication.getApplication().setJPushAlias(getSharedPreferences("user_info",MODE_APPEND).getString("user_id", ""));

                // Screens from the register and password-recovery paths are closed so that
                // finishing this one returns past them; the LogRefresh event then lets subscribers
                // refresh for the new user.
                ActivityStackManager.create().finishActivity(MyForgetOrResetPassSure.class);
                ActivityStackManager.create().finishActivity(MyForgetOrResetPass.class);
                ActivityStackManager.create().finishActivity(MyPhoneRegister.class);
                mEventBus.post("","LogRefresh");
                finish();
            }
        }
    }

    /**
     * Posts an empty parameter map; GetTokenHandler handles the reply apart from the rest of the
     * success path, so finish may already have been called when it arrives.
     */
    private void getToken(){
        Map<String,String> map = new HashMap<>();
        HttpPostMap postMap = new HttpPostMap(this,"api.php?ctl=GetToken&met=token&typ=json",map);
        postMap.postBackInMain(new GetTokenHandler());
    }

    private class GetTokenHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            try {
                // Expects data to be an array whose first object holds token; a missing key or bad
                // reply raises JSONException, which is only printed, and any earlier rong_im_token
                // stays.
                JSONObject object =  new JSONObject(msg.getData().getString(Contants.DATA_ON_NET));
                // This local token hides the field, so the value used by the third-party flow is
                // left unchanged.
                String token = object.getJSONArray("data").getJSONObject(0).getString("token");
                saveToken(token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    private void saveToken(String token){
        SharedPreferences sp = getSharedPreferences("user_info", MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("rong_im_token", token);
        editor.commit();
        editor.apply();
    }

    /**
     * Names are stored as one string joined with the literal word seperator; splitting an empty
     * stored value gives one empty entry, which the list receives and onClick(String) ignores.
     */
    private String[] getUserNames(){
        SharedPreferences sp = getSharedPreferences("user_login_username",MODE_APPEND);
       return sp.getString("user_login_username","").split("seperator");
    }
    /**
     * Grows the list up to three names, newest first. Example: with stored a,b,c, logging in with
     * c swaps it with the first entry, giving c,b,a; logging in with a new name d shifts the list
     * to d,a,b and drops c.
     */
    private void setUsedNamesSp(String name){
        SharedPreferences sp = getSharedPreferences("user_login_username",MODE_APPEND);
        String[] strs = sp.getString("user_login_username","").split("seperator");
        boolean isSucess = false;
        for(int i = 0;i<strs.length;i++){
            if(strs[i].equals(name)){
                strs[i] = strs[0];
                strs[0] = name;
                isSucess = true;
            }
        }

        if(isSucess==false){
            if(strs.length==3){
                strs[2] = strs[1];
                strs[1] = strs[0];
                strs[0] = name;
            }else {
                // With fewer than three names, an array one longer is filled from the end, each
                // old entry moving one slot later and name going to index 0. Example: [""] from an
                // empty store becomes [name, ""], and the empty piece vanishes on the next split
                // because split drops trailing empty strings.
                String[] newStrs = new String[strs.length+1];
                for(int i = newStrs.length-1;i>=0;i--){
                    if(i>0&&strs.length>0){
                        newStrs[i] = strs[i-1];
                    }else{
                        newStrs[i] = name;
                    }
                }
                strs = newStrs;
            }
        }
        StringBuilder builder = new StringBuilder();
        for(String s : strs){
            // Every entry, including the last, is followed by the delimiter, so the saved string
            // always ends with it.
            builder.append(s+"seperator");
        }
        sp.edit().putString("user_login_username",builder.toString()).apply();
    }

    @Override
    public void onClick(String data) {
        // Empty entries come from splitting the stored string, so they are skipped instead of
        // clearing the name field.
        if(!data.equals("")){
            name.setText(data);
            Selection.setSelection(name.getEditableText(),data.length());
            pop.dismiss();
        }
    }

    /**
     * Returns false and shows a toast when either string is empty.
     */
    private boolean checkInput(String nameStr,String passStr){
        boolean valid = true;
        if(nameStr.equals("")||passStr.equals("")){
            Contants.showToast(MyLogIn.this,"请补全信息");
            valid = false;
        }
        return valid;
    }

    @Override
    public void adapterScreen() {
        // Screen size is read only if not yet known. The toggle is then sized from screen width: a
        // width of 1080 pixels gives a 135 by 54 pixel toggle, pinned right and centred
        // vertically.
        if(Contants.HEIGHT_SCREEN<=0){
            Contants.initiScreenParam(this);
        }
        InitiTopBar.initiTopText(this,"登录");

        RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN/8,Contants.WIDTH_SCREEN/20);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        onOffToggle.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The register (6) and password-recovery (7) screens both return user_name and user_pass
        // extras; a null intent does nothing.
        switch (requestCode){
            case 6:
                resultLogin(data);
                break;
            case 7:
                resultLogin(data);
                break;
            default:
                break;
        }
    }

    /**
     * Also receives an Intent from the event bus under the FindPassLoginResult tag; the filled
     * fields then go through the normal checks in login.
     */
    @Subscriber(tag="FindPassLoginResult")
    private void resultLogin(Intent data){
        if(data!=null){
            name.setText(data.getStringExtra("user_name"));
            pass.setText(data.getStringExtra("user_pass"));
            login();
        }
    }

    /**
     * 第三方登录
     */
    private void init() {
        //实例化一个handler,进行msg处理
        handler = new Handler() {
            // Built in init, so the platform callbacks reach the views and fields only through the
            // messages they post here.
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_AUTH_COMPLETE: { // 授权完成
                        // msg.obj is the two-element array built in onComplete; only the platform
                        // name is used, and the profile is read from the platform's stored data,
                        // not from the callback map.
                        Object[] objs = (Object[]) msg.obj;
                        String platName = (String) objs[0];
                        platform = ShareSDK.getPlatform(MyLogIn.this, platName);
                        userName = platform.getDb().getUserName();
                        userImg = platform.getDb().getUserIcon();
                        token = platform.getDb().getToken();
                        userId = platform.getDb().getUserId();
                        userSex = platform.getDb().getUserGender();
                        L.i("gggggg","username====="+userName);
                        L.i("gggggg","userImg====="+userImg);
                        L.i("gggggg","userid====="+userId);
                        L.i("gggggg","userSex====="+userSex);

                        // otherLogin sends exactly the fields filled above, so it must run after
                        // them.
                        otherLogin();
                        break;
                    }
                    // Errors and cancels are received but give the user no message, and no
                    // progress dialog is open at this point.
                    case MSG_AUTH_ERROR: {//失败
                        break;
                    }
                    case MSG_AUTH_CANCEL: {//取消
                        break;
                    }
                }
            }

        };
    }
    /**
     * Builds the connect-login request from the profile fields. Sex is encoded per platform: QQ
     * sends 男 for "m" and 女 otherwise, WeChat sends "1" for "m" and "2" otherwise, and Weibo sends
     * the gender as read.
     */
    private void otherLogin(){
        progress = new DialogProgress(this);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        L.i("gggggg","平台名称===="+ platform.getName());
        Map<String,String> map = new HashMap<>();
        if (platform.getName().equals("QQ")) {// 腾讯qq登陆
            map.put("type", "qq");
            map.put("sex",userSex.equals("m")?"男":"女");
        } else if (platform.getName().equals("Wechat")) {// 微信登录
            map.put("type", "weixin");
            map.put("sex",userSex.equals("m")?"1":"2");

        }else if (platform.getName().equals("SinaWeibo")){//新浪微博
            map.put("type", "wb");
            map.put("sex",userSex);
        }
        map.put("openid",userId);
        map.put("headimgurl",userImg);
        map.put("nickname",userName);
        map.put("access_token", token);
        HttpPostMap postMap = new HttpPostMap(this,"api.php?ctl=User&met=ConnectLogin&typ=json",map);
        postMap.postBackInMain(new OtherLoginHandler());

    }

    /**
     * 第三方登录结果处理
     */
    private class OtherLoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress.dismiss();
            // When the status check passes, the returned user_id and k and the platform nickname
            // are saved to user_info and the screen closes; an error while reading the reply shows
            // a login-failed toast and keeps the screen open.
            if(ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))){
                try {
                    JSONObject data = new JSONObject(msg.getData().getString(Contants.DATA_ON_NET)).getJSONObject("data");
                    SharedPreferences sp = getSharedPreferences("user_info", MODE_APPEND);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("user_id", data.getString("user_id"));
                    editor.putString("user_key", data.getString("k"));
                    editor.putString("user_name", userName);
                    editor.apply();
                    Contants.UPDATE_LOG_IN_STATUS = true;
                    Contants.NUM_ALL = true;
                    WebshoppingApplication.getApplication().setJPushAlias(data.getString("user_id"));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Contants.showToast(MyLogIn.this,"登录失败");
                }
            }else{
                // When the status check fails, the platform access token goes as "k" to
                // ActivityOtherLogin, which takes over the login, and this screen closes.
                Intent intent = new Intent(MyLogIn.this,ActivityOtherLogin.class);
                intent.putExtra("k",token);
                startActivity(intent);
                finish();
            }
        }
    }
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action continues; the platform name and result map are packed into
        // msg.obj for the handler.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[] { platform.getName(), hashMap };
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        // The stack trace is printed for every action, not only the user-info one.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        L.i("gggggg","i========" + i );
        if (i == Platform.ACTION_USER_INFOR) {// 获取用户信息
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }
}
