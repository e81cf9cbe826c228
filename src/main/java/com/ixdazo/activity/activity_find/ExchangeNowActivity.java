/*
 * Confirms a points exchange: it shows the default delivery address, the user's point balance and
 * a quantity with its total point cost, then posts a PointsOrder request for the item. onCreate
 * reads the item id and per-unit cost from the intent, sends the address and balance requests,
 * then binds views; the replies land in UserInfoHandler and PointHandler, which fill
 * beanAddressItem and jiFen. The address row opens MyAddressManage for a result, and
 * onActivityResult swaps in the picked address. The confirm button checks both the address and the
 * balance before posting.
 */
package com.ixdazo.activity.activity_find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.user_account_info_manage.MyAddressManage;
import com.ixdazo.bean.BeanAddressItem;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeNowActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress,tvPoint,tvJiFen;
    private RelativeLayout reAddressSelect;

    private Button btnCancle, btnSure;
    private ImageView ivSelectAddress, ivGoodsAdd, ivGoodsDel;
    private TextView tvGoodsNum;

    /**
     * Current delivery address, set by UserInfoHandler or onActivityResult; null until one of them
     * runs, and the confirm button refuses to order while it is null or lacks an area id.
     */
    private BeanAddressItem beanAddressItem;
    /**
     * point is the per-unit cost as an integer string from the intent; jiFen is the balance from
     * PointHandler, null until that reply arrives.
     */
    String id,point,jiFen;
    /**
     * Quantity shown in the stepper; the remove button keeps it at 1 or more, and add has no upper
     * limit.
     */
    int nums=1;
    String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_now);
        InitiTopBar.initiTopText(this, "积分兑换");
        StatusBarUtils.setStatusBarTrans(this);
        Intent intent=getIntent();
        point=intent.getStringExtra("point");
        id=intent.getStringExtra("id");
        // The address and balance requests are sent before initViews; their handlers write to
        // views that initViews binds.
        freshUserInfo();
        postPoints();
        initViews();
    }

    private void initViews() {
        tvName = (TextView) findViewById(R.id.user_name);
        tvPhone = (TextView) findViewById(R.id.phone);
        tvAddress = (TextView) findViewById(R.id.address);
        tvPoint=(TextView)findViewById(R.id.tv_point);
        tvJiFen=(TextView)findViewById(R.id.tv_jifen);
        btnCancle = (Button) findViewById(R.id.btn_cancle);
        btnSure = (Button) findViewById(R.id.btn_sure);
        ivSelectAddress = (ImageView) findViewById(R.id.address_right_arrow);
        reAddressSelect = (RelativeLayout) findViewById(R.id.address_select);
        ivGoodsAdd = (ImageView) findViewById(R.id.goods_item_add);
        ivGoodsDel = (ImageView) findViewById(R.id.goods_item_remove);
        tvGoodsNum = (TextView) findViewById(R.id.goods_item_num);

        tvGoodsNum.setText(String.valueOf(nums));
        // Total cost is the per-unit cost times the quantity, for example point "50" with nums 3
        // shows 150; a missing or non-integer point extra makes Integer.valueOf throw here.
        tvPoint.setText(String.valueOf(Integer.valueOf(point)*nums));
        reAddressSelect.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        ivGoodsAdd.setOnClickListener(this);
        ivGoodsDel.setOnClickListener(this);
    }

    /**
     * Sends an empty parameter map; PointHandler reads the getMemberPoints reply.
     */
    private void postPoints() {
        Map<String,String>map=new HashMap<>();
        HttpPostMap httpPostMap=new HttpPostMap(this,"api.php?ctl=Sns&met=getMemberPoints&typ=json",map);
        httpPostMap.postBackInMain(new PointHandler());
    }

    /**
     * Requests a single default address (page 1, lenght 1, isdefault 1) for UserInfoHandler.
     */
    private void freshUserInfo() {
        //满足json格式
        Map<String, String> mapInfo = new HashMap<>();
        mapInfo.put("page", "1");
        mapInfo.put("lenght", "1");
        mapInfo.put("isdefault", "1");

        HttpPostMap postInfo = new HttpPostMap(this, "api.php?ctl=UserAddress&met=getList&typ=json", mapInfo);
        postInfo.postBackInMain(new UserInfoHandler());
    }

    private class UserInfoHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            beanAddressItem = new ParseJson(msg.getData().getString(
                    Contants.DATA_ON_NET)).parseReceiverInfo();
            // A null result shows a failure toast and leaves the address views untouched; a record
            // without an area id is still shown, with a toast saying no default is set, and the
            // confirm button will reject it.
            if (beanAddressItem == null) {
                Contants.showToast(ExchangeNowActivity.this, "获取用户地址信息失败");
            } else {
                if (beanAddressItem.getAreaId() == null){
                    Contants.showToast(ExchangeNowActivity.this, "暂未设置默认收货地址");
                }
                setAddressInfo(beanAddressItem);
            }
        }
    }

    private void setAddressInfo(BeanAddressItem beanAddressItem) {
        tvName.setText(beanAddressItem.getName());
        // The concatenation binds tighter than the conditional, so an empty area blanks the whole
        // line even when address is set; area "A" with address "B" shows "AB".
        tvAddress.setText(TextUtils.isEmpty(beanAddressItem
                .getArea()) ? "" : beanAddressItem.getArea()
                + beanAddressItem.getAddress());
        tvPhone.setText(beanAddressItem.getMobile());
    }

    @Override
    public void adapterScreen() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_select:
                // Hands the current address and an is_from_order_sure flag to MyAddressManage;
                // request code 12 is what onActivityResult matches.
                Intent intent = new Intent(this, MyAddressManage.class);
                intent.putExtra("is_from_order_sure", true);
                intent.putExtra("address_info", beanAddressItem);
                startActivityForResult(intent, 12);
                break;
            case R.id.goods_item_remove:
                // Quantity never drops below 1; at 1 the tap only shows a toast.
                if (nums > 1){
                    nums--;
                    tvGoodsNum.setText(String.valueOf(nums));
                    tvPoint.setText(String.valueOf(Integer.valueOf(point)*nums));
                }else {
                    Contants.showToast(this,"不能再减少了");
                }
                break;
            case R.id.goods_item_add:
                nums++;
                tvGoodsNum.setText(String.valueOf(nums));
                tvPoint.setText(String.valueOf(Integer.valueOf(point)*nums));
                break;
            case R.id.btn_cancle:
                finish();
                break;
            case R.id.btn_sure:
                // An address fetched without an area id counts as no address, the same as null.
                if (beanAddressItem==null|| beanAddressItem.getAreaId()==null){
                    Contants.showToast(this,"您还未选择收货地址~");
                }else {
                    // A balance not yet stored by PointHandler counts as insufficient. Compares the
                    // balance with the cost of one unit (point), which is what the order asks for.
                    if (jiFen!=null && Integer.valueOf(jiFen)>=Integer.valueOf(point)){
                        Map<String,String>mapReply=new HashMap<>();
                        mapReply.put("id",id);
                        mapReply.put("address_id",beanAddressItem.getId());
                        HttpPostMap postAdd=new HttpPostMap(v.getContext(),"api.php?ctl=Sns&met=PointsOrder&typ=json",mapReply);
                        // The reply is handled in this anonymous handler; a parse failure leaves
                        // status at 0, so no toast appears. Status 200 shows the success toast,
                        // 250 shows the server's msg text, and any other code is silent.
                        postAdd.postBackInMain(new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                int status= 0;
                                JSONObject jsonObject= null;
                                String msgg=null;
                                try {
                                    jsonObject = new JSONObject(msg.getData().getString(Contants.DATA_ON_NET));
                                    status=jsonObject.getInt("status");
                                    msgg=jsonObject.getString("msg");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                switch (String.valueOf(status)){
                                    case "200":
                                        Contants.showToast(ExchangeNowActivity.this,"兑换商品成功，即将进入配送服务通道~");
                                        break;
                                    case "250":
                                        Contants.showToast(ExchangeNowActivity.this,msgg.toString());
                                        break;
                                        default:break;
                                }
                            }
                        });

                    }else {
                        Contants.showToast(v.getContext(),"积分不足");
                    }

                    // Runs once an address is present, whether the order was posted or the balance
                    // toast was shown, so the screen closes without waiting for the reply; the
                    // reply toast comes from the callback.
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent keeps the current address; only request 12 with result code 8 and a
        // non-null address_info extra replaces it and refreshes the views.
        if (data != null) {
            switch (requestCode) {
                case 12:
                    if (resultCode == 8) {
                        BeanAddressItem bean = (BeanAddressItem) data
                                .getSerializableExtra("address_info");
                        if (bean != null) {
                            beanAddressItem = bean;
                            setAddressInfo(beanAddressItem);
                        }
                    }
                    break;
            }
        }
    }

    private class PointHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stores data.points as a string only when parseStatus accepts the reply; on a JSON
            // error the stack trace is printed and jiFen and tvJiFen keep their earlier values.
            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))){
                try {
                    JSONObject jsonObject=new JSONObject(msg.getData().getString(Contants.DATA_ON_NET));
                    jsonObject=jsonObject.getJSONObject("data");
                    jiFen=jsonObject.getString("points");
                    tvJiFen.setText(jiFen);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
