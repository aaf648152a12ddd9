package com.zalvelix.android.ads;

import app.strings.StringPool;

/**
 * 溫度 SensorEventListener
 */
final class TemperatureListener extends SensorListenerBase {

	/**
	 * DeviceInfo
	 */
	private DeviceInfo di;
	
	/**
	 * 建構子
	 * @param di DeviceInfo
	 */
	TemperatureListener(DeviceInfo di) {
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
		// Only values[0] is sent, with the name set at registration.
		DeviceInfo.notifyCallbackOf(di, String.format(StringPool.decodeString(1783),
				sensorName, values[0]));
	}
}
