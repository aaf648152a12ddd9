/*
 * Checks every level's data pair: builds a world from the level's two rows, puts each orb at the
 * first row's positions, and expects tangleCheck to find the level completed.
 */
package com.mirono.plateau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlateauLevelsTest {

	// Every level, with its orbs put at its own layout, is found completed by tangleCheck.
	@Test
	public void everyLevelIsSolvedInItsOwnLayout() {
		int[][] data = PlateauLevels.leveldata;
		assertEquals(100, data.length);
		// Level k+1 uses rows 2k and 2k+1, so level 1 uses rows 0 and 1.
		for (int k = 0; k < 50; k++) {
			PlateauWorld world = new PlateauWorld(RuntimeEnvironment.getApplication(), null);
			world.createElements(data[2*k], data[2*k+1]);
			for (int i = 0; i < world.allorbs.length; i++) {
				// Orb i's x and y sit at entries 2i and 2i+1.
				world.allorbs[i].setPosition(data[2*k][i*2], data[2*k][i*2+1]);
			}
			world.tangleCheck(false);
			assertTrue("level " + (k+1), world.completed);
		}
	}
}
