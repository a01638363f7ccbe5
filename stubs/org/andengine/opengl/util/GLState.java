// Stands in for the AndEngine engine: the OpenGL state handed to entities while drawing (there is
// no renderer, so nothing calls it; the flags are only kept).
package org.andengine.opengl.util;

public class GLState {
	private boolean mDitherEnabled;

	public boolean enableDither() {
		final boolean changed = !mDitherEnabled;
		mDitherEnabled = true;
		return changed;
	}
}
