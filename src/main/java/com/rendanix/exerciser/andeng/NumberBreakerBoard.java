/*
 * Holds a rows-by-cols grid of CellSprite children stored row-major, so a cell's child index is
 * cols*row + col. Every child must be a CellSprite, attached in that order, because lookups cast
 * and compute indices without checks. Tapping a NORMAL cell presses it and its orthogonal group of
 * equal values, then tells the single registered listener. rearrange closes the gaps left by
 * REMOVED cells. Sprites never change slot: value, state and visibility are copied between fixed
 * slots, and each destination records its content's source coordinates through setMoveFrom.
 */
package com.rendanix.exerciser.andeng;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

public class NumberBreakerBoard extends Entity implements ITouchArea {
	/**
	 * mRows and mCols must match the number of attached children, or getCell reads the wrong child
	 * or runs past the end.
	 */
	private ArrayList<Integer> mValues = new ArrayList<Integer>();
	private ArrayList<CellSprite> mAnimated = new ArrayList<CellSprite>();

	private int mCols, mRows;

	public NumberBreakerBoard(int rows, int cols) {
		mRows = rows;
		mCols = cols;
	}

	public void addCell(CellSprite cellSprite) {
		attachChild(cellSprite);
	}

	@Override
	public boolean contains(float pX, float pY) {
		// A point counts as on the board only when it lies in some cell, so touches in gaps
		// between cells are not delivered here.
		for (int i = 0; i < getChildCount(); i++) {
			CellSprite child = (CellSprite) getChildByIndex(i);
			if (child.contains(pX, pY)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only the release is acted on. Every event is still consumed, including taps on PRESSED
		// or REMOVED cells, which change nothing.
		if (pSceneTouchEvent.isActionUp()) {
			for (int i = 0; i < getChildCount(); i++) {
				CellSprite child = (CellSprite) getChildByIndex(i);
				if (child.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
					if (child.getCellState() == CellSprite.STATE_NORMAL) {
						CommonResources.SOUND_MANAGER.play(CommonResources.SOUND_MANAGER.TOUCH);
						child.setCellState(CellSprite.STATE_PRESSED);
						visitAdj(child);
						// Notified once, for the tapped cell only, after the flood fill has
						// already set its whole group to PRESSED.
						notifyCellStateChangedListeners(CellSprite.STATE_NORMAL, CellSprite.STATE_PRESSED, child);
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
	 * Switches every cell in currentState to newState. When list is non-null, the changed cells
	 * are also appended to it, in child-index order.
	 */
	public void changeCellsState(ArrayList<CellSprite> list, int currentState, int newState) {
		for (int i = 0; i < getChildCount(); i++) {
			CellSprite child = (CellSprite) getChildByIndex(i);
			if (child.getCellState() == currentState) {
				child.setCellState(newState);
				if (list != null) {
					list.add(child);
				}
			}
		}
	}

	/**
	 * Recursive flood fill over equal-valued orthogonal neighbours. Each cell is set to PRESSED
	 * before recursing, so no cell is entered twice. Depth can reach rows*cols for one large group.
	 */
	private void visitAdj(CellSprite cell) {
		Integer cellValue = (Integer) cell.getValue();

		for (int row = cell.getCellY() - 1; row <= cell.getCellY() + 1; row++) {
			for (int col = cell.getCellX() - 1; col <= cell.getCellX() + 1; col++) {
				// The last test keeps only orthogonal neighbours and the cell itself. The cell
				// itself is already PRESSED, so it is skipped below.
				if (row > -1 && col > -1 && row < mRows && col < mCols && (col == cell.getCellX() || row == cell.getCellY())) {
					int index = calculateIndex(row, col);
					CellSprite adj = (CellSprite) getChildByIndex(index);
					Integer adjValue = (Integer) adj.getValue();
					if (adj.getCellState() == CellSprite.STATE_NORMAL && cellValue.equals(adjValue)) {
						adj.setCellState(CellSprite.STATE_PRESSED);
						visitAdj(adj);
					}
				}
			}
		}

	}

	/**
	 * Example: with 5 columns, row 2 col 3 gives 5*2+3 = 13.
	 */
	private int calculateIndex(int row, int col) {
		return mCols * row + col;
	}

	/**
	 * Appends matches without clearing list first, so results add onto whatever the caller passed
	 * in.
	 */
	public void findCells(ArrayList<CellSprite> list, int type) {
		for (int i = 0; i < getChildCount(); i++) {
			CellSprite child = (CellSprite) getChildByIndex(i);
			if (child.getCellState() == type) {
				list.add(child);
			}
		}
	}

	private CellStateChangedListener onCellStateChangedListener;

	/**
	 * Only one listener is held; registering another replaces it.
	 */
	public void registerCellStateChangedListener(CellStateChangedListener listener) {
		onCellStateChangedListener = listener;
	}

	/**
	 * The slot is cleared whatever listener is passed.
	 */
	public void unRegisterCellStateChangedListener(CellStateChangedListener listener) {
		onCellStateChangedListener = null;
	}

	private void notifyCellStateChangedListeners(int oldState, int newState, CellSprite cell) {
		if (onCellStateChangedListener != null) {
			onCellStateChangedListener.onCellStateChanged(oldState, newState, cell);
		}
	}

	public static interface CellStateChangedListener {
		void onCellStateChanged(int oldState, int newState, CellSprite cell);
	}

	/**
	 * Values are appended in row-major order, one for each cell in the given state.
	 */
	public void harvestValues(ArrayList<Integer> values, int state) {
		for (int i = 0; i < getChildCount(); i++) {
			CellSprite child = (CellSprite) getChildByIndex(i);
			if (child.getCellState() == state) {
				values.add((Integer) child.getValue());
			}
		}
	}

	// ---------------------------------------------------------------
	// REARRANGE LOGIC
	// ---------------------------------------------------------------
	public synchronized void rearrange(List<CellSprite> list) {
		// The drop runs first, so every column is compacted downward before the column pass reads
		// only the bottom row. Both passes append each destination cell to list.
		arrangeHorizontal(list);

		for (int i = 0; i < mCols; i++) {
			arrangeVertical(list, i);
		}
	}

	private void arrangeHorizontal(List<CellSprite> list) {

		// Scans from the second-to-last row upward, so the cells below are already settled when a
		// cell is moved. This lets one move reach the final spot.
		for (int i = mRows - 2; i >= 0; i--) {
			for (int j = 0; j < mCols; j++) {

				// get current
				int currentIndex = calculateIndex(i, j);
				CellSprite me = (CellSprite) getChildByIndex(currentIndex);
				// get cell below
				int belowMeIndex = calculateIndex(i + 1, j);
				CellSprite belowMeSprite = (CellSprite) getChildByIndex(belowMeIndex);

				// A non-REMOVED cell, NORMAL or PRESSED, falls; the destination always becomes
				// NORMAL.
				if (me.getCellState() != CellSprite.STATE_REMOVED && belowMeSprite.getCellState() == CellSprite.STATE_REMOVED) {

					// if cell below is removed then go down until we find
					// bottom most removed position
					int k = 1;
					// Example: one column with 4 rows holding N, R, R, N from top to bottom. At
					// i=0, k starts at 1, row 2 is REMOVED so k becomes 2, row 3 is NORMAL so the
					// search stops. Row 0's content lands in row 2 and row 0 becomes REMOVED.
					while (i + k + 1 < mRows && ((CellSprite) getChildByIndex(calculateIndex(i + k + 1, j))).getCellState() == CellSprite.STATE_REMOVED) {
						k++;
					}

					CellSprite targetCell = (CellSprite) getChildByIndex(calculateIndex(i + k, j));
					targetCell.setCellState(CellSprite.STATE_NORMAL);
					targetCell.setValue(me.getValue());
					// The destination sprite is placed at the source cell's pixel position, cell
					// coordinate times cell size, and keeps its own grid coordinates.
					targetCell.setPosition(me.getCellX() * me.getCellSize(), me.getCellY() * me.getCellSize());
					targetCell.setVisible(true);
					targetCell.setScale(1);

					me.setCellState(CellSprite.STATE_REMOVED);
					me.setVisible(false);

					targetCell.setMoveFromX(me.getCellX());
					targetCell.setMoveFromY(me.getCellY());

					list.add(targetCell);

				}

			}
		}
	}

	private void arrangeVertical(List<CellSprite> list, int col) {

		// After the drop pass, a REMOVED bottom cell means the whole column is empty.
		CellSprite me = getCell(mRows - 1, col);
		if (me.getCellState() != CellSprite.STATE_REMOVED) {
			// consider next
		} else {
			// try to find the cell that is not removed to the right
			int k = col + 1;
			CellSprite movedCell = null;
			// Example on a bottom row N R R N: for col 1 the search stops at column 3, and that
			// column moves into column 1. For col 2 it then finds only REMOVED cells, so nothing
			// moves, and the row ends N N R R.
			for (; k < mCols; k++) {
				movedCell = getCell(mRows - 1, k);
				if (movedCell.getCellState() != CellSprite.STATE_REMOVED) {
					break;
				}
			}

			// If no such column exists, movedCell is null (last column) or removed, and nothing
			// moves. A column whose bottom cell is PRESSED is not moved either.
			if (movedCell != null && movedCell.getCellState() == CellSprite.STATE_NORMAL) {
				// and we are ok starting moving
				for (int row = 0; row < mRows; row++) {
					// Cells keep their row and change only column. REMOVED cells in the source
					// column are skipped.
					CellSprite cellToMove = this.getCell(row, k);
					if (cellToMove.getCellState() != CellSprite.STATE_REMOVED) {
						CellSprite targetLocation = this.getCell(row, col);
						moveCell(targetLocation, cellToMove);
						list.add(targetLocation);
					}
				}
			}
		}
	}

	/**
	 * State, value, scale and visibility are copied into targetCell. movedCell is then emptied, so
	 * the content exists in one slot only.
	 */
	private void moveCell(CellSprite targetCell, CellSprite movedCell) {
		targetCell.setCellState(movedCell.getCellState());
		targetCell.setValue(movedCell.getValue());
		targetCell.setScale(movedCell.getScaleX(), movedCell.getScaleY());
		targetCell.setVisible(movedCell.isVisible());
		targetCell.setMoveFromX(movedCell.getCellX());
		targetCell.setMoveFromY(movedCell.getCellY());

		movedCell.setCellState(CellSprite.STATE_REMOVED);
		movedCell.setVisible(false);
	}

	public CellSprite getCell(int row, int col) {
		return (CellSprite) getChildByIndex(calculateIndex(row, col));
	}

	// ---------------------------------------------------------------
	// UTILITIES
	// ---------------------------------------------------------------
	@Override
	public String toString() {
		// One text line per row. Each REMOVED cell prints as "?" and every other cell prints its
		// value, each followed by a space.
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < mRows; i++) {
			for (int j = 0; j < mCols; j++) {
				CellSprite cell = getCell(i, j);
				if (cell.getCellState() == CellSprite.STATE_REMOVED) {
					sb.append("?").append(" ");
				} else {
					sb.append(cell.getValue()).append(" ");
				}
			}
			sb.append("\n");
		}

		return sb.toString();
	}

	// ---------------------------------------------------------------
	// LOGIC HELPERS
	// ---------------------------------------------------------------
	public boolean boardCompleted() {

		// The board is complete when no cell on the board has an equal-valued neighbour on the
		// board, meaning no move is left. A board with no NORMAL cells counts as complete.
		for (int row = 0; row < mRows; row++) {
			for (int col = 0; col < mCols; col++) {
				CellSprite cell = getCell(row, col);
				if (cell.getCellState() == CellSprite.STATE_NORMAL) {
					if (hasAdj(row, col)) {
						return false;
					}
				}
			}
		}

		return true;
	}

	private boolean hasAdj(int row, int col) {
		// Compares with the four orthogonal neighbours that lie inside the grid. The cell itself
		// is excluded, and only NORMAL neighbours count. Example: at a corner only two neighbours
		// are checked.
		Integer cellValue = (Integer) getCell(row, col).getValue();

		for (int i = row - 1; i <= row + 1; i++) {
			for (int j = col - 1; j <= col + 1; j++) {
				if (i < mRows && i > -1 && j > -1 && j < mCols && !(i == row && j == col) && (i == row || j == col)) {
					CellSprite adjCell = getCell(i, j);
					if (adjCell.getCellState() == CellSprite.STATE_NORMAL) {
						Integer adjValue = (Integer) adjCell.getValue();
						if (adjValue.equals(cellValue)) {
							return true;
						}
					}
				}
			}
		}
		return false;

	}

	private void playAnimation() {
		if (mAnimated.size() > 0) {
			for (CellSprite animCell : mAnimated) {
				animCell.changeTile();
			}
			mAnimated.clear();
		} else {
			int[] indx = Utils.generateNRandomValues(getChildCount() / 10, getChildCount());

			for (int i = 0; i < indx.length; i++) {
				CellSprite cell = (CellSprite) getChildByIndex(indx[i]);

				mAnimated.add(cell);
				cell.changeTile();
			}
		}
	}

}
