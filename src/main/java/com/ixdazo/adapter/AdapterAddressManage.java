/*
 * Shows the user's delivery addresses in a RecyclerView with per-row delete, edit and
 * default-checkbox controls, in one of two modes chosen by a constructor flag. In normal mode the
 * checkbox sets the server-side default address and delete removes an address on the server. Each
 * of these changes the local list only after the response parses as success. In order-confirm mode
 * a checkbox click marks that address, returns it to the calling activity and finishes it. Row
 * views are sized from the screen height when created, and binding only fills text and the
 * checkbox state.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.activity.user_account_info_manage.MyAddressEditOrCreate;
import com.ixdazo.bean.BeanAddressItem;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterAddressManage extends RecyclerView.Adapter<AdapterAddressManage.ManageViewHolder> {

    private List<BeanAddressItem> list;
    /**
     * True when opened to pick an address for an order: the row label becomes a pick prompt, and a
     * checkbox click returns the address instead of calling the server.
     */
    private boolean isFromOrderSure;
    private Activity context;
    /**
     * Set only while onBindViewHolder changes the checkbox; the checkbox click branch acts only
     * while it is false.
     */
    private boolean isOnBind;
    /**
     * Holds the dialog of the latest request; a new delete or default request replaces it, and
     * each response dismisses whatever dialog the field holds at that time.
     */
    private DialogProgress progress;

    public AdapterAddressManage(Activity context, List<BeanAddressItem> list, boolean isFromOrderSure) {
        this.list = list;
        this.context = context;
        this.isFromOrderSure = isFromOrderSure;
    }

    @Override
    public AdapterAddressManage.ManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_manage, parent, false);

        ManageViewHolder holder = new ManageViewHolder(view);

        // Screen size is refreshed before use; the row height is 28% of the screen height, e.g.
        // 1920 px gives 537 px.
        Contants.initiScreenParam(context);
        int allLen = (int) (Contants.HEIGHT_SCREEN * 0.28);

        //设置总体大小
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, allLen);
        view.setLayoutParams(params);
        // Delete and edit icons are squares of (row height / 3.2) * 0.3; a 537 px row gives 167.8
        // * 0.3, cut to 50 px.
        int len = (int)((allLen / 3.2) * 0.3);
        //设置删除按钮大小
        RelativeLayout.LayoutParams params_item1 = new RelativeLayout.LayoutParams(len, len);
        //删除文字图标相对位置
        params_item1.addRule(RelativeLayout.LEFT_OF, R.id.delete_text);
        //两个都居中
        params_item1.addRule(RelativeLayout.CENTER_VERTICAL);
        // Each icon sits left of its label, vertically centred, with a 6 dp gap; the same rules
        // are repeated for the edit pair.
        params_item1.setMargins(0, 0, Contants.dip2px(context, 6), 0);
        holder.delete.setLayoutParams(params_item1);

        //设置编辑按钮大小
        RelativeLayout.LayoutParams params_item2 = new RelativeLayout.LayoutParams(len, len);
        //编辑文字图标相对位置
        params_item2.addRule(RelativeLayout.LEFT_OF, R.id.edit_text);
        //两个都居中
        params_item2.addRule(RelativeLayout.CENTER_VERTICAL);
        params_item2.setMargins(0, 0, Contants.dip2px(context, 6), 0);
        holder.edit.setLayoutParams(params_item2);

        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterAddressManage.ManageViewHolder holder, int position) {
        // A null entry is skipped, leaving whatever the recycled view showed before.
        BeanAddressItem beanAddressItem = list.get(position);
        //bean.default_flag 默认数字 1 不是默认  2 是默认
        if (beanAddressItem != null) {
            // The checkbox mirrors defaultFlag "2"; the label shows the pick prompt in
            // order-confirm mode, otherwise either the default tag or the set-as-default prompt.
            boolean isDefault = beanAddressItem.getDefaultFlag().equals("2");
            holder.defaultAddressStr.setText(isFromOrderSure ? "选择地址" : isDefault ? "默认地址" : "设为默认");
            holder.name.setText(beanAddressItem.getName());
            holder.phone.setText("联系方式：" + beanAddressItem.getMobile());
            holder.address.setText(beanAddressItem.getArea() + " " + beanAddressItem.getAddress());
            isOnBind = true;
            holder.checkBox.setChecked(isDefault);
            isOnBind = false;
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ManageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //姓名
        TextView name;
        //电话
        TextView phone;
        //地址
        TextView address;
        //是否默认地址
        CheckBox checkBox;
        //显示 选择/默认地址/设置默认
        TextView defaultAddressStr;
        //编辑
        View edit;
        View editText;
        //删除
        View delete;
        View deleteText;

        //底部空间
        View bottom;

        public ManageViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.name);
            phone = (TextView) view.findViewById(R.id.phone);
            address = (TextView) view.findViewById(R.id.address);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            defaultAddressStr = (TextView) view.findViewById(R.id.default_address_str);
            edit = view.findViewById(R.id.edit);
            editText = view.findViewById(R.id.edit_text);
            delete = view.findViewById(R.id.delete);
            deleteText = view.findViewById(R.id.delete_text);
            bottom = view.findViewById(R.id.bottom);

            delete.setOnClickListener(this);
            edit.setOnClickListener(this);
            checkBox.setOnClickListener(this);
            deleteText.setOnClickListener(this);
            editText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time from the current layout, so it follows the row
            // after earlier inserts or removals.
            int position = getLayoutPosition();
            switch (v.getId()) {
                // The icon and its text label share each action by falling through to the next
                // case.
                case R.id.delete:
                    //删除收货地址
                case R.id.delete_text:
                    // Deletion shows a progress dialog and posts the address id; the response
                    // handler dismisses the dialog before checking the parsed status, so a failure
                    // only shows a toast and leaves the list untouched.
                    progress = new DialogProgress(context);
                    progress.show();
                    Map<String, String> mapDelete = new HashMap<>();
                    final BeanAddressItem deleteItem = list.get(position);
                    mapDelete.put("id", deleteItem.getId());
                    HttpPostMap postMapDelete = new HttpPostMap(context, "api.php?ctl=UserAddress&met=remove&typ=json", mapDelete);
                    postMapDelete.postBackInMain(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            progress.dismiss();
                            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
                                // Removes the item captured at click time once the server
                                // confirms, at its current index.
                                int removeIndex = list.indexOf(deleteItem);
                                if (removeIndex >= 0) {
                                    list.remove(removeIndex);
                                    notifyItemRemoved(removeIndex);
                                }
                            } else {
                                Contants.showToast(context, "删除失败");
                            }
                        }
                    });
                    break;
                case R.id.edit:
                    //编辑收货地址
                case R.id.edit_text:
                    // Editing opens the edit screen for a result with request code 10, passing the
                    // item as a Serializable and its position under the "postion" key.
                    Intent intent = new Intent(context, MyAddressEditOrCreate.class);
                    intent.putExtra("address_info", (Serializable) list.get(position));
                    intent.putExtra("postion", position);
                    context.startActivityForResult(intent, 10);
                    break;
                case R.id.checkbox:

                    int postion = getLayoutPosition();
                    // In order-confirm mode a click selects the address at once: the clicked index
                    // gets flag "2" and all others "1", e.g. clicking index 1 of three gives
                    // "1","2","1"; the item is returned with result code 8 and the activity
                    // finishes.
                    if (!isOnBind && isFromOrderSure) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setDefaultFlag(i == postion ? "2" : "1");
                        }
                        notifyDataSetChanged();
                        Intent intentAddress = new Intent();
                        intentAddress.putExtra("address_info", (Serializable) list.get(position));
                        context.setResult(8, intentAddress);
                        context.finish();
                    } else {
                        // A CheckBox toggles itself before its click listener runs, so isChecked()
                        // here is the new state: checked means the user ticked a non-default row,
                        // unchecked means they unticked the current default.
                        if (!isOnBind && checkBox.isChecked()) {
                            //默认地址
                            progress = new DialogProgress(context);
                            progress.setCanceledOnTouchOutside(false);
                            progress.show();
                            Map<String, String> map = new HashMap<>();
                            // Only the clicked address id is sent; the local flags change after
                            // the server confirms, so a failed request leaves the old default in
                            // place and unticks the box again.
                            map.put("id", list.get(postion).getId());
                            HttpPostMap postMap = new HttpPostMap(context, "api.php?ctl=UserAddress&met=setDefaultAddr&typ=json", map);
                            postMap.postBackInMain(new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    progress.dismiss();
                                    if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
                                        // Success rewrites every flag so only the clicked row
                                        // holds "2", then the full refresh rebinds every checkbox
                                        // from those flags.
                                        for (int i = 0; i < list.size(); i++) {
                                            list.get(i).setDefaultFlag(i == postion ? "2" : "1");
                                        }
                                        notifyDataSetChanged();
                                    } else {
                                        //设置默认地址失败
                                        checkBox.setChecked(false);
                                        Contants.showToast(context, "设置默认地址失败");
                                    }
                                }
                            });
                        } else if (!checkBox.isChecked()) {
                            //当默认地址中点击被选为默认的checkbox时
                            checkBox.setChecked(true);
                            // Unticking the current default is refused by ticking the box again,
                            // since the default can only move by ticking another row.
                            Contants.showToast(context, "您已选择该地址为默认地址！");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
