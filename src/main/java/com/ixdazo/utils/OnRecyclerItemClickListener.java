/*
 * Callback receiving a clicked item's view and its position.
 */
package com.ixdazo.utils;

import android.view.View;

public interface OnRecyclerItemClickListener {

    void onItemClickListener(View view, int position);
}
