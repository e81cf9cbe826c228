/*
 * Overdue-coupon tab that reuses the base list. It hides the no-coupon notice right after
 * inflating and writes its count to tab 1 of MyCoupon, and freshData picks OVER_DUE for this
 * class.
 */
package com.ixdazo.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdazo.activity.user_shopping_tool_service.MyCoupon;

public class FragmentCouponOverdue extends FragmentCouponNotUse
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
            (((MyCoupon) getActivity()).getTopText(1)).setText("已过期（" + list.size() + "）");
        }
    }
}
