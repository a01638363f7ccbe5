/*
 * Board entity that owns its CellSprite children and serves as their touch area. Lifting a finger
 * on a cell toggles it between NORMAL and PRESSED and tells the single registered listener.
 * Callers then collect the pressed cells, either sending them back to NORMAL or marking them
 * REMOVED, and read the values of cells in a given state. Every child is cast to CellSprite, so
 * only cells may be attached.
 */
package com.rendanix.exerciser.andeng;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

public class AddLikeMadBoard extends Entity implements ITouchArea {

	private ArrayList<Integer> mValues = new ArrayList<Integer>();
	private CellStateChangedListener onCellStateChangedListener;

	private ArrayList<CellSprite> mAnimated = new ArrayList<CellSprite>();

	

	public interface CellStateChangedListener {
		public void onCellStateChanged(int oldState, int newState, CellSprite cell);

	}

	public AddLikeMadBoard() {

	}

	public void addCell(CellSprite cell) {
		this.attachChild(cell);
	}

	@Override
	public boolean contains(float pX, float pY) {
		for (int i = 0; i < this.getChildCount(); i++) {
			CellSprite child = (CellSprite) this.getChildByIndex(i);

			if (child.contains(pX, pY))
				return true;
		}
		return false;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only the lift acts; down and move events are still consumed with true. The first cell in
		// child order under the point handles the lift, and a REMOVED cell plays the sound but
		// keeps its state.
		if (pSceneTouchEvent.isActionUp()) {
			for (int i = 0; i < this.getChildCount(); i++) {
				CellSprite child = (CellSprite) this.getChildByIndex(i);

				if (child.contains(pSceneTouchEvent.getX(),
						pSceneTouchEvent.getY())) {

					CommonResources.SOUND_MANAGER.play(CommonResources.SOUND_MANAGER.TOUCH);
					if (child.getCellState() == CellSprite.STATE_NORMAL) {
						child.setCellState(CellSprite.STATE_PRESSED);
						notifyCellStateChangedListeners(CellSprite.STATE_NORMAL,
								CellSprite.STATE_PRESSED, child);
					} else if (child.getCellState() == CellSprite.STATE_PRESSED) {
						child.setCellState(CellSprite.STATE_NORMAL);
						notifyCellStateChangedListeners(CellSprite.STATE_PRESSED,
								CellSprite.STATE_NORMAL, child);
					}
					return true;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Puts every PRESSED cell back to NORMAL and appends it to the caller's list, without
	 * notifying the listener.
	 */
	public void restorePressed(ArrayList<CellSprite> cells) {
		for (int i = 0; i < this.getChildCount(); i++) {
			CellSprite child = (CellSprite) this.getChildByIndex(i);
			if (child.getCellState() == CellSprite.STATE_PRESSED) {
				child.setCellState(CellSprite.STATE_NORMAL);
				cells.add(child);
			}
		}
	}

	public void removePressed(ArrayList<CellSprite> cells) {
		for (int i = 0; i < this.getChildCount(); i++) {
			CellSprite child = (CellSprite) this.getChildByIndex(i);
			if (child.getCellState() == CellSprite.STATE_PRESSED) {
				// CellSprite.setCellState changes no tile for REMOVED, so the cell keeps the tile
				// it showed while pressed.
				child.setCellState(CellSprite.STATE_REMOVED);
				cells.add(child);
			}
		}
	}

	public void registerCellStateChangedListener(
			CellStateChangedListener onCellStateChangedListener) {
		// There is one slot only: registering replaces any earlier listener.
		this.onCellStateChangedListener = onCellStateChangedListener;
	}

	public void unRegisterCellStateChangedListener(
			CellStateChangedListener onCellStateChangedListener) {

		this.onCellStateChangedListener = null;
	}

	private void notifyCellStateChangedListeners(int oldState, int newState,
			CellSprite cell) {
		if (onCellStateChangedListener != null) {
			onCellStateChangedListener.onCellStateChanged(oldState, newState,
					cell);

		}
	}

	public void harvestValues(ArrayList<Integer> values, int state) {
		for (int i = 0; i < this.getChildCount(); i++) {
			CellSprite child = (CellSprite) this.getChildByIndex(i);
			if (child.getCellState() == state) {
				// The cast needs an Integer value; any other type throws ClassCastException.
				values.add((Integer) child.getValue());
			}
		}
	}

	private void playAnimation() {

		// Calls alternate. With nothing remembered, about a sixth of the cells advance one tile,
		// so 64 cells give 64 / 6 = 10 picks. The next call advances those same cells again and
		// forgets them.
		if (mAnimated.size() > 0) {
			for (CellSprite animCell : mAnimated) {
				animCell.changeTile();
			}
			mAnimated.clear();
		} else {
			int[] indx = Utils.generateNRandomValues(
					this.getChildCount() / 6,
					this.getChildCount());

			for (int i = 0; i < indx.length; i++) {
				CellSprite cell = (CellSprite) this.getChildByIndex(indx[i]);
				mAnimated.add(cell);
				cell.changeTile();
			}
		}

	}



}
