package com.mirono.plateau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;

public class PlayTest extends PlateauTestBase {

	// Down picks an orb, move drags it inside the play area, up drops it and checks the
	// tangle; solved in one move the level ends with 150000 bonus and the progress is saved.
	@Test
	public void playingALevelScoresAndSavesProgress() {
		startAtLevel(10);
		Orb first = activity.pworld.allorbs[0];
		board(MotionEvent.ACTION_DOWN, first.position.x, first.position.y);
		Orb orb = activity.selorb;
		assertTrue(orb.isSelected());
		// Dragged past the top and right edges, the orb stops at 299, 21.
		board(MotionEvent.ACTION_MOVE, 500, -40);
		assertEquals(299, orb.position.x);
		assertEquals(21, orb.position.y);
		board(MotionEvent.ACTION_UP, 500, -40);
		assertFalse(orb.isSelected());
		// Picking up and dropping counts as one move.
		assertEquals(1, activity.movecount);

		activity.movecount = 0;
		int steps = 0;
		for (Orb o : activity.pworld.allorbs)
			steps += 2 - o.state;
		int before = activity.current_game_score;
		solveWithOneMove();
		for (Orb o : activity.pworld.allorbs)
			assertEquals(2, o.state);
		for (Line l : activity.pworld.alllines)
			assertEquals(2, l.state);
		assertEquals(before + steps * 1000, activity.current_game_score);
		// Solved in one move, the level earns 150000 bonus.
		assertEquals(150000, activity.current_bonus_score);
		// The finished level 10 is saved.
		assertEquals(10, prefs().getInt("lastchallengelevel", 0));
		assertEquals(150000, prefs().getInt("lastchallenge_bonusscore", 0));
		// Input stays off after the level ends.
		assertFalse(PlateauProto.allowinput);
	}

	// The move bonus and the level-complete screen's Replay, Next, Submit (and its
	// Cancel) and Main menu; five or fewer moves give 50000, more give none.
	@Test
	public void levelCompleteScreenButtons() {
		startGame(R.id.challengebutton);
		// 4 moves plus the solving one make 5, which still earns 50000.
		activity.movecount = 4;
		solveWithOneMove();
		pass(3000);
		assertTrue(shown(R.id.levelcompletescreen));
		assertEquals(50000, activity.current_bonus_score);
		assertEquals(activity.current_total_score, ((ScoreView) view(R.id.end_totalscore)).score);
		tap(R.id.replaybtn);
		assertFalse(shown(R.id.levelcompletescreen));
		assertEquals(2, activity.nextlevel);
		activity.movecount = 5;
		solveWithOneMove();
		pass(3000);
		assertEquals(50000, activity.current_bonus_score);
		tap(R.id.nextbtn);
		assertEquals(3, activity.nextlevel);
		assertTrue(shown(R.id.layoutplateauview));
		assertSame(activity.levelnos[2], ((BitmapDrawable) ((ImageView) view(R.id.levelno2)).getDrawable()).getBitmap());
		solveWithOneMove();
		pass(3000);
		tap(R.id.submitscorebtn);
		assertTrue(shown(R.id.submitscorescreen));
		assertEquals(activity.current_total_score, ((ScoreView) view(R.id.submitscoredisplay)).score);
		tap(R.id.s_cancelbtn);
		assertTrue(shown(R.id.levelcompletescreen));
		tap(R.id.mainmenubtn1);
		assertTrue(shown(R.id.MainMenuFrame));
	}

	// The name goes into the mode's saved table, a blank one is ignored.
	@Test
	public void submitScoreEntersTheName() {
		for (int n = 0; n < 8; n++)
			prefs().edit().putString("ChallengePlayer_" + n, "P" + n).putInt("ChallengeHighScore_" + n, 8000 - n * 1000).commit();
		startGame(R.id.challengebutton);
		solveWithOneMove();
		pass(3000);
		int total = activity.current_total_score;
		tap(R.id.submitscorebtn);
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		// A shown keyboard brings up the submit buttons.
		config.keyboardHidden = Configuration.KEYBOARDHIDDEN_NO;
		activity.onConfigurationChanged(config);
		assertTrue(shown(R.id.submitbuttons));
		EditText name = (EditText) view(R.id.playername);
		// Spaces only count as blank, so the screen stays.
		name.setText("   ");
		tap(R.id.s_submitbtn);
		assertTrue(shown(R.id.submitscorescreen));
		name.setText("Ann");
		tap(R.id.s_submitbtn);
		assertFalse(shown(R.id.submitscorescreen));
		// A submit moves on to the next level.
		assertEquals(3, activity.nextlevel);
		assertEquals("Ann", prefs().getString("ChallengePlayer_0", ""));
		assertEquals(total, prefs().getInt("ChallengeHighScore_0", 0));
		assertEquals("P6", prefs().getString("ChallengePlayer_7", ""));
		// The name goes to the challenge table only.
		assertFalse(activity.arcadescores.getPlayers().contains("Ann"));
	}

	// Arcade counts down from 50 s on level 1 (8 s an orb later); at 0:00 the level
	// ends as failed. In arcade, bonus orbs give +5 s, +10 s or -5 s.
	@Test
	public void arcadeCountdownAndTimeBonuses() {
		startGame(R.id.arcadebutton);
		TimeView time = (TimeView) view(R.id.gametime);
		assertEquals(0, time.minutes);
		assertEquals(50, time.seconds);
		// 1.5 s takes off one second.
		pass(1500);
		assertEquals(49, time.seconds);
		// Kind 0 takes 5 s, kind 1 adds 5 and kind 2 adds 10: 49 - 5 + 5 + 10 = 59.
		tapBonus(0);
		assertEquals(44, time.seconds);
		tapBonus(1);
		assertEquals(49, time.seconds);
		assertTrue(shown(R.id.time_bonus));
		tapBonus(2);
		assertEquals(59, time.seconds);
		// Time bonuses leave the score bonus untouched.
		assertEquals(0, activity.current_bonus_score);
		// With one second left, 2.5 s runs the clock to 0:00.
		time.setCountDown(0, 1);
		pass(2500);
		assertFalse(PlateauProto.allowinput);
		assertTrue(shown(R.id.levelcompletefailed));
		pass(3000);
		assertTrue(shown(R.id.levelcompletescreen));
		// A failed level offers no Next.
		assertFalse(shown(R.id.nextbtn));
		tap(R.id.replaybtn);
		assertEquals(50, time.seconds);
		solveWithOneMove();
		pass(3000);
		tap(R.id.nextbtn);
		// The next level's time is 8 s per orb.
		assertEquals(activity.pworld.allorbs.length * 8, time.minutes * 60 + time.seconds);
		tap(R.id.infobtn);
		// The pause menu stops the clock.
		assertTrue(time.paused);
	}

	// In challenge, bonus orbs: white +25000 with x5, blue +15000 with x2, black -50000.
	@Test
	public void bonusOrbsInChallenge() {
		startGame(R.id.challengebutton);
		tapBonus(1);
		assertTrue(shown(R.id.popup_blue_orb));
		assertEquals(15000, activity.current_bonus_score);
		assertEquals(2, activity.multiplier);
		assertTrue(shown(R.id.game_bonus));
		tapBonus(2);
		assertTrue(shown(R.id.popup_white_orb));
		// White's 25000 counts at blue's x2: 50000.
		assertEquals(15000 + 50000, activity.current_bonus_score);
		assertEquals(5, activity.multiplier);
		tapBonus(0);
		assertTrue(shown(R.id.popup_black_orb));
		// Black takes a flat 50000 even at x5.
		assertEquals(15000, activity.current_bonus_score);
		pass(4100);
		// The multiplier and its display end within 4.1 s.
		assertEquals(1, activity.multiplier);
		assertFalse(shown(R.id.game_bonus));
	}

	// Shows the bonus orb of the given kind on the board, as the bonus timer does, and taps it.
	final void tapBonus(int kind) {
		do
			activity.pworld.showBonusOrb();
		while (activity.pworld.lastbonusno != kind);
		Orb bonus = activity.pworld.bonusorb;
		board(MotionEvent.ACTION_DOWN, bonus.position.x, bonus.position.y);
		board(MotionEvent.ACTION_UP, bonus.position.x, bonus.position.y);
	}

	// The pause menu's Resume, Settings, Restart and Solution.
	@Test
	public void pauseMenu() {
		startAtLevel(10);
		tap(R.id.infobtn);
		assertTrue(shown(R.id.pausescreen));
		assertFalse(PlateauProto.allowinput);
		tap(R.id.p_resume__01);
		assertFalse(shown(R.id.pausescreen));
		assertTrue(PlateauProto.allowinput);
		tap(R.id.infobtn);
		tap(R.id.p_settings_01);
		assertTrue(shown(R.id.P_SettingsScreen));
		tap(R.id.p_backbtn);
		assertTrue(shown(R.id.pausescreen));
		tap(R.id.p_resume__01);

		Orb[] orbs = activity.pworld.allorbs;
		int[] start = activity.pworld.problem.clone();
		drag(orbs[0].position.x, orbs[0].position.y, 150, 150);
		tap(R.id.infobtn);
		tap(R.id.p_restart_01);
		// The restart puts the orbs back within 600 ms.
		pass(600);
		for (int i = 0; i < orbs.length; i++)
			assertEquals(start[i * 2], orbs[i].position.x);

		// The solution costs 50000, so a 60000 bonus leaves 10000.
		activity.current_bonus_score = 60000;
		tap(R.id.infobtn);
		tap(R.id.p_solution_01);
		pass(600);
		int[] sol = solution();
		for (int i = 0; i < orbs.length; i++)
			assertEquals(sol[i * 2 + 1], orbs[i].position.y);
		assertEquals(10000, activity.current_bonus_score);
		pass(3000);
		assertTrue(shown(R.id.levelcompletescreen));
	}

	// The solution's cost: from the bonus when it is larger, else the level restarts when the
	// total can't cover it, else the game score pays the rest.
	@Test
	public void solutionCostBranches() {
		startGame(R.id.challengebutton);
		Orb[] orbs = activity.pworld.allorbs;
		int[] start = activity.pworld.problem.clone();
		// A total of 30000 can't pay 50000, so the level restarts and nothing is taken.
		activity.current_game_score = 30000;
		activity.current_total_score = 30000;
		activity.solveCurrentLevel();
		pass(1000);
		for (int i = 0; i < orbs.length; i++)
			assertEquals(start[i * 2], orbs[i].position.x);
		assertEquals(30000, activity.current_game_score);
		assertFalse(shown(R.id.levelcompletescreen));
		// 20000 from the bonus and 30000 from the game score pay the 50000.
		activity.current_game_score = 60000;
		activity.current_bonus_score = 20000;
		activity.current_total_score = 80000;
		activity.solveCurrentLevel();
		pass(3000);
		assertEquals(30000, activity.current_game_score);
		assertEquals(0, activity.current_bonus_score);
		assertTrue(shown(R.id.levelcompletescreen));
	}

	// The pause menu's Main menu and Quit.
	@Test
	public void pauseMenuMainMenuAndQuit() {
		startGame(R.id.challengebutton);
		tap(R.id.infobtn);
		tap(R.id.p_main_menu_01);
		assertTrue(shown(R.id.MainMenuFrame));
		pass(2100);
		tap(R.id.newbutton);
		tap(R.id.challengebutton);
		tap(R.id.f_done);
		tap(R.id.infobtn);
		tap(R.id.p_quit__01);
		assertTrue(activity.isFinishing());
	}

	// One tap on Restart does nothing, two within 200 ms restart the level.
	@Test
	public void restartNeedsADoubleTap() {
		startAtLevel(10);
		Orb orb = activity.pworld.allorbs[0];
		int startx = activity.pworld.problem[0];
		drag(orb.position.x, orb.position.y, 160, 200);
		tap(R.id.restartbtn);
		pass(600);
		assertEquals(160, orb.position.x);
		// Two taps within 200 ms restart.
		tap(R.id.restartbtn);
		tap(R.id.restartbtn);
		pass(600);
		assertEquals(startx, orb.position.x);
		// Two double taps 100 ms apart: the second restart stops the first, and the level plays on.
		tap(R.id.restartbtn);
		tap(R.id.restartbtn);
		pass(100);
		tap(R.id.restartbtn);
		tap(R.id.restartbtn);
		pass(600);
		drag(orb.position.x, orb.position.y, 150, 150);
		pass(1000);
		assertEquals(150, orb.position.x);
	}

	// In a level, back leaves, and the level's clock stops with the activity.
	@Test
	public void backKeyInALevelLeavesAndStopsTheClock() {
		startGame(R.id.arcadebutton);
		TimeView time = (TimeView) view(R.id.gametime);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// Already ended here, so the @After step has nothing to end.
		controller = null;
		int left = time.seconds;
		pass(1500);
		assertEquals(left, time.seconds);
	}

	// After level 50 the game-complete screen with the total; Submit starts over.
	@Test
	public void gameCompleteAfterLevelFifty() {
		prefs().edit().putInt("lastchallengelevel", 49).putInt("lastchallenge_gamescore", 1000).commit();
		startToMenu();
		tap(R.id.resumebutton);
		tap(R.id.res_challengebtn);
		// Level 50 has 30 orbs.
		assertEquals(30, activity.pworld.allorbs.length);
		solveWithOneMove();
		pass(3000);
		assertTrue(shown(R.id.gamecompletescreen));
		assertFalse(shown(R.id.levelcompletescreen));
		assertEquals(activity.current_total_score, ((ScoreView) view(R.id.end_totalscore_final)).score);
		tap(R.id.submitscorebtn_final);
		assertTrue(shown(R.id.submitscorescreen));
		((EditText) view(R.id.playername)).setText("Ann");
		tap(R.id.s_submitbtn);
		// After the game is complete, a submit starts again at level 1.
		assertEquals(2, activity.nextlevel);
		assertTrue(shown(R.id.layoutplateauview));

		// The save still holds level 50, and resuming it plays level 50 again.
		tap(R.id.infobtn);
		tap(R.id.p_main_menu_01);
		pass(2100);
		tap(R.id.resumebutton);
		tap(R.id.res_challengebtn);
		assertEquals(30, activity.pworld.allorbs.length);
		// nextlevel 51 plays level 50.
		assertEquals(51, activity.nextlevel);
	}
}
