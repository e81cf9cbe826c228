/*
 * Lets the user set a price-drop notice for one goods item. initView reads the goods_id and
 * goods_price extras and hooks setPoint to the price field, so each edit is trimmed to a number
 * with at most two decimals. Tapping the confirm bar checks that the price is above zero, that it
 * is below the goods price and that the SMS toggle is on. loadAPI then posts the member id, goods
 * id and typed price. DataHandler dismisses the progress dialog, toasts the outcome and closes the
 * screen on success.
 */
package com.ixdazo.activity.shopping_browes;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

public class FallPriceNotice extends BaseActivity implements View.OnClickListener {
    private RelativeLayout relativeLayoutTop;
    private ImageView btnBack;
    private EditText editText;
    private ToggleButton onOffToggle;
    private LinearLayout bottomConfirm;
    private DialogProgress dialogProgress;
    private String goodsId;
    private TextView belowGoodsPrice;
    /**
     * Kept as text from the intent and parsed only on confirm, where it is compared with the typed
     * price.
     */
    private String goodsPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fall_price_notice);
        StatusBarUtils.setStatusBarTrans(this);
        initView();
    }

    private void initView() {
        goodsId = getIntent().getStringExtra("goods_id");
        goodsPrice = getIntent().getStringExtra("goods_price");


        relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayout_top);

        btnBack = (ImageView) findViewById(R.id.img_back);
        btnBack.setOnClickListener(FallPriceNotice.this);

        editText = (EditText) findViewById(R.id.expected_price);
        belowGoodsPrice = (TextView) findViewById(R.id.below_goods_price);

        onOffToggle = (ToggleButton) findViewById(R.id.togBtn);
        bottomConfirm = (LinearLayout) findViewById(R.id.confirm_bottom);
        bottomConfirm.setOnClickListener(this);


        dialogProgress = new DialogProgress(this);
        // Touches outside do not close the dialog, so it stays up until DataHandler dismisses it.
        dialogProgress.setCanceledOnTouchOutside(false);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // setPoint edits the same Editable or the view text, which fires this watcher
                    // again on the changed text.
                    setPoint(editText,s.toString(),s);
                }
            }
        });
    }

    @Override
    public void adapterScreen() {
        //设置toggleButton
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 10, Contants.WIDTH_SCREEN / 20);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        onOffToggle.setLayoutParams(params);
        //图片适配
        int imgBackWidth = (int) (Contants.WIDTH_SCREEN * 0.08);
        // With a 1080 by 1920 screen, the back icon is 86 wide, and 1920 / 12.1 * 0.45 gives 71
        // high.
        RelativeLayout.LayoutParams paramsBack = new RelativeLayout.LayoutParams(imgBackWidth, (int) (Contants.HEIGHT_SCREEN / 12.1 * 0.45));
        paramsBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsBack.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsBack.setMargins(0, 0, 0, 0);
        btnBack.setLayoutParams(paramsBack);
        btnBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.confirm_bottom:

                // The empty check runs first, so Double.valueOf is never given empty text. A value
                // like 0 or 0. is rejected with the same toast.
                if (editText.getText().toString().equals("") || Double.valueOf(editText.getText().toString()) <= 0 ) {
                    Contants.showToast(getApplication(), "请输入正确价格");
                } else {
                    Double expectPrice = Double.valueOf(editText.getText().toString());
                    Double price = Double.valueOf(goodsPrice);
                    // With a goods price of 99, typing 99 or 120 stops here, while 80 moves on to
                    // the toggle check.
                    if (expectPrice >= price) {
                        Contants.showToast(getApplication(), "需低于商品现价");
                    } else if (expectPrice < price || expectPrice > 0) {
                        if (onOffToggle.isChecked()) {
                            // The dialog goes up before the request and is dismissed in
                            // DataHandler whichever way the reply parses.
                            dialogProgress.show();
                            loadAPI();
                        } else {
                            Contants.showToast(getApplication(), "请开启短信通知功能");
                        }
                    }
                }
                break;
        }
    }

    private void loadAPI() {
        Map<String, String> map = new HashMap<>();
        map.put("member_id", getSharedPreferences("user_info", MODE_APPEND).getString("user_id", ""));
        map.put("product_id",goodsId);
        // The typed text is sent as it stands, already cut to two decimals by setPoint.
        map.put("notice_price",editText.getText().toString());
        HttpPostMap postMap = new HttpPostMap(FallPriceNotice.this, Contants.GOODS_DETAILS, map);
        postMap.postBackInMain(new DataHandler());
    }

    private class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            dialogProgress.dismiss();
            // Success depends only on parseStatus of the raw reply. The screen closes only then,
            // so a failed attempt can be retried.
            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
                Contants.showToast(getApplication(),"开启成功");
                finish();
            }else {
                Contants.showToast(getApplication(),"开启失败");
            }
        }
    }

    /*判断edittext 输入小数点(.)后只能输入两位小数*/
    public void setPoint(EditText v, String s, Editable e) {
        // A second dot typed at the end is removed, so 1.2. becomes 1.2 again.
        if (s.length() > 1 && s.lastIndexOf(".") == s.length() - 1
                && s.substring(0, s.length() - 1).contains(".")) {
            e.delete(s.length() - 1, s.length());
        } else {
            if (s.contains(".")) {
                // 小数点后只能输入两位
                // s.indexOf(".") 获得小数点的位置;s.length()获得字符的长度
                if (s.length() - 1 - s.indexOf(".") > 2) {
                    v.setText(s.subSequence(0, s.indexOf(".") + 3));
                    v.setSelection(v.getText().length());
                }
            }
            // 将“.1”格式为"0.1"格式
            if (s.trim().substring(0).equals(".")) {
                v.setText("0" + s);
                v.setSelection(2);
            }
            if (s.trim().substring(0).equals(".")) {
                v.setText("0" + s);
                v.setSelection(2);
            }
            // 如果第一个是0，第二个不是.的时候,只保留0
            if (s.startsWith("0") && s.trim().length() > 1 && !s.substring(1, 2).equals(".")) {
                v.setText(s.subSequence(0, 1));
                v.setSelection(1);
            } else {
                // Reads the view again, as it may have been rewritten above. A value of 1000000000
                // or more is cut to its first nine characters, so 1234567890 becomes 123456789.
                String editext = v.getText().toString();
                if (!TextUtils.isEmpty(editext)) {
                    Double editextDB = Double.valueOf(v.getText().toString());
                    if (!(editextDB < 1000000000)) {
                        v.setText(editext.substring(0, 9));
                        v.setSelection(9);
                    }
                }
            }
        }
    }
}
