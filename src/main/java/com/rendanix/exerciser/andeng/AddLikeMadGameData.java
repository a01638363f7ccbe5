/*
 * One lazily created instance per mode, each keeping separate saved progress, with level-based
 * limits.
 */
package com.rendanix.exerciser.andeng;

public class AddLikeMadGameData extends DefaultGameData {
	private static AddLikeMadGameData _instance = null;
	private static AddLikeMadGameData _relaxInstance = null;
	private AddLikeMadGameData(boolean relaxMode) {
		super(Constants.GAME_ADD_LIKE_MAD, relaxMode);
	}

	public static AddLikeMadGameData instance(boolean relaxMode) {
		if (relaxMode) {
			if (_relaxInstance == null) {
				_relaxInstance = new AddLikeMadGameData(relaxMode);
			}
			return _relaxInstance;
		}
		if (_instance == null) {
			_instance = new AddLikeMadGameData(relaxMode);
		}
		return _instance;
	}

	/**
	 * Level 1 gives 3, levels 2 to 7 give level + 2 (level 5 gives 7), and anything else,
	 * including levels below 1, gives 9.
	 */
	public int getMaxNumberByLevel() {
		if (level == 1) {
			return 3;
		} else if (level > 1 && level <= 7) {
			return level + 2;
		} else {
			return 9;
		}
	}
	
	/**
	 * Level 1 gives 9, other levels up to 7 give level + 13 (level 4 gives 17), levels 8 to 12
	 * give 30, and above 12 there is no limit.
	 */
	public int getMaxTargetByLevel() {
		if (level == 1) {
			return 9;
		} else if (level <= 7) {
			return level + 13;
		}
		 else if (level <= 12) {
			return 30;
		} else {
			return Integer.MAX_VALUE;
		}
	}

}
