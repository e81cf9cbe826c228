// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves.
package com.baidu.location;

/** Receives each position fix of a started LocationClient. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
