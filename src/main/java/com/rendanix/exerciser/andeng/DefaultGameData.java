/*
 * Per-game progress: level and total score are loaded from SettingsService under the game id,
 * alongside a per-level score and a countdown time. A level runs as initLevel, then tick and
 * addLevelScore, then nextLevel, which adds the level score to the total, saves, and starts the
 * next level. Relax mode uses a separate suffixed id, stops the clock and skips saving.
 */
package com.rendanix.exerciser.andeng;

public class DefaultGameData implements IGameData {
	protected int level;
	protected int mTotalScore;
	protected int mTime;
	protected int mLevelScore;
	protected boolean totalScoreRecord;
	protected boolean levelRecord;
	private String mGameId;
	private boolean relaxMode = false;
	
	public DefaultGameData(String gameId, boolean relaxMode) {
		this.relaxMode = relaxMode;
		if (relaxMode) {
			mGameId = gameId + "_relax";
		} else {
			mGameId = gameId;
		}
		// mTime stays 0 until initLevel runs, so call initLevel before ticking.
		level = SettingsService.INSTANCE.getLevel(mGameId);
		mTotalScore = SettingsService.INSTANCE.getTotalScore(mGameId);
	}

	public int getMaxLevelTime() {
		// Time is 90 seconds minus the level and never drops below 30: level 10 gives 80 and level
		// 70 gives 30.
		int time = 90 - level;
		if (time < 30) {
			time = 30;
		}
		return time;
	}

	public int getLevel() {
		return level;
	}

	public void nextLevel() {
		level++;
		mTotalScore += mLevelScore;
		// Saving before initLevel lets saveData compare the finished level's score with the best
		// one.
		saveData();
		initLevel();
	}

	public void addLevelScore(int score) {
		mLevelScore += score;
	}

	public int getLevelScore() {
		return mLevelScore;
	}

	public int getTotalScore() {
		return mTotalScore;
	}

	public void initLevel() {
		mLevelScore = 0;
		mTime = getMaxLevelTime();
	}

	public int getLevelTime() {
		return mTime;
	}

	public void tick() {
		if (!relaxMode) {
			mTime--;
		}
	}

	@Override
	public void resetGame() {
		level = 1;
		mTotalScore = 0;
		totalScoreRecord = false;
		levelRecord = false;
		saveData();
	}

	private void saveData() {
		if (!relaxMode) {
			SettingsService.INSTANCE.setLevel(mGameId, level);
			SettingsService.INSTANCE.setTotalScore(mGameId, mTotalScore);
			if (level > getHighestLevel()) {
				SettingsService.INSTANCE.setHighestLevel(mGameId, level);
				// Record flags only ever turn on here; resetGame clears them.
				levelRecord = true;
			}
			if (mLevelScore > getBestLevelScore()) {
				SettingsService.INSTANCE.setBestLevelScore(mGameId, mLevelScore);
			}
			if (mTotalScore > getBestTotalScore()) {
				SettingsService.INSTANCE.setBestTotalScore(mGameId, mTotalScore);
				totalScoreRecord = true;
			}
		}
	}

	@Override
	public int getHighestLevel() {
		return SettingsService.INSTANCE.getHighestLevel(mGameId);
	}

	@Override
	public int getBestLevelScore() {
		return SettingsService.INSTANCE.getBestLevelScore(mGameId );
	}

	@Override
	public int getBestTotalScore() {
		return SettingsService.INSTANCE.getBestTotalScore(mGameId);
	}

	public boolean isTotalScoreRecord() {
		return totalScoreRecord;
	}

	public boolean isLevelRecord() {
		return levelRecord;
	}

	@Override
	public int calculateSegmentScore(int segmentSize) {
		// A segment of 4 scores 10, and a single item scores 1.
		return 3 * segmentSize - 2;
	}

	public boolean tick(int secs) {
		boolean result = false;
		// Time is taken only if some remains, so 5 left minus 5 returns false and leaves 5. This
		// overload ignores relax mode.
		if (mTime - secs > 0) {
			mTime -= secs;
			result = true;
		}
		return result;
	}

	public boolean isRelaxMode() {		
		return relaxMode;
	}

	public void setRelaxMode(boolean relaxMode) {
		// Only the flag changes; the save id keeps the suffix picked in the constructor.
		this.relaxMode = relaxMode;
		
	}
	
	@Override
	public String getLeaderBoardId() {		
		// Unmatched ids, including the "_relax" ones, fall back to the add-like-mad leaderboard id.
		return Constants.GAME_ADD_LIKE_MAD.equals(mGameId) ? Utils.LEADERBOARD_ADD_LIKE_MADE : (
				Constants.GAME_BALOON_SOLVER.equals(mGameId) ? Utils.LEADERBOARD_BALLOON_SOLVER : (
						Constants.GAME_NUMBER_BREAKER.equals(mGameId) ? Utils.LEADERBOARD_NUMBER_BREAKER  
						: Utils.LEADERBOARD_ADD_LIKE_MADE));
	}

	
}
