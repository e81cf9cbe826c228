/*
 * Lists a post's comments, showing each as coloured HTML text, either "name:content" or "name 回复
 * replyName:content", and turns a tap on a row into a reply or delete action. The action is chosen
 * by two comparisons: whether the logged-in user id equals memberId, the post's author, and
 * whether it equals the tapped comment's member id. A delete posts the comment's discuss id to
 * delComment and, on success, removes that comment from the list. A reply opens PopupInput, posts
 * to replyComment and, on status 200, appends a new comment locally. Each change calls
 * notifyDataSetChanged so the list redraws from the same list the caller passed in.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdazo.bean.BeanSquareComment;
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

/**
 * 创建自定义的 时间轴 评论的 Adapter
 *
 */
public class AdapterSquareComment extends BaseAdapter {

	/**
	 * Held by reference, not copied, so deletes and replies below change the caller's list
	 * directly.
	 */
	private List<BeanSquareComment> listComments;

	private Activity context;

	String userName;
	String userId;
	/**
	 * Id of the post's author; onClick compares it with the logged-in user id to choose between
	 * the reply and delete options.
	 */
	String memberId;

	public AdapterSquareComment(List<BeanSquareComment> listComments, Activity context, String memberId) {
		this.listComments = listComments;
		this.context = context;
		this.memberId = memberId;
		// Read here; userId is read again on each click, so a later login or logout is seen by
		// this adapter.
		userName = context.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_name", "");
		userId = context.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_id", "");
	}

	@Override
	public int getCount() {
		return listComments.size();
	}

	@Override
	public Object getItem(int position) {
		return listComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when an earlier comment is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderComments holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_detail, parent, false);
			holder = new ViewHolderComments(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderComments) convertView.getTag();
		}
		// Views are recycled, so the holder's position must be refreshed on every bind; onClick
		// reads it to find the tapped comment.
		holder.setPosition(position);
		BeanSquareComment beanComments = listComments.get(position);
		String replyName = beanComments.getReplyName();
		String replyId = beanComments.getReplyId();
		if (beanComments != null && replyId != null) {
			try {
				if (replyId.equals("0")) {// replyId为0 为普通评论
					holder.tvNameComment.setText(Html.fromHtml("<font color='#576b95'>" + beanComments.getMemberName() + ":</font>" + beanComments.getMemberContent()));
				} else {
					// Example: member A replying to B with "hi" shows as "A 回复 B:hi", with both
					// names in #576b95.
					holder.tvNameComment.setText(Html.fromHtml("<font color='#576b95'>" + beanComments.getMemberName() + "</font> 回复 <font color='#576b95'>" + replyName + ":</font>" + beanComments.getMemberContent()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/**
	 * Binds one row and handles taps on it; there is one holder per inflated row view, and it is
	 * reused as that view is recycled.
	 */
	class ViewHolderComments implements View.OnClickListener {
		TextView tvNameComment;

		int position;

		public ViewHolderComments(View view) {
			tvNameComment = (TextView) view.findViewById(R.id.comment_name_text);
			// The listener sits on the row's root view, so v in onClick is that root, and the
			// switch below acts only if its id is re_comment.
			view.setOnClickListener(this);
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
				case R.id.re_comment:
					// Nothing happens unless Contants.isLogIn reports a logged-in user.
					if (Contants.isLogIn((Activity) v.getContext())) {
						userId = context.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_id", "");
						if (userId.equals(memberId)) {// 判断该帖子的作者是否是自己
							if (!listComments.get(position).getMemberId().equals(userId)) {// 判断该评论是否不是自己发的
								//是本人的帖子但不是自己的评论，弹出回复/删除框
								final DialogDiscussDelReply dialog = new DialogDiscussDelReply(context, "回复", "删除", "取消");
								dialog.show();
								dialog.setCancelable(true);
								dialog.setDialogRepDel(new DialogDiscussDelReply.DialogRepDel() {
									@Override
									public void doReply() {
										replyComment(v);
										dialog.dismiss();
									}

									@Override
									public void doDelete() {
										//对评论进行删除。。。
										Map<String, String> mapReply = new HashMap<String, String>();
										// The comment object is captured before the request, so
										// the removal on success targets it by identity even if
										// positions shift in the meantime.
										final BeanSquareComment comment = listComments.get(position);
										mapReply.put("id", comment.getDiscussId());
										HttpPostMap postAdd = new HttpPostMap(context, "api.php?ctl=Sns&met=delComment&typ=json", mapReply);
										postAdd.postBackInMain(new Handler() {
											@Override
											public void handleMessage(Message msg) {
												super.handleMessage(msg);
												// A what of 0 means the request succeeded and -1
												// that it failed; the dialog is dismissed whatever
												// the result.
												switch (msg.what) {
													case 0:
														//删除评论成功，移除评论，更新Ui
														listComments.remove(comment);
														// Redraws from the shortened list; items after the
														// removed one move one position earlier.
														notifyDataSetChanged();
														Contants.showToast(context, "删除评论成功");
														break;
													case -1:
														Contants.showToast(context, "删除评论失败");
														break;
												}
												dialog.dismiss();
											}
										});
									}

									@Override
									public void doCancle() {
										dialog.dismiss();
									}
								});
							} else {
								//是本人的帖子也是自己的评论
								final DialogDiscuss dialogDiscuss = new DialogDiscuss(context, "删除", "取消");
								dialogDiscuss.show();
								dialogDiscuss.setCancelable(true);
								dialogDiscuss.setDialogClick(new DialogDiscuss.DialogClick() {
									@Override
									public void doCanfirm() {
										//对评论进行删除。。。
										Map<String, String> mapReply = new HashMap<String, String>();
										// Same delete request as in the reply/delete dialog, sent
										// only after the user confirms.
										final BeanSquareComment comment = listComments.get(position);
										mapReply.put("id", comment.getDiscussId());
										HttpPostMap postAdd = new HttpPostMap(context, "api.php?ctl=Sns&met=delComment&typ=json", mapReply);
										postAdd.postBackInMain(new Handler() {
											@Override
											public void handleMessage(Message msg) {
												super.handleMessage(msg);
												switch (msg.what) {
													case 0:
														//删除评论成功，移除评论，更新Ui
														listComments.remove(comment);
														notifyDataSetChanged();
														Contants.showToast(context, "删除评论成功");
														break;
													case -1:
														Contants.showToast(context, "删除评论失败");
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
							}
						} else {
							//不是本人的帖子
							if (listComments.get(position).getMemberId().equals(userId)) {// 判断该评论是否是自己发的
								// A commenter who is not the post's author may only delete their
								// own comment, never reply to it from here.
								final DialogDiscuss dialogDiscuss = new DialogDiscuss(context, "删除", "取消");
								dialogDiscuss.show();
								dialogDiscuss.setCancelable(true);
								dialogDiscuss.setDialogClick(new DialogDiscuss.DialogClick() {
									@Override
									public void doCanfirm() {
										Map<String, String> mapReply = new HashMap<String, String>();
										final BeanSquareComment comment = listComments.get(position);
										mapReply.put("id", comment.getDiscussId());
										HttpPostMap postAdd = new HttpPostMap(context, "api.php?ctl=Sns&met=delComment&typ=json", mapReply);
										postAdd.postBackInMain(new Handler() {
											@Override
											public void handleMessage(Message msg) {
												super.handleMessage(msg);
												switch (msg.what) {
													case 0:
														//删除评论成功，移除评论，更新Ui
														listComments.remove(comment);
														notifyDataSetChanged();
														Contants.showToast(context, "删除评论成功");
														break;
													case -1:
														Contants.showToast(context, "删除评论失败");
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
								//不是本人的帖子也不是本人的评论，弹出回复框
								replyComment(v);
							}
						}
					}
			}
		}

		/**
		 * 回复评论内容
		 */
		private void replyComment(final View v) {
			// Reads the display name from user_near_name, not the user_name key loaded in the
			// constructor; both values are read once when the popup opens and reused by the
			// callback.
			String userName = context.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_near_name", "");
			final String userId = context.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_id", "");
			// Captured now so the reply targets the tapped comment even if the list changes before
			// the user submits.
			final BeanSquareComment comment = listComments.get(position);
			PopupInput.AddComment addComment = new PopupInput.AddComment() {
				@Override
				public void add(final String edittextContent) {
					Map<String, String> mapReply = new HashMap<String, String>();
					mapReply.put("id", comment.getDiscussId());
					mapReply.put("content", edittextContent);
					// Posts the tapped comment's discuss id together with the typed text.
					HttpPostMap postAdd = new HttpPostMap(v.getContext(), "api.php?ctl=Sns&met=replyComment&typ=json", mapReply);
					postAdd.postBackInMain(new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							switch (msg.what) {
								case 0:
									// Even when the request succeeds, the body is checked: only a
									// JSON status of 200 counts as a reply, and any other status
									// or an unparsable body shows the failure toast.
									String str = msg.getData().getString(Contants.DATA_ON_NET);
									try {
										JSONObject obj = new JSONObject(str);
										int status = obj.getInt("status");
										if (status == 200) {
											// The reply is appended locally at the end of the
											// list, addressed to the tapped comment's author,
											// instead of reloading the comments from the server.
											listComments.add(new BeanSquareComment("", userId, userName, edittextContent, comment.getMemberName(), "1"));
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
							}
						}
					});
				}
			};
			PopupInput popupInput = new PopupInput();
			// Hands the tapped view and the callback to PopupInput; the request above is sent only
			// when add is called with the entered text.
			popupInput.popInputMethod(context, v, addComment);
		}

	}

}
