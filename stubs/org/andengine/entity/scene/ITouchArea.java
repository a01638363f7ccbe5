// Stands in for the AndEngine engine: something on a scene that takes touches.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
	/** Whether the scene point lies on this area. */
	boolean contains(float pX, float pY);

	/** Returns true when the touch is handled, so no other area gets it. */
	boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
