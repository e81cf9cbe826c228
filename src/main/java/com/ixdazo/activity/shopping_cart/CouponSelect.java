/*
 * Lists the coupons that can be used on one shop's order: it reads "shop_id", "limit_money" and
 * "postion" from the launching intent, then posts the member id from the "user_info" preferences,
 * status 1 and the shop id to the voucher API. CouponHandler parses the reply with
 * BeanCoupon.NOT_USED and drops coupons whose limit exceeds the order amount. EmptyViewUtil
 * switches between the list, empty, failure and offline views, and tapping the empty view repeats
 * the request. The position is kept and exposed through getOrderPostion.
 */
package com.ixdazo.activity.shopping_cart;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterCoupon;
import com.ixdazo.bean.BeanCoupon;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.EmptyViewUtil;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.AutoFitSizeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CouponSelect extends BaseActivity implements AdapterView.OnItemClickListener{

    private ListView listView;
    private List<BeanCoupon> list = new ArrayList<>();
    private AdapterCoupon adapterCoupon;
    private ViewGroup emptyView;
    private TextView emptyTxt;
    private ImageView emptyImg;
    private EmptyViewUtil mEmptyViewUtil;
    private DialogProgress progress;
    /**
     * Index of the shop entry in the confirmation list, -1 when the extra is absent; returned
     * unchanged by getOrderPostion.
     */
    private int orderPostion = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select);
        StatusBarUtils.setStatusBarTrans(this);
        listView = (ListView) findViewById(R.id.coupon_recycler_view);
        adapterCoupon = new AdapterCoupon(CouponSelect.this, list);
        listView.setAdapter(adapterCoupon);
        listView.setOnItemClickListener(this);

        emptyView = (ViewGroup) findViewById(R.id.empty_view_ll);
        emptyImg = (ImageView) this.findViewById(R.id.empty_view_img);
        emptyTxt = (AutoFitSizeTextView) this.findViewById(R.id.empty_view_txt);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry re-reads the same intent extras as the first request.
                freshData(getIntent().getStringExtra("shop_id"), getIntent().getStringExtra("limit_money"));
            }
        });
        mEmptyViewUtil = new EmptyViewUtil(listView, emptyView, emptyImg, emptyTxt);

        orderPostion = getIntent().getIntExtra("postion", -1);
        freshData(getIntent().getStringExtra("shop_id"), getIntent().getStringExtra("limit_money"));
    }

    private void freshData(String shopId, String costMoney) {

        // If either extra is missing, no request is sent, no progress dialog appears and the list
        // stays empty.
        if (shopId != null && costMoney != null) {

            progress = new DialogProgress(CouponSelect.this);
            progress.show();
            Map<String, String> map = new HashMap<>();
            map.put("member_id", getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_id", ""));
            map.put("status", "1");
            map.put("shop_id", shopId);
            HttpPostMap postMap = new HttpPostMap(CouponSelect.this, "api.php?ctl=Voucher&met=get&typ=json", map);
            // The order amount goes to the handler now and is parsed in its constructor, before
            // the reply arrives.
            postMap.postBackInMain(new CouponHandler(costMoney));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    private class CouponHandler extends Handler {
        /**
         * Order amount from "limit_money", compared against each coupon's limit.
         */
        private double costMoney;

        public CouponHandler(String costMoney) {
            this.costMoney = Double.valueOf(costMoney);
        }

        @Override
        public void handleMessage(Message msg) {
            if (progress != null) {
                progress.dismiss();
            }
            // Cleared before every parse so a retry does not append duplicates; the content view
            // is shown first and replaced below when the result is empty or failed.
            list.clear();
            mEmptyViewUtil.showContentView();
            if (new ParseJson(msg.getData().getString(Contants.DATA_ON_NET)).parseCoupon(list, BeanCoupon.NOT_USED)) {


                Iterator<BeanCoupon> iterator = list.iterator();
                while (iterator.hasNext()) {

                    // For example, with an order amount of 80 and coupon limits of 50 and 100, the
                    // 100 coupon is removed and the 50 one kept; a limit equal to the amount is
                    // kept, since only a strictly smaller amount removes it.
                    double limit = Double.valueOf(iterator.next().getLimit());
                    if (costMoney < limit) {

                        iterator.remove();
                    }
                }
                adapterCoupon.notifyDataSetChanged();
                if (list.size() <= 0) {

                    mEmptyViewUtil.showNullView("暂无可用优惠券");
                    Contants.showToast(CouponSelect.this, "暂无可用优惠券");
                }
            } else {
                // After a failed parse, network availability decides between the failure message
                // with a toast and the network error view.
                if (Contants.isNetworkAvailable(CouponSelect.this)) {
                    mEmptyViewUtil.showOtherView("获取优惠券失败", false);
                    Contants.showToast(CouponSelect.this, "获取优惠券失败");
                } else {
                    mEmptyViewUtil.showNetworkErrorView();
                }

            }
        }
    }

    @Override
    public void adapterScreen() {

        // The top bar title is set here.
        InitiTopBar.initiTopText(this, "可用优惠券");
    }

    public int getOrderPostion() {
        return orderPostion;
    }
}
