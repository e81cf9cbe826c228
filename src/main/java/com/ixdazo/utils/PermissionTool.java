/*
 * Checks camera access by actually opening the camera.
 */
package com.ixdazo.utils;

import android.hardware.Camera;

/**
 * 权限检查：低版本系统无运行时权限，只能试着打开相机
 */
public class PermissionTool {

	/** 相机能否打开 */
	@SuppressWarnings("deprecation")
	public static boolean isCameraCanUse() {
		Camera camera = null;
		try {
			camera = Camera.open();
			// Camera.open returns null when there is no back-facing camera.
			if (camera == null)
				return false;
			// Round-trips the parameters; any exception counts as unusable, and finally releases
			// the camera so others can open it.
			camera.setParameters(camera.getParameters());
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (camera != null)
				camera.release();
		}
	}
}
