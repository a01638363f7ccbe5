// Stands in for the AndEngine engine: an atlas whose images build() checks, with the given
// builder, to fit in it.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.region.TextureRegion;

public class BuildableBitmapTextureAtlas implements ITexture {
	private final BitmapTextureAtlas mBitmapTextureAtlas;
	private final ArrayList<TextureRegion> mPending = new ArrayList<TextureRegion>();

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
		mBitmapTextureAtlas = new BitmapTextureAtlas(pTextureManager, pWidth, pHeight, TextureOptions.DEFAULT);
	}

	public void load() { mBitmapTextureAtlas.load(); }

	void addPending(final TextureRegion pRegion) {
		mPending.add(pRegion);
	}

	public BuildableBitmapTextureAtlas build(final ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pTextureAtlasBuilder) throws TextureAtlasBuilderException {
		// This only checks that the pending regions fit: each region keeps offset 0,0, while
		// AndEngine's build places each image and sets its region's place in the atlas.
		pTextureAtlasBuilder.build(mBitmapTextureAtlas.getWidth(), mBitmapTextureAtlas.getHeight(), mPending);
		mPending.clear();
		return this;
	}
}
