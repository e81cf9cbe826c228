/*
 * Lets the user write a post, optionally attach a goods item or a shop picked in
 * DialogPublicDynamic, and send it to the server, closing the screen on success. The dialogs
 * report the choice through the callBack field, which shows the picture and stores the id and
 * status. A publish tap checks the text and builds a request whose type depends on that status,
 * and AddStatusHandler reads the reply.
 */
package com.ixdazo.activity.activity_find;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.dialog.DialogPublicDynamic;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.ChineseUtill;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

public class PublishDynamic extends BaseActivity implements View.OnClickListener, DialogPublicDynamic.GoodsShopCallBack {

    private TextView publish;
    private EditText editText;
    private ImageView goodsShopPic, shareGoods, shareShop, addImg;
    /**
     * Stays null until a dialog reports a choice; it is then one of the status strings passed back
     * by the dialog.
     */
    private String statusValue = null;
    /**
     * Id of the chosen goods item or shop, sent as id together with the type.
     */
    private String gsId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_le_publicsh_dynamic);
        InitiTopBar.initiTopText(this, "发布动态", "发布");
        StatusBarUtils.setStatusBarTrans(this);
        initView();
    }

    private void initView() {
        publish = (TextView) findViewById(R.id.top_right_text);
        publish.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.et1);
        goodsShopPic = (ImageView) findViewById(R.id.goods_shop_pic);
        shareGoods = (ImageView) findViewById(R.id.share_goods);
        shareShop = (ImageView) findViewById(R.id.share_shop);
        addImg = (ImageView) findViewById(R.id.add_image);
        shareGoods.setOnClickListener(this);
        shareShop.setOnClickListener(this);
        addImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_text:
                // Blank or whitespace-only text is refused before any request is made.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    Contants.showToast(this, "输入不能为空");
                } else if (ChineseUtill.isMessyCode(editText.getText().toString().trim())) {
                    Contants.showToast(this, "您输入的内容或表情可能导致乱码，请重新输入~");
                } else {
                    Map<String, String> map = new HashMap<>();
                    // The comparison uses ==, so it only matches when the dialog returns the same
                    // String object as Contants.FOCUS_GOODS; goods posts are sent as type 2.
                    if (statusValue != null && statusValue == Contants.FOCUS_GOODS){
                        map.put("type", "2");
                        map.put("id", gsId);
                        // The untrimmed text is sent, while the checks above tested the trimmed
                        // text.
                        map.put("content", editText.getText().toString());
                    }else if(statusValue != null && statusValue == Contants.FOCUS_SHOP ){
                        map.put("type", "3");
                        map.put("id", gsId);
                        map.put("content", editText.getText().toString());
                    }else{
                        // With nothing attached, only the content is sent, with no type or id.
                        map.put("content", editText.getText().toString());
                    }
                    HttpPostMap postMap = new HttpPostMap(this, "api.php?ctl=Sns&met=addSns&typ=json", map);
                    postMap.postBackInMain(new AddStatusHandler());

                }
                break;
            case R.id.share_goods:
                // The dialog reports back to the callBack field, not to this activity; the goods
                // dialog passes true and the shop dialog false.
                DialogPublicDynamic dialogGoods = new DialogPublicDynamic(this, Contants.FOCUS_GOODS, callBack, true);
                dialogGoods.show();
                break;
            case R.id.share_shop:
                DialogPublicDynamic dialogShop = new DialogPublicDynamic(this, Contants.FOCUS_SHOP, callBack, false);
                dialogShop.show();
                break;
        }
    }

    @Override
    public void adapterScreen() {
        // The attached picture is a square one fifth of the screen width, aligned to the bottom of
        // its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Contants.WIDTH_SCREEN / 5, Contants.WIDTH_SCREEN / 5);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        goodsShopPic.setLayoutParams(params);
        goodsShopPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Receives the dialog's choice, shows its picture and stores its status and id for the next
     * publish tap.
     */
    private DialogPublicDynamic.GoodsShopCallBack callBack = new DialogPublicDynamic.GoodsShopCallBack() {
        @Override
        public void goodsShopIdPic(String id, String pic, String status) {
            ImageLoader.getInstance().displayImage(pic, goodsShopPic);
            statusValue = status;
            gsId = id;
        }
    };

    /**
     * Left empty; the dialogs are given the callBack field instead of this activity.
     */
    @Override
    public void goodsShopIdPic(String id, String pic, String status) {
    }

    private class AddStatusHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // On success the screen closes; on failure the text stays so the user can try again.
            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))){
                Contants.showToast(PublishDynamic.this, "发布成功");
                finish();
            }else{
                Contants.showToast(PublishDynamic.this, "发布失败");
            }
        }
    }
}
