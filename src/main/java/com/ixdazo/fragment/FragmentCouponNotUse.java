/*
 * Shows one tab of coupons in a list and is the base for the overdue and used tabs, which reuse
 * its layout, adapter and loading. Server text passed to freshData is parsed into the shared list,
 * keeping the coupons whose status matches this fragment's runtime class. It then refreshes the
 * adapter and the tab count in the MyCoupon host and switches between the list and the no-coupon
 * notice. The goto_look button opens HomeShopList, and its bottom margin is set from the screen
 * height on first resume.
 */
package com.ixdazo.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixdazo.activity.shopping_browes.HomeShopList;
import com.ixdazo.activity.user_shopping_tool_service.MyCoupon;
import com.ixdazo.adapter.AdapterCoupon;
import com.ixdazo.bean.BeanCoupon;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentCouponNotUse extends BaseFragment implements View.OnClickListener
{
    /**
     * Shared with adapterCoupon, built in prepareData, so parsing into it and then notifying the
     * adapter is enough to redraw the rows.
     */
    protected List<BeanCoupon> list           = new ArrayList<>();
    protected ListView         listView;
    protected View             noCoupon;
    protected AdapterCoupon adapterCoupon;
    private   View       gotoLook;
    /**
     * True until adaptation has been applied; it is set back to true whenever the screen size in
     * Contants had to be initialised.
     */
    private   boolean first = true;

    @Override
    public void prepareData()
    {
        adapterCoupon = new AdapterCoupon(getActivity(), list);
    }

    @Override
    public View prepareView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.fragment_coupon_not_used, null);
        listView = (ListView) view.findViewById(R.id.coupon_not_used_list);
        noCoupon = view.findViewById(R.id.no_coupon);
        gotoLook = view.findViewById(R.id.goto_look);
        return view;
    }

    @Override
    public void onloadData(View view)
    {
        listView.setAdapter(adapterCoupon);
        gotoLook.setOnClickListener(this);
        freshTopText();
    }

    @Override
    public void adapterScreen()
    {

    }

    public void freshData(String netData)
    {
        ParseJson parseJson = new ParseJson(netData);
        // The status comes from the runtime class: a FragmentCouponOverdue parses OVER_DUE, a
        // FragmentCouponhasUsed HAS_USED, and this class NOT_USED. A false result shows a failure
        // toast, but the count and visibility below are updated either way.
        if (parseJson.parseCoupon(list, (this instanceof FragmentCouponhasUsed ? BeanCoupon.HAS_USED
                : (this instanceof FragmentCouponOverdue ? BeanCoupon.OVER_DUE : BeanCoupon.NOT_USED))))
        {
            adapterCoupon.notifyDataSetChanged();
        } else
        {
            Contants.showToast(getActivity(), "获取数据失败");
        }
        freshTopText();
        listView.setVisibility(isListNull() ? View.GONE : View.VISIBLE);
        noCoupon.setVisibility(isListNull() ? View.VISIBLE : View.GONE);
    }

    private boolean isListNull()
    {
        return list == null || list.size() == 0;
    }

    protected void freshTopText()
    {
        // getActivity is null once the fragment is detached. A non-null host must be a MyCoupon or
        // the cast throws, and tab 0 holds this fragment's count.
        if ((MyCoupon) getActivity() != null)
        {
            (((MyCoupon) getActivity()).getTopText(0)).setText("未使用（" + list.size() + "）");
        }
    }

    @Override
    public void onClick(int id)
    {
        switch (id)
        {
            case R.id.goto_look:
                startActivity(new Intent(getActivity(), HomeShopList.class));
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A width of zero or less means the screen metrics were never set, so they are measured
        // here before adaptation reads HEIGHT_SCREEN.
        if (Contants.WIDTH_SCREEN <= 0)
        {
            Contants.initiScreenParam(getActivity());
            first = true;
        }
        if (this instanceof FragmentCouponNotUse)
        {
            if (first)
            {
                adaptation();
                first = false;
            }
        }
    }

    private void adaptation()
    {
        if (gotoLook != null)
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // The bottom margin is a fraction of the screen height. For a height of 1920 it is
            // 1920×11.1/12.1×8.97/9.97/2×0.7 ≈ 554.6, truncated to 554 pixels.
            int len = (int)(Contants.HEIGHT_SCREEN*11.1/12.1*8.97/9.97/2*0.7);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0,0,0,len);
            gotoLook.setLayoutParams(params);
        }
    }
}
