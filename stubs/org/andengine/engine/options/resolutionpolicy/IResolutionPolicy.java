// Stands in for the AndEngine engine: how the camera is fitted to the view.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
