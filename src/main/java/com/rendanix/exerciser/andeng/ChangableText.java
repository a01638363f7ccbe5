/*
 * Text that counts up from 0 to a target, one step per timer tick. A repeating timer increments
 * and redraws the number until it reaches the target, then unregisters itself; each new target
 * restarts the count.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ChangableText extends Text {

	private TimerHandler mTimeHandler;
	private int mValue;
	private int mCounter;

	public ChangableText(float pX, float pY, IFont pFont, CharSequence pText,
			int pCharactersMaximum,
			VertexBufferObjectManager pTextVertexBufferObject) {
		super(pX, pY, pFont, pText, pCharactersMaximum,
				pTextVertexBufferObject);
		mTimeHandler = new TimerHandler(1, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (mValue > mCounter) {
					mCounter++;
					setText(new StringBuilder().append(mCounter).toString());
				} else {
					unregisterUpdateHandler(pTimerHandler);
				}
			}
		});
	}

	public void setChangableValue(int value) {
		float time = mTimeHandler.getTimerSeconds(); 
		if (value > 0) {
			// The step shrinks as the target grows, so the count takes about a second: a target of
			// 20 gives 0.05 s per step. A target of 0 or less keeps the old period and just shows
			// 0.
			time = 1.0f / value;
		}
		changeValue(value, time);
	}

	public void setChangableValue(int value, float time) {		
		changeValue(value, time);
	}

	private void changeValue(int value, float time) {
		// Unregistering first stops a restart from running two timers at once.
		unregisterUpdateHandler(mTimeHandler);
		mTimeHandler.setTimerSeconds(time);
		mValue = value;
		mCounter = 0;
		this.setText("0");

		registerUpdateHandler(mTimeHandler);
	}
}
