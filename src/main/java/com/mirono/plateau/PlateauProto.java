/*
 * Runs the whole game in one Activity: the splash screen, the main menu and its sub-screens (new
 * game, resume, high scores, settings, help), the first-time help, and the game screen where orbs
 * are dragged until the level is solved. onStart rebuilds listeners, animations and digit bitmaps
 * and calls init, which shows the splash and after seven seconds calls menuScreen. The menu
 * buttons set currentgamemode, nextlevel and the scores and call gameStart, which builds the level
 * with createWorld and starts the render, bonus-orb and arcade countdown timers. A solved level, a
 * solve from the pause menu or an expired countdown goes through finishLevel, the shrink animation
 * and endLevelAnimation to the level-complete or game-complete screen, whose buttons call
 * gameStart again or go back to the menu. Timer tasks run off the UI thread, so every view change
 * they make is posted through handler; the static allowinput flag decides whether drags reach the
 * world.
 */
package com.mirono.plateau;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.angame2D.HighScoreManager;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Observer so that the arcade TimeView can report an expired countdown through update.
 * Most of the state below is rebuilt in onStart and dropped in onStop.
 */
public class PlateauProto extends Activity implements Observer	{
		
		//Sound Files
		MediaPlayer menuloop;
		/**
		 * Every player is created in init, restarted from the beginning by playSound, and released
		 * and nulled in onStop.
		 */
		MediaPlayer orbtap;
		MediaPlayer menutap;
		MediaPlayer levelstartsound;
		MediaPlayer levelendsound;
		MediaPlayer gameloop;
		MediaPlayer bonussnd;
		MediaPlayer badbonussnd;
		MediaPlayer menu_trans;

		/**
		 * Alpha given to ImageView.setAlpha for disabled menu buttons: about half of the fully
		 * opaque 255.
		 */
		final int FADE_BUTTON_ALPHA = 128;

		/**
		 * Set by loadLastLevels when both saved total scores are zero. gameStart(true) then shows
		 * the help layout first and clears the flag, so the help appears at most once per menu
		 * visit.
		 */
		boolean veryfirstgame = false;

		/**
		 * Set whenever a game starts from level 1. showMessage(1) clears it and shows the
		 * first-game popup, and does nothing when it is already false.
		 */
		boolean firstgame = false;

		Bitmap f_bg;

		BitmapDrawable f_bgd;
		
		/**
		 * The four listeners are created in onStart and attached later by showButtons and
		 * gameStart.
		 */
		MyMenuTouchListener menuTouchListener;
		LevelCompleteTouchListener levelCompleteTouchListener;
		SettingsTouchListener settingsTouchListener;
		
		/**
		 * World of the level being played. createWorld replaces it for each level, and menuScreen
		 * and onStop drop it.
		 */
		PlateauWorld pworld;

		/**
		 * Input gate for onTouchEvent. It is false during the splash, the menus, the pause screen
		 * and the level end, and set to true by gameStart and by the pause-menu resume, restart
		 * and solve buttons. Being static, it is shared by every instance of this class.
		 */
		public static boolean allowinput = false;

		/**
		 * Orb picked by the last ACTION_DOWN. MOVE and UP events act on it, and it is replaced on
		 * the next DOWN.
		 */
		Orb selorb;

		/**
		 * Created in onStart on the main thread. Timer tasks post Runnables here so that their
		 * view and world changes run on that thread.
		 */
		Handler handler;

		/**
		 * One-shot timer shared by the splash delay, the menu-button delay and the 200 ms delay
		 * before finishLevel. It is cancelled in onStop.
		 */
		Timer timer;
		
		/**
		 * Arcade countdown in seconds for the current level: eight seconds per orb, or 50 for
		 * level 1.
		 */
		float mStartTime;

		float mRemainingTime = 0.0f;

		// Last View shown in the game
		View lastview = null;

		// Last button clicked in the game
		ImageView lastbutton = null; 

		int lastbuttonimage;

		// Statics
		private static final String SFXVOL = "sfxvol";
		
		/**
		 * Preference keys for the two volumes, stored as floats from 0 to 1. loadVolumes reads
		 * them with 0.5 as the default, and SettingsTouchListener writes them on ACTION_UP.
		 */
		private static final String BGVOL = "bgvol";

		// Preferences
		private SharedPreferences preferences;

		// Animations
		PlateauAnimations animations;
		
		// Timer for Bonus Tracking
		Timer bonusorbtimer = null;

		/**
		 * Created by BonusShowTask each time a bonus orb appears. It ticks every 50 ms until the
		 * world reports the animation finished, and levelEndTasks cancels it.
		 */
		Timer bonusanimationtimer = null;

		/**
		 * Background of the current level. It is recycled before the next one is decoded and again
		 * in leaveGameScreen.
		 */
		Bitmap lastlevelbg = null;
		
		/**
		 * Decoded once per onStart. The drawable below is shared as background by the main menu
		 * frame and by the level-complete, pause settings and submit-score overlays.
		 */
		Bitmap menubgbmp = null;

		BitmapDrawable menubgbmpdwbl = null;

		/**
		 * Decoded on each gameStart(true) for the pause-menu circle and recycled in
		 * leaveGameScreen.
		 */
		Bitmap pcircle = null;
		
		Bitmap gamecompletebmp = null;

		// High Scores for Arcade & Challenge Modes
		HighScoreManager arcadescores;
		/**
		 * Both tables are built on the same preferences, under the names "Challenge" and "Arcade",
		 * and loaded in init. submitScores inserts into the table of the current mode and saves
		 * it.
		 */
		HighScoreManager challengescores;

		//Current Game Mode (0 = challenge, 1 = arcade)
		int currentgamemode;

		//Rendering View
		NewPlateauView m_view;
		
		//Rendering Timer
		Timer rendertimer;
		
		//Timers
		Timer msgtimer;
		
		/**
		 * Repeating 50 ms timer that steps pworld.restartLevel until it reports done.
		 */
		Timer restimer;

        /**
         * Repeating 50 ms timer that steps pworld.solveLevel until it reports done.
         */
        Timer soltimer;

		//Double tap state
		Timer doubletaptimer; 

		/**
		 * True for 200 ms after a first release of the restart button. A second release in that
		 * window restarts the level.
		 */
		boolean doubletappedonce = false;

		//Moves made in the current level
		int movecount = 0;

	    /**
	     * Highest level completed in each mode, read from preferences. Zero means that mode has no
	     * saved game, and the resume buttons use that to disable themselves.
	     */
	    int lastarcadelevel;

		int lastchallengelevel;
		
		//Scores in current play session
		int current_total_score = 0;
		/**
		 * The bonus part holds the move-count bonuses and the popup bonuses or penalties, and the
		 * game part holds what the world adds through addScores. The total is always recomputed as
		 * their sum.
		 */
		int current_bonus_score = 0;
		int current_game_score = 0;
		/**
		 * Copies of the saved per-mode scores, filled by loadLastLevels and copied into the
		 * current scores by loadLastScores when a saved game is resumed.
		 */
		int last_arcade_total_score = 0;
		int last_challenge_total_score = 0;

		int last_arcade_bonus_score = 0;
		int last_challenge_bonus_score = 0;

		int last_arcade_game_score = 0;
		int last_challenge_game_score = 0;

		//Other Vars
		int nextlevel = 1;

		/**
		 * Factor applied by addScores to positive scores only. showBonusIcon sets it to 2 or 5 and
		 * puts it back to 1 four seconds later.
		 */
		int multiplier = 1;
		
		/**
		 * Only the two music loops are stopped; the effects are short. Any exception is swallowed,
		 * for example from a player already released and nulled by onStop.
		 */
		@Override
		protected final void onPause() {
			super.onPause();
			try {
				menuloop.stop();
				gameloop.stop();
			} catch(Exception ex) {
				//Ignore
			}
		}
		/**
		 * Drives the orientation of the submit-score screen from the hardware keyboard. Opening
		 * the keyboard switches to landscape, shows the submit buttons and focuses the name field.
		 * Closing it goes back to portrait with the hint message, which is the state the submit
		 * button opens the screen in. Any other screen gets the default handling.
		 */
		@Override
		public final void onConfigurationChanged(Configuration newConfig) {
			View submitscreen = findViewById(R.id.submitscorescreen);
			// findViewById returns null when the current layout has no submit screen, as in the
			// menu layouts.
			if (submitscreen != null && submitscreen.getVisibility() == View.VISIBLE) {
				if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					findViewById(R.id.submitscorescreen).setBackgroundResource(R.drawable.menu_background_rotated);
					findViewById(R.id.portraitmsg).setVisibility(View.GONE);
					findViewById(R.id.submitbuttons).setVisibility(View.VISIBLE);
					((EditText) findViewById(R.id.playername)).requestFocus();
				}
				else if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					findViewById(R.id.submitscorescreen).setBackgroundDrawable(menubgbmpdwbl);
					findViewById(R.id.portraitmsg).setVisibility(View.VISIBLE);
					findViewById(R.id.submitbuttons).setVisibility(View.GONE);
				}
				super.onConfigurationChanged(newConfig);
				return;
			}
			super.onConfigurationChanged(newConfig);
		}
		/**
		 * Only window setup happens here. requestWindowFeature has to be called before any content
		 * view is set, and init sets the first one from onStart.
		 */
		@Override
		public final void onCreate(final Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        Window win = getWindow();
	        int h = win.getWindowManager().getDefaultDisplay().getHeight();
	        int w = win.getWindowManager().getDefaultDisplay().getWidth();
			// The full-screen and no-title requests are skipped when the display reports a size of
			// one pixel or less in either direction.
			if (h > 1 && w > 1) {
		        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        requestWindowFeature(Window.FEATURE_NO_TITLE);        
		        requestWindowFeature(Window.FEATURE_PROGRESS);	
		        
			}	        
	    }
		/**
		 * Builds every field that onStop nulls, so the activity can be stopped and started again.
		 * The digit arrays must exist before init fills them, and the animations must exist before
		 * init starts the splash fade.
		 */
		@Override
		protected final void onStart()	{
			timer = new Timer();
	        handler = new Handler();
	        
	        // Ten digits each. levelnos has an eleventh slot, which init fills with the colon used
	        // by the countdown.
	        leveldigits = new Bitmap[10];
	        
	        bignos = new Bitmap[10];
	        
	        smallnos = new Bitmap[10];

			levelnos = new Bitmap[11];
	        
	        levelCompleteTouchListener= new LevelCompleteTouchListener();
	        
	        settingsTouchListener = new SettingsTouchListener();

			menuTouchListener = new MyMenuTouchListener();
			
			animations = new PlateauAnimations(this);
			
		    // Second step of the level-end chain started by finishLevel. When the play view has
		    // shrunk away it is hidden and endLevelAnimation shows the result screen.
		    animations.shrinktocenter.setAnimationListener(new Animation.AnimationListener() {
				public final void onAnimationEnd(Animation animation) {
					m_view.setVisibility(View.INVISIBLE);
					endLevelAnimation();
				}
				public final void onAnimationRepeat(Animation animation) {	
					//Ignore
				}
				public final void onAnimationStart(Animation animation) {
					//Ignore
				}
	        });
		    
		    // The last level-end effect removes the whole effects container once it is done.
		    animations.levelend3.setAnimationListener(new Animation.AnimationListener() {
				public final void onAnimationEnd(Animation animation) {
					findViewById(R.id.levelendanims).setVisibility(View.GONE);
				}
				public final void onAnimationRepeat(Animation animation) {	
					//Ignore
				}
				public final void onAnimationStart(Animation animation) {
					//Ignore
				}
	        });
		    
		    menubgbmp = BitmapFactory.decodeResource(getResources(), R.drawable.menu_background);
		    menubgbmpdwbl = new BitmapDrawable(menubgbmp);
		    
		    // Called last because it uses handler, timer, animations and the digit arrays created
		    // above.
		    init();
	        super.onStart();
		}

		@Override
		protected void onStop() {
			// References are dropped so bitmaps and players can be collected. The timers are
			// stopped first and what is still posted through the handler is removed, since both
			// would run against the fields dropped here. The players are released, since onStart
			// creates new ones.
			levelEndTasks();
			// levelEndTasks runs before anything is nulled because it reads the bonus and render
			// timers, bonusshowtask and the gametime view. timer is used without a null check, so
			// onStart must have run first.
			timer.cancel();
			if (msgtimer != null)
				msgtimer.cancel();
			if (restimer != null)
				restimer.cancel();
			if (soltimer != null)
				soltimer.cancel();
			handler.removeCallbacksAndMessages(null);
			for (MediaPlayer player : new MediaPlayer[] {menuloop, gameloop, bonussnd, badbonussnd, orbtap, menutap, levelstartsound, levelendsound, menu_trans})
				if (player != null)
					player.release();
			animations = null;
			menuloop = null;
			gameloop = null;
			bonussnd = null;
			badbonussnd = null;
			orbtap = null;
			menutap = null;
			levelstartsound = null;
			levelendsound = null;
			menu_trans = null;
			preferences = null;
			arcadescores = null;
			challengescores = null;
			m_view = null;
			pworld = null;
			timer = null;
			selorb = null;
			handler = null;
			lastview = null;
			lastbutton = null;
			doubletaptimer = null;
			rendertimer = null;
			bonusorbtimer = null;
			bonusanimationtimer = null;
			msgtimer = null;
			restimer = null;
            soltimer = null;
			levelCompleteTouchListener = null;
			settingsTouchListener = null;
			menuTouchListener = null;
			leveldigits = null;
			bignos = null;
			smallnos = null;
			levelnos = null;
			bonusshowtask = null;
			lastlevelbg = null;
			
			// Swapping in the empty layout detaches the menu or game views and their drawables
			// from the window before the references are dropped.
			setContentView(R.layout.empty);
			System.gc();
			super.onStop();
		}
		
		@Override
		protected final void onResume() 
		{
			super.onResume();
		}
		
	    /**
	     * Back is consumed only on layouts with the main menu frame. There it either closes the
	     * new-game submenu with the same transition as its back button, or calls backButtonFunc,
	     * which closes an open sub-screen or quits when none is open. On any other layout, such as
	     * the game screen, Back finishes the activity.
	     */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if(keyCode == KeyEvent.KEYCODE_BACK){
	        	// MainMenuFrame exists only in the menu layout, so this branch is skipped during
	        	// play.
	        	if (findViewById(R.id.MainMenuFrame) != null) {
		        	if (findViewById(R.id.NewGameMenuGroup).getVisibility() == View.VISIBLE) {
		        		View menutext = findViewById(R.id.NewGameMenuGroup);
		        		menutext.startAnimation(animations.fadeout);
		        		menutext.setVisibility(View.INVISIBLE);
		        		menutext = findViewById(R.id.MenuTextGroup);
		        		menutext.startAnimation(animations.latefadein);
		        		menutext.setVisibility(View.VISIBLE);
		        		rotateCircle();
		        	}
		        	else
		        		backButtonFunc();
		        	return true;
				}
	        }

    		// Volume keys go to the system and other keys to the default handling. Back away from
    		// the main menu falls through to finish().
    		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
    			// Volume keys are left to the system
    			return false;
    		} else if (keyCode != KeyEvent.KEYCODE_BACK)
    			return super.onKeyDown(keyCode, event);
    		else finish();
	        return true;
	    }
	    
	    /**
	     * Drags an orb and, on release, checks the level. sorb is captured before the DOWN case
	     * replaces selorb, so MOVE and UP act on the orb picked by the earlier DOWN. The event is
	     * always consumed, even while input is blocked.
	     */
	    @Override
		public boolean onTouchEvent(MotionEvent event) {
			if(allowinput) {
			  final Orb sorb = selorb;
			  switch (event.getAction()) {
			  case MotionEvent.ACTION_DOWN: {
				  // Returns the orb under the touch point, or null when there is none, in which
				  // case the following MOVE and UP events do nothing.
				  selorb = pworld.selectOrb((int) event.getX(), (int) event.getY());
				  break;
				  }
			  case MotionEvent.ACTION_MOVE: {
				  if (sorb != null) {
					  // Keeps the orb inside the board: x is clamped to 21..299 and y to 21..430.
					  // A touch at x = 5 puts the orb at 21, and one at y = 460 puts it at 430.
					  int xsel = Math.min(Math.max(21, (int) event.getX()), 299);
					  int ysel = Math.min(Math.max(21, (int) event.getY()), 430);
					  sorb.setPosition(xsel, ysel);
				  }
				  break;
				}
			  case MotionEvent.ACTION_UP: {
				  if (sorb != null) {
					  movecount++;
					  sorb.setSelected(false);
					  pworld.selectedorb = null;
					  // Each release counts as one move. The tangle check and buffer rebuild must
					  // come before the completed flag is read, since it reflects the new
					  // position.
					  pworld.tangleCheck(true);
					  pworld.createBuffer();  
					  if (pworld.completed) {
						  	// Saves go to per-mode keys. Challenge is mode 0 and arcade mode 1;
						  	// other values keep the challenge keys.
						  	String levelkey = "lastchallengelevel", gamescorekey = "lastchallenge_gamescore", bonusscorekey = "lastchallenge_bonusscore";
						  	if (currentgamemode == 1) {
						  		levelkey = "lastarcadelevel";
						  		gamescorekey = "lastarcade_gamescore";
						  		bonusscorekey = "lastarcade_bonusscore";
						  	}
						  	// gameStart has already moved nextlevel past the level being played,
						  	// so nextlevel - 1 is the level just solved. Solving level 7 leaves
						  	// nextlevel at 8 and saves 7, and resuming then starts at 8.
						  	preferences.edit().putInt(levelkey, nextlevel - 1).commit();
						  if (currentgamemode == 1)
							  ((TimeView) findViewById(R.id.gametime)).timer.cancel();
						  // Both bonuses can apply. One move earns 100000 + 50000 = 150000, and
						  // two to five moves earn 50000. They go straight into the bonus score,
						  // so the multiplier does not apply.
						  if(movecount == 1) {
							  current_bonus_score += 100000;
						  }
						  if(movecount <= 5) {
							  current_bonus_score += 50000;
						  }
						  movecount = 0;
						  // These are the values that loadLastLevels reads back for resuming.
						  preferences.edit().putInt(gamescorekey, current_game_score).commit();
						  preferences.edit().putInt(bonusscorekey, current_bonus_score).commit();
						  // Input stays blocked through the level end. finishLevel runs 200 ms
						  // later, posted to the main thread because the timer task runs on the
						  // timer's thread.
						  allowinput = false;
						  timer.schedule(new TimerTask() {
								@Override
								public final void run() {
										handler.post(new Runnable() {
											public final void run() {
												finishLevel();
											}
										});
								}
							}, 200);
					  }
				  }
				  break;
				}
			}
			}
			return true;
		}
		/**
		 * Requests a redraw of the play view every 35 ms, about 28 frames a second. postInvalidate
		 * is used because the task runs off the UI thread, and the null check covers a view
		 * dropped by menuScreen or onStop. levelEndTasks cancels this timer.
		 */
		private final void startRender() {
			rendertimer = new Timer();
			rendertimer.schedule(new TimerTask() {
				@Override
				public final void run() {
						if (m_view != null) m_view.postInvalidate();
				}
			}, 0, 35);
		}
			/**
			 * Applies the saved volumes to the players and sizes each blue bar inside its grey
			 * bar, inset by 3 pixels. The current layout must contain the volume bar views, so it
			 * is called for the settings screens and from menuScreen after the menu layout is set.
			 */
			final void loadVolumes() {
				// A volume that was never saved defaults to 0.5, half the range.
				float f = preferences.getFloat(BGVOL, 0.5f);
				setBGVol(f);
				View bargrey = findViewById(R.id.musicvolbarbg);
				ImageView barblue = (ImageView) findViewById(R.id.musicvolbar);
				// This is the inverse of the touch mapping in SettingsTouchListener. A volume of
				// 0.5 puts the bar's right edge 99 pixels from the grey bar's left edge.
				int toX = (int)(f * 192.0f + 3);
				barblue.layout(bargrey.getLeft() + 3, bargrey.getTop() + 3, bargrey.getLeft() + toX, bargrey.getBottom() - 3);
				f = preferences.getFloat(SFXVOL, 0.5f);
				setSFXVol(f);
				bargrey = findViewById(R.id.sfxvolbarbg);
				barblue = (ImageView) findViewById(R.id.sfxvolbar);
				toX = (int)(f * 192.0f + 3);
				barblue.layout(bargrey.getLeft() + 3, bargrey.getTop() + 3, bargrey.getLeft() + toX, bargrey.getBottom() - 3);
			}
			/**
			 * Uses a private preferences file named "Plateau". Loads the sounds, the digit bitmaps
			 * and both high-score tables, then shows the splash and hands over to menuScreen after
			 * seven seconds.
			 */
			private final void init() {
				setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
				preferences = getSharedPreferences("Plateau",MODE_PRIVATE);
				//Load MediaPlayers
				menuloop = MediaPlayer.create(PlateauProto.this, R.raw.menu_music_loop);
				orbtap = MediaPlayer.create(PlateauProto.this,R.raw.orb_tap);
				menutap = MediaPlayer.create(PlateauProto.this,R.raw.menu_tap);
				levelstartsound = MediaPlayer.create(PlateauProto.this,R.raw.level_start);
				levelendsound = MediaPlayer.create(PlateauProto.this,R.raw.level_finished);
				gameloop = MediaPlayer.create(PlateauProto.this,R.raw.game_music_loop);
				bonussnd = MediaPlayer.create(PlateauProto.this,R.raw.bonus);
				badbonussnd = MediaPlayer.create(PlateauProto.this,R.raw.bonus_bad);
				menu_trans = MediaPlayer.create(PlateauProto.this,R.raw.menu_transition);
				// Only the two music tracks loop. The effects play once per playSound.
				menuloop.setLooping(true);
				gameloop.setLooping(true);
		        
		        // Large digits for the level-complete banner and the submit-score display.
		        leveldigits[0] = BitmapFactory.decodeResource(getResources(), R.drawable.level_0);
		        leveldigits[1] = BitmapFactory.decodeResource(getResources(), R.drawable.level_1);
		        leveldigits[2] = BitmapFactory.decodeResource(getResources(), R.drawable.level_2);
		        leveldigits[3] = BitmapFactory.decodeResource(getResources(), R.drawable.level_3);
		        leveldigits[4] = BitmapFactory.decodeResource(getResources(), R.drawable.level_4);
		        leveldigits[5] = BitmapFactory.decodeResource(getResources(), R.drawable.level_5);
		        leveldigits[6] = BitmapFactory.decodeResource(getResources(), R.drawable.level_6);
		        leveldigits[7] = BitmapFactory.decodeResource(getResources(), R.drawable.level_7);
		        leveldigits[8] = BitmapFactory.decodeResource(getResources(), R.drawable.level_8);
		        leveldigits[9] = BitmapFactory.decodeResource(getResources(), R.drawable.level_9);
		        
		        // Digits for the in-game level number, the running score and the arcade countdown.
		        // Slot 10 holds the colon.
		        levelnos[0] = BitmapFactory.decodeResource(getResources(), R.drawable.d0);
		        levelnos[1] = BitmapFactory.decodeResource(getResources(), R.drawable.d1);
		        levelnos[2] = BitmapFactory.decodeResource(getResources(), R.drawable.d2);
		        levelnos[3] = BitmapFactory.decodeResource(getResources(), R.drawable.d3);
		        levelnos[4] = BitmapFactory.decodeResource(getResources(), R.drawable.d4);
		        levelnos[5] = BitmapFactory.decodeResource(getResources(), R.drawable.d5);
		        levelnos[6] = BitmapFactory.decodeResource(getResources(), R.drawable.d6);
		        levelnos[7] = BitmapFactory.decodeResource(getResources(), R.drawable.d7);
		        levelnos[8] = BitmapFactory.decodeResource(getResources(), R.drawable.d8);
		        levelnos[9] = BitmapFactory.decodeResource(getResources(), R.drawable.d9);
		        levelnos[10] = BitmapFactory.decodeResource(getResources(), R.drawable.dcolon);

				smallnos[0] = BitmapFactory.decodeResource(getResources(), R.drawable.small_0);
				smallnos[1] = BitmapFactory.decodeResource(getResources(), R.drawable.small_1);
				smallnos[2] = BitmapFactory.decodeResource(getResources(), R.drawable.small_2);
				smallnos[3] = BitmapFactory.decodeResource(getResources(), R.drawable.small_3);
				smallnos[4] = BitmapFactory.decodeResource(getResources(), R.drawable.small_4);
				smallnos[5] = BitmapFactory.decodeResource(getResources(), R.drawable.small_5);
				smallnos[6] = BitmapFactory.decodeResource(getResources(), R.drawable.small_6);
				smallnos[7] = BitmapFactory.decodeResource(getResources(), R.drawable.small_7);
				smallnos[8] = BitmapFactory.decodeResource(getResources(), R.drawable.small_8);
				smallnos[9] = BitmapFactory.decodeResource(getResources(), R.drawable.small_9);

				bignos[0] = BitmapFactory.decodeResource(getResources(), R.drawable.big_0);
				bignos[1] = BitmapFactory.decodeResource(getResources(), R.drawable.big_1);
				bignos[2] = BitmapFactory.decodeResource(getResources(), R.drawable.big_2);
				bignos[3] = BitmapFactory.decodeResource(getResources(), R.drawable.big_3);
				bignos[4] = BitmapFactory.decodeResource(getResources(), R.drawable.big_4);
				bignos[5] = BitmapFactory.decodeResource(getResources(), R.drawable.big_5);
				bignos[6] = BitmapFactory.decodeResource(getResources(), R.drawable.big_6);
				bignos[7] = BitmapFactory.decodeResource(getResources(), R.drawable.big_7);
				bignos[8] = BitmapFactory.decodeResource(getResources(), R.drawable.big_8);
				bignos[9] = BitmapFactory.decodeResource(getResources(), R.drawable.big_9);

		        // Touches on the splash or the menus must not reach a world, and none exists yet.
		        allowinput = false;
				challengescores = new HighScoreManager(preferences,"Challenge");
				arcadescores = new HighScoreManager(preferences,"Arcade");
				challengescores.loadScores();
				arcadescores.loadScores();
				setContentView(R.layout.splashscr);
				ImageView splash = (ImageView) findViewById(R.id.ImageView01);
		        splash.startAnimation(animations.fadefx);
		        
				// The menu is shown seven seconds after the splash starts, posted back to the main
				// thread.
				timer.schedule(new TimerTask() {
					@Override
					public final void run() {
							handler.post(new Runnable() {
								public final void run() {
									menuScreen();
								}
							});
					}
				}, 7000);
			}
			/**
			 * Shows the main menu, both at first launch and when a game is left. The world and
			 * view references are dropped first so the gc call can reclaim them. Volumes, the
			 * challenge high-score table and the saved levels are loaded right after the layout is
			 * set because they look up its views. Buttons get their listeners only when
			 * showButtons runs two seconds later.
			 */
			private final void menuScreen() {
				pworld = null;
				m_view = null;
				System.gc();
				setContentView(R.layout.menuscr);
				findViewById(R.id.MainMenuFrame).setBackgroundDrawable(menubgbmpdwbl);
				loadVolumes();
				loadHighScores(0);
				loadLastLevels();
				// Restarting the menu loop and stopping the game loop covers coming back from a
				// game.
				playSound(menuloop);
				gameloop.stop();
				System.gc();
		        ImageView circle = (ImageView) findViewById(R.id.bigcircle);
		        rotateCircle();
		        circle.setVisibility(View.VISIBLE);
		        
				timer.schedule(new TimerTask() {
					@Override
					public final void run() {
							handler.post(new Runnable() {
								public final void run() { showButtons(); }
							});
					}
				}, 2000);
			}
			/**
			 * Reads the saved level and score pair for both modes. If both saved totals are zero,
			 * the next new game first shows the help. If both saved levels are zero, the resume
			 * button is disabled and dimmed.
			 */
			private final void loadLastLevels() {
				lastarcadelevel = preferences.getInt("lastarcadelevel", 0);
				lastchallengelevel = preferences.getInt("lastchallengelevel", 0);
		        last_arcade_bonus_score = preferences.getInt("lastarcade_bonusscore", 0);
		        last_arcade_game_score = preferences.getInt("lastarcade_gamescore", 0);
		        last_arcade_total_score = last_arcade_bonus_score + last_arcade_game_score;
		        last_challenge_bonus_score = preferences.getInt("lastchallenge_bonusscore", 0);
		        last_challenge_game_score = preferences.getInt("lastchallenge_gamescore", 0);
		        last_challenge_total_score = last_challenge_bonus_score + last_challenge_game_score;
		        // Only the scores decide this. A saved level whose scores are all zero still
		        // counts as a very first game.
		        if(last_challenge_total_score == 0 && last_arcade_total_score == 0)
		        	veryfirstgame = true;
		        else
		        	veryfirstgame = false;
		        if (lastarcadelevel == 0 && lastchallengelevel == 0) { 
		        	findViewById(R.id.resumebutton).setEnabled(false);
		        	((ImageView) findViewById(R.id.resumebutton)).setAlpha(FADE_BUTTON_ALPHA);
				}
			}
			/**
			 * Mode 0 shows the challenge table and the right arrow; any other mode shows the
			 * arcade table and the left arrow, so the arrows toggle between the two. The caption
			 * is placed at fixed pixel rectangles starting at x 10 or 40.
			 */
			private final void loadHighScores(int mode) {
				HighScoreManager table;
				if (mode == 0) {
					((ImageView) findViewById(R.id.highscorecaption)).setImageResource(R.drawable.high_scores_challenge);
					((ImageView) findViewById(R.id.highscorecaption)).layout(10, 30, 310 + 10, 70 + 30);
					
					findViewById(R.id.l_arrow).setVisibility(View.GONE);
					findViewById(R.id.arrow).setVisibility(View.VISIBLE);
					table = challengescores;
				}
				else {
					((ImageView) findViewById(R.id.highscorecaption)).setImageResource(R.drawable.high_scores_arcade);
					((ImageView) findViewById(R.id.highscorecaption)).layout(40, 30, 310 + 10, 70 + 30);

					findViewById(R.id.arrow).setVisibility(View.GONE);
					findViewById(R.id.l_arrow).setVisibility(View.VISIBLE);
						table = arcadescores;
				}
				((TextView) findViewById(R.id.playernames)).setText(table.getPlayers());
				((TextView) findViewById(R.id.playerscores)).setText(table.getScores());
			}
			/**
			 * Fades the blue circle and the main menu group out or back in together. A sub-screen
			 * is shown between these two states.
			 */
			private final void showMainMenu(boolean show) {
				if (!show) {
					View blue = findViewById(R.id.BgCircle);
		    		blue.startAnimation(animations.fadeout);
		    		blue.setVisibility(View.INVISIBLE);
		    		// Hide Main Menu
		    		View menutext = findViewById(R.id.MenuTextGroup);
		    		menutext.startAnimation(animations.fadeout);
		    		menutext.setVisibility(View.INVISIBLE);
				}
				else {
					View blue = findViewById(R.id.BgCircle);
		    		blue.startAnimation(animations.fadein);
		    		blue.setVisibility(View.VISIBLE);
		    		// Restore Main Menu
		    		View menutext = findViewById(R.id.MenuTextGroup);
		    		menutext.startAnimation(animations.fadein);
		    		menutext.setVisibility(View.VISIBLE);
				}
			}
			private final void showNewGameMenu(boolean show) {
				if (!show) {
					View blue = findViewById(R.id.BgCircle);
		    		blue.startAnimation(animations.fadeout);
		    		blue.setVisibility(View.INVISIBLE);
		    		// Hide New Game Menu
		    		View menutext = findViewById(R.id.NewGameMenuGroup);
		    		menutext.startAnimation(animations.fadeout);
		    		menutext.setVisibility(View.INVISIBLE);
				}
				else {
					View blue = findViewById(R.id.BgCircle);
		    		blue.startAnimation(animations.fadein);
		    		blue.setVisibility(View.VISIBLE);
		    		// Restore New Game Menu
		    		View menutext = findViewById(R.id.NewGameMenuGroup);
		    		menutext.startAnimation(animations.fadein);
		    		menutext.setVisibility(View.VISIBLE);
				}
			}
			
			/**
			 * Fades in a sub-screen and records it in lastview, which Back and the settings back
			 * button use to close it. The settings screen reloads the volumes so the bars match
			 * the saved values.
			 */
			private final void fadeInScreen(final int viewid) {
				View screen = findViewById(viewid);
	    		screen.startAnimation(animations.fadein);
	    		screen.setVisibility(View.VISIBLE);
	    		lastview = screen;
	    		if(viewid == R.id.SettingsScreen) {
	    			loadVolumes();
	    		}
	    		// Resume is enabled only when at least one mode has a saved level. When challenge
	    		// has none, arcade must have one, so at most one button is disabled here.
	    		if(viewid == R.id.ResumeMenu) {
	    			if(lastchallengelevel == 0) {
        				((ImageView) findViewById(R.id.res_challengebtn)).setAlpha(FADE_BUTTON_ALPHA);
        				findViewById(R.id.res_challengebtn).setEnabled(false);
	    			}
	    			else if(lastarcadelevel == 0) {
        				((ImageView) findViewById(R.id.res_arcadebtn)).setAlpha(FADE_BUTTON_ALPHA);
        				findViewById(R.id.res_arcadebtn).setEnabled(false);
	    			}
	    		}
	    		// The bottom wheel is shown with every sub-screen and hidden again by
	    		// backButtonFunc.
	    		showBottomWheel(true);
			}
			/**
			 * Clearing lastview means the next Back with nothing open goes to
			 * leaveGameScreen(true) and quits.
			 */
			private final void hideLastView() {
				if (lastview != null) {
		    		lastview.startAnimation(animations.fadeout);
		    		lastview.setVisibility(View.INVISIBLE);
		    		lastview = null;
				}
			}
			private final void showBottomWheel(boolean show) {
				if (show) {
		    		// Bring Back Buttom Wheel
		    		View wheel = findViewById(R.id.BottomMenu);
		    		wheel.startAnimation(animations.fadein);
		    		wheel.setVisibility(View.VISIBLE);
				}
				else {
					// Take Buttom Wheel Out
		    		View wheel = findViewById(R.id.BottomMenu);
		    		wheel.startAnimation(animations.fadeout);
		    		wheel.setVisibility(View.INVISIBLE);
				}
			}
			/**
			 * Spins the big circle for menu transitions. The transition sound is delayed 750 ms,
			 * so it starts during the rotation rather than with it.
			 */
			private final void rotateCircle() 
			{
	    		handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						playSound(menu_trans);		
					}}, 750);  //750 Ms Delay	
	    		ImageView circle = (ImageView)findViewById(R.id.bigcircle);
	    		circle.startAnimation(animations.rotatefx);
			}
			/**
			 * Opens the pause overlay, pauses the arcade countdown and blocks drags. Each way out
			 * of the pause menu that returns to play toggles the countdown back, so the two calls
			 * must stay paired.
			 */
			private final void showPauseGameMenu() {
				findViewById(R.id.pausescreen).setVisibility(View.VISIBLE);
				togglePauseArcadeTimer();
				allowinput = false;
			}
			/**
			 * The same value goes to both channels of both music loops.
			 */
			final void setBGVol(float f) {
				gameloop.setVolume(f, f);
				menuloop.setVolume(f, f);
			}
			/**
			 * Sets the volume of six effect players to the same value on both channels.
			 */
			final void setSFXVol(float f) {
				menutap.setVolume(f,f);
				orbtap.setVolume(f,f);
				bonussnd.setVolume(f, f);
				badbonussnd.setVolume(f, f);
				levelstartsound.setVolume(f, f);
				levelendsound.setVolume(f, f);

			}
			/**
			 * Used when resuming: mode 0 copies the saved challenge scores and any other mode the
			 * saved arcade scores, then the total is recomputed.
			 */
			private final void loadLastScores(final int mode) {
				if (mode == 0) {
					current_game_score = last_challenge_game_score;
					current_bonus_score = last_challenge_bonus_score;
				}
				else {
					current_game_score = last_arcade_game_score;
					current_bonus_score = last_arcade_bonus_score;
				}
				current_total_score = current_game_score + current_bonus_score;
			}
			/**
			 * Used for a new game from level 1.
			 */
			private final void resetCurrentScores() {
				current_game_score = 0;
				current_bonus_score = 0;
				current_total_score = 0;
			}
			/**
			 * Makes the main menu visible with its entrance animation and attaches all menu
			 * listeners. Until this runs, taps on the menu do nothing.
			 */
			private final void showButtons() {
				findViewById(R.id.MenuTextGroup).setVisibility(View.VISIBLE);
				findViewById(R.id.MenuTextGroup).startAnimation(animations.movefade);
				ImageView newbtn = (ImageView) findViewById(R.id.newbutton);
				ImageView resumebtn = (ImageView) findViewById(R.id.resumebutton);
				ImageView highscorebtn = (ImageView) findViewById(R.id.highscoresbutton);
				ImageView settingsbtn = (ImageView) findViewById(R.id.settingsbutton);
				ImageView helpbtn = (ImageView) findViewById(R.id.helpbutton);
				ImageView quitbtn = (ImageView) findViewById(R.id.quitbutton);
				ImageView sbackbtn = (ImageView) findViewById(R.id.sbackbtn);
				ImageView backbtn = (ImageView) findViewById(R.id.backbtn);
				ImageView challengebtn = (ImageView) findViewById(R.id.challengebutton);
				ImageView arcadebtn = (ImageView) findViewById(R.id.arcadebutton);
				ImageView reschallengebtn = (ImageView) findViewById(R.id.res_challengebtn);
				ImageView resarcadebtn = (ImageView) findViewById(R.id.res_arcadebtn);
				ImageView new2btn = (ImageView) findViewById(R.id.new_game_box_01);
				ImageView resume2btn = (ImageView) findViewById(R.id.nresume_01);
				ImageView highscoreswitcher = (ImageView) findViewById(R.id.arrow);
				ImageView hsswitcher2 = (ImageView) findViewById(R.id.l_arrow);
				ImageView mvolbar = (ImageView) findViewById(R.id.musicvolbarbg);
				ImageView svolbar = (ImageView) findViewById(R.id.sfxvolbarbg);
				// The settings bars take the volume listener; every other control takes the menu
				// listener.
				mvolbar.setOnTouchListener(settingsTouchListener);
				svolbar.setOnTouchListener(settingsTouchListener);
				newbtn.setOnTouchListener(menuTouchListener);
				resumebtn.setOnTouchListener(menuTouchListener);
				highscorebtn.setOnTouchListener(menuTouchListener);
				settingsbtn.setOnTouchListener(menuTouchListener);
				helpbtn.setOnTouchListener(menuTouchListener);
				quitbtn.setOnTouchListener(menuTouchListener);
				sbackbtn.setOnTouchListener(menuTouchListener);
				backbtn.setOnTouchListener(menuTouchListener);
				challengebtn.setOnTouchListener(menuTouchListener);
				arcadebtn.setOnTouchListener(menuTouchListener);
				reschallengebtn.setOnTouchListener(menuTouchListener);
				resarcadebtn.setOnTouchListener(menuTouchListener);
				highscoreswitcher.setOnTouchListener(menuTouchListener);
				hsswitcher2.setOnTouchListener(menuTouchListener);
				new2btn.setOnTouchListener(menuTouchListener);
				resume2btn.setOnTouchListener(menuTouchListener);
			}
			
			
			/**
			 * Starts the level at nextlevel. With first set it either shows the first-time help
			 * and returns, or inflates the game layout and wires every listener and digit view.
			 * Without it, it reuses the current game layout. Either way it then builds the world,
			 * advances nextlevel, shows the level number and score, sets the arcade countdown,
			 * schedules the bonus orb and starts rendering.
			 */
			private final void gameStart(boolean first) 
			{
				 //Cleaning
				 System.gc();
	
				 lastview = null;
	
				 if (first) {
					 // The help screen's Done button calls gameStart(true) again. veryfirstgame is
					 // cleared first so that second call builds the game layout.
					 if (veryfirstgame) {
						 setContentView(R.layout.firsthelp);
						 FirstHelpTouchListener helplistener = new PlateauProto.FirstHelpTouchListener();
						 findViewById(R.id.f_next).setOnTouchListener(helplistener);
						 findViewById(R.id.f_done).setOnTouchListener(helplistener);
						 veryfirstgame = false;
						 return;
					 }
					 else {
						 // This path is reached from the menu, so the menu music is swapped for
						 // the game loop.
						 menuloop.stop();
						 playSound(gameloop);
						 //Setting View Objects to current game mode
						 setContentView(R.layout.gamescr);
						 findViewById(R.id.levelcompletescreen).setBackgroundDrawable(menubgbmpdwbl);
						 findViewById(R.id.P_SettingsScreen).setBackgroundDrawable(menubgbmpdwbl);
						 findViewById(R.id.submitscorescreen).setBackgroundDrawable(menubgbmpdwbl);
						 pcircle = BitmapFactory.decodeResource(getResources(), R.drawable.p_game_menu_circle);
						 ((ImageView) findViewById(R.id.p_game_menu_circle)).setImageBitmap(pcircle);
						 //Adding Touch And TimeView Observers
						 TimeView tview = (TimeView) findViewById(R.id.gametime);
						 // Lets an expired countdown call update to fail the level.
						 tview.observable.addObserver(this);
						 if (currentgamemode == 1) {
							 ((ImageView) findViewById(R.id.gamemodedisplay)).setImageResource(R.drawable.t_arcade);
						 }
						 else
							 ((ImageView) findViewById(R.id.gamemodedisplay)).setImageResource(R.drawable.t_challenge);
						 ImageView finalsubmitbtn = (ImageView) findViewById(R.id.submitscorebtn_final);
						 ImageView finalreplaybtn = (ImageView) findViewById(R.id.replaybtn_final);
						 ImageView finalmainmenubtn = (ImageView) findViewById(R.id.mainmenubtn_final);
						 ImageView nbtn = (ImageView) findViewById(R.id.nextbtn);
						 ImageView rbtn = (ImageView) findViewById(R.id.replaybtn);
						 ImageView mmbtn = (ImageView) findViewById(R.id.mainmenubtn1);
						 ImageView sbtn = (ImageView) findViewById(R.id.submitscorebtn);
						 ImageView restartbtn = (ImageView) findViewById(R.id.restartbtn);
						 ImageView infobtn = (ImageView) findViewById(R.id.infobtn);
						 ImageView presbtn = (ImageView) findViewById(R.id.p_resume__01);
						 ImageView psolbtn = (ImageView) findViewById(R.id.p_solution_01);
						 ImageView psetbtn = (ImageView) findViewById(R.id.p_settings_01);
						 ImageView pmmbtn = (ImageView) findViewById(R.id.p_main_menu_01);
						 ImageView pqbtn = (ImageView) findViewById(R.id.p_quit__01);
						 ImageView prestart = (ImageView) findViewById(R.id.p_restart_01);
						 ImageView sclbtn = (ImageView) findViewById(R.id.s_cancelbtn);
						 ImageView ssbtn = (ImageView) findViewById(R.id.s_submitbtn);
						 ImageView pback = (ImageView) findViewById(R.id.p_backbtn);
						 // The pause overlay itself takes the level listener. Its id matches no
						 // case, so it just consumes touches and keeps them from the game view
						 // below.
						 AbsoluteLayout psc = (AbsoluteLayout) findViewById(R.id.pausescreen);
						 psc.setOnTouchListener(levelCompleteTouchListener);
						 pback.setOnTouchListener(levelCompleteTouchListener);
						 ssbtn.setOnTouchListener(levelCompleteTouchListener);
						 sclbtn.setOnTouchListener(levelCompleteTouchListener);
						 finalsubmitbtn.setOnTouchListener(levelCompleteTouchListener);
						 finalreplaybtn.setOnTouchListener(levelCompleteTouchListener);
						 finalmainmenubtn.setOnTouchListener(levelCompleteTouchListener);
						 nbtn.setOnTouchListener(levelCompleteTouchListener);
						 rbtn.setOnTouchListener(levelCompleteTouchListener);
						 mmbtn.setOnTouchListener(levelCompleteTouchListener);
						 sbtn.setOnTouchListener(levelCompleteTouchListener);
						 restartbtn.setOnTouchListener(levelCompleteTouchListener);
						 infobtn.setOnTouchListener(levelCompleteTouchListener);
						 presbtn.setOnTouchListener(levelCompleteTouchListener);
						 psolbtn.setOnTouchListener(levelCompleteTouchListener);
						 psetbtn.setOnTouchListener(levelCompleteTouchListener);
						 pmmbtn.setOnTouchListener(levelCompleteTouchListener);
						 pqbtn.setOnTouchListener(levelCompleteTouchListener);
						 prestart.setOnTouchListener(levelCompleteTouchListener);
						 ((ScoreView) findViewById(R.id.gamescore)).setScore(0);
						 ((ScoreView) findViewById(R.id.gamescore)).setDigits(levelnos);
						 ((ScoreView) findViewById(R.id.end_bonusscore)).setScore(0);
						 ((ScoreView) findViewById(R.id.end_bonusscore)).setDigits(smallnos, 10);
						 ((ScoreView) findViewById(R.id.end_gamescore)).setScore(0);
						 ((ScoreView) findViewById(R.id.end_gamescore)).setDigits(smallnos, 10);
						 ((ScoreView) findViewById(R.id.end_totalscore)).setScore(0);
						 ((ScoreView) findViewById(R.id.end_totalscore)).setDigits(bignos, 14);
						 ((ScoreView) findViewById(R.id.end_totalscore_final)).setScore(0);
						 ((ScoreView) findViewById(R.id.end_totalscore_final)).setDigits(bignos, 14);
						 // The pause settings screen reuses the same volume bar ids as the menu
						 // layout.
						 ImageView mvolbar = (ImageView) findViewById(R.id.musicvolbarbg);
						 ImageView svolbar = (ImageView) findViewById(R.id.sfxvolbarbg);
						 mvolbar.setOnTouchListener(settingsTouchListener);
						 svolbar.setOnTouchListener(settingsTouchListener);
						 // Arcade gets its own popup images and a fixed score offset, while
						 // challenge centres the score.
						 if (currentgamemode == 1) {
							 ((ImageView) findViewById(R.id.popup_1st_game)).setImageResource(R.drawable.popup_1st_game_arcade);
							 ((ImageView) findViewById(R.id.popup_white_orb)).setImageResource(R.drawable.popup_white_orb_arcade);
							 ((ImageView) findViewById(R.id.popup_black_orb)).setImageResource(R.drawable.popup_black_orb_arcade);
							 ((ImageView) findViewById(R.id.popup_blue_orb)).setImageResource(R.drawable.popup_blue_orb_arcade);
							 ((ScoreView) findViewById(R.id.gamescore)).startoffset = 35;
						 }
						 else
							 ((ScoreView) findViewById(R.id.gamescore)).trycenter = true;
						 ((EditText) findViewById(R.id.playername)).setTextColor(Color.WHITE);
						 ((EditText) findViewById(R.id.playername)).setOnKeyListener(new View.OnKeyListener() {								
							// Enter in the name field submits. submitScores always returns true,
							// so the key is consumed even when the name is blank.
							@Override
							public boolean onKey(View v, int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_ENTER) return submitScores();
								return false;
							}
						 });
					 } 
				 } // Retry
				 else {
					 // Replay and next-level path. The layout is already in place, but the level
					 // end left the play view and the game screen hidden.
					 m_view.setVisibility(View.VISIBLE);
					 findViewById(R.id.gamescreen).setVisibility(View.VISIBLE);
				 }
				 // A game saved after level 50 resumes at level 50.
				 if (nextlevel > 50)
					 nextlevel = 50;
				 // Backgrounds change every ten levels: 1 to 10 use bg_01, 11 to 20 bg_02, and so
				 // on up to 41 to 50 with bg_05.
				 int bgcode = R.drawable.bg_01;
				 if (nextlevel > 10)
					 bgcode = R.drawable.bg_02;
				 if (nextlevel > 20)
					 bgcode = R.drawable.bg_03;
				 if (nextlevel > 30)
					 bgcode = R.drawable.bg_04;
				 if (nextlevel > 40)
					 bgcode = R.drawable.bg_05;
				 //Creating the Plateau Window Using Current Level No
				 createWorld(nextlevel++);
				 // The old background is recycled before a new one replaces it, so only one level
				 // background is held at a time.
				 if (lastlevelbg != null)
					 lastlevelbg.recycle();
				 lastlevelbg = BitmapFactory.decodeResource(getResources(), bgcode);
				 BitmapDrawable bd = new BitmapDrawable(lastlevelbg);
				 findViewById(R.id.gamescreen).setBackgroundDrawable(bd);
					
				 ((ImageView) findViewById(R.id.levelno1)).setImageBitmap(levelnos[(nextlevel - 1) / 10]);
				 ((ImageView) findViewById(R.id.levelno2)).setImageBitmap(levelnos[(nextlevel - 1) % 10]);
					
				 // Shows the total carried in from loadLastScores or resetCurrentScores.
				 updateScore();
					
				 //Creating the Drawing Screen using current PlateauWorld
				 m_view = (NewPlateauView)findViewById(R.id.layoutplateauview);
				 m_view.setWorld(pworld);
				 m_view.startAnimation(animations.growfromcenter);
				 //Enable Input
				 allowinput = true;
				 // Arcade only. Nine orbs give 9 × 8 = 72 seconds, which setCountDown receives as
				 // 1 minute and 12 seconds. Level 1 always gets 50 seconds.
				 if (currentgamemode == 1) {
				 TimeView tview = (TimeView) findViewById(R.id.gametime);
				 tview.setDigits(levelnos);
				 //Duration of Timer
				 final int level = nextlevel - 1; //Level Number
				 // Tens and ones of the level just created. nextlevel was advanced above, so level
				 // 23 shows levelnos[2] and levelnos[3].
				 int orbcount = pworld.allorbs.length;
				 mStartTime = orbcount * 8; //8 seconds per orb
				 //Level 1 has a fixed start time
				 if (level == 1)
					 mStartTime = 50;
				 
				 tview.setCountDown((int) (mStartTime / 60.0f), (int)(mStartTime % 60.0f));
				 }
				 playSound(levelstartsound);
				 //Schedule the bonus orb at a random time
				 if (bonusorbtimer != null)
					 bonusorbtimer.cancel();
				 // Any earlier bonus timer is cancelled first, so at most one bonus is pending.
				 // The delay is 15 to 34 whole seconds: Math.random() * 20 truncates to 0..19,
				 // plus 15.
				 bonusorbtimer = new Timer();
				 bonusshowtask = new BonusShowTask();
				 bonusorbtimer.schedule(bonusshowtask, ((int)(Math.random() * 20) + 15) * 1000);
				 startRender();
				 // Shows the first-game popup only when firstgame is set.
				 showMessage(1);
			}
			/**
			 * Records the current total under the typed name in the current mode's table and saves
			 * it. A blank or all-space name returns without doing anything, leaving the submit
			 * screen open. Afterwards the overlays are hidden and play continues with
			 * gameStart(false) at nextlevel, which the final-submit button has reset to 1.
			 */
			private final boolean submitScores() {
				String name = ((EditText) findViewById(R.id.playername)).getText().toString();
				if (name.trim().length() == 0)
					return true;
				((EditText) findViewById(R.id.playername)).setText("");
				// Submitting may happen in landscape with the keyboard out, and the game screen is
				// portrait.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				int newscore = current_total_score;
				if(currentgamemode == 0) {
					challengescores.insertHighScore(name, newscore);
					challengescores.saveScores();
				} else {
					arcadescores.insertHighScore(name, newscore);
					arcadescores.saveScores();
				}
				findViewById(R.id.levelcompletescreen).setVisibility(View.VISIBLE);
				findViewById(R.id.submitscorescreen).setVisibility(View.GONE);
				findViewById(R.id.levelcompletescreen).setVisibility(View.GONE);
				gameStart(false);
				return true;
					
			}
			//Builds the PlateauWorld for the given level number
			public final void createWorld(final int level)
			{
				// Level data is stored as two consecutive entries per level, so level 3 uses
				// leveldata[4] and leveldata[5]. level must be at least 1 and within the table;
				// gameStart caps it at 50.
				System.gc();
				pworld = new PlateauWorld(this,this);
				pworld.createElements(PlateauLevels.leveldata[(level -  1) * 2], PlateauLevels.leveldata[(level - 1) * 2 + 1]);
			}
			/**
			 * Begins the level-end sequence: stops the level timers, fills the end-screen scores
			 * and level digits, and starts the shrink of the play view, whose listener calls
			 * endLevelAnimation. For level 23 (nextlevel 24), leveldigit1 gets the ones digit 3
			 * and leveldigit2 the tens digit 2. The second circle starts 150 ms after the first.
			 */
			final void finishLevel() {
				levelEndTasks();
				//Score screen is launched
				current_total_score = current_game_score + current_bonus_score;
				((ScoreView) findViewById(R.id.end_gamescore)).setScore(current_game_score);
				((ScoreView) findViewById(R.id.end_bonusscore)).setScore(current_bonus_score);
				((ScoreView) findViewById(R.id.end_totalscore)).setScore(current_total_score);
				// Digits Used to display Level Number At the same time when level ends
				((ImageView) findViewById(R.id.leveldigit1)).setImageBitmap(leveldigits[(nextlevel - 1) % 10]);
				((ImageView) findViewById(R.id.leveldigit2)).setImageBitmap(leveldigits[(nextlevel - 1) / 10]);
				findViewById(R.id.levelendanims).setVisibility(View.VISIBLE);
				m_view.startAnimation(animations.shrinktocenter);
				findViewById(R.id.levelendcirclex1).startAnimation(animations.levelend1);
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						findViewById(R.id.levelendcirclex2).startAnimation(animations.levelend2);
					}},
					150
				);
			}
			
			/**
			 * Shows the result screen 700 ms after the shrink ends. nextlevel 51 or more means
			 * level 50 was just completed, so the game-complete screen shows the final total;
			 * otherwise the level-complete screen appears.
			 */
			final void endLevelAnimation() {
				
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						findViewById(R.id.gamescreen).setVisibility(View.INVISIBLE);
						if(nextlevel >= 51) {
							findViewById(R.id.gamecompletescreen).setBackgroundResource(R.drawable.game_finished_bg);
							findViewById(R.id.gamecompletescreen).setVisibility(View.VISIBLE);
							((ScoreView) findViewById(R.id.end_totalscore_final)).trycenter = true;
							((ScoreView) findViewById(R.id.end_totalscore_final)).setScore(current_total_score);
						}
						else
							findViewById(R.id.levelcompletescreen).setVisibility(View.VISIBLE);
					}},
					700
				);
				
				// The sunshine and circle views are hidden right after their animations start, so
				// they show only while the animations run.
				findViewById(R.id.sunshinex).startAnimation(animations.levelend3);
				findViewById(R.id.levelendcirclex1).setVisibility(View.INVISIBLE);
				findViewById(R.id.levelendcirclex2).setVisibility(View.INVISIBLE);
				findViewById(R.id.sunshinex).setVisibility(View.INVISIBLE);

				playSound(levelendsound);
			}
			/**
			 * The score view is redrawn and flagged for drawing after each change, so callers only
			 * need to update the score fields first.
			 */
			final void updateScore() {
				((ScoreView) findViewById(R.id.gamescore)).setScore(current_total_score);
				((ScoreView) findViewById(R.id.gamescore)).invalidate();
				((ScoreView) findViewById(R.id.gamescore)).drawrequested = true;
			}
			/**
			 * Plays a sound from the beginning. A stopped MediaPlayer must be prepared again
			 * before it can start. Prepare errors are only printed, and start is still called.
			 */
			final void playSound(MediaPlayer player) {
				player.stop();
		        try {
					player.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        player.start();
			}
			/**
			 * Challenge has no countdown, so this does nothing in mode 0.
			 */
			public final void togglePauseArcadeTimer(){
				if (currentgamemode == 1) {
					TimeView tview = (TimeView) findViewById(R.id.gametime);
					tview.togglePause();
				}
			}
			//Observer Interface For TimeView
			@Override
			public final void update(Observable observable, Object data) {
				// Called when the arcade countdown runs out: the level ends as failed. finishLevel
				// shows the end screen, and the success banner is swapped for the failed one,
				// which the replay button swaps back.
				allowinput = false;
				finishLevel();
				findViewById(R.id.levelcompletesuccess).setVisibility(View.INVISIBLE);
				findViewById(R.id.levelcompletefailed).setVisibility(View.VISIBLE);
			}

			// Leaving a game screen
			public final void leaveGameScreen(boolean full) {
				// Stops the level timers, detaches the world from the view and recycles the game
				// bitmaps. full set quits the activity; otherwise the main menu is shown.
				levelEndTasks();
	    		//Detaching the PlateauWorld from the view
	    		if (m_view != null)
	    			m_view.setWorld(null);
    			if (lastlevelbg != null)
    				lastlevelbg.recycle();
    			if (pcircle != null)
    				pcircle.recycle();
				if(full) {
					setContentView(R.layout.empty);
					finish();
				}
				else
		    		menuScreen();
			}
			
			//Stops the bonus orb, render and countdown timers at the end of a level
			public final void levelEndTasks() {
				// Every timer is null-checked and the gametime view may be absent, so this can run
				// before any level has started, as onStop does from the menus.
				if (bonusanimationtimer != null)
					bonusanimationtimer.cancel();
	    		if (bonusorbtimer != null)
	    			bonusorbtimer.cancel();
	    		if(bonusshowtask != null)
	    			handler.removeCallbacks(bonusshowtask);
	    		if(bonusshowtask != null)
	    			bonusshowtask.cancel();
				if (rendertimer != null)
					rendertimer.cancel();
				TimeView tview = (TimeView) findViewById(R.id.gametime);
				if (tview != null && tview.timer != null)
					tview.timer.cancel();
			}

			//Restart Current Level
			public final void restartCurrentLevel(final boolean usescores) {
				// Any running restart is cancelled first, so two restarts never step the world
				// together. Each 50 ms step redraws until restartLevel reports done. usescores is
				// passed through to the world: true from the buttons, false from the solve path.
				if (restimer != null)
					restimer.cancel();
				restimer = new Timer();
				restimer.schedule(new TimerTask() {
					@Override
					public final void run() {
							handler.post(new Runnable() {
								public final void run() {
									if (pworld.restartLevel(usescores))
										restimer.cancel();
									pworld.createBuffer();
									m_view.postInvalidate();
								}
							});
					}
				}, 0, 50);
			}


			//Implementation for Solve Level
			public final void solveCurrentLevel() {
				// Steps the solution every 50 ms and, once solved, charges 50000 points before
				// ending the level. If the bonus exceeds 50000, the charge comes from the bonus;
				// negative scores are never multiplied. If the total is 50000 or less, the level
				// restarts with usescores false instead of finishing. Otherwise the bonus is
				// zeroed and the rest comes from the game score: bonus 20000 and game 100000
				// become 0 and 70000, a total of 120000 − 50000.
				soltimer = new Timer();
				soltimer.schedule(new TimerTask() {
					@Override
					public final void run() {
						handler.post(new Runnable() {
							public final void run() {
								if (pworld.solveLevel()) {
									soltimer.cancel();
									if(current_bonus_score > 50000) {
										addScores(-50000, 1);
									}
									else {
										if(current_total_score <= 50000) {
											restartCurrentLevel(false);
											return;
										}
										else {
											current_game_score -= 50000-current_bonus_score;
											current_bonus_score = 0;
											addScores(0, 0);
										}
									}
									allowinput = false;
									timer.schedule(new TimerTask() {
										@Override
										public final void run() {
											handler.post(new Runnable() {
												public final void run() {
													finishLevel();
												}
											});
										}
									}, 200);
								}
								pworld.createBuffer();
								m_view.postInvalidate();
							}
						});
					}
				}, 0, 50);
			}

			/**
			 * With no sub-screen open, Back quits. Otherwise it closes the open one and brings the
			 * main menu back.
			 */
			private final void backButtonFunc() {
				if (lastview == null) {
					leaveGameScreen(true);
				}
				else {
					showBottomWheel(false);
					showMainMenu(true);
					hideLastView();
				}
			}
			/**
			 * Shows a timed popup and applies its effect. Message 1 is the first-game hint, shown
			 * only while firstgame is set. Message 2 costs 5 seconds in arcade or 50000 bonus in
			 * challenge. Message 3 gives 5 seconds, or 15000 with a ×2 boost. Message 4 gives 10
			 * seconds, or 25000 with a ×5 boost. In challenge the points are added before the
			 * boost starts, so they use the multiplier active at that moment.
			 */
			final void showMessage(int msgno) {
				switch(msgno) {
				case 1:
					if(firstgame)
						firstgame = false;
					else
						return;
					break;
				default:
					break;
				}
				// The popup views exist only in the game layout. Elsewhere the popup and its
				// effects are skipped.
				final View bgbar = findViewById(R.id.popup_background);
				if(bgbar != null) {
					//Add Timer
					if(currentgamemode == 1) {
						TimeView tview = (TimeView) findViewById(R.id.gametime);
						if(msgno == 3) {
							tview.addTime(5);
							showBonusIcon(0);
						}
						if(msgno == 4) {
							tview.addTime(10);
							showBonusIcon(0);
						}
						if(msgno == 2) {
							tview.addTime(-5);
						}
					}
					else {
						if(msgno == 3) {
							addScores(15000, 1);
							showBonusIcon(1);
						}
						if(msgno == 4) {
							addScores(25000, 1);
							showBonusIcon(2);
						}
						if(msgno == 2) {
							addScores(-50000, 1);
						}
					}
					// Any number other than 1, 2 or 3 shows the white-orb popup.
					View msg = null;
					if(msgno == 1) {
						msg = findViewById(R.id.popup_1st_game);
					}
					else if(msgno == 2) {
						msg = findViewById(R.id.popup_black_orb);
					}
					else if(msgno == 3) {
						msg = findViewById(R.id.popup_blue_orb);
					}
					else {
						msg = findViewById(R.id.popup_white_orb);
					}
					final View popup = msg;
					findViewById(R.id.first_time_msgs).setVisibility(View.VISIBLE);
					bgbar.startAnimation(animations.slidein);
					msg.startAnimation(animations.fadein);
					msg.setVisibility(View.VISIBLE);
					// The popup is removed two seconds later on the main thread. The null checks
					// cover a layout that changed in between.
					msgtimer = new Timer();
					msgtimer.schedule(new TimerTask() {
						@Override
						public final void run() {
							handler.post(new TimerTask() {
								@Override
								public final void run() {
									if(bgbar != null) {
										bgbar.startAnimation(animations.slideout);
									}
									if(popup != null) {
										popup.setVisibility(View.INVISIBLE);
									}
									View msgs = findViewById(R.id.first_time_msgs);
									if (msgs != null)
										msgs.setVisibility(View.INVISIBLE);
								}
							});
						}}, 2000);
				}
			}

			//Shows a bonus icon for four seconds (0 = time, 1 = x2, 2 = x5)
			void showBonusIcon(int mode) {
				// Mode 0 only shows the time icon. Modes 1 and 2 also set the multiplier to 2 or 5
				// and reset it to 1 when the icon is hidden four seconds later.
				if (mode == 0) {
					findViewById(R.id.time_bonus).setVisibility(View.VISIBLE);
					handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							View temp = findViewById(R.id.time_bonus);
							if (temp != null)
								temp.setVisibility(View.GONE);
						}}, 4000);
				}
				else if (mode == 1) {
					findViewById(R.id.game_bonus).setVisibility(View.VISIBLE);
					setMultiplier(2);
					((ImageView) findViewById(R.id.game_bonus)).setImageResource(R.drawable.x2bonus);
					handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							View temp = findViewById(R.id.game_bonus);
							if (temp != null)
								temp.setVisibility(View.GONE);
							setMultiplier(1);
						}}, 4000);
				}
				else if (mode == 2) {
					findViewById(R.id.game_bonus).setVisibility(View.VISIBLE);
					setMultiplier(5);
					((ImageView) findViewById(R.id.game_bonus)).setImageResource(R.drawable.x5bonus);
					handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							View temp = findViewById(R.id.game_bonus);
							if (temp != null)
								temp.setVisibility(View.GONE);
							setMultiplier(1);
						}}, 4000);
				}
			}

			private void setMultiplier(int value) {
				multiplier = value;
			}

			/**
			 * Mode 0 adds to the game score and any other mode to the bonus score. Positive
			 * amounts are multiplied and negative ones are not: with multiplier 5, addScores(200,
			 * 0) adds 1000, while addScores(-50000, 1) always takes exactly 50000.
			 */
			public final void addScores(int scores, int mode) {
				if (scores > 0) scores *= multiplier;
				if (mode == 0) current_game_score += scores;
				else current_bonus_score += scores;
				current_total_score = current_game_score + current_bonus_score;
				updateScore();
			}

			/**
			 * Flips between the two help images. The next button shows "previous" while the second
			 * image is up.
			 */
			private final void nextFirstHelpImage() {
				if (findViewById(R.id.f_image1).getVisibility() == View.VISIBLE) {
					findViewById(R.id.f_image1).setVisibility(View.GONE);
					findViewById(R.id.f_image2).setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.f_next)).setImageResource(R.drawable.f_previous_normal);
				}
				else {
					findViewById(R.id.f_image1).setVisibility(View.VISIBLE);
					findViewById(R.id.f_image2).setVisibility(View.GONE);
					((ImageView) findViewById(R.id.f_next)).setImageResource(R.drawable.f_next_normal);
				}
			}

			/**
			 * Recycles the help background if one is held and drops both references.
			 */
			private final void cleanFirstHelpResources() {
				if (f_bg != null)
					f_bg.recycle();
				f_bg = null;
				f_bgd = null;
			}
			
			//TimerTask to show Bonus Orb
			private BonusShowTask bonusshowtask;
			
			/**
			 * Shows the bonus orb when its random delay ends. The timer thread posts the work to
			 * the main thread, which shows the orb and starts a 50 ms animation timer for it.
			 */
			class BonusShowTask extends TimerTask {
				@Override
				public final void run() {
					handler.post(new Runnable() {
						public final void run() {
				    		pworld.showBonusOrb(); 
				    		//Show Bonus Animation
				    		bonusanimationtimer = new  Timer();
				    		bonusanimationtimer.schedule(new BonusAnimateTask(), 0, 50);
						}});
				}
			}

			/**
			 * Ticks the bonus orb's animation and stops its timer when the world reports it
			 * finished. pworld and m_view can be null after onStop or menuScreen, so each is
			 * checked.
			 */
			class BonusAnimateTask extends TimerTask {
				@Override
				public final void run() {
						handler.post(new Runnable() { 
							public final void run() {
								if (pworld != null) {
									boolean stillanimating = pworld.animateBonusOrb();
									if (!stillanimating)
										bonusanimationtimer.cancel();
								}
								if (m_view != null)
									m_view.postInvalidate();
							}
						});
				}
			}
			/**
			 * Menu buttons swap to their pressed image and play the tap sound on ACTION_DOWN, then
			 * restore the image and act on ACTION_UP. Returning true keeps the UP event coming to
			 * this listener. Every view it is attached to is an ImageView, which the cast relies
			 * on.
			 */
			class MyMenuTouchListener implements View.OnTouchListener {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ImageView imgbtn = (ImageView) v;
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						playSound(menutap);
						switch (v.getId()) {
						case R.id.newbutton:
							imgbtn.setImageResource(R.drawable.new_game_02);
							break;
						case R.id.resumebutton:
							imgbtn.setImageResource(R.drawable.resume_02);
							break;
						case R.id.highscoresbutton:
							imgbtn.setImageResource(R.drawable.high_scores_02);
							break;
						case R.id.settingsbutton:
							imgbtn.setImageResource(R.drawable.settings_02);
							break;
						case R.id.helpbutton:
							imgbtn.setImageResource(R.drawable.help_02);
							break;
						case R.id.quitbutton:
							imgbtn.setImageResource(R.drawable.quit_02);
							break;
						case R.id.challengebutton:
							imgbtn.setImageResource(R.drawable.challenge_02);
							break;
						case R.id.arcadebutton:
							imgbtn.setImageResource(R.drawable.arcade_02);
							break;
						case R.id.backbtn:
							imgbtn.setImageResource(R.drawable.back_02);
							break;
						case R.id.res_challengebtn:
							imgbtn.setImageResource(R.drawable.res_challenge_02);
							break;
						case R.id.res_arcadebtn:
							imgbtn.setImageResource(R.drawable.res_arcade_02);
							break;
						case R.id.arrow:
							imgbtn.setImageResource(R.drawable.right_02);
							break;
						case R.id.l_arrow:
							imgbtn.setImageResource(R.drawable.left_02);
							break;
						case R.id.nresume_01:
							imgbtn.setImageResource(R.drawable.nresume_02);
							break;
						case R.id.new_game_box_01:
							imgbtn.setImageResource(R.drawable.new_game_box_02);
							break;
						case R.id.sbackbtn:
							imgbtn.setImageResource(R.drawable.sback_02);
							break;
						default:
							break;
						}
						break;
					}
					case MotionEvent.ACTION_UP: {
						switch (v.getId()) {
						// Opens the new-game submenu with the rotating transition.
						case R.id.newbutton: {
							imgbtn.setImageResource(R.drawable.new_game_01);
							rotateCircle();
							View menutext = findViewById(R.id.MenuTextGroup);
							menutext.startAnimation(animations.fadeout);
							menutext.setVisibility(View.INVISIBLE);
							menutext = findViewById(R.id.NewGameMenuGroup);
							menutext.startAnimation(animations.latefadein);
							menutext.setVisibility(View.VISIBLE);
							break;
						}
						case R.id.resumebutton: {
							imgbtn.setImageResource(R.drawable.resume_01);
							showMainMenu(false);
							fadeInScreen(R.id.ResumeMenu);
							break;
						}
						case R.id.highscoresbutton: {
							imgbtn.setImageResource(R.drawable.high_scores_01);
							showMainMenu(false);
							fadeInScreen(R.id.HighScoreDisplay);
							break;
						}
						case R.id.settingsbutton: {
							imgbtn.setImageResource(R.drawable.settings_01);
							showMainMenu(false);
							fadeInScreen(R.id.SettingsScreen);
							break;
						}
						case R.id.helpbutton: {
							imgbtn.setImageResource(R.drawable.help_01);
							showMainMenu(false);
							fadeInScreen(R.id.HelpScreen);
							break;
						}
						case R.id.quitbutton: {
							imgbtn.setImageResource(R.drawable.quit_01);
							leaveGameScreen(true);
							break;
						}
						// Starting a mode resets the scores and level first. Without a save it
						// goes straight into level 1. With a save it shows the save-exists screen
						// and prepares nextlevel and the scores for a resume, which that screen's
						// buttons either keep or reset.
						case R.id.challengebutton: {
							imgbtn.setImageResource(R.drawable.challenge_01);
							currentgamemode = 0;
							nextlevel = 1;
							resetCurrentScores();
							if(lastchallengelevel == 0) {
								firstgame = true;
								gameStart(true);
							} else {
								showNewGameMenu(false);
								((ImageView) findViewById(R.id.save_exists)).setImageResource(R.drawable.challenge_exists);
								fadeInScreen(R.id.savegame_exists_screen);
								// A save at level 12 resumes at level 13.
								nextlevel = lastchallengelevel + 1;
								loadLastScores(0);
							}
							break;
						}
						case R.id.arcadebutton: {
							imgbtn.setImageResource(R.drawable.arcade_01);
							currentgamemode = 1;
							nextlevel = 1;
							resetCurrentScores();
							if(lastarcadelevel == 0) {
								firstgame = true;
								gameStart(true);
							} else {
								showNewGameMenu(false);
								((ImageView) findViewById(R.id.save_exists)).setImageResource(R.drawable.arcade_exists);
								fadeInScreen(R.id.savegame_exists_screen);
								nextlevel = lastarcadelevel + 1;
								loadLastScores(1);
							}
							break;
						}
						case R.id.backbtn: {
							imgbtn.setImageResource(R.drawable.back_01);
							View menutext = findViewById(R.id.NewGameMenuGroup);
							menutext.startAnimation(animations.fadeout);
							menutext.setVisibility(View.INVISIBLE);
							menutext = findViewById(R.id.MenuTextGroup);
							menutext.startAnimation(animations.latefadein);
							menutext.setVisibility(View.VISIBLE);
							rotateCircle();
							break;
						}
						// Resume continues after the last completed level with its saved scores.
						// firstgame is left as it is, so the first-game popup is not shown.
						case R.id.res_challengebtn: {
							imgbtn.setImageResource(R.drawable.res_challenge_01);
							currentgamemode = 0;
							nextlevel = lastchallengelevel + 1;
							loadLastScores(0);
							gameStart(true);
							break;
						}
						case R.id.res_arcadebtn: {
							imgbtn.setImageResource(R.drawable.res_arcade_01);
							currentgamemode = 1;
							nextlevel = lastarcadelevel + 1;
							loadLastScores(1);
							gameStart(true);
							break;
						}
						case R.id.arrow: {
							imgbtn.setImageResource(R.drawable.right_01);
							loadHighScores(1);
							break;
						}
						case R.id.l_arrow: {
							imgbtn.setImageResource(R.drawable.left_01);
							loadHighScores(0);
							break;
						}
						// Continues with the nextlevel and scores prepared by the challenge or
						// arcade button.
						case R.id.nresume_01: {
							imgbtn.setImageResource(R.drawable.nresume_01);
							gameStart(true);
							break;
						}
						// Discards the prepared resume and starts the chosen mode from level 1
						// with zero scores.
						case R.id.new_game_box_01: {
							imgbtn.setImageResource(R.drawable.new_game_box_01);
							nextlevel = 1;
							firstgame = true;
							resetCurrentScores();
							gameStart(true);
							break;
						}
						case R.id.sbackbtn: {
							imgbtn.setImageResource(R.drawable.sback_01);
							backButtonFunc();
							break;
						}
						default:
							break;
						}
						break;
					}
					default: {
						break;
					}
					}
					return true;
				}
			}
			
			/**
			 * Handles the in-game buttons and overlays: level complete, game complete, pause,
			 * pause settings and submit score. imgbtn stays null for views that are not
			 * ImageViews, such as the pause overlay, whose id matches no case.
			 */
			class LevelCompleteTouchListener implements View.OnTouchListener {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ImageView imgbtn = null;
					if (v instanceof ImageView) imgbtn = (ImageView) v;
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						playSound(menutap);
						switch (v.getId()) {
						case R.id.s_cancelbtn:
							imgbtn.setImageResource(R.drawable.cancel_pressed);
							break;
						case R.id.s_submitbtn:
							imgbtn.setImageResource(R.drawable.submit_pressed);
							break;
						case R.id.restartbtn:
							imgbtn.setImageResource(R.drawable.restart_pressed);
							break;
						case R.id.infobtn:
							imgbtn.setImageResource(R.drawable.info_pressed);
							break;
						case R.id.submitscorebtn_final:
							imgbtn.setImageResource(R.drawable.submit_score_big_02);
							break;
						case R.id.replaybtn_final:
							imgbtn.setImageResource(R.drawable.replay_small_02);
							break;
						case R.id.mainmenubtn_final:
							imgbtn.setImageResource(R.drawable.main__menu_02);
							break;
						case R.id.nextbtn:
							imgbtn.setImageResource(R.drawable.next_02);
							break;
						case R.id.replaybtn:
							imgbtn.setImageResource(R.drawable.replay_02);
							break;
						case R.id.submitscorebtn:
							imgbtn.setImageResource(R.drawable.submit_score_02);
							break;
						case R.id.mainmenubtn1:
							imgbtn.setImageResource(R.drawable.main__menu_02);
							break;
						case R.id.p_settings_01:
							imgbtn.setImageResource(R.drawable.p_settings_02);
							break;
						case R.id.p_main_menu_01:
							imgbtn.setImageResource(R.drawable.p_main_menu_02);
							break;
						case R.id.p_restart_01:
							imgbtn.setImageResource(R.drawable.p_restart_02);
							break;
						case R.id.p_solution_01:
							imgbtn.setImageResource(R.drawable.p_solution_02);
							break;
						case R.id.p_quit__01:
							imgbtn.setImageResource(R.drawable.p_quit__02);
							break;
						case R.id.p_resume__01:
							imgbtn.setImageResource(R.drawable.p_resume__02);
							break;
						case R.id.p_backbtn:
							imgbtn.setImageResource(R.drawable.sback_02);
							break;
						default:
							break;
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						switch (v.getId()) {
						case R.id.s_cancelbtn:
							imgbtn.setImageResource(R.drawable.cancel_normal);
							findViewById(R.id.levelcompletescreen).setVisibility(View.VISIBLE);
							findViewById(R.id.submitscorescreen).setVisibility(View.GONE);
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							break;
						case R.id.s_submitbtn:
							imgbtn.setImageResource(R.drawable.submit_normal);
							submitScores();
							break;
						case R.id.restartbtn:
							imgbtn.setImageResource(R.drawable.restart);
							// Restart needs two releases within 200 ms. The first sets the flag
							// and a timer clears it; the second restarts the level with usescores
							// set.
							if (doubletappedonce) {
								restartCurrentLevel(true);
								doubletappedonce = false;
							} else {
								doubletaptimer = new Timer();
								doubletappedonce = true;
								doubletaptimer.schedule(new TimerTask() {
									@Override
									public void run() {
										doubletappedonce = false;
									}
								}, 200);
							}
							break;
						case R.id.infobtn:
							imgbtn.setImageResource(R.drawable.info);
							showPauseGameMenu();
							break;
						case R.id.submitscorebtn_final:
							// After the last level, nextlevel goes back to 1, so the
							// gameStart(false) in submitScores starts a new run at level 1.
							nextlevel = 1;
							imgbtn.setImageResource(R.drawable.submit_score_big_01);						
							findViewById(R.id.gamecompletescreen).setVisibility(View.GONE);
							findViewById(R.id.levelcompletescreen).setVisibility(View.GONE);
							//Show score submitting screen
							((ScoreView) findViewById(R.id.submitscoredisplay)).setDigits(leveldigits, 15);
							((ScoreView) findViewById(R.id.submitscoredisplay)).setScore(current_total_score);
							((ScoreView) findViewById(R.id.submitscoredisplay)).trycenter = true;
							findViewById(R.id.submitscorescreen).setVisibility(View.VISIBLE);
							findViewById(R.id.submitscorescreen).setBackgroundDrawable(menubgbmpdwbl);
							break;
						case R.id.replaybtn_final:
							imgbtn.setImageResource(R.drawable.replay_small_01);
							// Replaying after the last level starts the run again at level 1,
							// keeping the current scores.
							nextlevel = 1;
							findViewById(R.id.gamecompletescreen).setVisibility(View.GONE);
							gameStart(false);
							break;
						case R.id.mainmenubtn_final:
							imgbtn.setImageResource(R.drawable.main__menu_01);
							leaveGameScreen(false);
							break;
						case R.id.nextbtn:
							// The level-complete screen leaves nextlevel on the following level,
							// so gameStart(false) continues from there.
							imgbtn.setImageResource(R.drawable.next_01);
							//Hide Level Complete Screen Layout
							findViewById(R.id.levelcompletescreen).setVisibility(View.GONE);
							gameStart(false);
							break;
						case R.id.replaybtn:
							imgbtn.setImageResource(R.drawable.replay_01);
							//Hide Level Complete Screen Layout
							findViewById(R.id.levelcompletescreen).setVisibility(View.GONE);
							// Restores the success banner, which update replaces after a failed
							// countdown. The nextlevel decrement below makes gameStart replay the
							// same level.
							findViewById(R.id.levelcompletesuccess).setVisibility(View.VISIBLE);
							findViewById(R.id.levelcompletefailed).setVisibility(View.GONE);
							//Setting Level Number one level less as we want to replay it
							nextlevel--;
							//Calling gameStart() with first == false
							gameStart(false);
							break;
						case R.id.submitscorebtn:
							imgbtn.setImageResource(R.drawable.submit_score_01);
							//Hide Level Complete Screen Layout
							findViewById(R.id.levelcompletescreen).setVisibility(View.GONE);

							//Show score submitting screen
							((ScoreView) findViewById(R.id.submitscoredisplay)).setDigits(leveldigits, 15);
							((ScoreView) findViewById(R.id.submitscoredisplay)).setScore(current_total_score);
							((ScoreView) findViewById(R.id.submitscoredisplay)).trycenter = true;
							findViewById(R.id.submitscorescreen).setVisibility(View.VISIBLE);
							findViewById(R.id.submitscorescreen).setBackgroundDrawable(menubgbmpdwbl);
							// Opens in the portrait state, with the hint shown and the buttons
							// hidden. onConfigurationChanged shows the buttons when the keyboard
							// is opened.
							findViewById(R.id.portraitmsg).setVisibility(View.VISIBLE);
							findViewById(R.id.submitbuttons).setVisibility(View.GONE);
							break;
						case R.id.mainmenubtn1:
							imgbtn.setImageResource(R.drawable.main__menu_01);
							//Back to the main menu rather than quitting, hence the false
							leaveGameScreen(false);
							break;
						// The volumes are reloaded so the pause settings bars match the saved
						// values.
						case R.id.p_settings_01:
							imgbtn.setImageResource(R.drawable.p_settings_01);
							loadVolumes();
							findViewById(R.id.P_SettingsScreen).setVisibility(View.VISIBLE);
							findViewById(R.id.pausescreen).setVisibility(View.GONE);
							break;
						case R.id.p_main_menu_01:
							imgbtn.setImageResource(R.drawable.p_main_menu_01);
							leaveGameScreen(false);
							break;
						case R.id.p_restart_01:
							imgbtn.setImageResource(R.drawable.p_restart_01);
							findViewById(R.id.pausescreen).setVisibility(View.GONE);
							// These three buttons return to play: the pause overlay closes, the
							// countdown toggle pairs with the one in showPauseGameMenu, and drags
							// are allowed again.
							togglePauseArcadeTimer();
							allowinput = true;
							restartCurrentLevel(true);
							break;
						case R.id.p_solution_01:
							imgbtn.setImageResource(R.drawable.p_solution_01);
							findViewById(R.id.pausescreen).setVisibility(View.GONE);
							togglePauseArcadeTimer();
							allowinput = true;
							solveCurrentLevel();
							break;
						case R.id.p_quit__01:
							imgbtn.setImageResource(R.drawable.p_quit__01);
							leaveGameScreen(true);
							break;
						case R.id.p_resume__01:
							imgbtn.setImageResource(R.drawable.p_resume__01);
							findViewById(R.id.pausescreen).setVisibility(View.GONE);
							togglePauseArcadeTimer();
							allowinput = true;
							break;
						case R.id.p_backbtn:
							imgbtn.setImageResource(R.drawable.sback_01);
							findViewById(R.id.P_SettingsScreen).setVisibility(View.INVISIBLE);
							findViewById(R.id.pausescreen).setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
					}
					return true;
				}
			}
			/**
			 * Maps a touch on a grey volume bar to a volume and moves the blue bar's right edge to
			 * the touch. x is clamped to at most 195 and the volume is (x − 3) / 192, floored at
			 * 0. So x = 195 gives 1.0, x = 99 gives 0.5, and x = 2 gives 0. The value is applied
			 * on every event but saved only on ACTION_UP.
			 */
			class SettingsTouchListener implements View.OnTouchListener {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getX() > 195) {
						event.setLocation(195, event.getY());
					}
					float volume = (event.getX() - 3) / (192);
					if (volume < 0) volume = 0;
					switch(v.getId()) {
					case R.id.musicvolbarbg: {
						ImageView barblue = (ImageView) findViewById(R.id.musicvolbar);
						barblue.layout(v.getLeft() + 3, v.getTop() + 3, v.getLeft() + (int)event.getX(), v.getBottom() - 3);
						setBGVol(volume);
						if (event.getAction() == MotionEvent.ACTION_UP)
							preferences.edit().putFloat(BGVOL, volume).commit();
						break;
					}
					case R.id.sfxvolbarbg: {
						ImageView barblue = (ImageView) findViewById(R.id.sfxvolbar);
						barblue.layout(v.getLeft() + 3, v.getTop() + 3, v.getLeft() + (int)event.getX(), v.getBottom() - 3);
						setSFXVol(volume);
						if (event.getAction() == MotionEvent.ACTION_UP)
							preferences.edit().putFloat(SFXVOL, volume).commit();
						break;
					}
					default: {
						break;
					}
					}
					return true;
				}				

			}
				//TouchListener for the first-time help screens
				class FirstHelpTouchListener implements View.OnTouchListener {
					/**
					 * Done clears the help layout and its bitmap and calls gameStart(true), which
					 * goes straight into the game because veryfirstgame is now false. Next toggles
					 * between the two help images.
					 */
					public boolean onTouch(View v, MotionEvent event) {
						final int buttonid = v.getId();
						final ImageView button = (ImageView) v;
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							switch(buttonid) {
							case R.id.f_done:
								button.setImageResource(R.drawable.f_done_tapped);
								break;
							case R.id.f_next:
								// The pressed image follows the direction the button currently
								// points.
								if (findViewById(R.id.f_image1).getVisibility() == View.VISIBLE)
									button.setImageResource(R.drawable.f_next_tapped);
								else
									button.setImageResource(R.drawable.f_previous_tapped);
								break;
							default:
								break;
							}
						}
						else if (event.getAction() == MotionEvent.ACTION_UP) {
							switch(buttonid) {
							case R.id.f_done:
								button.setImageResource(R.drawable.f_done_normal);
								setContentView(R.layout.empty);
								cleanFirstHelpResources();
								gameStart(true);
								break;
							case R.id.f_next:
								button.setImageResource(R.drawable.f_next_normal);
								nextFirstHelpImage();
								break;
							default:
								break;
							}
						}
						return true;
					}				
				}

			// Images for digits for the level number and 
			//the current level score/time

			Bitmap leveldigits[];
			
			/**
			 * Large digits for the end-screen totals, set with a size of 14.
			 */
			Bitmap bignos[];

			/**
			 * Small digits for the end-screen game and bonus scores, set with a size of 10.
			 */
			Bitmap smallnos[];

			/**
			 * Eleven entries filled in init, the last being the colon.
			 */
			Bitmap levelnos[];
	
			
		}
