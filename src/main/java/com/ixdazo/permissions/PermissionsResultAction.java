/*
 * Tracks one request's outstanding permissions. Each result removes its permission, and a denial
 * posts onDenied to the main thread and marks the request. When none remain, onGranted is posted
 * only if nothing was denied.
 */
package com.ixdazo.permissions;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 一次权限请求的结果回调：每个被拒绝的权限调用一次 onDenied，全部允许时调用 onGranted
 */
public abstract class PermissionsResultAction {

	private final Set<String> mPermissions = new HashSet<String>();
	private boolean denied = false;
	/**
	 * Callbacks are posted to the main looper whatever thread delivers the result.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public abstract void onGranted();

	public abstract void onDenied(String permission);

	synchronized void registerPermissions(String[] perms) {
		Collections.addAll(mPermissions, perms);
	}

	/** 处理一个权限的结果，所有权限都有结果后返回true */
	protected final synchronized boolean onResult(String permission, int result) {
		return onResult(permission, result == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED);
	}

	protected final synchronized boolean onResult(final String permission, Permissions result) {
		// A permission that is not part of this request is ignored. The return value still says
		// whether this action has finished.
		if (!mPermissions.remove(permission))
			return mPermissions.isEmpty();
		if (result == Permissions.DENIED) {
			denied = true;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onDenied(permission);
				}
			});
		}
		// NOT_FOUND：清单未声明，不再请求，按允许处理
		if (mPermissions.isEmpty()) {
			// After any denial, onGranted never fires, even if the later permissions are granted.
			if (!denied) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onGranted();
					}
				});
			}
			return true;
		}
		return false;
	}
}
