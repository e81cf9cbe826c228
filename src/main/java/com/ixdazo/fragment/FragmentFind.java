/*
 * Hosts a tabbed screen: a TabStrip over a ViewPager of five child fragments, plus a top-right
 * button that opens MyInfoCenter. It also fetches the member's points from the server and caches
 * them in the user_info preferences. That request is sent from prepareData and again on every
 * onResume. Each reply is handled on the main thread by PointHandler, which writes the value only
 * while the fragment is still attached.
 */
package com.ixdazo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixdazo.activity.user_account_info_manage.MyInfoCenter;
import com.ixdazo.adapter.AdapterViewPager;
import com.ixdazo.fragment.fragment_find.FragmentInfo;
import com.ixdazo.fragment.fragment_find.FragmentMall;
import com.ixdazo.fragment.fragment_find.FragmentNearby;
import com.ixdazo.fragment.fragment_find.FragmentShop;
import com.ixdazo.fragment.fragment_find.FragmentSquare;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.TabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFind extends BaseFragment
{
    private ViewPager      pager;
    private RelativeLayout rightClick;
    private TabStrip    tabs;
    private List<Fragment>    fragmentList = new ArrayList<>();
    /**
     * Tab titles, matched by index to the fragments added in prepareData, so both must keep the
     * same order and length.
     */
    private String[]          titles       = new String[]{"店铺动态","广场","附近","资讯","积分商城"};
    private AdapterViewPager adapterViewPager;

    @Override
    public void prepareData()
    {
        fragmentList.add(new FragmentShop());
        fragmentList.add(new FragmentSquare());
        fragmentList.add(new FragmentNearby());
        fragmentList.add(new FragmentInfo());
        fragmentList.add(new FragmentMall());
        // fragmentList must be filled before prepareView builds the pager adapter from it.
        loadJiFen();
    }

    private void loadJiFen()
    {
        Map<String,String> map = new HashMap<>();
        HttpPostMap postPoint = new HttpPostMap(getActivity(),"api.php?ctl=Sns&met=getMemberPoints&typ=json", map);
        postPoint.postBackInMain(new PointHandler());
    }

    private class PointHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                // Expects a body whose data object holds a points string. Bad JSON or a missing
                // key throws and is only printed, leaving the cached value unchanged.
                JSONObject r = new JSONObject(msg.getData().getString(Contants.DATA_ON_NET));
                JSONObject s = r.getJSONObject("data");
                String jifen = s.getString("points");
                // The reply can arrive after the fragment is detached, when getActivity is null,
                // and then nothing is stored.
                if (getActivity() == null)
                {
                    return;
                }
                SharedPreferences sp = getActivity().getSharedPreferences("user_info",
                        Context.MODE_APPEND);
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("user_integral", jifen);
                ed.apply();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View prepareView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        pager = find(view,R.id.pager);
        tabs = find(view,R.id.tabs);
        view.findViewById(R.id.back).setVisibility(View.GONE);
        adapterViewPager = new AdapterViewPager(getChildFragmentManager(), fragmentList, titles);
        pager.setAdapter(adapterViewPager);
        // With five pages and a limit of five, every child fragment stays alive while the user
        // swipes between tabs.
        pager.setOffscreenPageLimit(5);
        tabs.setViewPager(pager);
        rightClick = find(view,R.id.right_1_img_click);
        rightClick.setOnClickListener(this);
        return view;
    }

    @Override
    public void onloadData(View view)
    {

    }

    @Override
    protected void onClick(int id)
    {
        switch (id)
        {
            case R.id.right_1_img_click :
                startActivity(new Intent(getActivity(), MyInfoCenter.class));
                break;
        }
    }

    @Override
    public void adapterScreen()
    {
        InitiTopBar.initiTopImg(getActivity(),"发现",0,0);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes the cached points each time the screen resumes, for example after returning
        // from MyInfoCenter.
        loadJiFen();
    }
}
