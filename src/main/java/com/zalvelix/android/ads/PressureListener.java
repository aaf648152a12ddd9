package com.zalvelix.android.ads;

import app.strings.StringPool;

/**
 * 壓力 SensorEventListener
 */
final class PressureListener extends SensorListenerBase {

	/**
	 * DeviceInfo
	 */
	private DeviceInfo di;
	
	/**
	 * 建構子
	 * @param di DeviceInfo
	 */
	PressureListener(DeviceInfo di) {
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
		// Only values[0] is sent, in the same format as the other single-value sensors.
		DeviceInfo.notifyCallbackOf(di, String.format(StringPool.decodeString(1783),
				sensorName, values[0]));
	}
}
