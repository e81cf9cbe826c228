/*
 * Shows the order confirmation screen: it takes the per-shop order list handed over through the
 * static Contants.orderSureList, lists it with AdapterShoppingOrderSure and shows the summed
 * total. On creation it requests the default address; that reply reveals the content and fills the
 * address block, and MyAddressManage can replace the address under request 12. Coupons returned
 * under request 13 are stored per shop, written onto the shop bean and trigger a new total.
 * Submitting posts the address, checked goods ids, coupons and per-shop shipping, message and
 * invoice fields to the order API. A successful reply opens CartSelectPayMethod and closes this
 * screen.
 */
package com.ixdazo.activity.shopping_cart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.user_account_info_manage.MyAddressManage;
import com.ixdazo.adapter.AdapterShoppingOrderSure;
import com.ixdazo.bean.BeanAddressItem;
import com.ixdazo.bean.BeanCartGoodsItem;
import com.ixdazo.bean.BeanCartShopItem;
import com.ixdazo.bean.BeanCoupon;
import com.ixdazo.bean.BeanOrderSure;
import com.ixdazo.bean.RequestResultBean;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Caculate;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatStr;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.L;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车结算界面
 * <p/>
 * 从购物车页面，详情界面跳转
 */
public class CartShoppingOrderSure extends BaseActivity implements OnClickListener {

    private TextView userName;// 用户姓名
    private TextView userAddress;// 收货地址
    private TextView userPhone;// 收货电话
    private TextView actuallyCostView;// 实际支付
    private ListView orderSureListView;// 订单列表
    private View addressLayout;// 地址布局
    private View bottomLayout;// 底部布局

    private List<BeanOrderSure> orderSureList;// 结算数据
    private AdapterShoppingOrderSure adapterOrderSure;// 适配器
    private BeanAddressItem beanAddressItem;// 地址信息
    /**
     * Coupons the user picked, keyed by shop id, so each shop holds at most one and a newer pick
     * for the same shop replaces the older one; read only when the order is submitted.
     */
    private Map<String, BeanCoupon> map = new HashMap<>();
    private DialogProgress progress;// 进度
    private View addressSelect;
    /**
     * Set from the "goods_immediate_buy" extra; when true, submission also sends a quantity and a
     * price taken from the goods.
     */
    private boolean isImmediateBuy = false;
    private View progressView;
    /**
     * Shown with the spinning progressView until the first address reply arrives, then replaced by
     * content.
     */
    private View waitaLayout;// 等待布局
    private View content;// 内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_order_sure);
        StatusBarUtils.setStatusBarTrans(this);

        InitiTopBar.initiTopText(this, "确认订单");
        progressView = findViewById(R.id.progress);
        waitaLayout = findViewById(R.id.wait_progress_layout);
        content = findViewById(R.id.content);
        StartAnimation.startRotate(CartShoppingOrderSure.this, progressView);
        // Must run before the listener setup below, because findView inside it assigns
        // addressSelect; registering first would dereference a null field.
        initiData();
        findViewById(R.id.submit_order).setOnClickListener(this);
        addressSelect.setOnClickListener(this);
        freshUserInfo();// 获取用户信息

        // Gives initial focus to the address block instead of a view inside the goods list.
        addressLayout.setFocusable(true);
        addressLayout.setFocusableInTouchMode(true);
        addressLayout.requestFocus();
    }

    private void initiData() {

        findView();
        isImmediateBuy = getIntent().getBooleanExtra("goods_immediate_buy", false);
        orderSureList = Contants.orderSureList;
        // The list is taken from the static handoff and the static is cleared, so the handoff is
        // used once and a later screen does not pick up this list; if it was null, no adapter is
        // set, no total is shown and submitting does nothing.
        Contants.orderSureList = null;
        if (orderSureList != null) {
            adapterOrderSure = new AdapterShoppingOrderSure(CartShoppingOrderSure.this, orderSureList);
            orderSureListView.setAdapter(adapterOrderSure);
            setAllCost();// 设置价格

        }
    }

    private void findView() {

        userName = (TextView) findViewById(R.id.user_name);
        userPhone = (TextView) findViewById(R.id.phone);
        userAddress = (TextView) findViewById(R.id.address);
        actuallyCostView = (TextView) findViewById(R.id.actually_cost);
        orderSureListView = (ListView) findViewById(R.id.goods_list_view);
        addressLayout = findViewById(R.id.address_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        addressSelect = findViewById(R.id.address_select);
    }

    /**
     * 设置总价格
     */
    public void setAllCost() {

        actuallyCostView.setText(Html.fromHtml("<big>¥ " + getAllCost() + "</big>"));
    }

    /**
     * 获取总价格
     */
    private String getAllCost() {


        // Starts from "0" and folds in the adapter's getTotal for each shop through
        // Caculate.addStr, so an empty list yields "0"; setAllCost calls this again after a coupon
        // pick.
        String allCost = "0";
        for (BeanOrderSure bean : orderSureList) {

            allCost = Caculate.addStr(adapterOrderSure.getTotal(bean), allCost);
        }

        return allCost;
    }

    /**
     * 说明：　　　获取被选中的ｉｄ
     */
    private String getIds() {

        // Joins the ids of goods marked CHECKED across all shops with commas; for example, checked
        // ids 5 and 7 build "5,7," and the trailing comma is cut to give "5,7", while no checked
        // goods give "".
        StringBuilder builder = new StringBuilder();
        for (BeanOrderSure orderSure : orderSureList) {

            for (BeanCartGoodsItem bean : orderSure.getBeanGoodsList()) {

                if (bean.getGoodsChecked() == BeanCartGoodsItem.CHECKED) {

                    builder.append(bean.getId() + ",");
                }
            }
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }


        return builder.toString();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.address_select:
                Intent intent = new Intent(CartShoppingOrderSure.this, MyAddressManage.class);
                intent.putExtra("is_from_order_sure", true);
                intent.putExtra("address_info", beanAddressItem);
                // Request code 12 is matched in onActivityResult together with result code 8; the
                // current address is passed along to the picker.
                startActivityForResult(intent, 12);

                break;
            case R.id.submit_order:// 提交订单
                if (orderSureList != null) {

                    // UserInfoHandler keeps a bean whose area id is null when no default address
                    // exists, so this area id check, not only the null check, blocks submission in
                    // that case.
                    if (beanAddressItem != null && beanAddressItem.getAreaId() != null) {

                        progress = new DialogProgress(CartShoppingOrderSure.this);
                        progress.show();


                        Map<String, String> mapConfirm = new HashMap<String, String>();
                        mapConfirm.put("consignee_id", beanAddressItem.getId());
                        mapConfirm.put("pid_row", getIds());


                        // Each stored coupon is sent as voucher_<shopId> with the coupon id.
                        for (Map.Entry<String, BeanCoupon> entry : map.entrySet()) {

                            BeanCoupon beanCoupon = entry.getValue();
                            mapConfirm.put("voucher_" + beanCoupon.getShopId(), beanCoupon.getId());
                        }

                        for (BeanOrderSure beanOrderSure : orderSureList) {

                            BeanCartShopItem beanShop = beanOrderSure.getBeanShop();

                            String logisticsTypeStr = adapterOrderSure.getLogisticsTypeStr(beanShop.getLogisticsType());
                            String s = "logistics_type_" + beanShop.getShopId();
                            // The adapter's "免邮" label is sent as "卖家承担运费"; every other label is
                            // sent unchanged.
                            if (logisticsTypeStr.equals("免邮")) {

                                logisticsTypeStr = "卖家承担运费";
                            }
                            mapConfirm.put(s, logisticsTypeStr);
                            // Shipping fee for this shop, summed from its goods by
                            // getLogisticsMoney.
                            mapConfirm.put("logistics_price_" + beanShop.getShopId(), getLogisticsMoney(beanOrderSure.getBeanGoodsList()));
                            mapConfirm.put("msg_" + beanShop.getShopId(), beanShop.getBuyerMsg());
                            mapConfirm.put("invoice_" + beanShop.getShopId(), beanShop.getInvoice());

                            mapConfirm.put("invoice_title_" + beanShop.getShopId(), beanShop.getInvoiceTitle());
                            L.i("gggggg", "发票信息====" + beanShop.getInvoiceTitle() + "店铺id===" + beanShop.getShopId() + "===" +beanShop.getShopName());
                            // Quantity and price come from the first goods of each shop under keys
                            // without a shop prefix, so with several shops the last shop's values
                            // are the ones sent.
                            if (isImmediateBuy) {

                                mapConfirm.put("quantity", beanOrderSure.getBeanGoodsList().get(0).getGoodsNum());
                                mapConfirm.put("price", beanOrderSure.getBeanGoodsList().get(0).getGoodsMoney());
                            }
                        }


                        HttpPostMap postMap = new HttpPostMap(CartShoppingOrderSure.this, "api.php?ctl=Trade&met=orderAdd&typ=json", mapConfirm);
                        // The reply is delivered on the main thread to SubmitOrderHandler, which
                        // dismisses the dialog shown above.
                        postMap.postBackInMain(new SubmitOrderHandler());
                    } else {

                        Contants.showToast(CartShoppingOrderSure.this, "您还未选择收货地址~");
                    }
                }
                break;
        }
    }


    /**
     * 获取用户信息
     */
    private void freshUserInfo() {

        Map<String, String> mapInfo = new HashMap<String, String>();
        mapInfo.put("page", "1");
        // Key name used as it stands; together with "isdefault" this asks for one record, the
        // default address.
        mapInfo.put("lenght", "1");
        mapInfo.put("isdefault", "1");
        HttpPostMap postInfo = new HttpPostMap(CartShoppingOrderSure.this, "api.php?ctl=UserAddress&met=getList&typ=json", mapInfo);
        postInfo.postBackInMain(new UserInfoHandler());
    }

    private class UserInfoHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // Only the first reply swaps the waiting layout for the content and stops the spinner
            // animation.
            if (content.getVisibility() == View.GONE) {

                progressView.clearAnimation();
                waitaLayout.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }

            beanAddressItem = new ParseJson(msg.getData().getString(Contants.DATA_ON_NET)).parseReceiverInfo();
            if (beanAddressItem == null) {

                Contants.showToast(CartShoppingOrderSure.this, "获取用户地址信息失败");
            } else {

                // A non-null bean without an area id means no default address is set; it is still
                // displayed, and submission stays blocked by the check in onClick.
                if (beanAddressItem.getAreaId() == null) {

                    Contants.showToast(CartShoppingOrderSure.this, "暂未设置默认收货地址");
                }

                setAddressInfo(beanAddressItem);
            }
        }
    }

    /**
     * 设置地址信息
     */
    private void setAddressInfo(BeanAddressItem beanAddressItem) {

        userName.setText(beanAddressItem.getName());
        // Area and detail address are joined with a space; when the area is empty the whole line
        // is left blank, even if a detail address exists.
        userAddress.setText(TextUtils.isEmpty(beanAddressItem.getArea()) ? "" : beanAddressItem.getArea() + " " + beanAddressItem.getAddress());
        userPhone.setText(beanAddressItem.getMobile());
    }

    private class SubmitOrderHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            if (progress != null) {

                progress.dismiss();
            }

            Map<String, String> content = new HashMap<String, String>();
            RequestResultBean resultFlagBean = new ParseJson(msg.getData().getString(Contants.DATA_ON_NET)).parseOrderSureReturn(content);
            if (resultFlagBean.isFlag()) {

                // Result code 11 is set before finish so the launching screen receives it.
                setResult(11);
                Contants.NUM_WAIT_PAY_ORDER = true;
                Intent intent = new Intent(CartShoppingOrderSure.this, CartSelectPayMethod.class);
                // The order amount is passed through FormatStr.keep2AfterPoint and then through
                // Caculate.multiply with "100" before being handed to the payment screen.
                intent.putExtra("order_money", Caculate.multiply(FormatStr.keep2AfterPoint(new BigDecimal(content.get("order_money"))), "100"));
                intent.putExtra("order_number", content.get("order_number"));
                startActivity(intent);

                // Event posted so that subscribers of "freshOrderData" reload their order data.
                mEventBus.post("refresh", "freshOrderData");

                finish();
            } else {

                Contants.showToast(CartShoppingOrderSure.this, TextUtils.isEmpty(resultFlagBean.getMsg()) ? "提交订单失败" : resultFlagBean.getMsg());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 8 with an "address_info" extra replaces the address; any other result
        // keeps the current one.
        if (data != null && requestCode == 12 && resultCode == 8) {

            BeanAddressItem bean = (BeanAddressItem) data.getSerializableExtra("address_info");
            if (bean != null) {

                beanAddressItem = bean;
                setAddressInfo(beanAddressItem);
            }
        }

        // Result code 9 carries "coupon_info" and "postion"; the position indexes orderSureList to
        // set that shop's coupon money, then the list and total are redrawn.
        if (data != null && requestCode == 13 && resultCode == 9) {

            BeanCoupon beanCoupon = (BeanCoupon) data.getSerializableExtra("coupon_info");
            int postion = data.getIntExtra("postion", -1);
            if (beanCoupon != null && postion != -1) {


                map.put(beanCoupon.getShopId(), beanCoupon);
                orderSureList.get(postion).getBeanShop().setCouponMoney(beanCoupon.getCouponMoney());
                adapterOrderSure.notifyDataSetChanged();
                setAllCost();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (orderSureList != null) {
            for (BeanOrderSure bean : orderSureList) {


                // Coupon amounts written onto the shop beans are reset to the placeholder text
                // "请选择" when this screen is destroyed.
                bean.getBeanShop().setCouponMoney("请选择");
            }
        }
    }

    @Override
    public void adapterScreen() {

        // Screen parameters are initialised on demand if not yet set.
        if (Contants.HEIGHT_SCREEN <= 0) {

            Contants.initiScreenParam(CartShoppingOrderSure.this);
        }
        // Bottom bar height is screen height divided by 12.1; for example, 1920 px gives 158.67,
        // truncated to 158 by the int cast.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (Contants.HEIGHT_SCREEN * 1 / 12.1));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(params);
    }

    private String getLogisticsMoney(List<BeanCartGoodsItem> list) {

        // Starts from "0" and adds per-unit shipping multiplied by quantity for each goods through
        // Caculate; an empty list gives "0".
        String logistics = "0";
        for (BeanCartGoodsItem beanGoods : list) {

            logistics = Caculate.addStr(Caculate.multiply(beanGoods.getLogisticsOneMoney(), beanGoods.getGoodsNum()), logistics);
        }
        return logistics;
    }
}
