/*
 * Drives the shopping cart screen by binding the view's cart list and recommendation grid to
 * adapters held by ModelShoppingCart, asking the model to fetch data, and reacting to result
 * messages in three Handler subclasses, where what 0 means success and -1 means failure. Cart
 * results refresh totals and layout visibility through showData, and an empty cart also triggers a
 * fetch of the recommended goods list. The static progress dialog is created by reLoadALLData and
 * dismissed by the cart and delete handlers. Button clicks, overflow menu picks and adapter check
 * changes all end in a recomputed total through notifyNum.
 */
package com.ixdazo.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.ixdazo.activity.shopping_browes.SearchActivity;
import com.ixdazo.activity.shopping_cart.CartBuyAgain;
import com.ixdazo.activity.shopping_cart.CartShoppingOrderSure;
import com.ixdazo.activity.user_account_info_manage.MyInfoCenter;
import com.ixdazo.activity.user_shopping_info.MyScanHistory;
import com.ixdazo.adapter.AdapterShoppingCart;
import com.ixdazo.bean.BeanCartGoodsItem;
import com.ixdazo.bean.BeanCartShopItem;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.ParseJson;
import com.ixdazo.model.ModelShoppingCart;
import com.ixdazo.utils.ActivityStackManager;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.view.ViewShoppingCart;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.Pop;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 购物车页面的 presenter,连接 ViewShoppingCart 与 ModelShoppingCart
 */

public class PresenterShoppingCart implements BasePresenter, View.OnClickListener,
        AdapterShoppingCart.CheckCallBack, Pop.OnClick {

    private ViewShoppingCart viewShoppingCart;
    private ModelShoppingCart modelShoppingCart;
    /**
     * Static, so every presenter instance shares one dialog; it stays null until reLoadALLData
     * first runs, which is why CartListHandler checks for null.
     */
    public static DialogProgress progress;

    public PresenterShoppingCart(ViewShoppingCart viewShoppingCart) {
        this.viewShoppingCart = viewShoppingCart;
        // The model gets this presenter twice plus the host activity; it must exist before
        // initiData, which reads its adapters.
        modelShoppingCart = new ModelShoppingCart(this, this,
                viewShoppingCart.getActivity());
    }


    /**
     * Receives the cart list load result. Before branching on msg.what it tears down every loading
     * indicator: the dialog, the wait animation, the wait layout and pull-to-refresh. Each outcome
     * therefore leaves the content layout visible.
     */
    public class CartListHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if(progress!=null){
                progress.dismiss();
            }

            if(viewShoppingCart.getProgress()!=null){
                viewShoppingCart.getProgress().clearAnimation();
            }
            viewShoppingCart.getWaitLayout().setVisibility(View.GONE);
            viewShoppingCart.getContentLayout().setVisibility(View.VISIBLE);
            viewShoppingCart.getShoppingCartList().stopRefresh();

            switch (msg.what) {
                case 0:
                    viewShoppingCart.getEmptyViewUtil().showContentView();
                    // Marks a successful load so that reLoadData stops forcing full reloads.
                    isLoadDataSucessed = true;
                    // For a guest the returned map is cleared, so the cart always shows empty when
                    // not logged in.
                    if(!Contants.isLogInCheck(viewShoppingCart.getActivity()))
                        modelShoppingCart.getMap().clear();
                    modelShoppingCart.getAdapterShoppingCart()
                            .notifyDataSetChanged();

                    // showData runs first in both branches so the empty-cart layout or the totals
                    // appear at once; only an empty cart also asks for recommendations.
                    if(modelShoppingCart.getAdapterShoppingCart().getCount()==0){
                        showData();
                        modelShoppingCart.freshGoodsList();
                    }else{
                        showData();
                    }

                    break;
                case -1:
                    // Logged in: shows the not-found page when the network is up and the network
                    // error view otherwise. Guest: the failure is treated like an empty cart,
                    // following the same path as a successful empty load.
                    if(Contants.isLogInCheck(viewShoppingCart.getActivity())){
                        if(Contants.isNetworkAvailable(viewShoppingCart.getActivity()))
                            viewShoppingCart.getEmptyViewUtil()
                                    .showOtherView("Sorry,您访问的地址找不到了......", false);
                        else
                            viewShoppingCart.getEmptyViewUtil()
                                    .showNetworkErrorView();
                    }else{
                        viewShoppingCart.getEmptyViewUtil().showContentView();
                        modelShoppingCart.getMap().clear();
                        modelShoppingCart.getAdapterShoppingCart()
                                .notifyDataSetChanged();
                        showData();
                        modelShoppingCart.freshGoodsList();

                    }

                    break;
            }
        }
    }

    /**
     * Receives the server response to deleting one cart item; the JSON string is read from the
     * message bundle under DATA_ON_NET and judged by ParseJson.parseStatus.
     */
    public class DeleteHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            progress.dismiss();

            String data = msg.getData().getString(
                    Contants.DATA_ON_NET);

            if (ParseJson.parseStatus(data)) {
                // i numbers goods across all shops in the map's iteration order. For example, shop
                // A with 2 items takes 0 and 1, and shop B with 3 items takes 2, 3 and 4, so
                // deletePos 3 removes B's second item. This only matches the adapter row if the
                // adapter flattens the map in the same order.
                int i = 0;

                // 按列表中的顺序计数,移除位于 deletePos 的商品
                Map<BeanCartShopItem, List<BeanCartGoodsItem>> map=modelShoppingCart.getMap();
                Iterator<BeanCartShopItem> iterator=map.keySet().iterator();
                while(iterator.hasNext()){
                    BeanCartShopItem beanCartShopItem=iterator.next();
                    List<BeanCartGoodsItem> list=map.get(beanCartShopItem);
                    Iterator<BeanCartGoodsItem> beanCartGoodsItemIterator=list.iterator();
                    while(beanCartGoodsItemIterator.hasNext()){
                        beanCartGoodsItemIterator.next();
                        if(i==AdapterShoppingCart.deletePos){
                            // Removing through the iterator avoids
                            // ConcurrentModificationException; the shop key stays in the map even
                            // when its list becomes empty.
                            beanCartGoodsItemIterator.remove();
                        }
                        i++;
                    }
                }

                modelShoppingCart.getAdapterShoppingCart()
                        .notifyDataSetChanged();

                // With no items left, the empty layout is shown and recommendations are fetched;
                // otherwise only totals are recomputed, leaving select-all untouched.
                if(modelShoppingCart.getAdapterShoppingCart().getCount()==0){
                    showData();
                    modelShoppingCart.freshGoodsList();
                }else{
                    notifyNum(AdapterShoppingCart.NO_OPERATE);
                }

                // Outside MainActivity the flag is raised so that MainActivity's cart does a full
                // reload on its next onResume.
                if (!( viewShoppingCart.getActivity() instanceof MainActivity))
                    Contants.NUM_ADD_2_CART = true;
                Contants.showToast( viewShoppingCart.getActivity(), "删除成功");

            } else {
                Contants.showToast( viewShoppingCart.getActivity(), "删除失败");
            }
        }

    }

    /**
     * Stays true until recommendations load successfully once; read through isFirstLoadGoods().
     */
    private boolean isFirstLoadGoods=true;
    private boolean isLoadDataSucessed=false;
    /**
     * Receives the recommended goods result; showData runs before the switch, so the cart layout
     * is refreshed even when the load fails.
     */
    public class CartGoodsListHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
           showData();
            switch (msg.what) {
                case 0:
                    viewShoppingCart.getEmptyViewUtil().showContentView();
                    isFirstLoadGoods = false;
                    modelShoppingCart.getAdapterGuessYouLikeRecycle().notifyDataSetChanged();
                    break;
                case -1:
                    if(Contants.isNetworkAvailable(viewShoppingCart.getActivity()))
                        viewShoppingCart.getEmptyViewUtil()
                                .showOtherView("Sorry,您访问的地址找不到了......", false);
                    else
                        viewShoppingCart.getEmptyViewUtil()
                                .showNetworkErrorView();
                    break;
            }
        }
    }

    @Override
    public void initiData() {
        // Both adapters are attached before freshData, so later notifyDataSetChanged calls reach
        // views that are already bound.
        viewShoppingCart.getShoppingCartList().setAdapter(
                modelShoppingCart.getAdapterShoppingCart());
        viewShoppingCart.getGuessYouLikeRecycleView().setAdapter(modelShoppingCart.getAdapterGuessYouLikeRecycle());

        modelShoppingCart.freshData();
    }

    public void reLoadALLData(){
        // Each call builds a new dialog and replaces the shared static reference.
        progress = new DialogProgress(viewShoppingCart.getActivity());
        progress.show();
        modelShoppingCart.freshData();
    }

    public void reLoadData(){
        // Forces a dialog-backed reload only until a cart load has succeeded once.
        if(!isLoadDataSucessed)
            reLoadALLData();
    }

    public void onRefresh(){
        // No dialog here; CartListHandler stops the pull-to-refresh indicator when the result
        // arrives.
        modelShoppingCart.freshData();
    }
    public void onResume(){
        InitiTopBar.initiTopImg(viewShoppingCart.getActivity(), "购物车", 0, R.mipmap.more_horizen_red);

        // Inside MainActivity a pending cart change causes a full reload, and the flag is cleared.
        // In other hosts it triggers a silent refresh and the flag stays set, so MainActivity
        // still reloads later.
        if (Contants.NUM_ADD_2_CART && viewShoppingCart.getActivity() instanceof MainActivity) {
            reLoadALLData();
            Contants.NUM_ADD_2_CART = false;
        }else if(Contants.NUM_ADD_2_CART){
            modelShoppingCart.freshData();
        }
    }

    @Override
    public void setOnClickListeners() {
        viewShoppingCart.getBalance().setOnClickListener(this);
        viewShoppingCart.getAllCheck().setOnClickListener(this);
        viewShoppingCart.getBack().setOnClickListener(this);
        viewShoppingCart.getMoreClick().setOnClickListener(this);
        viewShoppingCart.getLookElse().setOnClickListener(this);

    }

    /**
     * Reads the selected count and the total money from the model and pushes them into the view,
     * updating the tab badge when hosted in MainActivity.
     */
    private void showData(){
        setView();

        String num = modelShoppingCart.getBalanceNum();
        viewShoppingCart.getTotalMoney().setText(
                Html.fromHtml("总价："+"<big><b>"+"¥"+modelShoppingCart.getTotalGoodsMoney()+"</b></big>"));
        if (viewShoppingCart.getActivity() instanceof MainActivity) {
            MainActivity.setCartNum(modelShoppingCart.getCartNum(),
                    viewShoppingCart.getActivity());
        }

        // The selected count arrives as a string; for example "0" unchecks select-all, and a
        // non-numeric value would throw NumberFormatException.
        int a = Integer.parseInt(num);
        if (a == 0) {
            viewShoppingCart.getAllCheck().setChecked(false);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {



            case R.id.back:
                if (!( viewShoppingCart.getActivity() instanceof MainActivity)) {
                    viewShoppingCart.getActivity().finish();
                }
                break;

            case R.id.right_1_img_click:

                // The three labels passed here are the strings that onClick(String) later matches,
                // so the two must stay in step.
                Pop pop = new Pop(viewShoppingCart.getActivity(), new int[]{
                        R.mipmap.pro_home,R.mipmap.pro_search, R.mipmap.pro_footprint},
                        new String[]{"首页","搜索", "足迹" }, this);
                pop.show(viewShoppingCart.getMoreClick(), false);

                break;

            case R.id.select_all:
                // isChecked is read as the box's state after the tap, and every goods item is set
                // to match it. NO_OPERATE keeps notifyNum from overwriting the box.
                modelShoppingCart.setAllChecked(viewShoppingCart.getAllCheck().isChecked() ? BeanCartGoodsItem.CHECKED
                        : BeanCartGoodsItem.NOT_CHECKED);
                notifyNum(AdapterShoppingCart.NO_OPERATE);
                break;

            case R.id.balance:
                // Going offline or not being logged in ends the click without any message from
                // this method.
                if(!Contants.isNetworkAvailable(viewShoppingCart.getActivity()))
                    break;
                if(!Contants.isLogIn(viewShoppingCart.getActivity()))
                    break;

                if (modelShoppingCart.getBalanceNum().equals("0")) {
                    Contants.showToast(viewShoppingCart.getActivity(), "请选择商品");

                } else {
                    intent = new Intent(viewShoppingCart.getActivity(), CartShoppingOrderSure.class);
                    // The selected goods reach the order screen through the static
                    // Contants.orderSureList rather than the intent.
                    Contants.orderSureList = modelShoppingCart.getSelectedList();

                    if (viewShoppingCart.getActivity() instanceof MainActivity) {
                        // Request code 11 pairs with the check in onActivityResult. Other hosts
                        // besides MainActivity and CartBuyAgain open nothing.
                        viewShoppingCart.getFragment().startActivityForResult(intent, 11);
                    } else if (viewShoppingCart.getActivity() instanceof CartBuyAgain) {
                        viewShoppingCart.getActivity().startActivity(intent);
                        viewShoppingCart.getActivity().finish();
                    }
                }

                break;

            case R.id.look_else:
                if(!Contants.isLogIn(viewShoppingCart.getActivity())){
                    break;
                }

                // In MainActivity this switches to tab 0; elsewhere it sets the home-page flag and
                // finishes every other activity in the stack except MainActivity.
                if(viewShoppingCart.getActivity() instanceof MainActivity){
                    ((MainActivity)(viewShoppingCart.getActivity())).getTabHost().setCurrentTab(0);
                }else{
                    Contants.IS_NEED_SHOW_HOME_PAGE = true;
                    ActivityStackManager.create().finishOthersActivity(
                            MainActivity.class);
                }
                break;

            default:
                break;

        }

    }

    private void setView() {
        int count = modelShoppingCart.getAdapterShoppingCart().getCount();
        // A count of 0 hides the list and the bottom bar, shows the empty layout and clears
        // select-all; any other count reverses this.
        if (count == 0) {
            viewShoppingCart.getShoppingCartList().setVisibility(View.GONE);
            viewShoppingCart.getNullShoppingCartLayout().setVisibility(View.VISIBLE);
            viewShoppingCart.getCartLayout().setVisibility(View.GONE);
            viewShoppingCart.getAllCheck().setChecked(false);
        } else {
            viewShoppingCart.getShoppingCartList().setVisibility(View.VISIBLE);
            viewShoppingCart.getNullShoppingCartLayout().setVisibility(View.GONE);
            viewShoppingCart.getCartLayout().setVisibility(View.VISIBLE);

        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A full reload runs only when both the request code and the result code are 11, which is
        // the order screen started from the balance button.
        if(requestCode==11&&resultCode==11){
            reLoadALLData();
        }
    }
    /**
     * flag: 0,选中,1,没有选中 2,不改变全选状态
     */
    @Override
    public void notifyNum(int flag) {
        // The returned count is not used here.
        modelShoppingCart.getBalanceNum();

        viewShoppingCart.getTotalMoney().setText(Html.fromHtml("总价："+"<big><b>"+"¥"+modelShoppingCart.getTotalGoodsMoney()+"</b></big>"));
        if (viewShoppingCart.getActivity() instanceof MainActivity) {
            MainActivity.setCartNum(modelShoppingCart.getCartNum(),
                    viewShoppingCart.getActivity());
        } else if (viewShoppingCart.getActivity() instanceof CartBuyAgain) {

        }

        // CHECK_ALL sets the box and NOT_CHECK_ALL clears it; any other flag, such as NO_OPERATE,
        // leaves it as it is.
        switch (flag) {
            case AdapterShoppingCart.CHECK_ALL:
                viewShoppingCart.getAllCheck().setChecked(true);
                break;
            case AdapterShoppingCart.NOT_CHECK_ALL:
                viewShoppingCart.getAllCheck().setChecked(false);
                break;

        }

    }

    @Override
    public void onClick(String s) {
        Intent intent;
        // Menu picks arrive as their label text. "消息" has no entry in the menu built in
        // onClick(View), so that case is reached only if another caller passes it.
        switch (s) {



            case "消息":
                intent = new Intent(viewShoppingCart.getActivity(), MyInfoCenter.class);
                viewShoppingCart.getActivity().startActivity(intent);
                break;

            case "首页":
                // The flag is set before MainActivity starts, so it can be read when that screen
                // opens.
                Contants.IS_NEED_SHOW_HOME_PAGE = true;
                intent = new Intent(viewShoppingCart.getActivity(), MainActivity.class);
                viewShoppingCart.getActivity().startActivity(intent);
                break;
            case "足迹":
                intent = new Intent(viewShoppingCart.getActivity(), MyScanHistory.class);
                viewShoppingCart.getActivity().startActivity(intent);
                break;

            case "搜索":
                intent = new Intent(viewShoppingCart.getActivity(), SearchActivity.class);
                viewShoppingCart.getActivity().startActivity(intent);
                break;

            default:
                break;


        }

    }

    @Override
    public void setOnItemClickListeners() {

    }

    public boolean isFirstLoadGoods() {
        return isFirstLoadGoods;
    }

    /**
     * Returns the shared static dialog, which is null before the first reLoadALLData.
     */
    public DialogProgress getProgress() {
        return progress;
    }

}
