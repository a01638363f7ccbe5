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
		// Levels below 10 pass 0, levels 10 to 19 pass 1, and 20 and up pass 2. The second
		// argument is level / 2, so level 15 gives (1, 7).
		return level < 10 ? Exercise.generateTargil(0,level / 2) : 
			level < 20 ? Exercise.generateTargil(1,level/2) : Exercise.generateTargil(2,level/2);
	}
}
