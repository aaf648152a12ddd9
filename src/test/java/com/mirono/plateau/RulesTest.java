package com.mirono.plateau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirono.angame2D.HighScoreManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the game rests on: crossings and orb states, high scores, the countdown. */
public class RulesTest extends PlateauTestBase {

	static PlateauWorld world(int[] orbs, int[] lines) {
		PlateauWorld world = new PlateauWorld(RuntimeEnvironment.getApplication(), null);
		world.createElements(orbs, lines);
		for (int i = 0; i < world.allorbs.length; i++)
			world.allorbs[i].setPosition(orbs[i * 2], orbs[i * 2 + 1]);
		world.tangleCheck(false);
		return world;
	}

	// Crossing lines tangle; a shared endpoint or an endpoint resting on the other line does not.
	@Test
	public void crossingsAndOrbStates() {
		PlateauWorld w = world(new int[] {50, 50, 150, 150, 50, 150, 150, 50, 250, 20}, new int[] {1, 2, 3, 4, 1, 5});
		assertTrue(w.alllines[0].intersects(w.alllines[1]));
		assertFalse(w.alllines[0].intersects(w.alllines[2]));
		assertFalse(w.completed);
		// Orb 0 has one tangled and one free line (state 1), orb 1 only a tangled one (0), and orb
		// 4 only a free one (2).
		assertEquals(1, w.allorbs[0].state);
		assertEquals(0, w.allorbs[1].state);
		assertEquals(2, w.allorbs[4].state);
		assertEquals(0, w.alllines[0].state);

		w.allorbs[2].setPosition(100, 100);
		w.allorbs[3].setPosition(160, 40);
		assertFalse(w.alllines[1].intersects(w.alllines[0]));
		w.tangleCheck(false);
		assertTrue(w.completed);
		assertEquals(2, w.alllines[0].state);

		// updateState answers the step: 2 to 0 is -2, 0 to 1 is 1.
		Orb orb = w.allorbs[0];
		// Tangling every line of orb 0 takes it from 2 to 0.
		for (Line l : orb.childlines)
			l.setTangle(true);
		assertEquals(-2, orb.updateState());
		orb.childlines[1].setTangle(false);
		assertEquals(1, orb.updateState());

		// A line made vertical keeps its old slope, y = x - 50 here, which the crossing test
		// doesn't read: it crosses a line across it, not one beside it.
		PlateauWorld v = world(new int[] {100, 50, 200, 150, 50, 100, 150, 100, 250, 20}, new int[] {1, 2, 3, 4, 4, 5});
		v.allorbs[1].setPosition(100, 150);
		// Vertical x = 100 meets the horizontal line at (100,100).
		assertTrue(v.alllines[0].intersects(v.alllines[1]));
		assertTrue(v.alllines[1].intersects(v.alllines[0]));
		assertFalse(v.alllines[2].intersects(v.alllines[0]));
	}

	// The default table, insertion before the first lower score (a tie stays below), and the
	// table saved and loaded again.
	@Test
	public void highScoresInsertSaveAndLoad() {
		// The name "Rules" keeps this table apart from the one named "Ten".
		HighScoreManager table = new HighScoreManager(prefs(), "Rules");
		table.loadScores();
		assertTrue(table.getPlayers().startsWith("Solid Snake\nKratos\n"));
		table.insertHighScore("Ann", 1500000);
		// The table stays at eight rows, so a score of 1 doesn't enter it.
		table.insertHighScore("Low", 1);
		assertEquals("Solid Snake\nKratos\nMaster Chief\nAnn\nLeon\nTony Hawk\nLara Croft\nAgent 47\n", table.getPlayers());
		table.saveScores();
		// A fresh manager with the same name reads back what saveScores wrote.
		HighScoreManager loaded = new HighScoreManager(prefs(), "Rules");
		loaded.loadScores();
		assertEquals(table.getPlayers(), loaded.getPlayers());
		assertEquals(table.getScores(), loaded.getScores());
		// Scores come out with thousands separators.
		assertTrue(loaded.getScores().startsWith("2,000,000\n"));

		// The third argument sets the length, and here the last two rows read DummyMan.
		HighScoreManager ten = new HighScoreManager(prefs(), "Ten", 10);
		ten.loadScores();
		assertTrue(ten.getPlayers().endsWith("Sam Fisher\nDummyMan\nDummyMan\n"));
	}

	// Taking time borrows a minute; below 0:00 it stops at 0:00 and tells the game once. A pause
	// holds the clock; pausing at 0:00 is ignored.
	@Test
	public void countdownBorrowsClampsAndPauses() {
		TimeView time = new TimeView(RuntimeEnvironment.getApplication(), null);
		AtomicInteger ended = new AtomicInteger();
		time.observable.addObserver((o, arg) -> ended.incrementAndGet());
		// From 0:00, taking 5 s clamps the clock and notifies the observer once.
		time.addTime(-5);
		assertEquals(1, ended.get());
		ended.set(0);
		time.setCountDown(1, 0);
		time.togglePause();
		// While paused, 1.5 s leaves the clock at 1:00.
		pass(1500);
		assertEquals(1, time.minutes);
		time.togglePause();
		pass(1500);
		assertEquals(0, time.minutes);
		assertEquals(59, time.seconds);
		time.setCountDown(1, 2);
		// 1:02 minus 5 s borrows a minute and gives 0:57.
		time.addTime(-5);
		assertEquals(0, time.minutes);
		assertEquals(57, time.seconds);
		// 0:57 minus 60 s stops at 0:00; the count stays 1 because it was reset at 0:00 before.
		time.addTime(-60);
		assertEquals(0, time.seconds);
		assertEquals(1, ended.get());
		// At 0:00 the toggle leaves the clock unpaused, and further time notifies nobody.
		time.togglePause();
		assertFalse(time.paused);
		pass(1500);
		assertEquals(1, ended.get());
	}
}
