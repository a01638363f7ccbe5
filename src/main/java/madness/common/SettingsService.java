/*
 * Keeps user settings and small game records in one private SharedPreferences file behind a lazily
 * created singleton. Each value has a get/save pair, and every save opens an editor and commits
 * synchronously. Separately, public static fields hold drawing sizes for the games: initDIPs sets
 * base values and reinit scales them by a factor. Both derive the two text offsets from
 * REG_TEXT_SIZE, so those offsets must be computed after it.
 */
package madness.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class SettingsService {

	private static final String PREFS_NAME = "bla_sexspecialist_settings";
	private static final String SOUND_ON = "SOUND_ON";
	/**
	 * Saved flags are read back only under this exact key string; changing it makes earlier saved
	 * values unreadable.
	 */
	private static final String MUSIC_ON = "MISIC_ON";
	private static final String VIBRATION_ON = "VIBRATION_ON";
	private static final String MUSIC_URI = "MUSIC_URI";

	public static float REG_TEXT_SIZE;
	public static float BIG_TEXT_SIZE;
	public static float BIG_ELIPSE_SIZE;
	public static int BIG_ELIPSE_WIDTH;
	public static int X_TEXT_OFFSET;
	public static int Y_TEXT_OFFSET;
	public static int REG_RADIUS;
	public static int E;

	public static void initDIPs(Activity hostActivity) {
		DisplayMetrics metrics = new DisplayMetrics();
		hostActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		BIG_ELIPSE_SIZE = 45;
		BIG_TEXT_SIZE = 40;
		REG_TEXT_SIZE = 35;
		BIG_ELIPSE_WIDTH = 35;
		REG_RADIUS = 30;
		E = 6;
		// With REG_TEXT_SIZE 35: X is (int) -11.67 = -11 and Y is (int) 12.96 = 12, since the cast
		// truncates toward zero.
		X_TEXT_OFFSET = (int) (-REG_TEXT_SIZE / 3);
		Y_TEXT_OFFSET = (int) (REG_TEXT_SIZE / 2.7);
	}

	/**
	 * The integer fields truncate after scaling. For example, coef 1.5 gives REG_RADIUS 45, E 9
	 * and BIG_ELIPSE_WIDTH 52 (from 52.5), and REG_TEXT_SIZE 52.5 gives X -17 and Y 19.
	 */
	public static void reinit(float coef) {
		BIG_ELIPSE_SIZE = 45 * coef;
		BIG_TEXT_SIZE = 40 * coef;
		REG_TEXT_SIZE = 35 * coef;
		BIG_ELIPSE_WIDTH = (int) (35 * coef);
		REG_RADIUS = (int) (30 * coef);
		E = (int) (6 * coef);
		X_TEXT_OFFSET = (int) (-REG_TEXT_SIZE / 3);
		Y_TEXT_OFFSET = (int) (REG_TEXT_SIZE / 2.7);
	}

	private SharedPreferences mSettings;

	private static SettingsService sInstance;

	private SettingsService(Context context) {
		mSettings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Only the first caller's context opens the preferences; the context passed on later calls is
	 * ignored.
	 */
	public static SettingsService getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SettingsService(context);
		}
		return sInstance;
	}

	private static final String INDEX_MESSAGE = "index_message";

	private static final String GIVEN_ANSWERS = "given_answers";

	private static final String FIRST = "first";
	private static final String SECOND = "second";
	private static final String THIRD = "third";

	private static final String SUCCESS_COUNT = "success_count";

	private static final String TRIES = "tries";

	public int getMessageIndex() {
		// Returns 3 when no index has been saved yet.
		return mSettings.getInt(INDEX_MESSAGE, 3);
	}

	public void saveMessageIndex(int index) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(INDEX_MESSAGE, index);
		editor.commit();
	}

	public void setFavoriteMessage(int index, boolean favorite) {
		SharedPreferences.Editor editor = mSettings.edit();
		// Favourites share the file with the other settings, keyed by the index as text: index 7
		// is stored under "7" as 1 or 0.
		editor.putInt(String.valueOf(index), favorite ? 1 : 0);
		editor.commit();
	}

	public boolean isMessageFavorite(int index) {
		// Indexes never saved count as not favourite.
		return mSettings.getInt(String.valueOf(index), 0) == 1;
	}

	public void saveAnswers(String answersAsString) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(GIVEN_ANSWERS, answersAsString);
		editor.commit();
	}

	public String loadAnswers() {
		return mSettings.getString(GIVEN_ANSWERS, "");
	}

	/**
	 * These three values are read back by getSuccesses, not by loadSuccessCount, which reads a
	 * separate key.
	 */
	public void saveSuccessCount(int first, int second, int third) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(FIRST, first);
		editor.putInt(SECOND, second);
		editor.putInt(THIRD, third);
		editor.commit();
	}

	public int[] getSuccesses() {
		return new int[] { mSettings.getInt(FIRST, 0), mSettings.getInt(SECOND, 0), mSettings.getInt(THIRD, 0) };
	}

	public int loadSuccessCount() {
		return mSettings.getInt(SUCCESS_COUNT, 0);
	}

	public int getTries() {
		return mSettings.getInt(TRIES, 0);
	}

	public void saveTries(int tries) {
		// This is the same edit-and-commit as the other saves, chained into one line.
		mSettings.edit().putInt(TRIES, tries).commit();
	}

	public void saveSoundOn(boolean soundOn) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(SOUND_ON, soundOn);
		editor.commit();
	}

	public void saveMusicOn(boolean musicOn) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(MUSIC_ON, musicOn);
		editor.commit();
	}

	public void saveVibrationOn(boolean vibrationOn) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(VIBRATION_ON, vibrationOn);
		editor.commit();
	}

	public boolean isSoundOn() {
		return mSettings.getBoolean(SOUND_ON, true);
	}

	public boolean isMusicOn() {
		// Music defaults to off, unlike sound and vibration, so background music stays silent
		// until it is saved as on.
		return mSettings.getBoolean(MUSIC_ON, false);
	}

	public boolean isVibrationOn() {
		return mSettings.getBoolean(VIBRATION_ON, true);
	}

	public String getMusicUri() {
		return mSettings.getString(MUSIC_URI, "");
	}

	public void saveMusicUri(String uri) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(MUSIC_URI, uri);
		editor.commit();
	}
}
