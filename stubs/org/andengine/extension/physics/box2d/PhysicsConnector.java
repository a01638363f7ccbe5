// Stands in for AndEngine's Box2D extension: ties a shape to a body; after each world step the
// shape is placed so its centre is on the body (32 pixels a metre) and turned as the body is.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.IEntity;

public class PhysicsConnector {
	private final IEntity mShape;
	private final Body mBody;

	public PhysicsConnector(final IEntity pShape, final Body pBody, final boolean pUdatePosition, final boolean pUpdateRotation) {
		mShape = pShape;
		mBody = pBody;
	}

	public IEntity getShape() { return mShape; }
	public Body getBody() { return mBody; }

	public void onUpdate(final float pSecondsElapsed) {
		final float ratio = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;
		final Vector2 position = mBody.getPosition();
		mShape.setPosition(position.x * ratio - mShape.getWidth() * 0.5f, position.y * ratio - mShape.getHeight() * 0.5f);
		mShape.setRotation((float) Math.toDegrees(mBody.getAngle()));
	}
}
