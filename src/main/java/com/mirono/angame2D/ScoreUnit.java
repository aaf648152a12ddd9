/*
 * Pairs a player name with a score for the high-score table.
 */
package com.mirono.angame2D;

class ScoreUnit {		
	public int score = 0;
	public String name;
	
	public ScoreUnit(String name, int score){
		this.name = name;
		this.score = score;
	}
}
