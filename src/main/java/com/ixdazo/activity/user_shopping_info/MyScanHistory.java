/*
 * Browsing-history screen: it loads the user's viewed goods from the server into list, which
 * AdapterScanHistory shows, and can clear them. EmptyViewUtil switches between the content layout
 * and an empty or error view, and tapping that view reloads. The top-bar menu opens a Pop whose
 * labels come back through onClick(String), while view clicks go to onClick(View). Both requests
 * report back on the main thread, and each dismisses the progress dialog shown before it.
 */
package com.ixdazo.activity.user_shopping_info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.shopping_browes.SearchActivity;
import com.ixdazo.activity.shopping_cart.CartBuyAgain;
import com.ixdazo.activity.user_account_info_manage.MyInfoCenter;
import com.ixdazo.adapter.AdapterScanHistory;
import com.ixdazo.bean.BeanScanHistory;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.EmptyViewUtil;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.AutoFitSizeTextView;
import com.ixdazo.widget.Pop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/********
 * 浏览记录
 */
public class MyScanHistory extends BaseActivity implements View.OnClickListener,Pop.OnClick {
    private RecyclerView recyclerView;
    /**
     * Shared by the adapter, the load handler that parses into it, and ClearHandler, which empties
     * it; the adapter is notified after each change.
     */
    private List<BeanScanHistory> list =new ArrayList<>();
    private AdapterScanHistory adapterScanHistory;
    private View more;
    private AutoFitSizeTextView clear;
    private DialogProgress progress;
    private EmptyViewUtil mEmptyViewUtil;
    private ViewGroup emptyView;
    private ImageView emptyImg;
    private AutoFitSizeTextView emptyTxt;
    private LinearLayout contentLlView;
    private View goToShopCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_history);
        StatusBarUtils.setStatusBarTrans(this);
        InitiTopBar.initiTopImg(this, "浏览记录",R.mipmap.shop_cart_goods_details,R.mipmap.more_horizon);
        more = findViewById(R.id.right_1_img_click);
        recyclerView = (RecyclerView) findViewById(R.id.scan_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentLlView = (LinearLayout) findViewById(R.id.ll_context_history);

        emptyView = (ViewGroup) findViewById(R.id.empty_view_ll);
        emptyImg = (ImageView) findViewById(R.id.empty_view_img);
        emptyTxt = (AutoFitSizeTextView) findViewById(R.id.empty_view_txt);

        // Tapping the empty or error view calls freshData again without showing a new progress
        // dialog.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freshData();
            }
        });

        mEmptyViewUtil = new EmptyViewUtil(contentLlView,emptyView,emptyImg,emptyTxt);

        initiData();
    }

    @Override
    public void adapterScreen() {

    }
    private void initiData(){
        adapterScanHistory = new AdapterScanHistory(this, list);
        recyclerView.setAdapter(adapterScanHistory);
        clear = (AutoFitSizeTextView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        more.setOnClickListener(this);
        findViewById(R.id.right_2_img_click).setOnClickListener(this);
        progress = new DialogProgress(this);
        progress.show();
        // Called after the adapter and clear button exist, since the reply handler uses both.
        freshData();
    }

    private void freshData(){
        Map<String,String > map = new HashMap<>();
        HttpPostMap postMap = new HttpPostMap(this,"api.php?ctl=Goods&met=getListByFooter&typ=json",map);
        postMap.postBackInMain(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                progress.dismiss();
                switch (msg.what){
                    // what -1 marks a failed request; the device's network state picks between a
                    // "not found" message and the network-error view.
                    case -1:
                        if (Contants.isNetworkAvailable(MyScanHistory.this)){
                            mEmptyViewUtil.showOtherView("Sorry,您访问的地址找不到了......",false);
                        }else {
                            mEmptyViewUtil.showNetworkErrorView();
                        }
                        break;
                    case 0:
                        new ParseJson(msg.getData().getString(Contants.DATA_ON_NET))
                                .parseScanHistory(list);
                        // An empty result hides the clear button and shows the empty view;
                        // otherwise the content view comes back and the adapter is refreshed.
                        if (list.size() == 0 || list.isEmpty()){
                            clear.setVisibility(View.GONE);
                            mEmptyViewUtil.showNullView("暂无浏览记录~");
                        }else {
                            clear.setVisibility(View.VISIBLE);
                            mEmptyViewUtil.showContentView();
                            adapterScanHistory.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(String str) {
        Intent intent = null;
        switch (str){
            case "消息":
                intent = new Intent(this, MyInfoCenter.class);
                break;
            case "首页":
                // Set just before MainActivity is launched, in the shared Contants flag.
                Contants.IS_NEED_SHOW_HOME_PAGE = true;
                intent = new Intent(this, MainActivity.class);
                break;
            case "搜索":
                intent = new Intent(this, SearchActivity.class);
                break;
        }
        // Labels other than the three cases leave intent null and open nothing.
        if (intent != null)
            startActivity(intent);
    }
    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.clear:
             // A new dialog replaces the field so ClearHandler dismisses the one shown for this
             // request.
             progress = new DialogProgress(this);
             progress.show();
             Map<String,String> map = new HashMap<>();
             HttpPostMap postMap = new HttpPostMap(this,"api.php?ctl=Goods&met=delFooter&typ=json",map);
             postMap.postBackInMain(new ClearHandler());
             break;
         case R.id.right_1_img_click:
             // Labels given to Pop are the strings onClick(String) switches on.
             Pop pop = new Pop(this,new int[]{R.mipmap.pro_home,R.mipmap.pro_search},new String[]{"首页","搜索"},this);
             pop.show(more,false);
             break;
         case R.id.right_2_img_click:
             Intent intent = new Intent(this, CartBuyAgain.class);
             intent.putExtra(CartBuyAgain.IS_NEED_SPECIAL_DATA, false);
             startActivity(intent);
             break;
     }
    }
    private class ClearHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            if (progress != null)
                progress.dismiss();
            // Only on a successful status is the list emptied and the flag set; a failed clear
            // leaves list and views as they were.
            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
                list.clear();
                adapterScanHistory.notifyDataSetChanged();
                Contants.showToast(MyScanHistory.this , "清除成功");
                Contants.NUM_SCAN_HISTORY = true;
                clear.setVisibility(View.GONE);
                mEmptyViewUtil.showNullView("暂无浏览记录~");
            } else {
                Contants.showToast(MyScanHistory.this , "清除失败");
            }
        }
    }
}
