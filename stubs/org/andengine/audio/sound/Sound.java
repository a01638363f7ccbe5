// Stands in for the AndEngine engine: a short sound. No audio is played; it keeps whether it was
// started and not stopped since.
package org.andengine.audio.sound;

public class Sound {
	private final String mAssetPath;
	private boolean mPlaying;

	Sound(final String pAssetPath) {
		mAssetPath = pAssetPath;
	}

	public void play() {
		mPlaying = true;
	}

	public void stop() {
		mPlaying = false;
	}

	@Override
	public String toString() {
		return "Sound " + mAssetPath + (mPlaying ? " (played)" : "");
	}
}
