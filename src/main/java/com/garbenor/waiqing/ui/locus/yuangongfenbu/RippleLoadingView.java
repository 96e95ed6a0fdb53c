/*
 * A radar-style loading view. Each frame draws a background bitmap, expanding translucent rings, a
 * rotating pointer and a top button bitmap, with a percentage text in the centre and five small
 * white child views that start one after another. On the first draw it fixes the centre and
 * creates a half-resolution offscreen bitmap. After that it requests a new frame on every draw, so
 * it keeps animating while shown. Rings are drawn into the offscreen bitmap and scaled up to full
 * size, and a new ring is added every 1200 ms while animation is started. ValueUpdater drives both
 * the rotation and the ring radii from elapsed milliseconds.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinateProgressActivityPlugin.LoadingProgressUiAttribute;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RippleLoadingView extends FrameLayout {
	
	private TextView progress;

	private Bitmap mCenterBitmap;
	private Bitmap mCenterWhiteBitmap;
	private Bitmap mRotateBitmap;
	private Matrix mRotateMaxtrix;
	private ValueUpdater mRotateAnimator;
	/**
	 * Rings that are still growing. New rings are added at the end, and a ring is removed once its
	 * radius reaches mCircleMaxRadius.
	 */
	private List<Circle> mCircles = new ArrayList<Circle>();
	/**
	 * Serves only as a 1200 ms timer, with zero scroll distance. Once it finishes, the next ring
	 * may be added.
	 */
	private Scroller mAddCircleScroller;
	private int mCenterX;
	private int mCenterY;
	private Paint mCirclePaint;
	private Paint mCircleFillPaint;
	/**
	 * Set on first use to the view's diagonal, so a ring is dropped only after it has passed every
	 * corner.
	 */
	private double mCircleMaxRadius;
	private int mAddCircleDuration = 1200;
	private boolean animatestarted;
	private CircleWhiteViewManager circlewhiteview;
	private Bitmap mCircleBitmap;
	private Canvas mCircleCanvas;
	/**
	 * The ring bitmap is this many times smaller than the view, and coordinates, radii and stroke
	 * are divided by it before drawing.
	 */
	private int mCircleFactor = 2;
	
	
	public RippleLoadingView(Context context,LoadingProgressUiAttribute attr) {
		super(context);
		init(context, attr);
		// Being clickable, the view consumes touches instead of letting them reach the views
		// beneath it.
		setClickable(true);
	}
	
	private void init(Context context,LoadingProgressUiAttribute attr) {
		mCenterBitmap = BitmapFactory.decodeResource(getResources(), attr.radar_bg);
		mCenterWhiteBitmap = BitmapFactory.decodeResource(getResources(), attr.radar_btn);
		mRotateBitmap = BitmapFactory.decodeResource(
				getResources(), attr.radar_pointer);
		// The white views are sized and placed relative to the background bitmap's width. They are
		// added before the percentage text, so the text draws above them.
		circlewhiteview=new CircleWhiteViewManager(this, mCenterBitmap.getWidth());
		
		progress=new TextView(context);
		LayoutParams textParams =
                new FrameLayout.LayoutParams(
                		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.gravity=Gravity.CENTER;
		progress.setLayoutParams(textParams);
		progress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		progress.setTextColor(attr.mainColor);
		addView(progress);
		// setProgress parses this text back into an int, so it must always be an integer followed
		// by "%".
		progress.setText("0%");
		
		mRotateMaxtrix = new Matrix();
		// Starts at 0 degrees and turns 0.12 degrees per ms with no acceleration, which is 120
		// degrees a second, or one turn every 3 seconds.
		mRotateAnimator = new ValueUpdater(0, 0.12f, 0);

		mAddCircleScroller = new Scroller(getContext());
		mCirclePaint = new Paint(Paint.DITHER_FLAG);
		mCirclePaint.setDither(true);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		// A 0.5dp stroke in the half-size bitmap becomes about 1dp once the bitmap is scaled up.
		mCirclePaint.setStrokeWidth(SystemUtils.dipToPixel(getContext(), 1.0f/mCircleFactor));
		mCirclePaint.setColor(attr.mainColor);
		mCirclePaint.setAntiAlias(true);
		
		mCircleFillPaint = new Paint(Paint.DITHER_FLAG);
		mCircleFillPaint.setDither(true);
		mCircleFillPaint.setStyle(Paint.Style.FILL);
		mCircleFillPaint.setColor(attr.mainColor);
		mCircleFillPaint.setAntiAlias(true);
		
		mCircleCanvas=new Canvas();
	}

	public void startAnimate() {
		circlewhiteview.start();
		animatestarted=true;
	}
	
	public void stopAnimate(){
		circlewhiteview.stop();
		animatestarted=false;
		// Aborting the timer means the next draw after a restart adds a ring immediately.
		mAddCircleScroller.abortAnimation();
		mCircles.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A zero centre marks the first draw, when the view's size is known. This block also
		// starts the white views, even without startAnimate.
		if (mCenterX == 0) {
			mCenterX = getWidth() / 2;
			mCenterY = getHeight() / 2;
			mCircleBitmap=Bitmap.createBitmap(getWidth()/mCircleFactor, getHeight()/mCircleFactor, Config.ARGB_8888);
			mCircleCanvas.setBitmap(mCircleBitmap);
			circlewhiteview.start();
		}
		
		int centerBitmapXOffset = mCenterBitmap.getWidth() / 2;
		canvas.drawBitmap(mCenterBitmap, mCenterX - centerBitmapXOffset, mCenterY - mCenterBitmap.getHeight() / 2, null);
		mRotateMaxtrix.reset();
		// The pointer is translated to the centre. preRotate then turns it about its own middle
		// before that translation, so it spins in place.
		mRotateMaxtrix.postTranslate(mCenterX - mRotateBitmap.getWidth() / 2, mCenterY - mRotateBitmap.getHeight() / 2);
		float degree = mRotateAnimator.update();
		mRotateMaxtrix.preRotate(degree, mRotateBitmap.getWidth() / 2, mRotateBitmap.getHeight() / 2);
		// The rings start inside the background. For a 220 px bitmap the offset is 110 and the
		// start radius is 110/2.2 = 50.
		handleCircles(canvas, (int) (centerBitmapXOffset/2.2));
		canvas.drawBitmap(mRotateBitmap, mRotateMaxtrix,null);
		canvas.drawBitmap(mCenterWhiteBitmap, mCenterX - centerBitmapXOffset, mCenterY - mCenterWhiteBitmap.getHeight() / 2, null);
		// Requesting the next frame from every draw keeps the rotation and the rings moving
		// without any other trigger.
		ViewCompat.postInvalidateOnAnimation(this);
	}
	
	private void handleCircles(Canvas c,int startRadius) {
		if (!animatestarted) {
			return;
		}
		Iterator<Circle> it = mCircles.iterator();
		// The offscreen bitmap is cleared each frame, so only the current radius of each ring is
		// drawn.
		mCircleCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		while (it.hasNext()) {
			Circle circle = it.next();
			float radius = circle.radiusUpdater.update();
			if (radius >= mCircleMaxRadius) {//如果超出则停止！
				it.remove();
			} else {
				// Fill alpha fades from 40 at radius 0 down to 0 at the maximum. A ring at half
				// the maximum radius gets 20.
				mCircleFillPaint.setAlpha((int) (((mCircleMaxRadius - radius) / mCircleMaxRadius ) * 40));
				
				mCircleCanvas.drawCircle(mCenterX/mCircleFactor, mCenterY/mCircleFactor, radius/mCircleFactor, mCircleFillPaint);
				mCircleCanvas.drawCircle(mCenterX/mCircleFactor, mCenterY/mCircleFactor, radius/mCircleFactor, mCirclePaint);
			}
		}
		c.drawBitmap(mCircleBitmap, null,
				new Rect(0,0,getWidth(),getHeight()), null);
		// computeScrollOffset returns false once the previous 1200 ms timer has ended, or when
		// none has started, so rings are added at that pace.
		if (!mAddCircleScroller.computeScrollOffset()) {
			if (mCircleMaxRadius == 0) {
				// For a 300x400 view this is 500.
				mCircleMaxRadius = Math.sqrt(Math.pow(getWidth(), 2.0)
						+ Math.pow(getHeight(), 2.0));
			}
			float refactoreTime = mAddCircleDuration * 3.0f;
			// Worked example with a maximum of 500 and a start of 50: the time base is 3600,
			// difRadus = (350 - 50)/3600 ≈ 0.083, the acceleration is 0.125/3600 ≈ 3.5e-5 per ms²,
			// and the ring starts at 0.00083 per ms.
			float difRadus = (float) ((mCircleMaxRadius * 0.7 - startRadius) / refactoreTime);
			float acceleratedRadus = (float) ((difRadus * 1.5) / refactoreTime);
			Circle circle = new Circle();
			circle.radiusUpdater = new ValueUpdater(startRadius, difRadus * 0.01f, acceleratedRadus);
			mCircles.add(circle);
			mAddCircleScroller.startScroll(0, 0, 0, 0, mAddCircleDuration);
		}
	}
	
	/**
	 * Any running animation, kept in the text's tag, is cancelled first. The next one then starts
	 * from whatever number is on screen, so 20 → 60 animates over min(40 × 50, 800) = 800 ms. A
	 * target of 0, or the value already shown, is set immediately without animating.
	 */
	public void setProgress(int progress_value){
		ValueAnimator current=(ValueAnimator) progress.getTag();
		if(current!=null){
			current.cancel();
		}
		
		int from= Integer.valueOf(progress.getText().toString().replace("%", ""));
		if(progress_value==0||from==progress_value){
			progress.setText(progress_value+"%");
		}else {
			// A cancelled animator is reused, so its update listener is attached only once.
			ValueAnimator animator=current;
			if(animator==null){
				animator= ValueAnimator.ofInt(0,0);
				animator.addUpdateListener(new AnimatorUpdateListener() {
					
					@Override
					public void onAnimationUpdate(ValueAnimator arg0) {
						progress.setText((Integer)arg0.getAnimatedValue()+"%");
					}
				});
			}
			
			animator.setIntValues(from,progress_value);
			// 50 ms per percent of change in either direction, capped at 800 ms.
			int animator_duration=Math.abs(progress_value-from)*50;
			animator.setDuration(animator_duration>800?800:animator_duration);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.start();
			progress.setTag(animator);
		}
	}
	
	/**
	 * Integrates a value over real elapsed milliseconds. On each update, speed grows by
	 * acceleration × dt, then value grows by speed × dt.
	 */
	private static class ValueUpdater {

		long lastTime;
		float value;

		float valueDisByMills;

		float acceleratedDisByMills;

		public ValueUpdater(float initValue, float initValueDisByMills,
				float acceleratedDisByMills) {
			super();
			value = initValue;
			valueDisByMills = initValueDisByMills;
			this.acceleratedDisByMills = acceleratedDisByMills;
		}

		public float update() {
			// A zero lastTime means this is the first call. It only records the clock and returns
			// the initial value unchanged.
			if (lastTime == 0) {
				lastTime = SystemClock.elapsedRealtime();
				return value;
			}
			long currentTime = SystemClock.elapsedRealtime();
			long dit = currentTime - lastTime;
			lastTime = currentTime;
			valueDisByMills += acceleratedDisByMills * dit;
			value += valueDisByMills * dit;
			return value;
		}
	}

	private static class Circle {
		ValueUpdater radiusUpdater;
	}
	
	/**
	 * Creates five white child views, each a square one fifth of the background width, centred and
	 * then shifted by bottom and right margins. start hands them delays of 0, 450, 900, 1350 and
	 * 1800 ms.
	 */
	private class CircleWhiteViewManager{

		private List<CircleWhiteView> whiteviews=new ArrayList<CircleWhiteView>();
		
		public CircleWhiteViewManager(FrameLayout parent,int width){
			// For a 170 px width, this first view is 34 px square, with a bottom margin of 60 and
			// a right margin of 34.
			addWhiteView(parent, width*6/17, width/5, width);
			addWhiteView(parent, 0, -width*6/19, width);
			addWhiteView(parent, -width/5, width/3, width);
			addWhiteView(parent, -width/5, -width*3/19, width);
			addWhiteView(parent, width/3, -width/6, width);
		}
		
		protected void addWhiteView(FrameLayout parent,int marginBottom,int marginRight,int width){
			CircleWhiteView white=new CircleWhiteView(parent.getContext());
			LayoutParams textParams =
	                new FrameLayout.LayoutParams(
	                		width/5, width/5);
			textParams.gravity=Gravity.CENTER;
			textParams.bottomMargin=marginBottom;
			textParams.rightMargin=marginRight;
			white.setLayoutParams(textParams);
			parent.addView(white);
			whiteviews.add(white);
		}
		
		public void start(){
			int duration_delay=0;
			for (CircleWhiteView view : whiteviews) {
				view.startDelay(duration_delay);
				duration_delay+=450;
			}
		}
		
		public void stop(){
			for (CircleWhiteView view : whiteviews) {
				view.stop();
			}
		}
	}
}
