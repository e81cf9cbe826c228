/*
 * Builds a profile-style dynamics screen inside an XScrollView: a header with the stored avatar
 * and user name, and two tab buttons that toggle between two content sections and their underline
 * bars. initViews inflates the content layout, hands it to the scroll view and then finds every
 * view through that content view, so all later code depends on it having run first. adapterScreen
 * sizes the back button, avatar, header and underlines from the stored screen dimensions. Tab
 * switching only changes visibility; both sections stay in the hierarchy.
 */
package com.ixdazo.activity.activity_find;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.activity.BaseFragmentActivity;
import com.ixdazo.fragment.fragment_find.FragmentAboutMyDongTai;
import com.ixdazo.fragment.fragment_find.FragmentMyDongTai;
import com.ixdazo.http.TotalPage;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.OperateBitmap;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.CirclrImageView;
import com.ixdazo.widget.XScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicActivity extends BaseFragmentActivity implements View.OnClickListener,XScrollView.IXScrollViewListener{

    private RadioButton myDynamic,publishDynamic;
    private View myDynamicView,publishDynamicView,fragmentMyDongTai, fragmentAboutMyDongTai,content;
    private List<Fragment> fragmentList = new ArrayList<>();
    private LinearLayout myDynamicLayout,publishDynamicLayout;

    private RelativeLayout topRelative;
    private CirclrImageView ivAvatar;
    private TextView tvName;
    private ImageView ivBack;
    /**
     * Reference to a FragmentMyDongTai that other code can register and read through the accessors
     * below.
     */
    private FragmentMyDongTai backListener;
    private int page=1;
    private final int ROWS=7;

    public FragmentMyDongTai getBackListener() {
        return backListener;
    }

    public void setBackListener(FragmentMyDongTai backListener) {
        this.backListener = backListener;
    }

    private XScrollView xScrollView;
    private TotalPage totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_le_my_dynamic);
        totalPage = new TotalPage();
        initViews();
    }

    private void initViews() {
        // Avatar and name come from the user_info preferences; when getBtp yields null the
        // layout's default image stays, and a missing user_name gives null, which TextView.setText
        // shows as empty text.
        Bitmap btp = OperateBitmap.getBtp(getSharedPreferences("user_info", MODE_APPEND)
                .getString("user_img", ""));
        String userName=getSharedPreferences("user_info",MODE_APPEND).getString("user_name",null);
        xScrollView = (XScrollView) findViewById(R.id.xscroll_view);
        // Inflating with the scroll view as parent but not attached lets the layout's root params
        // be resolved against it; setView places the content afterwards.
        content=LayoutInflater.from(this).inflate(R.layout.content_my_dynamic,xScrollView,false);
        // Pull-to-refresh is off while load-more and auto-load are on, so onLoadMore rather than
        // onRefresh is the callback the scroll view can fire.
        xScrollView.setPullRefreshEnable(false);
        xScrollView.setPullLoadEnable(true);
        xScrollView.setIXScrollViewListener(this);
        xScrollView.setAutoLoadEnable(true);
        xScrollView.setIXScrollViewListener(this);
        xScrollView.setView(content);
        // Lookups go through content because these views live in the inflated layout, not in
        // activity_le_my_dynamic.
        topRelative= (RelativeLayout) content.findViewById(R.id.top_relative);
        ivBack= (ImageView) content.findViewById(R.id.back);
        ivAvatar=(CirclrImageView)content.findViewById(R.id.avatar);
        tvName=(TextView) content.findViewById(R.id.name);
        if (btp != null)
            ivAvatar.setImageBitmap(btp);
        tvName.setText(userName);
        myDynamic = (RadioButton) content.findViewById(R.id.my_dynamic);
        publishDynamic = (RadioButton) content.findViewById(R.id.public_dynamic);
        myDynamicView=content.findViewById(R.id.my_dynamic_view);
        publishDynamicView=content.findViewById(R.id.public_dynamic_view);
        myDynamicLayout = (LinearLayout) content.findViewById(R.id.linearlayout_my_dynamic);
        publishDynamicLayout = (LinearLayout) content.findViewById(R.id.linearlayout_publish_dynamic);
        fragmentMyDongTai = content.findViewById(R.id.order_fragment);
        fragmentList.add(new FragmentMyDongTai());
        fragmentList.add(new FragmentAboutMyDongTai());
        myDynamic.setOnClickListener(this);
        publishDynamic.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // Each tab shows its own section and underline and hides the other's; both branches
            // then give focus to the header.
            case  R.id.my_dynamic:
                myDynamicLayout.setVisibility(View.VISIBLE);
                publishDynamicLayout.setVisibility(View.GONE);
                myDynamicView.setVisibility(View.VISIBLE);
                publishDynamicView.setVisibility(View.GONE);
                topRelative.setFocusable(true);
                topRelative.requestFocus();
                topRelative.setFocusableInTouchMode(true);
                break;
            case R.id.public_dynamic:
                myDynamicLayout.setVisibility(View.GONE);
                publishDynamicLayout.setVisibility(View.VISIBLE);
                myDynamicView.setVisibility(View.GONE);
                publishDynamicView.setVisibility(View.VISIBLE);
                topRelative.setFocusable(true);
                topRelative.requestFocus();
                topRelative.setFocusableInTouchMode(true);
                break;
        }
    }

    @Override
    public void adapterScreen() {
        // On a 1080x1920 screen the back button is 86x71 pixels (1080*0.08, 1920/12.1*0.45), the
        // centered avatar 180x180, the header 1080x480 and each underline 540x2. The header gets
        // LinearLayout params, so its parent must be a LinearLayout, and every field used here is
        // bound in initViews, which must run first.
        int widthBack=(int) (Contants.WIDTH_SCREEN*0.08);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(widthBack, (int) (Contants.HEIGHT_SCREEN/12.1*0.45));
        ivBack.setLayoutParams(params);
        ivBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN/6,Contants.WIDTH_SCREEN/6);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivAvatar.setLayoutParams(params2);
        topRelative.setLayoutParams(new LinearLayout.LayoutParams(Contants.WIDTH_SCREEN,Contants.HEIGHT_SCREEN/4));
        myDynamicView.setLayoutParams(new LinearLayout.LayoutParams(Contants.WIDTH_SCREEN/2,2));
        publishDynamicView.setLayoutParams(new LinearLayout.LayoutParams(Contants.WIDTH_SCREEN/2,2));



    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
