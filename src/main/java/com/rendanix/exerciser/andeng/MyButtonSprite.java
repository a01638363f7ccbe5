/*
 * ButtonSprite that plays the click sound when a press is released, and enables culling on every
 * instance from both constructors.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MyButtonSprite extends ButtonSprite {

	public MyButtonSprite(float pX, float pY, ITextureRegion pNormalTextureRegion, ITextureRegion pPressedTextureRegion, ITextureRegion pDisabledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager,
			OnClickListener pOnClickListener) {
		super(pX, pY, pNormalTextureRegion, pPressedTextureRegion, pDisabledTextureRegion, pVertexBufferObjectManager, pOnClickListener);
		init();
	}

	public MyButtonSprite(float pX, float pY, ITextureRegion pNormalTextureRegion, ITextureRegion pPressedTextureRegion, ITextureRegion pDisabledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pNormalTextureRegion, pPressedTextureRegion, pDisabledTextureRegion, pVertexBufferObjectManager);
		init();
	}

	private void init() {
		setCullingEnabled(true);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// The state is read before the call to ButtonSprite, which handles the release itself. The
		// sound plays only for a release that ends a press on this button.
		if (pSceneTouchEvent.isActionUp() && getState() == State.PRESSED) {
			CommonResources.SOUND_MANAGER.play(CommonResources.SOUND_MANAGER.BUTTON_CLICKED);
		}
		// The superclass still does all of the button handling, including the click listener.
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
