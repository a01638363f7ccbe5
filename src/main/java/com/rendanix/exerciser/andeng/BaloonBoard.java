/*
 * Physics playfield where balloons carrying exercises float inside four static walls and answer
 * touches. onCreate builds the Box2D world and the walls, and it must run before balloons are
 * added or removed, since every body lives in that world. Each balloon is a pooled CellSprite
 * whose body is kept in its user data and moved by a physics connector. The accelerometer sets
 * world gravity, and a touched NORMAL balloon is pushed against that gravity and handed to the
 * listener. Removal tears down the connector and body before the sprite goes back to its pool.
 */
package com.rendanix.exerciser.andeng;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BaloonBoard extends Entity implements IAccelerationListener,
		ITouchArea {

	private CommonResources mResources;
	private PhysicsWorld mPhysicsWorld;
	/**
	 * Last accelerometer reading, kept for jumpFace; it is zero until the first reading arrives.
	 */
	private float mGravityX;
	private float mGravityY;
	/**
	 * Balloons in insertion order. This list, not the child list, drives hit tests and getTarget,
	 * so the walls never count.
	 */
	private ArrayList<CellSprite> mBaloons = new ArrayList<CellSprite>();
	private float mHeight;
	private float mWidth;
	private IBaloonTouchedListener mBaloonTouchedListener;

	public interface IBaloonTouchedListener {
		void onBaloonTouched(CellSprite cell);
	}

	public BaloonBoard(CommonResources commonResources,
			IBaloonTouchedListener baloonTouchedListener) {
		mResources = commonResources;
		mBaloonTouchedListener = baloonTouchedListener;
	}

	public void onCreate(int baloons) {
		// Gravity starts at (0, 3.7) and is replaced by each accelerometer reading; bodies are not
		// allowed to sleep.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 3.7f), false);
		mHeight = mResources.TEXTURES.gridBkgTexture3.getHeight();
		mWidth = mResources.TEXTURES.gridBkgTexture3.getWidth();
		final VertexBufferObjectManager vertexBufferObjectManager = mResources
				.getBaseGameActivity().getVertexBufferObjectManager();

		// Walls are 2 units thick and sit just inside the edges of the background texture, so the
		// play area matches the grid image.
		final Rectangle ground = new Rectangle(0, mHeight - 2, mWidth, 2,
				vertexBufferObjectManager);
		final Rectangle roof = new Rectangle(0, 0, mWidth, 2,
				vertexBufferObjectManager);
		final Rectangle left = new Rectangle(0, 0, 2, mHeight,
				vertexBufferObjectManager);
		final Rectangle right = new Rectangle(mWidth - 2, 0, 2, mHeight,
				vertexBufferObjectManager);
		// Walls have density 0 with elasticity and friction 0.5; balloons use density 1 with the
		// same bounce and friction.
		FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f);
		PhysicsFactory.createBoxBody(mPhysicsWorld, ground,
				BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(mPhysicsWorld, roof, BodyDef.BodyType.StaticBody,
				wallFixtureDef);
		PhysicsFactory.createBoxBody(mPhysicsWorld, left, BodyDef.BodyType.StaticBody,
				wallFixtureDef);
		PhysicsFactory.createBoxBody(mPhysicsWorld, right, BodyDef.BodyType.StaticBody,
				wallFixtureDef);

		attachChild(ground);
		attachChild(roof);
		attachChild(left);
		attachChild(right);
		// Registered on this entity, the world steps with each update of the board.
		registerUpdateHandler(mPhysicsWorld);
	}

	public void addBaloon(Exercise data) {
		addFace(0, 0);
		// addFace appends, so the last list entry is the balloon just made.
		CellSprite b = mBaloons.get(mBaloons.size() - 1);
		b.setCellState(CellSprite.STATE_NORMAL);
		b.setValue(data);
	}

	public void playAnimation() {
		if (this.getChildCount() == 0) {
		}
	}

	public void addFace(final float pX, final float pY) {
		FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1f, 0.5f,
				0.5f);
		final CellSprite face = mResources.POOL_MANAGER.getPool(PoolManager.BALOON).obtainPoolItem();
		face.setPosition(pX, pY);
		// The pool id is stored on the sprite so removal can return it to the same pool.
		face.setPoolId(PoolManager.BALOON);
		final Body body = PhysicsFactory.createCircleBody(mPhysicsWorld, face,
				BodyDef.BodyType.DynamicBody, objectFixtureDef);

		// The connector copies the body's position and rotation onto the sprite at each step.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face, body,
				true, true));

		// jumpFace reads the body back from the user data.
		face.setUserData(body);
		attachChild(face);
		mBaloons.add(face);
	}

	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {

	}

	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		mGravityX = pAccelerationData.getX();
		mGravityY = pAccelerationData.getY();

		if (mPhysicsWorld != null) {
			final Vector2 gravity = Vector2Pool.obtain(
					pAccelerationData.getX(), pAccelerationData.getY());
			this.mPhysicsWorld.setGravity(gravity);
			Vector2Pool.recycle(gravity);
		}
	}

	private void jumpFace(CellSprite face) {
		Body faceBody = (Body) face.getUserData();

		// Velocity is -50 times the last reading, pushing against gravity: a reading of (1, 9.8)
		// gives (-50, -490). Before any reading it is zero, which just stops the balloon.
		final Vector2 velocity = Vector2Pool.obtain(mGravityX * -50,
				mGravityY * -50);
		faceBody.setLinearVelocity(velocity);
		Vector2Pool.recycle(velocity);
	}

	@Override
	public boolean contains(float pX, float pY) {
		for (int i = 0; i < mBaloons.size(); i++) {
			CellSprite child = mBaloons.get(i);

			if (child.contains(pX, pY))
				return true;
		}
		return false;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// Only NORMAL balloons react, and at most one per touch: the first hit in list order. Only
		// the press counts, and the touch is always consumed.
		for (int i = 0; i < mBaloons.size(); i++) {
			CellSprite child = mBaloons.get(i);

			if (pSceneTouchEvent.isActionDown() && child.getCellState() == CellSprite.STATE_NORMAL
					&& child.contains(pSceneTouchEvent.getX(),
							pSceneTouchEvent.getY())) {

				CommonResources.SOUND_MANAGER.play(CommonResources.SOUND_MANAGER.TOUCH);
				jumpFace(child);
				mBaloonTouchedListener.onBaloonTouched(child);
				break;

			}
		}
		return true;
	}

	public Exercise getTarget() {
		for (int i = 0; i < mBaloons.size(); i++) {
			CellSprite child = mBaloons.get(i);
			if (child.getCellState() == CellSprite.STATE_NORMAL) {
				// Returns the value of the first NORMAL balloon in insertion order, or null when
				// none is NORMAL. Values must be Exercise instances.
				return (Exercise) child.getValue();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public void removeBaloon(final CellSprite face) {
		// The connector and body go first, so the physics step no longer moves a sprite that is
		// about to be recycled.
		final PhysicsConnector facePhysicsConnector = mPhysicsWorld
				.getPhysicsConnectorManager().findPhysicsConnectorByShape(face);

		if (facePhysicsConnector != null) {
			mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
			mPhysicsWorld.destroyBody(facePhysicsConnector.getBody());
		}
		mBaloons.remove(face);
		mResources.POOL_MANAGER.getPool(face.getPoolId()).recyclePoolItem(face);
		detachChild(face);		
	}

	@SuppressWarnings("unchecked")
	public void removeAllBaloons() {

		for (int i = 0; i < mBaloons.size(); i++) {
			CellSprite face = mBaloons.get(i);
			final PhysicsConnector facePhysicsConnector = mPhysicsWorld
					.getPhysicsConnectorManager()
					.findPhysicsConnectorByShape(face);

			if (facePhysicsConnector != null) {
				mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
				mPhysicsWorld.destroyBody(facePhysicsConnector.getBody());
			}
			mResources.POOL_MANAGER.getPool(face.getPoolId()).recyclePoolItem(face);
			detachChild(face);

		}
		// The list is cleared once after the loop; removing inside it would shift indices and skip
		// balloons.
		mBaloons.clear();
	}

	public void jumpAll() {
		// Every balloon, whatever its state, gets the same velocity from the current reading.
		for (int i = 0; i < mBaloons.size(); i++) {
			CellSprite child = mBaloons.get(i);
			jumpFace(child);
		}
	}

}
