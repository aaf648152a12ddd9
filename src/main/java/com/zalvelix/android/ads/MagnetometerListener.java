package com.zalvelix.android.ads;

import app.strings.StringPool;

/**
 * 磁場 SensorEventListener
 */
final class MagnetometerListener extends SensorListenerBase {
    
    /**
     * DeviceInfo
     */
    private DeviceInfo di;
    
    /**
     * 建構子
     * @param di DeviceInfo
     */
    MagnetometerListener(DeviceInfo di) {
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
        // Uses the same three-value format as the other three-axis listeners.
        DeviceInfo.notifyCallbackOf(di, String.format(StringPool.decodeString(1759),
                sensorName, values[0], values[1], values[2]));
    }
}
