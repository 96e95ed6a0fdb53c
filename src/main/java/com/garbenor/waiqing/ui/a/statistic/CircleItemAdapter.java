/*
 * Renders CircleItem entries as cells showing a count and a name. A selected item gets white text
 * over a tinted tab bitmap, colored by the item's own hex color or, failing that, by the color
 * registered for its type. Unselected items with a zero count are grayed out. The cell's
 * background view carries the item as its tag, so a shared click listener can tell which item was
 * tapped.
 */
package com.garbenor.waiqing.ui.a.statistic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

public class CircleItemAdapter extends SetBaseAdapter<CircleItem>{
	
	private SparseIntArray mMapTypeToColor = new SparseIntArray();
	private View.OnClickListener mOnClickListener;
	private int mGrayColor = 0xFFD2D2D2;
	
	/**
	 * Type colors are used only for items whose color string is null.
	 */
	public void addTypeColor(int type,int color){
		mMapTypeToColor.put(type, color);
	}
	
	public CircleItemAdapter setOnClickListener(View.OnClickListener onClickListener){
		mOnClickListener = onClickListener;
		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.common_statistic_tab_item);
			// The listener is attached once per inflated view; because the tag is reset on every
			// bind, a recycled view reports its current item.
			if(mOnClickListener != null){
				convertView.findViewById(R.id.viewBg).setOnClickListener(mOnClickListener);
			}
		}
		CircleItem circleItem = (CircleItem) getItem(position);
		TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		View viewBg = convertView.findViewById(R.id.viewBg);
		
		tvNum.setText(String.valueOf(circleItem.num));
		tvName.setText(circleItem.name);
		
		// Every branch sets both text colors and the background, so recycled views never keep a
		// previous item's styling.
		if(isSelected(circleItem)){
			SystemUtils.setTextColorResId(tvNum, R.color.white);
			SystemUtils.setTextColorResId(tvName, R.color.white);
			viewBg.setBackgroundDrawable(new TabDrawable(getColor(circleItem)));
		}else{
			if(circleItem.num == 0){
				tvNum.setTextColor(mGrayColor);
				tvName.setTextColor(mGrayColor);
				viewBg.setBackgroundResource(0);
			}else{
				tvNum.setTextColor(0xFF535353);
				tvName.setTextColor(0xFF535353);
				viewBg.setBackgroundResource(0);
			}
		}
		viewBg.setTag(circleItem);
		return convertView;
	}
	
	/**
	 * A non-null color is hex text without a leading hash, for example "3795DD" parsed as
	 * "#3795DD". Unparsable text falls back to the default, as does a type with no registered
	 * color.
	 */
	protected int getColor(CircleItem circleItem){
		if(circleItem.color == null){
			return mMapTypeToColor.get(circleItem.type,0xFF3795DD);
		}else{
			return WUtils.safeParseColor("#"+circleItem.color, 0xFF3795DD);
		}
	}
	
	/**
	 * Draws the tab bitmap recolored to one solid color while keeping its alpha, so the bitmap's
	 * shape shows in the chosen color.
	 */
	private static class TabDrawable extends Drawable{
		
		BitmapDrawable mBitmapDrawable;
		Paint mPaint;
		
		public TabDrawable(int color) {
			mBitmapDrawable = (BitmapDrawable) XApplication.getApplication().getResources().getDrawable(R.drawable.subnav_current);
			mPaint = new Paint();
			ColorMatrix colorMatrix = new ColorMatrix();
			// Each color row ignores the source pixel and uses only the constant offset, so a
			// color with red 200 makes every pixel's red 200; only the alpha row passes the source
			// alpha through.
			colorMatrix.set(new float[]{
					0,0,0,0,Color.red(color),
					0,0,0,0,Color.green(color),
					0,0,0,0,Color.blue(color),
					0,0,0,1,0});
			mPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			// Bounds default to the bitmap's own size, and draw scales the bitmap into whatever
			// bounds the view assigns.
			setBounds(0, 0, mBitmapDrawable.getIntrinsicWidth(), mBitmapDrawable.getIntrinsicHeight());
		}
		
		
		@Override
		public int getIntrinsicWidth() {
			return mBitmapDrawable.getIntrinsicWidth();
		}

		@Override
		public int getIntrinsicHeight() {
			return mBitmapDrawable.getIntrinsicHeight();
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawBitmap(mBitmapDrawable.getBitmap(), null, getBounds(), mPaint);
		}

		@Override
		public void setAlpha(int alpha) {

		}

		@Override
		public void setColorFilter(ColorFilter cf) {

		}

		@Override
		public int getOpacity() {
			return 0;
		}
		
	}
	
}
