// Stands in for the AndEngine engine: makes fonts from TrueType files in the app's assets (the
// file gives the metrics) or from a Typeface (measured with the JVM's sans-serif font in the
// typeface's style).
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;

public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		final String path = sAssetBasePath + pAssetPath;
		try (InputStream in = pAssetManager.open(path)) {
			final java.awt.Font metricsFont = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in).deriveFont(pSize);
			return new Font(metricsFont, pAntiAlias);
		} catch (final IOException | FontFormatException e) {
			throw new IllegalArgumentException("Failed loading font assets/" + path, e);
		}
	}

	public static Font create(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight, final Typeface pTypeface, final float pSize, final int pColor) {
		final java.awt.Font metricsFont = new java.awt.Font(java.awt.Font.SANS_SERIF, pTypeface.getStyle(), 1).deriveFont(pSize);
		return new Font(metricsFont, true);
	}
}
