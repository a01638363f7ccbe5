package com.rendanix.exerciser.andeng;

public class GameDataFactory {

	/**
	 * Returns null for any unknown id, including null, so callers must check.
	 */
	public static IGameData getGameData(String gameId, boolean gameDataEvenTracking)
	{
		IGameData res = null;
		if ("addLikeMade".equals(gameId))
		{
			res =AddLikeMadGameData.instance(gameDataEvenTracking);
		} else if ("numberBreaker".equals(gameId))
		{
			res = BaloonGameData.instance(gameDataEvenTracking);
		}	else if ("baalonSolver".equals(gameId))
		{
			res = NumberGameData.instance(gameDataEvenTracking);
		}
		return res;
	}
}
