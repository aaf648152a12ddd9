package com.mirono.plateau;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts PlateauProto as the host would and drives it as a player: taps on views, touches on the
 * board in window coordinates, and real time passing for the game's timers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlateauTestBase {
	ActivityController<PlateauProto> controller;
	PlateauProto activity;

	@Before
	public void tellHostWhatMediaPlays() {
		// An hour long, so that no looping player reaches its end during a test.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	// The host ends the activity, so that its timers stop posting into the next test.
	@After
	public void endActivity() {
		// The null check covers tests that end the activity themselves; it is not ended twice.
		if (controller != null)
			controller.pause().stop().destroy();
		controller = null;
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Plateau", Context.MODE_PRIVATE);
	}

	final void start() {
		controller = Robolectric.buildActivity(PlateauProto.class).setup();
		activity = controller.get();
	}

	// Real time for java.util.Timer, in short slices so that what the timers post runs as it
	// would on a device, with the same time passing on the main looper's clock.
	final void pass(long ms) {
		// 25 ms slices. The looper is advanced by the real time since the last slice, so a slice
		// of 27 ms idles it 27 ms and both clocks agree.
		long start = System.nanoTime(), done = 0;
		while (done < ms) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			long now = (System.nanoTime() - start) / 1000000;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - done));
			done = now;
		}
	}

	// Splash, then the menu with its buttons answering.
	final void startToMenu() {
		start();
		// 7100 ms passes the 7 s splash, and 2100 more the buttons' 2 s delay.
		pass(7100);
		pass(2100);
	}

	// Resume from a saved challenge level (so no help screens come first).
	final void startAtLevel(int level) {
		// level - 1 is saved, so resuming plays the given level.
		prefs().edit().putInt("lastchallengelevel", level - 1).putInt("lastchallenge_gamescore", 1000).commit();
		startToMenu();
		tap(R.id.resumebutton);
		tap(R.id.res_challengebtn);
	}

	// New Game, a mode, then past the first-game help.
	final void startGame(int modebutton) {
		startToMenu();
		tap(R.id.newbutton);
		tap(modebutton);
		tap(R.id.f_done);
	}

	final View view(int id) {
		return activity.findViewById(id);
	}

	final boolean shown(int id) {
		View v = view(id);
		return v != null && v.isShown();
	}

	final void tap(int id) {
		View v = view(id);
		// Centre of the view, in the view's own coordinates.
		touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2, v.getHeight() / 2);
		touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2, v.getHeight() / 2);
	}

	final void touch(View v, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	final void board(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Sent through the activity, so x and y are window coordinates.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	final void drag(int fromx, int fromy, int tox, int toy) {
		board(MotionEvent.ACTION_DOWN, fromx, fromy);
		board(MotionEvent.ACTION_MOVE, tox, toy);
		board(MotionEvent.ACTION_UP, tox, toy);
	}

	final int[] solution() {
		// nextlevel is one past the level played, and each level's even row holds its solution:
		// nextlevel 3 plays level 2, row 2.
		return PlateauLevels.leveldata[(activity.nextlevel - 2) * 2];
	}

	/**
	 * Solves the level with one drag: every orb but one goes to its place, then the player drags
	 * the last one there. The last one is one that no other orb covers.
	 */
	final void solveWithOneMove() {
		Orb[] orbs = activity.pworld.allorbs;
		int[] sol = solution();
		int last = 0;
		search: for (int k = 0; k < orbs.length; k++) {
			for (int i = 0; i < orbs.length; i++)
				if (i != k && Math.abs(sol[i * 2] - orbs[k].position.x) < 26 && Math.abs(sol[i * 2 + 1] - orbs[k].position.y) < 26)
					continue search;
			// If every orb is covered, last stays 0.
			last = k;
			break;
		}
		for (int i = 0; i < orbs.length; i++)
			if (i != last)
				orbs[i].setPosition(sol[i * 2], sol[i * 2 + 1]);
		drag(orbs[last].position.x, orbs[last].position.y, sol[last * 2], sol[last * 2 + 1]);
	}
}
