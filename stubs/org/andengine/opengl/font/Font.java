// Stands in for the AndEngine engine: a typeface at a size and colour. Texts are measured with
// the glyph metrics of the same TrueType data, read by java.awt (Robolectric's default Paint
// does not measure text).
package org.andengine.opengl.font;

import android.graphics.Typeface;

import java.awt.font.FontRenderContext;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {
	private final FontManager mFontManager;
	private final ITexture mTexture;
	private final java.awt.Font mMetricsFont;
	private final FontRenderContext mFontRenderContext;

	Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final java.awt.Font pMetricsFont, final boolean pAntiAlias, final int pColor) {
		mFontManager = pFontManager;
		mTexture = pTexture;
		mMetricsFont = pMetricsFont;
		mFontRenderContext = new FontRenderContext(null, pAntiAlias, true);
	}

	public void load() {
		mTexture.load();
		mFontManager.loadFont(this);
	}

	public float getTextWidth(final CharSequence pText) {
		return (float) mMetricsFont.getStringBounds(pText.toString(), mFontRenderContext).getWidth();
	}

	public float getLineHeight() {
		final java.awt.font.LineMetrics metrics = mMetricsFont.getLineMetrics("Ag", mFontRenderContext);
		return metrics.getAscent() + metrics.getDescent();
	}
}
