/*
 * Shows one member card that HomeMemberCard passes in the Intent. init reads the serialized card
 * under "home_member_card" and fills in the logo, name, serial, discount, validity range and a
 * usable or not-usable badge. The top-bar more button opens a Pop menu, and onClick(String)
 * receives the chosen label and starts the matching activity.
 */
package com.ixdazo.activity.user_shopping_tool_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.shopping_browes.SearchActivity;
import com.ixdazo.activity.user_account_info_manage.MyInfoCenter;
import com.ixdazo.activity.user_shopping_info.MyScanHistory;
import com.ixdazo.bean.BeanMemberCard;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatDate;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.Pop;

/**
 * 会员卡详情
 *
 */
public class HomeMemberCardDetail extends BaseActivity implements View.OnClickListener, Pop.OnClick {
	/**
	 * These labels are also the case labels in onClick(String). That compiles only because they
	 * are final with constant values, and Pop must pass back the same strings it was given.
	 */
	private final String INFORMATION="消息",HOME_PAGE="首页",SEARCH_ACTIVITY="搜索",SHARE_TO="分享",SCAN="足迹";
	private ImageView shopLogo;
	private TextView shopName,cardId,zheCou,startTime,usedTime;
	private ImageView back,menu,status;
	private View shareToRelative;
	private Pop pop;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_card_detail);
		StatusBarUtils.setStatusBarTrans(this);

		init();
	}

	private void init(){
		BeanMemberCard beanMemberCard = (BeanMemberCard) getIntent().getSerializableExtra("home_member_card");

		back = (ImageView)findViewById(R.id.back);
		shareToRelative = findViewById(R.id.right_1_img_click);
		back.setOnClickListener(this);
		shareToRelative.setOnClickListener(this);

		shopLogo = (ImageView)findViewById(R.id.store_img);
		shopName = (TextView)findViewById(R.id.store_name);
		cardId = (TextView)findViewById(R.id.card_id);
		zheCou = (TextView)findViewById(R.id.discount);
		startTime = (TextView)findViewById(R.id.start_time);
		usedTime = (TextView)findViewById(R.id.end_time);
		status = (ImageView)findViewById(R.id.state);

		ImageLoader.getInstance().displayImage(beanMemberCard.getShopLogo(), shopLogo);
		shopName.setText(beanMemberCard.getStoreName());
		cardId.setText("卡序列号 ："+beanMemberCard.getSerial());
		zheCou.setText("会员折扣"+beanMemberCard.getDiscounts()+"折");
		// Times are second counts held in strings. Long.valueOf throws NumberFormatException on
		// text that is not a number, and the multiplication by 1000 gives milliseconds, e.g. "60"
		// becomes 60000.
		startTime.setText(FormatDate.formatDate(Long.valueOf(beanMemberCard.getStartTime()) * 1000));
		// This view shows the full range, start to used time, so the start time is formatted again
		// here.
		usedTime.setText(FormatDate.formatDate(Long.valueOf(beanMemberCard.getStartTime()) * 1000) + "—" + FormatDate.formatDate(Long.valueOf(beanMemberCard.getUsedTime()) * 1000));

		InitiTopBar.initiTopImg(this,"会员卡详情",0, R.mipmap.more_horizen_red);

		// State 0 shows the can-use badge; any other value shows the cannot-use one.
		if(beanMemberCard.getState()!=0){
			status.setImageResource(R.mipmap.home_member_card_cannot_use);
		}else{
			status.setImageResource(R.mipmap.home_member_cart_can_user);
		}




	}

	@Override
	public void adapterScreen() {
		// The logo gets width/2.5 by width/2.8 pixels; on a screen 1080 wide that is 432 by 385
		// after int truncation.
		shopLogo.setLayoutParams(new LinearLayout.LayoutParams((int)(Contants.WIDTH_SCREEN / 2.5), (int) (Contants.WIDTH_SCREEN / 2.8)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_1_img_click:
				// Icons and labels pair up by index, so both arrays must stay in the same order.
				pop = new Pop(this,new int[]{R.mipmap.pro_home , R.mipmap.pro_search , R.mipmap.pro_share , R.mipmap.pro_footprint}
						,new String[]{HOME_PAGE,SEARCH_ACTIVITY,SHARE_TO,SCAN},HomeMemberCardDetail.this);
				pop.show(shareToRelative,false);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(String iconName) {

		switch (iconName){
			case INFORMATION:
				Intent intent = new Intent(this, MyInfoCenter.class);
				startActivity(intent);
				break;
			case HOME_PAGE:
				// Sets this shared static flag before MainActivity starts.
				Contants.IS_NEED_SHOW_HOME_PAGE=true;
				Intent intent2 = new Intent(this, MainActivity.class);
				startActivity(intent2);
				break;
			case SEARCH_ACTIVITY:
				Intent intent3 = new Intent(this, SearchActivity.class);
				startActivity(intent3);
				break;
			case SHARE_TO:

				break;
			case SCAN:
				Intent intent4 = new Intent(this, MyScanHistory.class);
				startActivity(intent4);
				break;
			default:
				break;
		}

	}


}
