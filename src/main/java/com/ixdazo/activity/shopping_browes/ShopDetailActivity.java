/*
 * Shows one shop's profile (name, logo, phone, area, opening date, follower count, goods counts
 * and four rating scores) and lets the user follow or unfollow it. The shop id, user name and
 * three goods counts come from intent extras, and initView binds the views and sends three
 * requests: follower count, shop details and the user's follow status. CallBack parses the details
 * reply into the shared beanShopDetails, then DataHandler paints it through onLoadShopDetails. The
 * follow-status reply sets flag, arms the follow button and hides the spinner, and FocusClick
 * later sends add or remove requests whose handlers flip flag and reload the count.
 */
package com.ixdazo.activity.shopping_browes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.shopping_cart.CartBuyAgain;
import com.ixdazo.activity.user_account_info_manage.MyInfoCenter;
import com.ixdazo.activity.user_account_info_manage.MyLogIn;
import com.ixdazo.activity.user_shopping_info.MyScanHistory;
import com.ixdazo.bean.BeanShopDetails;
import com.ixdazo.dialog.DialogCallPhone;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.dialog.DialogShopQrcode;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.EmptyViewUtil;
import com.ixdazo.utils.FormatDate;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.AutoFitSizeTextView;
import com.ixdazo.widget.Pop;
import com.ixdazo.widget.ProgressView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves two click paths: onClick(View) for the buttons and rows in the layout, and
 * onClick(String) for items picked in the Pop menu, which are matched by their label text.
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener, Pop.OnClick {

	private ImageView focusShop;
	private TextView aDescribe,bService,cSend,dFahuo,aPercent,bPerent,cPercent,dPercent;
	private RelativeLayout hotSellRelative,upNewRelative,totalRelative;
	private TextView shopname,shopTel,shopArea,shopNameBottom,shopBirthday,
		focusPersion,totalGoods,totalHotSales,totalUpNew;
	/**
	 * Shared by every instance because it is static; caches on disk only, decodes as RGB_565 and
	 * shows the same placeholder while loading, on failure and for an empty URI. Only the top logo
	 * uses it, while licensingBrand loads the same URL with the loader's defaults.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageForEmptyUri(R.mipmap.zhanwei)
	.showImageOnFail(R.mipmap.zhanwei)
	.showImageOnLoading(R.mipmap.zhanwei).build();
	private View waitLayout;
	private ProgressView progressView;
	private ScrollView scvdetail;
	private ViewGroup emptyView;
	private ImageView emptyImg;
	private AutoFitSizeTextView emptyTxt;
	private EmptyViewUtil mEmptyViewUtil;
	private View sharetoRelative;
	private ViewGroup shopQrcodeView;
	/**
	 * Starts with blank text and zero scores so it is non-null before the details reply arrives;
	 * CallBack fills this same object in place, and the click handlers read it directly, so a tap
	 * before loading sees the blank values.
	 */
	BeanShopDetails beanShopDetails = new BeanShopDetails("", "", "", "", "", "", 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
	private ImageView ivQrcode;
	private View shopQrcodeDivider;
	/**
	 * All of these are read once from intent extras in initView; shopId is the key sent with every
	 * request, and userName is sent only with the add-follow request.
	 */
	private String shopId,total,totalNew,totalHot,userName;
	private DataHandler dataHandler;
	// true when the current user already follows this shop
	private boolean flag;
	private ImageView licensingBrand;
	private String focusPersionTotal;
	private LinearLayout shopType;
	private ImageView shoplogo;
	private Pop pop;
	private final String INFORMATION = "消息";
	private final String HOME_PAGE = "首页";
	private final String SEARCH_ACTIVITY = "搜索";
	private final String SHARE_TO = "分享";
	private final String SCAN = "足迹";
	/**
	 * Latest follower count as text, set by FocusPersionHandler; it becomes "0" when the count
	 * request reports failure.
	 */
	private String numPerson;
	private DialogProgress progress;
	View content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_details);
		StatusBarUtils.setStatusBarTrans(this);
		dataHandler = new DataHandler();
		initView();
	}
	
	/**
	 * The spinner is shown first and is hidden only by FocusStatusHandler, so the page stays
	 * covered until the follow-status reply comes back, whether or not the details have loaded.
	 */
	private void initView() {
		waitLayout = findViewById(R.id.wait_progress_layout);
		progressView = (ProgressView) findViewById(R.id.progress);
		showProgress();
		goToShopCart = findViewById(R.id.right_2_img_click);
		goToShopCart.setOnClickListener(this);
		sharetoRelative = findViewById(R.id.right_1_img_click);
		sharetoRelative.setOnClickListener(this);
			scvdetail = (ScrollView) findViewById(R.id.scrollview_shop_detail);
			emptyView = (ViewGroup) findViewById(R.id.empty_view_ll);
			emptyImg = (ImageView) findViewById(R.id.empty_view_img);
			emptyTxt = (AutoFitSizeTextView) findViewById(R.id.empty_view_txt);
			emptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the empty view retries both the follower count and the details plus
					// follow-status requests.
					focusShopPerson();
					postStoreHttp();
				}
			});
			mEmptyViewUtil = new EmptyViewUtil(scvdetail, emptyView, emptyImg, emptyTxt);
		// Inflated with the ScrollView as parent but not attached, so it gets the ScrollView's
		// layout params and is then added as its single child on the next line.
		content = LayoutInflater.from(getApplication()).inflate(R.layout.item_shop_details_scrollview,scvdetail, false);
		scvdetail.addView(content);
			Intent intent = getIntent();
			shopId = intent.getStringExtra("goods_member_id");
			total = intent.getStringExtra("total_goods");
			totalNew = intent.getStringExtra("total_new");
			totalHot = intent.getStringExtra("total_hot");
			userName = intent.getStringExtra("user_name");
			// Sent before the views below are bound; this is fine because FocusPersionHandler runs
			// as a later message on the main thread, after initView has returned.
			focusShopPerson();
			shopType = (LinearLayout) content.findViewById(R.id.shop_type);
			// Alpha 120 out of 255 makes the shop-type strip background roughly half transparent.
			shopType.getBackground().setAlpha(120);
			totalRelative = (RelativeLayout) content.findViewById(R.id.total_goods);
			totalRelative.setOnClickListener(this);
			upNewRelative = (RelativeLayout) content.findViewById(R.id.up_new);
			upNewRelative.setOnClickListener(this);
			hotSellRelative = (RelativeLayout) content.findViewById(R.id.hot_sell_relative);
			hotSellRelative.setOnClickListener(this);
			totalGoods = (TextView) content.findViewById(R.id.total_shop);
			// The three goods counts come straight from the extras, not from the details reply.
			totalGoods.setText(total);
			totalUpNew = (TextView) content.findViewById(R.id.up_fresh);
			totalUpNew.setText(totalNew);
			totalHotSales = (TextView) content.findViewById(R.id.hot_sell);
			totalHotSales.setText(totalHot);
			focusPersion = (TextView) content.findViewById(R.id.focus_persion_total);
			shopname = (TextView) content.findViewById(R.id.shop_name);
			shoplogo =  (ImageView) content.findViewById(R.id.shop_details_logo);
			aDescribe = (TextView) content.findViewById(R.id.a_describe);
			bService = (TextView) content.findViewById(R.id.b_service);
			cSend = (TextView) content.findViewById(R.id.c_send);
			dFahuo = (TextView) content.findViewById(R.id.d_fahuo);
			aPercent = (TextView) content.findViewById(R.id.percent_a);
			bPerent = (TextView) content.findViewById(R.id.percent_b );
			cPercent = (TextView) content.findViewById(R.id.percent_c);
			dPercent = (TextView) content.findViewById(R.id.percent_d );
			shopTel = (TextView) content.findViewById(R.id.shop_tel);
			shopQrcodeDivider = (View) content.findViewById(R.id.shop_qrcode_divider);
			shopQrcodeView = (ViewGroup) content.findViewById(R.id.shop_qrcode_view);
			ivQrcode = (ImageView) content.findViewById(R.id.shop_iv_qrcode);
			shopArea = (TextView) content.findViewById(R.id.shop_area);
			shopNameBottom = (TextView) content.findViewById(R.id.shop_name_bottom);
			shopBirthday = (TextView) content.findViewById(R.id.shop_date);
			focusShop = (ImageView) content.findViewById(R.id.focus_shop);
			callphone = (ImageView) content.findViewById(R.id.call_phone_buyyer);
			callphone.setOnClickListener(this);
			ivQrcode.setOnClickListener(this);
			InitiTopBar.initiTopImg(ShopDetailActivity.this,"店铺详情",R.mipmap.shop_cart_goods_details,R.mipmap.more_horizen_red);
		// licensingBrand is assigned after this call, which works because DataHandler is created
		// on the main thread and cannot run onLoadShopDetails until initView returns.
		postStoreHttp();
		licensingBrand = (ImageView) content.findViewById(R.id.licensing_brand);
	}
	/**
	 * Sends two independent requests that can return in either order: details go through CallBack
	 * and then DataHandler, and follow status goes to FocusStatusHandler.
	 */
	private void postStoreHttp() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("shop_id", shopId);
		HttpPostMap postMap = new HttpPostMap(this,Contants.SHOP_DETAILS, map);
		postMap.postBackInBackground(new CallBack(),dataHandler);
		Map<String, String> mapFocusStatus = new HashMap<String, String>();
		mapFocusStatus.put("shop_id", shopId);
		HttpPostMap postFocusStatus = new HttpPostMap(this,Contants.SHOP_FOCUS_STATUS, mapFocusStatus);
		postFocusStatus.postBackInMain(new FocusStatusHandler());
	}
	
	private void focusShopPerson(){
		Map<String, String> mapFocus = new HashMap<String, String>();
		mapFocus.put("shop_id", shopId);
		HttpPostMap postFocus = new HttpPostMap(this,Contants.SHOP_FOCUS_PERSION, mapFocus);
		postFocus.postBackInMain(new FocusPersionHandler());
	}
	
	private void showProgress() {
		waitLayout.setVisibility(View.VISIBLE);
		StartAnimation.startRotate(ShopDetailActivity.this, progressView);
	}
	private void dismissProgress() {
		progressView.clearAnimation();
		waitLayout.setVisibility(View.GONE);
	}
	

	/**
	 * Runs only after CallBack has filled beanShopDetails, and copies every field into the views
	 * without any further request.
	 */
	private void onLoadShopDetails(){
		// The QR row and its divider are hidden together whenever the bean has no QR code text.
		shopQrcodeDivider.setVisibility(TextUtils.isEmpty(beanShopDetails.getQrCode()) ? View.GONE: View.VISIBLE);
		shopQrcodeView.setVisibility(TextUtils.isEmpty(beanShopDetails.getQrCode()) ? View.GONE: View.VISIBLE);

		shopname.setText(beanShopDetails.getShopName());
		shopNameBottom.setText(beanShopDetails.getShopName());
		shopArea.setText(beanShopDetails.getArea());
		// The same logo URL drives both the header logo and the licensing-brand image.
		ImageLoader.getInstance().displayImage(beanShopDetails.getLogo(), shoplogo, options);
		ImageLoader.getInstance().displayImage(beanShopDetails.getLogo(), licensingBrand);
		shopTel.setText(beanShopDetails.getTelphono());
		if (!TextUtils.isEmpty(beanShopDetails.getTime())) {
			// the server sends seconds, FormatDate expects milliseconds
			shopBirthday.setText(FormatDate.formatDate(Long.valueOf(beanShopDetails.getTime()) * 1000L));
		}
		
		// The four scores are doubles shown through String.valueOf, so 4.8 shows as "4.8" and a
		// whole 5 shows as "5.0".
		aDescribe.setText(String.valueOf(beanShopDetails.getDescribe()));
		bService.setText(String.valueOf(beanShopDetails.getService()));
		cSend.setText(String.valueOf(beanShopDetails.getLogistics()));
		dFahuo.setText(String.valueOf(beanShopDetails.getSend()));
		// The label is picked by the sign of the comparison value and the number is appended with
		// a percent sign; for example 2.5 gives the first label followed by "2.5%", while 0.0 or
		// -1.2 give the second label.
		aPercent.setText(String.valueOf(beanShopDetails.
				getDescribe_right()>0?"高于同行     ":"低于同行     ")+String.valueOf(beanShopDetails.getDescribe_right()) + "%");
		bPerent.setText(String.valueOf(beanShopDetails.getService_right()>0?"高于同行     ":"低于同行     ")+ String.valueOf(beanShopDetails.getService_right()) + "%");
		// Here a value of exactly zero picks the first label, so 0.0 reads as the first label with
		// "0.0%", unlike the two lines above.
		cPercent.setText(String.valueOf(beanShopDetails.getLogistics_right()>=0?"高于同行     ":"低于同行     ") + String.valueOf(beanShopDetails.getLogistics_right()) + "%");
		dPercent.setText(String.valueOf(beanShopDetails.getSend_right()>=0?"高于同行     ":"低于同行     ") + String.valueOf(beanShopDetails.getSend_right()) + "%");
		// Colors always use a strict greater-than test, so a positive value paints both score and
		// percent red_dark, and zero or negative paints them green.
		if (beanShopDetails.getDescribe_right() > 0) {
			aPercent.setTextColor(getResources().getColor(R.color.red_dark));
			aDescribe.setTextColor(getResources().getColor(R.color.red_dark));
		}else {
			aPercent.setTextColor(getResources().getColor(R.color.green));
			aDescribe.setTextColor(getResources().getColor(R.color.green));
		}
		if (beanShopDetails.getService_right() > 0) {
			bService.setTextColor(getResources().getColor(R.color.red_dark));
			bPerent.setTextColor(getResources().getColor(R.color.red_dark));
		}else {
			bService.setTextColor(getResources().getColor(R.color.green));
			bPerent.setTextColor(getResources().getColor(R.color.green));
		}
		if (beanShopDetails.getLogistics_right() > 0) {
			cSend.setTextColor(getResources().getColor(R.color.red_dark));
			cPercent.setTextColor(getResources().getColor(R.color.red_dark));
		}else {
			cSend.setTextColor(getResources().getColor(R.color.green));
			cPercent.setTextColor(getResources().getColor(R.color.green));
		}
		if (beanShopDetails.getSend_right() > 0) {
			dFahuo.setTextColor(getResources().getColor(R.color.red_dark));
			dPercent.setTextColor(getResources().getColor(R.color.red_dark));
		}else {
			dFahuo.setTextColor(getResources().getColor(R.color.green));
			dPercent.setTextColor(getResources().getColor(R.color.green));
		}

	}

	/**
	 * Ignores the message contents; any message it receives repaints the page from
	 * beanShopDetails.
	 */
	public class DataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			onLoadShopDetails();
		}
	}

	private View goToShopCart;
	private ImageView callphone;



	@Override  
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right_2_img_click:
			// Opens the cart with its special-data extra set to false.
			Intent intent = new Intent(this, CartBuyAgain.class);
			intent.putExtra(CartBuyAgain.IS_NEED_SPECIAL_DATA, false);
			startActivity(intent);
			break;
		case R.id.right_1_img_click:
			// A new Pop is built on every tap and offers only the HOME_PAGE and SCAN entries,
			// whose labels come back through onClick(String).
			pop = new Pop(this, new int[]{R.mipmap.pro_home,R.mipmap.pro_footprint}, new String[]{HOME_PAGE,SCAN}, this);
			pop.show(sharetoRelative,false);
			break;
		case R.id.total_goods:
			Intent goods = new Intent(this, ShopDetailsGoodsShow.class);
			// All three rows open the same goods list, told which list to show by the
			// shop_goods_show value and which shop by goods_member_id.
			goods.putExtra("shop_goods_show", "all");
			goods.putExtra("goods_member_id", shopId);
			startActivity(goods);
			break;
		case R.id.up_new:
			Intent goods2 = new Intent(this, ShopDetailsGoodsShow.class);
			goods2.putExtra("shop_goods_show", "up_new");
			goods2.putExtra("goods_member_id", shopId);
			startActivity(goods2);
			break;
		case R.id.hot_sell_relative:
			Intent hot = new Intent(this, ShopDetailsGoodsShow.class);
			hot.putExtra("shop_goods_show", "hot_sell");
			hot.putExtra("goods_member_id", shopId);
			startActivity(hot);
			break;
		case R.id.call_phone_buyyer:	
			// The phone field is compared with a fixed placeholder string; on a match a toast is
			// shown instead of the call dialog.
			if ("暂无".equals(beanShopDetails.getTelphono())) {
				Contants.showToast(this,"该店铺暂时没有可拨打的电话哦~");
			}else {
				DialogCallPhone dialogCallPhone = new DialogCallPhone(this,beanShopDetails.getTelphono());
				dialogCallPhone.show();
			}
			break;
		case R.id.shop_iv_qrcode:
			DialogShopQrcode dialogShopQrcode = new DialogShopQrcode(this, beanShopDetails.getQrCode());
			dialogShopQrcode.show();
			break;
		default:
			break;
		}
	}




	@Override
	public void onClick(String text) {
		switch (text) {
		case INFORMATION:
			Intent intent1 = new Intent(this, MyInfoCenter.class);
			startActivity(intent1);
			break;
		case HOME_PAGE:
			Intent intent2 = new Intent(this, MainActivity.class);
			// Sets the shared static flag before starting MainActivity, so MainActivity can see it
			// when it starts.
			Contants.IS_NEED_SHOW_HOME_PAGE = true;
			startActivity(intent2);
			break;
		case SEARCH_ACTIVITY:
			break;
		case SHARE_TO:
			break;
		case SCAN:
			Intent intent = new Intent(this,MyScanHistory.class);
			startActivity(intent);
		default:
			break;
		}
	}
	/**
	 * Handles the add-follow reply: on success it marks the shared NUM_CARE_SHOP flag, posts the
	 * refresh event, reloads the follower count and switches the button to the followed icon with
	 * flag true.
	 */
	private class FocusHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// progress is null only if this reply came without FocusClick having shown a dialog.
			if (progress != null) {
				progress.dismiss();
			}
			if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
				Contants.showToast(getApplicationContext(),"添加关注成功");
				Contants.NUM_CARE_SHOP = true;
				mEventBus.post("faverite","LogRefresh");
				focusShopPerson();
				focusShop.setBackgroundResource(R.mipmap.jshop_faverite_butn_white_normal_grey);
				flag = true;
			}else {
				Contants.showToast(getApplicationContext(),"添加关注失败");
			}
		}
	}
	/**
	 * Mirror of FocusHandler for the remove-follow reply: success reloads the count, shows the red
	 * icon and resets flag to false.
	 */
	private class CancleFocusHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (progress != null) {
				progress.dismiss();
			}
			if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
				Contants.showToast(getApplicationContext(),"取消关注成功");
				Contants.NUM_CARE_SHOP = true;
				mEventBus.post("faverite","LogRefresh");
				focusShopPerson();
				focusShop.setBackgroundResource(R.mipmap.jshop_faverite_butn_red_normal);
				flag = false;
			}else {
				Contants.showToast(getApplicationContext(),"取消关注失败");
			}
		}
	}
	
/**
 * Reads data.count from the reply; if the status is good but the JSON lacks that path, the
 * exception is printed and the old text stays.
 */
private class FocusPersionHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
			try {
				JSONObject object3 = new JSONObject(msg.getData().getString(Contants.DATA_ON_NET));
				JSONObject object4 = object3.getJSONObject("data");
				numPerson = object4.getString("count");
				focusPersion.setText(numPerson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			focusPersion.setText("0");
			numPerson = "0";
		}
	}
}

	/**
	 * Attached only by FocusStatusHandler, so the follow button does nothing until the
	 * follow-status reply arrives.
	 */
	private class FocusClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (Contants.isLogInCheck(ShopDetailActivity.this)) {
				progress = new DialogProgress(ShopDetailActivity.this);
				progress.show();
				// flag picks the request: add sends shop_id and user_name, while remove sends the
				// shop id under the key "id".
				if (!flag) {
					Map<String, String> mapAddFocus = new HashMap<String, String>();
					mapAddFocus.put("shop_id", shopId);
					mapAddFocus.put("user_name", userName);
					HttpPostMap postAddFocus = new HttpPostMap(ShopDetailActivity.this,Contants.SHOP_ADD_FOCUS, mapAddFocus);
					postAddFocus.postBackInMain(new FocusHandler());
				}else {
					Map<String, String> mapRemoveFocus = new HashMap<String, String>();
					mapRemoveFocus.put("id", shopId);
					HttpPostMap postRemoveFocus = new HttpPostMap(ShopDetailActivity.this,Contants.FOCUS_SHOP_DELETE, mapRemoveFocus);
					postRemoveFocus.postBackInMain(new CancleFocusHandler());
				}
			}else {
				// A logged-out user gets the unfollowed icon and is sent to the login screen; flag
				// is left unchanged.
				focusShop.setBackgroundResource(R.mipmap.jshop_faverite_butn_red_normal);
				startActivity(new Intent(ShopDetailActivity.this, MyLogIn.class));
			}
		}
	}
	/**
	 * Sets the follow icon and flag from the reply's status only when the user is logged in; a
	 * logged-out user always sees the unfollowed icon with flag left at false. In both cases it
	 * attaches FocusClick and hides the loading spinner.
	 */
	private class FocusStatusHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (Contants.isLogInCheck(ShopDetailActivity.this)) {
				if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
					focusShop.setBackgroundResource(R.mipmap.jshop_faverite_butn_white_normal_grey);
					flag = true;
				}else {
					focusShop.setBackgroundResource(R.mipmap.jshop_faverite_butn_red_normal);
					flag = false;
				}
				focusShop.setOnClickListener(new FocusClick());
			}else {
				focusShop.setBackgroundResource(R.mipmap.jshop_faverite_butn_red_normal);
				focusShop.setOnClickListener(new FocusClick());
			}
			dismissProgress();
		}
	}
	/**
	 * Writes the parsed details into the shared beanShopDetails and returns the parser's boolean
	 * result to HttpPostMap.
	 */
	private class CallBack implements HttpCallBack {
		@Override
		public boolean handleStr(String entity) {
			ParseJson parseJson = new ParseJson(entity);
			return parseJson.parseShopDetails(beanShopDetails,shopId);
		}
	}
	@Override
	public void adapterScreen() {
		int WIDTH_DIP = Contants.WIDTH_SCREEN ;
		int HEIGTH_DIP = Contants.HEIGHT_SCREEN;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WIDTH_DIP/7,WIDTH_DIP/16);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		focusShop.setLayoutParams(params);
	}


}
