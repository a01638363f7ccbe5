/*
 * A Drawable that wraps another drawable and draws it through the matrix of an Animation's current
 * Transformation, so the wrapped drawable moves as the animation runs; alpha, colour filter and
 * opacity are passed on to the wrapped drawable.
 */
package madness.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Draws a drawable moved by an animation's transformation at the current time. The animation
 * starts on the first draw.
 */
public class AnimateDrawable extends Drawable {

	private Drawable mDrawable;
	private Animation mAnimation;
	private Transformation mTransformation = new Transformation();

	public AnimateDrawable(Drawable drawable, Animation animation) {
		mDrawable = drawable;
		mAnimation = animation;
	}

	@Override
	public void draw(Canvas canvas) {
		// The save count lets restoreToCount undo the concatenated matrix, so later drawing on
		// this canvas is not moved.
		int sc = canvas.save();
		if (!mAnimation.hasStarted()) {
			// The animation's clock starts at the first draw, not when it is built.
			mAnimation.start();
		}
		mAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
		canvas.concat(mTransformation.getMatrix());
		mDrawable.draw(canvas);
		canvas.restoreToCount(sc);
	}

	@Override
	public void setAlpha(int alpha) {
		mDrawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mDrawable.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return mDrawable.getOpacity();
	}
}
