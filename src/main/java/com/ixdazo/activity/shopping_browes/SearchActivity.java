/*
 * Search screen that offers hot keyword tags fetched from the server and a history of past
 * searches kept in SharedPreferences. History is stored under the file "input_name" as numbered
 * string keys "0", "1", … plus a count under NUM. Every search from the box, a tag or a history
 * item appends one entry there, and chooseLayout rebuilds the de-duplicated, newest-first history
 * view from it. A search either returns the keyword to a GoodsShowActivity already on the stack
 * through setResult, when the activity_name extra is true, or starts a new GoodsShowActivity.
 * onResume rebuilds the history each time the screen comes back.
 */
package com.ixdazo.activity.shopping_browes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterSearchHistory;
import com.ixdazo.adapter.AdapterSearchTag;
import com.ixdazo.bean.BeanSearch;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.ActivityStackManager;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.GridViewInScrollView;
import com.ixdazo.widget.ProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description  搜索页类
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回结果码
     */
    public static int SEARCH = 321;
    /**
     * Hot tags filled by DataCallBack and shown by adapterflat in gvFlat.
     */
    private List<BeanSearch> list = new ArrayList<>();
    /**
     * History shown to the user: newest first, without duplicates, built from listRecord.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Raw history in storage order, duplicates included.
     */
    private List<String> listRecord = new ArrayList<>();
    /**
     * Row count sent as "rows" for the tag request, with page one.
     */
    private final String tagNum = "12";
    private final String one = "1";
    private AdapterSearchTag adapterflat;
    private EditText etContent;
    private GridView gvFlat;
    private LinearLayout linearFlat;
    private LinearLayout linearHorizontal;
    private LinearLayout searchactivity;
    private ImageButton imgback;
    private TextView search;
    private GridViewInScrollView historyRecord;
    private ImageView deleteHistory;
    /**
     * Value of the "activity_name" intent extra, false when absent. When true, a search returns
     * its keyword through goGoodsList instead of opening a new list screen.
     */
    private Boolean activity_name;
    private ProgressView progressView;
    private View waitLayout;
    private SharedPreferences.Editor ed;
    private SharedPreferences shareCun;
    /**
     * Key of the history count. Entries live under keys "0" to count-1.
     */
    public static final String NUM = "num";

    private ImageView searchmirror, voiceImgv;
    private RelativeLayout relativeLayoutTop;
    private ScrollView xScrollView;

    /**
     * Inflated into the scroll view in onCreate. The history grid is looked up inside it rather
     * than on the activity.
     */
    View content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtity_search);
        StatusBarUtils.setStatusBarTrans(this);
        xScrollView = (ScrollView) findViewById(R.id.search_xscrollview);
        content = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.content_search_xscrollview, xScrollView, false);
        xScrollView.addView(content);
        activity_name = getIntent().getBooleanExtra("activity_name", false);
        InitView();
    }

    /**
     * 初始化控件
     */
    private void InitView() {
        waitLayout = findViewById(R.id.wait_progress_layout);
        progressView = (ProgressView) findViewById(R.id.progress);
        showProgress();
        // The tag request is sent before the views are looked up. The reply goes to DataHandler,
        // which is bound to the main thread and therefore runs after InitView has returned.
        Map<String, String> map = new HashMap<>();
        map.put("page", one);
        map.put("rows", tagNum);
        HttpPostMap postMap = new HttpPostMap(this,
                Contants.SEARCH_GOODS_KEY, map);
        postMap.postBackInBackground(new DataCallBack(), new DataHandler());
        relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayout_top);
        searchmirror = (ImageView) findViewById(R.id.img_serch_jing);
        searchmirror.setOnClickListener(this);
        imgback = (ImageButton) findViewById(R.id.btn_back);
        imgback.setOnClickListener(this);
        etContent = (EditText) findViewById(R.id.edit_query);
        etContent.setOnClickListener(this);
        search = (TextView) findViewById(R.id.tv_search);
        search.setOnClickListener(this);
        voiceImgv = (ImageView) findViewById(R.id.voice_img);
        linearFlat = (LinearLayout) findViewById(R.id.ll_flat);
        linearHorizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        searchactivity = (LinearLayout) findViewById(R.id.ll_searchactivity);
        gvFlat = (GridView) findViewById(R.id.gv_flat);
        // A transparent selector, so tapping a tag shows no highlight.
        gvFlat.setSelector(new ColorDrawable(0));
        adapterflat = new AdapterSearchTag(this, list);
        gvFlat.setAdapter(adapterflat);
        gvFlat.setOnItemClickListener(new gvFlatListener());
        historyRecord = (GridViewInScrollView) content.findViewById(R.id.lv_hository);
        deleteHistory = (ImageView) findViewById(R.id.delete_history_record);
        deleteHistory.setOnClickListener(this);
        shareCun = getSharedPreferences("input_name",
                MODE_APPEND);
        ed = shareCun.edit();
        ed.apply();
        // Must come after shareCun and the layouts are assigned, because chooseLayout reads both.
        chooseLayout();

    }

    private void showProgress() {
        waitLayout.setVisibility(View.VISIBLE);
        StartAnimation.startRotate(this, progressView);
    }

    private void dismissProgress() {
        progressView.clearAnimation();
        waitLayout.setVisibility(View.GONE);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_search://推出详情
                // An empty box after trimming still opens the list screen with an empty keyword,
                // and nothing is saved to history.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Intent intent = new Intent(this, GoodsShowActivity.class);
                    intent.putExtra("goods_list_flag",
                            "have_keyword");
                    intent.putExtra("have_keyword", "");
                    startActivity(intent);
                } else {
                    shareCun = getSharedPreferences("input_name",
                            MODE_APPEND);
                    ed = shareCun.edit();
                    // Appends the query at the current count. For example, with NUM at 2 the query
                    // is written to key "2" and NUM becomes 3.
                    int num = shareCun.getInt(NUM, 0);
                    ed.putString(num + "", content);
                    num++;
                    ed.putInt(NUM, num);
                    ed.commit();
                    // The result path is taken only when a GoodsShowActivity is already on the
                    // stack and the caller set the flag. Otherwise a new list screen is started.
                    if ((null != ActivityStackManager.create().findActivity(
                            GoodsShowActivity.class))
                            && activity_name) {
                        goGoodsList(content);
                    } else {
                        Intent intent = new Intent(this,
                                GoodsShowActivity.class);
                        intent.putExtra("goods_list_flag",
                                "have_keyword");
                        intent.putExtra("have_keyword", content);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.delete_history_record://删除历史
                shareCun = getSharedPreferences("input_name",
                        MODE_APPEND);
                ed = shareCun.edit();
                // Clears every key in the file, NUM included, so chooseLayout later sees a count
                // of 0 and shows the tag area.
                ed.clear();
                ed.commit();
                searchactivity.invalidate();
                historyList.clear();
                linearFlat.setVisibility(View.VISIBLE);
                linearHorizontal.setVisibility(View.GONE);
                break;
        }
    }

    private class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();
            // Runs on every reply, so the progress view is dismissed even when parsing failed.
            adapterflat.notifyDataSetChanged();
        }
    }

    private class DataCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            ParseJson parseJson = new ParseJson(data);
            // Parses the hot tags into list, the same list adapterflat shows.
            return parseJson.parseSearchActivity(list);
        }
    }

    /**
     * 判段显示页面
     */
    private void chooseLayout() {
        // Both lists are cleared first, so calling this from InitView and again from onResume does
        // not duplicate entries.
        listRecord.clear();
        historyList.clear();
        int num = shareCun.getInt(NUM, 0);
        if (num <= 0) {
            linearFlat.setVisibility(View.VISIBLE);
            linearHorizontal.setVisibility(View.GONE);
        } else {
            // The tag area is not hidden here, so both sections show when there is history.
            linearHorizontal.setVisibility(View.VISIBLE);
            // 新建一个list 存储历史搜索的数据
            for (int i = 0; i < shareCun.getInt(NUM, 0); i++) {
                // A missing key gives an empty string rather than null.
                listRecord.add(shareCun.getString(i + "", ""));
            }
            // 排序去掉重复项
            for (int i = listRecord.size() - 1; i >= 0; i--) {
                if (!historyList.contains(listRecord.get(i))) {
                    historyList.add(listRecord.get(i));
                }
            }
            AdapterSearchHistory adapter1 = new AdapterSearchHistory(this, historyList);
            historyRecord.setAdapter(adapter1);
            // A fresh adapter and listener are set on each rebuild.
            historyRecord.setOnItemClickListener(new historyListener());
        }
    }

    /**
     * Description 搜索标签监听
     */
    private class gvFlatListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            shareCun = getSharedPreferences("input_name",
                    MODE_APPEND);
            ed = shareCun.edit();
            int num = shareCun.getInt(NUM, 0);
            // Saves the tapped tag to history under the current count, the same way as a typed
            // query.
            ed.putString(num + "", list.get(position).getKeyword());
            num++;
            ed.putInt(NUM, num);
            ed.commit();
            if ((null != ActivityStackManager.create().findActivity(
                    GoodsShowActivity.class))
                    && activity_name) {
                goGoodsList(list.get(position).getKeyword());
            } else {
                Intent intent = new Intent(SearchActivity.this,
                        GoodsShowActivity.class);
                intent.putExtra("goods_list_flag",
                        "have_keyword");
                intent.putExtra("have_keyword", list.get(position)
                        .getKeyword());
                startActivity(intent);
            }

        }
    }

    /**
     * 历史记录的点击事件
     */
    private class historyListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            shareCun = getSharedPreferences("input_name",
                    MODE_APPEND);
            ed = shareCun.edit();
            int num = shareCun.getInt(NUM, 0);
            // Re-saving a history item appends it again as the newest entry. chooseLayout then
            // moves it to the top while still showing it only once.
            ed.putString(num + "", historyList.get(position).toString());
            num++;
            ed.putInt(NUM, num);
            ed.commit();
            if ((null != ActivityStackManager.create().findActivity(
                    GoodsShowActivity.class))
                    && activity_name) {
                goGoodsList(historyList.get(position).toString());
            } else {
                Intent intent = new Intent(SearchActivity.this,
                        GoodsShowActivity.class);
                intent.putExtra("goods_list_flag",
                        "have_keyword");
                intent.putExtra("have_keyword", historyList.get(
                        position).toString());
                startActivity(intent);
            }
        }

    }

    /**
     * Description 带着关键词返回商品列表页
     */
    public void goGoodsList(String keyWord) {
        // The flag and keyword use the same keys as the Intent extras used when starting a new
        // list screen, so GoodsShowActivity receives the same fields either way.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("goods_list_flag",
                "have_keyword");
        bundle.putString("have_keyword", keyWord);
        intent.putExtras(bundle);
        // SEARCH is the result code sent back to the activity that started this screen for a
        // result.
        setResult(SEARCH, intent);
        finish();
    }

    /**
     * Description 适配屏幕
     */
    @Override
    public void adapterScreen() {
        int width = (int) Contants.WIDTH_SCREEN / 10;
        int height = (int) Contants.WIDTH_SCREEN / 8;
        RelativeLayout.LayoutParams LP_IMG_BACK = new RelativeLayout.LayoutParams(width,
                height);
        // Sizes come from Contants.WIDTH_SCREEN. For example, with a width of 1080 the search icon
        // is 46 px square.
        RelativeLayout.LayoutParams Icon_jing = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 23,
                Contants.WIDTH_SCREEN / 23);
        Icon_jing.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        Icon_jing.addRule(RelativeLayout.CENTER_VERTICAL);

        searchmirror.setLayoutParams(Icon_jing);
        // With a width of 1080 the voice icon is 51 by 54 px, pinned to the right and centred
        // vertically.
        RelativeLayout.LayoutParams voiceIgm = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 21,
                Contants.WIDTH_SCREEN / 20);
        voiceIgm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        voiceIgm.addRule(RelativeLayout.CENTER_VERTICAL);

        voiceImgv.setLayoutParams(voiceIgm);

        int mallWidth = (int) (Contants.WIDTH_SCREEN * 0.08);
        // For example, a height of 1920 gives 1920 / 12.1 * 0.45 ≈ 71 px, and a width of 1080
        // gives a back button 86 px wide.
        int mallHeight = (int) (Contants.HEIGHT_SCREEN / 12.1 * 0.45);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mallWidth, mallHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(0, 0, 0, 0);
        imgback.setLayoutParams(params);
        imgback.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // With a height of 1920 the tag area is 505 px tall.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (Contants.HEIGHT_SCREEN / 3.8));
        linearFlat.setLayoutParams(param);

    }

    @Override
    protected void onResume() {
        super.onResume();
        shareCun = getSharedPreferences("input_name",
                MODE_APPEND);
        ed = shareCun.edit();
        ed.apply();
        // Rebuilds the history so searches saved while another screen was on top show when this
        // screen returns.
        chooseLayout();
    }

}
