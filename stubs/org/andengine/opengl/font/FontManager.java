// Stands in for the AndEngine engine: the font manager; nothing is uploaded, so it keeps nothing.
package org.andengine.opengl.font;

public class FontManager {
}
