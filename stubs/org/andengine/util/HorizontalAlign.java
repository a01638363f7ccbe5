// Stands in for the AndEngine engine: how lines of a text line up.
package org.andengine.util;

public enum HorizontalAlign {
	CENTER
}
