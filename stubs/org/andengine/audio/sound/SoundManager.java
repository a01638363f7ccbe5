// Stands in for the AndEngine engine: the sound manager; it keeps nothing.
package org.andengine.audio.sound;

public class SoundManager {
}
