/*
 * GenericPool of CellSprite for one texture region and font. Recycled cells are hidden, stop
 * updating and lose their modifiers. Obtained cells are reset to STATE_NORMAL.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.adt.pool.GenericPool;

public class MyPool extends GenericPool<CellSprite> {

	private CommonResources mResources;
	private Font mFont;
	private TiledTextureRegion mTextureRegion;

	/**
	 * This constructor leaves resources, region and font null, and onAllocatePoolItem passes them
	 * on unchanged.
	 */
	public MyPool() {}

	public MyPool(CommonResources resources, TiledTextureRegion textureRegion, Font font) {
		mResources = resources;
		mTextureRegion = textureRegion;
		mFont = font;
	}

	@Override
	protected CellSprite onAllocatePoolItem() {
		return new CellSprite(-96, -96, mTextureRegion, mResources, mFont);
	}

	@Override
	protected void onHandleRecycleItem(CellSprite item) {
		// Ignoring updates and clearing modifiers keeps a parked cell from animating while it sits
		// in the pool.
		item.setIgnoreUpdate(true);
		item.setVisible(false);
		item.setPosition(-100, -100);
		item.clearEntityModifiers();
		super.onHandleRecycleItem(item);
	}

	@Override
	protected void onHandleObtainItem(CellSprite item) {
		// Every obtained cell is reset and starts NORMAL, on the board.
		super.onHandleObtainItem(item);
		// Modifiers are cleared before reset, so no animation left over from the cell's last use
		// runs on it.
		item.clearEntityModifiers();
		item.reset();
		item.setCullingEnabled(true);
		item.setCellState(CellSprite.STATE_NORMAL);
	}
}
