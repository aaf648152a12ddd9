/*
 * Gathers device facts for the ad code and relays sensor readings and events to a single
 * StatusCallback. The constructor looks up the sensor and telephony services and records the type
 * of every sensor present; hasSensor and each register method answer from that list. Each register
 * method names one of eleven listener objects and attaches it. The listeners format readings and
 * return them through notifyCallbackOf. Vibration state (vibrator and timer) is static and shared
 * by all instances; VibrationTimerTask ends it through stopVibrationOf. Location, Wi-Fi, cell and
 * vibration access first call a permission check that yields 1 or 0.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimeZone;

/**
 * 裝置資訊類別
 */
final class DeviceInfo {

	/**
	 * 行動網路類型名稱陣列
	 */
	private static String[] networkTypeNames = {
		StringPool.decodeString(1525),
		
		StringPool.decodeString(1533),
		
		StringPool.decodeString(1538),
		
		StringPool.decodeString(1543),
		
		StringPool.decodeString(1548),
		
		StringPool.decodeString(1553),
		
		StringPool.decodeString(1560),
		
		StringPool.decodeString(1567),
		
		StringPool.decodeString(1573),
		
		StringPool.decodeString(1579),
		
		StringPool.decodeString(1585),
		
		StringPool.decodeString(1590),
		
		StringPool.decodeString(1595),
		
		StringPool.decodeString(1602),
		
		StringPool.decodeString(1606),
		
		StringPool.decodeString(1612),
	};
	
	/**
	 * Context
	 */
	private Context context;
	
	/**
	 * Telephony Manager
	 */
	private TelephonyManager telephonyManager = null;
	
	/**
	 * Sensor Manager
	 */
	private SensorManager sensorManager = null;
	
	/**
	 * 感測器型別陣列
	 */
	private int[] sensorTypes = null;
	
	/**
	 * 是否支援螢幕密度
	 */
	private boolean hasDensitySupport = false;
	
	/**
	 * StatusCallback
	 */
	private StatusCallback callback = null;
	
	/**
	 * 最後一次螢幕轉向模式
	 */
	private int lastOrientation = 0;
	
	/**
	 * Accelerometer SensorEventListener
	 */
	private SensorListenerBase accelerometerListener = new AccelerometerListener(this);
	
	/**
	 * Magnetometer SensorEventListener
	 */
	private SensorListenerBase magnetometerListener = new MagnetometerListener(this);
	
	/**
	 * Orientation SensorEventListener
	 */
	private SensorListenerBase orientationListener = new OrientationListener(this);
	
	/**
	 * Gyroscope SensorEventListener
	 */
	private SensorListenerBase gyroscopeListener = new GyroscopeListener(this);
	
	/**
	 * Light SensorEventListener
	 */
	private SensorListenerBase lightListener = new LightListener(this);
	
	/**
	 * Pressure SensorEventListener
	 */
	private SensorListenerBase pressureListener = new PressureListener(this);
	
	/**
	 * Temperature SensorEventListener
	 */
	private SensorListenerBase temperatureListener = new TemperatureListener(this);
	
	/**
	 * Proximity SensorEventListener
	 */
	private SensorListenerBase proximityListener = new ProximityListener(this);
	
	/**
	 * Gravity SensorEventListener
	 */
	private SensorListenerBase gravityListener = new GravityListener(this);
	
	/**
	 * Linear Acceleration SensorEventListener
	 */
	private SensorListenerBase linearAccelListener = new LinearAccelListener(this);
	
	/**
	 * Rotation SensorEventListener
	 */
	private SensorListenerBase rotationListener = new RotationVectorListener(this);
	
	/**
	 * Vibrator
	 */
	private static Vibrator vibrator = null;
	
	/**
	 * Vibration Timer
	 */
	private static Timer vibrationTimer = null;
	
	/**
	 * 裝置資訊類別建構子
	 * @param context	Context
	 */
	DeviceInfo(Context context) {
		this.context = context;
		
		// The sensor manager must be set before the sensor list below is read. Every register and
		// unregister method also uses it.
		sensorManager = (SensorManager)context.getSystemService(StringPool.decodeString(2329));
		
		telephonyManager = (TelephonyManager)context.getSystemService(StringPool.decodeString(2336));
		
		// Each sensor's type is copied into sensorTypes once, so hasSensor is a plain array scan.
		// Sensors that appear later are not seen, and a type shared by two sensors is stored
		// twice.
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
		sensorTypes = new int[sensors.size()];
		int index = 0;
		
		for (Sensor sensor : sensors) {
			sensorTypes[index] = sensor.getType();
			index++;
		}
		
		// Density support is decided once here; getScreenDensity only reads the stored flag.
		hasDensitySupport = checkScreenSupport();
	}
	
	/**
	 * 檢查螢幕密度支援度
	 * @return	true/false
	 */
	private boolean checkScreenSupport() {
		String flagName = StringPool.decodeString(2342);
		// flag and sdk both start at 3. If parsing the SDK string or the reflection below throws,
		// the method therefore returns false.
		int flag = 3;
		int sdk = 3;
		
		try {
			// SDK Version
			sdk = Integer.parseInt(Build.VERSION.SDK);
			
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_SHARED_LIBRARY_FILES);
			
			// The field is found by name among ApplicationInfo's public fields. If no field has
			// that name, flag stays 3 and the result is false.
			Field[] fields = applicationInfo.getClass().getFields();
			
			for (int i = 0; i < fields.length; i++) {
				if (flagName.equals(fields[i].getName())) {
					flag = fields[i].getInt(applicationInfo);
				}
			}
		} catch (Throwable tr) {}
		
		// 需 SDK 4 以上，並且欄位值大於 3
		// 這樣 getScreenDensity() 才會回傳實際密度
		return (sdk > 3 && flag > 3);
	}

	/**
	 * 檢查定位權限
	 * @return 1/0
	 */
	private final int checkLocationPermission() {
		// enforceCallingOrSelfPermission throws when neither the caller nor this app holds the
		// permission. The catch logs a warning and maps that case to 0; a grant maps to 1.
		try {
			context.enforceCallingOrSelfPermission(
				StringPool.decodeString(3174),
				StringPool.decodeString(3214)
			);
			
			return 1;
		} catch (Throwable ex) {
			Logger.logWarn(ex.toString());
			
			return 0;
		}
	}
	
	/**
	 * 檢查 Wifi 權限
	 * @return 1/0
	 */
	private final int checkWifiPermission() {
		// Same pattern as checkLocationPermission: a thrown exception becomes 0, a grant becomes
		// 1.
		try {
			context.enforceCallingOrSelfPermission(
				StringPool.decodeString(3407),
				StringPool.decodeString(3444)
			);
			
			return 1;
		} catch (Throwable ex) {
			Logger.logWarn(ex.toString());
			
			return 0;
		}
	}
	
	/**
	 * 檢查取得基地台位置所需的權限
	 * @return 1/0
	 */
	private final int checkPhonePermission() {
		// Same pattern as the other checks; getLac and getCid call it before reading the cell
		// location.
		try {
			context.enforceCallingOrSelfPermission(
				StringPool.decodeString(3030),
				StringPool.decodeString(3072)
			);
			
			return 1;
		} catch (Throwable ex) {
			Logger.logWarn(ex.toString());
			
			return 0;
		}
	}
	
	/**
	 * 停止震動
	 */
	private void stopVibration() {
		// The timer is cancelled first so a pending VibrationTimerTask does not stop a later
		// vibration. Both static fields are then nulled, so calling this again does nothing.
		if (vibrationTimer != null) {
			vibrationTimer.cancel();
			vibrationTimer = null;
		}
		
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
	}
	
	/**
	 * 裝置是否有指定類型的感測器
	 * @param sensorType 感測器類型
	 * @return 1 表示有此感測器，0 表示沒有
	 */
	private int hasSensor(int sensorType) {
		// Returns 1 on the first match, and 0 when no type matches or the list is null. For
		// example, stored types {1, 4} and a query of 4 give 1.
		if (sensorTypes != null) {
			for (int type : sensorTypes) {
				if (type == sensorType) {
					return 1;
				}
			}
			
			return 0;
		} else {
			return 0;
		}
	}
	
	/**
	 * 停止震動
	 * @param di DeviceInfo
	 */
	static final void stopVibrationOf(DeviceInfo di) {
		// Static entry point so that VibrationTimerTask, which holds only a DeviceInfo, can reach
		// the private stopVibration.
		di.stopVibration();
	}
	
	/**
	 * 呼叫 Callback 通知
	 * @param callbackParam	自訂參數
	 */
	static final void notifyCallbackOf(DeviceInfo di, String callbackParam) {
		// Sensor listeners reach the private dispatchCallback through this method.
		di.dispatchCallback(callbackParam);
	}
	
	/**
	 * 呼叫 Callback 通知
	 * @param callbackParam	自訂參數
	 */
	private void dispatchCallback(String callbackParam) {
		// Readings and events are dropped silently until setCallback has been called.
		if (callback != null) {
			callback.onCallback(callbackParam);
		}
	}
	
	/**
	 * 取得時區名稱
	 * @return 時區名稱
	 */
	static String getTimeZoneName() {
		// Passing true asks for the short daylight-time name, which is returned even when daylight
		// time is not in effect.
		return Calendar.getInstance().getTimeZone().getDisplayName(true, TimeZone.SHORT);
	}
	
	/**
	 * 取得裝置品牌
	 * @return 裝置品牌
	 */
	static String getBrand() {
		return Build.BRAND;
	}
	
	/**
	 * 取得裝置型號
	 * @return 裝置型號
	 */
	static String getModel() {
		return Build.MODEL;
	}
	
	/**
	 * 取得 OS 版本
	 * @return OS 版本
	 */
	static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * 裝置是否有 Gravity 感測器
	 * @return 1 表示有此感測器，0 表示沒有
	 */
	final int hasGravity() {
		return hasSensor(Sensor.TYPE_GRAVITY);
	}
	
	/**
	 * 裝置是否有 Linear Acceleration 感測器
	 * @return 1 表示有此感測器，0 表示沒有
	 */
	final int hasLinearAcceleration() {
		return hasSensor(Sensor.TYPE_LINEAR_ACCELERATION);
	}
	
	/**
	 * 裝置是否有 Rotation Vector 感測器
	 * @return 1 表示有此感測器，0 表示沒有
	 */
	final int hasRotationVector() {
		return hasSensor(Sensor.TYPE_ROTATION_VECTOR);
	}
	
	/**
	 * 檢查震動權限
	 * @return 1/0
	 */
	final int checkVibratePermission() {
		try {
			context.enforceCallingOrSelfPermission(
				StringPool.decodeString(1627),
				StringPool.decodeString(1654)
			);
			
			return 1;
		} catch (Throwable ex) {
			Logger.logWarn(ex.toString());
			
			return 0;
		}
	}
	
	/**
	 * 取得裝置 IMEI
	 * @return 裝置 IMEI
	 */
	public final String getImei() {
		return getDeviceId();
	}
	
	/**
	 * 註冊加速度計感測器
	 * @param intervalMs 取樣間隔
	 * @param name 感測器名稱
	 */
	public final void registerAccelerometer(int intervalMs, String name) {
		// Registration is skipped when the constructor's list lacks this sensor type. The name is
		// stored on the listener so the strings it sends carry that name. intervalMs is passed as
		// registerListener's rate argument.
		if (hasSensor(Sensor.TYPE_ACCELEROMETER) != 0) {
			accelerometerListener.sensorName = name;
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorManager.registerListener(accelerometerListener, sensor, intervalMs);
		}
	}
	
	/**
	 * 解除註冊加速度計感測器
	 */
	public final void unregisterAccelerometer() {
		// The single-argument unregisterListener detaches this listener from every sensor it was
		// registered for.
		sensorManager.unregisterListener(accelerometerListener);
	}
	
	/**
	 * 註冊磁場感測器
	 * @param intervalMs 取樣間隔
	 * @param name 感測器名稱
	 */
	public final void registerMagnetometer(int intervalMs, String name) {
		if (hasSensor(Sensor.TYPE_MAGNETIC_FIELD) != 0) {
			magnetometerListener.sensorName = name;
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			sensorManager.registerListener(magnetometerListener, sensor, intervalMs);
		}
	}
	
	/**
	 * 解除註冊磁場感測器
	 */
	public final void unregisterMagnetometer() {
		sensorManager.unregisterListener(magnetometerListener);
	}
	
	/**
	 * 註冊方位感測器
	 * @param intervalMs 取樣間隔
	 * @param name 感測器名稱
	 */
	public final void registerOrientation(int intervalMs, String name) {
		// Uses the same check-then-register pattern as registerAccelerometer, here with
		// TYPE_ORIENTATION.
		if (hasSensor(Sensor.TYPE_ORIENTATION) != 0) {
			orientationListener.sensorName = name;
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			sensorManager.registerListener(orientationListener, sensor, intervalMs);
		}
	}
	
	/**
	 * 解除註冊方位感測器
	 */
	public final void unregisterOrientation() {
		sensorManager.unregisterListener(orientationListener);
	}
	
	/**
	 * 註冊陀螺儀感測器
	 * @param intervalMs 取樣間隔
	 * @param name 感測器名稱
	 */
	public final void registerGyroscope(int intervalMs, String name) {
		if (hasSensor(Sensor.TYPE_GYROSCOPE) != 0) {
			gyroscopeListener.sensorName = name;
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			sensorManager.registerListener(gyroscopeListener, sensor, intervalMs);
		}
	}
	
	/**
	 * 解除註冊陀螺儀感測器
	 */
	public final void unregisterGyroscope() {
		sensorManager.unregisterListener(gyroscopeListener);
	}
	
	/**
	 * 註冊光線感測器
	 * @param intervalMs 取樣間隔
	 * @param name 感測器名稱
	 */
	public final void registerLight(int intervalMs, String name) {
		if (hasSensor(Sensor.TYPE_LIGHT) != 0) {
			lightListener.sensorName = name;
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			sensorManager.registerListener(lightListener, sensor, intervalMs);
		}
	}
	
	/**
	 * 解除註冊光線感測器
	 */
	public final void unregisterLight() {
		sensorManager.unregisterListener(lightListener);
	}
	
	/**
	 * 註冊壓力感測器
	 * @param intervalMs 取樣間隔
	 * @param name 感測器名稱
	 */
	public final void registerPressure(int intervalMs, String name) {
		if (hasSensor(Sensor.TYPE_PRESSURE) != 0) {
			pressureListener.sensorName = name;
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
			sensorManager.registerListener(pressureListener, sensor, intervalMs);
		}
	}
	
	/**
	 * 解除註冊壓力感測器
	 */
	public final void unregisterPressure() {
		sensorManager.unregisterListener(pressureListener);
	}
	
	/**
	 * 註冊溫度感測器
	 * @param intervalMs 取樣間隔
	 * @param name 感測器名稱
	 */
	public final void registerTemperature(int intervalMs, String name) {
		if (hasSensor(Sensor.TYPE_TEMPERATURE) != 0) {
			temperatureListener.sensorName = name;
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
			sensorManager.registerListener(temperatureListener, sensor, intervalMs);
		}
	}
	
	/**
	 * 解除註冊溫度感測器
	 */
	public final void unregisterTemperature() {
		sensorManager.unregisterListener(temperatureListener);
	}
	
	/**
	 * 註冊近接感測器
	 * @param intervalMs 取樣間隔
	 * @param name 感測器名稱
	 */
	public final void registerProximity(int intervalMs, String name) {
		if (hasSensor(Sensor.TYPE_PROXIMITY) != 0) {
			proximityListener.sensorName = name;
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			sensorManager.registerListener(proximityListener, sensor, intervalMs);
		}
	}
	
	/**
	 * 解除註冊近接感測器
	 */
	public final void unregisterProximity() {
		sensorManager.unregisterListener(proximityListener);
	}
	
	/**
	 * 註冊重力感測器
	 * @param intervalMs 取樣間隔
	 * @param name 感測器名稱
	 */
	public final void registerGravity(int intervalMs, String name) {
		if (hasSensor(Sensor.TYPE_GRAVITY) != 0) {
			gravityListener.sensorName = name;
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
			sensorManager.registerListener(gravityListener, sensor, intervalMs);
		}
	}
	
	/**
	 * 解除註冊重力感測器
	 */
	public final void unregisterGravity() {
		sensorManager.unregisterListener(gravityListener);
	}
	
	/**
	 * 註冊線性加速度感測器
	 * @param intervalMs 取樣間隔
	 * @param name 感測器名稱
	 */
	public final void registerLinearAccel(int intervalMs, String name) {
		if (hasSensor(Sensor.TYPE_LINEAR_ACCELERATION) != 0) {
			linearAccelListener.sensorName = name;
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
			sensorManager.registerListener(linearAccelListener, sensor, intervalMs);
		}
	}
	
	/**
	 * 解除註冊線性加速度感測器
	 */
	public final void unregisterLinearAccel() {
		sensorManager.unregisterListener(linearAccelListener);
	}
	
	/**
	 * 註冊旋轉向量感測器
	 * @param intervalMs 取樣間隔
	 * @param name 感測器名稱
	 */
	public final void registerRotation(int intervalMs, String name) {
		// Rotation vector events can carry three or four values; RotationVectorListener formats
		// each length differently.
		if (hasSensor(Sensor.TYPE_ROTATION_VECTOR) != 0) {
			rotationListener.sensorName = name;
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
			sensorManager.registerListener(rotationListener, sensor, intervalMs);
		}
	}
	
	/**
	 * 解除註冊旋轉向量感測器
	 */
	public final void unregisterRotation() {
		sensorManager.unregisterListener(rotationListener);
	}
	
	/**
	 * 裝置震動
	 * @param pattern	震動數值陣列
	 * @param repeat	重複執行的震動數值陣列的索引值，-1代表不重複
	 * @param duration	震動時間，毫秒，值為 0 代表不限制震動時間（直到呼叫 cancelVibration()）
	 */
	public final void vibrate(long[] pattern, int repeat, int duration) {
		// Without the vibrate permission the call does nothing at all.
		if (checkVibratePermission() != 0) {
			// Any earlier vibration and its timer are stopped first, so at most one pattern and
			// one timer are active at a time.
			stopVibration();
			// The vibrator is fetched again on each call because stopVibration nulls the static
			// field.
			vibrator = (Vibrator)context.getSystemService(StringPool.decodeString(1618));
			
			if (vibrator != null) {
				// A repeat of -1 plays the pattern once; any other index loops the pattern from
				// that position.
				vibrator.vibrate(pattern, repeat);

				// A timeout is set only for a repeating pattern whose repeat index is inside the
				// pattern and a nonzero duration; e.g. pattern of 4, repeat 1 or 3, duration 3000
				// stops after 3000 ms.
				if (repeat != -1 &&
					repeat < pattern.length &&
					duration != 0) {
					
					vibrationTimer = new Timer();
					// The task runs once, after duration milliseconds, on the Timer's own thread
					// and calls stopVibrationOf. This instance is what it stops.
					vibrationTimer.schedule(new VibrationTimerTask(this), duration);
				}
			}
		}
	}
	
	/**
	 * 取消裝置震動
	 */
	public final void cancelVibration() {
		stopVibration();
	}
	
	/**
	 * 取得上一次位置
	 * @return	Location
	 */
	final Location getLastLocation() {
		// 上一次位置
		Location lastLocation = null;
		
		// Without the permission, null is returned and LocationManager is never touched. With it,
		// the provider may still have no last fix and return null.
		if (checkLocationPermission() != 0) {
			LocationManager locationMgr = (LocationManager)context.getSystemService(
				StringPool.decodeString(3161)
			);
			
			lastLocation = locationMgr.getLastKnownLocation(StringPool.decodeString(3170));
		}
		
		return lastLocation;
	}
	
	/**
	 * 設定 StatusCallback
	 * @param callback StatusCallback
	 */
	final void setCallback(StatusCallback callback) {
		// A null argument is ignored, so once a callback is set this method cannot clear it.
		if (callback != null) {
			this.callback = callback;
		}
	}
	
	/**
	 * 螢幕狀態是否已轉動
	 * @return	true/false
	 */
	public final boolean checkOrientationChanged() {
		// Landscape maps to 2; portrait and any other orientation map to 1.
		int currentOrientation =
			context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
			2 : 1;
		
		// lastOrientation 0 means there is no earlier reading, so the first call never reports a
		// change. For example, 1 followed by 2 reports a change and sends the callback with 2; 2
		// followed by 2 sends nothing.
		boolean hasChanged = (lastOrientation != 0 && lastOrientation != currentOrientation);
		
		if (hasChanged) {
			dispatchCallback(StringPool.decodeString(1744) + currentOrientation + StringPool.decodeString(184));
		}
		
		// Stored on every call so the next call compares against this reading.
		lastOrientation = currentOrientation;
		
		return hasChanged;
	}
	
	/**
	 * 取得系統安全設定中的裝置識別碼，若無則改用裝置 ID
	 * @return	裝置識別碼
	 */
	final String getSecureSettingId() {
		String secureId = Settings.Secure.getString(context.getContentResolver(),
				StringPool.decodeString(3389));
		
		// Both a null setting and an empty one fall back to getDeviceId.
		if (secureId == null || secureId.length() == 0) {
			secureId = getDeviceId();
		}
		
		return secureId;
	}
	
	/**
	 * 取得裝置 ID
	 * @return	裝置 ID
	 */
	final String getDeviceId() {
		String deviceId = telephonyManager.getDeviceId();
		
		// A null id from the telephony service is replaced by a fixed pool string.
		if (deviceId == null) {
			deviceId = StringPool.decodeString(1728);
		}
		
		return deviceId;
	}
	
	/**
	 * 取得 Wifi MAC Address
	 * @return Wifi MAC
	 */
	final String getWifiMacAddress() {
		String wifiMac = null;
		
		try {
			// Each early exit gives null: no permission, no Wi-Fi service, or no connection info.
			if (checkWifiPermission() == 0) {
				return null;
			}
			
			WifiManager wifiMgr = (WifiManager)context.getSystemService(
					StringPool.decodeString(3400));
			
			if (wifiMgr == null) {
				return null;
			}
			
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			
			if (wifiInfo == null) {
				return null;
			}
			
			// Text matching the pool pattern is stripped from the address. If getMacAddress
			// returns null, the resulting exception is caught and null is returned.
			wifiMac = wifiInfo.getMacAddress()
					.replaceAll(StringPool.decodeString(3405), "");
		} catch (Throwable ex) {}
		
		return wifiMac;
	}
	
	/**
	 * 取得裝置螢幕寬度
	 * @return	裝置螢幕寬度
	 */
	final int getScreenWidth() {
		// The context is cast to Activity, so a context that is not an Activity throws
		// ClassCastException here. The same holds for getScreenHeight and getScreenDensity.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		return metrics.widthPixels;
	}
	
	/**
	 * 取得裝置螢幕高度
	 * @return	裝置螢幕高度
	 */
	final int getScreenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		return metrics.heightPixels;
	}
	
	/**
	 * 取得裝置螢幕密度標準
	 * @return	裝置螢幕密度標準
	 */
	final float getScreenDensity() {
		// 如果有支援的話，這會回傳螢幕密度標準；若無，則固定回傳 1.0
		if (!hasDensitySupport) {
			// For example, a device whose density is 2.0 still gives 1.0 here when
			// hasDensitySupport is false.
			return 1.0f;
		}
		
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		return metrics.density;
	}
	
	/**
	 * 取得行動裝置國碼
	 * @return	行動裝置國碼
	 */
	final String getMobileCountryCode() {
		// Concatenating with "" turns the integer code into text, so an unset code of 0 comes back
		// as "0".
		return "" + context.getResources().getConfiguration().mcc;
	}

	/**
	 * 取得行動裝置網碼
	 * @return	行動裝置網碼
	 */
	final String getMobileNetworkCode() {
		return "" + context.getResources().getConfiguration().mnc;
	}
	
	/**
	 * 取得 LAC (Location Area Code)
	 * @return	LAC，若失敗回傳 null
	 */
	final String getLac() {
		String lac = null;
		
		try {
			// Null is returned without permission, when there is no cell location, or when any
			// exception is thrown. That includes a cell location that is not a GsmCellLocation,
			// which makes the cast fail.
			if (checkPhonePermission() == 0) {
				return null;
			}
			
			GsmCellLocation gsmCellLocation = (GsmCellLocation)telephonyManager.getCellLocation();
			lac = gsmCellLocation == null ? null : "" + gsmCellLocation.getLac();
		} catch (Throwable ex) {}
		
		return lac;
	}
	
	/**
	 * 取得 CID (Cell ID)
	 * @return	CID，若失敗回傳 null
	 */
	final String getCid() {
		String cid = null;
		
		try {
			// Follows the same null cases as getLac, then reads getCid instead of getLac.
			if (checkPhonePermission() == 0) {
				return null;
			}
			
			GsmCellLocation gsmCellLocation = (GsmCellLocation)telephonyManager.getCellLocation();
			cid = gsmCellLocation == null ? null : "" + gsmCellLocation.getCid();
		} catch (Throwable ex) {}
		
		return cid;
	}
	
	/**
	 * 讀取檔案中兩個欄位的數值並回傳其總和
	 * @return	兩個欄位數值的總和
	 */
	final long getFieldSumFromFile() {
		// The file is split into lines. A line starting with either of two prefixes has a pattern
		// stripped, and the remaining text is parsed. Per prefix, the last line with a non-empty
		// token sets the value; for example, 512 and 256 give 768.
		byte[] fileData = AdStateController.readFileBytes(new File(StringPool.decodeString(3301)));
		String[] lines = new String(fileData).split(StringPool.decodeString(3315));
		
		int secondValue = 0;
		int firstValue = 0;
		
		for (int i = 0; i < lines.length; i++) {
			String token = null;
			
			if (lines[i].startsWith(StringPool.decodeString(3317))) {
				token = lines[i].replaceAll(StringPool.decodeString(3325), "");
				
				if (token == null || token.length() == 0) {
					continue;
				} else {
					// The value is reset before parsing, so a token that fails to parse leaves 0
					// rather than an earlier line's value. An empty token, by contrast, is skipped
					// and keeps the earlier value.
					firstValue = 0;
				}
				
				try {
					firstValue = Integer.parseInt(token);
				} catch (Throwable e) {}
			} else if (lines[i].startsWith(StringPool.decodeString(3328))) {
				token = lines[i].replaceAll(StringPool.decodeString(3325), "");
				
				if (token == null || token.length() == 0) {
					continue;
				} else {
					secondValue = 0;
				}
				
				try {
					secondValue = Integer.parseInt(token);
				} catch (Throwable e) {}
			}
		}
		
		return firstValue + secondValue;
	}
	
	/**
	 * 讀取檔案第一行的數值並除以 1000
	 * @return	數值除以 1000 的結果，若失敗回傳 0
	 */
	final int getFirstLineValueInThousands() {
		int value = 0;
		
		try {
			byte[] fileData = AdStateController.readFileBytes(
					new File(StringPool.decodeString(3335)));

			// Only the first line is used. Integer division drops the remainder, so 1512000 gives
			// 1512 and 999 gives 0. Any read or parse failure returns 0.
			String firstLine = new String(fileData).split(StringPool.decodeString(3315))[0];
			
			if (firstLine == null || firstLine.length() == 0) {
				return 0;
			} else {
				value = Integer.parseInt(firstLine) / 1000;
			}
		} catch (Throwable e) {}
		
		return value;
	}
	
	/**
	 * 取得網路類型
	 * @return	3: Wifi 或其他連線，2 與 0: 依行動網路類型分組，-1: 離線
	 */
	final int getNetworkType() {
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(
				StringPool.decodeString(3980));
		
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		// Starts at 3. A connected network that is neither Wi-Fi nor mobile, or a mobile type that
		// falls outside the table or matches neither group, therefore returns 3.
		int networkType = 3;
		
		if (activeNetwork != null && activeNetwork.isConnected()) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				// 偵測到使用 Wifi
				networkType = 3;
			} else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				// 偵測到使用行動網路
				int activeNetworkType = telephonyManager.getNetworkType();
				
				// The telephony network type indexes networkTypeNames, which has 16 entries
				// (indexes 0 to 15); values outside that range are skipped.
				if (activeNetworkType >= 0 && activeNetworkType <= networkTypeNames.length - 1) {
					String networkTypeName = networkTypeNames[activeNetworkType];
					
					// The name is compared by string with entries 1 and 2 for result 0, and with
					// entries 3, 5, 6 and 8 to 15 for result 2. Any other name keeps 3.
					if (StringPool.decodeString(1533).equals(networkTypeName) || 
						StringPool.decodeString(1538).equals(networkTypeName)) {
						networkType = 0;
					} else if (StringPool.decodeString(1543).equals(networkTypeName) ||
						StringPool.decodeString(1553).equals(networkTypeName) || 
						StringPool.decodeString(1560).equals(networkTypeName) || 
						StringPool.decodeString(1573).equals(networkTypeName) || 
						StringPool.decodeString(1579).equals(networkTypeName) || 
						StringPool.decodeString(1585).equals(networkTypeName) || 
						StringPool.decodeString(1590).equals(networkTypeName) || 
						StringPool.decodeString(1595).equals(networkTypeName) || 
						StringPool.decodeString(1602).equals(networkTypeName) || 
						StringPool.decodeString(1606).equals(networkTypeName) || 
						StringPool.decodeString(1612).equals(networkTypeName)) {
						networkType = 2;
					}
				}
			}
		} else {
			// 離線
			networkType = -1;
		}
		
		return networkType;
	}
	
	/**
	 * 裝置是否有加速度計感測器
	 * @return 1 表示有此感測器，0 表示沒有
	 */
	final int hasAccelerometer() {
		return hasSensor(Sensor.TYPE_ACCELEROMETER);
	}
	
	/**
	 * 裝置是否有磁場感測器
	 * @return 1 表示有此感測器，0 表示沒有
	 */
	final int hasMagnetometer() {
		return hasSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}
	
	/**
	 * 裝置是否有方位感測器
	 * @return 1 表示有此感測器，0 表示沒有
	 */
	final int hasOrientation() {
		return hasSensor(Sensor.TYPE_ORIENTATION);
	}
	
	/**
	 * 裝置是否有陀螺儀感測器
	 * @return 1 表示有此感測器，0 表示沒有
	 */
	final int hasGyroscope() {
		return hasSensor(Sensor.TYPE_GYROSCOPE);
	}
	
	/**
	 * 裝置是否有光線感測器
	 * @return 1 表示有此感測器，0 表示沒有
	 */
	final int hasLight() {
		return hasSensor(Sensor.TYPE_LIGHT);
	}
	
	/**
	 * 裝置是否有壓力感測器
	 * @return 1 表示有此感測器，0 表示沒有
	 */
	final int hasPressure() {
		return hasSensor(Sensor.TYPE_PRESSURE);
	}
	
	/**
	 * 裝置是否有溫度感測器
	 * @return 1 表示有此感測器，0 表示沒有
	 */
	final int hasTemperature() {
		return hasSensor(Sensor.TYPE_TEMPERATURE);
	}
	
	/**
	 * 裝置是否有近接感測器
	 * @return 1 表示有此感測器，0 表示沒有
	 */
	final int hasProximity() {
		// Like every has method, this reads the type list captured in the constructor, so the
		// answer stays fixed for the object's life.
		return hasSensor(Sensor.TYPE_PROXIMITY);
	}
}
