/*
 * Holds the same six pool keys as the other Resource bundles, with each value written as a Unicode
 * escape literal instead of a pool lookup.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import java.util.ListResourceBundle;

public class Resource_zh_TW extends ListResourceBundle {

	private Object[][] contents = {
			{ StringPool.decodeString(58), "\u95dc\u9589" },
			{ StringPool.decodeString(64), "\u4e0a\u4e00\u9801" },
			{ StringPool.decodeString(73), "\u4e0b\u4e00\u9801" },
			{ StringPool.decodeString(78), "\u5237\u65b0" },
			{ StringPool.decodeString(86), "\u6253\u958b\u9ed8\u8a8d\u700f\u89bd\u5668" },
			{ StringPool.decodeString(107), "\u53d6\u6d88" }, };

	@Override
	protected final Object[][] getContents() {
		// The array itself is returned, not a copy.
		return contents;
	}
}
