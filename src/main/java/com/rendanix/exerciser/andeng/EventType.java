/*
 * Navigation and play events, from back presses to relax mode.
 */
package com.rendanix.exerciser.andeng;

public enum EventType {
	BACK_PRESSED, SELECT_MINI_GAME, PLAY, RELAX, START_RELAX_MODE, NAVIGATE_TO_MAIN
}
