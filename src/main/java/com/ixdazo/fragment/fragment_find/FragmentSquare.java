/*
 * Shows a pull-to-refresh, auto-loading feed of square posts, with a today-update summary above
 * them. Feed pages come from the getSnsList request in post. MyHandler parses each reply into list
 * and totalPage. The summary comes from postNew: MyNewsCallBack parses it into listNews, and
 * MyNewsHandler then rebinds the adapter. The adapter was built on these same list and listNews
 * objects, so both handlers only call setData. onResume reloads from page 1 unless infoClick has
 * recorded a nonzero position.
 */
package com.ixdazo.fragment.fragment_find;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixdazo.activity.activity_find.MyDynamicActivity;
import com.ixdazo.activity.activity_find.PublishDynamic;
import com.ixdazo.adapter.AdapterSquare;
import com.ixdazo.bean.BeanSquare;
import com.ixdazo.bean.BeanSquareNews;
import com.ixdazo.fragment.BaseFragment;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.http.TotalPage;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentSquare extends BaseFragment implements XListView.IXListViewListener ,
        AdapterSquare.TopClick,AdapterSquare.ConsumeClick,AdapterSquare.InfoClick{
    private XListView xListView;
    private AdapterSquare adapter;
    private List<BeanSquare> list = new ArrayList<>();
    /**
     * Filled in place by parseNews; the adapter is built around this same instance.
     */
    private BeanSquareNews listNews = new BeanSquareNews("","");
    private TotalPage totalPage;
    /**
     * Last page requested, starting at 1; MyHandler steps it back when a request fails, so the
     * same page is asked for again.
     */
    private int page = 1;
    private final int rows = 10;
    private View waitLayout;
    private View progress;
    private View keyBoard;
    /**
     * Set by infoClick and never reset here. Once it is nonzero, every later onResume skips the
     * reload and only restores the scroll position.
     */
    int position = 0;
    int realKeyboardHeight;
    public FragmentSquare() {
        // Screen height divided by 2.305, then truncated by the cast; for example, 1920 gives 832.
        realKeyboardHeight =(int) (Contants.HEIGHT_SCREEN / 2.305);
    }

    @Override
    public void onloadData(View view) {
    }

    @Override
    public void prepareData() {
    }

    @Override
    public View prepareView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_square,container,false);
        // Adjust-resize makes the activity window shrink for the soft keyboard instead of panning
        // it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        totalPage = new TotalPage();
        waitLayout = view.findViewById(R.id.wait_progress_layout);
        progress = view.findViewById(R.id.progress);
        xListView = (XListView) find(view,R.id.square_list);
        xListView.setPullRefreshEnable(true);
        xListView.setAutoLoadEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);

        // The two this arguments take the top and consume clicks; the info click listener is set
        // separately below.
        adapter = new AdapterSquare(list,listNews,this,this,getActivity());
        xListView.setAdapter(adapter);
        keyBoard = view.findViewById(R.id.key_board_layout);

        adapter.setInfoClick(this);
        return view;
    }

    private void post() {
        Map<String,String> map = new HashMap<>();
        map.put("page",page+"");
        map.put("rows",10+"");
        HttpPostMap postMap = new HttpPostMap(getActivity(),"api.php?ctl=Goods&met=getSnsList&typ=json",map);
        // MyHandler is created on the calling UI thread, so its handleMessage runs there,
        // including the JSON parse.
        postMap.postBackInMain(new MyHandler());
    }

    private void postNew(){
        Map<String,String> map1 = new HashMap<>();
        HttpPostMap postNews = new HttpPostMap(getActivity(),"api.php?ctl=Goods&met=todayUpdate&typ=json",map1);
        // MyNewsCallBack parses the reply into listNews, and MyNewsHandler then acts on what codes
        // 0 and -1.
        postNews.postBackInBackground(new MyNewsCallBack(),new MyNewsHandler());

    }

    private class MyNewsCallBack implements HttpCallBack{

        @Override
        public boolean handleStr(String data) {
            ParseJson parseJson = new ParseJson(data);
            return parseJson.parseNews(listNews);
        }
    }

    private class MyNewsHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:{
                    adapter.setData(list,listNews);
                    break;
                }
                case -1:{
                    Contants.showToast(getContext(),"获取数据失败");
                    break;
                }
            }
        }
    }
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Parsing into list and totalPage runs before the status check, whatever the outcome.
            new ParseJson(msg.getData().getString(Contants.DATA_ON_NET)).parseSquare(list,totalPage);
            // Only the first reply finds the list hidden; that reply stops the spinner and swaps
            // the wait layout for the list.
            if (progress != null && xListView.getVisibility() == View.GONE) {
                progress.clearAnimation();
                waitLayout.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
            }
            xListView.stopRefresh();
            xListView.stopLoadMore();
            // A failed status forces the -1 branch, whatever what code arrived.
            if (!ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))){
                msg.what = -1;
            }
            switch (msg.what){
                case 0:{
                    adapter.setData(list,listNews);
                    break;
                }
                case -1:{
                    // Undoes the increment from onLoadMore. For example, a failed page 3 leaves
                    // page at 2, so the next load-more asks for 3 again.
                    page--;
                    Contants.showToast(getContext(),"获取数据失败");
                    break;
                }
            }
        }
    }

    @Override
    public void adapterScreen() {

    }

    @Override
    public void onRefresh() {
        // Cleared and redrawn first, so old rows vanish while both requests are in flight.
        list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        xListView.setFooterText("加载更多");
        post();
        postNew();
    }

    @Override
    public void onLoadMore() {
        // page counts the last page requested. With num = 3, page 2 passes, page becomes 3 and is
        // requested; the next call stops here. The footer is only stopped after 1000 ms, and
        // nothing is requested.
        if (page >= totalPage.num && page != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    xListView.stopLoadMore();
                    xListView.setFooterText("没有更多数据了");
                }
            },1000);
        }else{
            page++;
            post();
        }
    }

    @Override
    public void publishStatus() {
        // Opens the publish screen only when isLogIn returns true; otherwise nothing happens here.
        if (Contants.isLogIn(getActivity())) {
            getActivity().startActivity(new Intent(getActivity(), PublishDynamic.class));
        }
    }

    @Override
    public void viewMyStatus() {
        if (Contants.isLogIn(getActivity())) {
            getActivity().startActivity(new Intent(getActivity(), MyDynamicActivity.class));
        }
    }

    @Override
    public void consumeKeyBoard(String id) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (position == 0) {
            list.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            xListView.setFooterText("加载更多");
            post();
            postNew();
            xListView.setSelection(0);
        }else{
            // No reload; jumps to the tapped row offset by two, so position 5 selects row 7.
            xListView.setSelection(position+2);
        }
    }

    @Override
    public void infoClick(int position) {
        this.position = position;
    }
}
