/*
 * Shows an after-sales screen: a vertical RecyclerView filled by AdapterCompleteShopping from a
 * list built in memory. onCreate sets the layout and title, fills the list with two identical
 * BeanCompleteShopping entries that use Contants.urlTest as their image address, then attaches a
 * LinearLayoutManager and the adapter; no network request is made.
 */
package com.ixdazo.activity.user_shopping_info;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterCompleteShopping;
import com.ixdazo.bean.BeanCompleteShopping;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.webshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 *售后申请
 */
public class OrderReturnGoods extends BaseActivity {
    private RecyclerView recyclerView;
    private AdapterCompleteShopping adapterCompleteShopping;
    /**
     * Created with the object so initiList can add to it before the adapter, which receives this
     * same list, exists.
     */
    private List<BeanCompleteShopping>list=new ArrayList<BeanCompleteShopping>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods);
        InitiTopBar.initiTopText(this, "售后服务");
        // Filled before the adapter is built so the first layout already shows both entries
        // without a later notify call.
        initiList();
        recyclerView = (RecyclerView) findViewById(R.id.complete_order_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterCompleteShopping=new AdapterCompleteShopping(this,list);
        recyclerView.setAdapter(adapterCompleteShopping);
    }

    private void initiList() {
        list.add(new BeanCompleteShopping("123456","2015-10-10",Contants.urlTest,"虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用","1"));
        list.add(new BeanCompleteShopping("123456","2015-10-10",Contants.urlTest,"虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用","1"));
    }

    /**
     * No screen-dependent sizing is applied on this screen.
     */
    @Override
    public void adapterScreen() {

    }
}
