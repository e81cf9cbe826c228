/*
 * Click callback for lists with several item types, given the holder, item, position and type.
 */
package com.ixdazo.widget.recyclerview.interfaces;

import com.ixdazo.widget.recyclerview.viewholder.CommonViewHolder;

public interface OnMultiTypeItemClickListeners<T> {
    void onItemClick(CommonViewHolder holder, T t, int position, int itemType);
}
