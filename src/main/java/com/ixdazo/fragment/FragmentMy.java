/*
 * Account page fragment: inflates fragment_my, keeps each of its widgets in a field, and leaves
 * data loading, click handling, result handling and resume work to a PresenterMy built with this
 * fragment as its ViewUserInfo. The lifecycle hooks hand off in turn: prepareData creates the
 * presenter, prepareView binds the widgets, onloadData asks the presenter to fill them and attach
 * listeners, and onActivityResult and onResume forward to it. adapterScreen sizes the order icons,
 * their count badges, the avatar, and the setting and message buttons in pixels from the static
 * screen size in Contants. The public getters return the bound widgets.
 */
package com.ixdazo.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.presenter.PresenterMy;
import com.ixdazo.utils.Contants;
import com.ixdazo.view.ViewUserInfo;
import com.ixdazo.webshop.R;

public class FragmentMy extends BaseFragment implements ViewUserInfo{


    private View setting;
    private View message;
    private View userInfoLayout;
    private TextView nearName;
    private ImageView userLoginImg;
    private PresenterMy presenterUserInfo;
    private ImageView userImg;
    private TextView userName;
    private View userNameLayout;
    private View accountManage;
    private View scanHistoryClick;
    private TextView careGoodsNum;
    private TextView careShopNum;
    private TextView scanHistoryNum;
    private View focusHistoryGoods;
    private View focusHistoryShop;
    private View scanAllOrder;
    private View waitForPay;
    private View waitForPayClick;
    private View waitForReceive;
    private View waitForReceiveClick;
    private View waitForComment;
    private View waitForSend;
    private View waitForCommentClick;
    private View waitForSendClick;
    private View balanceClick;
    private TextView balance;
    private View couponClick;
    private TextView couponNum;
    private View gradeClick;
    private TextView grade;
    private View serviceRebackClick;
    private View myWallet;
    private View myJifenLieBiao;
    private View myJifenMingXi;


    /**
     * Creates the presenter with this fragment as its view. onloadData, onActivityResult and
     * onResume all dereference presenterUserInfo, so this must have run before any of them.
     */
    @Override
    public void prepareData() {
        presenterUserInfo = new PresenterMy(this);
    }

    /**
     * attachToRoot is false, so inflate returns the new root rather than the container. Each
     * lookup is kept in a field; an id missing from the layout leaves that field null, and its
     * getter then returns null.
     */
    @Override
    public View prepareView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        setting = view.findViewById(R.id.setting);
        message = view.findViewById(R.id.user_msg);
        userInfoLayout = view.findViewById(R.id.user_info_layout);
        userLoginImg = (ImageView) view.findViewById(R.id.user_login_img);
        userImg = (ImageView) view.findViewById(R.id.user_img);
        userName = (TextView) view.findViewById(R.id.user_name);
        nearName = (TextView)view.findViewById(R.id.nearname);
        userNameLayout = view.findViewById(R.id.user_name_layout);
        accountManage = view.findViewById(R.id.account_manage);
        scanHistoryClick = view.findViewById(R.id.scan_history_click);
        careGoodsNum = (TextView) view.findViewById(R.id.goods_care_about);
        careShopNum = (TextView) view.findViewById(R.id.stores_care_about);
        scanHistoryNum = (TextView)view.findViewById(R.id.scan_history);
        focusHistoryGoods = view.findViewById(R.id.fucos_history_goods);
        focusHistoryShop = view.findViewById(R.id.fucos_history_shop);
        scanAllOrder = view.findViewById(R.id.scan_all_order);
        waitForPay = view.findViewById(R.id.wait_for_pay);
        waitForReceive = view.findViewById(R.id.wait_for_receive);
        waitForComment = view.findViewById(R.id.wait_for_judge);
        waitForSend = view.findViewById(R.id.wait_for_send);
        waitForPayNum = (TextView) view.findViewById(R.id.wait_for_pay_num);
        waitForReceiveNum = (TextView) view.findViewById(R.id.wait_for_receive_num);
        waitForCommentNum = (TextView) view.findViewById(R.id.wait_for_judge_num);
        waitForSendNum = (TextView) view.findViewById(R.id.wait_for_send_num);
        waitForPayClick = view.findViewById(R.id.wait_for_pay_click);
        waitForReceiveClick = view.findViewById(R.id.wait_for_receive_click);
        waitForCommentClick = view.findViewById(R.id.wait_for_judge_click);
        waitForSendClick = view.findViewById(R.id.wait_for_send_click);
        balanceClick = view.findViewById(R.id.balance_click);
        balance = (TextView) view.findViewById(R.id.account_balance);
        couponClick = view.findViewById(R.id.coupon_click);
        couponNum = (TextView) view.findViewById(R.id.coupon);
        gradeClick = view.findViewById(R.id.grade_click);
        grade = (TextView) view.findViewById(R.id.grade);
        serviceRebackClick = view.findViewById(R.id.service_reback_click);
        myWallet = view.findViewById(R.id.my_wallet);
        myJifenLieBiao = view.findViewById(R.id.my_jifenliebiao);
        // Uses the same id as gradeClick, so getJjFenMingXi and getGradeClick return one and the
        // same view.
        myJifenMingXi = view.findViewById(R.id.grade_click);
        mFriendsList = view.findViewById(R.id.rong_friends_list);
        mMessagesList = view.findViewById(R.id.rong_message_list);
        fenXiao = view.findViewById(R.id.fen_xiao_click);
        commition = view.findViewById(R.id.commission_click);
        return view;
    }

    /**
     * Delegates both steps to the presenter, data first and listeners second; the widgets they
     * touch are already bound by prepareView.
     */
    @Override
    public void onloadData(View view) {
        presenterUserInfo.initiData();
        presenterUserInfo.setOnClickListeners();
    }

    /**
     * Every result, whatever its request code, goes to the presenter after the base fragment has
     * handled it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenterUserInfo.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * NUM_ALL is a static flag in Contants, shared beyond this fragment. It is set before the
     * presenter's onResume, so that call already sees it true.
     */
    @Override
    public void onResume() {
        super.onResume();
        Contants.NUM_ALL = true;
        presenterUserInfo.onResume();
    }

    /**
     * All sizes are raw pixels computed from Contants.WIDTH_SCREEN and HEIGHT_SCREEN. If those are
     * still zero, every computed size is zero.
     */
    @Override
    public void adapterScreen() {
        // The icon cell is capped by both a quarter of the width and a fraction of the height. For
        // 1080x1920: wi = 270 and he = 253. Since 253 < 270, he stays 253, and wi = (253/2)*0.9 =
        // 126*0.9, which truncates to 113.
        int wi = Contants.WIDTH_SCREEN/4;
        int he = (int)(Contants.HEIGHT_SCREEN*12.9/14*2.5/11.1*1.4/2.2);
        if(he>=wi)
        he = wi;
        wi = (int)((he/2)*0.9);
        // The four order icons get a square wi by wi centred in their parent. The order block
        // further down sets new params on the same four views.
        View orderView[] = {waitForPay,waitForReceive,waitForComment,waitForSend};
        RelativeLayout.LayoutParams param =  new RelativeLayout.LayoutParams(wi,wi);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        for(View view:orderView){
            view.setLayoutParams(param);
        }
        // Avatar side for a 1920 height: 1920*3.1/12.1*2.2/3.2*0.53 ≈ 179. Its left margin is
        // width/20, which is 54 for a 1080 width.
        he = (int)(Contants.HEIGHT_SCREEN*3.1/12.1*2.2/3.2*0.53);
        wi = he;
        param = new RelativeLayout.LayoutParams(wi, he);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.setMargins(Contants.WIDTH_SCREEN/20,0,0,0);
        userImg.setLayoutParams(param);
        // The login image is 10% larger than the avatar (179*1.1 truncates to 196) and is centred
        // in its parent.
        wi = (int) (wi*1.1);
        he = wi;
        param = new RelativeLayout.LayoutParams(wi,he);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        userLoginImg.setLayoutParams(param);
        // The name block fills the space right of user_img, with a left margin of width/25 (43 for
        // 1080).
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        p.addRule(RelativeLayout.RIGHT_OF, R.id.user_img);
        p.setMargins(Contants.WIDTH_SCREEN/25,0,0,0);
        userNameLayout.setLayoutParams(p);
        // The setting and message buttons are squares whose outer margin equals their side. For a
        // 1920 height: 1920/12.1 gives 158, and 158*0.4 gives 63.
        wi = (int)(Contants.HEIGHT_SCREEN/12.1);

        wi = (int)(wi*0.4);
        he = wi;
        param = new RelativeLayout.LayoutParams(wi, he);
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.setMargins(he,0,0,0);
        setting.setLayoutParams(param);
        param = new RelativeLayout.LayoutParams(wi, he);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.setMargins(0,0,he,0);
        message.setLayoutParams(param);
        // Order icons use the smaller of orderWidth and orderHeight. For 1080x1920: orderHeight ≈
        // 242 and orderWidth = 270, so he = 242, wi = 108, wi1 = 108/1.05 = 102 and he1 = 108.
        int orderHeight = (int)(Contants.HEIGHT_SCREEN*11.1/12.1*11.1/12.1*2.5/10.6*1.4/2.2);
        int orderWidth = Contants.WIDTH_SCREEN/4;
        he = orderWidth;
        if(he>orderHeight)he = orderHeight;
        wi = (int)(he*0.45);
        he = wi;
        int wi1 = (int) (wi/1.05);
        int he1 = he;
        param = new RelativeLayout.LayoutParams(wi1,he1);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        waitForPay.setLayoutParams(param);
        waitForReceive.setLayoutParams(param);
        waitForComment.setLayoutParams(param);
        waitForSend.setLayoutParams(param);
        // Badges are squares at 35% of the icon height: 108*0.35 truncates to 37.
        he = (int)(he1*0.35);
        wi = (int)(he1*0.35);
        param = new RelativeLayout.LayoutParams(wi,he);
        // Places the badge near the top right of the icon. With the numbers above: left = 135 + 25
        // - 9 = 151, and top = 121 - 54 - 24 = 43.
        param.setMargins(orderWidth/2+wi1/4-wi/4,orderHeight/2-he1/2-(int)(he*0.65),0,0);
        waitForPayNum.setLayoutParams(param);
        waitForReceiveNum.setLayoutParams(param);
        waitForCommentNum.setLayoutParams(param);
        waitForSendNum.setLayoutParams(param);
    }

    /**
     * These accessors return the fields bound in prepareView, or null if called before it.
     */
    public TextView getWaitForSendNum() {
        return waitForSendNum;
    }

    public View getWaitForSendClick() {
        return waitForSendClick;
    }

    public TextView getScanHistoryNum() {
        return scanHistoryNum;
    }

    public TextView getWaitForPayNum() {
        return waitForPayNum;
    }

    public TextView getWaitForReceiveNum() {
        return waitForReceiveNum;
    }

    public TextView getWaitForCommentNum() {
        return waitForCommentNum;
    }

    public TextView getCareGoodsNum() {
        return careGoodsNum;
    }

    public TextView getCareShopNum() {
        return careShopNum;
    }

    /**
     * The four badge fields are bound in prepareView and sized at the end of adapterScreen.
     */
    private TextView waitForPayNum;
    private TextView waitForReceiveNum;
    private TextView waitForCommentNum;
    private TextView waitForSendNum;

    public View getSetting() {
        return setting;
    }

    public View getMessage() {
        return message;
    }

    public TextView getNearName(){
        return nearName;
    }

    /**
     * Returns this fragment for callers that hold it only as a ViewUserInfo.
     */
    public FragmentMy getFragment() {
        return this;
    }

    public TextView getUserName() {
        return userName;
    }

    public ImageView getUserImg() {
        return userImg;
    }

    public View getUserInfoLayout() {
        return userInfoLayout;
    }

    public ImageView getUserLoginImg() {
        return userLoginImg;
    }

    public View getAccountManage() {
        return accountManage;
    }

    public View getScanHistoryClick() {
        return scanHistoryClick;
    }

    public View getFocusHistoryGoods() {
        return focusHistoryGoods;
    }

    public View getFocusHistoryShop() {
        return focusHistoryShop;
    }

    public View getScanAllOrder() {
        return scanAllOrder;
    }

    public View getWaitForPayClick() {
        return waitForPayClick;
    }

    public View getWaitForReceiveClick() {
        return waitForReceiveClick;
    }

    public View getWaitForCommentClick() {
        return waitForCommentClick;
    }

    public View getBalanceClick() {
        return balanceClick;
    }

    /**
     * The account balance text view lives in the field named balance.
     */
    public TextView getAccountMoney() {
        return balance;
    }

    public TextView getCouponNum() {
        return couponNum;
    }

    public View getCouponClick() {
        return couponClick;
    }

    /**
     * The grade text view lives in the field named grade.
     */
    public TextView getGradeNum() {
        return grade;
    }

    public View getGradeClick() {
        return gradeClick;
    }

    public View getServiceRebackClick() {
        return serviceRebackClick;
    }

    public PresenterMy getPresenterUserInfo() {
        return presenterUserInfo;
    }

    @Override
    public View getMyWallet() {
        return myWallet;
    }

    @Override
    public View getJiFenLieBiao() {
        return myJifenLieBiao;
    }

    @Override
    public View getJjFenMingXi() {
        return myJifenMingXi;
    }

    private View mMessagesList;

    private View fenXiao;

    @Override
    public View getFenXiao() {
        return fenXiao;
    }

    private View mFriendsList;
    private View commition;

    @Override
    public View getMessagesList() {
        return mMessagesList;
    }

    @Override
    public View getFriendsList() {
        return mFriendsList;
    }

    @Override
    public View getCommition() {
        return commition;
    }
}
