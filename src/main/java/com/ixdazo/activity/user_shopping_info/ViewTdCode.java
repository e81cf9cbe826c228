/*
 * Shows a QR code image whose address arrives in the CODE_IMG_URL extra, in a square view centred
 * in its parent and sized to 0.618 of the screen width. The image loads only when the address is
 * not null, not empty and not the text "null", so otherwise the view stays empty.
 */
package com.ixdazo.activity.user_shopping_info;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

/**
 * 查看二维码
 */
public class ViewTdCode extends BaseActivity{
    public static final String CODE_IMG_URL="code_img_url";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_td_code);
        StatusBarUtils.setStatusBarTrans(this);
        InitiTopBar.initiTopText(this,"查看二维码");
        ImageView codeImg=(ImageView)findViewById(R.id.code_img);
        // Screen dimensions are filled lazily when the height is not yet known, because the width
        // read below comes from the same initialization.
        if(Contants.HEIGHT_SCREEN<=0){
            Contants.initiScreenParam(this);
        }
        // Side of the square, e.g. a width of 1080 gives 1080 × 0.618 = 667.44, truncated to 667
        // pixels.
        int width=(int)(Contants.WIDTH_SCREEN*0.618);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width,width);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        codeImg.setLayoutParams(params);
        String codeImgUrl=getIntent().getStringExtra(CODE_IMG_URL);
        if(codeImgUrl!=null&&!codeImgUrl.equals("")&&!codeImgUrl.equals("null")){
            ImageLoader.getInstance().displayImage(codeImgUrl,codeImg);
        }
    }

    /**
     * Sizing is done once in onCreate, so nothing is adjusted here.
     */
    @Override
    public void adapterScreen() {

    }
}
