// Stands in for the AndEngine engine: a typeface at a size. Texts are measured with
// the glyph metrics of the same TrueType data, read by java.awt (Robolectric's default Paint
// does not measure text).
package org.andengine.opengl.font;

import java.awt.font.FontRenderContext;

public class Font implements IFont {
	private final java.awt.Font mMetricsFont;
	private final FontRenderContext mFontRenderContext;

	Font(final java.awt.Font pMetricsFont, final boolean pAntiAlias) {
		mMetricsFont = pMetricsFont;
		mFontRenderContext = new FontRenderContext(null, pAntiAlias, true);
	}

	public void load() {
	}

	public float getTextWidth(final CharSequence pText) {
		return (float) mMetricsFont.getStringBounds(pText.toString(), mFontRenderContext).getWidth();
	}

	public float getLineHeight() {
		final java.awt.font.LineMetrics metrics = mMetricsFont.getLineMetrics("Ag", mFontRenderContext);
		return metrics.getAscent() + metrics.getDescent();
	}
}
