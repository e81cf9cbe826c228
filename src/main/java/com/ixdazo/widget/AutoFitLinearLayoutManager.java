package com.ixdazo.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager that measures its RecyclerView to the total height of the items,
 * so a wrap_content list shows every row (e.g. inside a scrolling page).
 */
public class AutoFitLinearLayoutManager extends LinearLayoutManager {

	public AutoFitLinearLayoutManager(Context context) {
		super(context, VERTICAL, false);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return true;
	}
}
