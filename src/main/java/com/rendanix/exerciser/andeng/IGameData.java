/*
 * Contract for a game's scoring, best records, reset and leaderboard id.
 */
package com.rendanix.exerciser.andeng;

public interface IGameData {

	int calculateSegmentScore(int timeSpentInSeconds);
	int getHighestLevel();
	int getBestTotalScore();
	int getBestLevelScore();
	void resetGame();

	String getLeaderBoardId();
}
