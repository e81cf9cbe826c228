package com.ixdazo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ScrollView of the goods page's lower part (inside {@link DragLayout}): at its top a downward
 * drag goes back to the DragLayout, which returns to the upper page.
 */
public class CustBottomScrollView extends CustScrollView {

	public CustBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		edge = -1;
	}
}
