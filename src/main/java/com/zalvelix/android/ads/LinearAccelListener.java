package com.zalvelix.android.ads;

import app.strings.StringPool;

/**
 * 線性加速度 SensorEventListener
 */
final class LinearAccelListener extends SensorListenerBase {

	/**
	 * DeviceInfo
	 */
	private DeviceInfo di;
	
	/**
	 * 建構子
	 * @param di DeviceInfo
	 */
	LinearAccelListener(DeviceInfo di) {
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
		// Passes sensorName and the first three values through DeviceInfo's callback.
		DeviceInfo.notifyCallbackOf(di, String.format(StringPool.decodeString(1759),
				sensorName, values[0], values[1], values[2]));
	}
}
