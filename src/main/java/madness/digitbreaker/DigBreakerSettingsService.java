/*
 * Persists the game's options and progress in the private SharedPreferences file digits_breaker
 * through one lazily created instance. Every setter opens its own editor and commits at once, so
 * each value is written separately. The class also holds static drawing sizes that stay 0 until
 * initDIPs or reinit assigns a full set, with the later call overwriting the earlier one. The key
 * names and mode codes are public so callers can share the same names and codes.
 */
package madness.digitbreaker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.DisplayMetrics;

public class DigBreakerSettingsService {

    private static final String FIRST = "first";

    private static final String SECOND = "second";

    private static final String THIRD = "third";

    private static final String PREFS_NAME = "digits_breaker";

    /**
     * The stored key text is "MISIC_ON"; changing it leaves saved values under the old key.
     */
    private static final String MUSIC_ON = "MISIC_ON";

    private static final String MUSIC_URI = "MUSIC_URI";

    private static final String VIBRATION_ON = "VIBRATION_ON";

    private static final String SHAKE_ON = "SHAKE_ON";

    private static final String SOUND_ON = "SOUND_ON";

    private static final String SUCCESS_COUNT = "success_count";

    private static final String GIVEN_ANSWERS = "given_answers";

    private static final String FACE_SET = "FACE_SET";

    private static final String INDEX_MESSAGE = "index_message";

    private static final String PONTIFLEX_LAST_TIME = "PONTIFLEX_LAST_TIME";

    public static final String RESUME_LEVEL = "resume_level";

    public static final String RESUME_DIFF = "resume_diff";

    public static final String LEVEL_SCORE = "LEVEL_SCORE";

    public static final String SECONDS = "seconds";

    public static final String MOVES = "moves";

    public static final String CURRENT_LEVEL = "current_level";

    public static final String GAME_DIFF = "game_diff";

    public static final String TOTAL_SCORE = "TOTAL_SCORE";

    public static final String GAME_MODE = "game_mode";

    /**
     * Codes for the game mode and the difficulty; getResumeDiff's default of 0 equals
     * GAME_DIFF_EASY.
     */
    public static final int MODE_NEW_GAME = 0;

    public static final int MODE_RESUME_GAME = 1;

    public static final int GAME_DIFF_EASY = 0;

    public static final int GAME_DIFF_MEDIUM = 1;

    public static final int GAME_DIFF_HARD = 2;

    private static final String LEVEL = "LEVEL";

    public static int X_TEXT_OFFSET;
    public static int Y_TEXT_OFFSET;

    /**
     * Fills the size fields with the larger set. The offsets come from REG_TEXT_SIZE by float
     * division and are then truncated toward zero, so 35 gives X_TEXT_OFFSET (int)(-11.67) = -11
     * and Y_TEXT_OFFSET (int)(12.96) = 12.
     */
    public static void initDIPs(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        BIG_ELIPSE_SIZE = 45;
        BIG_TEXT_SIZE = 40;
        REG_TEXT_SIZE = 35;
        BIG_ELIPSE_WIDTH = 35;
        REG_RADIUS = 35;
        E = 6;
        X_TEXT_OFFSET = (int) (-REG_TEXT_SIZE / 3);
        Y_TEXT_OFFSET = (int) (REG_TEXT_SIZE / 2.7);
    }

    public static float BIG_ELIPSE_SIZE;
    public static float BIG_TEXT_SIZE;
    public static float REG_TEXT_SIZE;
    public static int BIG_ELIPSE_WIDTH;
    public static int REG_RADIUS;

    /**
     * Set to 6 by initDIPs and to 3 by reinit.
     */
    public static int E;

    /**
     * Assigns a smaller set to the same fields; REG_TEXT_SIZE 21 gives offsets (int)(-7.0) = -7
     * and (int)(7.78) = 7.
     */
    public static void reinit() {
        BIG_ELIPSE_SIZE = 27.000002f;
        BIG_TEXT_SIZE = 24;
        REG_TEXT_SIZE = 21;
        BIG_ELIPSE_WIDTH = 21;
        REG_RADIUS = 21;
        E = 3;
        X_TEXT_OFFSET = (int) (-REG_TEXT_SIZE / 3);
        Y_TEXT_OFFSET = (int) (REG_TEXT_SIZE / 2.7);
    }

    /**
     * Codes stored by saveFaceSet; getFaceSet defaults to SMILES.
     */
    public static final class FaceSets {
        public static final int SMILES = 0;

        public static final int Letters = 1;

        public static final int CARD = 2;
    }

    private SharedPreferences mSettings;

    private static DigBreakerSettingsService sInstance;

    private DigBreakerSettingsService(Context ctx) {
        mSettings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first context supplies the preferences; later calls return that instance whatever
     * context they pass.
     */
    public static DigBreakerSettingsService getInstance(Context ctx) {

        if (sInstance == null) {
            sInstance = new DigBreakerSettingsService(ctx);
        }
        return sInstance;
    }

    public int getMessageIndex() {
        return mSettings.getInt(INDEX_MESSAGE, 3);
    }

    public void saveMessageIndex(int index) {
        Editor editor = mSettings.edit();
        editor.putInt(INDEX_MESSAGE, index);
        editor.commit();
    }

    public int getFaceSet() {
        return mSettings.getInt(FACE_SET, 0);
    }

    public void saveFaceSet(int index) {
        Editor editor = mSettings.edit();
        editor.putInt(FACE_SET, index);
        editor.commit();
    }

    /**
     * The key is the index as decimal text, e.g. index 7 stores 1 or 0 under "7"; such digit-only
     * keys cannot clash with the named keys above. isMessageFavorite reads it back and treats a
     * missing key as not favourite.
     */
    public void setFavoriteMessage(int index, boolean isFavorite) {
        Editor editor = mSettings.edit();
        editor.putInt(index + "", isFavorite ? 1 : 0);
        editor.commit();
    }

    public boolean isMessageFavorite(int index) {
        return mSettings.getInt(index + "", 0) == 1;
    }

    /**
     * Stores the given string as one value; loadAnswers returns it as saved.
     */
    public void saveAnswers(String asTwoStrings) {
        Editor editor = mSettings.edit();
        editor.putString(GIVEN_ANSWERS, asTwoStrings);
        editor.commit();
    }

    public String loadAnswers() {
        return mSettings.getString(GIVEN_ANSWERS, "");
    }

    /**
     * Writes the three counts in one commit. getSuccesses reads them back in the same first,
     * second, third order, with 0 for any that is missing.
     */
    public void saveSuccessCount(int first, int second, int third) {
        Editor editor = mSettings.edit();
        editor.putInt(FIRST, first);
        editor.putInt(SECOND, second);
        editor.putInt(THIRD, third);
        editor.commit();
    }

    public int[] getSuccesses() {
        return new int[] { mSettings.getInt(FIRST, 0),
                mSettings.getInt(SECOND, 0),
                mSettings.getInt(THIRD, 0) };
    }

    public int loadSuccessCount() {
        return mSettings.getInt(SUCCESS_COUNT, 0);
    }

    public void saveSoundOn(boolean isEnabled) {
        Editor editor = mSettings.edit();
        editor.putBoolean(SOUND_ON, isEnabled);
        editor.commit();
    }

    public void saveMusicOn(boolean enabled) {
        Editor editor = mSettings.edit();
        editor.putBoolean(MUSIC_ON, enabled);
        editor.commit();
    }

    /**
     * Reads the current value first, and that value defaults to true, so on fresh preferences the
     * first toggle stores false.
     */
    public void changeMusicOnOff() {
        boolean prev = isMusicOn();
        Editor editor = mSettings.edit();
        prev = !prev;
        editor.putBoolean(MUSIC_ON, prev);
        editor.commit();
    }

    public void saveVibrationOn(boolean enabled) {
        Editor editor = mSettings.edit();
        editor.putBoolean(VIBRATION_ON, enabled);
        editor.commit();
    }

    public void saveShakeOn(boolean enabled) {
        Editor editor = mSettings.edit();
        editor.putBoolean(SHAKE_ON, enabled);
        editor.commit();
    }

    /**
     * All four switches read as true until a value is saved.
     */
    public boolean isSoundOn() {

        return mSettings.getBoolean(SOUND_ON, true);
    }

    public boolean isMusicOn() {
        return mSettings.getBoolean(MUSIC_ON, true);
    }

    public boolean isVibrationOn() {
        return mSettings.getBoolean(VIBRATION_ON, true);
    }

    public boolean isShakeOn() {
        return mSettings.getBoolean(SHAKE_ON, true);
    }

    public String getMusicUri() {
        return mSettings.getString(MUSIC_URI, "");
    }

    public void saveMusicUri(String uri) {
        Editor editor = mSettings.edit();
        editor.putString(MUSIC_URI, uri);
        editor.commit();
    }

    public int getResumeLevel() {
        return mSettings.getInt(RESUME_LEVEL, 0);
    }

    public int getResumeDiff() {
        return mSettings.getInt(RESUME_DIFF, 0);
    }

    public void saveResumeLevel(int resumeLevel) {
        Editor editor = mSettings.edit();
        editor.putInt(RESUME_LEVEL, resumeLevel);
        editor.commit();
    }

    public void saveResumeDiff(int diff) {
        Editor editor = mSettings.edit();
        editor.putInt(RESUME_DIFF, diff);
        editor.commit();
    }

    /**
     * Score and level are stored as longs, so they must be read back as longs; an int read of the
     * same key fails with a ClassCastException.
     */
    public long getTotalScore() {
        return mSettings.getLong(TOTAL_SCORE, 0);
    }

    public void setTotalScore(long score) {
        Editor editor = mSettings.edit();
        editor.putLong(TOTAL_SCORE, score);
        editor.commit();
    }

    /**
     * Level reads as 1 when none is saved, unlike the other counters here, which default to 0.
     */
    public long getLevel() {
        return mSettings.getLong(LEVEL, 1);
    }

    public void setLevel(long level) {
        Editor editor = mSettings.edit();
        editor.putLong(LEVEL, level);
        editor.commit();
    }

}
