/*
 * Maps a game id to the matching game-data singleton and passes the relax-mode flag through; an
 * unknown or null id yields null.
 */
package com.rendanix.exerciser.andeng;

public class GameDataFactory {

	public static IGameData getGameData(String gameId, boolean relaxMode)
	{
		IGameData res = null;
		if (Constants.GAME_ADD_LIKE_MAD.equals(gameId))
		{
			res =AddLikeMadGameData.instance(relaxMode);
		} else if (Constants.GAME_BALOON_SOLVER.equals(gameId))
		{
			res = BaloonGameData.instance(relaxMode);
		}	else if (Constants.GAME_NUMBER_BREAKER.equals(gameId))
		{
			res = NumberGameData.instance(relaxMode);
		}
		return res;
	}
}
