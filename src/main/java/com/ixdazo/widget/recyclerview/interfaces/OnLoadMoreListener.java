/*
 * Callback asked to load more items, receiving a boolean enabled flag.
 */
package com.ixdazo.widget.recyclerview.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore(boolean enabled);
}
