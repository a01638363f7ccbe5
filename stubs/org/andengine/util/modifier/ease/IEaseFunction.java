// Stands in for the AndEngine engine: maps the elapsed share of a modifier's time to the share of
// its value change; every ease runs from 0 at the start to 1 at the end.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
