/*
 * Process-wide singleton that asks for runtime permissions and routes the results to
 * PermissionsResultAction objects. A request first registers the action and reports
 * already-granted permissions to it (all of them below Android M). It then asks the system only
 * for the rest, with request code 1. The screen's onRequestPermissionsResult must pass the arrays
 * to notifyPermissionsChange, which offers each result to every pending action and drops an action
 * once it reports completion.
 */
package com.ixdazo.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请：结果由界面的 onRequestPermissionsResult 转给 notifyPermissionsChange
 */
public class PermissionsManager {

	private static final int REQUEST_CODE = 1;
	private static PermissionsManager instance;
	/**
	 * Actions waiting for results. An action is removed when its onResult returns true.
	 */
	private final List<PermissionsResultAction> mPendingActions = new ArrayList<PermissionsResultAction>();

	public static synchronized PermissionsManager getInstance() {
		if (instance == null)
			instance = new PermissionsManager();
		return instance;
	}

	public synchronized boolean hasPermission(Context context, String permission) {
		return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public synchronized boolean hasAllPermissions(Context context, String[] permissions) {
		if (context == null)
			return false;
		// An empty array gives true.
		for (String perm : permissions) {
			if (!hasPermission(context, perm))
				return false;
		}
		return true;
	}

	public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
			PermissionsResultAction action) {
		if (activity == null)
			return;
		List<String> toRequest = prepare(activity, permissions, action);
		// Nothing left to ask: the action has already been answered and no system dialog appears.
		if (!toRequest.isEmpty())
			ActivityCompat.requestPermissions(activity, toRequest.toArray(new String[toRequest.size()]), REQUEST_CODE);
	}

	public synchronized void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions,
			PermissionsResultAction action) {
		// A fragment with no activity makes the request a no-op, and the action is never called.
		Activity activity = fragment.getActivity();
		if (activity == null)
			return;
		List<String> toRequest = prepare(activity, permissions, action);
		if (!toRequest.isEmpty())
			fragment.requestPermissions(toRequest.toArray(new String[toRequest.size()]), REQUEST_CODE);
	}

	/** 已有的权限直接回调结果，返回还需申请的权限 */
	private List<String> prepare(Activity activity, String[] permissions, PermissionsResultAction action) {
		List<String> toRequest = new ArrayList<String>();
		// Without an action, the missing permissions are only collected, and nothing is registered
		// or reported.
		if (action == null) {
			for (String perm : permissions) {
				if (!hasPermission(activity, perm))
					toRequest.add(perm);
			}
			return toRequest;
		}
		action.registerPermissions(permissions);
		mPendingActions.add(action);
		for (String perm : permissions) {
			// Example: for A and B with A already granted, A is reported as GRANTED now and only B
			// is returned. Below M both are reported and nothing is requested.
			if (hasPermission(activity, perm) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				if (action.onResult(perm, Permissions.GRANTED))
					mPendingActions.remove(action);
			} else {
				toRequest.add(perm);
			}
		}
		return toRequest;
	}

	/** 系统返回申请结果 */
	public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
		// If the arrays differ in length, only the shorter length is used.
		int size = Math.min(permissions.length, results.length);
		// Iterates over a copy because actions are removed inside the loop.
		for (PermissionsResultAction action : new ArrayList<PermissionsResultAction>(mPendingActions)) {
			for (int i = 0; i < size; i++) {
				if (action.onResult(permissions[i], results[i])) {
					mPendingActions.remove(action);
					break;
				}
			}
		}
	}
}
