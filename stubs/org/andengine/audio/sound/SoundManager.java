// Stands in for the AndEngine engine: keeps the sounds that were made.
package org.andengine.audio.sound;

import java.util.ArrayList;

public class SoundManager {
	private final ArrayList<Sound> mSounds = new ArrayList<Sound>();

	void add(final Sound pSound) {
		mSounds.add(pSound);
	}
}
