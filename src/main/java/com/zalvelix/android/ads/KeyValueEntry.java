package com.zalvelix.android.ads;

/**
 * 索引鍵值結構類別
 */
final class KeyValueEntry {
	
	/**
	 * 索引鍵名稱
	 */
	protected String key;
	
	/**
	 * 索引鍵值
	 */
	protected String value;
	
	/**
	 * 整數值
	 */
	protected int intValue;
}
