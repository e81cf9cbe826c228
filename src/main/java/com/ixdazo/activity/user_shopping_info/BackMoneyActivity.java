/*
 * Builds a refund request for one order item and sends it with an optional picture. onCreate reads
 * the BeanOrder parcel under ORDER_BEAN and keeps its order id, product id, price and quantity;
 * initView shows price times quantity as both the refund amount and the stated cap. Tapping the
 * picture opens DialogPicSelector, and onActivityResult takes the gallery or camera result through
 * a crop step whose bitmap becomes imgBytes. Submitting posts the ids, reason and imgBytes through
 * HttpUploadImg, and SetUserInfoHandler reports the server status, closing the screen on success.
 */
package com.ixdazo.activity.user_shopping_info;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.shopping_browes.SearchActivity;
import com.ixdazo.bean.BeanOrder;
import com.ixdazo.dialog.DialogPicSelector;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpUploadImg;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Caculate;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiView;
import com.ixdazo.utils.OperateBitmap;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.Pop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 退款
 */
public class BackMoneyActivity extends BaseActivity implements
        View.OnClickListener, Pop.OnClick {

    private RelativeLayout titleRelative;
    private ImageView back, setting, backMoneyPic;
    private TextView mostMoney;
    private LinearLayout shareTo, submit;
    private TextView backMoney;
    private EditText backMoneyReason;
    private DialogProgress progress;
    private Pop pop;
    /**
     * Encoded cropped picture sent with the refund request; stays null until a crop result arrives
     * under request code 2, so a request submitted before that carries no picture bytes.
     */
    private byte[] imgBytes;
    /**
     * Intent extra key under which callers must put the BeanOrder parcel; onCreate reads it
     * without a null check.
     */
    public static final String ORDER_BEAN="key";

    private final int USER_IMG = 0;
    private final int USER_NEAR_NAME = 1;
    private final int USER_SEX = 2;
    private final int USER_BIRTH = 3;

    private final String INFORMATION = "消息";
    private final String HOME_PAGE = "首页";
    private final String SEARCH_ACTIVITY = "搜索";
    private final String SCAN = "足迹";

    private String orderId;
    private String goodsId,goodsMoney,nums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_money);
        StatusBarUtils.setStatusBarTrans(this);
        // The order must be passed as a Parcelable under ORDER_BEAN before the views are built,
        // because initView already needs goodsMoney and nums.
        BeanOrder beanOrder=(BeanOrder) getIntent().getParcelableExtra(ORDER_BEAN);
        orderId=beanOrder.getOrderId();
        goodsId=beanOrder.getPid();
        goodsMoney=beanOrder.getGoodsMoney();
        nums=beanOrder.getGoodsNum();
        initView();
    }

    private void initView() {
        titleRelative = (RelativeLayout) findViewById(R.id.title_relative);

        back = (ImageView) findViewById(R.id.img_back);
        back.setOnClickListener(this);
        setting = (ImageView) findViewById(R.id.setting);
        backMoneyReason=(EditText) findViewById(R.id.back_money_reason)
        ;
        shareTo = (LinearLayout) findViewById(R.id.share_to);
        shareTo.setOnClickListener(this);
        backMoney=(TextView) findViewById(R.id.back_money);
        // Caculate.multiply takes the price and quantity as the strings stored from the order, so
        // the shown amount is the line total, not the unit price.
        backMoney.setText("\u00a5"+Caculate.multiply(goodsMoney,nums));
        mostMoney=(TextView) findViewById(R.id.most_money);
        mostMoney.setText("最多退款"+Caculate.multiply(goodsMoney,nums));
        backMoneyPic=(ImageView) findViewById(R.id.back_money_pic);
        backMoneyPic.setOnClickListener(this);
        submit=(LinearLayout) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void adapterScreen() {
        // Square side of one seventh of the screen width with integer division, e.g. a width of
        // 1080 gives 154 px.
        RelativeLayout.LayoutParams param =new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN/7, Contants.WIDTH_SCREEN/7);
        backMoneyPic.setLayoutParams(param);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.share_to:
                // The labels passed here must equal the constants matched in onClick(String),
                // because that switch compares string content to choose the target screen.
                pop = new Pop(
                        this,
                        new int[]{R.mipmap.pro_home, R.mipmap.pro_search, R.mipmap.pro_footprint},
                        new String[]{HOME_PAGE, SEARCH_ACTIVITY, SCAN},
                        this);
                pop.show(shareTo, false);
                break;
            case R.id.back_money_pic:
                DialogPicSelector dialogPicSelector = new DialogPicSelector(this);
                InitiView.initiBottomDialog(dialogPicSelector);
                dialogPicSelector.show();
                break;
            case R.id.submit:
                if(backMoney.getText().toString()!=null){
                    loadAPI();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Collects the request fields and starts the upload; the handler is created here on the click
     * thread, so its handleMessage runs on that thread's looper.
     */
    private void loadAPI() {
        SharedPreferences share = this.getSharedPreferences("user_info", MODE_APPEND);
        String userKey = share.getString("user_key", "");

        Map<String, String> map = new HashMap<String, String>();
        // 追加参数
        map.put("orderid", orderId);
        map.put("proid", goodsId);
        // The reason is added under "reason" and may be an empty string when the user typed
        // nothing.
        if(backMoneyReason.getText().toString() != null){
            map.put("reason",backMoneyReason.getText().toString());
        }

        // imgBytes is passed as it is at submit time, so a picture chosen after submitting is not
        // part of the sent request.
        HttpUploadImg post = new HttpUploadImg(this,"api.php?ctl=Trade&met=OrderRefund&typ=json", imgBytes, map);
        // 调用此方法，传递handler
        post.upload(new SetUserInfoHandler(USER_IMG));
    }

    /**
     * 根据不同的requestCode, 做出不同response
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 判断返回信息，是否成功
        switch (resultCode) {
            // 成功后
            case RESULT_OK:
                // Only RESULT_OK is handled, so a cancelled pick, capture or crop leaves the
                // previous picture and imgBytes unchanged.
                switch (requestCode) {
                    case 0:
                        // 从相册返回的数据
                        if (data != null) {
                            // 得到图片的全路径
                            Uri uri = data.getData();
                            DialogPicSelector.photoZoom(this, uri);
                        }
                        break;
                    case 1:
                        // 从相机返回的数据
                        File temp = new File(Environment.getExternalStorageDirectory() + "/" + DialogPicSelector.imageDir);
                        DialogPicSelector.photoZoom(this, Uri.fromFile(temp));
                        break;
                    case 2:
                        // 剪裁后的数据
                        if (data != null) {
                            // Shows the cropped bitmap and re-encodes it, replacing any earlier
                            // picture so only the latest crop is sent.
                            Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
                            backMoneyPic.setImageBitmap(bitmap);
                            imgBytes = OperateBitmap.bitmap2Bytes(bitmap);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 用于接收发送数据后的handler，主要处理是否成功的数据
     */
    private class SetUserInfoHandler extends Handler {

        /**
         * Stored from the constructor; handleMessage does not read it.
         */
        private int flag;

        public SetUserInfoHandler(int flag) {
            this.flag = flag;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // The response body is read from the message bundle under Contants.DATA_ON_NET and
            // judged only by ParseJson.parseStatus.
            String data = bundle.getString(Contants.DATA_ON_NET);

            if (ParseJson.parseStatus(data)) {
                SharedPreferences sp = getSharedPreferences("user_info", MODE_APPEND);
                sp.edit();

                Contants.showToast(BackMoneyActivity.this,"申请成功");
                finish();
                // finish() does not stop this method, so the refresh flag is still set for the
                // order list to reload after the refund.
                Contants.FRESH_ORDER_LIST = true;//退款之后需要更新列表
            } else {
                Contants.showToast(BackMoneyActivity.this,"申请失败");
            }
        }
    }

    @Override
    public void onClick(String str) {
        switch (str) {
            case HOME_PAGE:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case INFORMATION:
                break;
            case SEARCH_ACTIVITY:
                startActivity(new Intent(this,SearchActivity.class));
                break;
            case SCAN:
                startActivity(new Intent(this, MyScanHistory.class ));
                break;
        }
    }

}
