/*
 * Persists game settings and progress in a private SharedPreferences file through one shared
 * instance, which init creates from the first Context it receives and which callers then reach
 * through INSTANCE. Each setter opens an editor, writes its key (three keys for the success
 * counts) and commits synchronously, and each getter reads the same key with a fixed default when
 * it is absent. Per-game values use keys built by appending a suffix to the caller's game name, so
 * each game name gets its own level and score entries.
 */
package com.rendanix.exerciser.andeng;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsService {
	/**
	 * Stays null until init runs, so any caller that uses it earlier gets a NullPointerException.
	 */
	public static SettingsService INSTANCE;
	private static final String PREFS_NAME = "bla_sexspecialist_settings";
	private SharedPreferences mSettings;
	private static final String INDEX_MESSAGE = "index_message";
	private static final String FIRST = "first";
	private static final String SECOND = "second";
	private static final String THIRD = "third";
	private static final String SUCCESS_COUNT = "success_count";
	private static final String TRIES="tries";
	private static final String GIVEN_ANSWERS = "given_answers";
	private static final String SOUND_ON="SOUND_ON";
	private static final String VIBRATION_ON="VIBRATION_ON";
	private static final String MUSIC_ON="MISIC_ON";
	private static final String MUSIC_URI="MUSIC_URI";
	
	
	public static int BIG_ELIPSE_WIDTH;
	public static float BIG_ELIPSE_SIZE;
	public static int E;
	
	public static int REG_RADIUS;
	
	public static float BIG_TEXT_SIZE;
	public static float REG_TEXT_SIZE;
	
	public static int X_TEXT_OFFSET;
	public static int Y_TEXT_OFFSET;
	
	
	/**
	 * Only the first call builds the instance; later calls are ignored, so the preferences stay
	 * bound to the first Context passed in.
	 */
	public static void init(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new SettingsService(context);
		}
	}

	private SettingsService(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
		mSettings = context.getSharedPreferences(PREFS_NAME, 0);
	}

	public int getMessageIndex() {
		// Returns 3 when no index has been saved yet.
		return mSettings.getInt(INDEX_MESSAGE, 3);
	}

	public void saveMessageIndex(int index) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(INDEX_MESSAGE, index);
		// commit writes to disk before returning and reports success as a boolean that is not
		// checked here; the same holds for every commit in this class.
		editor.commit();
	}
	
	public void setFavoriteMessage(int messageIndex,boolean fav){
		SharedPreferences.Editor editor = mSettings.edit();
		// The key is just the decimal index, e.g. message 5 is stored under "5" as 1 for favorite
		// or 0 for not.
		editor.putInt(String.valueOf(messageIndex),fav?1:0);
		editor.commit();
		
	}
	
	public boolean isMessageFavorite(int messageIndex){		
		// A missing key, or any stored value other than 1, reads as not favorite.
		return mSettings.getInt(String.valueOf(messageIndex),0)==1;
	}
	
	public void saveAnswers(String answers){
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(GIVEN_ANSWERS,answers);
		editor.commit();
		
	}
	
	public String loadAnswers(){
		// Returns an empty string when no answers have been saved.
		return mSettings.getString(GIVEN_ANSWERS, "");
	}
	
	public void saveSuccessCount(int first, int second, int third){
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(FIRST,first);
		editor.putInt(SECOND,second);
		editor.putInt(THIRD,third);
		// All three counts go into one commit, so they are written together.
		editor.commit();
		
	}
	
	public int[] getSuccesses(){
		// The order matches saveSuccessCount: first, second, third, each 0 when missing.
		return new int[]{mSettings.getInt(FIRST, 0),mSettings.getInt(SECOND, 0),mSettings.getInt(THIRD, 0)};
	}

	public int loadSuccessCount(){
		return  mSettings.getInt(SUCCESS_COUNT, 0);
	}
	
		
	public int getTries(){
		return  mSettings.getInt(TRIES, 0);
	}
	
	public void saveTries(int tries){
		mSettings.edit().putInt(TRIES, tries).commit();
	}
	
	public void saveSoundOn(boolean soundOn){
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(SOUND_ON, soundOn);
		editor.commit();
	}
	
	public void saveMusicOn(boolean musicOn){
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(MUSIC_ON, musicOn);
		editor.commit();
	}
	
	public void saveVibrationOn(boolean vibrationOn){
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(VIBRATION_ON, vibrationOn);
		editor.commit();
	}
	
	public boolean isSoundOn(){
		// Sound defaults to on when the user has never toggled it, while music defaults to off.
		return mSettings.getBoolean(SOUND_ON, true);
	}
	
	public boolean isMusicOn(){
		return mSettings.getBoolean(MUSIC_ON, false);
	}
	
	public boolean isVibrationOn(){
		return mSettings.getBoolean(VIBRATION_ON, true);
	}
	
	public String getMusicUri(){
		return mSettings.getString(MUSIC_URI, "");
	}
	
	public void saveMusicUri(String musicUri){
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(MUSIC_URI, musicUri);
		editor.commit();
	}

	public int getLevel(String gameName) {
		// The key is the game name plus "_level", e.g. "snake" gives "snake_level"; a game with no
		// saved level starts at 1.
		return mSettings.getInt(gameName + "_level", 1);
	}

	public void setLevel(String gameName, int level) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(gameName + "_level", level);
		editor.commit();	
	}

	public int getTotalScore(String gameName) {
		return mSettings.getInt(gameName + "_total_score", 0);
	}

	public void setTotalScore(String gameName, int totalScore) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(gameName + "_total_score", totalScore);
		editor.commit();
	}

	public int getHighestLevel(String gameName) {
		// This key appends "highest_level" with no separator, e.g. "snake" gives
		// "snakehighest_level", so it stays distinct from the "_level" key; the default is 1.
		return mSettings.getInt(gameName + "highest_level", 1);
	}

	public void setHighestLevel(String gameName, int level) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(gameName + "highest_level", level);
		editor.commit();
	}

	public int getBestTotalScore(String gameName) {
		return mSettings.getInt(gameName + "best_total_score", 0);
	}

	public void setBestTotalScore(String gameName, int totalScore) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(gameName + "best_total_score", totalScore);
		editor.commit();
	}
	
	public int getBestLevelScore(String gameName) {
		return mSettings.getInt(gameName + "best_level_score", 0);
	}

	public void setBestLevelScore(String gameName, int totalScore) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(gameName + "best_level_score", totalScore);
		editor.commit();
	}
	

}
