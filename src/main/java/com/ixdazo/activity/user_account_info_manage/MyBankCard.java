/*
 * Shows a bank-card list and a button that opens the card-binding screen. onCreate fills the list
 * with two fixed sample entries before handing it to the RecyclerView adapter. It then sizes and
 * places the add button from the screen dimensions held in Contants and routes the button's clicks
 * to onClick.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterMyBankCard;
import com.ixdazo.bean.BeanMyBankCard;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.util.ArrayList;
import java.util.List;

public class MyBankCard extends BaseActivity implements View.OnClickListener {


    /**
     * Backing list shared with the adapter. It has to be filled before setAdapter, because this
     * class never notifies the adapter of later changes.
     */
    private List<BeanMyBankCard> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);

        StatusBarUtils.setStatusBarTrans(this);

        InitiTopBar.initiTopText(this, "我的银行卡");
        initiList();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        AdapterMyBankCard adapterMyBankCard = new AdapterMyBankCard(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterMyBankCard);

        View add = findViewById(R.id.add);
        // The button is 8% of the screen width and half of one 12.1th of the screen height. For
        // example, on 1080x1920 that gives 86 by 79 px, with a right margin of 86*0.3 truncated to
        // 25.
        int layoutWidth = (int) (Contants.WIDTH_SCREEN * 0.08);
        int layoutHeight = (int) ((Contants.HEIGHT_SCREEN / 12.1) * 0.5);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, (int) (layoutWidth * 0.3), 0);
        add.setLayoutParams(layoutParams);

        add.setOnClickListener(this);
    }

    @Override
    public void adapterScreen() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                startActivity(new Intent(this, BindBankCard.class));
                break;
        }
    }

    /**
     * Appends two identical placeholder cards; calling it again would add two more.
     */
    public void initiList() {
        list.add(new BeanMyBankCard("工商银行", "储蓄卡", "**** **** ***0910"));
        list.add(new BeanMyBankCard("工商银行", "储蓄卡", "**** **** ***0910"));
    }
}
