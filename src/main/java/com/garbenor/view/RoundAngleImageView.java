package com.garbenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garbenor.tlib.R;

/**
 * ImageView with round corners, sized by the roundWidth/roundHeight attributes or setRoundAngle.
 */
public class RoundAngleImageView extends ImageView {

	private int mRoundWidth;
	private int mRoundHeight;
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RoundAngleImageView(Context context) {
		this(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Views created from code have no attributes, so both radii stay 0 and nothing is clipped
		// until setRoundAngle is called.
		if(attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
			mRoundWidth = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, 0);
			mRoundHeight = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, 0);
			a.recycle();
		}
	}

	public void setRoundAngle(int round){
		mRoundWidth = round;
		mRoundHeight = round;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only clips when a radius is set. With both radii at 0 the image draws straight through,
		// with no save or restore.
		if(mRoundWidth > 0 || mRoundHeight > 0){
			// The path is rebuilt on every draw from the current size, so a resize needs no extra
			// step. The Path and RectF fields are reused so that onDraw does not allocate.
			mRect.set(0, 0, getWidth(), getHeight());
			mClipPath.reset();
			mClipPath.addRoundRect(mRect, mRoundWidth, mRoundHeight, Path.Direction.CW);
			// restoreToCount undoes the clip, so later drawing on this canvas is not clipped to
			// the rounded rectangle.
			int save = canvas.save();
			canvas.clipPath(mClipPath);
			super.onDraw(canvas);
			canvas.restoreToCount(save);
		}else{
			super.onDraw(canvas);
		}
	}
}
