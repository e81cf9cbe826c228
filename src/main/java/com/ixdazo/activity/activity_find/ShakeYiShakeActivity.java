package com.ixdazo.activity.activity_find;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.bean.BeanShakeToShake;
import com.ixdazo.dialog.DialogGetShake;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 摇一摇: a strong shake asks the server for a coupon near the "lat"/"lng" handed over by
 * FragmentNearby and shows the prize in DialogGetShake.
 */
public class ShakeYiShakeActivity extends BaseActivity implements SensorEventListener {
	/**
	 * Acceleration (m/s², gravity included) on any axis above this counts as a shake; a phone at
	 * rest reads about 9.8 on one axis.
	 */
	private static final float SHAKE_THRESHOLD = 17;
	private SensorManager sensorManager;
	private double lat, lng;
	/**
	 * One request at a time: a shake sends many sensor events.
	 */
	private boolean isRequesting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake_yi_shake);
		StatusBarUtils.setStatusBarTrans(this);
		InitiTopBar.initiTopText(this, "摇一摇");
		lat = getIntent().getDoubleExtra("lat", 0);
		lng = getIntent().getDoubleExtra("lng", 0);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	public void adapterScreen() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float[] values = event.values;
		if (Math.abs(values[0]) > SHAKE_THRESHOLD || Math.abs(values[1]) > SHAKE_THRESHOLD
				|| Math.abs(values[2]) > SHAKE_THRESHOLD) {
			// No new request while one is running or while a prize is on screen.
			if (!isRequesting && !Contants.SHAKE_TO_SHAKE_DIALOG) {
				requestCoupon();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void requestCoupon() {
		isRequesting = true;
		Map<String, String> map = new HashMap<>();
		map.put("lat", String.valueOf(lat));
		map.put("lng", String.valueOf(lng));
		HttpPostMap postMap = new HttpPostMap(this, "api.php?ctl=Voucher&met=shake&typ=json", map);
		postMap.postBackInMain(new ShakeHandler());
	}

	private class ShakeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			isRequesting = false;
			if (isFinishing()) {
				return;
			}
			BeanShakeToShake bean = new BeanShakeToShake("", "", "", "", "", "");
			ParseJson parseJson = new ParseJson(msg.getData().getString(Contants.DATA_ON_NET));
			if (parseJson.parseShakeToShake(bean)) {
				Contants.SHAKE_TO_SHAKE_DIALOG = true;
				DialogGetShake dialog = new DialogGetShake(ShakeYiShakeActivity.this, bean);
				// The dialog clears the flag on its own buttons; a back press closes it too.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						Contants.SHAKE_TO_SHAKE_DIALOG = false;
					}
				});
				dialog.show();
			} else {
				Contants.showToast(ShakeYiShakeActivity.this, "很遗憾，什么也没摇到，再试一次吧");
			}
		}
	}
}
