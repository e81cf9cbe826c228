/*
 * Lists the user's shipping addresses, either for managing them or, when "is_from_order_sure" is
 * set, for choosing one during order confirmation. The list is fetched in pages of 10 from the
 * getList endpoint. FreshCallBack parses each reply into the shared list, and FreshHandler updates
 * the views from the message code. Results from MyAddressEditOrCreate, launched with request code
 * 10, remove, replace or reload rows depending on the result code.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterAddressManage;
import com.ixdazo.bean.BeanAddressItem;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.AutoFitLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddressManage extends BaseActivity implements View.OnClickListener {

    private RecyclerView addressRecyclerView;
    private AdapterAddressManage adapterAddressManage;
    private View addNewAddress;
    /**
     * Shared by the adapter, the parser in FreshCallBack and the result handling, so rows are
     * changed in place and the adapter is then notified.
     */
    private List<BeanAddressItem> list = new ArrayList<>();
    private boolean isFromOrderSure;
    /**
     * The address currently chosen on the order screen; its id decides which row is flagged when
     * picking.
     */
    private BeanAddressItem beanAddressItem;
    /**
     * Number of the next page to request.
     */
    private int page = 1;
    private final String len = "10";
    private DialogProgress progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        StatusBarUtils.setStatusBarTrans(this);
        isFromOrderSure = getIntent().getBooleanExtra("is_from_order_sure", false);
        beanAddressItem = (BeanAddressItem) getIntent().getSerializableExtra("address_info");
        InitiTopBar.initiTopText(this, isFromOrderSure ? "选择收货地址" : "收货地址管理");
        addNewAddress = findViewById(R.id.add_new_address);
        progress = new DialogProgress(this);
        progress.show();
        addressRecyclerView = (RecyclerView) findViewById(R.id.address_list);
        addressRecyclerView.setLayoutManager(new AutoFitLinearLayoutManager(this));
        initiList();
        adapterAddressManage = new AdapterAddressManage(this, list, isFromOrderSure);
        addressRecyclerView.setAdapter(adapterAddressManage);
        addNewAddress.setOnClickListener(this);
    }

    private void initiList() {
        freshData(true);
    }

    private void freshData(boolean isNeedFresh) {
        Map<String, String> map = new HashMap<>();
        // A refresh restarts from page 1. The postfix increment sends the current number and keeps
        // the next, so a refresh sends "1" and leaves page at 2.
        page = isNeedFresh ? 1 : page;
        map.put("page", page++ + "");
        map.put("lenght", len);
        HttpPostMap postMap = new HttpPostMap(this, "api.php?ctl=UserAddress&met=getList&typ=json", map);
        postMap.postBackInBackground(new FreshCallBack(), new FreshHandler());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_address://添加新地址
                startActivityForResult(new Intent(MyAddressManage.this, MyAddressEditOrCreate.class), 10);
                break;
        }
    }

    @Override
    public void adapterScreen() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows whenever the screen returns to the front, so changes made to the shared
        // beans show up.
        adapterAddressManage.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only with a non-null Intent, which is why the edit screen passes an
        // empty one on create.
        if (requestCode == 10 && data != null)
            switch (resultCode) {
                case 5://删除地址
                    // Result 5 removes the row at the returned position; -1 means no position was
                    // given, and nothing is removed.
                    int postionDelete = data.getIntExtra("postion", -1);
                    if (postionDelete != -1) {
                        list.remove(postionDelete);
                        adapterAddressManage.notifyItemRemoved(postionDelete);
                    }
                    break;
                case 6:
                    // Result 6 follows a new address, which comes back without a bean, so the list
                    // is cleared and reloaded from page 1.
                    list.clear();
                    adapterAddressManage.notifyDataSetChanged();
                    progress = new DialogProgress(this);
                    progress.show();
                    freshData(true);
                    break;
                case 10:
                    BeanAddressItem beanAddressItem = (BeanAddressItem) data.getSerializableExtra("address_info");
                    int postion = data.getIntExtra("postion", -1);
                    // Result 10 swaps the edited bean in at its original position.
                    if (postion != -1) {
                        list.set(postion, beanAddressItem);
                        adapterAddressManage.notifyDataSetChanged();
                    }
                    break;
            }
    }

    private class FreshCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            return new ParseJson(data).parseMyAddressList(list);
        }
    }

    private class FreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            progress.dismiss();
            switch (msg.what) {
                case -1:
                    // On failure the add button stays hidden.
                    addNewAddress.setVisibility(View.GONE);
                    Contants.showToast(MyAddressManage.this, "获取数据失败");
                    break;
                case 0:
                    // When picking for an order, the row whose id equals the passed address gets
                    // flag "2" and every other row "1".
                    if (isFromOrderSure)
                        for (BeanAddressItem bean : list)
                            bean.setDefaultFlag(bean.getId().equals(beanAddressItem.getId()) ? "2" : "1");
                    adapterAddressManage.notifyDataSetChanged();
                    addNewAddress.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
