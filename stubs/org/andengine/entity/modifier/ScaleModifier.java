// Stands in for the AndEngine engine: scales an entity (both axes) from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
	private final float mFromScale, mToScale;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		this(pDuration, pFromScale, pToScale, null);
	}

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		mFromScale = pFromScale;
		mToScale = pToScale;
	}

	protected void onSetValue(final IEntity pEntity, final float pPercentage) {
		pEntity.setScale(value(mFromScale, mToScale, pPercentage));
	}
}
