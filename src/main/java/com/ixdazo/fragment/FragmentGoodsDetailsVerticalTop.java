/*
 * Fills the top part of a goods detail screen: the picture pager with dot indicators, name,
 * prices, stock, shop details, review summary and a location or address line. ApiPostMap sends two
 * requests with the goods id from the host intent. Each reply is parsed on a background thread
 * into shared fields (beanGoodsDetails, discusslist, memberId, total, compare), and a Handler then
 * updates views on the main thread. The details reply supplies memberId, so loadInfo issues the
 * shop name and shop info requests only after the details have arrived. A bottom dialog, reached
 * through callBack, reports the chosen style and quantity back into two labels.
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
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.FallPriceNotice;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVerticalBigPic;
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
import com.ixdazo.widget.VerticalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is the click listener for the price notice, discussion, shop and style rows and the
 * page listener for the picture pager; the dialog is handed the separate callBack field, not this
 * object.
 */
public class FragmentGoodsDetailsVerticalTop extends Fragment implements View.OnClickListener, DialogGoodsDetailsBottom.CallBack,ViewPager.OnPageChangeListener{
    //全局的
    private TextView goodsName;
    private TextView goodsNameTwo;
    private TextView goodsMoney;
    private TextView oldPrice;
    private TextView areaLocla;
    private TextView shopName;
    private TextView shouhou;
    private TextView fallPriceNotice;
    private TextView goodsVersion;
    private TextView goodsNumber,discussTotal,goodDiscuss,shopPoint,goodsEvaluate,servicePoint,logistPoint;
    private TextView xianHuo;
    private RelativeLayout styleRelative;

    private ListView discussdiplay;
    private AdapterGoodsDetailsDiscuss adapter;
    private List<BeanGoodsDetailDiscuss> discusslist = new ArrayList<>();

    private String goodsId,address;
    private RelativeLayout discussDisplay;
    private View view,content;
    private VerticalScrollView scrollView;
    /**
     * Share of good reviews as a whole percent, written by DiscussCallBack on the network thread
     * and shown by DiscussHandler on the main thread.
     */
    private int compare;
    private DialogProgress progress;
    /**
     * Created in onCreate so it exists before onCreateView calls ApiPostMap, which passes it to
     * the details request.
     */
    private DataHandler handler;
    /**
     * total is the review count text from the discussion reply; memberId is read from the first
     * element of the details reply's data array and is null until that reply is handled.
     */
    private String total,latitudeJing,longitudeWei,memberId;
    /**
     * Filled in place by ParseJson on the background thread; the empty-string defaults let views
     * read it before any data arrives.
     */
    private BeanGoodsDetails beanGoodsDetails = new BeanGoodsDetails("","","","","","","","","");
    public BDLocationListener myListener = new MyLocationListener();
    private LocationClient locationClient;

    /**
     * One URL per comma-separated entry of the details bean's picture field; tips and mImageViews
     * are later built with this same length, one dot and one image per URL.
     */
    private String[] strPic;
    private ImageView[] tips;
    //运行时需要申请的权限
    public String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    private String goodsPriceGet;
    private ImageView shopLogo;
    /**
     * Caches on disk but not in memory and decodes as RGB_565; the same placeholder shows while
     * loading, on failure and for an empty URI. Used for the pager images and the shop logo.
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

    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private RelativeLayout goToShopRelative;
    private ViewGroup group;
    private ImageView[] mImageViews;
    /**
     * Row count of discusslist before the latest parse, so DiscussHandler can tell whether rows
     * were added.
     */
    private int preSize = 0;

    /**
     * Shop scores start at 0.0, so onLoadShopDetails shows 0.0 values and a 0.0 average if parsing
     * fills nothing.
     */
    BeanShopDetails beanShopDetails = new BeanShopDetails("","","","","","",0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0);
    /**
     * Number of style entries in the details bean, or 0 when its style list is null.
     */
    int length;
    int stock;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new DataHandler();
    }

    /**
     * Starts the location client with GPS on, bd09ll coordinates, a 60000 ms (one minute) scan
     * span and address lookup; fixes reach MyLocationListener until onDestroy stops the client.
     */
    private void loadLocation() {
        locationClient = new LocationClient(getContext());//实例化LocationClient类
        locationClient.registerLocationListener(myListener);//注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开Gps
        option.setCoorType("bd09ll");//设置坐标类型
        option.setScanSpan(60000);//设置扫描间隔时长
        option.setIsNeedAddress(true);//设置需要返回地址
        locationClient.setLocOption(option);
        locationClient.start();//启动定位sdk
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_goods_details_vertical_top,container,false);
        // The scroll view is tagged with this fragment, so code that holds only the view can reach
        // it.
        scrollView = (VerticalScrollView) view.findViewById(R.id.top_scrollview);
        scrollView.setTag(this);
        // The detail layout is inflated separately and added into the scroll view; every later
        // lookup goes through content, so this must come before initView.
        content = LayoutInflater.from(getActivity()).inflate(R.layout.good_detail_xscroll, scrollView, false);
        scrollView.addView(content);
        initView();
        return view;
    }

    /**
     * Order: permission check, pager and dot group, labels, goods id, network requests, discussion
     * list, listeners, screen sizing, location. ApiPostMap runs before the discussion views are
     * looked up; its results arrive later through handlers.
     */
    private void initView() {
        // On API 23 and above, permissions are requested only when any of the four in permissions
        // is missing.
        if (Build.VERSION.SDK_INT >=23){//判断是否为android6.0系统版本，如果是，需要动态添加权限
            if (!PermissionsManager.getInstance().
                    hasAllPermissions(getActivity(),permissions)){
                initPermission();
            }
        }
        viewPager = (ViewPager) content.findViewById(R.id.viewPager_goods_pic);
        group = (ViewGroup) content.findViewById(R.id.viewGroup);
        viewPagerAdapter = new ViewPagerAdapter();
        //全局的
        goodsName = (TextView) content.findViewById(R.id.tv_goods_name_detail);
        goodsNameTwo = (TextView) content.findViewById(R.id.tv_goods_name_detail_two);
        goodsMoney = (TextView) content.findViewById(R.id.tv_goods_money_detail);
        oldPrice = (TextView) content.findViewById(R.id.old_price);
        areaLocla = (TextView) content.findViewById(R.id.area_local);
        shouhou = (TextView) content.findViewById(R.id.tv_shouhou);
        shopLogo = (ImageView) content.findViewById(R.id.img_shop_logo);
        shopPoint = (TextView) content.findViewById(R.id.average_point);
        goodsEvaluate= (TextView) content.findViewById(R.id.goods_evaluate);
        servicePoint= (TextView) content.findViewById(R.id.service_point);
        logistPoint= (TextView) content.findViewById(R.id.logist_speed);

        // The goods id becomes the pid of both requests and is passed on to the price notice and
        // discussion screens.
        goodsId = getActivity().getIntent().getStringExtra("goods_id");

        goodsVersion = (TextView) content.findViewById(R.id.goods_version);
        goodsNumber = (TextView) content.findViewById(R.id.goods_choose_number);
        //获取网络数据,进行加载内容
        ApiPostMap();//产品详情
        //商品评论
        discussDisplay = (RelativeLayout) content.findViewById(R.id.discuss_display);
        discussDisplay.setOnClickListener(this);
        goodDiscuss = (TextView) content.findViewById(R.id.tv_good_discuss);
        discussTotal = (TextView) content.findViewById(R.id.tv_discuss_total);
        discussdiplay = (ListView) content.findViewById(R.id.lv_discuss_diaplay);
        adapter = new AdapterGoodsDetailsDiscuss(getActivity(),discusslist);
        discussdiplay.setAdapter(adapter);
        //将listView高度设为适应item
        setListViewHeightBasedOnChildren(discussdiplay);
        //降价通知
        fallPriceNotice = (TextView) content.findViewById(R.id.fall_price_notice);
        fallPriceNotice.setOnClickListener(this);
        xianHuo = (TextView) content.findViewById(R.id.tv_xianhuo);
        shopName = (TextView) content.findViewById(R.id.shop_name);
        goToShopRelative = (RelativeLayout) content.findViewById(R.id.go_to_shop_relative);
        goToShopRelative.setOnClickListener(this);
        //右
        styleRelative = (RelativeLayout) content.findViewById(R.id.relativeLayout_right_display);
        styleRelative.setOnClickListener(this);

        /**
         * ViewPager请求焦点
         * */
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();
        adapterScreen();
        loadLocation();
    }

    /**
     * Asks for the default receiving address (page 1, one row, isdefault 1); UserInfoHandler shows
     * it, or starts location when none parses.
     */
    private void getAddress() {
        Map<String, String> mapInfo = new HashMap<>();
        mapInfo.put("page", "1");
        mapInfo.put("lenght", "1");
        mapInfo.put("isdefault", "1");
        HttpPostMap postInfo = new HttpPostMap(getContext(), "api.php?ctl=UserAddress&met=getList&typ=json", mapInfo);
        postInfo.postBackInMain(new UserInfoHandler());
    }
    //提供样式给底部dialog调用
    public void setStyle(String data){
        goodsVersion.setText(data.toString());
    }
    //提供数量给底部dialog调用
    public void setChooseGoodsNum(String num){
        goodsNumber.setText(num.toString());
    }
    /**
     * Sends two separate background requests: the goods details go to DataHandler, the first five
     * reviews to a new DiscussHandler. Either reply may arrive first.
     */
    private void ApiPostMap() {
        //拉取商品详情数据
        Map<String,String> map = new HashMap<>();
        map.put("pid",goodsId);
        HttpPostMap postMap = new HttpPostMap(getActivity(), Contants.GOODS_DETAILS, map);
        postMap.postBackInBackground(new CallBack(), handler);
        //拉取商品评论数据
        Map<String,String> mapDiscuss = new HashMap<>();
        mapDiscuss.put("pid",goodsId);
        mapDiscuss.put("page","1");
        mapDiscuss.put("rows","5");
        HttpPostMap postDiscuss = new HttpPostMap(getActivity(),Contants.GOODS_DETAILS_DIACUSS,mapDiscuss);
        postDiscuss.postBackInBackground(new DiscussCallBack(),new DiscussHandler());

    }
    /**
     * Runs on the main thread after the details parse. It does nothing while the fragment is
     * detached. For example, a picture field "a,b,c" gives three dots, the first red, and three
     * images.
     */
    private void loadInfo() {
        if (getActivity()!= null){
            strPic = beanGoodsDetails.getMorePic().split(",");
            tips = new ImageView[strPic.length];
            //广告栏的小圆点
            for (int i = 0; i < tips.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(10,  10));
                tips[i] = imageView;
                if (i == 0) {
                    tips[i].setBackgroundResource(R.mipmap.viewpager_red_circle);
                } else {
                    tips[i].setBackgroundResource(R.mipmap.viewpager_grey_circle);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                // Dots are 10 by 10 pixels, with 18 pixels left and 5 pixels right spacing.
                layoutParams.leftMargin = 18;
                layoutParams.rightMargin = 5;

                group.addView(imageView, layoutParams);
            }

            mImageViews = new ImageView[strPic.length];
            for (int i = 0; i < mImageViews.length; i++) {
                //因为当前是在fragment中，所以需要使用getActivity
                ImageView imageView = new ImageView(getActivity());
                //让图片填充整个控件
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int width = Contants.WIDTH_SCREEN;
                int height = Contants.HEIGHT_SCREEN;
                // Same height formula as adapterScreen: the factors multiply to about 0.58957, so
                // a 1920-pixel screen height gives (int) 1131.98 = 1131 pixels.
                int len = (int) (height * 12.9 / 14.0 * 2.5 / 11.1 * 1.4 / 2.2 / 0.2 / 1.12);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(width,len));//设置图片的尺寸
                mImageViews[i] = imageView;
                ImageLoader.getInstance().displayImage(strPic[i],imageView,headOptions);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The full-picture screen gets every URL and the current page. It is
                        // started through the host activity with request code
                        // GoodsDetailsVertical.GO_TO_PICTURE.
                        Intent intent3 = new Intent(getActivity(), GoodsDetailsVerticalBigPic.class);
                        intent3.putExtra("bigpic",strPic);
                        intent3.putExtra("position",viewPager.getCurrentItem());
                        ((Activity) getContext()).startActivityForResult(intent3, GoodsDetailsVertical.GO_TO_PICTURE);
                    }
                });
            }
            // The adapter is attached only now because its getCount reads strPic, which is null
            // until this method runs.
            viewPager.setAdapter(viewPagerAdapter);
            //滑动监听事件
            viewPager.setOnPageChangeListener(this);
            viewPager.setCurrentItem(0);
            // An empty price falls back to "0.00" so Double.valueOf does not throw; the old price
            // below has no such fallback.
            goodsPriceGet = "¥ " + ValueFormatUtils.setIntOrPointValue(Double.valueOf(TextUtils.isEmpty(beanGoodsDetails.getPrice()) ? "0.00" : beanGoodsDetails.getPrice()));
            goodsName.setText(beanGoodsDetails.getName());
            //副标题
            goodsNameTwo.setVisibility(TextUtils.isEmpty(beanGoodsDetails.getNameTwo())?View.GONE:View.VISIBLE);
            goodsNameTwo.setText(beanGoodsDetails.getNameTwo());
            //真实支付的价格
            goodsMoney.setText(goodsPriceGet);
            oldPrice.setText("¥ " + ValueFormatUtils.setIntOrPointValue(Double.valueOf(beanGoodsDetails.getOldPrice())));
            // OR-ing keeps the paint's existing flags and adds strike-through.
            oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置加删除线
            // A non-numeric stock throws NumberFormatException, which is caught, and the stock
            // label stays unchanged.
            try {
                stock = Integer.parseInt(beanGoodsDetails.getStock());
                if (stock > 0){
                    xianHuo.setText("有货");
                    xianHuo.setTextColor(xianHuo.getResources().getColor(R.color.red));
                }else {
                    xianHuo.setText("无货");
                    xianHuo.setTextColor(xianHuo.getResources().getColor(R.color.grey));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //获取商家名字
            Map<String,String> mapShopName = new HashMap<>();
            mapShopName.put("member_id",memberId);
            HttpPostMap postShopName = new HttpPostMap(getActivity(),Contants.GOODS_DETAILS_SHOP_NAME,mapShopName);
            postShopName.postBackInMain(new ShopNameHandler());
            //获取商家信息
            Map<String,String> mapInfo = new HashMap<>();
            mapInfo.put("shop_id",memberId);
            HttpPostMap postMapInfor = new HttpPostMap(getActivity(), Contants.SHOP_DETAILS,mapInfo);
            postMapInfor.postBackInBackground(new CallBackShopInfo(),new HandlerShopInfo());

            if (beanGoodsDetails.getStyle() != null) {
                length = beanGoodsDetails.getStyle().size();
            }else {
                length = 0;
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The modulo maps a page index onto the dot array; with equal sizes it is the index
        // itself.
        setImageBackground(i % mImageViews.length);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
    /**
     * Marks only the selected dot red and all the others grey.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {//选中的点
                tips[i].setBackgroundResource(R.mipmap.viewpager_red_circle);
            } else {
                tips[i].setBackgroundResource(R.mipmap.viewpager_grey_circle);
            }
        }
    }
    /**
     * The average is cut, not rounded, to two decimals: scores 5, 4 and 4 give 13 / 3 = 4.333…,
     * then 433.3 is cut to 433, giving "4.33分".
     */
    private void onLoadShopDetails() {
        ImageLoader.getInstance().displayImage(beanShopDetails.getLogo(),shopLogo,headOptions);
        goodsEvaluate.setText(String.valueOf(beanShopDetails.getDescribe()));
        servicePoint.setText(String.valueOf((beanShopDetails.getService())));
        logistPoint.setText(String.valueOf(beanShopDetails.getLogistics()));
        //平均分
        Double sum = (beanShopDetails.getDescribe() + beanShopDetails.getService() + beanShopDetails.getLogistics()) / 3d;
        Double averagePoint = (double)((int)(sum*100))/100;//截断保留两位小数
        shopPoint.setText(averagePoint + "分");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fall_price_notice:
                //降价通知界面
                if (Contants.isLogInCheck(getActivity())){
                    Intent intent0 = new Intent(getActivity(), FallPriceNotice.class);
                    intent0.putExtra("goods_id",goodsId);
                    intent0.putExtra("goods_price",beanGoodsDetails.getPrice());
                    startActivity(intent0);
                }else {
                    //先登录，然后再进行跳转到降价通知
                    startActivity(new Intent(getActivity(), MyLogIn.class));
                }
                break;
            case R.id.relativeLayout_right_display:
                // Opens the bottom dialog in "goods_mode_style" mode with the current quantity
                // text; the choice comes back through callBack.
                DialogGoodsDetailsBottom dialog = new DialogGoodsDetailsBottom(getActivity(), callBack,
                        beanGoodsDetails, goodsId, memberId, "goods_mode_style", goodsNumber.getText().toString());
                InitiView.initiBottomDialog(dialog);
                dialog.show();
                break;
            case R.id.discuss_display:
                //跳转到discuss界面
                Intent intent4 = new Intent(getActivity(), GoodsDiscussDisplay.class);
                intent4.putExtra("goods_id",goodsId);
                startActivity(intent4);
                break;
            case R.id.go_to_shop_relative:
                //进店看看
                Intent intent1 = new Intent(getActivity(),ShopStoreActivity.class);
                intent1.putExtra("goods_member_id",memberId);
                startActivity(intent1);
                break;
            case R.id.go_shop:
                //进店看看
                Intent intent2 = new Intent(getActivity(),ShopStoreActivity.class);
                intent2.putExtra("goods_member_id",memberId);
                startActivity(intent2);
                break;
        }
    }

    //listview解决高度自适应
    private void setListViewHeightBasedOnChildren(ListView discussdiplay) {
        ListAdapter listAdapter = discussdiplay.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // A null convertView makes the adapter build a fresh row for measuring.
            View listItem = listAdapter.getView(i, null, discussdiplay);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = discussdiplay.getLayoutParams();
        params.height = totalHeight + (discussdiplay.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        discussdiplay.setLayoutParams(params);
    }

    /**
     * A null builder clears the style label; otherwise "、" is appended after the style text.
     */
    private DialogGoodsDetailsBottom.CallBack callBack = new DialogGoodsDetailsBottom.CallBack() {
        @Override
        public void update(StringBuffer builder, String number) {
            goodsNumber.setText(number);
            if (builder == null) {
                goodsVersion.setText("");
            }else {
                goodsVersion.setText(builder.toString() + "、");
            }
        }
    };

    /**
     * Same dialog as the style row, but with a mode given by the caller.
     */
    public void displayDialog(String mode){
        DialogGoodsDetailsBottom dialog = new DialogGoodsDetailsBottom(getActivity(), callBack,
                beanGoodsDetails, goodsId, memberId, mode, goodsNumber.getText().toString());
        InitiView.initiBottomDialog(dialog);
        dialog.show();
    }
    @Override
    public void update(StringBuffer builder, String number) {

    }
    //配置适应屏幕
    public void adapterScreen() {
        int width = Contants.WIDTH_SCREEN;
        int height = Contants.HEIGHT_SCREEN;
        int len = (int) (height * 12.9 / 14.0 * 2.5 / 11.1 * 1.4 / 2.2 / 0.2 / 1.12);
        shopLogo.setLayoutParams(new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 8, Contants.WIDTH_SCREEN / 8));
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(width,len));
    }

    @Override
    public void onDestroy() {
        // Null when the client was never started.
        if (locationClient!= null){
            locationClient.stop();
        }
        super.onDestroy();
    }
    /**
     * Grant does nothing; each denied permission shows its own long toast: one for either location
     * permission, one for storage, one for phone state.
     */
    public void initPermission() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
                if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                        ||permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Contants.showToast(getActivity(), "您禁止了定位权限，我们无法定位，请去应用管理中打开本应用的定位权限哦~", Toast.LENGTH_LONG);
                } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Contants.showToast(getActivity(), "您禁止了存储权限，会对导航地图有影响，请去应用管理中打开本应用的存储权限吧~", Toast.LENGTH_LONG);
                } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    Contants.showToast(getActivity(), "您禁止了读取本机识别码/获取手机信息权限，可能会对导航地图有影响，请去应用管理中打开本应用的该权限吧~", Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose resultCode equals PICTURE_POSITION moves the pager, and only when it
        // carries a position; a missing position reads as -1 and is ignored. The jump is not
        // animated.
        if (data != null){
            if (resultCode == GoodsDetailsVerticalBigPic.PICTURE_POSITION){
                int position = data.getExtras().getInt("position",-1);
                if (position != -1 ){
                    viewPager.setCurrentItem(position,false);
                }
            }
        }
    }

    //网络请求模块
    //商品详情数据的获取
    private class CallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray array = jsonObject.getJSONArray("data");
                JSONObject object = array.getJSONObject(0);
                //显示商店按钮对应的id
                memberId = object.getString("member_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ParseJson parseJson = new ParseJson(data);
            return parseJson.parseGoodsDetails(beanGoodsDetails);
        }
    }

    //商品详情数据的获取处理
    private class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (progress != null) {
                progress.dismiss();
            }
            switch (msg.what) {
                case -1:
                    Contants.showToast(getActivity(), "数据加载失败");
                    break;
                case 0:
                    loadInfo();
                    break;
            }
        }
    }

    //商品评论的网络获取
    private class DiscussCallBack implements HttpCallBack{
        @Override
        public boolean handleStr(String data) {
            ParseJson diacuss = new ParseJson(data);
            try {
                preSize = discusslist.size();
                JSONObject object = new JSONObject(data).getJSONObject("data");
                total = object.getString("total");
                compare = (object.getInt("good") * 100 / Integer.parseInt(total));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return diacuss.parseGoodsDiscussDisplay(discusslist);
        }
    }

    //商品评论的网络获取处理
    private class DiscussHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    discussTotal.setText("0");
                    goodDiscuss.setText("0");
                    break;
                case 0:
                    String compareDiscuss = String.valueOf(compare) + "%";
                    goodDiscuss.setText(compareDiscuss);
                    discussTotal.setText(total);
                    adapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(discussdiplay);
                    if (discusslist.size() != preSize){
                        if (getActivity() != null){
                            ((GoodsDetailsVertical)getActivity()).getPager().setIsTopLenChanged(true);
                        }
                    }
                    break;
            }
        }
    }

    //获取商家名字的handler
    private class ShopNameHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            String str = msg.getData().getString(Contants.DATA_ON_NET);
            try {
                JSONObject object = new JSONObject(str);
                JSONArray array = object.getJSONArray("data");
                String d = array.getString(0);
                shopName.setText(d);
                shouhou.setText("由" + d + "直接销售和发货，并提供售后服务");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //获取商家信息的数据
    private class CallBackShopInfo implements HttpCallBack{
        @Override
        public boolean handleStr(String data) {
            ParseJson parseJson = new ParseJson(data);
            return parseJson.parseShopDetails(beanShopDetails,memberId);
        }
    }
    //获取商家信息的数据处理
    private class HandlerShopInfo extends Handler{
        @Override
        public void handleMessage(Message msg) {
            onLoadShopDetails();
        }
    }

    //viewPager适配器
    private class ViewPagerAdapter extends PagerAdapter{
        public ViewPagerAdapter(){}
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
            container.addView(mImageViews[position % mImageViews.length], 0);
            return mImageViews[position % mImageViews.length];
        }
    }

    /**
     * The reply text comes from the message's Contants.DATA_ON_NET entry. A null parse result
     * means there is no address to show, so device location is used instead.
     */
    private class UserInfoHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            ParseJson parseJson = new ParseJson(msg.getData().getString(Contants.DATA_ON_NET));
            BeanAddressItem beanAddressItem = parseJson.parseReceiverInfo();
            if (beanAddressItem !=  null){
                //收货地址
                areaLocla.setText(beanAddressItem.getArea() + " " + beanAddressItem.getAddress());
            }else {
                //定位定位地址
                loadLocation();
            }
        }
    }
    /**
     * GPS and network fixes both write the address and the label; other fix types leave them
     * unchanged. The failure toast does not stop these checks.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {//定位请求回调
            if (bdLocation != null) {
                if ("4.9E-324".equals(String.valueOf(bdLocation.getLatitude()))) {//定位失败
                    Contants.showToast(getActivity(), "定位失败，请查看手机是否开启了定位权限");
                }
                //得到详细地址
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    //获取地区地址
                    address = bdLocation.getAddrStr();
                    areaLocla.setText(address);
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    address = bdLocation.getAddrStr();
                    areaLocla.setText(address);
                }


                L.i("gggggg", "address===" + address);
            }
        }
    }

}
