/*
 * Keeps one lazily created game data object for the normal mode and one for relax mode, and
 * derives the largest number allowed at the current level.
 */
package com.rendanix.exerciser.andeng;

public class NumberGameData extends DefaultGameData {

	private static NumberGameData _instance;
	private static NumberGameData _relaxInstance;

	private NumberGameData(boolean relaxMode) {
		super(Constants.GAME_NUMBER_BREAKER, relaxMode);
	}

	public static NumberGameData instance(boolean relaxMode) {
		if (!relaxMode) {
			if (_instance == null) {
				_instance = new NumberGameData(relaxMode);
			}
			return _instance;
		} else {
			if (_relaxInstance == null) {
				_relaxInstance = new NumberGameData(relaxMode);
			}
			return _relaxInstance;
		}

	}

	public int getMaxNumberByLevel() {
		// Rises by one every three levels, starting at 2, and is capped at 10. Example: level 7
		// gives 7/3+2 = 4, and level 24 gives 10.
		int val = (level / 3) + 2;
		if (val > 10) {
			val = 10;
		}
		return val;
	}

}
