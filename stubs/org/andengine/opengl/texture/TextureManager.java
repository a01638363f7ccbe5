// Stands in for the AndEngine engine: the texture manager; nothing is uploaded, so it keeps nothing.
package org.andengine.opengl.texture;

public class TextureManager {
}
