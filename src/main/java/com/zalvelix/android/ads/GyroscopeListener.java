package com.zalvelix.android.ads;

import app.strings.StringPool;

/**
 * 陀螺儀 SensorEventListener
 */
final class GyroscopeListener extends SensorListenerBase {

	/**
	 * DeviceInfo
	 */
	private DeviceInfo di;
	
	/**
	 * 建構子
	 * @param di DeviceInfo
	 */
	GyroscopeListener(DeviceInfo di) {
		super(di);
		this.di = di;
	}

	/**
	 * 繼承來源：SensorListenerBase
	 * @param values 數值陣列
	 * @see com.zalvelix.android.ads.SensorListenerBase
	 */
	@Override
	final void onValues(float[] values) {
		// Passes sensorName and the first three values to the shared callback.
		DeviceInfo.notifyCallbackOf(di, String.format(StringPool.decodeString(1759),
				sensorName, values[0], values[1], values[2]));
	}
}
