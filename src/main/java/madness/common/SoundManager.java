/*
 * Plays short sound effects through a SoundPool of four streams and optional looping background
 * music through one MediaPlayer, all behind a synchronized singleton. Construction loads the eight
 * effect resources, keyed by the public int constants. playSound looks up the pool id, scales
 * volume to the current music stream level, and records the returned stream id so stopSound and
 * stopAll can stop it later. cleanup releases both players and clears the singleton.
 */
package madness.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.text.TextUtils;

import bla.score.board.R;

import java.util.HashMap;
import java.util.Set;

public class SoundManager {

	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	/**
	 * Keeps only the stream from the most recent play of each sound, so an earlier overlapping
	 * play of the same sound can no longer be stopped.
	 */
	private HashMap<Integer, Integer> mStreamIds = new HashMap<Integer, Integer>();
	private AudioManager mAudioManager;
	private Context mContext;
	private MediaPlayer mediaPlayer;

	private SettingsService mSettingService;

	public static final int RIGHT_TOUCH = 3;
	public static final int SHOW_ERROR = 2;
	public static final int LEVEL_FAILED = 4;
	public static final int BUTTON_PRESSED = 5;
	public static final int START_LEVEL = 6;
	public static final int LEVEL_COMPLETE = 7;
	public static final int SAME_COLOR = 8;
	public static final int BREAK_GLASS = 9;

	private SoundManager(Context theContext) {
		init(theContext);
		mSettingService = SettingsService.getInstance(theContext);
	}

	private static SoundManager _instance;

	/**
	 * Synchronized so that concurrent first calls build a single instance; the context from that
	 * first call is kept.
	 */
	public static synchronized SoundManager getInstance(Context theContext) {
		if (_instance == null) {
			_instance = new SoundManager(theContext);
		}
		return _instance;
	}

	private void init(Context theContext) {
		mContext = theContext;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		loadSounds();
	}

	public void stopAll() {
		Set<Integer> ids = mSoundPoolMap.keySet();
		for (Integer id : ids) {
			stopSound(id);
		}
		// Pausing rather than stopping leaves the player able to resume through startBG.
		if (null != mediaPlayer) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Any exception is swallowed, including the one thrown when no player has been created yet.
	 */
	public void startBG() {
		try {
			mediaPlayer.start();
		} catch (Exception e) {
			// no background player available, ignore
		}
	}

	public void stopBG() {
		try {
			mediaPlayer.stop();
		} catch (Exception e) {
			// no background player available, ignore
		}
	}

	private void loadSounds() {
		// SoundPool loads asynchronously, so the ids are available at once but a play before
		// loading finishes may be silent.
		mSoundPoolMap.put(SAME_COLOR, mSoundPool.load(mContext, R.raw.button_lucky, 1));
		mSoundPoolMap.put(SHOW_ERROR, mSoundPool.load(mContext, R.raw.button_error, 1));
		mSoundPoolMap.put(RIGHT_TOUCH, mSoundPool.load(mContext, R.raw.beep7, 1));
		mSoundPoolMap.put(LEVEL_FAILED, mSoundPool.load(mContext, R.raw.game_lose, 1));
		mSoundPoolMap.put(BUTTON_PRESSED, mSoundPool.load(mContext, R.raw.click, 1));
		mSoundPoolMap.put(START_LEVEL, mSoundPool.load(mContext, R.raw.bomb, 1));
		mSoundPoolMap.put(LEVEL_COMPLETE, mSoundPool.load(mContext, R.raw.level_complete, 1));
		mSoundPoolMap.put(BREAK_GLASS, mSoundPool.load(mContext, R.raw.break_glass, 1));
	}

	public void playSound(int soundID, float speed) {
		if (!mSettingService.isSoundOn()) {
			return;
		}
		// Volume is the stream's share of its maximum: level 9 of 15 plays at 0.6 on both
		// channels.
		float volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volume /= mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Loop 0 plays the sound once; playLoopedSound passes -1 to repeat until stopped.
		mStreamIds.put(soundID, mSoundPool.play(mSoundPoolMap.get(soundID), volume, volume, 1, 0, speed));
	}

	public void playLoopedSound(int soundID) {
		float volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volume /= mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mStreamIds.put(soundID, mSoundPool.play(mSoundPoolMap.get(soundID), volume, volume, 1, -1, 1f));
	}

	public void stopSound(int soundID) {
		// Stops the stream that the last play of this sound started; 0 matches no stream.
		mSoundPool.stop(mStreamIds.containsKey(soundID) ? mStreamIds.get(soundID) : 0);
	}

	public void cleanup() {
		if (null != mediaPlayer) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap.clear();
		mAudioManager.unloadSoundEffects();
		// Clearing _instance makes the next getInstance build a new manager with a freshly loaded
		// pool.
		_instance = null;
	}

	/**
	 * Each call releases the previous player and creates a new one. It does nothing unless music
	 * is on and a URI is stored.
	 */
	public void playBgSound() {
		if (mSettingService.isMusicOn()) {
			if (!TextUtils.isEmpty(mSettingService.getMusicUri())) {
				Uri data = Uri.parse(mSettingService.getMusicUri());
				// Releasing the old player first means only one player exists after a new music
				// URI is applied.
				if (null != mediaPlayer) {
					mediaPlayer.release();
				}
				mediaPlayer = MediaPlayer.create(mContext, data);
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
			}
		}
	}

}
