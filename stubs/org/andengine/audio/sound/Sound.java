// Stands in for the AndEngine engine: a short sound. No audio is played.
package org.andengine.audio.sound;

public class Sound {
	public void play() {
	}

	public void stop() {
	}
}
