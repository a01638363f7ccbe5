// Stands in for the AndEngine engine: checks that the images fit the atlas, packed with a binary
// tree of free rectangles (largest images first; each placed image splits the rest of its node in
// two). Their places are not kept: nothing is drawn.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.opengl.texture.region.TextureRegion;

public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {
	/**
	 * The spacing and padding are ignored, so images are packed edge to edge, while AndEngine
	 * leaves those gaps, so a set that just fits here can fail there.
	 */
	public BlackPawnTextureAtlasBuilder(final int pTextureAtlasBorderSpacing, final int pTextureAtlasSourceSpacing, final int pTextureAtlasSourcePadding) {
	}

	public void build(final int pAtlasWidth, final int pAtlasHeight, final List<TextureRegion> pRegions) throws TextureAtlasBuilderException {
		final List<TextureRegion> sorted = new ArrayList<TextureRegion>(pRegions);
		Collections.sort(sorted, new Comparator<TextureRegion>() {
			public int compare(final TextureRegion a, final TextureRegion b) {
				return Float.compare(Math.max(b.getWidth(), b.getHeight()), Math.max(a.getWidth(), a.getHeight()));
			}
		});
		final Node root = new Node(pAtlasWidth, pAtlasHeight);
		for (final TextureRegion region : sorted) {
			final int w = (int) Math.ceil(region.getWidth());
			final int h = (int) Math.ceil(region.getHeight());
			if (root.insert(w, h) == null) {
				throw new TextureAtlasBuilderException("Could not place a " + (int) region.getWidth() + "x" + (int) region.getHeight()
						+ " image in the " + pAtlasWidth + "x" + pAtlasHeight + " atlas.");
			}
		}
	}

	private static class Node {
		private final int mWidth, mHeight;
		private Node mChildA, mChildB;
		private boolean mTaken;

		Node(final int pWidth, final int pHeight) {
			mWidth = pWidth;
			mHeight = pHeight;
		}

		Node insert(final int pWidth, final int pHeight) {
			if (mChildA != null) {
				final Node node = mChildA.insert(pWidth, pHeight);
				return node != null ? node : mChildB.insert(pWidth, pHeight);
			}
			if (mTaken || pWidth > mWidth || pHeight > mHeight) {
				return null;
			}
			if (pWidth == mWidth && pHeight == mHeight) {
				mTaken = true;
				return this;
			}
			if (mWidth - pWidth > mHeight - pHeight) {
				mChildA = new Node(pWidth, mHeight);
				mChildB = new Node(mWidth - pWidth, mHeight);
			} else {
				mChildA = new Node(mWidth, pHeight);
				mChildB = new Node(mWidth, mHeight - pHeight);
			}
			return mChildA.insert(pWidth, pHeight);
		}
	}
}
