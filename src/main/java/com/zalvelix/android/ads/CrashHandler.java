/*
 * Records uncaught exceptions whose stack passes through this package. The constructor captures
 * the previous default handler. uncaughtException builds a text summary from the exception class,
 * its message and its stack frames, and writes it to an app-private file when any kept frame
 * starts with this package's name. It then hands the exception on to the captured handler.
 * readCrashLog and deleteCrashLog read and remove that same file.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.Context;
import android.util.Log;

/**
 * 應用程式例外處理類別
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Default UncaughtExceptionHandler
	 */
	private static Thread.UncaughtExceptionHandler defaultHandler = null;
	
	/**
	 * Context
	 */
	private Context context;
	
	/**
	 * 建構子
	 * @param context	Context
	 */
	CrashHandler(Context context) {
		this.context = context;
		
		// The handler in place when this object is built is kept so crashes still reach it. The
		// field is static, so each new instance overwrites the capture made by the previous one.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	/**
	 * 讀取 Crash Log
	 * @param context	Context
	 * @return	Crash Log
	 */
	static final String readCrashLog(Context context) {
		byte[] data = AdStateController.readFile(context, StringPool.decodeString(2116));
		
		// Both a missing file and an empty one give null.
		return data != null && data.length > 0 ? new String(data) : null;
	}
	
	/**
	 * 刪除 Crash Log
	 * @param context	Context
	 */
	static final void deleteCrashLog(Context context) {
		context.deleteFile(StringPool.decodeString(2116));
	}
	
	/**
	 * 處理例外
	 * @param thread 當前執行緒物件
	 * @param ex	 Throwable
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		StackTraceElement[] stackTrace = ex.getStackTrace();
		StringBuffer stringBuffer = new StringBuffer(1024);
		boolean ourStackTrace = false;
		
		stringBuffer.append(ex.getClass().getName())
					.append(StringPool.decodeString(2084))
					.append(ex.getMessage());
		
		String packageName = getClass().getPackage().getName(); 
		
		for (StackTraceElement element : stackTrace) {
			String line = element.toString();
			
			// Frames are copied until the first frame that starts with a fixed prefix; that frame
			// and every frame below it are dropped.
			if (line.startsWith(StringPool.decodeString(2087))) {
				break;
			} else {
				stringBuffer.append(StringPool.decodeString(2095)).append(line);
				
				if (line.startsWith(packageName)) {
					ourStackTrace = true;
				}
			}
		}
		
		// Nothing is written for exceptions whose kept frames never touch this package. The old
		// log is deleted before writing so the file describes only the latest crash.
		if (ourStackTrace) {
			deleteCrashLog(context);
			
			Log.e(StringPool.decodeString(2098), stringBuffer.toString());
			
			AdStateController.writeFile(context, StringPool.decodeString(2116), stringBuffer.toString().getBytes());
		}
		
		defaultHandler.uncaughtException(thread, ex);
	}
}
