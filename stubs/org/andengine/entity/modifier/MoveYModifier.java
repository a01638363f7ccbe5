// Stands in for the AndEngine engine: moves an entity's y from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveYModifier extends EntityModifier {
	private final float mFromY, mToY;

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		this(pDuration, pFromY, pToY, null);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		mFromY = pFromY;
		mToY = pToY;
	}

	protected void onSetValue(final IEntity pEntity, final float pPercentage) {
		pEntity.setY(value(mFromY, mToY, pPercentage));
	}
}
