/*
 * Animates one CellSprite from a start point to an end point when run, then reports back. run
 * clears the sprite's modifiers, snaps it to the start and registers a new MoveModifier whose
 * finish callback hands this worker to the MoveListener. Duration and ease may be changed between
 * runs and take effect on the next run. clearModifier stops any move and parks the sprite at (-96,
 * -96).
 */
package com.rendanix.exerciser.andeng;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveWorker implements Runnable {

	private CellSprite mSprite;
	private float fromX, toX, fromY, toY;
	private IEaseFunction easeFunction;
	private float duration;
	private MoveModifier moveModifier;
	private MoveListener mMoveListener;

	public MoveWorker(CellSprite sprite, float fromX, float toX, float fromY, float toY, IEaseFunction easeFunction, float duration, MoveListener moveListener) {
		this.mSprite = sprite;
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.easeFunction = easeFunction;
		this.duration = duration;
		this.mMoveListener = moveListener;
	}

	public void run() {
		// Clearing first stops an unfinished earlier move from also driving the sprite.
		mSprite.clearEntityModifiers();
		// Snapping to the start before registering means each run begins from the same point, even
		// if a previous move was cut short.
		mSprite.setPosition(fromX, fromY);
		moveModifier = new MoveModifier(duration, fromX, toX, fromY, toY, easeFunction);
		moveModifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

			// Passing the worker itself lets one listener serve many workers and reach the sprite
			// through getSprite.
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				if (mMoveListener != null) {
					mMoveListener.onMoveCompleted(MoveWorker.this);
				}
			}
		});

		mSprite.registerEntityModifier(moveModifier);
	}

	public IEaseFunction getEaseFunction() {
		return easeFunction;
	}

	public void setEaseFunction(IEaseFunction easeFunction) {
		this.easeFunction = easeFunction;
	}

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void clearModifier() {
		// These are the same coordinates MyPool gives newly allocated cells.
		mSprite.clearEntityModifiers();
		mSprite.setPosition(-96, -96);
	}

	public static interface MoveListener {
		void onMoveCompleted(MoveWorker worker);
	}

	public CellSprite getSprite() {
		return mSprite;
	}
}
