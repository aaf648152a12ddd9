package com.mirono.plateau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MenuTest extends PlateauTestBase {

	// The splash, after 7 s the menu with its music; the buttons answer after 2 s.
	@Test
	public void launchShowsSplashThenMenu() {
		start();
		assertTrue(shown(R.id.ImageView01));
		// At 6500 ms the menu is not there yet; 700 ms more, 7200 in all, passes the 7 s splash.
		pass(6500);
		assertNull(view(R.id.MainMenuFrame));
		pass(700);
		assertTrue(shown(R.id.MainMenuFrame));
		assertTrue(activity.menuloop.isPlaying());
		// A tap before the buttons' 2 s delay does nothing.
		tap(R.id.newbutton);
		assertFalse(shown(R.id.NewGameMenuGroup));
		pass(2100);
		tap(R.id.newbutton);
		assertTrue(shown(R.id.NewGameMenuGroup));
		assertFalse(shown(R.id.MenuTextGroup));
	}

	// On the very first game the two help screens come before the board.
	@Test
	public void firstGameShowsHelpScreensThenTheLevel() {
		startToMenu();
		tap(R.id.newbutton);
		tap(R.id.challengebutton);
		assertTrue(shown(R.id.f_image1));
		tap(R.id.f_next);
		assertTrue(shown(R.id.f_image2));
		assertFalse(shown(R.id.f_image1));
		tap(R.id.f_next);
		assertTrue(shown(R.id.f_image1));
		tap(R.id.f_done);
		assertTrue(shown(R.id.layoutplateauview));
		assertEquals(0, activity.currentgamemode);
		assertEquals(6, activity.pworld.allorbs.length);
		assertTrue(shown(R.id.popup_1st_game));
		assertTrue(activity.gameloop.isPlaying());
	}

	// The challenge table by default, the arrows switch to arcade and back.
	@Test
	public void highScoresShowDefaultTablesAndSwitch() {
		startToMenu();
		tap(R.id.highscoresbutton);
		assertTrue(shown(R.id.HighScoreDisplay));
		TextView names = (TextView) view(R.id.playernames);
		assertTrue(names.getText().toString().startsWith("Solid Snake\n"));
		assertTrue(((TextView) view(R.id.playerscores)).getText().toString().contains("750,000"));
		// Added to the arcade table only, so the name shows once the arrow switches to arcade.
		activity.arcadescores.insertHighScore("Ann", 900000);
		tap(R.id.arrow);
		assertTrue(shown(R.id.l_arrow));
		assertFalse(shown(R.id.arrow));
		assertTrue(names.getText().toString().contains("Ann"));
		tap(R.id.l_arrow);
		assertTrue(shown(R.id.arrow));
		assertFalse(names.getText().toString().contains("Ann"));
	}

	// Resume is greyed out without a save; with one it resumes that mode's level and
	// scores, and New Game asks whether to continue or start anew.
	@Test
	public void resumeIsGreyedOutWithoutASave() {
		startToMenu();
		assertFalse(view(R.id.resumebutton).isEnabled());
		tap(R.id.resumebutton);
		assertFalse(shown(R.id.ResumeMenu));
	}

	@Test
	public void resumeAndSaveExistsScreenStartFromTheSavedLevel() {
		// The total is game plus bonus: 40000 + 50000 = 90000. Saved level 3 plays level 4, and
		// nextlevel is one past it: 5.
		prefs().edit().putInt("lastchallengelevel", 3).putInt("lastchallenge_gamescore", 40000)
				.putInt("lastchallenge_bonusscore", 50000).commit();
		startToMenu();
		tap(R.id.resumebutton);
		assertTrue(shown(R.id.ResumeMenu));
		// No arcade save exists, so its resume button is off.
		assertFalse(view(R.id.res_arcadebtn).isEnabled());
		tap(R.id.res_challengebtn);
		assertTrue(shown(R.id.layoutplateauview));
		assertEquals(5, activity.nextlevel);
		assertEquals(90000, activity.current_total_score);
		challengeAgainFromTheLevel();
		assertTrue(shown(R.id.savegame_exists_screen));
		tap(R.id.nresume_01);
		assertEquals(5, activity.nextlevel);
		assertEquals(90000, activity.current_total_score);
		challengeAgainFromTheLevel();
		// Starting anew: nextlevel 2 is level 1, with no score.
		tap(R.id.new_game_box_01);
		assertEquals(2, activity.nextlevel);
		assertEquals(0, activity.current_total_score);
	}

	// Through the pause menu back to the main menu, then New Game and Challenge with a save.
	final void challengeAgainFromTheLevel() {
		tap(R.id.infobtn);
		tap(R.id.p_main_menu_01);
		pass(2100);
		tap(R.id.newbutton);
		tap(R.id.challengebutton);
	}

	// Dragging a volume bar sets the volume, lifting saves it, and it comes back.
	@Test
	public void settingsVolumeIsSavedOnLiftAndRestored() {
		startToMenu();
		tap(R.id.settingsbutton);
		assertTrue(shown(R.id.SettingsScreen));
		View bar = view(R.id.musicvolbarbg);
		touch(bar, MotionEvent.ACTION_DOWN, 40, 5);
		// Down at 40 and a move to 99 set the music to 0.5, yet nothing is saved before the lift.
		touch(bar, MotionEvent.ACTION_MOVE, 99, 5);
		assertEquals(0.5f, shadowOf(activity.menuloop).getLeftVolume(), 0f);
		assertFalse(prefs().contains("bgvol"));
		// The lift at 51 saves 0.25, and the bar ends 51 px past its background's left edge.
		touch(bar, MotionEvent.ACTION_UP, 51, 5);
		assertEquals(0.25f, prefs().getFloat("bgvol", -1f), 0f);
		assertEquals(bar.getLeft() + 51, view(R.id.musicvolbar).getRight());
		View sfx = view(R.id.sfxvolbarbg);
		// Beyond either end of the bar the saved volume is held to 1 and 0.
		touch(sfx, MotionEvent.ACTION_UP, 400, 5);
		assertEquals(1f, prefs().getFloat("sfxvol", -1f), 0f);
		touch(sfx, MotionEvent.ACTION_UP, -10, 5);
		assertEquals(0f, prefs().getFloat("sfxvol", -1f), 0f);
		// A fresh activity reads the saved bar position back.
		controller.pause().stop().destroy();
		startToMenu();
		tap(R.id.settingsbutton);
		assertEquals(view(R.id.musicvolbarbg).getLeft() + 51, view(R.id.musicvolbar).getRight());
	}

	// Help, and the bottom back button returns to the main menu.
	@Test
	public void helpAndBottomBackButton() {
		startToMenu();
		tap(R.id.helpbutton);
		assertTrue(shown(R.id.HelpScreen));
		assertTrue(shown(R.id.BottomMenu));
		assertFalse(shown(R.id.MenuTextGroup));
		tap(R.id.sbackbtn);
		assertFalse(shown(R.id.HelpScreen));
		assertTrue(shown(R.id.MenuTextGroup));
		assertFalse(activity.isFinishing());
	}

	// Back closes the new-game choice or steps back, otherwise leaves; Quit leaves.
	@Test
	public void backKeyStepsBackThenLeaves() {
		startToMenu();
		tap(R.id.settingsbutton);
		back();
		assertFalse(shown(R.id.SettingsScreen));
		assertFalse(activity.isFinishing());
		tap(R.id.newbutton);
		back();
		assertFalse(shown(R.id.NewGameMenuGroup));
		assertTrue(shown(R.id.MenuTextGroup));
		assertFalse(activity.isFinishing());
		// The menu key does not leave.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
		MediaPlayer music = activity.menuloop;
		endActivity();
		// Ending the activity releases the menu music.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		// Timers left running after the end would post during this time.
		pass(1000);
	}

	final void back() {
		// A down event alone is enough.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void quitLeaves() {
		startToMenu();
		tap(R.id.quitbutton);
		assertTrue(activity.isFinishing());
	}
}
