/*
 * Backs a shopping-cart list by flattening a map of shops to goods into one row list, where the
 * first row of each shop shows a shop header and the last row shows a separator. setList rebuilds
 * the flat list, the per-shop start and end indexes, and checkedMap, which counts checked goods
 * per shop. The row click handlers, setAllChecked and setCheckBoxSelect change the check flags on
 * the goods beans and keep those counts in step, then report the header select-all state through
 * CheckCallBack. Quantity changes are posted to the server, and the local bean changes only when
 * the response handler sees a success status.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.bean.BeanCartGoodsItem;
import com.ixdazo.bean.BeanCartShopItem;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.dialog.DialogSetGoodsNum;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.model.ModelShoppingCart;
import com.ixdazo.presenter.PresenterShoppingCart;
import com.ixdazo.utils.Caculate;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatStr;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;

public class AdapterShoppingCart extends BaseAdapter
{
    /**
     * The notifyNum codes.
     */
    public static final int CHECK_ALL = 0;
    /**
     * Sent after a shop or an item is unchecked, so the header select-all box must be cleared.
     */
    public static final int NOT_CHECK_ALL = 1;
    /**
     * Sent when the select-all box should stay as it is, such as after a quantity change; the
     * callback still gets a chance to refresh the bottom totals.
     */
    public static final int NO_OPERATE = 2;
    private Activity context;
    /**
     * Every goods item in the map's iteration order; a ListView position indexes straight into
     * this list.
     */
    private List<BeanCartGoodsItem> beanList = new ArrayList<BeanCartGoodsItem>();
    private ModelShoppingCart modelShoppingCart;
    private List<BeanCartShopItem> storeList = new ArrayList<BeanCartShopItem>();
    /**
     * Holds an extra leading 0, so entry i is the start of shop i-1 for i of 1 or more; with shops
     * of 2 and 3 items it is [0, 0, 2] while itemEndList is [1, 4].
     */
    private List<Integer> itemStartList = new ArrayList<Integer>();
    private List<Integer> itemEndList = new ArrayList<Integer>();
    /**
     * Count of checked goods per shop; setList resets every count to 0, and isSelectAll compares
     * the sum with the row count.
     */
    private Map<BeanCartShopItem, Integer> checkedMap;
    /**
     * The caller's map reference, not a copy, so setList sees whatever the caller has put in it.
     */
    private Map<BeanCartShopItem, List<BeanCartGoodsItem>> map;
    /**
     * Sent as the quantity field of the cart edit request, as a step of one up or one down.
     */
    private String ADD = "1";
    private String REMOVE = "-1";
    private CheckCallBack numCallBack;
    /**
     * Shown before an add or remove request and dismissed by the response handler.
     */
    private DialogProgress progress;
    /**
     * Shared by all rows: disk cache only, RGB_565 bitmaps, and the same placeholder for an empty
     * URI, a failed load and while loading.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.mipmap.zhanwei)
            .showImageOnFail(R.mipmap.zhanwei)
            .showImageOnLoading(R.mipmap.zhanwei).build();
    /**
     * Keeps the bean captured at click time, so the response updates that item even if the row
     * view has since been bound to another position.
     */
    private class AddGoodsHandler extends Handler{
        private BeanCartGoodsItem goodsItem;
        public AddGoodsHandler(BeanCartGoodsItem goodsItem){
            this.goodsItem = goodsItem;
        }

        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the status check so the dialog closes on both success and failure.
            progress.dismiss();
            if (ParseJson.parseStatus(msg.getData().getString(
                    Contants.DATA_ON_NET))) {
                // Posts the string event under the reLoadData tag to subscribers of the default
                // EventBus.
                EventBus.getDefault().post("refrsh", "reLoadData");
                // On success the quantity of the item captured at click time is raised by one and
                // the rows are redrawn.
                String numStr = Caculate.addStr(goodsItem.getGoodsNum(), "1");
                goodsItem.setGoodsNum(numStr);
                // onlyNotifyData is used instead of notifyDataSetChanged because the latter runs
                // setList, which would reset every per-shop checked count to 0.
                onlyNotifyData();
                numCallBack.notifyNum(NO_OPERATE);
                Contants.showToast(context,"添加数量成功");
            } else {
                Contants.showToast(context,"添加数量失败");
            }
        }
    }
    /**
     * Mirrors AddGoodsHandler, lowering the captured item's quantity by one on success.
     */
    private class RemoveHandler extends Handler{
        private BeanCartGoodsItem beanCartGoodsItem;
        private int postion;
        public RemoveHandler(int postion ,BeanCartGoodsItem beanShoppingCartItem){
            this.beanCartGoodsItem = beanShoppingCartItem;
            this.postion = postion;
        }
        @Override
        public void handleMessage(Message msg) {
            progress.dismiss();
            String data = msg.getData().getString(Contants.DATA_ON_NET);
            if (ParseJson.parseStatus(data)) {
                EventBus.getDefault().post("refrsh", "reLoadData");
                // The request is only sent when the shown quantity is above 1, so a bean whose
                // quantity matches that text stays at 1 or more.
                String numStr = Caculate.subStr(beanCartGoodsItem.getGoodsNum(), "1");
                beanCartGoodsItem.setGoodsNum(numStr);
                onlyNotifyData();
                numCallBack.notifyNum(NO_OPERATE);
                Contants.showToast(context,"减少数量成功");
            } else {
                Contants.showToast(context,"减少数量失败");
            }
        }
    }
    /**
     * Public and static, written with the row position on each delete tap before the delete
     * request starts.
     */
    public static int deletePos;
    // 这个接口的作用一、控制顶部全选的状态二、修改底部计算的数值
    public interface CheckCallBack
    {
        /**
         * notifyNum
         * 
         * @param num
         *            0 全部选中 1 全部没选中 2其他情况
         */
        void notifyNum(int num);
    }

    /**
     * Keeps the map reference and builds the flat lists right away, so getCount is valid before
     * the first notify.
     */
    public AdapterShoppingCart(Activity context, ModelShoppingCart modelShoppingCart, CheckCallBack numCallBack,
                   LinkedHashMap<BeanCartShopItem, List<BeanCartGoodsItem>> map)
    {
        super();
        this.modelShoppingCart = modelShoppingCart;
        this.numCallBack = numCallBack;
        this.context = context;
        this.map = map;
        checkedMap = new HashMap<BeanCartShopItem, Integer>();
        // adaptation sizes every row from Contants.HEIGHT_SCREEN, so the screen values must be set
        // before any ViewHolder is created.
        if (Contants.WIDTH_SCREEN <= 0) {
            Contants.initiScreenParam(context);
        }
        setList();
    }
    /**
     * getCartNum:获取购物车商品数量. <br/> 
     */
    public String getCartNum() {
        // Adds quantities as strings through Caculate, starting from "0", so an empty cart gives
        // "0".
        String num = "0";
        for (BeanCartGoodsItem bean : beanList) {
            num = Caculate.addStr(num, bean.getGoodsNum());
        }
        return num;
    }
    /**
     * getBalanceNum:获取购物车选中商品数量. <br/> 
     */
    public String getBalanceNum() {
        // Like getCartNum, but counts only items whose goods flag is CHECKED.
        String num = "0";
        for (BeanCartGoodsItem bean : beanList) {
            if (bean.getGoodsChecked()==BeanCartGoodsItem.CHECKED) {
                num = Caculate.addStr(num, bean.getGoodsNum());
            }
        }
        return num;
    }
    /**
     * geTotalGoodsMoney:(计算当前商品总价). <br/> 
     */
    public String geTotalGoodsMoney() 
    {
        // Sums price times quantity over checked items; for checked items at 12.5 × 2 and 3 × 1
        // the sum is 25 + 3 = 28 before keep2AfterPoint formats it.
        String allCost = "0.0";
        for (BeanCartGoodsItem beanGoods : beanList) {
            if (beanGoods.getGoodsChecked() == BeanCartGoodsItem.CHECKED) {
                allCost = Caculate.addStr(allCost, Caculate
                        .multiply(beanGoods.getGoodsMoney(),
                                beanGoods.getGoodsNum()));
            }
        }
        return FormatStr.keep2AfterPoint(new BigDecimal(allCost));
    }

    /**
     * Redraws rows from the current beans without rebuilding the lists, so checkedMap counts
     * survive.
     */
    public void onlyNotifyData()
    {
        super.notifyDataSetChanged();
    }

    /**
     * Rebuilds the flat lists from map before redrawing; this also sets every shop's checked count
     * back to 0 while the beans keep their flags.
     */
    public void notifyDataSetChanged()
    {
        setList();
        super.notifyDataSetChanged();
    }

    private void clear()
    {
        storeList.clear();
        itemStartList.clear();
        itemEndList.clear();
        beanList.clear();
        checkedMap.clear();
    }

    private void setList()
    {
        // Cleared first so repeated calls rebuild instead of appending.
        clear();
        int pos = 0;
        itemStartList.add(pos);
        for (Iterator<BeanCartShopItem> iterator = map.keySet().iterator(); iterator.hasNext();) {
            BeanCartShopItem beanShop = iterator.next();
            storeList.add(beanShop);
            // Each shop's start is the running position before its goods are added; getShopItem
            // still maps rows correctly because it scans shops in order and an earlier shop
            // matches first.
            itemStartList.add(pos);
            List<BeanCartGoodsItem> list = map.get(beanShop);
            checkedMap.put(beanShop, 0);
            pos += list.size();
            // The last row index of this shop; a shop with an empty list gets an end one below its
            // start, so no row falls in its range.
            itemEndList.add(pos - 1);
            beanList.addAll(list);
        }
    }
    /**
     * setAllChecked 列表全选或者取消全选
     * @param isChecked 商品与店铺要设置的选中状态
     */
    public void setAllChecked(int isChecked)
    {
        for (BeanCartGoodsItem bean : beanList) {
            bean.setStoreChecked(isChecked);
            bean.setGoodsChecked(isChecked);
        }
        // When checking, each count becomes its shop's list size so the sum equals beanList.size()
        // and isSelectAll holds.
        if (isChecked == BeanCartGoodsItem.CHECKED) {
            checkedMap.clear();
            for (Map.Entry<BeanCartShopItem, List<BeanCartGoodsItem>> entry : map.entrySet()) {
                checkedMap.put(entry.getKey(), entry.getValue().size());
            }
        } else {
            // Putting a value under an existing key is not a structural change to a HashMap, so
            // this does not break the entrySet iteration.
            for (Map.Entry<BeanCartShopItem, Integer> entry : checkedMap.entrySet()) {
                checkedMap.put(entry.getKey(), 0);
            }
        }
        onlyNotifyData();
    }

    @Override
    public int getCount()
    {
        return beanList == null ? 0 : beanList.size();
    }
    @Override
    public long getItemId(int position)
    {
        return (long) position;
    }
    @Override
    public Object getItem(int position)
    {
        return beanList.get(position);
    }

    /**
     * Returns the shop whose index range holds the position, or null if none does; for ends [1,
     * 4], position 3 fails shop 0 (3 > 1) and matches shop 1.
     */
    private BeanCartShopItem getShopItem(int postion)
    {
        for (int i = 0; i < storeList.size(); i++) {
            if (postion <= itemEndList.get(i) && postion >= itemStartList.get(i)) {
                return storeList.get(i);
            }
        }
        return null;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // Views are recycled, so the holder and its listeners are set up only when a new row is
        // inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart, parent, false);
            ViewHolder holder = new ViewHolder(view, position);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // Rebinding updates the holder's position on every call, so clicks on a recycled view act
        // on the row now shown.
        holder.setPostion(position);

        BeanCartGoodsItem bean = beanList.get(position);
        if (bean != null) {
            // Hidden by default because a recycled view may still show the separator from an
            // earlier row; only a shop's last row shows it.
            holder.seperate.setVisibility(View.GONE);

            // A row that starts a shop shows the header with the shop name and the shop check
            // state.
            if (itemStartList.contains(position)) {
                holder.store.setVisibility(View.VISIBLE);
                holder.storeName.setText(bean.getStoreName());
                if (bean.getStoreChecked() == BeanCartGoodsItem.CHECKED) {
                    holder.storeCheck.setChecked(true);
                } else {
                    holder.storeCheck.setChecked(false);
                }
            } else {
                holder.store.setVisibility(View.GONE);
            }
            if (itemEndList.contains(position)) {
                holder.seperate.setVisibility(View.VISIBLE);
            }
            // The tag holds the last loaded URL, so the image is only requested again when the
            // row's URL differs from it.
            Object tag = holder.goodsImg.getTag();
            if (tag == null || (tag != null && !tag.equals(bean.getGoodsImg()))) {
                ImageLoader.getInstance().displayImage(bean.getGoodsImg(), holder.goodsImg,options);
                holder.goodsImg.setTag(bean.getGoodsImg());
            }

            holder.goodsName.setText(bean.getGoodsName());
            // 判断价格是否是整数
            holder.goodsMoney.setText("¥" + ValueFormatUtils.setIntOrPointValue(Double.valueOf(bean.getGoodsMoney())));
            holder.goodsNum.setText(bean.getGoodsNum());
            holder.setMealName.setText(bean.getSetMealName());
            // 设置商品checkbox
            if (bean.getGoodsChecked() == BeanCartGoodsItem.CHECKED) {
                holder.goodsItemCheck.setChecked(true);
            } else if (bean.getGoodsChecked() == BeanCartGoodsItem.NOT_CHECKED
                    && bean.getStoreChecked() == BeanCartGoodsItem.NOT_CHECKED) {
                holder.storeCheck.setChecked(false);
                holder.goodsItemCheck.setChecked(false);              
            } else if (bean.getStoreChecked() == BeanCartGoodsItem.NOT_CHECKED) {
                holder.storeCheck.setChecked(false);
            } 
        }
        return view;
    }
    /**
     * One per inflated row; it also listens for clicks on the row's child views and acts on the
     * row at postion.
     */
    private class ViewHolder implements View.OnClickListener
    {
        int postion;
        View store, goods, seperate;
        CheckBox storeCheck,goodsItemCheck;
        TextView storeName,setMealName,goodsName,goodsMoney, goodsNum;
        ImageView goodsImg;
        View add, remove, delete, storeMore, storeImg;

        public ViewHolder(View view, int postion)
        {
            this.postion = postion;
            store = view.findViewById(R.id.store);
            storeCheck = (CheckBox) view.findViewById(R.id.select_store);
            storeName = (TextView) view.findViewById(R.id.store_name);
            storeMore = view.findViewById(R.id.store_more);
            storeImg = view.findViewById(R.id.store_img);

            goods = view.findViewById(R.id.goods);
            goodsItemCheck = (CheckBox) view.findViewById(R.id.select_item);
            goodsImg = (ImageView) view.findViewById(R.id.goods_item_img);
            goodsName = (TextView) view.findViewById(R.id.goods_item_name);
            goodsMoney = (TextView) view.findViewById(R.id.goods_item_money);
            goodsNum = (TextView) view.findViewById(R.id.goods_item_num);
            setMealName = (TextView)view.findViewById(R.id.setmealname);
            add = view.findViewById(R.id.goods_item_add);
            remove = view.findViewById(R.id.goods_item_remove);
            delete = view.findViewById(R.id.delete);
            seperate = view.findViewById(R.id.seperate);

            add.setOnClickListener(this);
            remove.setOnClickListener(this);
            goodsItemCheck.setOnClickListener(this);
            storeCheck.setOnClickListener(this);
            goodsNum.setOnClickListener(this);
            store.setOnClickListener(this);
            delete.setOnClickListener(this);
            goodsImg.setOnClickListener(this);
            goodsName.setOnClickListener(this);
            adaptation();
        }
        public void setPostion(int postion)
        {
            this.postion = postion;
        }
        @Override
        public void onClick(View v)
        {
            // Both lookups use the position bound at click time; the shop comes from the index
            // ranges built by setList.
            final BeanCartShopItem beanShop = getShopItem(postion);
            final BeanCartGoodsItem beanGoods = beanList.get(postion);
            switch (v.getId()) {
            case R.id.store:
                // 进入店铺，并将店铺id带过去
                Intent intentShop = new Intent(context, ShopStoreActivity.class);
                intentShop.putExtra("goods_member_id", beanShop.getShopId());
                context.startActivity(intentShop);
                break;
            case R.id.select_store:
                // The work runs 50 ms later on a Handler of the current thread, and reads
                // storeCheck.isChecked() at that moment.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 商品店铺都设置成新的值
                        int checkType;
                        if(storeCheck.isChecked()){
                            checkType = BeanCartGoodsItem.CHECKED;
                        }else{
                            checkType = BeanCartGoodsItem.NOT_CHECKED;
                        }
                        // With no list for this shop nothing changes and no callback is sent.
                        List<BeanCartGoodsItem> list = map.get(beanShop);
                        if (list != null) {
                            for (BeanCartGoodsItem bean : list) {
                                bean.setStoreChecked(checkType);
                                bean.setGoodsChecked(checkType);
                            }
                            // The shop count becomes its full list size or 0, matching the flags
                            // just set on every item.
                            checkedMap.put(beanShop, checkType == BeanCartGoodsItem.CHECKED ? map
                                    .get(beanShop).size() : 0);
                            onlyNotifyData();
                            boolean hasUsed = false;
                            
                            // Order matters: an uncheck first sends NOT_CHECK_ALL, then CHECK_ALL
                            // is sent if every row is checked, and NO_OPERATE only if neither was
                            // sent; with shops of 2 and 3 items and counts 2 + 3 = 5 equal to 5
                            // rows, CHECK_ALL is sent.
                            if (checkType == BeanCartGoodsItem.NOT_CHECKED) {
                                numCallBack.notifyNum(NOT_CHECK_ALL);
                                hasUsed = true;
                            }
                            if (isSelectAll()) {
                                numCallBack.notifyNum(CHECK_ALL);
                                hasUsed = true;
                            }
                            if (!hasUsed) {
                                numCallBack.notifyNum(NO_OPERATE);
                            }
                        }
                    }
                }, 50);
                break;
            case R.id.select_item:
                // Maps the box state to a bean flag; the counts and callbacks are updated in
                // setCheckBoxSelect.
                int i = 0;
                if(goodsItemCheck.isChecked()){
                    i = BeanCartGoodsItem.CHECKED;
                }else{
                    i = BeanCartGoodsItem.NOT_CHECKED;
                }
                setCheckBoxSelect(beanShop, beanGoods, i);
                break;

            case R.id.delete:
                // Stores the position, shows the progress dialog on PresenterShoppingCart's static
                // field rather than this adapter's, and asks the model to delete by the cart item
                // id.
                deletePos = postion;
                PresenterShoppingCart.progress = new DialogProgress(context);
                PresenterShoppingCart.progress.show();
                modelShoppingCart.deleteData(beanGoods.getId());
                break;

            case R.id.goods_item_img:
            case R.id.goods_item_name:
                Intent intent = new Intent(context, GoodsDetailsVertical_New.class);
                intent.putExtra("goods_id", beanGoods.getGoodsId());
                context.startActivity(intent);
                break;
            case R.id.goods_item_add:
                // Tests the shown quantity plus one against the item limit before any request; at
                // a limit of 5 with 5 shown, 6 fails and only the toast appears.
                if(!checkInputGoogdsNum(
                        Caculate.addStr(goodsNum.getText().toString(), "1"),beanGoods)){
                    Contants.showToast(context,"抱歉库存不足");
                }else{         
                    progress = new DialogProgress(context);
                    progress.show();                    
                    Map<String,String> mapAdd = new HashMap<>();
                    mapAdd.put("id", beanGoods.getId());
                    mapAdd.put("act", "1");
                    mapAdd.put("quantity", ADD);
                    HttpPostMap postAdd = new HttpPostMap(context, 
                            "api.php?ctl=Trade&met=cartEdit&typ=json",
                            mapAdd);
                    // The handler is bound to the bean at this position so the response changes
                    // that item.
                    postAdd.postBackInMain(new AddGoodsHandler(beanList.get(postion)));
                }
                break;
            case R.id.goods_item_remove:
                // At a quantity of 1 a tap does nothing; the text must parse as an integer.
                if (Integer.valueOf(goodsNum.getText().toString()) > 1) {
                    progress = new DialogProgress(context);
                    progress.show();
                    Map<String,String> mapRemove = new HashMap<>();
                    mapRemove.put("id", beanGoods.getId());
                    mapRemove.put("act", "1");
                    mapRemove.put("quantity", REMOVE);                 
                    HttpPostMap postMap = new HttpPostMap(context,
                            "api.php?ctl=Trade&met=cartEdit&typ=json",
                            mapRemove);                    
                    postMap.postBackInMain(new RemoveHandler(postion,beanList.get(postion)));                  
                }
                break;
            case R.id.goods_item_num:
                // The dialog gets the callback, the bean and the quantity TextView, so it can
                // change the shown number directly.
                DialogSetGoodsNum dialogSetGoodsNum = new DialogSetGoodsNum(context
                        , numCallBack, beanGoods, goodsNum);
                dialogSetGoodsNum.setCanceledOnTouchOutside(false);
                dialogSetGoodsNum.show();
                break;
            default:
                break;
            }
        }
        /**
         * Sizes the row from screen height: row = H / 12.1 × 9.1 × 0.25, header = 35% of row, shop
         * icon = 35% of header and centered by its top margin, goods image = a square of 60% of
         * row; for H = 1210 this gives 227, 79, 27 with a top margin of 26, and 136.
         */
        private void adaptation()
        {
            int len ;
            len = (int)(((Contants.HEIGHT_SCREEN)/12.1)*9.1*0.25);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    len);
            goods.setLayoutParams(params);
            int height = (int)(len*0.35);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    height);
            store.setLayoutParams(params);
            int height2 = (int)(height*0.35);
            params = new LinearLayout.LayoutParams(height2
                    ,height2);
            params.setMargins(Contants.dip2px(context, 10), (height-height2)/2, 0, 0);
            storeImg.setLayoutParams(params);
            
            height = (int)(len*0.6);
            RelativeLayout.LayoutParams paramsImg= new android.widget.RelativeLayout.LayoutParams(
                    height,height);
            paramsImg.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsImg.setMargins(Contants.dip2px(context, 10), 0, 0, 0);
            goodsImg.setLayoutParams(paramsImg);
        }
    }
    
    
    // 条件是否达到顶部全选的checkbox状态
    private boolean isSelectAll()
    {
        // Sums the per-shop counts and compares them with the number of rows; an empty cart gives
        // 0 == 0 and counts as all selected.
        int count = 0;
        for (Map.Entry<BeanCartShopItem, Integer> entry : checkedMap.entrySet()) {
            count += entry.getValue();
        }
        return count == beanList.size();
    }
    /**
     * 遍历所有商品的选中状态，返回选中的商品列表
     */
    public ArrayList<BeanCartGoodsItem> getSelectedItemList(){
        // A new list of the items whose goods flag is CHECKED, in row order.
        ArrayList<BeanCartGoodsItem> list = new ArrayList<BeanCartGoodsItem>();
        for (BeanCartGoodsItem beanShoppingCartItem : beanList) {
            if (beanShoppingCartItem.getGoodsChecked() ==BeanCartGoodsItem.CHECKED ) {
                list.add(beanShoppingCartItem);
            }
        }
        return list;
    }
    /**
     * checkInputGoogdsNum 校验数量是否合理
     * @param num 输入的数量
     * @param beanCartGoodsItem 对应的商品
     * @return 数量为正整数且不超过库存时为true
     */
    private boolean checkInputGoogdsNum(String num,BeanCartGoodsItem beanCartGoodsItem){
        // The pattern accepts digit strings with at least one nonzero digit, so "007" passes and
        // is read as 7 while "0" and "" fail; a limit that does not parse, or a number too big for
        // an int, is caught and gives false.
        boolean isOK = false;
        try {
            String str = "^[0-9]*[1-9][0-9]*$";
            if (Pattern.matches(str, num)) {
                if (Integer.valueOf(beanCartGoodsItem.getLimitNum()) >= Integer
                        .valueOf(num)) {
                    isOK = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOK;
    }
    
    
    
    /**
     * Returns the live list, which setList clears and refills in place.
     */
    public List<BeanCartGoodsItem> getBeanList(){
        return beanList;
    }
    // 单个商品选中状态变化后，更新店铺选中状态并通知全选状态
    private void setCheckBoxSelect(final BeanCartShopItem beanShop, final BeanCartGoodsItem beanGoods, final int goodsCheckType)
    {
        // Deferred by 50 ms like the shop box; the state passed in was read at click time.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // 状态有变化，或者为取消选中
                if(beanGoods.getGoodsChecked() != goodsCheckType ||beanGoods.getGoodsChecked() == goodsCheckType 
                        && goodsCheckType == BeanCartGoodsItem.NOT_CHECKED){
                    // Moves the shop count up or down by one; the shop must have a checkedMap
                    // entry, or unboxing the null count throws.
                    checkedMap.put(beanShop, checkedMap.get(beanShop) + (goodsCheckType == BeanCartGoodsItem.CHECKED ? 1 : -1));
                    beanGoods.setGoodsChecked(goodsCheckType);
                    // The shop box turns on once the count reaches the shop's item count; with 3
                    // items, moving from 2 to 3 sets every item's store flag to CHECKED.
                    boolean isAllItem = checkedMap.get(beanShop) >= map.get(beanShop).size() ? true : false;
                    for (BeanCartGoodsItem beanCartGoodsItem : map.get(beanShop)) {
                        beanCartGoodsItem.setStoreChecked((isAllItem ? BeanCartGoodsItem.CHECKED
                                : BeanCartGoodsItem.NOT_CHECKED));
                    }
                    onlyNotifyData();
                    boolean hasUsed = false;
                    // Same callback order as the shop checkbox: NOT_CHECK_ALL on uncheck,
                    // CHECK_ALL when every row is checked, otherwise NO_OPERATE.
                    if (goodsCheckType == BeanCartGoodsItem.NOT_CHECKED) {
                        numCallBack.notifyNum(NOT_CHECK_ALL);
                        hasUsed = true;
                    }
                    if (isSelectAll()) {
                        numCallBack.notifyNum(CHECK_ALL);
                        hasUsed = true;
                    }
                    if (!hasUsed) {
                        numCallBack.notifyNum(NO_OPERATE);
                    }
                }
            }
        }, 50);
    }
}
