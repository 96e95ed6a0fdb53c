package com.gallerio.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A RotateImageView shown as a circle (the thumbnail after taking a picture).
 */
public class CircleRotateImageView extends RotateImageView {

	private final Path mPath = new Path();

	public CircleRotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// Rebuilt on every draw so size changes are followed; the radius is half the shorter side.
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(mPath);
		// Clipped before the parent draws, so the rotated picture is cut to the circle.
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
