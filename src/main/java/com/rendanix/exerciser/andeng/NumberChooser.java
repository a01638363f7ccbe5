/*
 * Horizontal row of mButtonCount circle buttons, each a CellSprite showing a number. The buttons
 * are spaced one circle width plus 10 apart. setNumbers fills them with a scale-in animation. A
 * release over a button passes its number to the listener.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

/**
 * Row of number buttons. mButtons stays null until onCreate, so before that nothing is hit and
 * setNumbers does nothing.
 */
public class NumberChooser extends Entity implements ITouchArea {
	private CellSprite[]	mButtons;
	private int				mButtonCount;
	private CommonResources	mResources;
	private INumberSelected	mListener;

	public static interface INumberSelected {
		public void onNumberSelected(Integer number);
	}

	public NumberChooser(int buttonCount, CommonResources commonResources, INumberSelected listener) {
		mButtonCount = buttonCount;
		mResources = commonResources;
		mListener = listener;
	}

	/**
	 * Must run before the chooser can be hit or filled. Calling it again builds and attaches a
	 * further set of buttons.
	 */
	public void onCreate() {
		mButtons = new CellSprite[mButtonCount];

		for (int i = 0; i < mButtonCount; i++) {
			mButtons[i] = new CellSprite(0, 0, mResources.TEXTURES.circleTiled, mResources, mResources.FONTS.largeSizeBlue);
			mButtons[i].setPosition(i * (mResources.TEXTURES.circleTexture.getWidth() + 10), 0);
			attachChild(mButtons[i]);
		}
	}

	@Override
	public boolean contains(float pX, float pY) {
		if (mButtons != null) {
			for (int i = 0; i < mButtons.length; i++) {
				if (mButtons[i].contains(pX, pY)) {
					return true;
				}
			}
		}
		// False here means the point lies between or outside the buttons.
		return false;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (mButtons != null) {
			for (int i = 0; i < mButtons.length; i++) {
				// Only the release inside a button calls the listener, so one tap selects once.
				if (pSceneTouchEvent.isActionUp() && mButtons[i].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
					// mListener is called without a null check, so it must be given to the
					// constructor.
					mListener.onNumberSelected((Integer) mButtons[i].getValue());
					return true;
				}
			}
		}
		// False when no button was released on, so the touch is not claimed here.
		return false;
	}

	public void setNumbers(int[] numbers) {
		if (mButtons != null) {
			// Copies only as many numbers as there are buttons. With fewer numbers, the remaining
			// buttons keep their old values.
			for (int i = 0; i < numbers.length && i < mButtons.length; i++) {
				// Each new value scales in from 0 to full size over 0.5 seconds.
				mButtons[i].setValue(Integer.valueOf(numbers[i]), new ScaleModifier(0.5f, 0, 1.0f));
			}
		}
	}

}
