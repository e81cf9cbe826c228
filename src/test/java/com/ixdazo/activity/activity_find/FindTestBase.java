package com.ixdazo.activity.activity_find;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdazo.JobTestBase;
import com.ixdazo.fragment.FragmentFind;
import com.ixdazo.webshop.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Moves of the Find tests: open a page of the Find tab, find and tap a row of a list, use the popup and dialogs. */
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
		if (view instanceof RecyclerView) {
			RecyclerView list = (RecyclerView) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
				for (int j = 0; j < list.getChildCount(); j++)
					if (findText(list.getChildAt(j), text) != null)
						return list.getChildAt(j);
				list.scrollToPosition(i);
				list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
				list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
			}
			return null;
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getChildCount(); i++)
				if (findText(list.getChildAt(i), text) != null)
					return list.getChildAt(i);
			if (list.getAdapter() != null)
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					View v = list.getAdapter().getView(i, null, list);
					v.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 480), View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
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


	/** Types into the popup now shown (PopupInput) and taps its send button. */
	protected void sendInPopup(String text) {
		PopupWindow popup = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
		assertNotNull("no popup", popup);
		View v = popup.getContentView();
		((EditText) v.findViewById(com.ixdazo.webshop.R.id.popupinput_edit)).setText(text);
		v.findViewById(com.ixdazo.webshop.R.id.popupinput_send).performClick();
		idle();
	}

	/** Taps the view of the dialog now shown that has this text. */
	protected void clickInDialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		TextView t = findText(d.getWindow().getDecorView(), text);
		assertNotNull("no " + text + " in the dialog", t);
		t.performClick();
		idle();
	}

	protected void waitForToast(String text) {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the view as a finger would: the touch goes to the nearest clickable view that holds it. */
	protected void tap(View v) {
		while (!v.isClickable() && v.getParent() instanceof View)
			v = (View) v.getParent();
		v.performClick();
		idle();
	}

	/** Waits until the list shows an item with the text, then taps that item. */
	protected void clickItem(AdapterView<?> list, String text) {
		final int[] pos = {-1};
		waitUntil("item " + text, () -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				if (findText(list.getAdapter().getView(i, null, list), text) != null)
					return (pos[0] = i) >= 0;
			return false;
		});
		list.performItemClick(list.getAdapter().getView(pos[0], null, list), pos[0], pos[0]);
		idle();
	}
}
