// Stands in for the AndEngine engine: how a text breaks into lines at its width.
package org.andengine.entity.text;

public enum AutoWrap {
	NONE, WORDS
}
