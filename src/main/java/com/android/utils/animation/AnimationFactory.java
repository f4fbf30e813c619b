/*
 * Builds a two-step card flip. flipAnimation returns the outgoing and the incoming half, which the
 * caller starts on the two views together. Each FlipAnimation reads the view's centre and makes a
 * Camera in initialize, then on every frame turns the view about its vertical axis by an angle
 * interpolated between its two degrees.
 */
package com.android.utils.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

/**
 * Card-flip animations for a ViewAnimator.
 */
public class AnimationFactory {

	public enum FlipDirection {
		LEFT_RIGHT
	}

	/**
	 * [0] turns the outgoing view by 90 degrees about its vertical axis, [1] then turns the
	 * incoming view in from -90 degrees; each takes the duration. A null interpolator accelerates
	 * the first half and decelerates the second.
	 */
	public static Animation[] flipAnimation(View fromView, View toView, FlipDirection dir, long duration, Interpolator interpolator) {
		Animation out = new FlipAnimation(0, 90);
		out.setDuration(duration);
		// Holds the outgoing view at 90 degrees, edge-on, once its half ends, so it does not
		// spring back flat before the incoming half starts.
		out.setFillAfter(true);
		out.setInterpolator(interpolator == null ? new AccelerateInterpolator() : interpolator);
		Animation in = new FlipAnimation(-90, 0);
		in.setDuration(duration);
		// The offset makes the halves run one after the other, so the whole flip takes twice the
		// duration.
		in.setStartOffset(duration);
		in.setInterpolator(interpolator == null ? new DecelerateInterpolator() : interpolator);
		return new Animation[] { out, in };
	}

	private static class FlipAnimation extends Animation {
		private final float fromDegrees;
		private final float toDegrees;
		private float centerX;
		private float centerY;
		private Camera camera;

		FlipAnimation(float fromDegrees, float toDegrees) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			centerX = width / 2f;
			centerY = height / 2f;
			camera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			Matrix matrix = t.getMatrix();
			camera.save();
			// Example: at interpolatedTime 0.5 the incoming half stands at -90 + 90 * 0.5 = -45
			// degrees.
			camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
			camera.getMatrix(matrix);
			// Restoring puts the camera back to its unrotated state, so the rotations of
			// successive frames do not add up.
			camera.restore();
			// Moving the centre to the origin before the rotation and back after it makes the view
			// turn about its centre instead of its top-left corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
