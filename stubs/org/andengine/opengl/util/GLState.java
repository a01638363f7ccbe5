// Stands in for the AndEngine engine: the OpenGL state handed to entities while drawing (there is
// no renderer, so nothing calls it).
package org.andengine.opengl.util;

public class GLState {
	public void enableDither() {
	}
}
