// Stands in for the AndEngine engine: keeps the fonts that were loaded.
package org.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<IFont> mFontsManaged = new ArrayList<IFont>();

	public synchronized void loadFont(final IFont pFont) {
		if (!mFontsManaged.contains(pFont)) {
			mFontsManaged.add(pFont);
		}
	}
}
