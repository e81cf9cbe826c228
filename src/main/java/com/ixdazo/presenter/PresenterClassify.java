/*
 * Runs a two-pane category screen, with top-level categories on the left and the chosen category's
 * details on the right. The top level is requested through the model. When it arrives, or is
 * rebuilt from saved JSON after a failure, freshData requests the first category's details. Each
 * tap on the left list then requests another category the same way. Callbacks parse replies into
 * lists held by the model, and handlers refresh the adapters, the spinner and the empty view. The
 * postNum and detailRequest counters are shared by every detail request and keep the spinner and
 * the shown data in step with the newest one.
 */
package com.ixdazo.presenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.ixdazo.activity.shopping_browes.SearchActivity;
import com.ixdazo.activity.user_account_info_manage.MyInfoCenter;
import com.ixdazo.activity.user_shopping_tool_service.CaptureActivity;
import com.ixdazo.bean.BeanClassify;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.model.ModelClassify;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.PermissionTool;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.view.ViewClassify;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

public class PresenterClassify implements BasePresenter,View.OnClickListener {

    /**
     * Stays true until the first detail reply parses, so only that reply is saved under
     * "classify_detail" as the fallback.
     */
    private boolean isFirst = true;
    /**
     * Set only when the detail handler gets what 0; once it is true, reloadData sends nothing.
     */
    private boolean isLoadDataSucessed = false;
    /**
     * Detail replies still awaited before the spinner may hide. It starts at 1 for the request
     * FirstClassifyHandler makes, which does not add to it. Each tap adds 1 and each reply
     * subtracts 1. Example: two quick taps after the first load take it from 0 to 2; the first
     * reply leaves 1 with the spinner on, and the second reaches 0 and hides it.
     */
    private int postNum = 1;
    /**
     * Number of the newest detail request. A reply to an older one that comes after it is not
     * parsed, so it cannot replace the newest category's details.
     */
    private int detailRequest = 0;
    private ViewClassify view;
    private ModelClassify model;

    public PresenterClassify(ViewClassify view) {
        this.view = view;
        model = new ModelClassify(view.getActivity());
    }

    /**
     * One handler receives every detail reply, so postNum drops once per request whatever category
     * the request was for.
     */
    DetailClassifyHandler detailClassifyHandler = new DetailClassifyHandler();

    public void initiListData() {
        view.getMainListView().setAdapter(model.getAdapterClassifyFirst());
        // Its handler later calls freshData for the first category, so no detail request is sent
        // before the top level is handled.
        model.setFirstClassify(new FirstClassifyCallBack(), new FirstClassifyHandler());
        view.getDetailList().setAdapter(model.getAdapterClassifyDetail());
    }

    private AdapterView.OnItemClickListener mainListListener = new AdapterView.OnItemClickListener() {//左侧列表点击事件
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            final BeanClassify beanClassify = model.getFirstClassifyList().get(position);
            // The selected row is used later: a failed detail request reuses the cached details
            // only while row 0 is selected.
            model.getAdapterClassifyFirst().setSelectItem(position);

            // Counted before the request, so the spinner stays up until this tap's reply arrives
            // too.
            postNum++;
            freshData(beanClassify.getCatId());
            PresenterClassify.this.view.getMainListView().setSelection(position);
        }
    };

    /**
     * 根据点击的左侧列表项更新右侧GridView
     * @param fir_id
     */
    private void freshData(String fir_id) {
        view.getWaitLayout().setVisibility(View.VISIBLE);
        view.getRightLayout().setVisibility(View.GONE);
        StartAnimation.startRotate(view.getActivity(), view.getProgressView());//开始动画
        if (fir_id != null) {
            // ---------- 更新右侧 滚动GridView
            model.getDetailMap().clear();//清空原来的数据
            model.getAdapterClassifyDetail().notifyDataSetChanged();

            Map<String, String> map = new HashMap<>();
            map.put("pid", fir_id);
            map.put("flag", "1");

            HttpPostMap postMap = new HttpPostMap(view.getActivity(), "api.php?ctl=Category&met=getItem&typ=json", map);
            // The new DetailClassifyCallBack takes the next detailRequest number when it is
            // constructed here.
            postMap.postSingleBackInBackground(new DetailClassifyCallBack(), detailClassifyHandler);//异步线程中开启请求
        }
    }

    //一级分类数据加载完成的回调
    private class FirstClassifyCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String str) {
            ParseJson parseJson = new ParseJson(str);
            // Fills the model's list in place; the raw reply is saved under "classify_main" only
            // when the parse succeeds, for FirstClassifyHandler to replay on failure.
            boolean isSucess = parseJson.parseFirstClassify(model.getFirstClassifyList());//解析首页分类数据
            if (isSucess) {
                model.saveJson("classify_main", str);//保存json
            }
            return isSucess;
        }
    }

    //一级分类数据加载完成后的handler
    private class FirstClassifyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            view.getProgressView().clearAnimation();//取消动画
            view.getWaitLayout().setVisibility(View.GONE);
            view.getRightLayout().setVisibility(View.VISIBLE);
            // On what -1 the top-level list is rebuilt from the last saved reply; any other code
            // changes nothing beyond the spinner and the detail request below.
            switch (msg.what) {
                case 0:
                    model.getAdapterClassifyFirst().notifyDataSetChanged();//通知适配器更新
                    break;
                case -1:
                    String str = model.getSavedJson("classify_main");//获取保存的数据
                    new ParseJson(str).parseFirstClassify(model.getFirstClassifyList());
                    model.getAdapterClassifyFirst().notifyDataSetChanged();//通知适配器更新
                    break;
            }
            int size = model.getFirstClassifyList().size();
            // This detail request does not touch postNum, which is why postNum starts at 1.
            if(size > 0){//获取了一级分类，更新二级的
                freshData(model.getFirstClassifyList().get(0).getCatId());
            }
        }
    }

    //detail列表数据加载
    private class DetailClassifyCallBack implements HttpCallBack {
        /**
         * Numbered at construction in freshData, so each later request gets a higher number.
         * Example: taps create requests 2 and 3; if 2 answers after 3 was sent, 2 != 3 and its
         * data is not parsed.
         */
        private final int request = ++detailRequest;

        @Override
        public boolean handleStr(String data) {
            if (request != detailRequest)
                return true;
            ParseJson parseJson = new ParseJson(data);
            boolean isSucess = parseJson.parseDetailClassify(model.getDetailMap());
            // Only the first successful detail reply is cached, and later ones never overwrite it.
            if (isSucess && isFirst) {
                model.saveJson("classify_detail", data);
                isFirst = false;
            }
            return isSucess;
        }
    }

    //detail列表数据加载完成后的handler
    private class DetailClassifyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            postNum--;
            // The spinner hides only when no detail reply is still outstanding; a count below zero
            // also counts as done.
            if (postNum <= 0) {
                view.getProgressView().clearAnimation();
                view.getWaitLayout().setVisibility(View.GONE);
                view.getRightLayout().setVisibility(View.VISIBLE);
            }
            switch (msg.what) {
                case 0:
                    isLoadDataSucessed = true;
                    if (model.getDetailMap().isEmpty()) {
                        view.getEmptyViewUtil().showNullView("暂时没有东西哦~");
                    } else {
                        view.getEmptyViewUtil().showContentView();
                    }
                    model.getAdapterClassifyDetail().notifyDataSetChanged();
                    break;
                case -1:
                    // The cache holds the first saved detail reply, so it is reused only while row
                    // 0 is selected; any other category shows an emptied list instead.
                    if(model.getAdapterClassifyFirst().getSelectItem() == 0){
                        String str = model.getSavedJson("classify_detail");
                        new ParseJson(str).parseDetailClassify(model.getDetailMap());
                        if (model.getDetailMap().isEmpty()) {
                            view.getEmptyViewUtil().showNullView("暂时没有东西哦~");
                        } else {
                            view.getEmptyViewUtil().showContentView();
                        }
                        model.getAdapterClassifyDetail().notifyDataSetChanged();
                    } else {
                        model.getDetailMap().clear();
                        model.getAdapterClassifyDetail().notifyDataSetChanged();
                    }
                    break;
            }
            // Scrolls the detail list back to the top after every reply, success or failure.
            view.getDetailList().setSelection(0);
        }
    }

    public boolean isLoadDataSucessed() {
        return isLoadDataSucessed;
    }

    /**
     * 重新载入数据
     */
    public void reloadData() {
        // Sends a fresh top-level request with a new callback and handler while no detail load has
        // succeeded; its handler then reloads the first category's details.
        if (!isLoadDataSucessed) {
            model.setFirstClassify(new FirstClassifyCallBack(), new FirstClassifyHandler());
        }
    }

    //给页面对应的控件添加点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanning_click:
                // On API 23 and up, a missing camera grant makes a request with code 3 and ends
                // this tap, so the user must tap again after granting.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(view.getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(view.getActivity(), new String[]{Manifest.permission.CAMERA}, 3);
                        break;
                    }
                }
                // Checked on every version, so a device where the camera cannot be used gets the
                // toast instead of the scanner.
                if (PermissionTool.isCameraCanUse()) {
                    view.getActivity().startActivity(new Intent(view.getActivity(), CaptureActivity.class));
                } else {
                    Contants.showToast(view.getActivity(), "您未授权，无法完成操作！请去设置—权限管理中打开相机和存储权限");
                }
                break;
            case R.id.search_in_layout:
                view.getActivity().startActivity(new Intent(view.getActivity(), SearchActivity.class));
                break;
            case R.id.message_click:
                view.getActivity().startActivity(new Intent(view.getActivity(), MyInfoCenter.class));
                break;
        }
    }

    @Override
    public void initiData() {
        initiListData();
    }

    @Override
    public void setOnItemClickListeners() {
        view.getMainListView().setOnItemClickListener(mainListListener);
    }

    @Override
    public void setOnClickListeners() {
        view.getSearchInLayout().setOnClickListener(this);
        view.getMessageClick().setOnClickListener(this);
        view.getScanningClick().setOnClickListener(this);
    }
}
