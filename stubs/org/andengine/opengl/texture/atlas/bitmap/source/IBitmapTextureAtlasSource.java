// Stands in for the AndEngine engine: an image placed on a bitmap atlas.
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
