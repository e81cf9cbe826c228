// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves.
package com.baidu.location;

/** Options of a LocationClient; only the scan span changes what the stand-in does. */
public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** Interval between fixes in ms; below 1000 there is a single fix. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
	}
}
