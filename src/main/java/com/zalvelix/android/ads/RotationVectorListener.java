/*
 * Forwards rotation vector readings to the DeviceInfo callback as text. A four-value reading and a
 * three-value reading are formatted with different pool patterns.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

/**
 * 旋轉向量 SensorEventListener
 */
final class RotationVectorListener extends SensorListenerBase {

    /**
     * DeviceInfo
     */
    private DeviceInfo di;
    
    /**
     * 建構子
     * @param di DeviceInfo
     */
    RotationVectorListener(DeviceInfo di) {
        // The base constructor ignores its argument, so the reference is kept here for onValues.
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
        // Arrays of any other length send nothing; for example, a five-value reading is dropped.
        if(values.length == 4) {
            DeviceInfo.notifyCallbackOf(di, String.format(StringPool.decodeString(1801),
                    sensorName, values[0], values[1], values[2], values[3]));
        }else if(values.length == 3){
            DeviceInfo.notifyCallbackOf(di, String.format(StringPool.decodeString(1759),
                    sensorName, values[0], values[1], values[2]));
        }
    }
}
