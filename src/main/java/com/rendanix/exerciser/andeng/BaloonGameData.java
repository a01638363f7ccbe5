package com.rendanix.exerciser.andeng;

public class BaloonGameData extends DefaultGameData {

	private static BaloonGameData _instance = null;
	private static BaloonGameData _relaxInstance = null;
	private BaloonGameData(boolean relaxMode) {
		super(Constants.GAME_BALOON_SOLVER, relaxMode);
	}
	

	public static BaloonGameData instance(boolean relaxMode) {
		if (relaxMode) {
			if (_relaxInstance == null) {
				_relaxInstance = new BaloonGameData(relaxMode);
			}
			return _relaxInstance;
		}
		if (_instance == null) {
			_instance = new BaloonGameData(relaxMode);
		}
		return _instance;
	}

	public Exercise getExercise() {
		// Levels below 10 pass EASY, levels 10 to 19 MEDIUM, and 20 and up HARD. The second
		// argument is level / 2, so level 15 gives (MEDIUM, 7).
		return level < 10 ? Exercise.generateTargil(Exercise.EASY,level / 2) : 
			level < 20 ? Exercise.generateTargil(Exercise.MEDIUM,level/2) : Exercise.generateTargil(Exercise.HARD,level/2);
	}
}
