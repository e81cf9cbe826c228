/*
 * After-sales screen that lists two fixed BeanCompleteShopping entries through
 * AdapterCompleteShopping. initiList fills the list before the adapter is created, so no change
 * notification is needed.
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

/********
 * 我的售后服务
 */
public class MyReturnGoods extends BaseActivity {
    private RecyclerView recyclerView;
    private AdapterCompleteShopping adapterCompleteShopping;
    /**
     * Same list object is handed to the adapter, so entries added here are what the RecyclerView
     * shows.
     */
    private List<BeanCompleteShopping> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods);
        InitiTopBar.initiTopText(this, "售后服务");
        // Runs before the adapter is built so the items are there at first layout; adding them
        // later would need the adapter to be notified.
        initiList();
        recyclerView = (RecyclerView) findViewById(R.id.complete_order_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterCompleteShopping = new AdapterCompleteShopping(this, list);
        recyclerView.setAdapter(adapterCompleteShopping);
    }

    @Override
    public void adapterScreen() {

    }
    private void initiList(){
        list.add(new BeanCompleteShopping("123456",
                "2015-10-10",Contants.urlTest,"虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用", "1"));
        list.add(new BeanCompleteShopping("123456",
                "2015-10-10",Contants.urlTest,"虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用虎牌保险柜/箱BGX-M/D-50Z办公家用", "1"));
    }
}
