// Stands in for AndEngine's Box2D extension: reuses libgdx Vector2 objects.
package org.andengine.extension.physics.box2d.util;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayDeque;

/**
 * Hands out recycled Vector2 objects before making new ones.
 */
public class Vector2Pool {
	private static final ArrayDeque<Vector2> POOL = new ArrayDeque<Vector2>();

	public static synchronized Vector2 obtain(final float pX, final float pY) {
		final Vector2 vector = POOL.isEmpty() ? new Vector2() : POOL.pop();
		return vector.set(pX, pY);
	}

	public static synchronized void recycle(final Vector2 pVector2) {
		POOL.push(pVector2);
	}
}
