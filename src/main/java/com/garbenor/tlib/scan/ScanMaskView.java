/*
 * Draws a scanner overlay: a dimmed full-view mask with a square window cut out near the top, a
 * white frame, blue corner marks, a tip string below, and a laser bitmap that sweeps down inside
 * the window. When the view is made visible, an expand animator grows the window from its centre
 * to full size while the mask lightens. Its end callback sets mIsScanFrameExpanded, restores the
 * full rect and starts the repeating move animator. Both animators only store an offset and call
 * invalidate, and onDraw reads those offsets. The draw helpers share one Paint, so each sets the
 * style, colour and stroke it needs first.
 */
package com.garbenor.tlib.scan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.garbenor.core.XApplication;
import com.garbenor.tlib.R;
import com.garbenor.waiqing.utils.WUtils;

public class ScanMaskView extends View {

	private Bitmap mLaserBitmap;

	private float[] mCornerLines;
	private int mScanFrameBorderWidth;
	private int mCornerColor;
	private int mCornerWidth;
	
	private int mBlackColor;
	private int mTransprantColor;
	private int mWhiteColor;
	private int mTextColor;

	private int mScanFrameSize;
	private int mScanFrameTopPadding;

	private Paint mPaint;

	private Rect mScanFrameRect;

	private ValueAnimator mExpandAnimator;
	private ValueAnimator mMoveAnimator;
	private int mExpandOffset;
	private int mMoveOffset;
	private int mCornerLength;

	private int mScreenWidth;
	private boolean mIsScanFrameExpanded;
	private Xfermode mModeSrcOut;
	
	public ScanMaskView(Context context) {
		this(context, null);
	}

	public ScanMaskView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScanMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(context);
	}

	private void initView(Context context) {
		mBlackColor = 0xFF000000;
		mCornerColor = 0xFF289DF5;
		mWhiteColor = 0xFFFFFFFF;
		mTextColor = 0x99FFFFFF;
		mTransprantColor = Color.TRANSPARENT;

		mLaserBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.qur_scan);

		mScreenWidth = XApplication.getScreenWidth();
		mScanFrameBorderWidth = WUtils.dipToPixel(1);
		mScanFrameTopPadding = WUtils.dipToPixel(72);
		// The side of the square window is the laser bitmap's width, so the bitmap spans the frame
		// exactly.
		mScanFrameSize = mLaserBitmap.getWidth();

		mScanFrameRect = new Rect();
		// The rect is centred on the screen width and starts mScanFrameTopPadding from the top.
		// The +size/2 and -size/2 terms mirror the centre-based form that onDraw uses while
		// expanding. With size 600 and padding 216, top is 216 and bottom is 816.
		mScanFrameRect.left = mScreenWidth / 2 - mScanFrameSize / 2;
		mScanFrameRect.top = mScanFrameSize / 2 + mScanFrameTopPadding - mScanFrameSize / 2;
		mScanFrameRect.right = mScreenWidth / 2 + mScanFrameSize / 2;
		mScanFrameRect.bottom = mScanFrameTopPadding + mScanFrameSize / 2 + mScanFrameSize / 2;

		mCornerWidth = WUtils.dipToPixel(1);
		mCornerLength = WUtils.dipToPixel(40);
		// Holds eight segments of four floats each (x0, y0, x1, y1), two per corner: one
		// horizontal and one vertical arm of mCornerLength starting at the corner. They are fixed
		// to the full-size frame, so onDraw draws them only after expansion.
		mCornerLines = new float[] {
				mScanFrameRect.left, mScanFrameRect.top, mScanFrameRect.left + mCornerLength, mScanFrameRect.top, mScanFrameRect.left, mScanFrameRect.top,
				mScanFrameRect.left, mScanFrameRect.top + mCornerLength, mScanFrameRect.left, mScanFrameRect.bottom, mScanFrameRect.left + mCornerLength, mScanFrameRect.bottom,
				mScanFrameRect.left, mScanFrameRect.bottom, mScanFrameRect.left, mScanFrameRect.bottom - mCornerLength,

				mScanFrameRect.right, mScanFrameRect.top, mScanFrameRect.right - mCornerLength, mScanFrameRect.top, mScanFrameRect.right, mScanFrameRect.top,
				mScanFrameRect.right, mScanFrameRect.top + mCornerLength, mScanFrameRect.right, mScanFrameRect.bottom, mScanFrameRect.right - mCornerLength, mScanFrameRect.bottom,
				mScanFrameRect.right, mScanFrameRect.bottom, mScanFrameRect.right, mScanFrameRect.bottom - mCornerLength };

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAlpha(0xFF);
		
		mModeSrcOut = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
		
		// The range ends at the frame size minus the bitmap height, so at its last value the
		// laser's bottom edge meets the frame's bottom. With the default restart mode it then
		// jumps back to the top.
		mMoveAnimator = ValueAnimator.ofInt(0, mScanFrameSize - mLaserBitmap.getHeight());
		mMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				mMoveOffset = (int) animation.getAnimatedValue();
				invalidate();
			}
		});
		mMoveAnimator.setDuration(1500);
		mMoveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		mMoveAnimator.setRepeatCount(ValueAnimator.INFINITE);

		// Half the frame size is the final half-side of the growing window, so at the end the
		// square equals the full frame.
		mExpandAnimator = ValueAnimator.ofInt(0, mScanFrameSize / 2);
		mExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				mExpandOffset = (int) animation.getAnimatedValue();
				invalidate();
			}
		});
		mExpandAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Animator.cancel also calls onAnimationEnd for a running animator, so cancelling
				// an expansion still lands here and starts the sweep.
				mIsScanFrameExpanded = true;

				// Writes the full-frame rect that the expanded branch of onDraw draws with, since
				// that branch no longer recomputes it.
				mScanFrameRect.left = mScreenWidth / 2 - mScanFrameSize / 2;
				mScanFrameRect.top = mScanFrameTopPadding + mScanFrameSize / 2 - mScanFrameSize / 2;
				mScanFrameRect.right = mScreenWidth / 2 + mScanFrameSize / 2;
				mScanFrameRect.bottom = mScanFrameTopPadding + mScanFrameSize / 2 + mScanFrameSize / 2;

				mMoveAnimator.start();
			}
		});
		mExpandAnimator.setInterpolator(new AccelerateInterpolator());
		mExpandAnimator.setDuration(300);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		if (visibility == View.VISIBLE) {
			// Only mExpandAnimator is null-checked. mMoveAnimator is built before it in initView,
			// so a non-null expand animator means both exist.
			if (mExpandAnimator != null) {
				mExpandAnimator.start();
			}
		} else if (mExpandAnimator != null) {
			// The order matters: cancelling the expand animator runs its end callback, which
			// starts mMoveAnimator, and the next line stops it again.
			mExpandAnimator.cancel();
			mMoveAnimator.cancel();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching cancels both animators, so on reattach the sweep is resumed, but only once
		// expansion has finished.
		if (mIsScanFrameExpanded && getVisibility() == View.VISIBLE && !mMoveAnimator.isStarted()) {
			mMoveAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Same order as in setVisibility, so the sweep started by the expand end callback is
		// cancelled too.
		mExpandAnimator.cancel();
		mMoveAnimator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = canvas.getWidth();
		int height = canvas.getHeight();
		
		if (mIsScanFrameExpanded) {
			drawMask(canvas, width, height);
			drawFocusRect(canvas);
			drawFocusAngle(canvas);
			drawTipText(canvas, width, height);

			canvas.drawBitmap(mLaserBitmap, mScanFrameRect.left, mScanFrameRect.top + mMoveOffset, mPaint);
		} else {
			// While expanding, the window is a square centred at the frame's centre with half-side
			// mExpandOffset. At offset 0 it is empty.
			mScanFrameRect.left = mScreenWidth / 2 - mExpandOffset;
			mScanFrameRect.top = mScanFrameTopPadding + mScanFrameSize / 2 - mExpandOffset;
			mScanFrameRect.right = mScreenWidth / 2 + mExpandOffset;
			mScanFrameRect.bottom = mScanFrameTopPadding + mScanFrameSize / 2 + mExpandOffset;
			
			drawMask(canvas, width, height);
			drawFocusRect(canvas);
		}
	}

	private void drawMask(Canvas canvas, int width, int height) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mBlackColor);
		// Mask alpha falls linearly from 255 to 127 as the window opens. With size 600 and offset
		// 150, 150/300*128 = 64, which gives 191. mExpandOffset keeps its final value after
		// expansion, so the mask stays at 127.
		int alpha = 0xff - (int) ((mExpandOffset / (mScanFrameSize / 2F)) * 0x80);
		mPaint.setAlpha(alpha);
		canvas.drawRect(0, 0, width, height, mPaint);
		
		// SRC_OUT keeps the source only where the destination is empty. With a fully transparent
		// source drawn over the black fill, the frame rect ends up cleared, which opens the
		// window.
		mPaint.setXfermode(mModeSrcOut);
		mPaint.setColor(mTransprantColor);
		canvas.drawRect(mScanFrameRect, mPaint);
		
		// Resets the shared paint so later draws are not composited with SRC_OUT.
		mPaint.setXfermode(null);
		mPaint.setAlpha(0xff);
	}

	private void drawFocusRect(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mWhiteColor);
		mPaint.setStrokeWidth(mScanFrameBorderWidth);
		canvas.drawRect(mScanFrameRect, mPaint);
	}

	private void drawFocusAngle(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mCornerColor);
		mPaint.setStrokeWidth(mCornerWidth);
		canvas.drawLines(mCornerLines, mPaint);
	}

	private void drawTipText(Canvas canvas, int width, int height) {
		int margin = WUtils.dipToPixel(26);
		mPaint.setColor(mTextColor);
		mPaint.setStyle(Paint.Style.FILL);
		float textSize = WUtils.dipToPixel(12);
		mPaint.setTextSize(textSize);
		String tip = getResources().getString(R.string.qr_code_auto_scan_notification);

		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		// This is the distance from the text's vertical centre to its baseline. Adding it puts the
		// text's centre margin pixels below the frame's bottom.
		float textYCenter = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
		float textY = mScanFrameRect.bottom + margin + textYCenter;
		// Centres the text horizontally on the canvas width, using the measured string width.
		float textX = (width - mPaint.measureText(tip)) / 2;

		canvas.drawText(tip, textX, textY, mPaint);
	}
}
