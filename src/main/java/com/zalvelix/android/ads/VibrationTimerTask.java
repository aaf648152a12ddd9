package com.zalvelix.android.ads;

import java.util.TimerTask;

/**
 * 震動控制 Timer Task
 */
final class VibrationTimerTask extends TimerTask {
	
	/**
	 * DeviceInfo
	 */
	private DeviceInfo di;
	
	/**
	 * 建構子
	 * @param di DeviceInfo
	 */
	VibrationTimerTask(DeviceInfo di) {
		// Holds the DeviceInfo whose vibration this task ends.
		this.di = di;
	}
	
	/**
	 * 執行逾時停止震動
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public final void run() {
		// Runs on the Timer thread once the duration passes and stops the vibration for all
		// instances.
		DeviceInfo.stopVibrationOf(di);
	}
}
