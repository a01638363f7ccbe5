// Stands in for the AndEngine engine: how a texture is sampled (kept, not used: nothing is drawn).
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions(false, false);
	public static final TextureOptions BILINEAR = new TextureOptions(true, false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, true);

	private final boolean mBilinear, mPreMultiplyAlpha;

	private TextureOptions(final boolean pBilinear, final boolean pPreMultiplyAlpha) {
		mBilinear = pBilinear;
		mPreMultiplyAlpha = pPreMultiplyAlpha;
	}
}
