// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves.
// The device position is a setting: system properties "location.lat", "location.lng" and
// "location.addr", by default a place near the seed shops (31.2304, 121.4737, 上海市黄浦区人民大道200号).
// While started, the client hands a network fix (locType 161) to its listeners on the main
// thread: once after start(), then every scanSpan ms when the span is at least 1000, until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = new BDLocation(
					Double.parseDouble(System.getProperty("location.lat", "31.2304")),
					Double.parseDouble(System.getProperty("location.lng", "121.4737")),
					BDLocation.TypeNetWorkLocation,
					System.getProperty("location.addr", "上海市黄浦区人民大道200号"));
			for (BDLocationListener l : listeners) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}
}
