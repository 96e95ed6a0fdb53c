/*
 * Draws a spinner of twelve white spokes on a rounded, translucent dark background, with an
 * optional caption below it. It redraws every 34 ms with the brightness pattern moved by one
 * spoke. The static show and hide add and remove one 80dp instance centred over an activity's
 * content. They keep that view and a show count as tags on the decor view, so nested show calls
 * need the same number of hide calls before the view goes away.
 */
package com.garbenor.tlib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbenor.tlib.R;
import com.garbenor.tlib.base.CompatApi;
import com.garbenor.waiqing.utils.WUtils;

public class LoadingView extends View {
	
	/**
	 * Tag key on the decor view for the LoadingView that is showing now.
	 */
	private static final int LOADING_VIEW = R.id.tlib_loadingview;
	
	/**
	 * Tag key on the decor view for how many show calls are still open.
	 */
	private static final int SHOW_LOADING_COUNT = R.id.tlib_loadingview_count;
	
	private static final int LINE_COUNT = 12;
	
	private static final int ROTATE_TIME_INTERVAL = 34;
	
	private int offset;
	
	private Paint mPaint;
	private float mOuterRadius;
	private float mInnerRadius;
	
	private String mText;
	
	public static void show(Activity activity,String message){
		if(activity == null){
			return ;
		}
		View decor = activity.getWindow().getDecorView();
		Object tagInt = decor.getTag(SHOW_LOADING_COUNT);
		int count = 0;
		if(tagInt instanceof Integer){
			count = (Integer)tagInt;
		}
		// Only the first open call builds the view, so later messages are dropped: show("A") then
		// show("B") keeps caption A with count 2.
		if(count == 0){
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WUtils.dipToPixel(80), WUtils.dipToPixel(80), Gravity.CENTER);
			LoadingView loadView = new LoadingView(activity);
			loadView.setText(message);
			activity.addContentView(loadView, lp);
			decor.setTag(LOADING_VIEW, loadView);
		}
		count += 1;
		decor.setTag(SHOW_LOADING_COUNT, count);
	}
	
	public static void hide(Activity activity){
		if(activity == null){
			return ;
		}
		View decor = activity.getWindow().getDecorView();
		Object tagView = decor.getTag(LOADING_VIEW);
		Object tagInt = decor.getTag(SHOW_LOADING_COUNT);
		if(tagView != null){
			View loadingView = (View)tagView;
			// If the view tag is present but the count tag is missing, the view is removed at
			// once.
			if(tagInt != null){
				int count = (Integer)tagInt;
				--count;
				// A count of 2 drops to 1 and is stored; a count of 1 drops to 0, which removes
				// the view and clears both tags.
				if(count < 1){
					ViewGroup viewGroup = (ViewGroup)loadingView.getParent();
					viewGroup.removeView(loadingView);
					decor.setTag(LOADING_VIEW, null);
					decor.setTag(SHOW_LOADING_COUNT, null);
				}else{
					decor.setTag(SHOW_LOADING_COUNT, count);
				}
			}else{
				ViewGroup viewGroup = (ViewGroup)loadingView.getParent();
				viewGroup.removeView(loadingView);
				decor.setTag(LOADING_VIEW, null);
			}
		}
	}

	public LoadingView(Context context) {
		this(context,null);
	}
	
	public LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context){
		mOuterRadius = WUtils.dipToPixel(15);
		// Spokes run from the inner to the outer radius: with a 15dp outer radius the inner is
		// 9dp, giving 6dp spokes.
		mInnerRadius = mOuterRadius * 0.6f;
		mPaint = new Paint();
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(WUtils.dipToPixel(2));
		mPaint.setStyle(Style.FILL);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
		
		GradientDrawable gd = new GradientDrawable();  //创建drawable
        gd.setCornerRadius(WUtils.dipToPixel(8));
        gd.setColor(0xAA000000);
        CompatApi.setBackground(this, gd);
        
		setWillNotDraw(false);
	}
	
	public void setInnerRadius(float r){
		mInnerRadius = r;
	}
	
	public void setOuterRadius(float r){
		mOuterRadius = r;
	}
	
	public void setText(String text){
		mText = text;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int height = canvas.getHeight();
		int width = canvas.getWidth();
		if(!TextUtils.isEmpty(mText)){
			float x = (width - mPaint.measureText(mText))/2;
			// remainSpace is the height left after the spinner's diameter and the text height,
			// split evenly above and below. The text baseline sits remainSpace above the bottom,
			// and the translate moves the spinner centre up to remainSpace plus the outer radius
			// from the top.
			float remainSpace = (height - 2*mOuterRadius - (mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top))/2;
			float y = height - remainSpace;
			mPaint.setAlpha(200);
			canvas.drawText(mText, x, y, mPaint);
			canvas.translate(0, -((float)height/2 - mOuterRadius - remainSpace));
		}
		
		
		for (int i = 0; i < LINE_COUNT; i++) {
			canvas.save();
			
			int index = (offset + i) % LINE_COUNT;
			// Alpha falls with index: 0 gives 255, and 11 gives 255 - 1408/12 = 255 - 117 = 138 in
			// integer math.
			mPaint.setAlpha(255 - 128 * index / LINE_COUNT);
			float startX = width / 2, startY = height / 2;
			// Twelve spokes at 30 degrees each go once around the full 360.
			canvas.rotate(i * 30, startX, startY);
			
			float startXTemp = startX + mInnerRadius;
			float startYTemp = startY;
			float endXTemp = startX + mOuterRadius;
			float endYTemp = startY;
			canvas.drawLine(startXTemp, startYTemp, endXTemp, endYTemp, mPaint);
			
			canvas.restore();
		}
		
		// Moving offset each frame changes which spoke is brightest, so the pattern turns once
		// every 12 frames, about 408 ms.
		if (++offset >= LINE_COUNT) {
			offset = 0;
		}
		// Each draw books the next one, so the animation runs for as long as the view keeps being
		// drawn.
		postInvalidateDelayed(ROTATE_TIME_INTERVAL);
	}
}
