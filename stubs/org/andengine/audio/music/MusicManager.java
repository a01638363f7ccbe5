// Stands in for the AndEngine engine: the music manager; it keeps nothing.
package org.andengine.audio.music;

public class MusicManager {
}
