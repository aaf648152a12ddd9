/*
 * Turns a view in 3D with a Camera, moving the camera along Z while it rotates and pivoting about
 * (centerX, centerY). Mode 1 rotates about Y, moving in or out depending on reverse. Modes 2 and 3
 * rotate about X and ignore reverse: mode 2 moves the depth from its full value to 0, and mode 3
 * from 0 to its full value. Any other mode leaves the view untransformed.
 */
package com.zalvelix.android.ads;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class Rotate3dAnimation extends Animation {
	private Camera camera;
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depth;
	private final boolean reverse;
	private int mode;

	protected Rotate3dAnimation(float fromDegrees, float toDegrees,
								float centerX, float centerY, float depth, boolean reverse, int mode) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;
		this.mode = mode;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
		// camera is created in initialize, which the animation framework calls before any frame.
		// The angle interpolates linearly: from 0 to -1080 at time 0.5 gives -540 degrees.
		Matrix matrix = transformation.getMatrix();
		camera.save();
		float degrees;
		switch (mode) {
			case 1: {
				degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees) * interpolatedTime;
				if (this.reverse) {
					camera.translate(0.0F, 0.0F, this.depth * interpolatedTime);
				} else {
					camera.translate(0.0F, 0.0F, this.depth * (1.0F - interpolatedTime));
				}
				camera.rotateY(degrees);
				break;
			}
			case 2: {
				camera.translate(0.0F, 0.0F, this.depth * (1.0F - interpolatedTime));
				degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees) * interpolatedTime;
				camera.rotateX(degrees);
				break;
			}
			case 3: {
				camera.translate(0.0F, 0.0F, this.depth * interpolatedTime);
				degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees)
						* interpolatedTime;
				camera.rotateX(degrees);
				break;
			}
			default:
				break;
		}
		this.camera.getMatrix(matrix);
		this.camera.restore();
		// Shifting the pivot to the origin and back makes the turn happen around the centre, not
		// the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		this.camera = new Camera();
	}
}
