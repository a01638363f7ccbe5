/*
 * Callback through which a scene reports a typed event with an optional payload.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.entity.scene.Scene;

public interface GameEventListener {
	
	void 	handleEvent(Scene reportingScene, EventType eventType, Object eventData);
}
