/*
 * Used-coupon tab that reuses the base list. It hides the no-coupon notice after inflating, writes
 * its count to tab 2 of MyCoupon and leaves adapterScreen empty, and freshData picks HAS_USED for
 * this class.
 */
package com.ixdazo.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdazo.activity.user_shopping_tool_service.MyCoupon;

public class FragmentCouponhasUsed extends FragmentCouponNotUse
{
    @Override
    public View prepareView(LayoutInflater inflater, ViewGroup container)
    {
        View view = super.prepareView(inflater, container);
        noCoupon.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void freshTopText()
    {
        if ((MyCoupon) getActivity() != null)
        {
            (((MyCoupon) getActivity()).getTopText(2)).setText("已使用（" + list.size() + "）");
        }
    }

    @Override
    public void adapterScreen()
    {

    }
}
