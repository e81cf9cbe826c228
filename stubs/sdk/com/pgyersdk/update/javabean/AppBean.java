// Stand-in for the Pgyer update SDK (com.pgyersdk.update), which no registry here serves.
package com.pgyersdk.update.javabean;

/** The newer version that an update check found. */
public class AppBean {
	private final String versionCode;
	private final String downloadURL;

	public AppBean(String versionCode, String downloadURL) {
		this.versionCode = versionCode;
		this.downloadURL = downloadURL;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getDownloadURL() {
		return downloadURL;
	}
}
