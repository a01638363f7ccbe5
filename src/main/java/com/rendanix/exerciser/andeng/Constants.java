/*
 * Shared grid dimensions, sprite sizes, counts, timings and game ids.
 */
package com.rendanix.exerciser.andeng;

public class Constants {

	
	
	public static final int BOX_WORKERS_SIZE = 6;
	public static final int BALOON_WORKERS_SIZE = 6;
	
	public static final int NUMBER_COLS = 8;
	public static final int NUMBER_ROWS = 10;
	public static final int ADD_LIKE_MADE_ROWS = 8;
	public static final int NBREAKER_PARTICLE_SYSTEM_SIZE = 3;
		
	public static final float BALOON_SIZE = 96;	
	public static final float POSITION_ANIM_DURATION = 0.5f;	
	public static final float AD_SPACE = 100;
	
	/**
	 * DefaultGameData builds its saved-progress key from these ids and uses them to pick the
	 * leaderboard, so changing a value makes it read and write progress under a different key.
	 */
	public static final String GAME_NUMBER_BREAKER = "baalonSolver";
	public static final String GAME_BALOON_SOLVER = "numberBreaker";
	public static final String GAME_ADD_LIKE_MAD = "addLikeMade";

	public static final float BOX_SIZE = 58f;
	public static final int ALARM_TIME = 5;
	
}
