/*
 * Serves a category-browsing screen split between view and presenter: this fragment inflates the
 * layout, caches its widgets and hands them out through the ViewClassify getters, while
 * PresenterClassify holds the logic. prepareView must run before any getter is used, because every
 * widget field stays null until then. prepareData creates the presenter with this fragment as its
 * view. onloadData then has the presenter load data and attach its item and click listeners, all
 * through those getters, and adapterScreen only restyles the top search bar.
 */
package com.ixdazo.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdazo.presenter.PresenterClassify;
import com.ixdazo.utils.EmptyViewUtil;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.view.ViewClassify;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.ProgressView;

public class FragmentClassify extends BaseFragment implements ViewClassify
{
    /**
     * Handed to the presenter through getMainListView and getDetailList; detailList is also the
     * list that mEmptyViewUtil is built around.
     */
    private ListView    mainList, detailList;
    private View        messageClick,
                        scanningClick,
                        waitLayout,
                        rightLayout,
                        search,
                        searchInLayout;
    private LinearLayout emptyView;
    private ImageView    emptyViewImg;
    private TextView     emptyViewTxt;
    private ProgressView progressView;

    private PresenterClassify presenter;
    private EmptyViewUtil     mEmptyViewUtil;

    @Override
    public View prepareView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.fragment_classify, container, false);
        mainList = (ListView) view.findViewById(R.id.main_classify);
        detailList = (ListView) view.findViewById(R.id.detail_classify_listview);
        waitLayout = view.findViewById(R.id.wait_progress_layout);
        progressView = (ProgressView) view.findViewById(R.id.progress);
        rightLayout = view.findViewById(R.id.classify_right_layout);
        search = view.findViewById(R.id.search_layout);
        // Looked up inside search rather than the root view, so the search bar layout must contain
        // search_in_layout.
        searchInLayout = search.findViewById(R.id.search_in_layout);
        messageClick = view.findViewById(R.id.message_click);
        scanningClick = view.findViewById(R.id.scanning_click);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view_ll);
        emptyViewImg = (ImageView) view.findViewById(R.id.empty_view_img);
        emptyViewTxt = (TextView) view.findViewById(R.id.empty_view_txt);
        // Built only after the three empty-view widgets are found, because the helper takes them
        // in its constructor together with detailList.
        mEmptyViewUtil = new EmptyViewUtil(detailList, emptyView, emptyViewImg, emptyViewTxt);
        return view;
    }

    @Override
    public void prepareData()
    {
        presenter = new PresenterClassify(this);
    }

    @Override
    public void onloadData(View view)
    {
        // Data loading comes before the listeners are attached; presenter is non-null here only if
        // prepareData has already run.
        presenter.initiData();
        presenter.setOnItemClickListeners();
        presenter.setOnClickListeners();
    }

    @Override
    public void adapterScreen()
    {
        InitiTopBar.initiTopSearchLayout(getActivity(), search);
        // These backgrounds, the two icons and the input colour below are written after
        // initiTopSearchLayout, so they are the last values set on the search bar.
        search.findViewById(R.id.search_background_in).setBackgroundColor(Color.TRANSPARENT);
        search.setBackgroundColor(Color.WHITE);
        ((ImageView) search.findViewById(R.id.scanning)).setImageResource(R.mipmap.scanning_black);
        ((ImageView) search.findViewById(R.id.message)).setImageResource(R.mipmap.message_black);
        searchInLayout.setBackgroundColor(0x10000000);
    }

    @Override
    public View getScanningClick()
    {
        return scanningClick;
    }

    @Override
    public View getMessageClick()
    {
        return messageClick;
    }

    @Override
    public View getSearchInLayout()
    {
        return searchInLayout;
    }

    @Override
    public View getRightLayout()
    {
        return rightLayout;
    }

    @Override
    public View getWaitLayout()
    {
        return waitLayout;
    }

    @Override
    public ProgressView getProgressView()
    {
        return progressView;
    }

    @Override
    public ListView getMainListView()
    {
        return mainList;
    }

    @Override
    public ListView getDetailList()
    {
        return detailList;
    }

    @Override
    public EmptyViewUtil getEmptyViewUtil()
    {
        return mEmptyViewUtil;
    }

    /**
     * Gives callers that hold only the ViewClassify interface the concrete FragmentClassify
     * instance.
     */
    @Override
    public FragmentClassify getFragment()
    {
        return this;
    }

    /**
     * Not part of ViewClassify; returns null until prepareData has run.
     */
    public PresenterClassify getPresenter()
    {
        return presenter;
    }
}
