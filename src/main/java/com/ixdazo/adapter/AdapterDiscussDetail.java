/*
 * Shows the comments of a post, one rich-text line each, and lets the signed-in user delete or
 * reply to a comment by tapping its row. The adapter reads the user id from the user_info
 * preferences once, when built. Each row's holder compares that id with the comment's author to
 * choose between a delete-only dialog and a reply/delete dialog. Deletes and replies go to the
 * server through HttpPostMap, and the result arrives on a main-thread Handler that changes the
 * shared list and calls notifyDataSetChanged. The holder keeps its row position, updated on each
 * getView, so callbacks resolve the comment shown at the time of the tap.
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

import com.ixdazo.bean.BeanComments;
import com.ixdazo.dialog.DialogDiscuss;
import com.ixdazo.dialog.DialogDiscussDelReply;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.PopupInput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterDiscussDetail extends BaseAdapter {
	/* 数据集合 */
	private List<BeanComments> list;
	/* 上下文 */
	private Activity context;
	String userName;
	String userId;
	private Repley repley;

	public AdapterDiscussDetail(List<BeanComments> listComments, Activity context) {
		this.list = listComments;
		this.context = context;
		// Read only here, so a login change after the adapter is built is not seen by the click
		// handlers.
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
		BeanComments beanComments = list.get(position);

		// A reply id of "0" renders as name: content; any other id renders as name 回复 reply-name:
		// content, with both names coloured #576b95 through Html.fromHtml.
		String replyName = beanComments.getReplyName();
		String replyId = beanComments.getReplyId();
		try {
			// A null reply id leaves the text view untouched, so a recycled row keeps its previous
			// text.
			if (beanComments != null && replyId != null) {
				if ("0".equals(replyId)) {
					holderComments.tvNameText.setText(Html
							.fromHtml("<font color='#576b95'>"
									+ beanComments.getName() + ":"
									+ "</font>" + beanComments.getContent()));
				} else {
					holderComments.tvNameText.setText(Html
							.fromHtml("<font color='#576b95'>"
									+ beanComments.getName() + "</font>"
									+ " 回复 " + "<font color='#576b95'>"
									+ replyName + ":" + "</font>"
									+ beanComments.getContent()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public void setRepley(Repley repley) {
		this.repley = repley;
	}

	/**
	 * Single-method callback type; setRepley stores one instance in the repley field.
	 */
	public interface Repley {
		public void setRepley();
	}

	/**
	 * Row holder that is also the row's click listener; position is its only per-bind state.
	 */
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
		public void onClick(final View v) {
			// Only a click from a view whose id is re_comment acts; the constructor registers the
			// listener on the row's root view.
			switch (v.getId()) {
			case R.id.re_comment:
				// The user's own comments get a delete/cancel dialog; anyone else's get reply,
				// delete and cancel.
				if (list.get(position).getUserId().equals(userId)) {
					final DialogDiscuss dialogDiscuss = new DialogDiscuss(context, "删除", "取消");
					dialogDiscuss.show();
					dialogDiscuss.setCancelable(true);
					dialogDiscuss.setDialogClick(new DialogDiscuss.DialogClick() {

						@Override
						public void doCanfirm() {
							Map<String, String> mapReply = new HashMap<String, String>();
							// The comment object is captured when the delete is confirmed, so the
							// success handler removes that object rather than an index, which may
							// have shifted while the request ran.
							final BeanComments comment = list.get(position);
							mapReply.put("id", comment
									.getDiscussId());
							HttpPostMap postAdd = new HttpPostMap(context,
									"api.php?ctl=Sns&met=delComment&typ=json",
									mapReply);
							postAdd.postBackInMain(new Handler() {

								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									// what 0 counts as success and -1 as failure; the dialog is
									// dismissed after any message, other codes included.
									switch (msg.what) {
									case 0:
										list.remove(comment);
										notifyDataSetChanged();
										Contants.showToast(context, "删除评论成功");
										break;
									case -1:
										Contants.showToast(context, "删除评论失败");
										break;
									default:
										break;
									}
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
					final DialogDiscussDelReply dialogDiscussDelReply = new DialogDiscussDelReply(context, "回复", "删除", "取消");
					dialogDiscussDelReply.show();
					dialogDiscussDelReply.setCancelable(true);
					dialogDiscussDelReply.setDialogRepDel(new DialogDiscussDelReply.DialogRepDel() {

						@Override
						public void doReply() {
							// Opens the input popup anchored to the tapped row, then closes this
							// dialog.
							replyComment(v);
							dialogDiscussDelReply.dismiss();

						}

						@Override
						public void doDelete() {
							Map<String, String> mapReply = new HashMap<String, String>();
							final BeanComments comment = list.get(position);
							mapReply.put("id", comment
									.getDiscussId());
							HttpPostMap postAdd = new HttpPostMap(context,
									"api.php?ctl=Sns&met=delComment&typ=json",
									mapReply);
							postAdd.postBackInMain(new Handler() {

								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									switch (msg.what) {
									case 0:
										list.remove(comment);
										notifyDataSetChanged();
										Contants.showToast(context, "删除评论成功");
										break;
									case -1:
										Contants.showToast(context, "删除评论失败");
										break;
									default:
										break;
									}
									dialogDiscussDelReply.dismiss();
								}
							});
						}

						@Override
						public void doCancle() {
							dialogDiscussDelReply.dismiss();
						}
					});

				}
				break;
			default:
				break;
			}
		}

		/**
		 * Re-reads the user's id and takes the display name from user_near_name rather than
		 * user_name; both go into the locally added reply.
		 */
		private void replyComment(final View v) {
			final String userName = context.getSharedPreferences("user_info",
					Activity.MODE_APPEND).getString("user_near_name", "");
			final String userId = context.getSharedPreferences("user_info",
					Activity.MODE_APPEND).getString("user_id", "");
			// Captured before the popup opens, so the later submit targets this comment even if
			// the holder is rebound to another row meanwhile.
			final BeanComments comment = list.get(position);
			PopupInput.AddComment addComment = new PopupInput.AddComment() {

				@Override
				public void add(final String edittextContent) {
					Map<String, String> mapReply = new HashMap<String, String>();
					mapReply.put("id", comment.getDiscussId());
					mapReply.put("content", edittextContent);
					HttpPostMap postAdd = new HttpPostMap(v.getContext(),
							"api.php?ctl=Sns&met=replyComment&typ=json",
							mapReply);
					postAdd.postBackInMain(new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// what 0 only means the request completed; the JSON body must also
							// carry status 200. Only then is a BeanComments built from the current
							// user, the typed text and the target comment's name appended, at the
							// end of the list rather than next to the comment it answers.
							switch (msg.what) {
							case 0:
								try {
									String str = msg.getData().getString(
											Contants.DATA_ON_NET);
									JSONObject jObject = new JSONObject(str);
									if (jObject.getInt("status") == 200) {
										list.add(new BeanComments("", userId, userName, edittextContent, comment.getName(), "1"));
										notifyDataSetChanged();
										Contants.showToast(context, "回复成功~");
									} else {
										Contants.showToast(context, "回复失败~");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// A body that is not valid JSON, or lacks an integer status,
									// is reported the same as a rejected reply.
									Contants.showToast(context, "回复失败~");
								}
								break;
							case -1:
								// A failed request shows this message without the trailing tilde
								// used for the other failures.
								Contants.showToast(context, "回复失败");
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
