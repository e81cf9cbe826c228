/*
 * Binds the user's own dynamic posts into list rows. Each row shows an avatar, a name, title text,
 * an optional shared image, a date, a comment count and a nested ListView of that post's comments.
 * getView fills a reusable AddressViewHolder and gives it the row position. The holder's click
 * handler reads the adapter's list at that position. It either opens a goods or shop page using an
 * id taken from the title, or pops up an input box. Submitted text is posted to the server and, on
 * success, appended to the post's comment list before both adapters refresh.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.bean.BeanAboutMineDynamic;
import com.ixdazo.bean.BeanCommentsAboutMyDynamic;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.PopupInput;
import com.ixdazo.widget.glide.image.AllImageConfig;
import com.ixdazo.widget.glide.image.ImageLoadProvider;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterAboutMyDynamic extends BaseAdapter {
	private List<BeanAboutMineDynamic> list;
	private Activity context;
	/**
	 * Shared by every row: each getView and each successful reply overwrites it with one post's
	 * comment list, so it only refers to the post touched last.
	 */
	private List<BeanCommentsAboutMyDynamic> listComments;
	int realKeyboardHeight = (int) (Contants.HEIGHT_SCREEN / 2.305);

	public AdapterAboutMyDynamic(Activity mContext,
			List<BeanAboutMineDynamic> listMyDynamic) {
		this.context = mContext;
		this.list = listMyDynamic;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_about_mine_dynamic_item, parent, false);
			holder = new AddressViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		BeanAboutMineDynamic bean = list.get(position);

		holder.tvName.setText(bean.getName());
		//设置头像大小
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				Contants.WIDTH_SCREEN / 8, Contants.WIDTH_SCREEN / 8);
		// The avatar is a square one eighth of the screen width wide, e.g. a 1080 px wide screen
		// gives 135 x 135.
		holder.ivAvatar.setLayoutParams(params1);

		// An empty avatar string falls back to the default avatar, passed as its resource id in
		// string form.
		if (!bean.getAvatar().equals("")) {
			ImageLoadProvider.loadStringRes(holder.ivAvatar,
					bean.getAvatar(), AllImageConfig.getSmallImageConfig(), null);
		} else {
			ImageLoadProvider.loadStringRes(holder.ivAvatar, String.valueOf(R.mipmap.my_head_default), AllImageConfig.getSmallImageConfig(), null);
		}

		// Only the text before the first '<' is shown, e.g. "Look<goods?id=42" displays "Look";
		// the part after "id=" is used later by the image click.
		String[] titles = bean.getTitle().split("<");

		holder.tvTitle.setText(titles[0]);

		if (!bean.getImg().equals("")) {
			holder.reShare.setVisibility(View.VISIBLE);
			ImageLoadProvider.loadStringRes(holder.ivImg,
					bean.getImg(), AllImageConfig.getBigImageConfig(), null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			holder.ivImg.setLayoutParams(params);
			holder.ivImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			holder.reShare.setVisibility(View.GONE);
		}
		// The holder may have served another row before, so its position must be refreshed on
		// every bind for the click handlers to read the right list entry.
		holder.setPosition(position);
		String t = bean.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// The stored time is in seconds and is scaled to milliseconds through BigDecimal before
		// formatting, e.g. an integer string "1700" becomes 1700000 ms.
		String time = sdf.format(new Date(Long.valueOf(new BigDecimal(t)
				.multiply(new BigDecimal("1000")).toString())));
		holder.tvTime.setText(time);
		holder.tvCounts.setText(bean.getCommentCounts());
		listComments = bean.getList();
		// A fresh comment adapter is built on each bind, so a row always shows the comment list of
		// its current post, including comments appended after a reply.
		holder.adapterDiscussDetail = new AdapterDiscussDetailAboutMine(
				listComments, context);
		holder.xListView.setAdapter(holder.adapterDiscussDetail);

		return convertView;
	}

	public class AddressViewHolder implements View.OnClickListener {
		ImageView ivAvatar;
		TextView tvName;
		ImageView ivImg;
		TextView tvTitle;
		TextView tvTime;
		TextView tvCounts;
		ImageView ivDelete;
		ImageView ivReply;
		ListView xListView;
		private int position;
		AdapterDiscussDetailAboutMine adapterDiscussDetail;
		View reShare;

		public AddressViewHolder(View view) {
			ivAvatar = (ImageView) view.findViewById(R.id.avatar);
			tvName = (TextView) view.findViewById(R.id.name);
			ivImg = (ImageView) view.findViewById(R.id.iv_share);
			tvTitle = (TextView) view.findViewById(R.id.discuss);
			tvTime = (TextView) view.findViewById(R.id.time);
			tvCounts = (TextView) view.findViewById(R.id.reply_counts);
			ivDelete = (ImageView) view.findViewById(R.id.delete);
			ivReply = (ImageView) view.findViewById(R.id.iv_reply);
			reShare = view.findViewById(R.id.re_share);
			xListView = (ListView) view
					.findViewById(R.id.xlistview_discuss_detail);
			ivImg.setOnClickListener(this);
			ivReply.setOnClickListener(this);
		}

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			//跳转到详情界面
			case R.id.iv_share:
				try {
					if(list.get(position).getTitle() != null){
						// The target id is everything after the first "id=" in the title, e.g.
						// "Look<goods?id=42" yields "42"; a title without it throws, and the catch
						// below swallows that so the click does nothing.
						String shopId = list.get(position).getTitle().split("id=")[1];
						String type = list.get(position).getType();
						// Type "2" opens the goods detail page with the id as goods_id, type "3"
						// opens the shop page with it as goods_member_id, and any other type does
						// nothing.
						if(type.equals("2")){
							Intent intentGoods = new Intent(context,GoodsDetailsVertical_New.class);
							intentGoods.putExtra("goods_id",shopId);
							context.startActivity(intentGoods);
						}else if (type.equals("3")){
							Intent intentShop = new Intent(context,ShopStoreActivity.class);
							intentShop.putExtra("goods_member_id",shopId);
							context.startActivity(intentShop);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				case R.id.iv_reply:
					// Runs when the user submits text in the popup; the entry is read at submit
					// time and kept, so the response updates that post even if the row is rebound
					// while waiting.
					PopupInput.AddComment addComment = new PopupInput.AddComment() {
						@Override
						public void add(String content) {
							final BeanAboutMineDynamic entry = list.get(position);
							Map<String,String> mapReply = new HashMap<>();
							mapReply.put("id",entry.getId());
							mapReply.put("content",content);
							HttpPostMap postAdd = new HttpPostMap(v.getContext(),
									"api.php?ctl=Sns&met=addSnsComment&typ=json", mapReply);
							postAdd.postBackInMain(new Handler(){
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									switch (msg.what) {
										// A what of 0 counts as success; any other value leaves
										// the post and its comments unchanged.
										case 0:
											entry.setAddCommentStatus(true);
											String userName = context.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_near_name","");
											String userPhone = context.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_name", "");
											String userId = context.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_id", "");
											listComments = entry.getList();
											// The new comment is appended locally instead of
											// reloading, using the stored user_near_name value or,
											// when that is empty, the stored user_name value.
											listComments.add(listComments.size(),new BeanCommentsAboutMyDynamic("", userId,
													TextUtils.isEmpty(userName) ? userPhone : userName, content, "", "0"));
											adapterDiscussDetail.notifyDataSetChanged();
											// Refreshing the outer adapter as well makes getView
											// rebuild each row's comment adapter from the updated
											// lists.
											notifyDataSetChanged();
											break;
										default:
											break;
									}
								}
							});
						}
					};
					PopupInput popupInput = new PopupInput();
					popupInput.popInputMethod(context, v,addComment);
				break;
			default:
				break;
			}
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

}
