/*
 * Image view that keeps a drawable's aspect ratio whenever the drawable is wider than the view's
 * measured width, by recomputing the measured height.
 */
package com.garbenor.waiqing.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

// 让ImageView的适配屏幕的宽度
//里面的图片是适配ImageView的大小，这样一来就解决问题了
public class AdjustHeightImageView extends ImageView {
	public AdjustHeightImageView(Context context) {
		super(context);
	}

	public AdjustHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Drawable d = getDrawable();

		// Zero intrinsic width is excluded so the division cannot fail. Example: a 1080x540
		// drawable in a view measured 720 wide gets height 720*540/1080 = 360. A drawable no wider
		// than the view keeps the height from super.onMeasure.
		if (d != null && d.getIntrinsicWidth() != 0
				&& d.getIntrinsicWidth() > getMeasuredWidth()) {
			// 高度根据使得图片的宽度充满屏幕计算而得
			int height = getMeasuredWidth() * d.getIntrinsicHeight()
					/ d.getIntrinsicWidth();
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

}
