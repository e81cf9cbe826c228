// Stand-in for the Baidu navigation SDK (com.baidu.navisdk.adapter), which no registry here serves.
// The stand-in draws no guidance, so these display and voice settings have no effect.
package com.baidu.navisdk.adapter;

import android.os.Bundle;

public class BNaviSettingManager {
	public static void setDayNightMode(int mode) {
	}

	public static void setShowTotalRoadConditionBar(int mode) {
	}

	public static void setVoiceMode(int mode) {
	}

	public static void setPowerSaveMode(int mode) {
	}

	public static void setRealRoadCondition(int mode) {
	}

	public static void setNaviSdkParam(Bundle params) {
	}
}
