/*
 * Lets the user create a new shipping address or edit an existing one, and submits it to the
 * server. Edit mode is chosen when the launching intent carries an "address_info" bean; otherwise
 * a blank bean is used and the top-bar delete view is hidden. Tapping the area field opens
 * MyAddressLocationSelect with request code 9, and its result replaces the bean that holds the
 * province, city and area ids. Saving validates the fields and posts them to the add or edit
 * endpoint. On a success status, UpdateHandler returns code 10 for an edit or 6 for a new address,
 * then finishes.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.bean.BeanAddressItem;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.PhoneFormatCheckUtils;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

public class MyAddressEditOrCreate extends BaseActivity implements View.OnClickListener {

    private EditText receiver;
    private EditText phone;
    private TextView area;
    private EditText address;

    /**
     * Holds the address being edited. Its id and zip are sent on save, and the location picker's
     * result replaces it wholesale, bringing new region ids and area text.
     */
    private BeanAddressItem beanAddressItem;

    private boolean isAddNewAddress;

    private DialogProgress progress;
    /**
     * Index of the edited address in the caller's list. It is passed back unchanged with result
     * code 10 so the caller can replace that row, and it is -1 when the intent gives none.
     */
    private int postion = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        StatusBarUtils.setStatusBarTrans(this);
        receiver = (EditText) findViewById(R.id.receiver);
        phone = (EditText) findViewById(R.id.phone);
        area = (TextView) findViewById(R.id.location);
        address = (EditText) findViewById(R.id.address);
        Intent intent = getIntent();
        if (intent != null) {
            beanAddressItem = (BeanAddressItem) intent.getSerializableExtra("address_info");
            postion = intent.getIntExtra("postion", -1);
        }
        // Create mode depends only on whether a bean was passed, so a caller that wants an edit
        // must put "address_info" on the intent.
        isAddNewAddress = beanAddressItem == null;
        if (!isAddNewAddress) {
            receiver.setText(beanAddressItem.getName());
            phone.setText(beanAddressItem.getMobile());
            area.setText(beanAddressItem.getArea());
            address.setText(beanAddressItem.getAddress());
            // Moves the cursor to the end of the prefilled name. This is skipped for a null or
            // empty name.
            if (!TextUtils.isEmpty(beanAddressItem.getName()))
                receiver.setSelection(beanAddressItem.getName().length());
        } else {
            // A placeholder bean with every field empty keeps the getters used on save, and the
            // picker's intent extra, working before any area is chosen.
            beanAddressItem = new BeanAddressItem("", "", "", "", "", "", "", "", "", "", "");
        }
        View delete = findViewById(R.id.top_right_text);
        delete.setVisibility(isAddNewAddress ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        area.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location:
                Intent intent = new Intent(this, MyAddressLocationSelect.class);
                intent.putExtra("address_info", beanAddressItem);
                // Request code 9 matches the result code the picker sets, and onActivityResult
                // checks both.
                startActivityForResult(intent, 9);
                break;
            case R.id.save:
                if (checkInput()) {
                    progress = new DialogProgress(this);
                    progress.show();
                    Map<String, String> map = new HashMap<>();
                    // Only an edit sends a record id; the add request carries none.
                    if (!isAddNewAddress)
                        map.put("id", beanAddressItem.getId());
                    SharedPreferences sp = getSharedPreferences("user_info", MODE_MULTI_PROCESS);
                    // Falls back to an empty user id when nothing is stored under "user_id".
                    map.put("userid", sp.getString("user_id", ""));
                    map.put("name", receiver.getText().toString());
                    // These ids are read from the bean, so they reflect the latest picker result
                    // rather than anything typed.
                    map.put("provinceid", beanAddressItem.getProvinceId());
                    map.put("cityid", beanAddressItem.getCityId());
                    map.put("areaid", beanAddressItem.getAreaId());
                    map.put("area", beanAddressItem.getArea());
                    map.put("address", address.getText().toString());
                    map.put("zip", isAddNewAddress ? "" : beanAddressItem.getZip());
                    // The single phone field fills both "tel" and "mobile".
                    map.put("tel", phone.getText().toString());
                    map.put("mobile", phone.getText().toString());
                    HttpPostMap postMap = new HttpPostMap(MyAddressEditOrCreate.this, isAddNewAddress ? "api.php?ctl=UserAddress&met=add&typ=json" :
                            "api.php?ctl=UserAddress&met=edit&typ=json", map);
                    // The handler receives the same map that was posted, so on success the bean is
                    // rebuilt from exactly the submitted values.
                    postMap.postBackInMain(new UpdateHandler(map));
                }
                break;
        }
    }

    /**
     * Returns true only when all four fields are non-empty and the phone passes
     * PhoneFormatCheckUtils, with empty fields checked first. Each failure shows its own toast. In
     * the nested ifs, the first else belongs to the phone check and the second to the emptiness
     * check.
     */
    private boolean checkInput() {
        boolean isLegal = false;
        if (!receiver.getText().toString().equals("") && !phone.getText().toString().equals("")
                && !area.getText().toString().equals("") && !address.getText().toString().equals(""))
            if (!PhoneFormatCheckUtils.isPhoneLegal(phone.getText().toString()))
                Contants.showToast(MyAddressEditOrCreate.this, "请输入正确手机号码");
            else isLegal = true;
        else Contants.showToast(MyAddressEditOrCreate.this, "请补全信息");

        return isLegal;
    }

    @Override
    public void adapterScreen() {
        InitiTopBar.initiTopText(this, isAddNewAddress ? "新建地址" : "编辑收货地址", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a code-9 result with data replaces the bean, so backing out of the picker keeps the
        // current area.
        if (requestCode == 9 && resultCode == 9 && data != null) {
            beanAddressItem = (BeanAddressItem) data.getSerializableExtra("address_info");
            area.setText(beanAddressItem.getArea());
        }
    }

    private class UpdateHandler extends Handler {
        private Map<String, String> map;

        public UpdateHandler(Map<String, String> map) {
            this.map = map;
        }

        @Override
        public void handleMessage(Message msg) {
            // The dialog created on save is dismissed whatever the outcome.
            progress.dismiss();
            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
                Contants.showToast(MyAddressEditOrCreate.this, isAddNewAddress ? "添加地址成功" : "编辑成功");
                // Edited values are written back onto the bean so the caller can replace its row
                // without reloading. A new address has no id here, so the caller is only told with
                // code 6.
                if (!isAddNewAddress) {
                    beanAddressItem.setId(map.get("id"));
                    beanAddressItem.setName(map.get("name"));
                    beanAddressItem.setProvinceId(map.get("provinceid"));
                    beanAddressItem.setCityId(map.get("cityid"));
                    beanAddressItem.setAreaId(map.get("areaid"));
                    beanAddressItem.setArea(map.get("area"));
                    beanAddressItem.setAddress(map.get("address"));
                    beanAddressItem.setZip(map.get("zip"));
                    beanAddressItem.setTel(map.get("tel"));
                    beanAddressItem.setMobile(map.get("mobile"));
                    Intent intent = new Intent();
                    intent.putExtra("address_info", beanAddressItem);
                    intent.putExtra("postion", postion);
                    setResult(10, intent);
                } else setResult(6, new Intent());
                finish();
            } else {
                // On failure the screen stays open with the form intact, so saving can be retried.
                Contants.showToast(MyAddressEditOrCreate.this, isAddNewAddress ? "添加地址失败" : "编辑失败");
            }
        }
    }
}
