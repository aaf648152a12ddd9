/*
 * Checks that AdManager keeps only an application id of exactly 16 characters. The 15-character,
 * 17-character and null ids that follow leave the first id in place, and the keyword is stored as
 * given.
 */
package com.zalvelix.android.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdManagerTest {

	@Test
	public void keepsOnlySixteenCharacterApplicationIdsAndStoresTheOtherSettings() {
		AdManager.setApplicationId(null, "0123456789abcdef");
		AdManager.setApplicationId(null, "0123456789abcde");
		AdManager.setApplicationId(null, "0123456789abcdefg");
		AdManager.setApplicationId(null, null);
		assertEquals("0123456789abcdef", AdManager.getApplicationId());

		AdManager.setKeyword("puzzle");
		assertEquals("puzzle", AdManager.getKeyword());
	}
}
