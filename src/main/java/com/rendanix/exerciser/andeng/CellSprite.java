/*
 * Tiled grid cell that holds a state, its grid coordinates and a value drawn as centered text. The
 * state picks the tile: NORMAL shows tile 0 and PRESSED shows tile 1 when the texture has at least
 * two tiles, while REMOVED leaves the tile as it is. changeTile cycles tiles independently of the
 * state.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class CellSprite extends TiledSprite {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_PRESSED = 1;
	public static final int STATE_REMOVED = 2;

	private String poolId;
	private int cellState = STATE_NORMAL;
	private int mCellX;
	private int mCellY;
	private float mCellSize;
	private Object mValue;
	int moveFromX;
	int moveFromY;
	private CommonResources mResources;
	private Text mText;
	private Font mFont;

	public CellSprite(float pX, float pY,
			TiledTextureRegion pTextureRegion, CommonResources resources, Font font) {
		super(pX, pY, pTextureRegion, resources.getBaseGameActivity()
				.getVertexBufferObjectManager());
		mResources = resources;
		mFont = font;
		// The label holds at most 16 characters and is a child, so it moves with the cell.
		mText = new Text(0,0, mFont, "", 16, mResources.getBaseGameActivity().getVertexBufferObjectManager());
		attachChild(mText);
	}

	public void setCellXY(int cellX, int cellY, float cellSize) {
		mCellX = cellX;
		mCellY = cellY;
		mCellSize = cellSize;
		// Position is grid index times cell size, so cell (3, 2) at size 58 sits at (174, 116).
		setPosition(cellX * cellSize, cellY * cellSize);
	}

	public void setValue(Object value) {
		if (!mText.equals(value)) {
			mValue = value;
			// toString is called on the value directly, so a null value throws
			// NullPointerException.
			mText.setText(value.toString());
			// Centering uses the sprite and label sizes: a 58-wide cell with a 20-wide label puts
			// the label at x = 19.
			mText.setPosition((getWidth() - mText.getWidth())/2, (getHeight() - mText.getHeight()) / 2);
		}
		
	}
	
	public void setValue(Object value, IEntityModifier modifier) {
		setValue(value);
		mText.registerEntityModifier(modifier);			
	}

	public int getCellState() {
		return cellState;
	}

	public void setCellState(int cellState) {
		this.cellState = cellState;

		if (this.getTileCount() >= 2) {
			if (cellState == CellSprite.STATE_NORMAL) {

				this.setCurrentTileIndex(0);
			} else if (cellState == CellSprite.STATE_PRESSED) {

				this.setCurrentTileIndex(1);
			}
		}
	}

	public String getPoolId() {
		return poolId;
	}

	public void setPoolId(String poolId) {
		this.poolId = poolId;
	}

	public Object getValue() {
		return mValue;
	}

	public int getCellX() {
		return mCellX;
	}

	public int getCellY() {
		return mCellY;
	}

	public float getCellSize() {
		return mCellSize;
	}

	public int getMoveFromX() {
		return moveFromX;
	}

	public void setMoveFromX(int moveFromX) {
		this.moveFromX = moveFromX;
	}

	public int getMoveFromY() {
		return moveFromY;
	}

	public void setMoveFromY(int moveFromY) {
		this.moveFromY = moveFromY;
	}

	public void changeTile() {
		// Advances one tile and wraps, so with 3 tiles the index runs 0, 1, 2, 0.
		if (this.getCurrentTileIndex() + 1 < this.getTileCount()) {
			this.setCurrentTileIndex(this.getCurrentTileIndex() + 1);
		} else {
			this.setCurrentTileIndex(0);
		}
	}


}
