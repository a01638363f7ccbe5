// Stands in for the AndEngine engine: the root of an entity tree, with the
// touch areas. A touch goes to the areas that contain it, in the order they were registered,
// until one returns true; with binding on, the area that took ACTION_DOWN (or a move) keeps
// getting that finger's moves and its release even off its bounds.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mBindingOnActionDown, mBindingOnActionMove;
	private ITouchArea mBoundTouchArea;

	public void setBackground(final Background pBackground) { }
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) { mBindingOnActionDown = pEnabled; }
	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) { mBindingOnActionMove = pEnabled; }
	public void registerTouchArea(final ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		if (mBoundTouchArea == pTouchArea) {
			mBoundTouchArea = null;
		}
		return mTouchAreas.remove(pTouchArea);
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		if (mBoundTouchArea != null && action != TouchEvent.ACTION_DOWN) {
			final ITouchArea bound = mBoundTouchArea;
			if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
				mBoundTouchArea = null;
			}
			return dispatch(bound, pSceneTouchEvent);
		}
		mBoundTouchArea = null;
		for (final ITouchArea area : new ArrayList<ITouchArea>(mTouchAreas)) {
			if (mTouchAreas.contains(area) && area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
					&& dispatch(area, pSceneTouchEvent)) {
				if ((action == TouchEvent.ACTION_DOWN && mBindingOnActionDown) || (action == TouchEvent.ACTION_MOVE && mBindingOnActionMove)) {
					mBoundTouchArea = area;
				}
				return true;
			}
		}
		return false;
	}

	private static boolean dispatch(final ITouchArea pArea, final TouchEvent pEvent) {
		final float[] local = ((IEntity) pArea).convertSceneToLocalCoordinates(pEvent.getX(), pEvent.getY());
		return pArea.onAreaTouched(pEvent, local[0], local[1]);
	}
}
