/*
 * Tiled play/pause button: tile 0 shows playing and tile 1 shows paused. It starts as playing. A
 * released tap inside the sprite flips the state and passes the new state to the click listener.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;

public class PauseToggleSprite extends TiledSprite {

	private boolean				mPlaying;
	private CommonResources		mCommonResources;

	public PauseToggleSprite(float pX, float pY, CommonResources commonResources) {
		super(pX, pY, commonResources.TEXTURES.playControlTextureRegion, commonResources.getBaseGameActivity().getVertexBufferObjectManager());
		mCommonResources = commonResources;
		play(true);
		setCullingEnabled(true);
	}

	/**
	 * Sets the state directly without calling the listener, so code can sync the icon without
	 * triggering a click.
	 */
	public void play(boolean play) {
		mPlaying = play;
		setCurrentTileIndex(play ? 0 : 1);
	}

	private void toggle() {
		if (mPlaying) {
			setCurrentTileIndex(1);
			mPlaying = false;
		} else {
			setCurrentTileIndex(0);
			mPlaying = true;
		}

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionUp()) {
			if (contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				toggle();
				// The listener receives the state after the flip, so true means play was just
				// resumed.
				if (mClickListener != null) {
					mClickListener.onClick(mPlaying);
				}
			}
		}
		// Every touch is consumed, whether or not it toggled.
		return true;
	}

	// ---------------------------------------------
	// Click Events
	// ---------------------------------------------

	private ClickListener	mClickListener;

	public void setClickListener(ClickListener clickListener) {
		mClickListener = clickListener;
	}

	public interface ClickListener {
		void onClick(boolean playing);
	}

}
