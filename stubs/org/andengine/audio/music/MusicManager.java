// Stands in for the AndEngine engine: keeps the music tracks that were made.
package org.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {
	private final ArrayList<Music> mMusics = new ArrayList<Music>();

	void add(final Music pMusic) {
		mMusics.add(pMusic);
	}
}
