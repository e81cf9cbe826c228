/*
 * Shows and edits the user's profile (avatar, nickname, sex, birthday) and links to address
 * management and account security. setUserInfoView fills the views from the "user_info"
 * SharedPreferences. Each edit stores its pending value in a field, shows the shared progress
 * dialog and posts to the editMemberInfo endpoint with a SetUserInfoHandler tagged for that field.
 * The handler updates the view and the preferences only when the server reports success. An avatar
 * passes through pick or capture, crop and upload in onActivityResult, and a birthday arrives
 * through the freshDate callback.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.dialog.DialogDatePicker;
import com.ixdazo.dialog.DialogPicSelector;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.HttpUploadImg;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FileUtils;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.InitiView;
import com.ixdazo.utils.L;
import com.ixdazo.utils.OperateBitmap;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class MyAccount extends BaseActivity implements View.OnClickListener, DialogDatePicker.FreshDate {
    private ImageView userImg;
    private TextView sex;
    private TextView nearName;
    private TextView birthday;
    private TextView userName;

    private HttpPostMap postMap;
    private Map<String, String> map;
    /**
     * Holds the bytes of the cropped avatar after the upload starts, so that the success handler
     * can save them to preferences.
     */
    private byte[] imgBytes;
    /**
     * Path returned by DialogPicSelector.crop; the request-code-2 branch decodes the file found at
     * this path.
     */
    private String cropImagPath;
    /**
     * Set by the photoPath event in logRefresh; the request-code-1 branch reads the captured photo
     * from here.
     */
    private String takePhotoPath;

    /**
     * Flags passed to SetUserInfoHandler. Its switch matches them by the literal values 0 to 3, so
     * renumbering a flag here needs the same change there.
     */
    private final int USER_IMG = 0;
    private final int USER_NEAR_NAME = 1;
    private final int USER_SEX = 2;
    private final int USER_BIRTH = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        InitiTopBar.initiTopText(this, "我的账户");
        StatusBarUtils.setStatusBarTrans(this);

        birthday = (TextView) findViewById(R.id.user_birthday);
        userImg = (ImageView) findViewById(R.id.user_img);
        nearName = (TextView) findViewById(R.id.user_nearname);
        sex = (TextView) findViewById(R.id.user_sex);
        userName = (TextView)findViewById(R.id.user_name);

        setUserInfoView();

        findViewById(R.id.birthday_click).setOnClickListener(this);
        findViewById(R.id.user_img).setOnClickListener(this);
        findViewById(R.id.user_nearname_click).setOnClickListener(this);
        findViewById(R.id.user_sex_click).setOnClickListener(this);
        findViewById(R.id.user_address_manage_click).setOnClickListener(this);
        findViewById(R.id.user_account_safe_click).setOnClickListener(this);
    }

    /**
     * Kept until the birthday reply arrives, when the handler shows it and saves it.
     */
    private String birthStr;

    @Override
    public void freshDate(String date, long timeSpan) {
        progress = new DialogProgress(this);
        progress.show();
        birthStr = date;
        long timeS = timeSpan / 1000;
        map = new HashMap<String, String>();
        map.put("birth", timeS + "");
        postMap = new HttpPostMap(this, "api.php?ctl=Member&met=editMemberInfo&typ=json", map);
        postMap.postBackInMain(new SetUserInfoHandler(USER_BIRTH));
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.user_img:
                DialogPicSelector dialogPicSelector = new DialogPicSelector(this);
                InitiView.initiBottomDialog(dialogPicSelector);
                dialogPicSelector.show();
                break;
            case R.id.user_nearname_click:
                Intent intent = new Intent(this, MyResetNearname.class);
                // The current nickname is passed on only when it is not empty. Request code 3 is
                // matched again in onActivityResult.
                String nearNameStr = nearName.getText().toString();
                if (!nearNameStr.equals("")) {
                    intent.putExtra("near_name", nearNameStr);
                }
                startActivityForResult(intent, 3);
                break;
            case R.id.user_sex_click:
                Intent intentSex = new Intent(this, MyResetSex.class);
                // As with the nickname, the current sex is passed only when it is not empty, and
                // request code 4 marks the reply.
                String sexStr = sex.getText().toString();
                if (!sexStr.equals("")) {
                    intentSex.putExtra("sex", sexStr);
                }
                startActivityForResult(intentSex, 4);
                break;
            case R.id.birthday_click:
                // The picker gets this activity both as context and as its FreshDate listener,
                // along with the currently shown text as its starting value.
                DialogDatePicker dialogDatePicker = new DialogDatePicker(this, this, birthday.getText().toString());
                InitiView.initiBottomDialog(dialogDatePicker);
                InitiView.setDialogMatchParent(dialogDatePicker);
                dialogDatePicker.show();
                break;
            case R.id.user_address_manage_click:
                startActivity(new Intent(this, MyAddressManage.class));
                break;
            case R.id.user_account_safe_click:
                startActivity(new Intent(this, MyAccountSafe.class));
                break;
            default:
                break;
        }
    }

    /**
     * Branches first on resultCode and then on requestCode. RESULT_OK with 0, 1 or 2 drives the
     * avatar flow, RESULT_CANCELED with 3 carries a new nickname, and result code 1 with 4 carries
     * a new sex.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // Request 0 brings a Uri in data, which goes to crop; the returned path is
                    // kept for request 2.
                    case 0:
                        if (data != null) {
                            uri = data.getData();
                            cropImagPath = DialogPicSelector.crop(this, uri);
                        }
                        break;
                    case 1:
                        // Request 1 carries no Uri, so the photo is read from takePhotoPath, and
                        // nothing happens if that file is missing.
                        if (FileUtils.getInstance().isExist(takePhotoPath)) {
                            uri = Uri.fromFile(new File(takePhotoPath));
                            cropImagPath = DialogPicSelector.crop(this, uri);
                        }
                        break;
                    case 2:
                        // Decodes the cropped file, shows it at once, converts it to bytes and
                        // uploads them. If the file is missing, the dialog closes and a
                        // crop-failure toast appears.
                        if (data != null) {
                            progress = new DialogProgress(this);
                            progress.show();
                            String path = cropImagPath;
                            if (FileUtils.getInstance().isExist(path)) {
                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                userImg.setImageBitmap(bitmap);
                                imgBytes = OperateBitmap.bitmap2Bytes(bitmap);
                                HttpUploadImg uploadImg = new HttpUploadImg(this, "api.php?ctl=Member&met=editMemberInfo&typ=json", imgBytes);
                                uploadImg.upload(new SetUserInfoHandler(USER_IMG));
                            } else {
                                progress.dismiss();
                                Toast.makeText(this, "裁剪失败，请重试！！！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
                break;
            case RESULT_CANCELED:
                // The nickname is read from the returned intent even though the result is
                // RESULT_CANCELED. A null extra means no change and sends no request.
                if (requestCode == 3) {//修改昵称
                    if (data != null) {
                        if (data.getStringExtra("near_name") != null) {
                            progress = new DialogProgress(this);
                            progress.show();
                            // Assigns the field, not a local, so SetUserInfoHandler reads this
                            // same value when the reply comes back.
                            nearNameStr = data.getStringExtra("near_name");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("name", nearNameStr);
                            postMap = new HttpPostMap(this, "api.php?ctl=Member&met=editMemberInfo&typ=json", map);
                            postMap.postBackInMain(new SetUserInfoHandler(USER_NEAR_NAME));
                        }
                    }
                }
                break;
            case 1:
                if (requestCode == 4) {
                    if (data != null) {
                        if (data.getStringExtra("sex") != null) {
                            progress = new DialogProgress(this);
                            progress.show();
                            sexStr = data.getStringExtra("sex");
                            // Empty text becomes "-1". The mapping is then "男" to "1", "女" to "2",
                            // "保密" to "0", and anything else, "-1" included, to "-1". sexStr keeps
                            // the text label, which the handler shows and saves.
                            if (sexStr == null || sexStr.equals("")) {
                                sexStr = "-1";
                            }
                            map = new HashMap<String, String>();
                            map.put("sex", sexStr.equals("男") ? "1" : (sexStr.equals("女") ? "2" : (sexStr.equals("保密") ? "0" : "-1")));
                            postMap = new HttpPostMap(this, "api.php?ctl=Member&met=editMemberInfo&typ=json", map);
                            postMap.postBackInMain(new SetUserInfoHandler(USER_SEX));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Falls back to "未设置" for nickname, sex and birthday and to "无" for the user name. The avatar
     * stays unchanged when getBtp returns null.
     */
    private void setUserInfoView() {
        SharedPreferences sp = getSharedPreferences("user_info", MODE_APPEND);
        Bitmap btp = OperateBitmap.getBtp(sp.getString("user_img", ""));
        if (btp != null) {
            userImg.setImageBitmap(btp);
        }
        nearName.setText(sp.getString("user_near_name", "未设置"));
        sex.setText(sp.getString("user_sex", "未设置"));
        birthday.setText(sp.getString("user_birth", "未设置"));
        userName.setText(sp.getString("user_name","无"));
    }

    private DialogProgress progress;
    private String nearNameStr, sexStr;

    @Override
    public void adapterScreen() {
        // Sizes the square avatar from the screen height. With HEIGHT_SCREEN at 1920, 1920 × 11.1
        // × 2 / 12.1 / 9.3 × 0.5 ≈ 189.39, which the cast cuts to 189 pixels. The avatar sits left
        // of the arrow, centred vertically, with a 15dp right margin.
        int len = (int) (Contants.HEIGHT_SCREEN * 11.1 * 2 / 12.1 / 9.3 * 0.5);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(len, len);
        params.addRule(RelativeLayout.LEFT_OF, R.id.user_img_right_arrow);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(0, 0, Contants.dip2px(this, 15), 0);
        userImg.setLayoutParams(params);
    }

    /**
     * Receives the path posted under tag "photoPath" and keeps it for the request-1 result.
     */
    @Subscriber(tag = "photoPath")
    private void logRefresh(String str) {
        takePhotoPath = str;
    }

    /**
     * One instance is made per request, and its flag tells the reply which field it belongs to.
     */
    private class SetUserInfoHandler extends Handler {
        private int flag;

        public SetUserInfoHandler(int flag) {
            this.flag = flag;
        }

        @Override
        public void handleMessage(Message msg) {
            if (progress != null) {
                progress.dismiss();
            }
            String data = msg.getData().getString(Contants.DATA_ON_NET);
            L.i("gggggg", "data=======" + data);
            // Whether the reply counts as success comes from parseStatus on the response text;
            // values are written only in that case.
            boolean b = ParseJson.parseStatus(data);
            if (b) {
                SharedPreferences sp = getSharedPreferences("user_info", MODE_APPEND);
                SharedPreferences.Editor editor = sp.edit();
                switch (flag) {
                    case 0:
                        // The avatar is stored as the string from bytes2Str, which setUserInfoView
                        // and the failure branch read back through getBtp.
                        editor.putString("user_img", OperateBitmap.bytes2Str(imgBytes));
                        break;
                    case 1:
                        nearName.setText(TextUtils.isEmpty(nearNameStr) ? "" : nearNameStr);
                        editor.putString("user_near_name", TextUtils.isEmpty(nearNameStr) ? "" : nearNameStr);
                        break;
                    case 2:
                        sex.setText(sexStr);
                        editor.putString("user_sex",sexStr);

                        break;
                    case 3:
                        birthday.setText(birthStr);
                        editor.putString("user_birth", birthStr);
                        break;
                    default:
                        break;
                }
                // apply writes the preferences in the background. setResult(7) tells the launching
                // screen that a profile field changed.
                editor.apply();
                setResult(7);
                Contants.showToast(MyAccount.this, "设置用户信息成功");
            } else {
                // When an avatar upload fails, the preview set before the upload is rolled back to
                // the saved avatar, or to the default head image if none is stored.
                if (flag == 0) {
                    SharedPreferences sp = getSharedPreferences("user_info", MODE_APPEND);
                    Bitmap btp = OperateBitmap.getBtp(sp.getString("user_img", ""));
                    if (btp != null) {
                        userImg.setImageBitmap(btp);
                    } else {
                        userImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_head_default));
                    }
                }
                Contants.showToast(MyAccount.this, "设置用户信息失败");
            }
        }
    }
}
