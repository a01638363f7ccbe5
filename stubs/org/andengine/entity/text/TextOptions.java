// Stands in for the AndEngine engine: line wrapping of a text.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
	private final AutoWrap mAutoWrap;
	private final float mAutoWrapWidth;

	public TextOptions() {
		this(AutoWrap.NONE, 0);
	}

	/**
	 * The alignment is ignored here, unlike AndEngine, which keeps it in the options.
	 */
	public TextOptions(final HorizontalAlign pHorizontalAlign) {
		this();
	}

	public TextOptions(final AutoWrap pAutoWrap, final float pAutoWrapWidth) {
		mAutoWrap = pAutoWrap;
		mAutoWrapWidth = pAutoWrapWidth;
	}

	public AutoWrap getAutoWrap() { return mAutoWrap; }
	public float getAutoWrapWidth() { return mAutoWrapWidth; }
}
