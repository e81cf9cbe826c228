/*
 * Builds the upper half of a goods detail page: a picture pager with a dot row, the name, price,
 * stock, shop scores and the first reviews. When the view is created it reads the goods id from
 * the host activity's intent and posts two requests, one for details and one for reviews. When
 * details arrive, CallBack captures memberId and fills beanGoodsDetails, and DataHandler then runs
 * loadInfo. loadInfo builds the pages and fires the shop name and shop info requests keyed by that
 * memberId. A Baidu location client keeps the address label updated, and the style dialog reports
 * its choice back through the callBack field.
 */
package com.ixdazo.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.FallPriceNotice;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVerticalBigPic;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.shopping_browes.GoodsDiscussDisplay;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.activity.user_account_info_manage.MyLogIn;
import com.ixdazo.adapter.AdapterGoodsDetailsDiscuss;
import com.ixdazo.bean.BeanAddressItem;
import com.ixdazo.bean.BeanGoodsDetailDiscuss;
import com.ixdazo.bean.BeanGoodsDetails;
import com.ixdazo.bean.BeanShopDetails;
import com.ixdazo.dialog.DialogGoodsDetailsBottom;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.permissions.PermissionsManager;
import com.ixdazo.permissions.PermissionsResultAction;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiView;
import com.ixdazo.utils.L;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.CustScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the rows registered in initView and its own ViewPager
 * page listener, which keeps the dot row in step with the picture shown.
 */
public class FragmentGoodsDetailsVerticalTop_New extends Fragment implements View.OnClickListener, DialogGoodsDetailsBottom.CallBack ,
        ViewPager.OnPageChangeListener{
    private View view;
    private TextView goodsName,goodsNameTwo,goodsMoney,oldPrice, areaLocla,shouhou,goodsVersion,goodsNumber, fallPriceNotice,xianHuo,shopName;
    private TextView goodsEvaluate,shopPoint,servicePoint,logistPoint,discussTotal,goodDiscuss;
    private RelativeLayout discussDisplay,goToShopRelative,styleRelative;
    private String goodsPriceGet,memberId,goodsId;
    /**
     * The same list instance is bound to the adapter, so DiscussCallBack refills it in place and
     * DiscussHandler only needs notifyDataSetChanged to show the new reviews.
     */
    private List<BeanGoodsDetailDiscuss> discusslist =new ArrayList<>();
    private AdapterGoodsDetailsDiscuss adapter;
    private ListView discussdiplay;
    private CustScrollView scrollView;
    private ImageView shopLogo;
    /**
     * Filled in place by ParseJson.parseGoodsDetails, then read by loadInfo, the price notice
     * click and every style dialog, so all of them see the latest reply.
     */
    private BeanGoodsDetails beanGoodsDetails=new BeanGoodsDetails("","","","","","","","","");
    private DataHandler handler;
    private DialogProgress progress;
    private LocationClient locationClient;//声明LocationClient类
    /**
     * Created once with the fragment, so every client that loadLocation rebuilds registers this
     * same listener instance.
     */
    public BDLocationListener myListener = new MyLocationListener();//注册定位监听函数
    /**
     * Good-review percentage computed in DiscussCallBack and shown by DiscussHandler. total holds
     * the raw review count string from the same reply.
     */
    private int compare;
    private String total;
    /**
     * Checked in initView on Android 6.0 and later, where these permissions are granted at run
     * time.
     */
    public String[] permissions=new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Shared by all instances: images are cached on disk only, decoded as RGB_565 (2 bytes per
     * pixel instead of 4), and a placeholder shows while loading, on failure and for an empty URI.
     */
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.mipmap.zhanwei)
            .showImageOnFail(R.mipmap.zhanwei)
            .showImageOnLoading(R.mipmap.zhanwei).build();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreate runs before onCreateView, and initView passes this handler
        // to the details request in ApiPostMap.
        handler = new DataHandler();
    }
    //定位初始化
    private void loadLocation() {
        // Each call stops the previous client, builds a new one and registers myListener again.
        // onDestroy stops the client held in this field.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(getContext());
        //声明LocationClient类
        locationClient.registerLocationListener(myListener);
        //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");//设置坐标类型
        // Asks for a new fix every 60000 ms, so the listener runs once a minute and the address
        // label is refreshed each time.
        option.setScanSpan(60000);
        // Needed for getAddrStr in MyLocationListener to return a street address.
        option.setIsNeedAddress(true);//逆地理位置信息
        locationClient.setLocOption(option);
        locationClient.start();//开启定位服务
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_goods_details_vertical_top_new, container, false);
        scrollView = (CustScrollView) view.findViewById(R.id.top_scrollview);
        // Stores this fragment as the scroll view's tag, so code holding the view can reach the
        // fragment.
        scrollView.setTag(this);
        initView();
        return view;
    }

    private void initView() {
        // Only asks when at least one listed permission is missing. The location client is started
        // at the end of initView either way.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (!PermissionsManager.getInstance().hasAllPermissions(getActivity(), permissions)) {
                initPermission();
            }
        }
        viewPager = (ViewPager) view.findViewById(R.id.viewPager_goods_pic);
        group = (ViewGroup) view.findViewById(R.id.viewGroup);
        viewPagerAdapter = new ViewPagerAdapter ();
        goodsName = (TextView) view.findViewById(R.id.tv_goods_name_detail);
        goodsNameTwo= ((TextView) view.findViewById(R.id.tv_goods_name_detail_two));
        goodsMoney = (TextView) view.findViewById(R.id.tv_goods_money_detail);
        oldPrice = (TextView) view.findViewById(R.id.old_price);
        areaLocla = (TextView) view.findViewById(R.id.area_local);
        shouhou = (TextView) view.findViewById(R.id.tv_shouhou);
        shopLogo = (ImageView) view.findViewById(R.id.img_shop_logo);
        shopPoint = (TextView) view.findViewById(R.id.average_point);
        goodsEvaluate= (TextView) view.findViewById(R.id.goods_evaluate);
        servicePoint= (TextView) view.findViewById(R.id.service_point);
        logistPoint= (TextView) view.findViewById(R.id.logist_speed);
        // Must be read before ApiPostMap below, because both requests send it as "pid".
        goodsId = getActivity().getIntent().getStringExtra("goods_id");
        goodsVersion = (TextView) view.findViewById(R.id.goods_version);
        goodsNumber= (TextView) view.findViewById(R.id.goods_choose_number);
        // Replies are handled later through the handlers, after the remaining views below have
        // been looked up.
        ApiPostMap();
        discussDisplay = (RelativeLayout) view.findViewById(R.id.discuss_display);
        discussDisplay.setOnClickListener(this);
        goodDiscuss= (TextView) view.findViewById(R.id.tv_good_discuss);
        discussTotal= (TextView) view.findViewById(R.id.tv_discuss_total);
        discussdiplay = (ListView) view.findViewById(R.id.lv_discuss_diaplay);
        adapter = new AdapterGoodsDetailsDiscuss(getActivity(),discusslist);
        discussdiplay.setAdapter(adapter);
        setListViewHeightBasedOnChildren(discussdiplay);
        fallPriceNotice = (TextView) view.findViewById(R.id.fall_price_notice);
        fallPriceNotice.setOnClickListener(this);
        xianHuo= (TextView) view.findViewById(R.id.tv_xianhuo);
        shopName= (TextView) view.findViewById(R.id.shop_name);
        goToShopRelative= (RelativeLayout) view.findViewById(R.id.go_to_shop_relative);
        goToShopRelative.setOnClickListener(this);
        styleRelative= (RelativeLayout) view.findViewById(R.id.relativeLayout_right_display);
        styleRelative.setOnClickListener(this);
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();
        //增加首页滚动图的自适应布局
        adapterScreen();
        loadLocation();
    }
    /**
     * Sends both requests again. A details reply rebuilds the pager, and a reviews reply replaces
     * the list.
     */
    public void refrshData(){
        ApiPostMap();
    }
    private void getAddress() {
        Map<String,String>mapInfo=new HashMap<>();
        mapInfo.put("page","1");
        mapInfo.put("lenght","1");
        mapInfo.put("isdefault","1");
        HttpPostMap postInfo=new HttpPostMap(getContext(), "api.php?ctl=UserAddress&met=getList&typ=json",mapInfo);
        postInfo.postBackInMain(new UserInfoHandler());
    }

    public void setStyle(String data){
        goodsVersion.setText(data.toString());
    }



    public void setChooseGoodsNum(String num){
        goodsNumber.setText(num.toString());
    }
    /**
     * The two requests run independently: details go through CallBack and DataHandler, and
     * reviews, first page with five rows, go through DiscussCallBack and DiscussHandler.
     */
    private void ApiPostMap() {
        Map<String,String>map=new HashMap<>();
        map.put("pid",goodsId);
        HttpPostMap postMap=new HttpPostMap(getActivity(), Contants.GOODS_DETAILS,map);
        postMap.postBackInBackground(new CallBack(), handler);
        Map<String,String>mapDiscuss=new HashMap<>();
        mapDiscuss.put("pid",goodsId);
        mapDiscuss.put("page","1");
        mapDiscuss.put("rows","5");
        HttpPostMap postDiscuss=new HttpPostMap(getActivity(),Contants.GOODS_DETAILS_DIACUSS,mapDiscuss);
        postDiscuss.postBackInBackground(new DiscussCallBack(),new DiscussHandler());
    }


    private void loadInfo() {
        Activity host =getActivity();
        // The reply can arrive after the fragment has left its activity, so nothing is built
        // without a host.
        if( host!=null){
            //图片处理+点更新
            strPic = beanGoodsDetails.getMorePic().split(",");
            group.removeAllViews();
            tips = new ImageView[strPic.length];
            int i = 0;
            for (i = 0; i < tips.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
                tips[i] = imageView;
                // The first dot starts red to match setCurrentItem(0) below. setImageBackground
                // recolours the dots later.
                if (i == 0) {
                    tips[i].setBackgroundResource(R.mipmap.viewpager_red_circle);
                } else {
                    tips[i].setBackgroundResource(R.mipmap.viewpager_grey_circle);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = 18;
                layoutParams.rightMargin = 5;
                group.addView(imageView, layoutParams);
            }

            mImageViews = new ImageView[strPic.length];
            for (i = 0; i < mImageViews.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int width=Contants.WIDTH_SCREEN;
                int height=Contants.HEIGHT_SCREEN;
                // Page height is a fixed fraction of screen height, about 0.59: for 1920 px it
                // gives (int)1131.98 = 1131 px. Width is the full screen width.
                int len=(int)(height*12.9/14.0 * 2.5 / 11.1 * 1.4/ 2.2 / 0.2 / 1.12 );
                imageView.setLayoutParams(new FrameLayout.LayoutParams(width, len));
                mImageViews[i] = imageView;
                ImageLoader.getInstance().displayImage(strPic[i], imageView, headOptions);
                // Opens the big picture viewer with every URL and the current page index, started
                // from the host activity with request code GO_TO_PICTURE.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent3 =new Intent(getActivity(),GoodsDetailsVerticalBigPic.class);
                        intent3.putExtra("bigpic",strPic);
                        intent3.putExtra("position",viewPager.getCurrentItem());
                        ((Activity)getContext()).startActivityForResult(intent3, GoodsDetailsVertical_New.GO_TO_PICTURE);
                    }
                });
            }

            // Set only after strPic and mImageViews exist, because getCount and instantiateItem
            // read both arrays.
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.setOnPageChangeListener(this);
            viewPager.setCurrentItem(0);
            // An empty price shows as 0. The old price must be a numeric string, otherwise
            // Double.valueOf throws here, this call is not caught, and the rest of loadInfo does
            // not run.
            goodsPriceGet="¥ "+ValueFormatUtils.setIntOrPointValue(Double.valueOf(TextUtils.isEmpty(beanGoodsDetails.getPrice()) ? "0.00" : beanGoodsDetails.getPrice()));
            goodsName.setText(beanGoodsDetails.getName());
            goodsNameTwo.setVisibility(TextUtils.isEmpty(beanGoodsDetails.getNameTwo())?View.GONE:View.VISIBLE);
            goodsNameTwo.setText(beanGoodsDetails.getNameTwo());
            goodsMoney.setText(goodsPriceGet);
            oldPrice.setText("¥ "+ValueFormatUtils.setIntOrPointValue(Double.valueOf(beanGoodsDetails.getOldPrice())));
            // ORs in the strike-through flag so the paint keeps its other flags.
            oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            try {
                // Any value above zero shows in stock in red, zero or less shows out of stock in
                // grey. A non-numeric value throws and is caught, so the label and stock keep
                // their earlier values.
                stock = Integer.parseInt(beanGoodsDetails.getStock());
              if (stock>0){
                  xianHuo.setText("有货");
                  xianHuo.setTextColor(xianHuo.getResources().getColor(R.color.red));
              }else {
                  xianHuo.setText("无货");
                  xianHuo.setTextColor(xianHuo.getResources().getColor(R.color.grey));
              }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //商户名称
            Map<String,String>mapShopName=new HashMap<>();
            // memberId was set by CallBack from the same details reply, so both shop requests
            // depend on that parse having succeeded.
            mapShopName.put("member_id",memberId);
            HttpPostMap postShopName=new HttpPostMap(getActivity(),Contants.GOODS_DETAILS_SHOP_NAME,mapShopName);
            postShopName.postBackInMain(new ShopNameHandler());
            // 获取商家信息
            Map<String,String>mapInfo=new HashMap<>();
            mapInfo.put("shop_id",memberId);
            HttpPostMap postMapInfor=new HttpPostMap(getActivity(),Contants.SHOP_DETAILS,mapInfo);
            postMapInfor.postBackInBackground(new CallBackShopInfo(),new HandlerShopInfo());
            // Number of style entries, or 0 when the details carry no style list.
            if(beanGoodsDetails.getStyle()!=null){

                length = beanGoodsDetails.getStyle().size();
            }else{
                length =0;
            }

        }
    }
    //定位数据接收类
    private class MyLocationListener implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                // A latitude whose text equals Double.MIN_VALUE is treated as a failed fix and
                // shows a toast. The type checks below still run.
                if ("4.9E-324".equals(String.valueOf(bdLocation.getLatitude()))){
                    Contants.showToast(getActivity(), "定位失败，请查看手机是否开启了定位权限");
                }
                // Only GPS and network fixes update the label. Any other result type leaves it and
                // the address field as they were.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation){//GPS定位结果

                    address=bdLocation.getAddrStr();
                    areaLocla.setText(address);

                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation){//网络定位结果

                    address=bdLocation.getAddrStr();
                    areaLocla.setText(address);
                }
                L.i("gggggg","address==="+address);
            }
        }

    }
    int length;
    private String address;
    private ViewPager viewPager;
    private ViewGroup  group;
    private ViewPagerAdapter viewPagerAdapter;
    private ImageView[]tips;
    private ImageView[]mImageViews;
    private String[]strPic;
    int stock;
    @Override
    public void  onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
    }

    @Override
    public void onPageSelected(int position){
        // Because getCount equals the array length, the modulo leaves the position unchanged, e.g.
        // 3 % 5 = 3.
        setImageBackground(position % mImageViews.length);
    }

    @Override
    public void onPageScrollStateChanged(int state){
    }
    /**
     * Exactly one dot is red, the one at the selected index, and all others turn grey.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.mipmap.viewpager_red_circle);
            } else {
                tips[i].setBackgroundResource(R.mipmap.viewpager_grey_circle);
            }
        }
    }
    /**
     * Pages are the ImageViews prebuilt in loadInfo. instantiateItem adds the view and returns it
     * as its own key, which isViewFromObject matches by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return strPic.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mImageViews[position % mImageViews.length],0);
            return mImageViews[position % mImageViews.length];
        }


    }

    private class HandlerShopInfo extends Handler{

        @Override
        public void handleMessage(Message msg) {
            // Runs for any message, whatever its what value, so the labels are set from whatever
            // beanShopDetails holds at that moment.
            onLoadShopDetails();
        }
    }
    BeanShopDetails beanShopDetails=new BeanShopDetails("","","","","","",0.00,0.00,0.00,0.00,0.00,0.00,0.00,0.00);

    private class CallBackShopInfo implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            ParseJson parseJson=new ParseJson(data);
            // Fills the shared beanShopDetails for this memberId, and the boolean result is handed
            // back to the request code.
            return parseJson.parseShopDetails(beanShopDetails,memberId);
        }
    }
    private void onLoadShopDetails() {
        ImageLoader.getInstance().displayImage(beanShopDetails.getLogo(),shopLogo, headOptions);
        goodsEvaluate.setText(String.valueOf(beanShopDetails.getDescribe()));
        servicePoint.setText(String.valueOf(beanShopDetails.getService()));
        logistPoint.setText(String.valueOf(beanShopDetails.getLogistics()));
        // Average of the three scores truncated, not rounded, to two decimals, e.g. 4.9, 4.8 and
        // 4.6 sum to 14.3, divide to 4.7667, and (int)476.67 / 100.0 gives 4.76.
        Double sum=(beanShopDetails.getDescribe()+beanShopDetails.getService()+beanShopDetails.getLogistics());
        Double pointSum=sum/3;
        Double averagePoint = (int)(pointSum * 100)/100.0;//保留两位小数，舍掉其它
        shopPoint.setText(averagePoint +"分");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fall_price_notice:

                // A price notice needs a signed-in user. Otherwise the login screen opens and the
                // notice page does not.
                if (Contants.isLogInCheck(getActivity())){
                    Intent intent0 =new Intent(getActivity(),FallPriceNotice.class);
                    intent0.putExtra("goods_id",goodsId);
                    intent0.putExtra("goods_price",beanGoodsDetails.getPrice());
                    startActivity(intent0);
                }else {
                    startActivity(new Intent(getActivity(),MyLogIn.class));
                }
                break;
            case R.id.relativeLayout_right_display:
                // Opens the style dialog in "goods_mode_style" mode, starting from the count
                // already shown, and sends results back through the callBack field.
                DialogGoodsDetailsBottom dialog= new DialogGoodsDetailsBottom(getActivity(), callBack,beanGoodsDetails,goodsId,memberId,"goods_mode_style",goodsNumber.getText().toString());
               InitiView.initiBottomDialog(dialog);
                dialog.show();
                break;
            case R.id.discuss_display:
                Intent intent4 =new Intent(getActivity(),GoodsDiscussDisplay.class);
                intent4.putExtra("goods_id",goodsId);
                startActivity(intent4);
                break;
            case R.id.go_to_shop_relative:
                Intent intent1 =new Intent(getActivity(),ShopStoreActivity.class);
                intent1.putExtra("goods_member_id",memberId);
                startActivity(intent1);
                break;
            case R.id.go_shop:
                Intent intent2 =new Intent(getActivity(),ShopStoreActivity.class);
                intent2.putExtra("goods_member_id",memberId);
                startActivity(intent2);
                break;
        }
    }

   /**
    *@功能: 动态设置LISTVIEW的高度
    */
    private void setListViewHeightBasedOnChildren(ListView discussdiplay) {
        //获取ListView对应的Adapter
        ListAdapter listAdapter = discussdiplay.getAdapter();
        if (listAdapter != null) {
            // Sums each row's measured height plus the dividers between rows, e.g. three 100 px
            // rows with 2 px dividers give 300 + 2 × 2 = 304 px, so the list can show in full
            // inside the scroll view.
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) { //listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, discussdiplay);
                /*
                 * 计算子项View 的宽高
                */
                listItem.measure(0, 0);
                //统计所有子项的总高度 //listItem.getMeasuredHeight():获取子项View的高度
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = discussdiplay.getLayoutParams();
            /*
             * listView.getDividerHeight():获取子项间分隔符占用的高度
             * params.height最后得到整个ListView完整显示需要的高度
            */
            params.height = totalHeight + (discussdiplay.getDividerHeight() * (listAdapter.getCount() - 1));
            discussdiplay.setLayoutParams(params);
        }
    }

    /**
     * Receives the dialog's choice: the count always replaces goodsNumber. A null buffer clears
     * the style label, otherwise the label gets the buffer text plus "、", e.g. "Red" becomes
     * "Red、".
     */
    private DialogGoodsDetailsBottom.CallBack callBack = new DialogGoodsDetailsBottom.CallBack() {
        @Override
        public void update(StringBuffer buffer, String number) {
            goodsNumber.setText(number);
            if (buffer == null) {
                goodsVersion.setText("");
            } else {
                goodsVersion.setText(buffer.toString() + "、");
            }
        }
    };

    /**
     *@功能: 按指定模式弹出商品规格选择对话框
     */
    public void displayDialog(String mode){
        // Lets the host open the style dialog in another mode, carrying the same details, ids and
        // current count as the row click.
        DialogGoodsDetailsBottom dialog= new DialogGoodsDetailsBottom(getActivity(), callBack,beanGoodsDetails,goodsId,memberId,mode,goodsNumber.getText().toString());
        InitiView.initiBottomDialog(dialog);
        dialog.show();
    }

    private class CallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            try {
                // memberId is taken from data[0] before the full parse. If that lookup fails, the
                // exception is caught and memberId keeps its earlier value.
                JSONArray info = new JSONObject(data).getJSONArray("data");
                JSONObject dat=info.getJSONObject(0);
                memberId=dat.getString("member_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The parse result decides success. DataHandler treats what 0 as success and runs
            // loadInfo, and shows a toast for -1.
            ParseJson parseJson=new ParseJson(data);
            return parseJson.parseGoodsDetails(beanGoodsDetails);
        }
    }

    //网络请求返回类
    private class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Any progress dialog is dismissed before the result is handled, so it closes on
            // failure too.
            if (progress!= null) {
                progress.dismiss();
            }

            switch (msg.what) {
                case -1://加载失败
                    Contants.showToast(getActivity(),"数据加载失败");
                    break;
                case 0:
                    loadInfo();
                    break;
            }
        }
    }




    private class DiscussCallBack implements HttpCallBack{

        @Override
        public boolean handleStr(String data) {
            ParseJson diacuss=new ParseJson(data);
            try {
                preSize=discusslist.size();
                // Percentage uses integer division, e.g. 7 good out of "9" gives 700 / 9 = 77. A
                // total of "0" throws, the exception is caught, and compare keeps its earlier
                // value.
                JSONObject jsonObject=new JSONObject(data);
                JSONObject diacussobj=jsonObject.getJSONObject("data");
                total=diacussobj.getString("total");
                compare=diacussobj.getInt("good")*100/Integer.parseInt(total);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A reply replaces the reviews shown, so a second request (refrshData) does not add
            // them again.
            List<BeanGoodsDetailDiscuss> parsed=new ArrayList<>();
            boolean ok=diacuss.parseGoodsDiscussDisplay(parsed);
            if (ok) {
                discusslist.clear();
                discusslist.addAll(parsed);
            }
            return ok;
        }
    }
    private int preSize=0;
    private class DiscussHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {

            // On failure both labels show "0". On success the percentage, total and refreshed list
            // come from the values DiscussCallBack stored.
            switch (msg.what) {
                case -1:
                    discussTotal.setText("0");
                    goodDiscuss.setText("0");

                    break;
                case 0:
                    String compareDiscuss=String.valueOf(compare)+"%";
                    goodDiscuss.setText(compareDiscuss);
                    discussTotal.setText(total);
                    adapter.notifyDataSetChanged();
                    if (discusslist.size()!=preSize){
                    }
                    break;
            }
        }

    }

    @Override
    public void update(StringBuffer builder,String goodNumber) {

    }

    /**
     *@功能: 优化在各种手机上的自适应布局
     */
    public void adapterScreen(){
        // The logo is a square one eighth of screen width, e.g. 135 px on a 1080 px screen. The
        // pager gets the same height as each page built in loadInfo.
        int width=Contants.WIDTH_SCREEN;
        int height=Contants.HEIGHT_SCREEN;
        int len=(int)(height*12.9/14.0 * 2.5 / 11.1 * 1.4/ 2.2 / 0.2 / 1.12 );
        shopLogo.setLayoutParams(new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN/8,Contants.WIDTH_SCREEN/8));
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, len));



    }

    @Override
    public void onDestroy() {
        //销毁定位
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }
    //获取定位开关权限和运行所有权限
    public void initPermission(){
        // Asks for all four permissions. Granting needs no action, and each denial only shows a
        // long toast that names the missing feature.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
                if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)||permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
                    Contants.showToast(getActivity(),"您禁止了定位权限，我们无法定位，请去应用管理中打开本应用的定位权限哦~",1);
                }
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    Contants.showToast(getActivity(),"您禁止了存储权限，会对导航地图有影响，请去应用管理中打开本应用的存储权限吧~",1);
                }
                if (permission.equals(Manifest.permission.READ_PHONE_STATE)){
                    Contants.showToast(getActivity(),"您禁止了读取本机识别码/获取手机信息权限，可能会对导航地图有影响，请去应用管理中打开本应用的该权限吧~",1);
                }
            }
        });
    }

    private class UserInfoHandler extends Handler{
        @Override
        public void handleMessage (Message msg){
            String res = msg.getData().getString(Contants.DATA_ON_NET);
            ParseJson parseJson=new ParseJson(res);
            BeanAddressItem beanAddressItem =parseJson.parseReceiverInfo();
            if (beanAddressItem !=null){
                areaLocla.setText(beanAddressItem.getArea()+" "+beanAddressItem.getAddress());
            }else {
                loadLocation();
            }
        }
    }

    private class ShopNameHandler extends Handler{
        @Override
        public void handleMessage (Message msg){
            // The shop name is data[0] of the reply and also goes into the after-sales sentence. A
            // parse error is caught and both labels stay unchanged.
            String res = msg.getData().getString(Contants.DATA_ON_NET);
            try {
                JSONObject jsonObject=new JSONObject(res);
                JSONArray jsonArray=jsonObject.getJSONArray("data");
                String d=jsonArray.getString(0);
                shopName.setText(d);
                shouhou.setText("由"+d+"直接销售和发货，并提供售后服务");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //返回时回调
    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The big picture viewer reports the page it ended on. A missing position reads as -1 and
        // is ignored, and other positions jump the pager there with no animation.
        if (data!=null&&resultCode== GoodsDetailsVerticalBigPic.PICTURE_POSITION){
            int position=data.getExtras().getInt("position",-1);
            if (position!=-1){
                viewPager.setCurrentItem(position,false);
            }
        }
    }
}
