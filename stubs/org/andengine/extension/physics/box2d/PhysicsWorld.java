// Stands in for AndEngine's Box2D extension, over the real libgdx Box2D: an update handler that
// steps a World by the elapsed time and then moves each connected shape to its body.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
	private static final int VELOCITY_ITERATIONS = 8;
	private static final int POSITION_ITERATIONS = 8;

	private final World mWorld;
	private final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		Box2D.init();
		mWorld = new World(pGravity, pAllowSleep);
	}

	public PhysicsConnectorManager getPhysicsConnectorManager() { return mPhysicsConnectorManager; }
	public void setGravity(final Vector2 pGravity) { mWorld.setGravity(pGravity); }
	public Body createBody(final BodyDef pBodyDef) { return mWorld.createBody(pBodyDef); }
	public void destroyBody(final Body pBody) { mWorld.destroyBody(pBody); }
	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) { mPhysicsConnectorManager.add(pPhysicsConnector); }
	public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) { mPhysicsConnectorManager.remove(pPhysicsConnector); }

	public void onUpdate(final float pSecondsElapsed) {
		if (pSecondsElapsed <= 0) {
			return;
		}
		// AndEngine's Box2D pushes circles whose centres coincide apart along x; libgdx's leaves them.
		for (final Contact contact : mWorld.getContactList()) {
			final Body a = contact.getFixtureA().getBody(), b = contact.getFixtureB().getBody();
			if (contact.isTouching() && a.getWorldCenter().epsilonEquals(b.getWorldCenter(), 1e-6f)) {
				b.setTransform(b.getPosition().x + 0.005f, b.getPosition().y, b.getAngle());
			}
		}
		mWorld.step(pSecondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
		for (final PhysicsConnector connector : mPhysicsConnectorManager.toArray(new PhysicsConnector[0])) {
			connector.onUpdate(pSecondsElapsed);
		}
	}
}
