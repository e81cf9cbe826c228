/*
 * Holds a row view for subclasses; find casts the looked-up child unchecked, so a wrong type fails
 * at the caller's assignment.
 */
package com.ixdazo.adapter;

import android.view.View;

/**
 * 说明: BaseAdapter的View Holder
 */
public class BaseHolder {

    protected View itemView;

    public BaseHolder(View view) {
        this.itemView = view;
    }

    @SuppressWarnings("unchecked")
    protected <T> T find(int resId) {
        return (T) itemView.findViewById(resId);
    }

}
