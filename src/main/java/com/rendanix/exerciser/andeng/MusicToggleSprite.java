/*
 * Tiled button that shows and flips the saved music setting. Tile 0 means music on and tile 1
 * means off. Each flip stores the new value in SettingsService and calls playBKG with it.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;

public class MusicToggleSprite extends TiledSprite {

	private boolean				mMusicOn;
	private CommonResources		mCommonResources;
	private SettingsService		mSettingsService;

	public MusicToggleSprite(float pX, float pY, CommonResources commonResources) {
		super(pX, pY, commonResources.TEXTURES.musicControlTextureRegion, commonResources.getBaseGameActivity().getVertexBufferObjectManager());
		mCommonResources = commonResources;
		mSettingsService = SettingsService.INSTANCE;
		init();
	}

	private void toggle() {
		// The tile, the flag, the saved setting and the playBKG call change together, so the icon
		// and the sound never disagree.
		if (mMusicOn) {
			setCurrentTileIndex(1);
			mMusicOn = false;
		} else {
			setCurrentTileIndex(0);
			mMusicOn = true;
		}

		mSettingsService.saveMusicOn(mMusicOn);
		CommonResources.SOUND_MANAGER.playBKG(mMusicOn);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// The flip happens only when the finger is released inside the sprite, so each tap toggles
		// once.
		if (pSceneTouchEvent.isActionUp()) {
			// click on a button
			if (contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				toggle();
			}
		}
		// Every touch is consumed, even one that does nothing.
		return true;
	}

	/**
	 * Public, so it can be called again to resync the icon with a setting that was changed
	 * elsewhere.
	 */
	public void init() {
		setCullingEnabled(true);
		if (mSettingsService.isMusicOn()) {
			mMusicOn = true;
			setCurrentTileIndex(0);
		} else {
			mMusicOn = false;
			setCurrentTileIndex(1);
		}

	}

}
