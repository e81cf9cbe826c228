/*
 * Long-press callback receiving item view and position, returning a boolean.
 */
package com.ixdazo.utils;

import android.view.View;

public interface OnRecyclerItemLongClickListener {

    boolean onItemLongClickListener(View view, int position);
}
