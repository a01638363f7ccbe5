/*
 * Keeps the app's small persistent settings (a sound flag, the player name and a device id) in one
 * private SharedPreferences file behind a process-wide singleton. getInstance builds it from the
 * first context passed and returns that same object afterwards. Each setter writes synchronously
 * with commit.
 */
package bla.score.board;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsService {

	private SharedPreferences mSettings;

	private static final String PREFS_NAME = "ggame_settings";
	/**
	 * The sound flag is stored under the key "tries"; getSoundState defaults to true.
	 */
	private static final String SOUND_STATE = "tries";
	private static final String UUID = "UUID";

	private static final String USER = "USER";

	private static SettingsService sInstance;

	public boolean getSoundState(){
		return mSettings.getBoolean(SOUND_STATE, true);
	}

	
	
	public void saveSoundState(boolean state) {
		SharedPreferences.Editor edit = mSettings.edit();
		edit.putBoolean(SOUND_STATE, state);
		edit.commit();
	}

	private SettingsService(Context ctx) {
		mSettings = ctx.getSharedPreferences(
                PREFS_NAME
        , 0);
	}

	public static SettingsService getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new SettingsService(ctx);
		}
		return sInstance;
	}

	public String getUser() {
		// Empty string when no name has been saved yet.
		return mSettings.getString(USER, "");
	}

	public void setUser(String value) {
		SharedPreferences.Editor edit = mSettings.edit();
		edit.putString(USER, value);
		edit.commit();
	}
	
	public String getUUID() {
		// Null when unset; ScoreResultActivity.getUUID takes null as the cue to generate and store
		// a new id.
		return mSettings.getString(UUID, null);
	}

	public void setUUID(String uuid) {
		SharedPreferences.Editor edit = mSettings.edit();
		edit.putString(UUID, uuid);
		edit.commit();
	}

}
