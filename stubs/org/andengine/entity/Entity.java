// Stands in for the AndEngine engine: a node of the entity tree. It draws nothing; each update
// runs its entity modifiers, its update handlers and then its children. Position is the top-left
// corner in the parent's coordinates; scale and rotation (degrees, clockwise) turn around the
// centre.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * Draws nothing; unlike AndEngine's Entity, setTag and setCullingEnabled do nothing here, so no
 * tag or culling flag is kept.
 */
public class Entity implements IEntity {
	protected float mX, mY;
	protected float mWidth, mHeight;
	private float mScaleX = 1, mScaleY = 1, mRotation;
	private boolean mVisible = true, mIgnoreUpdate;
	private Object mUserData;
	private final Color mColor = new Color(1, 1, 1);
	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public void setX(final float pX) { mX = pX; }
	public void setY(final float pY) { mY = pY; }
	public void setPosition(final float pX, final float pY) { mX = pX; mY = pY; }
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public float getScaleX() { return mScaleX; }
	public float getScaleY() { return mScaleY; }
	public void setScale(final float pScale) { mScaleX = pScale; mScaleY = pScale; }
	public void setScale(final float pScaleX, final float pScaleY) { mScaleX = pScaleX; mScaleY = pScaleY; }
	public void setRotation(final float pRotation) { mRotation = pRotation; }
	public boolean isVisible() { return mVisible; }
	public void setVisible(final boolean pVisible) { mVisible = pVisible; }
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) { mIgnoreUpdate = pIgnoreUpdate; }
	public void setCullingEnabled(final boolean pCullingEnabled) { }
	public void setTag(final int pTag) { }
	public Object getUserData() { return mUserData; }
	public void setUserData(final Object pUserData) { mUserData = pUserData; }
	public void setColor(final Color pColor) { mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha()); }
	public Color getColor() { return mColor; }
	public IEntity getParent() { return mParent; }
	public void setParent(final IEntity pEntity) { mParent = pEntity; }

	public void attachChild(final IEntity pEntity) {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("pEntity already has a parent: " + pEntity.getParent());
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(final IEntity pEntity) {
		if (mChildren.remove(pEntity)) {
			pEntity.setParent(null);
			return true;
		}
		return false;
	}

	public void detachChildren() {
		for (final IEntity child : mChildren) {
			child.setParent(null);
		}
		mChildren.clear();
	}

	public boolean detachSelf() {
		// AndEngine detaches from any IEntity parent; here a parent that is not an Entity leaves
		// this entity attached and gives false.
		return mParent instanceof Entity && ((Entity) mParent).detachChild(this);
	}

	public int getChildCount() { return mChildren.size(); }
	public IEntity getChildByIndex(final int pIndex) { return mChildren.get(pIndex); }

	public void registerEntityModifier(final IEntityModifier pEntityModifier) { mModifiers.add(pEntityModifier); }
	public void clearEntityModifiers() { mModifiers.clear(); }
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) { return mUpdateHandlers.remove(pUpdateHandler); }
	public void clearUpdateHandlers() { mUpdateHandlers.clear(); }

	/** Runs modifiers, update handlers and children; one added or removed by a callback is safe. */
	public void onUpdate(final float pSecondsElapsed) {
		if (mIgnoreUpdate) {
			return;
		}
		for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mModifiers)) {
			if (mModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					mModifiers.remove(modifier);
				}
			}
		}
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (final IEntity child : new ArrayList<IEntity>(mChildren)) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	/** Back to the defaults a pooled entity needs: shown, updating, unscaled, unturned. */
	public void reset() {
		mVisible = true;
		mIgnoreUpdate = false;
		mScaleX = mScaleY = 1;
		mRotation = 0;
		mColor.set(1, 1, 1, 1);
		for (final IEntity child : mChildren) {
			child.reset();
		}
	}

	/** Scene point to this entity's own coordinates, through every parent's transform. */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] p = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		final float cx = mWidth * 0.5f, cy = mHeight * 0.5f;
		final float dx = p[0] - mX - cx, dy = p[1] - mY - cy;
		final double a = Math.toRadians(-mRotation);
		final float rx = (float) (dx * Math.cos(a) - dy * Math.sin(a));
		final float ry = (float) (dx * Math.sin(a) + dy * Math.cos(a));
		return new float[] { cx + rx / mScaleX, cy + ry / mScaleY };
	}

	/** True when the scene point lies on this entity's (transformed) rectangle. */
	public boolean contains(final float pX, final float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}
}
