/*
 * Shows one product's detail screen: two stacked fragments in a drag layout, a bottom bar for
 * chat, shop, cart, buy and follow, and a top-right popup menu. On creation it shows a spinner,
 * then posts two requests. The product-details request is parsed by CallBack and delivered to
 * DataHandler, whose success path runs loadInfo. loadInfo wires the add-to-cart button according
 * to stock and posts a browse-history record. The follow-status request goes to FocusHandler,
 * which sets the heart, arms FocusClick and reveals the content. Fields filled while parsing (shop
 * name and logo, member id, share link, picture) feed the later chat, shop and share actions.
 */
package com.ixdazo.activity.shopping_browes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.BaseFragmentActivity;
import com.ixdazo.activity.shopping_cart.CartBuyAgain;
import com.ixdazo.activity.user_account_info_manage.MyLogIn;
import com.ixdazo.activity.user_shopping_info.MyScanHistory;
import com.ixdazo.bean.BeanGoodsDetails;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.fragment.FragmentGoodsDetailsVerticalBottom_New;
import com.ixdazo.fragment.FragmentGoodsDetailsVerticalTop_New;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.permissions.PermissionsManager;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.EmptyViewUtil;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.L;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.AutoFitSizeTextView;
import com.ixdazo.widget.DragLayout;
import com.ixdazo.widget.Pop;
import com.ixdazo.widget.ProgressView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情页面
 */
public class GoodsDetailsVertical_New extends BaseFragmentActivity implements OnClickListener, Pop.OnClick, RongIM.UserInfoProvider {
    private DragLayout draglayout;
    /**
     * Index 0 is always the top fragment and index 1 the bottom one, fixed by the add order in
     * onCreate; every cast in this class relies on that order.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private ImageView goToShopImg;
    private RelativeLayout contentRlView;
    private View contentLayout;
    private View waitLayout;
    private ProgressView progressView;
    /**
     * No click listener is set here in initView, so taps do nothing until loadInfo runs after a
     * successful details reply and attaches one.
     */
    private RelativeLayout joinShopCart;
    /**
     * 加入购物车的数量
     */
    private int number = 1;
    private TextView goodsNum;
    /**
     * Re-read from shared preferences on every onResume, so a login made on another screen is seen
     * before the chat button compares it with the shop id.
     */
    private String userId;
    /**
     * Parsed from the bean in loadInfo; if parsing throws, it keeps its old value and the cart
     * button gets no listener.
     */
    int stock;
    /**
     * 跳转到chat聊天
     */
    private ImageView chatMassage;
    /**
     * 商品id
     */
    private String goodsId;
    /**
     * 关注的商品的id
     */
    String focusGoodsId;

    /**
     * 商品分类
     */
    private String catId;
    private RelativeLayout immediateBuy;
    private ImageView tvShopCart;
    private View shopCartTop;

    /**
     * Taken from the details JSON key member_id; sent to the shop screen and as shop_id when
     * following. It stays null until the details arrive.
     */
    private String memberId;

    private ImageView infoChat;
    /**
     * 顶部布局
     */
    private RelativeLayout relativeLayoutTop;
    /**
     * 底部布局
     */
    private LinearLayout linearlayoutBottom;
    /**
     * 点击商品?关注
     */
    private Button focusHeart;
    /**
     * 是否点过了心形
     */
    private boolean flag;
    public static int GO_TO_PICTURE = 456;
    private View shareTopRight;
    /**
     * Rebuilt on every tap of the top-right button rather than reused.
     */
    private Pop pop;
    private TextView goodsCatId;
    /**
     * Share link from the details reply; showShare uses it for the title URL, text, URL, comment
     * and site URL alike.
     */
    private String share;
    private String goodsName;
    private String imgUrl;
    private EmptyViewUtil mEmptyViewUtil;
    private ViewGroup emptyView;
    private ImageView emptyImg;
    private AutoFitSizeTextView emptyTxt;
    /**
     * Created only by FocusClick; DataHandler and the two follow-result handlers dismiss it only
     * when it is non-null.
     */
    private DialogProgress progress;
    /**
     * Receives the details result; it must exist before initView, because ApiPostMap passes it to
     * the request.
     */
    private DataHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.initi(this);
        setContentView(R.layout.activity_goods_details_vertical_new);
        StatusBarUtils.setStatusBarTrans(this);
        draglayout = (DragLayout) findViewById(R.id.draglayout);
        // The add order sets the list indices that all later casts depend on.
        fragmentList.add(new FragmentGoodsDetailsVerticalTop_New());
        fragmentList.add(new FragmentGoodsDetailsVerticalBottom_New());
        // Both fragments are attached to their containers in one transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.top_view, fragmentList.get(0)).add(R.id.bottom_view, fragmentList.get(1)).commit();
        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
            }
        };
        draglayout.setNextPageListener(nextIntf);
        handler = new DataHandler();
        // These three views must be found before showProgress, which hides one, shows another and
        // rotates the third.
        waitLayout = findViewById(R.id.wait_progress_layout);
        progressView = (ProgressView) findViewById(R.id.progress);
        contentLayout = findViewById(R.id.content_layout);
        // The content stays hidden from here until FocusHandler calls dismissProgress after the
        // follow-status reply.
        showProgress();
        initView();
    }

    private void initView() {
        // Every request in this class uses this id; if the extra is absent, null goes into each
        // request map.
        goodsId = getIntent().getStringExtra("goods_id");
        goodsCatId = (TextView) findViewById(R.id.goods_cat_id);
        chatMassage = (ImageView) findViewById(R.id.chat_message);
        goToShopImg = (ImageView) findViewById(R.id.go_to_shop_img);
        tvShopCart = (ImageView) findViewById(R.id.tv_cart_shopping);
        chatMassage.setOnClickListener(this);
        goToShopImg.setOnClickListener(this);
        tvShopCart.setOnClickListener(this);
        shareTopRight = findViewById(R.id.right_1_img_click);
        shareTopRight.setOnClickListener(this);
        relativeLayoutTop = (RelativeLayout) findViewById(R.id.top_layout);
        linearlayoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        focusHeart = (Button) findViewById(R.id.img_focus_heart);
        shopCartTop = findViewById(R.id.right_2_img_click);
        shopCartTop.setOnClickListener(this);
        immediateBuy = (RelativeLayout) findViewById(R.id.relativeLayout_at_once_buy);
        immediateBuy.setOnClickListener(this);
        immediateBuy.setBackgroundColor(getResources().getColor(R.color.red_dark));
        joinShopCart = (RelativeLayout) findViewById(R.id.rl_join_shop_cart);
        joinShopCart.setBackgroundColor(getResources().getColor(R.color.red_dark));
        contentRlView = (RelativeLayout) findViewById(R.id.content_layout_view);
        emptyView = (ViewGroup) findViewById(R.id.empty_view_ll);
        emptyImg = (ImageView) findViewById(R.id.empty_view_img);
        emptyTxt = (AutoFitSizeTextView) findViewById(R.id.empty_view_txt);
        // Retry from the empty view: both fragments refresh first, then both requests are posted
        // again.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FragmentGoodsDetailsVerticalTop_New) fragmentList.get(0)).refrshData();
                ((FragmentGoodsDetailsVerticalBottom_New) fragmentList.get(1)).refrshData();
                ApiPostMap();
            }
        });
        // Switches between the content container and the empty view with its image and text.
        mEmptyViewUtil = new EmptyViewUtil(contentRlView, emptyView, emptyImg, emptyTxt);
        InitiTopBar.initiTopImg(this, "商品详情", R.mipmap.shop_cart_goods_details, R.mipmap.more_horizen_red);
        // Requests are posted only after all views are bound, because the reply handlers touch
        // focusHeart, joinShopCart and the empty-view helper.
        ApiPostMap();
        adapterScreen();
        initShare();
    }

    private void initShare() {
        // WeChat and WeChat Moments share one config map (Id and SortId 4, approval not bypassed);
        // QZone gets its own map (Id and SortId 3, approval bypassed).
        ShareSDK.initSDK(GoodsDetailsVertical_New.this);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("Id", "4");
        hashMap.put("SortId", "4");
        hashMap.put("AppId", "YOUR_WECHAT_APP_ID");
        hashMap.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        hashMap.put("BypassApproval", "false");
        hashMap.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMap);

        HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
        hashMap2.put("Id", "3");
        hashMap2.put("SortId", "3");
        hashMap2.put("AppId", "YOUR_QQ_APP_ID");
        hashMap2.put("AppSecret", "YOUR_QQ_APP_KEY");
        hashMap2.put("BypassApproval", "true");
        hashMap2.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(QZone.NAME, hashMap2);
    }

    /**
     * Fires two independent requests. The details request goes out with key pid, is parsed in the
     * background by CallBack and reported to handler. The follow-status request goes out with key
     * id and is delivered on the main thread to FocusHandler.
     */
    private void ApiPostMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pid", goodsId);

        HttpPostMap postMap = new HttpPostMap(this, Contants.GOODS_DETAILS, map);
        postMap.postBackInBackground(new GoodsDetailsVertical_New.CallBack(), handler);

        Map<String, String> mapFocusStatus = new HashMap<String, String>();
        mapFocusStatus.put("id", goodsId);
        HttpPostMap postStatus = new HttpPostMap(GoodsDetailsVertical_New.this, Contants.FOCUS_GOODS_STATUS, mapFocusStatus);
        postStatus.postBackInMain(new FocusHandler());

    }

    /**
     * Paired with dismissProgress; the wait layout and the content layout are never shown
     * together.
     */
    private void showProgress() {
        contentLayout.setVisibility(View.GONE);
        waitLayout.setVisibility(View.VISIBLE);
        StartAnimation.startRotate(this, progressView);
    }

    private void dismissProgress() {
        progressView.clearAnimation();
        contentLayout.setVisibility(View.VISIBLE);
        waitLayout.setVisibility(View.GONE);
    }

    /**
     * Runs only on the details success path, after CallBack has filled catId and the bean.
     */
    private void loadInfo() {
        goodsCatId.setText(catId);
        try {
            // The stock decides the listener: with stock 3 the button opens the spec dialog, with
            // 0 or a negative value it shows the out-of-stock toast, and with a non-number no
            // listener is attached at all.
            stock = Integer.parseInt(beanGoodsDetails.getStock());
            if (stock > 0) {
                joinShopCart.setOnClickListener(new GoodsDetailsVertical_New.JoinShopCart());
            } else {
                joinShopCart.setOnClickListener(new GoodsDetailsVertical_New.NoJoinShopCart());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Records a browse-history entry of type 1 for this product; recordHandler reads the
        // reply.
        Map<String, String> mapRecord = new HashMap<String, String>();
        mapRecord.put("id", goodsId);
        mapRecord.put("type", "1");
        HttpPostMap postRecord = new HttpPostMap(this, Contants.GOODS_DETAILS_RETORD, mapRecord);
        postRecord.postBackInMain(new GoodsDetailsVertical_New.recordHandler());
    }

    @Override
    public void onClick(View v) {
        // One switch serves the bottom bar, the top bar and the quantity buttons, keyed by view
        // id.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.goods_item_remove:
                // Decrementing stops at 1: at 1 the else branch only rewrites "1". Both branches
                // send the current count to the top fragment.
                if (number > 1) {
                    number--;
                    goodsNum.setText(String.valueOf(number));
                    ((FragmentGoodsDetailsVerticalTop_New) fragmentList.get(0)).setChooseGoodsNum(String.valueOf(number));
                } else {
                    goodsNum.setText(String.valueOf(1));
                    ((FragmentGoodsDetailsVerticalTop_New) fragmentList.get(0)).setChooseGoodsNum(String.valueOf(number));
                }
                break;
            case R.id.goods_item_add:
                // Each step also mirrors the new count into the top fragment, so the fragment's
                // dialog uses the same quantity.
                number++;
                goodsNum.setText(String.valueOf(number));
                ((FragmentGoodsDetailsVerticalTop_New) fragmentList.get(0)).setChooseGoodsNum(String.valueOf(number));
                break;
            case R.id.chat_message:
                // The break inside this branch leaves the switch, so a logged-out user only sees
                // the login screen.
                if (!Contants.isLogInCheck(this)) {
                    startActivity(new Intent(this, MyLogIn.class));
                    break;
                }
                // Chatting is refused when the shop id equals the logged-in user id read in
                // onResume.
                if (beanGoodsDetails.getShopId().equals(userId)) {
                    Contants.showToast(this, "不能跟自己聊天");
                } else {
                    if (RongIM.getInstance() != null) {
                        // Order matters: shop info is registered with RongIM and the friend
                        // request is posted before the private chat opens with the shop's id and
                        // name.
                        setFriendInfo();
                        addFriend();
                        RongIM.getInstance().startPrivateChat(this, beanGoodsDetails.getShopId(), shopName);
                    }
                }
                break;
            case R.id.go_to_shop_img:
                Intent intent = new Intent(this, ShopStoreActivity.class);
                // Passes memberId, which is null if the details reply has not been parsed yet.
                intent.putExtra("goods_member_id", memberId);
                startActivity(intent);
                break;
            case R.id.tv_cart_shopping:
                Intent shopCartIntent = new Intent(GoodsDetailsVertical_New.this, CartBuyAgain.class);
                // The bottom cart icon and the top cart icon open the same cart screen with the
                // same false flag.
                shopCartIntent.putExtra(CartBuyAgain.IS_NEED_SPECIAL_DATA, false);
                startActivity(shopCartIntent);
                break;
            case R.id.relativeLayout_at_once_buy:
                // Logged-in users get the top fragment's dialog in immediate-buy mode, while the
                // add-to-cart listener uses goods_mode_style mode.
                if (Contants.isLogInCheck(GoodsDetailsVertical_New.this)) {
                    ((FragmentGoodsDetailsVerticalTop_New) fragmentList.get(0)).displayDialog("goods_immediate_buy");
                } else {
                    startActivity(new Intent(GoodsDetailsVertical_New.this, MyLogIn.class));
                }
                break;
            case R.id.right_2_img_click:
                Intent intent4 = new Intent(this, CartBuyAgain.class);
                intent4.putExtra(CartBuyAgain.IS_NEED_SPECIAL_DATA, false);
                startActivity(intent4);
                break;
            case R.id.right_1_img_click:
                // The icon array and the title array are parallel; a tapped entry's title comes
                // back through onClick(String), which switches on these same constants.
                pop = new Pop(this, new int[]{R.mipmap.pro_home
                        , R.mipmap.pro_search
                        , R.mipmap.pro_share
                        , R.mipmap.pro_footprint}, new String[]{HOME_PAGE, SEARCH_ACTIVITY, SHARE_TO, SCAN}, this);
                pop.show(shareTopRight, false);
                break;
            default:
                break;
        }
    }

    /**
     * 设置聊天信息
     */
    private void setFriendInfo() {
        // This activity is registered first. The anonymous provider registered next returns the
        // shop UserInfo only when the shop's id is requested.
        RongIM.setUserInfoProvider(this, false);//设置用户信息
        // A null logo gives a null portrait Uri instead of a parse of null.
        final UserInfo userInfo = new UserInfo(beanGoodsDetails.getShopId(), shopName, shopImg == null ? null : Uri.parse(shopImg));
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String id) {
                return beanGoodsDetails.getShopId().equals(id) ? userInfo : null;
            }
        }, true);
        // Pushes the shop's name and logo into RongIM's user cache so the chat screen can show
        // them.
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    @Override
    public UserInfo getUserInfo(String id) {
        // Returns the shop's info whatever id is asked for.
        UserInfo userInfo = new UserInfo(beanGoodsDetails.getShopId(), shopName, Uri.parse(shopImg));
        return userInfo;
    }

    /**
     * Posts the shop id as friend_id; MyHandler reads the reply.
     */
    private void addFriend() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("friend_id", beanGoodsDetails.getShopId());
        HttpPostMap post = new HttpPostMap(this, "api.php?ctl=Im&met=addImFriend&typ=json", map);
        post.postBackInMain(new MyHandler());
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Logs the raw reply and parses its status.
            L.i("gggggg", "添加好友===" + msg.getData().getString(Contants.DATA_ON_NET));
            boolean isLisFriend = ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET));
            if (isLisFriend) {

            }
        }
    }


    @Override
    public void onClick(String title) {
        // Matches the titles given to Pop in onClick(View), so these constants and that array must
        // stay in step.
        switch (title) {
            case HOME_PAGE:
                // This static flag is set before MainActivity starts.
                Contants.IS_NEED_SHOW_HOME_PAGE = true;
                startActivity(new Intent(this, MainActivity.class));
                break;
            case SEARCH_ACTIVITY:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case SHARE_TO:
                showShare();
                break;
            case SCAN:
                startActivity(new Intent(this, MyScanHistory.class));
                break;
        }
    }

    private void showShare() {
        // The single share link fills every URL and text slot below; the product name is the title
        // and the picture URL the image.
        final String shareUrl = share;
        OnekeyShare oks = new OnekeyShare();
        // QQ is hidden from the platform list, while QZone stays, as configured in initShare.
        oks.addHiddenPlatform(QQ.NAME);
        oks.setSilent(false);
        oks.setDialogMode();
        oks.setTitle(goodsName);
        oks.setTitleUrl(shareUrl);
        oks.setText(shareUrl);
        oks.setImageUrl(imgUrl);
// 微信分享连接
        oks.setUrl(shareUrl);
        oks.setComment(shareUrl);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);
        /**
         * 分享到微信时不带图片
         */
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only the platform named exactly "Wechat" loses the image; WeChat Moments and
                // QZone keep imgUrl.
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setImageUrl(null);
                }
            }
        });
// 启动分享GUI
        oks.show(this);
    }

    /**
     * layout适配屏幕
     */
    @Override
    public void adapterScreen() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (Contants.HEIGHT_SCREEN / 13.2));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The bottom bar height is a fixed fraction of screen height with integer division: a
        // 1920-pixel-high screen gives 1920 / 13 = 147 pixels.
        RelativeLayout.LayoutParams paramBottom = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Contants.HEIGHT_SCREEN / 13);
        paramBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearlayoutBottom.setLayoutParams(paramBottom);
        // The icons are square at screen width / 12.9: a 1080-pixel width gives 83.7, cast to 83
        // pixels.
        RelativeLayout.LayoutParams paramfocus = new RelativeLayout.LayoutParams((int) (Contants.WIDTH_SCREEN / 12.9), (int) (Contants.WIDTH_SCREEN / 12.9));
        paramfocus.addRule(RelativeLayout.CENTER_IN_PARENT);
        // One params object is shared by all four bottom icons, so they get the same size and are
        // all centered in their parents.
        focusHeart.setLayoutParams(paramfocus);
        chatMassage.setLayoutParams(paramfocus);
        goToShopImg.setLayoutParams(paramfocus);
        tvShopCart.setLayoutParams(paramfocus);
        RelativeLayout.LayoutParams paramshopCartPic = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 8, (int) (Contants.WIDTH_SCREEN / 9.5));
        paramshopCartPic.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_APPEND);
        userId = preferences.getString("user_id", null);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the grant results to the shared PermissionsManager.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry an Intent are forwarded, and only to the top fragment at index
        // 0.
        if (data != null) {
            fragmentList.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Serves fragmentList by position. It hides and shows fragments instead of removing and
     * re-adding them.
     */
    private class DirectionalPagerAdapter extends FragmentPagerAdapter {
        public FragmentManager fm;

        public DirectionalPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragmentList.get(position);
            Bundle bundle = new Bundle();
            // Each fragment gets its position as a string argument under key "id".
            bundle.putString("id", "" + position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Each instantiated fragment is shown in its own transaction.
            fm.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides the fragment rather than destroying it, so its state stays in the fragment
            // manager.
            Fragment fragment = fragmentList.get(position);
            fm.beginTransaction().hide(fragment).commit();
        }
    }

    ///////////////////////////////private///////////////////////////////

    private class CallBack implements HttpCallBack {

        @Override
        public boolean handleStr(String data) {
            L.i("gggggg", "商品详情===" + data);
            try {
                JSONObject dat = new JSONObject(data).getJSONArray("data").getJSONObject(0);
                JSONObject shop;
                shop = dat.getJSONObject("shop");
                shopName = shop.getString("company");
                shopImg = shop.getString("logo");
                memberId = dat.getString("member_id");
                catId = dat.getString("catid");
                share = dat.getString("share");
                imgUrl = dat.getString("pic");
                goodsName = dat.getString("name");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ParseJson parseJson = new ParseJson(data);
            return parseJson.parseGoodsDetails(beanGoodsDetails);
        }
    }

    private class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Any open follow dialog is closed before the result is shown.
            if (progress != null) {
                progress.dismiss();
            }
            switch (msg.what) {
                // what 0 shows the content container and runs loadInfo. what -1 shows the
                // not-found view when the network is up, or the network-error view when it is
                // down.
                case 0:
                    mEmptyViewUtil.showContentView();
                    loadInfo();
                    break;

                case -1:
                    if (Contants.isNetworkAvailable(GoodsDetailsVertical_New.this)) {
                        mEmptyViewUtil.showOtherView("Sorry,您访问的地址找不到了......", false);
                    } else {
                        mEmptyViewUtil.showNetworkErrorView();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private class NoJoinShopCart implements OnClickListener {

        @Override
        public void onClick(View view) {
            // The login check comes first, so a logged-out user is sent to log in instead of
            // seeing the stock toast.
            if (Contants.isLogInCheck(GoodsDetailsVertical_New.this)) {//判断是否登录
                Contants.showToast(GoodsDetailsVertical_New.this, "库存不足，无法加入购物车");
            } else {
                startActivity(new Intent(GoodsDetailsVertical_New.this, MyLogIn.class));
            }
        }
    }

    private class JoinShopCart implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Logged-in users get the top fragment's spec dialog in goods_mode_style mode.
            if (Contants.isLogInCheck(GoodsDetailsVertical_New.this)) {//判断是否登录
                ((FragmentGoodsDetailsVerticalTop_New) fragmentList.get(0)).displayDialog("goods_mode_style");
            } else {
                startActivity(new Intent(GoodsDetailsVertical_New.this, MyLogIn.class));
            }
        }
    }

    private class recordHandler extends Handler {
        public void handleMessage(Message msg) {
            // The scan-history flag becomes true only for a logged-in user with a successful reply
            // and false when logged out; a failed reply leaves it unchanged.
            if (Contants.isLogInCheck(GoodsDetailsVertical_New.this)) {
                boolean isSuccess = ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET));
                if (isSuccess) {
                    Contants.NUM_SCAN_HISTORY = true;

                } else {
                    L.i("TAG", "GoodsDetails---record---error");
                }


            } else {
                Contants.NUM_SCAN_HISTORY = false;

            }
        }
    }

    private class FocusHandler extends Handler {
        public void handleMessage(Message msg) {
            // For a logged-in user, the reply status sets both the heart color and the flag that
            // FocusClick reads. When logged out, the heart turns grey but flag is left as it was.
            if (Contants.isLogInCheck(GoodsDetailsVertical_New.this)) {
                boolean isSuccess = ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET));
                if (isSuccess) {
                    focusHeart.setBackgroundResource(R.mipmap.focus_heart_goods_details_red);
                    flag = true;
                    JSONArray collectId;
                    try {
                        // The first entry of data.collect_id is kept as focusGoodsId, which the
                        // delete request later sends.
                        collectId = new JSONObject(msg.getData().getString(Contants.DATA_ON_NET)).getJSONObject("data").getJSONArray("collect_id");
                        focusGoodsId = collectId.getString(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    focusHeart.setBackgroundResource(R.mipmap.focus_heart_goods_details_grey);
                    flag = false;
                }
                // The follow listener is armed only after the first status reply, so earlier taps
                // on the heart do nothing.
                focusHeart.setOnClickListener(new FocusClick());
            } else {
                focusHeart.setBackgroundResource(R.mipmap.focus_heart_goods_details_grey);
                focusHeart.setOnClickListener(new FocusClick());
            }
            // The only place that reveals the content and stops the spinner; this runs after every
            // status reply, including the refresh posted after a follow.
            dismissProgress();
        }
    }

    private class FocusClick implements OnClickListener {
        @Override
        public void onClick(View view) {
            if (Contants.isLogInCheck(GoodsDetailsVertical_New.this)) {//判断是否登录
                // The dialog opened here is dismissed by FocusGoodsOverHandler or DeleteHandler.
                progress = new DialogProgress(GoodsDetailsVertical_New.this);
                progress.show();
                // flag false posts a follow with goods_id and shop_id set to memberId; flag true
                // posts a delete by focusGoodsId.
                if (!flag) {
                    Map<String, String> addMap = new HashMap<String, String>();
                    addMap.put("user_name", "test");
                    addMap.put("goods_id", goodsId);
                    addMap.put("shop_id", memberId);
                    HttpPostMap postMap = new HttpPostMap(GoodsDetailsVertical_New.this, Contants.GOODS_DETAILS_FOCUS, addMap);
                    postMap.postBackInMain(new GoodsDetailsVertical_New.FocusGoodsOverHandler());
                } else {
                    Map<String, String> deletemap = new HashMap<String, String>();
                    deletemap.put("id", focusGoodsId);
                    HttpPostMap httpPostMap = new HttpPostMap(GoodsDetailsVertical_New.this, Contants.GOODS_DETAILS_FOCUS_DELETE, deletemap);
                    httpPostMap.postBackInMain(new GoodsDetailsVertical_New.DeleteHandler());
                }

            } else {
                // Logged-out taps reset the heart to grey and open the login screen.
                focusHeart.setBackgroundResource(R.mipmap.focus_heart_goods_details_grey);
                startActivity(new Intent(GoodsDetailsVertical_New.this, MyLogIn.class));
            }

        }
    }

    private class FocusGoodsOverHandler extends Handler {
        public void handleMessage(Message msg) {
            if (progress != null) {
                progress.dismiss();
            }
            boolean b = ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET));
            // On success the heart turns red, and the status request is posted again so
            // FocusHandler picks up the new collect id needed for a later delete. The global care
            // flag is also set.
            if (b) {
                Contants.showToast(GoodsDetailsVertical_New.this.getApplicationContext(), "添加关注成功");
                focusHeart.setBackgroundResource(R.mipmap.focus_heart_goods_details_red);
                flag = true;
                Map<String, String> mapFocusStatus = new HashMap<String, String>();
                mapFocusStatus.put("id", goodsId);
                HttpPostMap postStatus = new HttpPostMap(GoodsDetailsVertical_New.this, Contants.FOCUS_GOODS_STATUS, mapFocusStatus);
                postStatus.postBackInMain(new FocusHandler());
                Contants.NUM_CARE_GOODS = true;
            } else {
                Contants.showToast(GoodsDetailsVertical_New.this.getApplicationContext(), "添加关注失败");
            }
        }
    }

    private class DeleteHandler extends Handler {
        public void handleMessage(Message msg) {
            if (progress != null) {
                progress.dismiss();
            }
            boolean b = ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET));
            // On success the heart turns grey and flag is cleared, so the next tap follows again.
            // The care flag is set here too, on removal.
            if (b) {
                Contants.showToast(GoodsDetailsVertical_New.this.getApplicationContext(), "取消关注成功");
                focusHeart.setBackgroundResource(R.mipmap.focus_heart_goods_details_grey);
                flag = false;
                Contants.NUM_CARE_GOODS = true;
            } else {
                Contants.showToast(GoodsDetailsVertical_New.this.getApplicationContext(), "取消关注失败");
            }
        }
    }

    /**
     * 商品详情
     */
    private BeanGoodsDetails beanGoodsDetails = new BeanGoodsDetails("", "", "", "", "", "", "", "", "");
    /**
     * Filled by CallBack from the shop object; both stay null until the details reply is parsed.
     */
    private String shopName;
    private String shopImg;
    /**
     * These four titles act as keys: the popup receives them and onClick(String) switches on them.
     */
    private final String HOME_PAGE = "首页";
    private final String SEARCH_ACTIVITY = "搜索";
    private final String SHARE_TO = "分享";
    private final String SCAN = "足迹";
}
