// Stands in for the AndEngine engine: a font that texts are measured with.
package org.andengine.opengl.font;

public interface IFont {
	/** Width of one line of text. */
	float getTextWidth(CharSequence pText);

	/** Height of one line. */
	float getLineHeight();
}
