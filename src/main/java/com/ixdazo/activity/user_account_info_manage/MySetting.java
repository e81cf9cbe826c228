/*
 * Settings screen with three actions: logging out, clearing the on-disk cache and opening the
 * about page. onClick and setCacheSize resolve the cache directory the same way, so the size label
 * reflects whatever deleteAllFile left behind. Logout sends a request only when a user name is
 * stored; LogoutHandler, created on the main thread, parses the reply and, on status 200, clears
 * the stored user data, returns result code 3, resets the cart count, sets the find refresh flag
 * and finishes. The title is set in adapterScreen rather than in onCreate.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatStr;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.webshop.WebshoppingApplication;
import com.ixdazo.widget.glide.image.ImageLoadProvider;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MySetting extends BaseActivity implements View.OnClickListener {
    private View logOut, cacheClick, aboutClick;
    /**
     * Created on each logout tap and dismissed by LogoutHandler when the reply arrives.
     */
    private DialogProgress progress;
    private TextView cacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        StatusBarUtils.setStatusBarTrans(this);
        logOut = findViewById(R.id.logout);
        cacheClick = findViewById(R.id.cache_click);
        cacheSize = (TextView) findViewById(R.id.cache_size);
        aboutClick = findViewById(R.id.about_click);
        initiListeners();
        // Computes the size label at startup; it is computed again after a successful clear.
        setCacheSize();
    }

    @Override
    public void adapterScreen() {
        InitiTopBar.initiTopText(this, "设置");
    }


    private void initiListeners() {
        logOut.setOnClickListener(this);
        cacheClick.setOnClickListener(this);
        aboutClick.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout:
                // The same preferences file that LogoutHandler clears on success; without a stored
                // user_name the tap does nothing.
                final SharedPreferences sp = getSharedPreferences("user_info", MODE_APPEND);
                String username = sp.getString("user_name", null);
                if (username != null) {
                    progress = new DialogProgress(this);
                    progress.show();
                    Map<String, String> map = new HashMap<>();
                    map.put("user_id", sp.getString("user_id", ""));
                    HttpPostMap postMap = new HttpPostMap(this, Contants.HOST +
                            "api.php?ctl=User&met=logout&typ=json", map);
                    // The handler keeps this preferences object so the stored data is cleared only
                    // after the server replies with status 200.
                    postMap.postBackInMain(new LogoutHandler(sp));
                    // The push alias is reset to an empty string right after the request is sent,
                    // whatever its outcome.
                    WebshoppingApplication.getApplication().setJPushAlias("");
                }
                break;
            case R.id.cache_click:
                File file = StorageUtils.getOwnCacheDirectory(this, "yfWebShop/Cache");
                // A successful delete refreshes the size label; on failure the label keeps its old
                // value.
                if (deleteAllFile(file)) { // 删除完里面所有内容
                    setCacheSize();
                    Contants.showToast(this, "清除成功");
                } else
                    Contants.showToast(this, "清除失败");
                break;
            case R.id.about_click:
                Intent intent = new Intent(this, AboutClick.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Depth-first delete: children are removed before their directory, and the first child that
     * fails stops the walk and returns false, leaving the remaining entries and the directory in
     * place. The image loader cache is cleared on every call, recursive ones included. The
     * returned value is the result of deleting the given file itself, so the root counts as
     * cleared only if it too was removed.
     */
    private boolean deleteAllFile(File file) {
        boolean result = false;
        ImageLoadProvider.cleanAll(this);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                boolean succ = deleteAllFile(f);
                if (!succ)
                    return result;
            }
        }
        result = file.delete();
        return result;
    }

    /**
     * Sums only the lengths of direct children, so files nested in subdirectories are not counted
     * and a subdirectory adds just its own length; the directory is created first if it does not
     * exist.
     */
    private void setCacheSize() {
        File file = StorageUtils.getOwnCacheDirectory(this, "yfWebShop/Cache");
        if (!file.exists()) {
            file.mkdir();
        }
        File[] files = file.listFiles();
        long size = 0;
        for (File file1 : files) {
            size += file1.length();
        }
        // Bytes to megabytes by dividing by 1048576, e.g. 1572864 bytes gives 1.5 and the label
        // "1.5M"; the divisor is 2^20, so the exact BigDecimal division always terminates.
        BigDecimal decimal = new BigDecimal(size).divide(new BigDecimal(1024 * 1024));
        // 保留一位小数
        cacheSize.setText(FormatStr.keep1AfterPoint(decimal) + "M");
    }

    private class LogoutHandler extends Handler {
        SharedPreferences sp;

        public LogoutHandler(SharedPreferences sp) {
            this.sp = sp;
        }

        @Override
        public void handleMessage(Message msg) {
            if (progress != null) {
                progress.dismiss();
            }
            try {
                String jsonStr = msg.getData().getString(Contants.DATA_ON_NET);
                JSONObject object = new JSONObject(jsonStr);
                int status = object.getInt("status");
                // Any other status finishes nothing and shows no toast; a missing field or
                // unparsable reply goes to the catch and shows the failure toast.
                if (status == 200) {
                    sp.edit().clear().apply();
                    // Result code 3 is set for the caller before finish is called.
                    setResult(3);
                    Contants.showToast(MySetting.this, "退出成功");
                    MainActivity.setCartNum("0", MySetting.this);
                    Contants.FRESH_FIND = true;
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Contants.showToast(MySetting.this, "退出失败");
            }
        }
    }
}
