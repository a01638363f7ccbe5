// Stands in for the AndEngine engine: makes texture regions from PNG images in the app's assets,
// sized from the width and height in each PNG's header.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;
	private static String sAssetBasePath = "";

	/**
	 * Any path is taken here, while AndEngine throws IllegalStateException unless it is empty or
	 * ends with '/'.
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final int[] size = readPngSize(pContext, pAssetPath);
		final TextureRegion region = new TextureRegion(pAtlas, pTextureX, pTextureY, size[0], size[1]);
		pAtlas.addRegion(pAssetPath, region, size[0], size[1]);
		return region;
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		final int[] size = readPngSize(pContext, pAssetPath);
		final TiledTextureRegion region = new TiledTextureRegion(pAtlas, pTextureX, pTextureY, size[0], size[1], pTileColumns, pTileRows);
		pAtlas.addRegion(pAssetPath, region, size[0], size[1]);
		return region;
	}

	/** The region is checked to fit when the atlas is built. */
	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath) {
		final int[] size = readPngSize(pContext, pAssetPath);
		final TextureRegion region = new TextureRegion(pAtlas, 0, 0, size[0], size[1]);
		pAtlas.addPending(region);
		return region;
	}

	/**
	 * Only PNG files are read here, sized from the width and height in their IHDR header, while
	 * AndEngine decodes the image with Android's BitmapFactory, so formats it accepts, such as
	 * JPEG, throw here.
	 */
	private static int[] readPngSize(final Context pContext, final String pAssetPath) {
		final String path = sAssetBasePath + pAssetPath;
		try (InputStream in = pContext.getAssets().open(path)) {
			final DataInputStream data = new DataInputStream(in);
			if (data.readLong() != PNG_SIGNATURE) {
				throw new IllegalArgumentException("Not a PNG image: assets/" + path);
			}
			data.readInt(); // length of the IHDR chunk
			if (data.readInt() != 0x49484452) {
				throw new IllegalArgumentException("PNG without IHDR header: assets/" + path);
			}
			return new int[] { data.readInt(), data.readInt() };
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading image assets/" + path, e);
		}
	}
}
