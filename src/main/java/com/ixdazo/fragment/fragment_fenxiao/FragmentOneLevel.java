/*
 * Shows one level of a user relationship list fetched from the server, with the level sent as the
 * request's "level" value. prepareData calls setType, which fixes type and starts a load. Each
 * time the fragment becomes visible to the user with an activity attached, loadAPIData empties the
 * shared list and posts again. FenXiaoCallBack parses the response into that same list, and
 * FenXiaoHandler then hides the spinner and refreshes the adapter. Subclasses change only the
 * level, by overriding setType.
 */
package com.ixdazo.fragment.fragment_fenxiao;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdazo.adapter.AdapterFenXiaoLevel;
import com.ixdazo.bean.BeanFenXiao;
import com.ixdazo.fragment.BaseFragment;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.ProgressView;
import com.ixdazo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentOneLevel extends BaseFragment {
    private AdapterFenXiaoLevel adapter;
    private ProgressView progressView;
    /**
     * Shared by the adapter, loadAPIData and the callback. The adapter is built on this instance,
     * so the list is cleared and refilled in place and never replaced.
     */
    private List<BeanFenXiao> list = new ArrayList<>();
    private XListView xListView;
    private View waitLayout;
    protected String type;


    @Override
    public void prepareData() {
        setType();
    }

    @Override
    public View prepareView(LayoutInflater inflater, ViewGroup container) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_fenxiao, container, false);
        xListView = (XListView) view.findViewById(R.id.xlistview);
        // Both pull gestures are off, so reloads come only from setType and from visibility
        // changes.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        adapter = new AdapterFenXiaoLevel(getActivity(), list);
        xListView.setAdapter(adapter);
        waitLayout=view.findViewById(R.id.wait_progress_layout);
        progressView= (ProgressView) view.findViewById(R.id.progress);
        // The list stays hidden behind the spinner until the first response reaches
        // FenXiaoHandler.
        showProgress();

        return view;
    }
    private void showProgress(){
        waitLayout.setVisibility(View.VISIBLE);
        StartAnimation.startRotate(getActivity(),progressView);
        xListView.setVisibility(View.GONE);
    }
    private void dismissProgress() {
        progressView.clearAnimation();
        waitLayout.setVisibility(View.GONE);
        xListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser&&getActivity()!=null) {
            loadAPIData();
        }
    }

    private void loadAPIData() {
        list.clear();
        Map<String, String> map = new HashMap<>();
        map.put("level", type);
        HttpPostMap postMap = new HttpPostMap(getActivity(), "api.php?ctl=Member&met=getUserRelationShips&typ=json", map);
        postMap.postBackInBackground(new FenXiaoCallBack(), new FenXiaoHandler());
    }

    @Override
    public void onloadData(View view) {

    }

    @Override
    public void adapterScreen() {

    }


    private class FenXiaoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs for any message whatever its code, so the spinner is removed even after a
            // failed parse; the adapter then redraws whatever the list holds.
            dismissProgress();
            adapter.notifyDataSetChanged();

        }
    }
    private class FenXiaoCallBack implements HttpCallBack {

        @Override
        public boolean handleStr(String data) {
            ParseJson parseJson = new ParseJson(data);
            return parseJson.parseFenXiaoList(list);
        }
    }
    public void setType(){
        // Overrides in subclasses set only the type and do not call loadAPIData, so their first
        // load comes from setUserVisibleHint.
        type="1";
        loadAPIData();
    }
}
