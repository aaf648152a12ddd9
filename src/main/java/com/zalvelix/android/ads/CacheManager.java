package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 元件快取管理類別
 */
final class CacheManager {
	
	/**
	 * 下載快取記錄表
	 */
	private static Map cacheMap = new HashMap();
	
	/**
	 * 私有建構子，不允許使用
	 */
	private CacheManager() {}
	
	/**
	 * 將 URL 轉換為對應的快取路徑
	 * @param context	Context
	 * @param url		URL
	 * @return 快取路徑
	 */
	static final String getCachePath(Context context, String url) {
		// Only the first 8 hash characters are kept, so two URLs can share one cache file.
		String hash = computeHash(url);
		
		// The file sits directly under the app's private files directory.
		return new File(context.getFilesDir() + StringPool.decodeString(186) + hash).getAbsolutePath();
	}
	
	/**
	 * 將 URL 轉換為對應的快取索引鍵
	 * @param url	URL
	 * @return 快取索引鍵
	 */
	static final String toCacheKey(String url) {
		return computeHash(url);
	}
	
	/**
	 * 取得快取記錄表
	 * @return 快取記錄表
	 */
	static final Map getCacheMap() {
		return cacheMap;
	}
	
	/**
	 * 開始下載緩衝檔
	 * @param context			Context
	 * @param url				URL
	 * @param bufferSizeKb		緩衝檔大小
	 * @param reachListener		緩衝到達事件監聽器
	 */
	static final void startDownload(Context context, String url, int bufferSizeKb, ReachListener reachListener) {
		String path = getCachePath(context, url);
		
		// The map is keyed by cache path, so a second request for the same URL is ignored while
		// its download runs.
		if (!cacheMap.containsKey(path)) {
			// 建立緩衝檔下載狀態類別
			DownloadState downloadState = new DownloadState(path, url, bufferSizeKb);
			
			// A file already complete on disk notifies the listener at once and starts no thread.
			if (downloadState.isComplete()) {
				if (reachListener != null) {
					reachListener.onDownloadReachBuffer(url);
				}
			} else {
				// 建立下載執行緒
				DownloadThread downloadThread = new DownloadThread(context, downloadState);
				
				if (reachListener != null) {
					downloadThread.reachListener = reachListener;
				}
				
				// 快取記錄下載檔資訊，執行緒繼續
				// 快取路徑 -> 下載執行緒
				cacheMap.put(path, downloadThread);
				
				downloadThread.start();
			}
		}
	}
	
	/**
	 * 設定下載進度監聽器
	 * @param path				快取路徑
	 * @param progressListener	下載進度監聽器
	 */
	static final void attachProgressListener(String path, BufferListener progressListener) {
		// Here the key must be a cache path as built by getCachePath, not a raw URL.
		if (cacheMap.containsKey(path)) {
			// 這個緩衝檔正在下載中
			DownloadThread thread = (DownloadThread)cacheMap.get(path);
			
			if (progressListener != null) {
				thread.progressListener = progressListener;
			}
		} else {
			// 緩衝檔沒有下載記錄，但檔案可能已經下載完成
			DownloadState completeState = new DownloadState(path, StringPool.decodeString(802), 20);
			
			// Without a running download only a complete file is reported, as 100; otherwise
			// nothing is sent.
			if (completeState.isComplete()) {
				// 這個緩衝檔已完成 100%
				if (progressListener != null) {
					progressListener.onDownloadBufferUpdate(100);
				}
			}
		}
	}

	/**
	 * 取得 URL 雜湊字串的前 8 個字元
	 * @param url URL string
	 * @return 雜湊字串的前 8 個字元
	 */
	private static String computeHash(String url) {
		// 取前 8 個字元
		return HashUtil.hash(url).substring(0, 8);
	}

	/**
	 * 取消緩衝檔下載
	 * @param context Context
	 * @param url URL
	 */
	static final void cancelDownload(Context context, String url) {
		String path = getCachePath(context, url);
		
		// Removes the entry and clears the running flag; the thread is not interrupted here.
		if (cacheMap.containsKey(path)) {
			(((DownloadThread)cacheMap.remove(path))).running = false;
		}
	}
}
