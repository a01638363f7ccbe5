// Stands in for the AndEngine engine: a texture (nothing is uploaded; load() only marks it).
package org.andengine.opengl.texture;

public interface ITexture {
	void load();
}
