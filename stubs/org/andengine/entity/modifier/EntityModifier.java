// Stands in for the AndEngine engine: the timing shared by the entity modifiers. The first update
// tells the listeners it started; the update that reaches the duration sets the target value
// exactly and tells them it finished, after which the entity drops the modifier.
package org.andengine.entity.modifier;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private final ArrayList<IModifierListener<IEntity>> mListeners = new ArrayList<IModifierListener<IEntity>>();
	private float mSecondsElapsed;
	private boolean mStarted, mFinished;

	protected EntityModifier(final float pDuration, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
		if (pListener != null) {
			mListeners.add(pListener);
		}
	}

	/** Sets the entity's value at this share (0 to 1) of the change. */
	protected abstract void onSetValue(IEntity pEntity, float pPercentage);

	/** The value at this share of the change from one value to another; exactly the target at 1. */
	protected static float value(final float pFrom, final float pTo, final float pPercentage) {
		return pPercentage == 1 ? pTo : pFrom + (pTo - pFrom) * pPercentage;
	}

	public void addModifierListener(final IModifierListener<IEntity> pModifierListener) {
		mListeners.add(pModifierListener);
	}

	public boolean isFinished() {
		return mFinished;
	}

	public void onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (mFinished) {
			return;
		}
		if (!mStarted) {
			mStarted = true;
			onSetValue(pEntity, 0);
			for (final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(mListeners)) {
				listener.onModifierStarted(this, pEntity);
			}
		}
		mSecondsElapsed += pSecondsElapsed;
		if (mSecondsElapsed >= mDuration) {
			mFinished = true;
			onSetValue(pEntity, 1);
			for (final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(mListeners)) {
				listener.onModifierFinished(this, pEntity);
			}
		} else {
			onSetValue(pEntity, mEaseFunction.getPercentage(mSecondsElapsed, mDuration));
		}
	}
}
