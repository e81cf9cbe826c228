package com.ixdazo.activity.activity_find;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixdazo.JobTestBase;
import com.ixdazo.fragment.FragmentFind;
import com.ixdazo.webshop.MainActivity;

/** Moves of the Find tests: open a page of the Find tab, find a row of a list. */
public abstract class FindTestBase extends JobTestBase {

	/** Opens the Find tab as a user taps it and returns the page of the given kind. */
	protected <T extends Fragment> T findPage(MainActivity main, Class<T> cls) {
		main.getTabHost().setCurrentTab(2);
		idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof FragmentFind)
				for (Fragment p : f.getChildFragmentManager().getFragments())
					if (cls.isInstance(p))
						return cls.cast(p);
		throw new AssertionError("no page " + cls.getSimpleName());
	}

	/** Waits until a list under root has a row showing the text, scrolls it in and returns that row. */
	protected View waitForRow(View root, String text) {
		final View[] row = new View[1];
		waitUntil("row " + text, () -> (row[0] = row(root, text)) != null);
		return row[0];
	}

	protected View row(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getChildCount(); i++)
				if (findText(list.getChildAt(i), text) != null)
					return list.getChildAt(i);
			if (list.getAdapter() != null)
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					View v = list.getAdapter().getView(i, null, list);
					if (findText(v, text) != null) {
						list.setSelection(i);
						list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
								View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
						list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
						for (int j = 0; j < list.getChildCount(); j++)
							if (findText(list.getChildAt(j), text) != null)
								return list.getChildAt(j);
					}
				}
			return null;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View r = row(((ViewGroup) view).getChildAt(i), text);
				if (r != null)
					return r;
			}
		return null;
	}

}
