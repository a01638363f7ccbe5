/*
 * A two-tile sprite that shows and flips the saved sound setting, where tile 0 means sound on and
 * tile 1 means off. It reads its starting state from SettingsService at construction, so
 * SettingsService.init must have run first. Each toggle writes the new state back immediately.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;

public class SoundToggleSprite extends TiledSprite {
	private CommonResources mCommonResources;
	private SettingsService mSettingsService;
	private boolean mSoundOn;
	
	public SoundToggleSprite(float pX, float pY, CommonResources commonResources) {
		super(pX, pY, commonResources.TEXTURES.soundControlTextureRegion,
				commonResources.getBaseGameActivity().getVertexBufferObjectManager());
		this.mCommonResources = commonResources;
		this.mSettingsService=SettingsService.INSTANCE;
		init();
	}
	
	private void toggle(){
		if (mSoundOn) {
			this.setCurrentTileIndex(1);
			mSoundOn=false;
		} else {
			this.setCurrentTileIndex(0);
			mSoundOn=true;
		}
		// The setting is saved on every toggle, so it survives restarts without a separate save
		// step.
		mSettingsService.saveSoundOn(mSoundOn);
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent sceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only a release that lands inside the sprite toggles it, so dragging off before lifting
		// cancels the toggle.
		if(sceneTouchEvent.isActionUp()){
			if(this.contains(sceneTouchEvent.getX(), sceneTouchEvent.getY())){
				toggle();
			}
		}
		// Returns true for every event, so touches on this area are always treated as handled.
		return true;
	}
		
	public void init() {
		this.setCullingEnabled(true);
		if (mSettingsService.isSoundOn()) {
			mSoundOn = true;
			this.setCurrentTileIndex(0);
		} else {
			mSoundOn = false;
			this.setCurrentTileIndex(1);
		}
	}

}
