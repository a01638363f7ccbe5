// Stands in for the AndEngine engine: a texture holding images at given offsets. An image that
// does not fit inside the atlas at its offset is refused, as the engine does.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlas implements ITexture {
	private final int mWidth, mHeight;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
		this(pTextureManager, pWidth, pHeight, TextureOptions.DEFAULT);
	}

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }

	public void load() {
	}

	/** Checks that a region of this size fits at its offset. */
	void addRegion(final String pName, final TextureRegion pRegion, final float pFullWidth, final float pFullHeight) {
		if (pRegion.getTextureX() < 0 || pRegion.getTextureY() < 0
				|| pRegion.getTextureX() + pFullWidth > mWidth || pRegion.getTextureY() + pFullHeight > mHeight) {
			throw new IllegalArgumentException("Supplied pTextureAtlasSource " + pName + " (" + (int) pFullWidth + "x" + (int) pFullHeight
					+ " at " + (int) pRegion.getTextureX() + "," + (int) pRegion.getTextureY() + ") exceeds the atlas " + mWidth + "x" + mHeight);
		}
	}
}
