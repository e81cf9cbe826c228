// Stand-in for the Baidu navigation SDK (com.baidu.navisdk.adapter), which no registry here serves.
package com.baidu.navisdk.adapter;

/** Log switch of the navigation engine; the stand-in writes no engine log. */
public class BNOuterLogUtil {
	public static void setLogSwitcher(boolean on) {
	}
}
