package com.mirono.angame2D;

import android.content.SharedPreferences;

import java.text.DecimalFormat;
import java.util.LinkedList;

//manages a linked list of the highest scores
public class HighScoreManager {
	
	/**
	 * Kept highest first. Every loop reads indices 0 to MAXSCORES-1, so the list must hold at
	 * least MAXSCORES entries.
	 */
	LinkedList<ScoreUnit> scores = new LinkedList<ScoreUnit>();
	SharedPreferences shared_data;
    
	//defaults, can be changed
	int MAXSCORES = 8;
	String PLAYER_PREFIX = "Player_";
	String SCORE_PREFIX = "HighScore_";
	String KEY_PREFIX = "";	
	

	//constructor, just the settings
	public HighScoreManager(final SharedPreferences data, final String gamename){
		KEY_PREFIX = gamename;
		shared_data = data;		
	}

	//constructor, including the settings for max scores
	public HighScoreManager(final SharedPreferences data,
			final String gamename, final int maxscores){
		MAXSCORES = maxscores;
		KEY_PREFIX = gamename;
		shared_data = data;		
	}
	
	//loads the scores from saved state, or the default list if nothing is saved
	public void loadScores(){
		// Slot 0's name is read with a "DummyMan" fallback to tell whether anything was saved. If
		// not, a default table of eight entries, or of MAXSCORES if more, is used.
		if(shared_data.getString(KEY_PREFIX + PLAYER_PREFIX + "0",
				"DummyMan") == "DummyMan"){ //no save data										
			scores.add(new ScoreUnit("Solid Snake",2000000));
			scores.add(new ScoreUnit("Kratos",1750000));
			scores.add(new ScoreUnit("Master Chief",1500000));
			scores.add(new ScoreUnit("Leon",1250000));
			scores.add(new ScoreUnit("Tony Hawk",1000000));
			scores.add(new ScoreUnit("Lara Croft",750000));
			scores.add(new ScoreUnit("Agent 47",500000));
			scores.add(new ScoreUnit("Sam Fisher",250000));
			// A table longer than the defaults is filled as the saved branch fills a missing slot.
			while(scores.size() < MAXSCORES)
				scores.add(new ScoreUnit("DummyMan", 0));
		}else{//load saved data
			// A slot that is missing loads as "DummyMan" with score 0.
			for(int n = 0; n < MAXSCORES; ++n) //always stored in order already
				scores.add(new ScoreUnit(
						shared_data.getString(KEY_PREFIX + PLAYER_PREFIX + n,
								"DummyMan"),
						shared_data.getInt(KEY_PREFIX + SCORE_PREFIX + n,
								0)));
		}
	}
	
	/**
	 * Keys are the game name, then the prefix, then the index, e.g. gamename "G" gives "GPlayer_3"
	 * and "GHighScore_3". Each value is committed through its own editor.
	 */
	public void saveScores(){ //automatically saved in order, so overwrite
		for(int n = 0; n < MAXSCORES; ++n){
			shared_data.edit().putString(KEY_PREFIX + PLAYER_PREFIX + n,
					scores.get(n).name).commit();
			shared_data.edit().putInt(KEY_PREFIX + SCORE_PREFIX + n,
					scores.get(n).score).commit();
		}
	}
	//inserts high score into loaded data, assuming it's valid
	public void insertHighScore(final String name, final int score){
		// The new entry goes before the first strictly lower score, so on a tie the older entry
		// stays above it. Removing the last entry keeps the size fixed.
		for(int n = 0; n < MAXSCORES; ++n){
			if(scores.get(n).score < score){
				scores.add(n, new ScoreUnit(name, score));
				scores.removeLast(); //remove the lowest (last one)
				break;
			}
		}
	}
	
	//get the listings
	public String getPlayers(){
		String names = "";		
		for(int n = 0; n < MAXSCORES; ++n)
			names += scores.get(n).name + '\n';
		
		return names;
	}

	//get listings
	public String getScores(){
		String scorestext = "";
		// Groups digits in thousands, e.g. 1750000 becomes "1,750,000" with the locale's
		// separator.
		DecimalFormat fmtr = new DecimalFormat("###,###,###,###,###");
		
		for(int n = 0; n < MAXSCORES; ++n)
			scorestext += fmtr.format(scores.get(n).score) + '\n';
		
		return scorestext;
	}


}
