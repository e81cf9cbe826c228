/*
 * Shows tracking details for one order passed as the Parcelable extra "view_logistics". onCreate
 * binds the views, fills the header from the order (image, item count, carrier, waybill number),
 * starts a spinning progress indicator and posts the waybill number and carrier to the Logistics
 * status endpoint. LogisticsHandler receives the reply, hides the progress layout, parses the
 * tracking entries into logisticsList and shows either them, the server's message or a failure
 * text through EmptyViewUtil. A grid of recommended goods is backed by goodsList;
 * GoodsListCallBack parses entries into it and GoodsListHandler cuts it to two. adapterScreen
 * sizes the product image and header from the stored screen dimensions.
 */
package com.ixdazo.activity.user_shopping_info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterHomeGoodsList;
import com.ixdazo.adapter.AdapterLogisticsImformation;
import com.ixdazo.bean.BeanGoodsList;
import com.ixdazo.bean.BeanLogistics;
import com.ixdazo.bean.BeanOrder;
import com.ixdazo.bean.RequestResultBean;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.EmptyViewUtil;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.L;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.AutoFitSizeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *物流详情
 */
public class OrderViewLogistics extends BaseActivity{
    private TextView goodsNum;
    private TextView state;
    private TextView factory;
    private TextView number;
    private BeanOrder beanOrder;
    private AdapterLogisticsImformation adapterLogisticsImformation;
    private ListView logisticsListView;
    private GridView buyMoreGridView;
    private AdapterHomeGoodsList adapterGuessYouLike;
    private List<BeanLogistics> logisticsList = new ArrayList<BeanLogistics>();
    private List<BeanGoodsList> goodsList = new ArrayList<BeanGoodsList>();
    private ImageView goodsImg;
    private View top;
    private View content;
    private View waitLayout;
    private View progress;
    private View goodsImgLayout;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_logistics);
        StatusBarUtils.setStatusBarTrans(this);
        initiView();
        InitiTopBar.initiTopText(this, "物流详情");
        Intent intent = getIntent();
        // Without the extra, none of the body runs: no request is sent and the header keeps its
        // layout defaults.
        if (intent != null && intent.getParcelableExtra("view_logistics") != null) {
            beanOrder = intent.getParcelableExtra("view_logistics");
            if (beanOrder != null) {
                // setList starts the request before the adapters below exist, while the handler
                // later calls adapterLogisticsImformation, so this relies on the reply being
                // handled after these lines have run.
                setList();
                adapterGuessYouLike=new AdapterHomeGoodsList(this,goodsList);
                buyMoreGridView.setAdapter(adapterGuessYouLike);
                adapterLogisticsImformation=new AdapterLogisticsImformation(this,logisticsList);
                logisticsListView.setAdapter(adapterLogisticsImformation);

                ImageLoader.getInstance().displayImage(beanOrder.getGoodsImgUrl(), goodsImg);
                goodsNum.setText(beanOrder.getProductSize() + "件商品");
                // Placeholder label; the handler replaces it with the label plus the coloured
                // status text.
                state.setText("物流状态：");
                factory.setText("承运公司：" + beanOrder.getLogisticsName());
                number.setText("运单编号：" + beanOrder.getLogisticsNum());
                // Keeps rotating until LogisticsHandler clears the animation when the reply
                // arrives.
                StartAnimation.startRotate(this, progress);
                // Makes the header focusable in touch mode and gives it focus, so it rather than
                // the list or grid below holds the initial focus.
                top.setFocusableInTouchMode(true);
                top.requestFocus();
            }

        }
    }

    private void initiView() {
        // Screen size is filled lazily; adapterScreen divides WIDTH_SCREEN and HEIGHT_SCREEN, so
        // they must be set before it runs.
        if(Contants.WIDTH_SCREEN<=0){
            Contants.initiScreenParam(this);
        }
        goodsImgLayout=findViewById(R.id.goods_img_layout);
        goodsImg=(ImageView)findViewById(R.id.goods_img);
        goodsNum = (TextView) findViewById(R.id.goods_num);
        state = (TextView) findViewById(R.id.state);
        factory = (TextView) findViewById(R.id.send_factory);
        number = (TextView) findViewById(R.id.number);
        logisticsListView = (ListView) findViewById(R.id.logistics_imfomation_recycler_view);
        buyMoreGridView = (GridView) findViewById(R.id.buy_more_recycler_view);
        top = findViewById(R.id.top);
        content = findViewById(R.id.content);
        waitLayout = findViewById(R.id.wait_progress_layout);
        progress = findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.logist_webviw);
        emptyView = (ViewGroup) findViewById(R.id.empty_view_ll);
        emptyImg = (ImageView) findViewById(R.id.empty_view_img);
        emptyTxt = (AutoFitSizeTextView) findViewById(R.id.empty_view_txt);
        // Switches between the logistics list and the empty-view group, which holds an image and a
        // message.
        mEmptyViewUtil = new EmptyViewUtil(logisticsListView, emptyView, emptyImg, emptyTxt);
    }
    private EmptyViewUtil mEmptyViewUtil;
    private ViewGroup emptyView;
    private ImageView emptyImg;
    private AutoFitSizeTextView emptyTxt;
    /**
     * Both lists are cleared before the request, so a repeated call starts from empty; the waybill
     * number goes under key "nu" and the carrier name under "com".
     */
    private void setList() {
        goodsList.clear();
        logisticsList.clear();
        Map<String,String>map=new HashMap<String,String>();
        map.put("nu",beanOrder.getLogisticsNum());
        map.put("com",beanOrder.getLogisticsName());
        HttpPostMap httpPostMap=new HttpPostMap(this, "api.php?ctl=Logistics&met=status&typ=json",map);
        // The Handler is constructed here on the main thread and so is bound to the main Looper,
        // which is why handleMessage may touch views.
        httpPostMap.postBackInMain(new LogisticsHandler());

    }
    /**
     * Maps a status code to its label: "2" gives 在途中, "3" gives 签收 and "4" gives 问题件, while null
     * or any other value, such as "0", gives 无.
     */
    private String getStatusStr(String str){
        String r;
        if(str==null){
            r="无";
        }else{
            switch (str){
            case "2":
                r="在途中";
                break;
            case "3":
                r="签收";
                break;
            case "4":
                r="问题件";
                break;
            default:
                r="无";
                break;
        }}
        return r;
    }
    private final String ON_THE_WAY="0";//在途中
    private final String LAN_JIAN="1";//揽件
    private final String PROBLEM="2";//疑难
    private final String RECEIVE="3";//签收
    private final String TUI_QIAN="4";//退签
    private final String SEND="5";//投件
    private final String BACK="6";//退回
    /**
     * Handles the tracking reply: the waiting state is always torn down first, so the spinner
     * stops even when the request fails. Then the response string decides between parsing and the
     * fixed failure text.
     */
    private class LogisticsHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                L.i("gggggg", "物流信息返回========" + msg.getData().getString(Contants.DATA_ON_NET));
                progress.clearAnimation();
                waitLayout.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                mEmptyViewUtil.showContentView();
                if(ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))){
                    ParseJson parseJson = new ParseJson(msg.getData().getString(Contants.DATA_ON_NET));
                    // parseLogistics adds entries to logisticsList and returns the status and
                    // message, so refresh below sees the new entries.
                    final RequestResultBean requestResultBean = parseJson.parseLogistics(OrderViewLogistics.this, logisticsList);
                    final String status = requestResultBean.getStatus();
                    state.setText(Html.fromHtml("物流状态：<font color='#01b226'>" + getStatusStr(status) + "</font>"));
                    adapterLogisticsImformation.refresh(logisticsList);
                    // A successful reply with no entries shows the server's message in place of
                    // the empty list.
                    if (logisticsList.isEmpty()) {
                        mEmptyViewUtil.showOtherView(requestResultBean.getMsg(),false);
                    }
                }else{
                    mEmptyViewUtil.showOtherView("查询物流信息失败", false);
                    }
                }
            }

    @Override
    public void adapterScreen() {
        // Thumbnail side is 0.7 of a third of the screen width, capped by a height-based limit.
        // Example: width 1080 gives 1080/3 = 360, then 252; height 1920 with dip2px(40) = 120
        // gives (1761.3 − 120) / 4.5 × 5/7 × 0.95 ≈ 247, so the side becomes 247.
        int height=(int)(Contants.WIDTH_SCREEN/3*0.7);
        int maxHeight=(int)(((Contants.HEIGHT_SCREEN*11.1/12.1)-Contants.dip2px(this,40))/4.5*5/7*0.95);
        if(height>=maxHeight){
            height=maxHeight;
        }
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(height,height);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Left margin is a fourteenth of the screen width in integer division, e.g. 1080 / 14 =
        // 77.
        lp.setMargins(Contants.WIDTH_SCREEN/14,0,0,0);
        goodsImgLayout.setLayoutParams(lp);
        // Header takes a fifth of the screen height, e.g. 1920 / 5 = 384 pixels.
        int height1=Contants.HEIGHT_SCREEN/5;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height1);
        top.setLayoutParams(params);
    }

    /**
     * what −1 shows a toast; what 0 keeps only the first two recommended goods and refreshes the
     * grid; other values are ignored.
     */
    public class GoodsListHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    Contants.showToast(OrderViewLogistics.this, "获取推荐商品失败");
                    break;
                case 0:
                    if (goodsList.size() > 2) {
                        int i = 0;
                        // Removing through the iterator avoids a ConcurrentModificationException.
                        // With five items, i = 0 and 1 keep the first two, and i = 2, 3 and 4
                        // remove the rest.
                        Iterator<BeanGoodsList> iterator = goodsList.iterator();
                        while (iterator.hasNext()) {
                            iterator.next();
                            if (i > 1) {
                                iterator.remove();
                            }
                            i++;
                        }
                    }
                    adapterGuessYouLike.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    private class GoodsListCallBack implements HttpCallBack {

        @Override
        public boolean handleStr(String url) {
            ParseJson parseJson = new ParseJson(url);
            boolean b = parseJson.parseHomeGoodsList(goodsList, null, false);
            return b;
        }
    }
}
