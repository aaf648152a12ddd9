/*
 * Holds the same six pool keys as the other Resource bundles, with each value written as a Unicode
 * escape literal instead of a pool lookup.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import java.util.ListResourceBundle;

public class Resource_zh_CN extends ListResourceBundle {

	private Object[][] contents = {
			{ StringPool.decodeString(58), "\u5173\u95ed" },
			{ StringPool.decodeString(64), "\u524d\u4e00\u9875" },
			{ StringPool.decodeString(73), "\u540e\u4e00\u9875" },
			{ StringPool.decodeString(78), "\u5237\u65b0" },
			{ StringPool.decodeString(86), "\u6253\u5f00\u9ed8\u8ba4\u6d4f\u89c8\u5668" },
			{ StringPool.decodeString(107), "\u53d6\u6d88" }, };

	@Override
	protected final Object[][] getContents() {
		// The array itself is returned, not a copy.
		return contents;
	}
}
