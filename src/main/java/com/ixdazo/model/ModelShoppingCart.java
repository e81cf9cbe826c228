/*
 * Holds the cart's shop-to-goods map and a recommended-goods list, builds the adapters over them,
 * and sends the cart list, delete and recommended-goods requests, each with a handler created on
 * PresenterShoppingCart. The two inner HttpCallBack classes parse cart and recommendation
 * responses into that shared map and list. Counts, totals and the selected item list are read back
 * through AdapterShoppingCart, while getSelectedList groups checked goods by shop straight from
 * the map.
 */
package com.ixdazo.model;

import android.app.Activity;
import android.content.Context;

import com.ixdazo.adapter.AdapterGuessYouLikeRecycle;
import com.ixdazo.adapter.AdapterHomeGoodsList;
import com.ixdazo.adapter.AdapterShoppingCart;
import com.ixdazo.bean.BeanCartGoodsItem;
import com.ixdazo.bean.BeanCartShopItem;
import com.ixdazo.bean.BeanGoodsList;
import com.ixdazo.bean.BeanOrderSure;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.presenter.PresenterShoppingCart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModelShoppingCart {
    private PresenterShoppingCart presenter;
    private Activity context;
    /**
     * Insertion-ordered, so shops are visited in the order the parser added them.
     */
    private LinkedHashMap<BeanCartShopItem, List<BeanCartGoodsItem>> map;
    private List<BeanGoodsList> guessYouLikeList;

    private AdapterShoppingCart adapterShoppingCart;
    private AdapterHomeGoodsList adapterGuessYouLike;
    private AdapterGuessYouLikeRecycle adapterGuessYouLikeRecycle;

    private boolean isShowEdit;     //是否显示编辑状态

    public ModelShoppingCart(PresenterShoppingCart presenter, AdapterShoppingCart.CheckCallBack checkCallBack, Activity context) {
        this.presenter = presenter;
        this.context = context;

        map = new LinkedHashMap<>();
        guessYouLikeList = new ArrayList<>();

        // The adapter receives this model, the check callback and the same map that
        // CartHttpCallBack fills.
        adapterShoppingCart = new AdapterShoppingCart(context, this, checkCallBack, map);
        adapterGuessYouLike = new AdapterHomeGoodsList(context, guessYouLikeList);
        // Both recommendation adapters are given the same guessYouLikeList instance.
        adapterGuessYouLikeRecycle = new AdapterGuessYouLikeRecycle(context, guessYouLikeList);
    }

    public void initiData() {
        freshData();    //刷新购物车列表
    }

    /**
     * 刷新猜你喜欢的商品的数据
     */
    public void freshGoodsList() {
        // The request is sent only while the presenter reports a first load; otherwise the call
        // does nothing.
        if (presenter.isFirstLoadGoods()) {
            Map<String, String> map = new HashMap<>();
            map.put("proid", "hotpro");
            HttpPostMap postMap = new HttpPostMap(context, "api.php?ctl=Goods&met=getListByProid&typ=json", map);
            // CartGoodsListHandler is an inner class of the presenter, so it is created through
            // that presenter instance.
            postMap.postBackInBackground(new CartGoodsListCallBack(), presenter.new CartGoodsListHandler());
        }
    }


    /**
     * 刷新购物车的数据
     */
    public void freshData() {
        Map<String, String> map = new HashMap<>();
        // Falls back to an empty id when no user_id is stored in the user_info preferences.
        map.put("id", context.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_id", ""));
        HttpPostMap postMap = new HttpPostMap(context, "api.php?ctl=Trade&met=cartList&typ=json", map);
        postMap.postBackInBackground(new CartHttpCallBack(), presenter.new CartListHandler());
    }

    /**
     * 删除数据
     */
    public void deleteData(String ids){
        Map<String,String> map = new HashMap<>();
        // ids is sent unchanged as a single id parameter.
        map.put("id",ids);
        final HttpPostMap postMap = new HttpPostMap(context,"api.php?ctl=Trade&met=cartRemove&typ=json",map);
        // Only a handler is passed, through postBackInMain, with no parsing callback.
        postMap.postBackInMain(presenter.new DeleteHandler());
    }

    /**
     * 设置全部选中或取消
     */
    public void setAllChecked(int isChecked){
        adapterShoppingCart.setAllChecked(isChecked);
    }

    public AdapterHomeGoodsList getAdapterGuessYouLike() {
        return adapterGuessYouLike;
    }

    public AdapterGuessYouLikeRecycle getAdapterGuessYouLikeRecycle() {
        return adapterGuessYouLikeRecycle;
    }

    public String getCartNum() {
        return adapterShoppingCart.getCartNum();
    }

    public String getBalanceNum() {
        return adapterShoppingCart.getBalanceNum();
    }

    public String getTotalGoodsMoney() {
        return adapterShoppingCart.geTotalGoodsMoney();
    }

    public AdapterShoppingCart getAdapterShoppingCart() {
        return adapterShoppingCart;
    }

    public List<BeanCartGoodsItem> getSelectedItemList() {
        return adapterShoppingCart.getSelectedItemList();
    }

    /**
     * 获取选中的店铺和商品信息
     */
    public List<BeanOrderSure> getSelectedList() {
        List<BeanOrderSure> orderSureList = new ArrayList<>();
        // Example: shop A with three goods, two checked, and shop B with none checked yields one
        // entry holding A and its two checked goods.
        for (Map.Entry<BeanCartShopItem, List<BeanCartGoodsItem>> entry : map.entrySet()) {
            BeanCartShopItem shopItem = entry.getKey();
            List<BeanCartGoodsItem> list = entry.getValue();
            List<BeanCartGoodsItem> addList = new ArrayList<>();
            for (BeanCartGoodsItem goodsItem : list) {
                if (goodsItem.getGoodsChecked() == BeanCartGoodsItem.CHECKED) {
                    addList.add(goodsItem);
                }
            }
            // Shops with no checked goods are left out of the result.
            if (addList.size() > 0) {
                orderSureList.add(new BeanOrderSure(shopItem, addList));
            }
        }
        return orderSureList;
    }

    public List<BeanGoodsList> getGuessYouLikeList() {
        return guessYouLikeList;
    }

    public List<BeanCartGoodsItem> getList() {
        return adapterShoppingCart.getBeanList();
    }

    public LinkedHashMap<BeanCartShopItem, List<BeanCartGoodsItem>> getMap() {
        return map;
    }

    private class CartHttpCallBack implements HttpCallBack {

        @Override
        public boolean handleStr(String data) {
            // The boolean from parseShoppingCart becomes this callback's result.
            return new ParseJson(data).parseShoppingCart(map, context);
        }
    }


    private class CartGoodsListCallBack implements HttpCallBack {

        @Override
        public boolean handleStr(String data) {
            // Clearing first drops items from an earlier response before new data is parsed into
            // the shared list.
            guessYouLikeList.clear();
            return new ParseJson(data).parseHomeGoodsList(guessYouLikeList, null, false);
        }
    }

    public boolean isShowEdit() {
        return isShowEdit;
    }

    /**
     * Only stores the flag; nothing in this class reads it besides isShowEdit().
     */
    public void setIsShowEdit(boolean isShowEdit) {
        this.isShowEdit = isShowEdit;
    }
}
