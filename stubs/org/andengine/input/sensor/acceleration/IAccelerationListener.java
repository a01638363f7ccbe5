// Stands in for the AndEngine engine: gets the accelerometer's readings.
package org.andengine.input.sensor.acceleration;

public interface IAccelerationListener {
	void onAccelerationAccuracyChanged(AccelerationData pAccelerationData);
	void onAccelerationChanged(AccelerationData pAccelerationData);
}
