package com.zalvelix.android.ads;

import app.strings.StringPool;

/**
 * 加速度計 SensorEventListener
 */
final class AccelerometerListener extends SensorListenerBase {

	/**
	 * DeviceInfo
	 */
	private DeviceInfo di;
	
	/**
	 * 建構子
	 * @param di DeviceInfo
	 */
	AccelerometerListener(DeviceInfo di) {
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
		// Sends three values; the format string must take a name and three floats in that order.
		DeviceInfo.notifyCallbackOf(di, String.format(StringPool.decodeString(1759),
				sensorName, values[0], values[1], values[2]));
	}
}
