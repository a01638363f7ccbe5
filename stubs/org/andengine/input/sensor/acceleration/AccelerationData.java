// Stands in for the AndEngine engine: one accelerometer reading in the scene's axes (x to the
// right, y down): Android reports the reaction to gravity with y up the screen, so for the
// portrait screen x is negated and y kept; both then point where a dropped thing would go.
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
	private float mX, mY;

	public void setValues(final float[] pSensorValues) {
		mX = -pSensorValues[0];
		mY = pSensorValues[1];
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
}
