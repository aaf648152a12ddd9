package com.zalvelix.android.ads;

import app.strings.StringPool;

/**
 * 接近 SensorEventListener
 */
final class ProximityListener extends SensorListenerBase {

	/**
	 * DeviceInfo
	 */
	private DeviceInfo di;
	
	/**
	 * 建構子
	 * @param di DeviceInfo
	 */
	ProximityListener(DeviceInfo di) {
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
		// Only values[0] is sent; the meaning of that reading depends on the sensor.
		DeviceInfo.notifyCallbackOf(di, String.format(StringPool.decodeString(1783),
				sensorName, values[0]));
	}
}
