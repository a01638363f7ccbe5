/*
 * Abstract scene lifecycle in which subclasses must supply create, display and hide. By default
 * pause and resume do nothing, there is no acceleration listener and back presses go unhandled.
 */
package com.rendanix.exerciser.andeng;

import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.IAccelerationListener;

public abstract class BaseScene extends Scene {

	public abstract void onCreate();

	public abstract void onDisplay();

	public abstract void onHide();

	public void onResume() {

	};


	public IAccelerationListener getAccelerationListener() {
		return null;
	}


	

	public void onPause() {

	}
	public boolean onBackPressed() {
		return false;
	}

}
