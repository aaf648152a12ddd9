package com.zalvelix.android.ads;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 感測器 SensorEventListener 基礎類別
 */
abstract class SensorListenerBase implements SensorEventListener {
	
	/**
	 * 建構子
	 * @param di DeviceInfo
	 */
	SensorListenerBase(DeviceInfo di) {}
	
	/**
	 * 感測器名稱
	 */
	String sensorName;
	
	/**
	 * 數值改變
	 * @param values 數值陣列
	 */
	abstract void onValues(float[] values);
	
	/**
	 * 感測器精確度改變
	 * @param sensor 感測器
	 * @param accuracy 精確度
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

	/**
	 * 感測器更新數值
	 * @param event SensorEvent
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
		// Every event goes straight to the subclass; accuracy changes are ignored.
		onValues(event.values);
	}
}
