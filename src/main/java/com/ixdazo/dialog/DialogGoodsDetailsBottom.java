/*
 * Bottom dialog where a shopper picks a goods style and a quantity, then adds the goods to the
 * cart or buys it at once. onCreate builds the views from the BeanGoodsDetails, with one
 * FlowRadioGroup row per style name; each checked option is stored in map under its row index.
 * Once every row has a choice, autoDecide joins the choices into buffer and looks that string up
 * as a key in the property JSON to get the style's stock, sid and price. The bottom button checks
 * stock, notifies the CallBack and posts a join-cart request. JoinHandler then dismisses the
 * dialog or shows a toast; in immediate-buy mode it fetches the cart list so that CartListHandler
 * can open the order confirmation with only this goods.
 */
package com.ixdazo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.FlowRadioGroup;
import com.ixdazo.activity.shopping_cart.CartShoppingOrderSure;
import com.ixdazo.bean.BeanCartGoodsItem;
import com.ixdazo.bean.BeanCartShopItem;
import com.ixdazo.bean.BeanGoodsDetails;
import com.ixdazo.bean.BeanOrderSure;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DialogGoodsDetailsBottom extends Dialog implements View.OnClickListener {

    private RelativeLayout relativeLayoutBottom;
    private RelativeLayout relativeLayout;
    private LinearLayout layoutBottom, layoutTop;
    private View content, view;
    private ScrollView xScrollView;
    private CallBack callBack;
    private Context context;
    private TextView totalPrice, goodsStock;
    /**
     * Current quantity, starting at 1; the text watcher and the +/- buttons keep it in step with
     * goodsNum, and it drives the stock checks, the total price and the quantity written into the
     * order list.
     */
    private int number = 1;
    private static final int LEFT_TOP_RIGHT = 20;
    /**
     * Static, so the constructor of each new dialog overwrites the value shared by all instances.
     */
    private static int LEFT_RIGHT;
    private static final int TOP_BOTTOM = 10;
    private static final int BOTTOM = 20;
    /**
     * Filled by ParseJson.parseShoppingCart in CartHttpCallBack and read by getSelectedList;
     * insertion order keeps the shops in the order they were parsed.
     */
    private LinkedHashMap<BeanCartShopItem, List<BeanCartGoodsItem>> cartMap = new LinkedHashMap<BeanCartShopItem, List<BeanCartGoodsItem>>();
    /**
     * Style row index to chosen option text; autoDecide reads keys 0 to length-1, so it only acts
     * once there is one entry per row.
     */
    final Map<Integer, String> map = new HashMap<Integer, String>();
    private ImageView goodsRemove, goodsAdd, goodsPic, cancleDialog;
    private EditText goodsNum;
    private TextView goodsCode, goodsName, goodsPrice;
    /**
     * The trimmed choices joined in row order, e.g. "Red" and "XL" give "RedXL"; stays null when
     * the goods has no styles, since autoDecide never runs then.
     */
    StringBuffer buffer;
    private String nameee;
    private LinearLayout relativeGoodsStyle;
    int stock;
    /**
     * Stock of the matched style as text; reset to "0" on each full selection, so a combination
     * with no matching key reads as out of stock.
     */
    private String styleStock = "0";
    /**
     * Both stay null until a combination matches; a non-null stylePrice switches the price shown
     * and the total from the goods price to the style price.
     */
    private String sidValue = null;
    private String stylePrice = null;
    /**
     * Disk cache only, in RGB_565, with the same placeholder for an empty URI, a failed load and
     * loading.
     */
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.mipmap.zhanwei)
            .showImageOnFail(R.mipmap.zhanwei)
            .showImageOnLoading(R.mipmap.zhanwei)
            .build();


    private String goodsId;
    private String memberId;
    private String mode;
    private BeanGoodsDetails beanGoodsDetails;
    private String goodsNumStr;

    /**
     * Called from onClick before the join-cart request, with the style string and the quantity as
     * text.
     */
    public interface CallBack {
        /**
         * 需要更新的时候调用此方法
         */
        public void update(StringBuffer buffer, String goodsNumStr);
    }

    /**
     * goodsNumStr is the starting quantity text (empty means 1); mode decides what JoinHandler
     * does after a successful join.
     */
    public DialogGoodsDetailsBottom(Context context, CallBack callBack, BeanGoodsDetails beanGoodsDetails, String goodsId, String memberId, String mode, String goodsNumStr) {
        super(context, R.style.dialog2);
        this.callBack = callBack;
        this.context = context;
        this.beanGoodsDetails = beanGoodsDetails;
        this.goodsId = goodsId;
        this.memberId = memberId;
        this.mode = mode;
        this.goodsNumStr = goodsNumStr;
        LEFT_RIGHT = Contants.dip2px(context, 80);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindow_goods_details_bottom_style);
        initView();
        adapterScreen();
    }

    private void initView() {
        relativeLayout = (RelativeLayout) findViewById(R.id.linearLayout);
        layoutBottom = (LinearLayout) findViewById(R.id.linearLayout_bottom);
        layoutTop = (LinearLayout) findViewById(R.id.linearLayout_top);

        cancleDialog = (ImageView) findViewById(R.id.cancle_dialog_img);
        cancleDialog.setOnClickListener(this);

        goodsPic = (ImageView) findViewById(R.id.pop_window_goods_pic);
        //异步加载图片
        ImageLoader.getInstance().displayImage(beanGoodsDetails.getPicture(), goodsPic, headOptions);

        goodsName = (TextView) findViewById(R.id.pop_window_goods_name);
        goodsPrice = (TextView) findViewById(R.id.pop_window_goods_price);
        goodsCode = (TextView) findViewById(R.id.pop_window_goods_code);
        goodsName.setText(beanGoodsDetails.getName());
        // goodsPriceOrZero keeps an empty price from making Double.valueOf throw.
        goodsPrice.setText("¥" + ValueFormatUtils.setIntOrPointValue(Double.valueOf(goodsPriceOrZero())));
        xScrollView = (ScrollView) findViewById(R.id.style_scrollView_pop_window);
        // Inflated without attaching and then added by hand, so the ScrollView holds this one
        // child.
        content = LayoutInflater.from(context).inflate(R.layout.content_gooods_details_goods_style, xScrollView, false);
        xScrollView.addView(content);


        goodsRemove = (ImageView) content.findViewById(R.id.goods_item_remove);
        goodsNum = (EditText) content.findViewById(R.id.goods_item_num);
        goodsAdd = (ImageView) content.findViewById(R.id.goods_item_add);
        goodsRemove.setOnClickListener(this);
        goodsAdd.setOnClickListener(this);
        goodsStock = (TextView) content.findViewById(R.id.ku_cun);
        goodsNum.setText(goodsNumStr);

        // An empty starting text counts as 1, e.g. "3" gives 3 and "" gives 1.
        number = Integer.valueOf(TextUtils.isEmpty(goodsNumStr) ? "1" : goodsNumStr);
        totalPrice = (TextView) findViewById(R.id.total_price_pop_window);
        // Starting total is quantity times the base price, e.g. 3 × "12.50" gives 37.5 before
        // formatting.
        totalPrice.setText("¥" + ValueFormatUtils.setIntOrPointValue(number * Double.parseDouble(goodsPriceOrZero())));

        goodsStock.setText("库存：" + beanGoodsDetails.getStock());
        relativeLayoutBottom = (RelativeLayout) findViewById(R.id.relativeLayout_bottom);
        relativeLayoutBottom.setOnClickListener(this);
        goodsNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamps typed input to between 1 and the goods stock. With stock 5 and "8" typed,
                // setText rewrites the field to 5, which fires this watcher again with a value
                // that passes, and number is read back as 5. Empty text leaves number unchanged.
                int originStock = Integer.parseInt(beanGoodsDetails.getStock());
                if (!TextUtils.isEmpty(s.toString())) {
                    int goodsNumber = Integer.valueOf(s.toString());

                    if (goodsNumber > originStock) {
                        goodsNum.setText(originStock + "");
                        // Moves the cursor to the end of the rewritten text.
                        goodsNum.setSelection((originStock + "").length());
                        Contants.showToast(context, "商品最大库存数量为" + originStock);
                    }

                    if (goodsNumber < 1) {
                        goodsNum.setText("1");
                        goodsNum.setSelection("1".length());
                        Contants.showToast(context, "至少要选一件哦~");
                    }
                    number = Integer.valueOf(goodsNum.getText().toString());
                }


            }
        });
        // Number of style rows, 0 when the goods has no style list; onClick treats 0 as "no
        // styles" and autoDecide uses it as the count of choices needed.
        length = 0;

        if (beanGoodsDetails.getStyle() != null)
            length = beanGoodsDetails.getStyle().size();
        AddRadioButton();
    }

    int length;

    /**
     * 加载规格选择 按钮
     */
    private void AddRadioButton() {
        // For each style name, builds a vertical block with a label and a FlowRadioGroup of the
        // options at the same index in styleChilde, so styleChilde needs at least as many lists as
        // style. The early return happens only when both lists are null.
        List<String> style = beanGoodsDetails.getStyle();
        List<List<String>> styleChilde = beanGoodsDetails.getStyleChilde();
        relativeGoodsStyle = (LinearLayout) content.findViewById(R.id.linearLayout_goods_style);
        if (style == null && styleChilde == null) {
            return;
        }
        /************************************************
         *
         * 单选框组
         */
        for (int i = 0; i < style.size(); i++) {

            LinearLayout styleLinearLayout = new LinearLayout(context);
            styleLinearLayout.setOrientation(LinearLayout.VERTICAL);
            styleLinearLayout.setPadding(5, 17, 5, 17);
            TextView styleName = new TextView(context);
            styleName.setPadding(0, 5, 0, 20);
            String textName = style.get(i) + " :";
            styleName.setText(textName);
            styleName.setTextSize(14);
            styleName.setTextColor(getContext().getResources().getColor(R.color.text));
            final FlowRadioGroup group = new FlowRadioGroup(context);
            group.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < styleChilde.get(i).size(); j++) {
                final RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_radiobutton, null);
                radioButton.setTextSize(12);
                // The id encodes the row and the option, e.g. row 1, option 2 gives 12; the
                // listener finds the checked button again by this id.
                radioButton.setId(i * 10 + j);
                radioButton.setText(styleChilde.get(i).get(j));
                // A transparent button drawable hides the radio circle, leaving the inflated
                // item's own look.
                radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                group.addView(radioButton);
                final int h = i;
                // Set once per option but always with the same row index, so each group ends up
                // with one listener for its row.
                group.setOnCheckedChangeListener(new MyCheckedChangeListener(h));
            }
            styleLinearLayout.addView(styleName);
            styleLinearLayout.addView(group);
            relativeGoodsStyle.addView(styleLinearLayout);
        }
    }

    /**
     * n is the style row index: the checked option's text is stored under it in map, and then the
     * full selection is re-evaluated.
     */
    private class MyCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        private int n;

        public MyCheckedChangeListener(int n) {
            this.n = n;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton tempButton = (RadioButton) findViewById(checkedId);
            nameee = tempButton.getText().toString();
            map.put(n, nameee);

            autoDecide();
        }
    }

    /**
     * The goods price, an empty one counting as 0.00.
     */
    private String goodsPriceOrZero() {
        return TextUtils.isEmpty(beanGoodsDetails.getPrice()) ? "0.00" : beanGoodsDetails.getPrice();
    }

    /**
     * Works only when every row has a choice. It resets the style results, builds buffer from the
     * choices, and compares it with each key of the property JSON. A match sets stock, sid and
     * price and shows the raw style price, e.g. choices {0:"Red", 1:"XL"} build "RedXL", which
     * matches a key "RedXL".
     */
    private void autoDecide() {
        if (map.size() == length) {//所有属性都被选中
            buffer = new StringBuffer();
            styleStock = "0";
            sidValue = null;
            stylePrice = null;
            goodsPrice.setText("¥" + ValueFormatUtils.setIntOrPointValue(Double.valueOf(goodsPriceOrZero())));
            for (int i = 0; i < length; i++) {
                // Relies on map holding keys 0 to length-1, which the row indexes given to
                // MyCheckedChangeListener supply.
                String one = map.get(i).trim();
                buffer.append(one);
            }
            if (beanGoodsDetails.getPropertyObj() != null) {
                for (int j = 0; j < beanGoodsDetails.getPropertyObj().length(); j++) {
                    JSONObject object = beanGoodsDetails.getPropertyObj();

                    Iterator it = object.keys();
                    //遍历JSONObject
                    while (it.hasNext()) {
                        // Per-key try: a key whose object lacks one of the fields is logged and
                        // the scan goes on with the next key.
                        try {
                            String key = it.next().toString().trim();

                            if (buffer.toString().equals(key.trim())) {
                                JSONObject keyContent = object.getJSONObject(key);
                                styleStock = keyContent.getString("stock");
                                sidValue = keyContent.getString("sid");
                                stylePrice = keyContent.getString("price");
                                goodsPrice.setText("¥" + stylePrice);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        if (styleStock == null) {
                            styleStock = "0";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Without a property object no combination has stock, so onClick refuses any
                // quantity of at least 1.
                styleStock = "0";
            }
            // Shows the matched style's unit price, or the goods price when no style matched;
            // onClick recomputes it times the quantity.
            totalPrice.setText("¥" + ValueFormatUtils.setIntOrPointValue(Double.valueOf(Double.parseDouble(stylePrice != null ? stylePrice : goodsPriceOrZero()))));
            // Shows the matched style's stock, or 0 when nothing matched.
            goodsStock.setText("库存：" + styleStock);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_item_remove:
                try {
                    // Minus never goes below 1.
                    if (number > 1) {
                        number--;
                        goodsNum.setText(String.valueOf(number));
                        goodsNum.invalidate();
                    } else {
                        goodsNum.setText(String.valueOf(1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.goods_item_add:
                try {
                    // Plus has no upper bound here; setText fires the watcher, which clamps the
                    // value to the goods stock.
                    number++;
                    goodsNum.setText(String.valueOf(number));
                    goodsNum.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.cancle_dialog_img:
                dismiss();
                break;

            case R.id.relativeLayout_bottom: //加入购物车or购买

                //购买者ID
                String userId = context.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_id", "");
                //商品所属店铺ID
                if (userId.equals(beanGoodsDetails.getShopId())) {
                    Contants.showToast(context, "不能购买自己发布的商品!");
                    dismiss();
                    return;
                }
                // Without styles, only the goods stock limits the quantity.
                if (length == 0) {//length为0时，说明没有规格

                    //判断库存是否大于选择的数量
                    int originStock = Integer.parseInt(beanGoodsDetails.getStock());
                    if (number <= originStock) {
                        if (callBack != null) {
                            // buffer is null on this path because no style was ever chosen.
                            callBack.update(buffer, number + "");
                        }

                        Map<String, String> joinShopCart = new HashMap<>();
                        joinShopCart.put("pid", goodsId);
                        joinShopCart.put("quantity", goodsNum.getText().toString());
                        HttpPostMap joinMap = new HttpPostMap(getContext(), Contants.JOIN_SHOP_CART, joinShopCart);
                        // The server reply is handled by JoinHandler.
                        joinMap.postBackInMain(new JoinHandler());
                    } else {
                        Contants.showToast(context, "库存不足");
                    }

                }

                if (length != 0) {//length不为0时，说明有规格
                    // With styles, a full selection is required first, then the matched style
                    // stock must cover the quantity.
                    if (map.size() == length) {
                        if (Integer.parseInt(styleStock) >= number) {
                            List<String> list = new ArrayList<>();
                            list.add(map.toString());
                            list.add(String.valueOf(number));
                            if (callBack != null) {
                                callBack.update(buffer, number + "");
                            }

                            Map<String, String> joinShopCart = new HashMap<>();
                            joinShopCart.put("pid", goodsId);
                            joinShopCart.put("quantity", goodsNum.getText().toString());
                            // sid tells the server which style combination is being added.
                            joinShopCart.put("sid", sidValue);
                            HttpPostMap joinMap = new HttpPostMap(getContext(), Contants.JOIN_SHOP_CART, joinShopCart);
                            joinMap.postBackInMain(new JoinHandler());
                        } else {
                            Contants.showToast(context, "库存不足");
                        }
                    } else {
                        Contants.showToast(context, "请选择商品属性");
                    }
                }

                break;
            default:
                break;
        }
        // E.g. a stylePrice of "10" and number 3 show 30; without a matched style, the goods price
        // is used instead.
        try {
            if (stylePrice != null) {
                Double oneMoney = Double.valueOf(stylePrice);
                Double num = Double.valueOf(number);
                totalPrice.setText("¥" + ValueFormatUtils.setIntOrPointValue(oneMoney * num));
            } else {
                // Uses the raw price here, so an empty or non-numeric price throws
                // NumberFormatException, which is caught below and leaves the label unchanged.
                Double oneMoney = Double.valueOf(beanGoodsDetails.getPrice());
                Double num = Double.valueOf(number);
                totalPrice.setText("¥" + ValueFormatUtils.setIntOrPointValue(oneMoney * num));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the join-cart reply. A reply without a "data" object makes getJSONObject throw, which
     * shows the off-shelf toast. On a good status, style mode dismisses the dialog, immediate-buy
     * mode fetches the cart list, and two Contants flags are set. The success toast is skipped
     * only for immediate buy, and the failure toast text depends on mode.
     */
    private class JoinHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // A reply that is not JSON is only logged, with no toast.
                JSONObject object = new JSONObject(msg.getData().getString(Contants.DATA_ON_NET));
                try {
                    //没有data时商品已下架
                    object.getJSONObject("data");
                    if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET)))  {
                        if ("goods_mode_style".equals(mode)) {
                            //商品规格
                            dismiss();
                        }

                        if ("goods_immediate_buy".equals(mode)) {
                            //立即购买
                            Map<String, String> map = new HashMap<>();
                            map.put("id", context.getSharedPreferences("user_info",
                                    Context.MODE_APPEND).getString("user_id", ""));
                            HttpPostMap postMap = new HttpPostMap(context, "api.php?ctl=Trade&met=cartList&typ=json", map);
                            // CartHttpCallBack parses the reply into cartMap; CartListHandler then
                            // gets the outcome.
                            postMap.postBackInBackground(new CartHttpCallBack(), new CartListHandler());
                        }


                        // Global flags in Contants, set on every successful join, whatever the
                        // mode.
                        Contants.NUM_ADD_2_CART = true;
                        Contants.NUM_MAIN_ACTIVITY_CART = true;
                        if (!"goods_immediate_buy".equals(mode)) {
                            Contants.showToast(getContext(), "加入购物车成功");
                        }
                    } else {
                        Contants.showToast(getContext(), "goods_immediate_buy".equals(mode) ? "立即购买失败~" : "加入购物车失败~");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Contants.showToast(getContext(), "商品已下架");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 购物车列表 回调
     */
    private class CartHttpCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            return new ParseJson(data).parseShoppingCart(cartMap, (Activity) context);
        }
    }

    /**
     * 购物车列表加载完成后跳转确认订单
     */
    public class CartListHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // what 0 opens the order confirmation and -1 shows a failure toast; other values are
            // ignored.
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(context, CartShoppingOrderSure.class);
                    // The order list is handed over through the static Contants.orderSureList
                    // rather than the intent, together with an extra that marks immediate buy.
                    Contants.orderSureList = getSelectedList();
                    intent.putExtra("goods_immediate_buy", true);
                    context.startActivity(intent);
                    dismiss();
                    break;
                case -1:
                    Contants.showToast(context, "立即购买失败~");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Scans cartMap in insertion order for the first cart item whose goods id equals goodsId. It
     * sets that item's quantity to number, marks it checked, and returns one BeanOrderSure for its
     * shop, or an empty list when there is no match. It changes the item inside cartMap itself.
     */
    public List<BeanOrderSure> getSelectedList() {//立即购买调用这个方法
        List<BeanOrderSure> orderSureList = new ArrayList<>();
        outer:
        for (Map.Entry<BeanCartShopItem, List<BeanCartGoodsItem>> entry : cartMap.entrySet()) {
            BeanCartShopItem shopItem = entry.getKey();
            List<BeanCartGoodsItem> list = entry.getValue();
            List<BeanCartGoodsItem> addList = new ArrayList<>();
            for (BeanCartGoodsItem goodsItem : list) {
                if (goodsItem.getGoodsId().equals(goodsId)) {
                    goodsItem.setGoodsNum(number + "");
                    goodsItem.setGoodsChecked(BeanCartGoodsItem.CHECKED);
                    addList.add(goodsItem);
                    orderSureList.add(new BeanOrderSure(shopItem, addList));
                    // Leaving both loops at the first match means the list holds one entry at
                    // most.
                    break outer;
                }
            }
            if (addList.size() > 0) {
                orderSureList.add(new BeanOrderSure(shopItem, addList));
            }
        }
        return orderSureList;
    }

    /**
     * 适配不同分辨率的屏幕
     */
    private void adapterScreen() {

        relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(Contants.WIDTH_SCREEN, (int) (Contants.HEIGHT_SCREEN / (1.5))));
        goodsPic.setLayoutParams(new LinearLayout.LayoutParams((int) (Contants.WIDTH_SCREEN / 5.5), Contants.WIDTH_SCREEN / 5));
        //设置RelativeLayout 的params
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN, Contants.HEIGHT_SCREEN / 12);
        // Pins the bottom bar to the bottom edge whatever the content height.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutBottom.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 15, Contants.WIDTH_SCREEN / 15);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancleDialog.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, Contants.WIDTH_SCREEN / 30, 0, 0);
        layoutTop.setLayoutParams(params2);

    }
}
