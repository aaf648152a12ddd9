/*
 * Resource bundle with six entries whose keys come from the same string pool indices as the other
 * Resource bundles, so one key resolves per locale; here the values also come from the pool.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import java.util.ListResourceBundle;

public class Resource_en_US extends ListResourceBundle {

	private Object[][] contents = {
			{ StringPool.decodeString(58), StringPool.decodeString(114) },
			{ StringPool.decodeString(64), StringPool.decodeString(120) },
			{ StringPool.decodeString(73), StringPool.decodeString(129) },
			{ StringPool.decodeString(78), StringPool.decodeString(134) },
			{ StringPool.decodeString(86), StringPool.decodeString(142) },
			{ StringPool.decodeString(107), StringPool.decodeString(163) }, };

	@Override
	protected final Object[][] getContents() {
		// The array itself is returned, not a copy.
		return contents;
	}
}
