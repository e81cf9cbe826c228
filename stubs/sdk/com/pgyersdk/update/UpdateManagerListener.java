// Stand-in for the Pgyer update SDK (com.pgyersdk.update), which no registry here serves.
package com.pgyersdk.update;

import com.pgyersdk.update.javabean.AppBean;

/** Receives the outcome of an update check. */
public abstract class UpdateManagerListener {
	public abstract void onNoUpdateAvailable();

	public abstract void onUpdateAvailable(AppBean appBean);

	public abstract void checkUpdateFailed(Exception e);
}
