/*
 * Draws a vertical dashed line by tiling a bitmap down the view with a 5 dp gap between tiles, and
 * computes heights that fit a whole number of tiles.
 */
package com.garbenor.waiqing.ui.locus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;

public class DashLineView extends View{

	private Bitmap mBmp;
	private int mSpace;
	
	public DashLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DashLineView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		mBmp = ((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.track_timeline_red)).getBitmap();
		mSpace = SystemUtils.dipToPixel(getContext(), 5);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int _height = getHeight();
		
		int y = 0;
		// The last tile may start near the bottom and be clipped by the view bounds.
		while(y < _height){
			canvas.drawBitmap(mBmp, 0, y, null);
			y += mBmp.getHeight() + mSpace;
		}
	}
	
	/**
	 * Rounds height up to whole tile-plus-gap periods, then drops the trailing gap unless bBottom
	 * is set. With a 10 px tile and a 5 px gap, height 40 gives 3 periods = 45, so 40 when bBottom
	 * is false.
	 */
	public int getFixHeight(int height , boolean bBottom){
		int ret = 0;
		int _height = mBmp.getHeight() + mSpace;
		ret = (height / _height + ((height % _height) > 0 ? 1 : 0)) * _height 
				- (bBottom ? 0 : mSpace);
		return ret;
	}
}
