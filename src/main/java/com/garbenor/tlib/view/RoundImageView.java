package com.garbenor.tlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose four corners each take their own radius.
 */
public class RoundImageView extends ImageView {

	/**
	 * An x and a y radius per corner, clockwise from top left, which is the order
	 * Path.addRoundRect takes.
	 */
	private final float[] mRadii = new float[8];
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Corner radii (pixels) of top left, top right, bottom right and bottom left in this order.
	 */
	public void setRound(int leftTop, int rightTop, int rightBottom, int leftBottom){
		mRadii[0] = mRadii[1] = leftTop;
		mRadii[2] = mRadii[3] = rightTop;
		mRadii[4] = mRadii[5] = rightBottom;
		mRadii[6] = mRadii[7] = leftBottom;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw so it follows the current size.
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
		// The restore keeps the clip to this image's drawing.
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
