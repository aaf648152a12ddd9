package com.zalvelix.android.ads;

import app.strings.StringPool;

/**
 * 光線 SensorEventListener
 */
final class LightListener extends SensorListenerBase {

	/**
	 * DeviceInfo
	 */
	private DeviceInfo di;
	
	/**
	 * 建構子
	 * @param di DeviceInfo
	 */
	LightListener(DeviceInfo di) {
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
		// Single-value sensor, so only values[0] is formatted with the name.
		DeviceInfo.notifyCallbackOf(di, String.format(StringPool.decodeString(1783),
				sensorName, values[0]));
	}
}
