// Stand-in for GifImageView (com.way.gif): an ImageView; an animated drawable set on it (for example an
// AnimationDrawable or an API 28 AnimatedImageDrawable) is started when shown.
package com.way.gif;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		startAnimation(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		startAnimation(getDrawable());
	}

	private static void startAnimation(Drawable drawable) {
		if (drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
	}
}
