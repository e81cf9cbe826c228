/*
 * First step of binding a bank card: it collects a name, an ID card number and a card number. The
 * next-step button runs check, and BindBankCardDetail opens only when all three fields hold text.
 * Otherwise a toast asks the user to fill in the missing information.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

public class BindBankCard extends BaseActivity implements View.OnClickListener {
    private EditText nameView;
    private EditText idCardView;
    private EditText cardNumberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        StatusBarUtils.setStatusBarTrans(this);
        InitiTopBar.initiTopText(this, "绑定银行卡");
        nameView = (EditText) findViewById(R.id.name);
        idCardView = (EditText) findViewById(R.id.id_card);
        cardNumberView = (EditText) findViewById(R.id.card_number);
        findViewById(R.id.next_step).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step:
                if (check()) {
                    // The intent carries no extras, so the detail screen receives none of the
                    // values typed here.
                    Intent intent = new Intent(BindBankCard.this, BindBankCardDetail.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Returns true only when none of the three fields equals the empty string, so true means the
     * form is complete. A field holding only a space counts as filled, because only equality with
     * "" is tested.
     */
    private boolean check() {
        boolean isNull = true;
        if (nameView.getText().toString().equals("") || idCardView.getText().toString().equals("")
                || cardNumberView.getText().toString().equals("")) {
            isNull = false;
            Contants.showToast(BindBankCard.this, "请补全信息");
        }
        return isNull;
    }

    @Override
    public void adapterScreen() {

    }

}
