package com.gallerio.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Draws the picture at the angle set by setDegree; when the angle changes it turns there smoothly
 * at 270 degrees a second.
 */
public class RotateImageView extends ImageView implements RotateView {

	private static final int ANIMATION_SPEED = 270;

	private int mCurrentDegree;
	private int mStartDegree;
	private int mTargetDegree;
	private boolean mClockwise;
	private long mAnimationStartTime;
	private long mAnimationEndTime;

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setDegree(int degree) {
		// Normalised to 0 to 359; e.g. -90 becomes 270.
		degree = degree >= 0 ? degree % 360 : degree % 360 + 360;
		if(degree == mTargetDegree){
			return;
		}
		mTargetDegree = degree;
		// Starts from the angle shown now, so a change in mid-turn goes on from there.
		mStartDegree = mCurrentDegree;
		mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();
		int diff = mTargetDegree - mCurrentDegree;
		diff = diff >= 0 ? diff : 360 + diff;
		// Takes the shorter way round: from 0 to 270 the diff of 270 becomes -90.
		diff = diff > 180 ? diff - 360 : diff;
		mClockwise = diff >= 0;
		// The duration follows from the speed: 90 degrees take 90 * 1000 / 270 = 333 ms.
		mAnimationEndTime = mAnimationStartTime + Math.abs(diff) * 1000 / ANIMATION_SPEED;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(mCurrentDegree != mTargetDegree){
			long time = AnimationUtils.currentAnimationTimeMillis();
			if(time < mAnimationEndTime){
				int deltaTime = (int) (time - mAnimationStartTime);
				int degree = mStartDegree + ANIMATION_SPEED * (mClockwise ? deltaTime : -deltaTime) / 1000;
				mCurrentDegree = degree >= 0 ? degree % 360 : degree % 360 + 360;
				// Redraws again until the end time is reached.
				invalidate();
			}else{
				mCurrentDegree = mTargetDegree;
			}
		}
		int save = canvas.save();
		canvas.rotate(-mCurrentDegree, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
