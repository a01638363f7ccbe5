// Stands in for the AndEngine engine: the camera stretched over the whole view (touches are
// scaled from the view's size to the camera's).
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
