/*
 * Shows the detail screen for one member order, built from a list of BeanOrder rows: element 0
 * supplies every order-level field (id, consignee, store, prices, status, time), and every element
 * appears as a goods line. onCreate takes the list from a shared static field or from saved state,
 * binds the views through initiView, and then calls setOrderStatus to pick the status text, the
 * background image and which bottom action layout is visible. onClick(View) dispatches the action
 * buttons. Delete, cancel and confirm-receipt send HTTP posts whose replies OrderHandler handles
 * on the main thread; on success it sets refresh flags in Contants and closes the screen. The Pop
 * menu returns the chosen label through onClick(String).
 */
package com.ixdazo.activity.user_shopping_info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.activity.shopping_cart.CartSelectPayMethod;
import com.ixdazo.activity.user_account_info_manage.MyInfoCenter;
import com.ixdazo.adapter.AdapterOrder;
import com.ixdazo.adapter.AdapterOrderDetail;
import com.ixdazo.bean.BeanOrder;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Caculate;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatDate;
import com.ixdazo.utils.FormatStr;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.Pop;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员订单详情
 */
public class OrderDetail extends BaseActivity implements View.OnClickListener, Pop.OnClick {

    /**
     * These labels are both shown in the Pop menu and matched by equals in onClick(String), so the
     * text given to the menu and the text compared must stay identical.
     */
    private final String INFORMATION = "消息";
    private final String HOME_PAGE = "首页";
    private final String SHARE_TO = "分享";
    private final String SCAN = "足迹";

    private TextView orderId; //订单号
    private TextView receiveName; //姓名
    private TextView receivePhone;
    private TextView receiveAddress;

    private TextView shopName; //店铺名称
    private TextView orderStatus; //订单状态

    private ListView goodsContainer;

    private TextView sendType; //配送方式
    private TextView sendMoney; //配送费
    private TextView goodsMoney; //商品金额

    private TextView deduction;
    private TextView orderTime;

    private TextView allCost; //实付款

    /**
     * Rows of a single order. Element 0 is read as the outer order for all order-level data, while
     * every element feeds the goods adapter, the buy-again parameters and the refund check before
     * confirming receipt.
     */
    private ArrayList<BeanOrder> orderList;

    /**
     * One dialog field is shared by all requests. Each network action replaces it with a new
     * dialog, and OrderHandler dismisses whichever one is current when the reply arrives.
     */
    private DialogProgress progress;

    private View addressLayout;

    private View shareTo;
    private Pop pop;
    private View bottom;
    private View store;
    private TextView invoiceTitle;
    private EditText invoiceInfo;

    // 订单状态背景
    private View orderBackground;
    // 各状态对应的底部操作布局
    private View cancleLayout, commentLayout, completeLayout, receiveLayout, payLayout, sendLayout;

    /**
     * 初始化控件
     */
    private void initiView(){

        orderId = (TextView) findViewById(R.id.order_id);
        orderStatus = (TextView) findViewById(R.id.order_status);

        receiveName = (TextView) findViewById(R.id.receiver);
        receivePhone = (TextView) findViewById(R.id.phone);
        receiveAddress = (TextView) findViewById(R.id.address);

        shopName = (TextView) findViewById(R.id.shop_name);

        goodsContainer = (ListView) findViewById(R.id.goods_container);

        sendType = (TextView) findViewById(R.id.send_type);
        sendMoney = (TextView) findViewById(R.id.send_cost);
        goodsMoney = (TextView) findViewById(R.id.goods_cost);

        allCost = (TextView) findViewById(R.id.all_cost);

        orderTime = (TextView) findViewById(R.id.order_time);

        deduction = (TextView) findViewById(R.id.deduction);

        store = findViewById(R.id.store);

        invoiceTitle = (TextView) findViewById(R.id.invoice_title);
        invoiceInfo = (EditText) findViewById(R.id.is_invoice);

        orderBackground = findViewById(R.id.order_status_background);
        addressLayout = findViewById(R.id.address_layout);

        cancleLayout = findViewById(R.id.cancle_layout);
        commentLayout = findViewById(R.id.wait_comment_layout);
        completeLayout = findViewById(R.id.complete_layout);
        receiveLayout = findViewById(R.id.wait_receive_layout);
        payLayout = findViewById(R.id.wait_pay_layout);
        sendLayout = findViewById(R.id.wait_send_layout);

        // All six action layouts start hidden, so setOrderStatus only has to make the layout for
        // the current status visible.
        cancleLayout.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
        completeLayout.setVisibility(View.GONE);
        receiveLayout.setVisibility(View.GONE);
        payLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.GONE);

        bottom = findViewById(R.id.bottom);

        store.setOnClickListener(this);

        shareTo = findViewById(R.id.right_1_img_click);
        shareTo.setOnClickListener(this);

        // Buttons inside hidden layouts are wired as well; visibility alone decides which ones the
        // user can press.
        initiListeners();

    }

    /**
     * Routes every action button to onClick(View), which tells them apart by view id.
     */
    private void initiListeners() {

        findViewById(R.id.delete_cancle).setOnClickListener(this);
        findViewById(R.id.buy_again_cancle).setOnClickListener(this);

        findViewById(R.id.delete_comment).setOnClickListener(this);
        findViewById(R.id.view_logistics_comment).setOnClickListener(this);
        findViewById(R.id.comment).setOnClickListener(this);

        findViewById(R.id.delete_complete).setOnClickListener(this);
        findViewById(R.id.view_logistics_complete).setOnClickListener(this);

        findViewById(R.id.view_logistics_receive).setOnClickListener(this);
        findViewById(R.id.sure_obtain_goods).setOnClickListener(this);

        findViewById(R.id.cancle_order_pay).setOnClickListener(this);
        findViewById(R.id.goto_pay).setOnClickListener(this);

        findViewById(R.id.return_money).setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiry_order_detail);

        InitiTopBar.initiTopImg(this, "订单详情", 0, R.mipmap.more_horizon);

        // 状态栏透明
        StatusBarUtils.setStatusBarTrans(this);

        // 获取详情列表
        orderList = savedInstanceState == null ? Contants.orderList
                : savedInstanceState.<BeanOrder>getParcelableArrayList("order_list");
        // The order list arrives through a shared static field and is cleared at once, so the next
        // detail screen cannot pick up this order's data. From here on this activity holds the
        // only reference; a screen recreated after a rotation takes it from its saved state.
        Contants.orderList = null;

        // initiView runs only inside this branch. With a null or empty list, no view is looked up
        // and no listener is set, so the inflated layout stays as it is.
        if(orderList != null && orderList.size() > 0){

            initiView();

            BeanOrder bean = orderList.get(0); // 外层订单

            // This must come after initiView, because setOrderStatus changes visibility on the
            // layout fields that initiView assigns.
            setOrderStatus(bean.getOrderStatus(),bean);

            orderId.setText("订单编号：" + bean.getOrderId());

            receiveName.setText("收货人：" + bean.getConsignee());
            receivePhone.setText(bean.getConsigneePhone());
            receiveAddress.setText("收货地址：" + bean.getConsigneeAdd());

            shopName.setText(bean.getStoreName());

            sendType.setText(bean.getLogisticsType());
            sendMoney.setText("¥" + bean.getLogisticsPrice());

            // The goods amount is the paid total minus the delivery fee, rounded to two places by
            // getAllGoodsMoney and formatted again here. For example, a price of 25.50 with a fee
            // of 5.00 shows as ¥20.50.
            goodsMoney.setText("¥" + FormatStr.keep2AfterPoint(new BigDecimal(
                    getAllGoodsMoney())
            ));

            AdapterOrderDetail adapterOrderDetail = new AdapterOrderDetail(
                    this, orderList);
            goodsContainer.setAdapter(adapterOrderDetail);

            // The deduction string is parsed by the BigDecimal constructor, which throws
            // NumberFormatException on text that is not a number.
            deduction.setText(FormatStr.keep2AfterPoint(
                    new BigDecimal(bean.getDeduction())
            ));

            invoiceInfo.setText("");
            // An empty invoice title is shown as "无" (none) rather than a blank field.
            invoiceTitle.setText(bean.getInvoiceTitle().equals("") ? "无" : bean.getInvoiceTitle());

            // Html.fromHtml colours only the amount red and leaves the label in the default text
            // colour.
            allCost.setText(Html.fromHtml("实付款：<font color='#FF002E'>¥"
                    + bean.getOrderPrice() + "</font>"));

            // The order time is stored as seconds since the epoch and is multiplied by 1000 to
            // give the milliseconds the formatter takes; 1500000000 becomes 1500000000000.
            orderTime.setText("下单时间：" + FormatDate.formatDateFor24(
                    Long.valueOf(bean.getOrderTime()) * 1000));

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved here because the static source is cleared in onCreate; a recreated
        // screen can only get its data back from this bundle.
        outState.putParcelableArrayList("order_list", orderList);
    }

    /**
     * 获取外层订单商品总金额（实付款减去配送费）
     */
    private String getAllGoodsMoney(){
        // Only the outer order row is used, because price and delivery fee are order-level values.
        BeanOrder bean = orderList.get(0);
        String allCost = bean.getOrderPrice();
        String sendCost = bean.getLogisticsPrice();
        return FormatStr.keep2AfterPoint(new BigDecimal(
                Caculate.subStr(allCost, sendCost)
        ));
    }

    /**
     * 设置订单状态和背景
     * @param orderStatus
     */
    private void setOrderStatus(int orderStatus,BeanOrder bean){

        // res stays 0 for an unknown status, and setBackgroundResource(0) clears the background
        // instead of showing an image.
        int res = 0;
        String orderStatusStr = "";

        // Order status codes: 0 closed, 1 awaiting payment, 2 paid and awaiting shipment (refined
        // by goods status), 3 shipped, 4 completed, 10 completed with the comment actions.
        switch (orderStatus){

            case 0: orderStatusStr = "交易关闭"; res = R.mipmap.order_closed_bg;
                cancleLayout.setVisibility(View.VISIBLE);
                break; // 交易关闭
            case 1: orderStatusStr = "等待买家付款"; res = R.mipmap.order_wait02_bg;
                payLayout.setVisibility(View.VISIBLE);
                break;   // 等待买家付款
            case 2:

                // For status 2, the text comes from the outer row's goods status: 1 awaiting
                // shipment, 4 awaiting refund, 5 refunded. Any other value leaves the text empty.
                switch (bean.getGoodsStatus()){
                    case 1:
                        orderStatusStr = "等待卖家发货"; sendLayout.setVisibility(View.VISIBLE);
                        bottom.setVisibility(View.GONE);
                        break;   // 等待卖家发货
                    case 4:
                        orderStatusStr = "等待退款";
                        cancleLayout.setVisibility(View.GONE);
                        break;   // 等待退款
                    case 5:
                        orderStatusStr = "退款成功";
                        cancleLayout.setVisibility(View.GONE);
                        break;   // 退款成功
                    default:break;
                }

                // Whatever the goods status, status 2 ends with the wait-send layout shown, the
                // bottom bar hidden and the wait01 background.
                res = R.mipmap.order_wait01_bg;
                sendLayout.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);

                break;
            case 3: orderStatusStr = "卖家已发货";
                res = R.mipmap.order_ship_bg;
                receiveLayout.setVisibility(View.VISIBLE);
                break;   // 卖家已发货
            case 4: orderStatusStr = "交易成功";
                res = R.mipmap.order_success_bg;
                completeLayout.setVisibility(View.VISIBLE);
                break;   // "交易成功";
            case 10: orderStatusStr = "交易成功";
                res = R.mipmap.order_success_bg;
                commentLayout.setVisibility(View.VISIBLE);
                // Status 10 shows the comment layout but hides its logistics button, leaving only
                // delete and comment.
                findViewById(R.id.view_logistics_comment).setVisibility(View.GONE);
                break;   // "交易成功";
            default: orderStatusStr = "无"; break;
        }
        this.orderStatus.setText(orderStatusStr);

        orderBackground.setBackgroundResource(res);

    }

    @Override
    public void onClick(View v) {

        // Every action works on the outer order row. This handler is reachable only after
        // initiView has set the listeners, so the list is non-empty here.
        BeanOrder bean = orderList.get(0);

        switch(v.getId()){
            // The three delete buttons sit in different status layouts but send the same request.
            // OrderHandler type 0 reports the result.
            case R.id.delete_cancle:
            case R.id.delete_comment:
            case R.id.delete_complete:

                progress = new DialogProgress(this);
                progress.show();

                final Map<String, String> deleteMap = new HashMap<>();
                deleteMap.put("id", bean.getOrderId());
                HttpPostMap deletePost = new HttpPostMap(this,
                        "api.php?ctl=Trade&met=orderDelete&typ=json",
                        deleteMap);
                deletePost.postBackInMain(new OrderHandler(0));

                break;
            case R.id.buy_again_cancle:

                // Builds comma-joined parameters with one entry per row. Two rows (goods 11, qty
                // 2, set 7) and (goods 12, qty 1, set 8) give pid "11,12", quantity "2,1" and sid
                // "7,8". The first row finds no key yet and so gets no leading comma.
                List<BeanOrder> byeList = orderList;
                Map<String, String> byeMap = new HashMap<>();
                // 将所有商品的参数以逗号拼接
                for (BeanOrder beanOrder : byeList) {
                    String pid = byeMap.get("pid");
                    String num = byeMap.get("quantity");
                    String sid = byeMap.get("sid");
                    byeMap.put("pid", (pid == null ? "" : pid + ",") + beanOrder.getGoodsId());
                    byeMap.put("quantity", (num == null ? "" : num + ",") + beanOrder.getGoodsNum());
                    byeMap.put("sid", (sid == null ? "" : sid + ",") + beanOrder.getSetmeal());
                }

                progress = new DialogProgress(this);
                progress.show();

                HttpPostMap postByeMap = new HttpPostMap(this,
                        "api.php?ctl=Trade&met=cartAdd&typ=json",
                        byeMap);
                // The reply goes to AdapterOrder's handler, which receives the row count, the rows
                // and the dialog it should close.
                postByeMap.postBackInMain(new AdapterOrder.AddLotGoods2CartHandler(this, byeList.size(), byeList, progress));

                break;

            case R.id.view_logistics_comment:
            case R.id.view_logistics_complete:
            case R.id.view_logistics_receive:

                // All three logistics buttons open the same screen with the outer order row as the
                // extra.
                Intent intentReceive = new Intent(this, OrderViewLogistics.class);
                intentReceive.putExtra("view_logistics", bean);
                startActivity(intentReceive);
                break;
            case R.id.comment:

                Intent intentComment = new Intent(this, OrderCommentActivity.class);
                // The comment screen receives every row, and this screen then finishes, so going
                // back from commenting does not return here.
                intentComment.putParcelableArrayListExtra("judge", orderList);
                startActivity(intentComment);
                finish();

                break;

            case R.id.sure_obtain_goods:

                // If any row has goods status 4 (refund pending), confirming receipt is refused
                // with a toast, no dialog is shown and no request is sent.
                for(int i=0;i<orderList.size();i++){

                    if(orderList.get(i).getGoodsStatus() == 4){
                        Contants.showToast(this, "需等待退款/退货完成");
                        return;
                    }

                }

                progress = new DialogProgress(this);
                progress.show();

                final Map<String, String> sureMap = new HashMap<>();
                // The request carries only the order id; OrderHandler type 2 handles the
                // confirm-receipt reply.
                sureMap.put("id", bean.getOrderId());
                HttpPostMap postSureMap = new HttpPostMap(this,
                        "api.php?ctl=Trade&met=orderFirm&typ=json",
                        sureMap);
                postSureMap.postBackInMain(new OrderHandler(2));

                break;

            case R.id.cancle_order_pay:

                progress = new DialogProgress(this);
                progress.show();

                final Map<String, String> map = new HashMap<>();
                map.put("id", bean.getOrderId());
                // The cancel request sends an empty reason with the order id; OrderHandler type 1
                // handles the reply.
                map.put("state_info", "");
                HttpPostMap postMap = new HttpPostMap(this,
                        "api.php?ctl=Trade&met=orderCancel&typ=json",
                        map);
                postMap.postBackInMain(new OrderHandler(1));

                break;

            case R.id.goto_pay:

                Intent intentPay = new Intent(this, CartSelectPayMethod.class);
                // The payment screen receives the amount in cents: the price string is parsed as a
                // double, multiplied by 100 and formatted with no decimals. For example, "12.50"
                // gives 1250.
                intentPay.putExtra("order_money", FormatStr.keep0AfterPoint(new BigDecimal(
                        Double.valueOf(bean.getOrderPrice()) * 100)));
                intentPay.putExtra("order_number", bean.getOrderId());
                startActivity(intentPay);
                break;

            case R.id.store:

                Intent intentShop = new Intent(this, ShopStoreActivity.class);
                // The store screen is opened with the outer order's shop id under the key
                // "goods_member_id".
                intentShop.putExtra("goods_member_id", bean.getShopId());
                startActivity(intentShop);
                break;

            case R.id.return_money:

                Intent intent = new Intent(this, BackMoneyActivity.class);
                // The refund screen receives the outer order row under the key "key".
                intent.putExtra("key",bean);
                startActivity(intent);

                break;

            case R.id.right_1_img_click:

                // A new two-item menu (home page and footprints) is built on each click and
                // anchored to the top-bar button. The chosen label comes back through
                // onClick(String).
                pop = new Pop(this, new int[]{R.mipmap.pro_home, R.mipmap.pro_footprint},
                        new String[]{HOME_PAGE, SCAN}, this);
                pop.show(shareTo, false);
                break;

            case R.id.td_code:

                Intent intentCode = new Intent(this, ViewTdCode.class);
                intentCode.putExtra("code_img_url", bean.getCodeImg());
                startActivity(intentCode);

                break;

            default:break;
        }

    }

    @Override
    public void onClick(String item) {
        // Menu items are identified by their label text, so this method matches them against the
        // same constants the menu was built with.
        if (item.equals(INFORMATION)) {
            startActivity(new Intent(this, MyInfoCenter.class));
        } else if (item.equals(HOME_PAGE)) {
            // The shared home-page flag is set before MainActivity starts, so it is already in
            // place when that screen opens.
            Contants.IS_NEED_SHOW_HOME_PAGE = true;
            startActivity(new Intent(this, MainActivity.class));
        } else if (item.equals(SCAN)) {
            startActivity(new Intent(this, MyScanHistory.class));
        }
    }

    @SuppressWarnings({"UnusedDeclaration", "SuspiciousNameCombination"})
    @Override
    public void adapterScreen() {

        // Screen parameters are initialised lazily, only while the cached width is not yet
        // positive.
        if (Contants.WIDTH_SCREEN <= 0) Contants.initiScreenParam(this);


        // The height keeps a fixed width-to-height ratio of 3.233; a width of 1080 gives a height
        // of 334 after truncation.
        int height = (int) (Contants.WIDTH_SCREEN / 3.233); // 固定图片比例
        new LinearLayout.LayoutParams(Contants.WIDTH_SCREEN, height);

    }

    /**
     * Handles replies to order actions. The type selects the toast wording and the flags: 0
     * delete, 1 cancel, 2 confirm receipt, 3 return goods.
     */
    public class OrderHandler extends Handler{

        private int type;

        public OrderHandler(int type) {
            this.type = type;
        }

        @Override
        public void handleMessage(Message msg) {

            // The dialog is dismissed before the reply is parsed, so it closes on both success and
            // failure.
            if(progress != null) progress.dismiss();
            Bundle data = msg.getData();
            // The response JSON is read from the message bundle under the shared DATA_ON_NET key.
            String json = data.getString(Contants.DATA_ON_NET);

            if(ParseJson.parseStatus(json)){
                Contants.showToast(OrderDetail.this,
                        type == 0 ? "删除成功" :
                                (type == 2 ? "确认收货成功" :
                                        (type == 1 ? "取消订单成功" :
                                                (type == 3 ? "退货成功" : ""))));
                // Cancel marks the awaiting-payment count for refresh, while confirm and return
                // mark the awaiting-receipt count; delete sets neither flag.
                switch (type){
                    case 1:
                        Contants.NUM_WAIT_PAY_ORDER = true;
                        break;
                    case 2:
                        Contants.NUM_WAIT_RECEIVE_ORDER = true;
                        break;
                    case 3:
                        Contants.NUM_WAIT_RECEIVE_ORDER = true;
                        break;
                }
                // The order list refresh flag is set for every successful action. The screen then
                // closes, and only on success; after a failure it stays open and shows the failure
                // toast.
                Contants.FRESH_ORDER_LIST = true;
                finish();
            }
            else Contants.showToast(OrderDetail.this,
                    type == 0 ? "删除失败" :
                            (type == 2 ? "确认收货失败" :
                                    (type == 1 ? "取消订单失败" :
                                            (type == 3 ? "退货失败" : ""))));

        }
    }

}
