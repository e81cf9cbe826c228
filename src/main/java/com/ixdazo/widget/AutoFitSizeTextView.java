/*
 * Shrinks the text size one pixel at a time until every line fits the width inside the padding.
 */
package com.ixdazo.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size (down to 8sp) until each line fits the width; the size
 * set in the layout is the largest used.
 */
public class AutoFitSizeTextView extends TextView {
	private float maxSize;
	private final Paint testPaint = new Paint();

	public AutoFitSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The size from the layout is captured once and is the upper bound for every refit.
		maxSize = getTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			// Refits only when the width changes; a change in height alone leaves the size as it
			// is.
			refitText(getText().toString(), w);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// Also runs from the TextView constructor, before maxSize is set. The maxSize <= 0 guard
		// returns early there, before testPaint, which is not yet initialized, is used.
		refitText(text.toString(), getWidth());
	}

	private void refitText(String text, int width) {
		int avail = width - getPaddingLeft() - getPaddingRight();
		if (avail <= 0 || maxSize <= 0) {
			return;
		}
		float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
		float size = maxSize;
		testPaint.set(getPaint());
		// For example, with a 48 px maximum and 8 sp = 24 px, sizes 48, 47 and so on are tried,
		// stopping at the first one whose longest line fits, or at 24 px if none does. If maxSize
		// is already 8 sp or less, maxSize is used as it is.
		for (; size > minSize; size -= 1) {
			testPaint.setTextSize(size);
			float longest = 0;
			for (String line : text.split("\n")) {
				longest = Math.max(longest, testPaint.measureText(line));
			}
			if (longest <= avail) {
				break;
			}
		}
		// Applies the size only when it changes, which avoids a needless relayout.
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
