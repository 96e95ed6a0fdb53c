// Stand-in for Lottie's LottieAnimationView (com.airbnb.lottie): an ImageView that plays the timeline of a
// Lottie JSON animation from a raw resource. It reads the frame range and frame rate ("ip", "op", "fr")
// and runs an android.animation.ValueAnimator over the chosen frames, so listeners get start/end/repeat
// at the right times; the vector shapes themselves are not drawn.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class LottieAnimationView extends ImageView {

	private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
	private float mFrameRate = 30f;
	private int mCompositionStart;
	private int mCompositionEnd;
	private int mMinFrame;
	private int mMaxFrame;

	public LottieAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads the animation's timeline from a raw JSON resource; an unreadable file gives an empty timeline. */
	public void setAnimation(int rawRes) {
		mAnimator.cancel();
		mFrameRate = 30f;
		mCompositionStart = 0;
		mCompositionEnd = 0;
		// Read and parsed at once on the calling thread; Lottie's setAnimation loads the file
		// asynchronously.
		try {
			InputStream in = getResources().openRawResource(rawRes);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				JSONObject json = new JSONObject(out.toString("UTF-8"));
				mFrameRate = (float) json.optDouble("fr", 30);
				mCompositionStart = json.optInt("ip", 0);
				mCompositionEnd = json.optInt("op", 0);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Not a Lottie JSON file: keep the empty timeline.
		}
		setMinAndMaxFrame(mCompositionStart, mCompositionEnd);
	}

	public void setMinAndMaxFrame(int minFrame, int maxFrame) {
		mMinFrame = Math.max(minFrame, mCompositionStart);
		mMaxFrame = Math.max(mMinFrame, Math.min(maxFrame, mCompositionEnd));
		mAnimator.setDuration((long) ((mMaxFrame - mMinFrame) * 1000 / mFrameRate));
	}

	public void playAnimation() {
		mAnimator.start();
	}

	public void pauseAnimation() {
		mAnimator.pause();
	}

	public void addAnimatorListener(Animator.AnimatorListener listener) {
		mAnimator.addListener(listener);
	}

	public void removeAllAnimatorListeners() {
		mAnimator.removeAllListeners();
	}
}
