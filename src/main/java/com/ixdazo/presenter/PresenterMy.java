/*
 * Drives the "my" page: it fills the user header from the model's user info, asks ModelMy for each
 * count (followed goods and shops, browse history, orders by state, balance, coupons, grade) and
 * turns taps on the page into activity launches. Counts come back through ObtainDataHandlelr
 * instances, each bound to one of the type constants, which parse the JSON reply and write it into
 * the matching label. onResume reads static refresh flags on Contants, reloads only the flagged
 * counts and clears each flag. The account and coupon replies set flags that gate the balance,
 * wallet and coupon taps, and a coupon reply with a good status stops reloadData from repeating
 * the full load.
 */
package com.ixdazo.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdazo.activity.rong_im.ActivityFriendsList;
import com.ixdazo.activity.user_account_info_manage.MyAccount;
import com.ixdazo.activity.user_account_info_manage.MyCommitionActivity;
import com.ixdazo.activity.user_account_info_manage.MyExchange;
import com.ixdazo.activity.user_account_info_manage.MyFenXiaoActivity;
import com.ixdazo.activity.user_account_info_manage.MyInfoCenter;
import com.ixdazo.activity.user_account_info_manage.MyJifenMingXi;
import com.ixdazo.activity.user_account_info_manage.MyLogIn;
import com.ixdazo.activity.user_account_info_manage.MyServiceReback;
import com.ixdazo.activity.user_account_info_manage.MySetting;
import com.ixdazo.activity.user_account_info_manage.MyWallet;
import com.ixdazo.activity.user_shopping_info.GoodsShopFocusActivity;
import com.ixdazo.activity.user_shopping_info.MyScanHistory;
import com.ixdazo.activity.user_shopping_info.MyWalletBalance;
import com.ixdazo.activity.user_shopping_info.OrderListActivity;
import com.ixdazo.activity.user_shopping_tool_service.MyCoupon;
import com.ixdazo.bean.BeanUserInfo;
import com.ixdazo.http.ParseJson;
import com.ixdazo.model.ModelMy;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.OperateBitmap;
import com.ixdazo.view.ViewUserInfo;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;

import io.rong.imkit.RongIM;

/**
 * Acts as presenter and as the single click listener for every view registered in
 * setOnClickListeners, so each new clickable view needs both a registration there and a case in
 * onClick.
 */
public class PresenterMy implements BasePresenter,View.OnClickListener{
    private ViewUserInfo viewUserInfo;
    private ModelMy model;
    /**
     * Type keys shared by setNum and ObtainDataHandlelr. They are final ints with literal
     * initializers, so they count as constants and can serve as case labels even though they are
     * not static. Values must stay distinct; WAIT_FOR_SEND is 8 and sits out of numeric order.
     */
    public final int CARE_GOODS_NUM=0;
    public final int CARE_SHOP_NUM=1;
    public final int SCAN_HISTORY_NUM=2;
    public final int WAIT_FOR_PAY=3;
    public final int WAIT_FOR_RECEIVE=4;
    public final int WAIT_FOR_COMMENT=5;
    public final int WAIT_FOR_SEND=8;
    public final int ACCOUNT_MONEY=6;
    public final int COUPON_NUM=7;
    public final int GRADE_NUM=9;
    /**
     * Becomes true only when a coupon reply parses with a good status; until then reloadData keeps
     * re-running initiData.
     */
    private boolean isLoadDataSucessed=false;
    /**
     * Set by the ACCOUNT_MONEY response. The balance click is allowed once it has arrived; the
     * wallet click also waits for the coupon response.
     */
    private boolean isLoadAccountSuccess=false;
    /**
     * Set by any coupon reply received while logged in, whatever its status; it gates both the
     * coupon tap and the wallet tap.
     */
    private boolean isLoadCouponSuccess=false;

    /**
     * ModelMy gets this presenter at construction. Screen parameters are set up only while
     * Contants.WIDTH_SCREEN is still zero or negative, so later instances reuse the first
     * measurement.
     */
    public PresenterMy(ViewUserInfo viewUserInfo) {
        this.viewUserInfo=viewUserInfo;
        model=new ModelMy(viewUserInfo.getActivity(),this);
        if(Contants.WIDTH_SCREEN<=0){
            Contants.initiScreenParam(viewUserInfo.getActivity());
        }
    }

    @Override
    public void setOnItemClickListeners() {

    }

    /**
     * Shows the header with a network reload but no callback handler, then requests every count in
     * one go.
     */
    @Override
    public void initiData() {
        setUserInfo(true,null);
        model.setNum();
    }

    /**
     * Safe to call repeatedly: once a coupon reply with a good status has arrived, this does
     * nothing.
     */
    public void reloadData(){
        if(!isLoadDataSucessed){
            initiData();
        }
    }
    /**
     * Maps one type constant to the model request for that single count; an unknown type falls to
     * default and requests nothing. onResume uses this for targeted refreshes instead of
     * model.setNum, which reloads everything.
     */
    private void setNum(int type){
        switch (type){
            case CARE_GOODS_NUM:
                model. setCareGoodsNum();
                break;
            case CARE_SHOP_NUM:
                model.setCareShopNum();
                break;
            case SCAN_HISTORY_NUM:
                model. setScanHistoryNum();
                break;
            case WAIT_FOR_PAY:
                model. setWaitForPayNum();
                break;
            case WAIT_FOR_RECEIVE:
                model. setWaitForReceiveNum();
                break;
            case WAIT_FOR_COMMENT:
                model. setWaitForCommentNum();
                break;
            case ACCOUNT_MONEY:
                model. setAccountMoney();
                break;
            case COUPON_NUM:
                model. setCouponNum();
                break;
            case WAIT_FOR_SEND:
                model. setWaitForSendNum();
                break;
            case GRADE_NUM:
                model. setGradeNum();
                break;
            default:
                break;
        }
    }
    /**
     * A null user from the model means logged out: the login image is shown and the info layout
     * hidden. Otherwise name, nickname and avatar are filled in. Both arguments are passed
     * straight to the model; onResume passes updateHandler so a later what==0 message can trigger
     * a full count reload.
     */
    public void setUserInfo(boolean isNeedLoadNetData,Handler handler){
        BeanUserInfo beanUserInfo=model.getUserInfo(isNeedLoadNetData,handler);
            if(beanUserInfo==null){//没有登录
                viewUserInfo.getUserLoginImg().setVisibility(View.VISIBLE);
                viewUserInfo.getUserInfoLayout().setVisibility(View.GONE);
            }else{//已经登录
                viewUserInfo.getUserLoginImg().setVisibility(View.GONE);
                viewUserInfo.getUserInfoLayout().setVisibility(View.VISIBLE);
                viewUserInfo.getUserName().setText(beanUserInfo.getUserName());
                // TextUtils.isEmpty is true for both null and "", so either case shows the "not
                // set" placeholder instead of a blank nickname.
                if(TextUtils.isEmpty(beanUserInfo.getUserNearName())){
                    viewUserInfo.getNearName().setText("未设置昵称");
                }else{
                    viewUserInfo.getNearName().setText(beanUserInfo.getUserNearName());
                }
                // The avatar is built from the stored image string; when no bitmap results, the
                // default head resource is shown so an old avatar does not stay after a user
                // change.
                Bitmap btp= OperateBitmap.getBtp(beanUserInfo.getUserImg());
                if(btp!=null){
                    viewUserInfo.getUserImg().setImageBitmap(btp);
                }else{
                    viewUserInfo.getUserImg().setImageResource(R.mipmap.my_head_default);
                }
        }
    }

    /**
     * Order badges are hidden when the parsed count is exactly "0" and shown with the number
     * otherwise. For example, a reply giving "2" makes the badge visible with text "2". The equals
     * call needs parsePiaoNum to return a non-null string.
     */
    private void setOrderNum(String json,TextView orderNumTextView){
        String num=ParseJson.parsePiaoNum(json);
        if(num.equals("0")){
            orderNumTextView.setVisibility(View.GONE);
        }else{
            orderNumTextView.setVisibility(View.VISIBLE);
            orderNumTextView.setText(num);
        }
    }

    /**
     * 收到 what==0 时刷新各项数量
     */
   private Handler updateHandler=new Handler() {
       @Override
       public void handleMessage(Message msg) {
           // Any other what value is ignored, so only a 0 message reloads the counts.
           if(msg.what==0){
               model.setNum();
           }
       }
   };

    /**
     * Every listener is this presenter; onClick tells the views apart by id, so the ids here must
     * match the cases there.
     */
    @Override
    public void setOnClickListeners() {
        viewUserInfo.getAccountManage().setOnClickListener(this);
        viewUserInfo.getScanAllOrder().setOnClickListener(this);
        viewUserInfo.getWaitForPayClick().setOnClickListener(this);
        viewUserInfo.getWaitForReceiveClick().setOnClickListener(this);
        viewUserInfo.getWaitForCommentClick().setOnClickListener(this);
        viewUserInfo.getWaitForSendClick().setOnClickListener(this);
        viewUserInfo.getBalanceClick().setOnClickListener(this);
        viewUserInfo.getCouponClick().setOnClickListener(this);
        viewUserInfo.getServiceRebackClick().setOnClickListener(this);
        viewUserInfo.getScanHistoryClick().setOnClickListener(this);
        viewUserInfo.getFocusHistoryGoods().setOnClickListener(this);
        viewUserInfo.getFocusHistoryShop().setOnClickListener(this);
        viewUserInfo.getUserLoginImg().setOnClickListener(this);
        viewUserInfo.getSetting().setOnClickListener(this);
        viewUserInfo.getMessage().setOnClickListener(this);
        viewUserInfo.getMyWallet().setOnClickListener(this);
        viewUserInfo.getJiFenLieBiao().setOnClickListener(this);
        viewUserInfo.getUserImg().setOnClickListener(this);
        viewUserInfo.getJjFenMingXi().setOnClickListener(this);
        viewUserInfo.getFenXiao().setOnClickListener(this);
        viewUserInfo.getMessagesList().setOnClickListener(this);
        viewUserInfo.getFriendsList().setOnClickListener(this);
        viewUserInfo.getCommition().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
            // The second if is the whole body of this one, so without a network connection a tap
            // does nothing at all, not even a message.
            if(Contants.isNetworkAvailable(viewUserInfo.getActivity()))
            if(v.getId()==R.id.user_login_img||Contants.isLogIn(viewUserInfo.getActivity())) {
                switch (v.getId()) {
                    case R.id.setting://设置
                        Intent intentSetting=new Intent(viewUserInfo.getActivity(), MySetting.class);
                        // Request code 5 ties settings and account screens to onActivityResult,
                        // which handles result 3 (logout) and 7 (avatar changed).
                        viewUserInfo.getFragment().startActivityForResult(intentSetting,5);
                        break;
                    case R.id.user_img://用户头像，进入账户管理
                        viewUserInfo.getFragment().startActivityForResult(new Intent(viewUserInfo.getActivity(),MyAccount.class),5);
                        break;
                    case R.id.coupon_click://优惠券
                        // The coupon screen opens only after a coupon reply has set
                        // isLoadCouponSuccess; before that a "please wait" toast is shown.
                        if (!isLoadCouponSuccess) {
                            Contants.showToast(viewUserInfo.getActivity(), "请稍后..");
                        } else {
                            Intent intentCoupon=new Intent(viewUserInfo.getActivity(), MyCoupon.class);
                            // The extra is the label's plain text: the coupon label is built from
                            // HTML, and toString drops the markup, so a count of 3 arrives as "3
                            // 张".
                            intentCoupon.putExtra("coupon_num",viewUserInfo.getCouponNum().getText().toString());
                            viewUserInfo.getActivity().startActivity(intentCoupon);
                        }
                        break;
                    case R.id.grade_click://等级-积分
                        Intent intent3=new Intent(viewUserInfo.getActivity(), MyJifenMingXi.class);
                        viewUserInfo.getActivity().startActivity(intent3);
                        break;
                    case R.id.user_msg://通知图标
                        viewUserInfo.getActivity().startActivity(new Intent(viewUserInfo.getActivity(),MyInfoCenter.class));
                        break;
                    case R.id.user_login_img://登录/注册
                        Intent intentLogIn=new Intent(viewUserInfo.getActivity(), MyLogIn.class);
                        // Started without a result code; a change in login state is picked up
                        // later in onResume when UPDATE_LOG_IN_STATUS is set.
                        viewUserInfo.getFragment().startActivity(intentLogIn);
                        break;
                    case R.id.account_manage://账户管理
                        viewUserInfo.getFragment().startActivityForResult(new Intent(viewUserInfo.getActivity(),MyAccount.class),5);
                        break;
                    case R.id.fucos_history_goods://关注过的商品
                        Intent intentGoods = new Intent(viewUserInfo.getActivity(), GoodsShopFocusActivity.class);
                        intentGoods.putExtra("goods","goods");
                        viewUserInfo.getActivity().startActivity(intentGoods);
                        break;
                    case R.id.fucos_history_shop://关注过的店铺
                        Intent intentShop = new Intent(viewUserInfo.getActivity(), GoodsShopFocusActivity.class);
                        intentShop.putExtra("shop","shop");
                        viewUserInfo.getActivity().startActivity(intentShop);
                        break;
                    case R.id.scan_history_click://浏览历史
                        // Request code 15 lets the browse-history and all-orders screens send
                        // result 11, which switches the host to its first tab.
                        viewUserInfo.getFragment().startActivityForResult(new Intent(viewUserInfo.getActivity(), MyScanHistory.class),15);
                        break;
                    case R.id.scan_all_order://全部订单
                        viewUserInfo.getFragment().startActivityForResult(new Intent(viewUserInfo.getActivity(), OrderListActivity.class),15);
                        break;
                    case R.id.wait_for_pay_click://待付款
                        // Order tabs are chosen by the "initi_page" extra: 1 awaiting payment, 2
                        // awaiting shipment, 3 awaiting receipt, 4 awaiting review.
                        startOderActivity(1);
                        break;
                    case R.id.wait_for_send_click://待发货
                        startOderActivity(2);
                        break;
                    case R.id.wait_for_receive_click://待收货
                        startOderActivity(3);
                        break;
                    case R.id.wait_for_judge_click://待评论
                        startOderActivity(4);
                        break;
                    case R.id.my_jifenliebiao://积分列表
                        Intent intent2=new Intent(viewUserInfo.getActivity(), MyExchange.class);
                        viewUserInfo.getActivity().startActivity(intent2);
                        break;
                    case R.id.my_wallet://我的钱包
                        // The wallet opens once both the account and the coupon replies have
                        // arrived. Both extras are copied from the current label text.
                        if (!isLoadAccountSuccess||!isLoadCouponSuccess) {
                            Contants.showToast(viewUserInfo.getActivity(), "请稍后..");
                        }else{
                            Intent intent1 = new Intent(viewUserInfo.getActivity(), MyWallet.class);
                            intent1.putExtra("account_balance", viewUserInfo.getAccountMoney().getText().toString());
                            intent1.putExtra("coupon_num", viewUserInfo.getCouponNum().getText().toString());
                            viewUserInfo.getActivity().startActivity(intent1);
                        }
                        break;
                    case R.id.balance_click://余额
                        // Waits for isLoadAccountSuccess, which only the account-money reply sets.
                        if (!isLoadAccountSuccess) {
                            Contants.showToast(viewUserInfo.getActivity(), "请稍后..");
                } else {
                            Intent intent = new Intent(viewUserInfo.getActivity(), MyWalletBalance.class);
                            intent.putExtra("account_balance", viewUserInfo.getAccountMoney().getText().toString());
                            viewUserInfo.getActivity().startActivity(intent);
                        }
                break;
                    case R.id.fen_xiao_click://分销
                        viewUserInfo.getActivity().startActivity(new Intent(viewUserInfo.getActivity(), MyFenXiaoActivity.class));
                        break;
                    case R.id.commission_click://我的分成
                        viewUserInfo.getActivity().startActivity(new Intent(viewUserInfo.getActivity(), MyCommitionActivity.class));
                        break;
                    case R.id.rong_message_list://消息列表
                        // The IM instance is null-checked, and when it is null the tap has no
                        // effect.
                        if (RongIM.getInstance() != null)
                            RongIM.getInstance().startConversationList(viewUserInfo.getActivity());
                        break;
                    case R.id.rong_friends_list://好友列表
                        viewUserInfo.getActivity().startActivity(new Intent(viewUserInfo.getActivity(), ActivityFriendsList.class));
                        break;
                    case R.id.service_reback_click://售后服务
                        viewUserInfo.getActivity().startActivity(new Intent(viewUserInfo.getActivity(),MyServiceReback.class));
                        break;
                    default:
                        break;
                }
            }
    }

    /**
     * Launched from the activity rather than the fragment and without a request code, so these
     * order screens cannot trigger the result-11 tab switch that the all-orders entry can.
     */
    public void startOderActivity(int page){
        Intent intent=new Intent(viewUserInfo.getActivity(), OrderListActivity.class);
        intent.putExtra("initi_page",page);
        viewUserInfo.getActivity().startActivity(intent);
    }
    /**
     * Each Contants flag is a one-shot request: its label is blanked, just that count is reloaded,
     * and the flag is reset so the next resume does not reload it again. NUM_ALL reloads the
     * header and every count.
     */
    public void onResume() {
        if(Contants.NUM_ALL){
            setUserInfo(true,updateHandler);
            setNullNum();
            model.setNum();
            Contants.NUM_ALL=false;
        }
        if(Contants.NUM_CARE_GOODS){
            viewUserInfo.getCareGoodsNum().setText("");
            setNum(CARE_GOODS_NUM);
            Contants.NUM_CARE_GOODS=false;
        }

        if(Contants.NUM_CARE_SHOP){
            viewUserInfo.getCareShopNum().setText("");
            setNum(CARE_SHOP_NUM);
            Contants.NUM_CARE_SHOP=false;
        }
        if(Contants.NUM_SCAN_HISTORY){
            viewUserInfo.getScanHistoryNum().setText("");
            setNum(SCAN_HISTORY_NUM);
            Contants.NUM_SCAN_HISTORY=false;
        }
        if(Contants.NUM_WAIT_PAY_ORDER){
            viewUserInfo.getWaitForPayNum().setText("");
            setNum(WAIT_FOR_PAY);
            Contants.NUM_WAIT_PAY_ORDER=false;
        }
        if(Contants.NUM_WAIT_SEND){
            viewUserInfo.getWaitForSendNum().setText("");
            setNum(WAIT_FOR_SEND);
            Contants.NUM_WAIT_SEND=false;
        }

        if(Contants.NUM_WAIT_RECEIVE_ORDER){
            viewUserInfo.getWaitForReceiveNum().setText("");
            setNum(WAIT_FOR_RECEIVE);
            Contants.NUM_WAIT_RECEIVE_ORDER=false;
        }
        if(Contants.NUM_WAIT_COMMENT_ORDER){
            viewUserInfo.getWaitForCommentNum().setText("");
            setNum(WAIT_FOR_COMMENT);
            Contants.NUM_WAIT_COMMENT_ORDER=false;
        }
        if(Contants.NUM_ACCOUNT_MONEY){
            viewUserInfo.getAccountMoney().setText("");
            setNum(ACCOUNT_MONEY);
            Contants.NUM_ACCOUNT_MONEY=false;
        }
        if(Contants.NUM_COUPON){
            viewUserInfo.getCouponNum().setText("");
            setNum(COUPON_NUM);
            Contants.NUM_COUPON=false;
        }

        if(Contants.NUM_GRADE){
            viewUserInfo.getGradeNum().setText("");
            setNum(GRADE_NUM);
            Contants.NUM_GRADE=false;
        }
        if(Contants.UPDATE_LOG_IN_STATUS){
            ((MainActivity)viewUserInfo.getActivity()).setCartNum();
            setUserInfo(true,updateHandler);
            setNullNum();
            model.setNum();
            // Raises the cart flag so whichever code checks NUM_ADD_2_CART refreshes its cart data
            // after the login change.
            Contants.NUM_ADD_2_CART=true;
            Contants.UPDATE_LOG_IN_STATUS=false;
        }
    }

    /**
     * 登录注册退出后当前activity的变化
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Preferences are opened on every result, but only result 7 reads the avatar stored under
      // "user_img".
      SharedPreferences sp=viewUserInfo.getActivity().getSharedPreferences("user_info",Context.MODE_APPEND);
        switch (requestCode) {
            case 5:
                switch (resultCode){
                    case 3://退出登录
                        // After logout the header is rebuilt without a network reload and the
                        // counts are cleared and requested again; handlers that find no login
                        // write zeros into the labels.
                        setUserInfo(false,null);
                        setNullNum();
                        model.setNum();
                        Contants.NUM_ADD_2_CART=true;
                        break;
                    case 7://更新头像
                       // Unlike setUserInfo, a null bitmap here leaves the current avatar in place
                       // rather than falling back to the default image.
                       Bitmap bitmap=OperateBitmap.getBtp(sp.getString("user_img",""));
                        if(bitmap!=null){
                            viewUserInfo.getUserImg().setImageBitmap(bitmap);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 15:
                if (resultCode == 11) {//转至首页
                    ((MainActivity)viewUserInfo.getActivity()).getTabHost().setCurrentTab(0);
                }
                break;

            default:
                break;
        }
    }
    /**
     * One handler per count request; the status given at construction picks which label the reply
     * updates. A detached fragment (null activity) makes the reply a no-op.
     */
    public class ObtainDataHandlelr extends android.os.Handler{
        private int status;
        public ObtainDataHandlelr(int status){
            this.status=status;
        }
        @Override
        public void handleMessage(Message msg) {
            // The reply body is read from the message bundle under Contants.DATA_ON_NET; on the
            // logged-out path it is not used.
            String  json= msg.getData().getString(Contants.DATA_ON_NET);
           if(viewUserInfo.getActivity()!=null) {
               // When the login check fails, every label is reset to its zero form whatever this
               // handler's status is, and none of the load flags are changed.
               if(!Contants.isLogInCheck(viewUserInfo.getActivity())){ //未登陆
                   viewUserInfo.getCareGoodsNum().setText("0");
                   viewUserInfo.getCareShopNum().setText("0");
                   viewUserInfo.getScanHistoryNum().setText("0");
                   setOrderNum("", viewUserInfo.getWaitForPayNum());
                   setOrderNum("", viewUserInfo.getWaitForSendNum());
                   setOrderNum("", viewUserInfo.getWaitForReceiveNum());
                   setOrderNum("", viewUserInfo.getWaitForCommentNum());
                   viewUserInfo.getAccountMoney().setText("0.00");
                   // The coupon label shows a red count followed by a small unit, so the zero
                   // state matches the layout of a loaded count.
                   viewUserInfo.getCouponNum().setText(Html.fromHtml("<font color='#FF002E'>0</font><small> 张</small>"));
                   viewUserInfo.getGradeNum().setText("0");
               }else {
                   switch (status) {
                       case CARE_GOODS_NUM:
                           viewUserInfo.getCareGoodsNum().setText(ParseJson.parseGoodsOrShopNum(json));
                           break;
                       case CARE_SHOP_NUM:
                           viewUserInfo.getCareShopNum().setText(ParseJson.parseGoodsOrShopNum(json));
                           break;
                       case SCAN_HISTORY_NUM:
                           viewUserInfo.getScanHistoryNum().setText(ParseJson.parsePiaoNum(json));
                           break;
                       case WAIT_FOR_PAY:
                           setOrderNum(json, viewUserInfo.getWaitForPayNum());
                           break;
                       case WAIT_FOR_RECEIVE:
                           setOrderNum(json, viewUserInfo.getWaitForReceiveNum());
                           break;
                       case WAIT_FOR_COMMENT:
                           setOrderNum(json, viewUserInfo.getWaitForCommentNum());
                           break;
                       case ACCOUNT_MONEY:
                           viewUserInfo.getAccountMoney().setText(ParseJson.parseAccountMoney(json));
                           isLoadAccountSuccess = true;
                           break;
                       case COUPON_NUM:
                           // Without braces, the status check guards only the assignment to
                           // isLoadDataSucessed; the label update and isLoadCouponSuccess run for
                           // every coupon reply.
                           if(ParseJson.parseStatus(json))
                           isLoadDataSucessed = true;
                           viewUserInfo.getCouponNum().setText(Html.fromHtml("<font color='#FF002E'>" + ParseJson.parsePiaoNum(json) + "</font><small> 张</small>"));
                           isLoadCouponSuccess = true;
                           break;
                       case WAIT_FOR_SEND:
                           setOrderNum(json, viewUserInfo.getWaitForSendNum());
                           break;
                       case GRADE_NUM:
                           viewUserInfo.getGradeNum().setText(ParseJson.parseGradeNum(json));
                           break;
                       default:
                           break;
                   }
               }
           }
        }
    }

    /**
     * Blanks the count labels before a full reload so values from a previous user or session are
     * not shown while replies are pending.
     */
    public void setNullNum(){
        viewUserInfo.getCareGoodsNum().setText("");
        viewUserInfo.getCareShopNum().setText("");
        viewUserInfo.getScanHistoryNum().setText("");
        viewUserInfo.getWaitForPayNum().setText("");
        viewUserInfo.getWaitForReceiveNum().setText("");
        viewUserInfo.getWaitForCommentNum().setText("");
        viewUserInfo.getAccountMoney().setText("");
        viewUserInfo.getCouponNum().setText("");
        viewUserInfo.getGradeNum().setText("");
    }

    /**
     * Exposes the flag that gates the balance and wallet taps.
     */
    public boolean isLoadAccountSuccess() {
        return isLoadAccountSuccess;
    }

    /**
     * Exposes the flag that gates the coupon and wallet taps.
     */
    public boolean isLoadCouponSuccess() {
        return isLoadCouponSuccess;
    }


}
