/*
 * Lists comment records as rich-text rows and lets the signed-in user delete their own comments or
 * reply to others by tapping a row. getView renders each comment with coloured names and stores
 * the row position in a recycled holder. The holder's click handler compares the comment's author
 * with the user id read once at construction. Own comments open a delete/cancel dialog; anyone
 * else's open the reply popup directly, with no dialog. Server calls go through HttpPostMap, with
 * results handled on a main-thread Handler that edits the shared list and refreshes the view.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdazo.bean.BeanCommentsAboutMyDynamic;
import com.ixdazo.dialog.DialogDiscuss;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.PopupInput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterDiscussDetailAboutMine extends BaseAdapter {
	/* 数据集合 */
	private List<BeanCommentsAboutMyDynamic> list;
	/* 上下文 */
	private Activity context;
	String userName;
	/**
	 * Read once here and compared with each comment's author id to decide between deleting and
	 * replying.
	 */
	String userId;

	public AdapterDiscussDetailAboutMine(List<BeanCommentsAboutMyDynamic> listComments, Activity context) {
		this.list = listComments;
		this.context = context;
		userName = context.getSharedPreferences("user_info",
				Activity.MODE_APPEND).getString("user_name", "");
		userId = context.getSharedPreferences("user_info",
				Activity.MODE_APPEND).getString("user_id", "");
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderComments holderComments = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_comments_detail, parent, false);
			holderComments = new ViewHolderComments(convertView);
			convertView.setTag(holderComments);
		} else {
			holderComments = (ViewHolderComments) convertView.getTag();
		}
		holderComments.setPosition(position);
		BeanCommentsAboutMyDynamic beanComments = list.get(position);
		String replyName = beanComments.getReplyName();
		String replyId = beanComments.getReplyId();
		try {
			// A null reply id leaves the text view untouched, so a recycled row keeps its previous
			// text.
			if (beanComments != null && replyId != null) {
				// "0" marks the plain name: content form; any other reply id gives the reply form,
				// which puts a space before the reply name inside the colour tag.
				if (replyId.equals("0")) {
					holderComments.tvNameText.setText(Html
							.fromHtml("<font color='#576b95'>"
									+ beanComments.getName() + ":"
									+ "</font>" + beanComments.getContent()));
				} else {
					holderComments.tvNameText.setText(Html
							.fromHtml("<font color='#576b95'>"
									+ beanComments.getName() + "</font>"
									+ " 回复 " + "<font color='#576b95'> "
									+ replyName + ":" + "</font>"
									+ beanComments.getContent()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolderComments implements View.OnClickListener {
		private int position;
		// 评论人名字

		public TextView tvNameText;

		public ViewHolderComments(View view) {
			tvNameText = (TextView) view.findViewById(R.id.comment_name_text);
			view.setOnClickListener(this);
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only a click from a view whose id is re_comment acts; the listener sits on the row's
			// root view.
			switch (v.getId()) {
			case R.id.re_comment:
			// Own comment: a delete dialog; any other comment goes straight to the reply popup.
			if (list.get(position).getUserId().equals(userId)) {
				final DialogDiscuss dialogDiscuss = new DialogDiscuss(context,
						"删除", "取消");
				dialogDiscuss.show();
				dialogDiscuss.setCancelable(true);
				dialogDiscuss.setDialogClick(new DialogDiscuss.DialogClick() {

					@Override
					public void doCanfirm() {
						Map<String, String> mapReply = new HashMap<String, String>();
						// Captured at confirm time so the success handler removes this object even
						// if positions shift while the request runs.
						final BeanCommentsAboutMyDynamic item = list.get(position);
						mapReply.put("id", item.getDiscussId());
						HttpPostMap postAdd = new HttpPostMap(context,
								"api.php?ctl=Sns&met=delComment&typ=json",
								mapReply);
						postAdd.postBackInMain(new Handler() {

							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								case 0:
									list.remove(item);
									notifyDataSetChanged();
									Contants.showToast(context, "删除评论成功");
									break;
								case -1:
									Contants.showToast(context, "删除评论失败");
									break;
								default:
									break;
								}
								// Dismissed after any message, so an unexpected code still closes
								// the dialog.
								dialogDiscuss.dismiss();
							}
						});
					}

					@Override
					public void doCancle() {
						dialogDiscuss.dismiss();
					}
				});
			} else {
				replyComment(v);
			}
				break;
			default:
				break;
			}
		}

		/**
		 * Takes the display name from user_near_name and re-reads the id for the locally added
		 * reply; the target comment is captured before the popup opens.
		 */
		private void replyComment(final View v) {
			final String userName = context.getSharedPreferences("user_info",
					Activity.MODE_APPEND).getString("user_near_name", "");
			final String userId = context.getSharedPreferences("user_info",
					Activity.MODE_APPEND).getString("user_id", "");
			final BeanCommentsAboutMyDynamic item = list.get(position);
			PopupInput.AddComment addComment = new PopupInput.AddComment() {
				@Override
				public void add(final String edittextContent) {
					Map<String, String> mapReply = new HashMap<String, String>();
					mapReply.put("id", item.getDiscussId());
					mapReply.put("content", edittextContent);
					HttpPostMap postAdd = new HttpPostMap(v.getContext(),
							"api.php?ctl=Sns&met=replyComment&typ=json",
							mapReply);
					postAdd.postBackInMain(new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// what 0 only means the request completed; a reply is added only when
							// the JSON status is 200, and a body that is not valid JSON shows the
							// failure toast.
							switch (msg.what) {
								case 0:
								try {
									String str = msg.getData().getString(Contants.DATA_ON_NET);
									JSONObject jObject = new JSONObject(str);
									if (jObject.getInt("status") == 200) {
										// Here the reply marker is built into a single name
										// string, user 回复 target, and the new record is appended
										// at the end of the list, not beside the comment it
										// answers.
										list.add(new BeanCommentsAboutMyDynamic("", userId, userName + " 回复 " + item.getName(), edittextContent, "", "0"));
										notifyDataSetChanged();
										Contants.showToast(context, "回复成功~");
									} else {
										Contants.showToast(context, "回复失败~");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Contants.showToast(context, "回复失败~");
								}
								break;
									case -1:
										Contants.showToast(context, "回复失败~");
									break;
								default:
									break;
							}
						}
					});
				}
			};
			PopupInput popupInput = new PopupInput();
			popupInput.popInputMethod(context, v, addComment);
		}
	}
}
