/*
 * Shows one product's details on a two-page vertical pager, loads the product and its follow
 * status from the server, and wires the bottom bar (chat, shop, cart, buy now, add to cart,
 * follow) and a top-right popup menu. onCreate builds the pager and starts the spinner, then
 * initView binds views and calls ApiPostMap, which sends two independent requests. The details
 * reply is parsed by CallBack into beanGoodsDetails and the shop fields, then DataHandler shows
 * the content or an error view and calls loadInfo. The follow-status reply goes to FocusHandler,
 * which sets the heart state, attaches FocusClick and hides the spinner. The flag and focusGoodsId
 * fields carry follow state between FocusHandler, FocusClick, FocusGoodsOverHandler and
 * DeleteHandler.
 */
package com.ixdazo.activity.shopping_browes;

import android.content.Context;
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
import com.ixdazo.fragment.FragmentGoodsDetailsVerticalBottom;
import com.ixdazo.fragment.FragmentGoodsDetailsVerticalTop;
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
import com.ixdazo.widget.Pop;
import com.ixdazo.widget.ProgressView;
import com.ixdazo.widget.VerticalViewPager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情界面
 */
public class GoodsDetailsVertical extends BaseFragmentActivity implements View.OnClickListener, Pop.OnClick, RongIM.UserInfoProvider {


	public static int GO_TO_PICTURE = 456;
	/**
	 * onClick(String) compares the string it receives against these same constants, so the labels
	 * given to Pop and the switch cases must stay identical.
	 */
	private final String HOME_PAGE = "首页", SEARCH_ACTIVITY = "搜索", SHARE_TO = "分享", SCAN = "足迹";
	private View shareTopRight;
	private View shopCartTop;
	private ImageView tvShopCart;
	private ViewGroup emptyView;
	private ImageView emptyImg;
	private AutoFitSizeTextView emptyTxt;
	private View waitLayout;
	private ProgressView progressView;
	private RelativeLayout relativeLayoutTop;
	private RelativeLayout contentRlView;
	private View contentLayout;
	private DataHandler handler;

	private RelativeLayout immediateBuy;
	private RelativeLayout joinShopCart;
	private EmptyViewUtil mEmptyViewUtil;
	/**
	 * Created up front so CallBack can fill this instance in place and later code can read it
	 * whether or not a load has succeeded.
	 */
	private BeanGoodsDetails beanGoodsDetails = new BeanGoodsDetails("", "", "", "", "", "", "", "", "");
	/**
	 * Index 0 must stay the top fragment: several places cast fragmentList.get(0) to
	 * FragmentGoodsDetailsVerticalTop, so the order of the adds in onCreate matters.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private DirectionalPagerAdapter adapter;

	private VerticalViewPager pager;
	private LinearLayout linearlayoutBottom;
	private ImageView chatMassage;
	private ImageView goToShopImg;
	private Button focusHeart;
	private String goodsId;// 商品id
	private TextView goodsCatId;
	private TextView goodsNum;
	private String catId;
	private String userId;
	private String memberId;
	private String shopImg;
	private String share;
	private String imgUrl;
	private String goodsName;
	/**
	 * Collect id taken from the follow-status reply; FocusClick sends it as the key when
	 * unfollowing.
	 */
	String focusGoodsId;
	private Pop pop;
	/**
	 * Parsed from the bean in loadInfo and used to choose the add-to-cart listener.
	 */
	int stock;
	/**
	 * True while the current user follows these goods; FocusClick uses it to choose between the
	 * add and the delete request.
	 */
	private boolean flag;
	/**
	 * Dialog created by FocusClick and dismissed by whichever handler receives the next reply.
	 */
	private DialogProgress progress;
	private String shopName;
	/**
	 * Chosen quantity, kept at 1 or more by the remove button and mirrored into the top fragment.
	 */
	private int number = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.initi(this);
		setContentView(R.layout.activity_goods_details_vertical);

		StatusBarUtils.setStatusBarTrans(this);


		pager = (VerticalViewPager) findViewById(R.id.vertical_viewPager);
		fragmentList.add(new FragmentGoodsDetailsVerticalTop());
		fragmentList.add(new FragmentGoodsDetailsVerticalBottom());
		adapter = new DirectionalPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);
		// With only two pages, a limit of 3 keeps both fragments attached, so neither is torn down
		// while the user swipes.
		pager.setOffscreenPageLimit(3);

		// Must exist before initView runs, because ApiPostMap passes it to the background request.
		handler = new DataHandler();

		waitLayout = findViewById(R.id.wait_progress_layout);
		progressView = (ProgressView) findViewById(R.id.progress);
		contentLayout = findViewById(R.id.content_layout);
		// The spinner stays up until FocusHandler calls dismissProgress, so the content appears
		// when the follow-status reply arrives, not the details reply.
		showProgress();
		initView();
	}

	private void initView() {
		// The id sent as "pid" and "id" in every request on this page; a missing extra leaves it
		// null.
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
		this.relativeLayoutTop = (RelativeLayout) findViewById(R.id.top_layout);
		this.linearlayoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
		this.focusHeart = (Button) findViewById(R.id.img_focus_heart);

		shopCartTop = findViewById(R.id.right_2_img_click);
		shopCartTop.setOnClickListener(this);

		this.immediateBuy = (RelativeLayout) findViewById(R.id.relativeLayout_at_once_buy);
		immediateBuy.setOnClickListener(this);
		this.immediateBuy.setBackgroundColor(getResources().getColor(R.color.red_dark));
		this.joinShopCart = (RelativeLayout) findViewById(R.id.rl_join_shop_cart);
		this.joinShopCart.setBackgroundColor(getResources().getColor(R.color.red_dark));
		this.contentRlView = (RelativeLayout) findViewById(R.id.content_layout_view);
		this.emptyView = (ViewGroup) findViewById(R.id.empty_view_ll);
		this.emptyImg = (ImageView) findViewById(R.id.empty_view_img);
		this.emptyTxt = (AutoFitSizeTextView) findViewById(R.id.empty_view_txt);
		this.emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty or error view sends both requests again.
				ApiPostMap();
			}
		});
		this.mEmptyViewUtil = new EmptyViewUtil(this.contentRlView, this.emptyView, this.emptyImg, this.emptyTxt);

		InitiTopBar.initiTopImg(this, "商品详情", R.mipmap.shop_cart_goods_details, R.mipmap.more_horizen_red);

		ApiPostMap();
		adapterScreen();
		initShare();

	}

	private void initShare() {
		ShareSDK.initSDK(this);

		// 微信
		HashMap<String, Object> wechat = new HashMap<String, Object>();
		wechat.put("Id", "4");
		wechat.put("SortId", "4");
		wechat.put("AppId", "YOUR_WECHAT_APP_ID");
		wechat.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
		wechat.put("BypassApproval", "false");
		wechat.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(Wechat.NAME, wechat);
		// The same map is registered for both Wechat platforms, so chat and moments share one app
		// id and secret.
		ShareSDK.setPlatformDevInfo(WechatMoments.NAME, wechat);

		// QQ空间
		HashMap<String, Object> qq = new HashMap<String, Object>();
		qq.put("Id", "3");
		qq.put("SortId", "3");
		qq.put("AppId", "YOUR_QQ_APP_ID");
		qq.put("AppSecret", "YOUR_QQ_APP_SECRET");
		qq.put("BypassApproval", "true");
		qq.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(QZone.NAME, qq);
	}

	/**
	 * Sends two requests that can finish in either order: details are parsed off the main thread
	 * by CallBack and then passed to DataHandler, which handles what 0 as success and -1 as
	 * failure; follow status is delivered on the main thread to FocusHandler.
	 */
	private void ApiPostMap() {
		Map<String, String> map = new HashMap<>();
		map.put("pid", goodsId);
		HttpPostMap postMap = new HttpPostMap(this, Contants.GOODS_DETAILS, map);
		postMap.postBackInBackground(new CallBack(), handler);

		Map<String, String> mapFocusStatus = new HashMap<>();
		mapFocusStatus.put("id", goodsId);
		HttpPostMap postStatus = new HttpPostMap(this, Contants.FOCUS_GOODS_STATUS, mapFocusStatus);
		postStatus.postBackInMain(new FocusHandler());
	}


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

	private class DataHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Also closes a follow dialog left open by FocusClick.
			if (progress != null) {
				progress.dismiss();
			}
			switch (msg.what) {
				case 0:
					mEmptyViewUtil.showContentView();
					loadInfo();
					break;
				case -1:
					// A failure while the network is up is shown as a missing page; a failure with
					// no network shows the network-error view.
					if (Contants.isNetworkAvailable(GoodsDetailsVertical.this)) {
						mEmptyViewUtil.showOtherView("Sorry,您访问的地址找不到了......", false);
					} else {
						mEmptyViewUtil.showNetworkErrorView();
					}
					break;
			}
		}

	}

	/**
	 * Runs only after a successful details reply, so catId and the bean are already filled in.
	 */
	private void loadInfo() {
		goodsCatId.setText(catId);
		try {
			// Example: stock "5" attaches JoinShopCart and "0" attaches NoJoinShopCart; a
			// non-numeric stock throws, the catch swallows it and the button gets no listener at
			// all.
			stock = Integer.parseInt(beanGoodsDetails.getStock());
			if (stock > 0) {
				joinShopCart.setOnClickListener(new JoinShopCart());
			} else {
				joinShopCart.setOnClickListener(new NoJoinShopCart());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Map<String, String> mapRecord = new HashMap<>();
		mapRecord.put("id", goodsId);
		// Records this visit in the browse history; recordHandler handles the reply.
		mapRecord.put("type", "1");
		HttpPostMap postRecord = new HttpPostMap(this, Contants.GOODS_DETAILS_RETORD, mapRecord);
		postRecord.postBackInMain(new recordHandler());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.goods_item_remove:
				// Keeps the quantity at 1 or more: at 1 a tap leaves the value unchanged but still
				// syncs the text and the top fragment.
				if (number > 1) {
					number--;
					goodsNum.setText(String.valueOf(number));
					((FragmentGoodsDetailsVerticalTop) fragmentList.get(0)).setChooseGoodsNum(String.valueOf(number));
				} else {
					goodsNum.setText(String.valueOf(1));
					((FragmentGoodsDetailsVerticalTop) fragmentList.get(0)).setChooseGoodsNum(String.valueOf(number));
				}
				break;
			case R.id.goods_item_add:
				number++;
				goodsNum.setText(String.valueOf(number));
				((FragmentGoodsDetailsVerticalTop) fragmentList.get(0)).setChooseGoodsNum(String.valueOf(number));
				break;
			case R.id.chat_message:
				// A logged-out user is sent to login, and the break skips the chat.
				if (!Contants.isLogInCheck(this)) {
					startActivity(new Intent(this, MyLogIn.class));
					break;
				}
				// 进入聊天界面
				if (beanGoodsDetails.getShopId().equals(userId)) {
					Contants.showToast(this, "不能跟自己聊天");
				} else {
					if (RongIM.getInstance() != null) {
						// Registers the shop's name and avatar with RongIM and adds it as an IM
						// friend before the chat opens, so the chat screen can show who it is.
						setFriendInfo();
						addFriend();

						RongIM.getInstance().startPrivateChat(this, beanGoodsDetails.getShopId(), shopName);
					}
				}
				break;
			case R.id.go_to_shop_img:
				// 进入店铺
				Intent intent11 = new Intent(this, ShopStoreActivity.class);
				intent11.putExtra("goods_member_id", memberId);
				startActivity(intent11);
				break;
			case R.id.tv_cart_shopping:
				// 进入购物车
				Intent intent6 = new Intent(this, CartBuyAgain.class);
				intent6.putExtra(CartBuyAgain.IS_NEED_SPECIAL_DATA, false);
				startActivity(intent6);
				break;
			case R.id.relativeLayout_at_once_buy:
				// 立即购买
				if (Contants.isLogInCheck(this)) {
					((FragmentGoodsDetailsVerticalTop) fragmentList.get(0)).displayDialog("goods_immediate_buy");
				} else {
					startActivity(new Intent(this, MyLogIn.class));
				}
				break;
			case R.id.right_2_img_click:
				// 进入购物车
				Intent intent5 = new Intent(this, CartBuyAgain.class);
				intent5.putExtra(CartBuyAgain.IS_NEED_SPECIAL_DATA, false);
				startActivity(intent5);
				break;
			case R.id.right_1_img_click:
				// A new three-item menu is built on each tap and anchored to the share button.
				pop = new Pop(this,
						new int[] { R.mipmap.pro_home, R.mipmap.pro_search,
								R.mipmap.pro_footprint },
						new String[] { HOME_PAGE, SEARCH_ACTIVITY, SCAN },
						this);
				pop.show(shareTopRight, false);
				break;
			default:
				break;
		}
	}

	/**
	 * 设置好友信息
	 */
	private void setFriendInfo() {
		// This activity is registered as the provider first, then replaced by the anonymous
		// provider below, which answers only for the shop id and returns null for any other id.
		RongIM.setUserInfoProvider(this, false);
		// A null logo gives a null portrait Uri instead of parsing null.
		final UserInfo userInfo = new UserInfo(beanGoodsDetails.getShopId(), shopName, shopImg == null ? null : Uri.parse(shopImg));
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public UserInfo getUserInfo(String s) {
				return beanGoodsDetails.getShopId().equals(s) ? userInfo : null;
			}
		},true);
		// Pushes the shop's info into the RongIM cache so it is used at once, without waiting for
		// a lookup through the provider.
		RongIM.getInstance().refreshUserInfoCache(userInfo);
	}

	@Override
	public UserInfo getUserInfo(String s) {
		// Ignores the requested id and always answers with the current shop's info.
		return new UserInfo(beanGoodsDetails.getShopId(), shopName, Uri.parse(shopImg));
	}

	/**
	 * 添加聊天好友
	 */
	private void addFriend() {
		Map<String, String> map = new HashMap<>();
		map.put("friend_id", beanGoodsDetails.getShopId());
		// Adds the shop as an IM friend on the server; MyHandler only logs the reply.
		HttpPostMap post = new HttpPostMap(this, "api.php?ctl=Im&met=addImFriend&typ=json", map);
		post.postBackInMain(new MyHandler());
	}

	@Override
	public void onClick(String str) {
		switch (str) {
			case HOME_PAGE:
				// Sets a global flag before MainActivity is started.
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

	/**
	 * 分享
	 */
	private void showShare() {
		// The shop's share link fills the title link, text, url, comment and site link, and the
		// product name and picture supply the title and image.
		String u = share;
		OnekeyShare oks = new OnekeyShare();
		// QQ is hidden from the share dialog; only QZone has QQ developer info set in initShare.
		oks.addHiddenPlatform(QQ.NAME);
		oks.setSilent(false);
		oks.setDialogMode();
		oks.setTitle(goodsName);
		oks.setTitleUrl(u);
		oks.setText(u);
		oks.setImageUrl(imgUrl);
		oks.setUrl(u);
		oks.setComment(u);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(u);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("Wechat".equals(platform.getName())) {
					// The image url is cleared only for Wechat chat shares; Moments keeps the
					// picture.
					paramsToShare.setImageUrl(null);
				}
			}
		});
		oks.show(this);
	}

	private class CallBack implements HttpCallBack {

		@Override
		public boolean handleStr(String data) {
			L.i("gggggg", "商品详情===" + data);
			try {
				JSONObject dat = new JSONObject(data).getJSONArray("data").getJSONObject(0);
				JSONObject shop = dat.getJSONObject("shop");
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

	@Override
	public void adapterScreen() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (Contants.HEIGHT_SCREEN / 13.2));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		RelativeLayout.LayoutParams paramBottom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, Contants.HEIGHT_SCREEN / 13);
		paramBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		linearlayoutBottom.setLayoutParams(paramBottom);

		RelativeLayout.LayoutParams paramfocus = new RelativeLayout.LayoutParams(
				(int) (Contants.WIDTH_SCREEN / 12.9), (int) (Contants.WIDTH_SCREEN / 12.9));
		paramfocus.addRule(RelativeLayout.CENTER_IN_PARENT);
		focusHeart.setLayoutParams(paramfocus);
		chatMassage.setLayoutParams(paramfocus);
		goToShopImg.setLayoutParams(paramfocus);
		tvShopCart.setLayoutParams(paramfocus);

		RelativeLayout.LayoutParams paramshopCartPic = new RelativeLayout.LayoutParams(
				(int) (Contants.WIDTH_SCREEN / 8), (int) (Contants.WIDTH_SCREEN / 9.5));
		paramshopCartPic.addRule(RelativeLayout.CENTER_IN_PARENT);

	}

	public VerticalViewPager getPager() {
		return pager;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences iPreferences = getSharedPreferences(
				"user_info", Context.MODE_APPEND);
		// Read again on each resume, so a login done in MyLogIn is seen when the user returns; it
		// is null when no user is stored.
		userId = iPreferences.getString("user_id", null);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forwards the permission result to PermissionsManager.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results that carry data reach the top fragment, and that fragment gets all of them.
		if (null != data) {
			fragmentList.get(0).onActivityResult(requestCode,resultCode,data);
		}
	}

	private class DirectionalPagerAdapter extends FragmentPagerAdapter {

		public FragmentManager fm;

		public DirectionalPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = fragmentList.get(i);
			Bundle args = new Bundle();
			args.putString("id", i + "");
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public Fragment instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Each fragment is shown again when its page is instantiated, to undo the hide done in
			// destroyItem.
			fm.beginTransaction().show(fragment).commit();
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Hides the fragment instead of removing it, so each page keeps its fragment and state
			// for the life of the activity.
			Fragment fragment = fragmentList.get(position);
			fm.beginTransaction().hide(fragment).commit();
		}
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			L.i("gggggg", "添加好友===" + msg.getData().getString(Contants.DATA_ON_NET));
			// The reply is only logged; a success status triggers nothing else.
			if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
			}
		}
	}

	private class NoJoinShopCart implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Logged-in users get an out-of-stock toast, and everyone else is sent to login.
			if (Contants.isLogInCheck(GoodsDetailsVertical.this)) {
				Contants.showToast(GoodsDetailsVertical.this, "库存不足，无法加入购物车");
			} else {
				startActivity(new Intent(GoodsDetailsVertical.this, MyLogIn.class));
			}
		}
	}

	private class JoinShopCart implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (Contants.isLogInCheck(GoodsDetailsVertical.this)) {
				((FragmentGoodsDetailsVerticalTop) fragmentList.get(0)).displayDialog("goods_mode_style");

			} else {
				startActivity(new Intent(GoodsDetailsVertical.this, MyLogIn.class));
			}
		}
	}

	private class DeleteHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (progress != null) {
				progress.dismiss();
			}
			// On success the heart turns grey, flag is cleared so the next tap sends a follow, and
			// the global NUM_CARE_GOODS flag is set.
			if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
				Contants.showToast(getApplicationContext(), "取消关注成功");
				focusHeart.setBackgroundResource(R.mipmap.focus_heart_goods_details_grey);
				flag = false;
				Contants.NUM_CARE_GOODS = true;
			} else {
				Contants.showToast(getApplicationContext(), "取消关注失败");
			}
		}

	}

	private class FocusGoodsOverHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (progress != null) {
				progress.dismiss();
			}
			// On success the status request is sent again so FocusHandler stores the new collect
			// id in focusGoodsId, which a later unfollow needs.
			if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
				Contants.showToast(getApplicationContext(), "添加关注成功");
				focusHeart.setBackgroundResource(R.mipmap.focus_heart_goods_details_red);
				flag = true;

				Map<String, String> mapFocusStatus = new HashMap<>();
				mapFocusStatus.put("id", goodsId);
				HttpPostMap postStatus = new HttpPostMap(GoodsDetailsVertical.this, Contants.FOCUS_GOODS_STATUS, mapFocusStatus);
				postStatus.postBackInMain(new FocusHandler());
				Contants.NUM_CARE_GOODS = true;
			} else {
				Contants.showToast(getApplicationContext(), "添加关注失败");
			}
		}

	}

	private class FocusClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Logged in: flag decides whether to send a follow (goods, shop member id) or an
			// unfollow by collect id, and the reply handler closes the dialog. Logged out: the
			// heart is reset to grey and the user is sent to login.
			if (Contants.isLogInCheck(GoodsDetailsVertical.this)) {
				progress = new DialogProgress(GoodsDetailsVertical.this);
				progress.show();
				if (!flag) {
					Map<String, String> addMap = new HashMap<>();
					addMap.put("user_name", "test");
					addMap.put("goods_id", goodsId);
					addMap.put("shop_id", memberId);
					HttpPostMap postMap = new HttpPostMap(GoodsDetailsVertical.this, Contants.GOODS_DETAILS_FOCUS, addMap);
					postMap.postBackInMain(new FocusGoodsOverHandler());
				} else {
					Map<String, String> deletemap = new HashMap<>();
					deletemap.put("id", focusGoodsId);
					HttpPostMap httpPostMap = new HttpPostMap(GoodsDetailsVertical.this, Contants.GOODS_DETAILS_FOCUS_DELETE, deletemap);
					httpPostMap.postBackInMain(new DeleteHandler());
				}
			} else {
				focusHeart.setBackgroundResource(R.mipmap.focus_heart_goods_details_grey);
				startActivity(new Intent(GoodsDetailsVertical.this, MyLogIn.class));
			}
		}
	}

	private class FocusHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// The heart gets its FocusClick listener only here, so it does nothing until the first
			// follow-status reply arrives, logged in or not.
			if (Contants.isLogInCheck(GoodsDetailsVertical.this)) {
				if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
					focusHeart.setBackgroundResource(R.mipmap.focus_heart_goods_details_red);
					flag = true;
					try {
						// Takes the first entry of data.collect_id as the key for a later
						// unfollow; a reply without it leaves focusGoodsId unchanged while the
						// heart still turns red.
						JSONArray collectId = new JSONObject(msg.getData().getString(Contants.DATA_ON_NET)).getJSONObject("data").getJSONArray("collect_id");
						focusGoodsId = collectId.getString(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {

					focusHeart.setBackgroundResource(R.mipmap.focus_heart_goods_details_grey);
					flag = false;
				}
				focusHeart.setOnClickListener(new FocusClick());
			} else {
				focusHeart.setBackgroundResource(R.mipmap.focus_heart_goods_details_grey);
				focusHeart.setOnClickListener(new FocusClick());
			}
			// Called whatever the status, so this reply alone decides when the page spinner is
			// hidden.
			dismissProgress();
		}

	}

	private class recordHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// A successful record sets the global NUM_SCAN_HISTORY flag; a logged-out user clears
			// it, and a failure is only logged.
			if (Contants.isLogInCheck(GoodsDetailsVertical.this)) {
				if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
					Contants.NUM_SCAN_HISTORY = true;
				} else {
					L.i("TAG", "GoodsDetails---record---error");
				}
			} else {
				Contants.NUM_SCAN_HISTORY = false;
			}


		}

	}

}
