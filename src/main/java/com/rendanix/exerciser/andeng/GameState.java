/*
 * Lifecycle phases of a game round, from before play to success or failure.
 */
package com.rendanix.exerciser.andeng;

public enum GameState {
	PRE_PLAYING, PLAYING, PAUSING, COMPLETED, FAILED
}
