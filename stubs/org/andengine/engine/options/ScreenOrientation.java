// Stands in for the AndEngine engine: the screen orientation a game asks for.
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
