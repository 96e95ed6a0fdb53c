/*
 * Shows a single floating detail view and a single highlight circle over the map activity, both
 * tied to a map position. calculateLocusDetailOffset measures the detail view, shifts the given
 * screen point so the view fits on screen, and stores that shift. setDetailView sizes the view
 * from its measured dimensions, so the view must be measured first, as calculateLocusDetailOffset
 * does. setDetailView clears every MapUIActivityPlugin selection and this plugin's own state
 * before adding the new view. After each camera change, the stored offsets are added to the
 * anchor's new screen point, so the view follows the map.
 */
package com.garbenor.waiqing.ui.locus;

import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.map.MapUtils;
import com.garbenor.map.XCameraPosition;
import com.garbenor.map.XCameraUpdateFactory;
import com.garbenor.map.XCircle;
import com.garbenor.map.XCircleOptions;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XMarker;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.utils.WUtils;

public class LocusUIActivityPlugin extends ActivityPlugin<XMapActivity>
			implements XMapActivity.OnMapCameraChangePlugin{
	
	/**
	 * The loop returns on its first element, so this yields the first registered
	 * LocusUIActivityPlugin, or null when none is registered.
	 */
	public static LocusUIActivityPlugin get(BaseActivity activity){
		for(Object obj:activity.getPlugins(LocusUIActivityPlugin.class)){
			return (LocusUIActivityPlugin)obj;
		}
		return null;
	}
	
	/**
	 * Container the detail view is added to and removed from; it is set once by the constructor.
	 */
	private FrameLayout mViewDetailContent;
	
	/**
	 * Horizontal pixel shift from the anchor's screen point to the view's translation. It is set
	 * by calculateLocusDetailOffset or the setter, and re-added on every camera change.
	 */
	private int mLocusDetailXOffset;
	/**
	 * Vertical shift added on camera changes; only its setter changes it, so it stays 0 unless a
	 * caller sets it.
	 */
	private int mLocusDetailYOffset;
	
	private XCircle mLocusDetailCircle;
	private View mLocusDetailView;
	/**
	 * Map position the detail view tracks; while null, camera changes leave the view where it is.
	 */
	private XLatLng mLocusDetailViewAnchor;
	
	public LocusUIActivityPlugin(FrameLayout viewDetailContent) {
		mViewDetailContent = viewDetailContent;
	}
	
	/**
	 * Other plugins' selections are cleared first, then the view is removed and the anchor
	 * dropped, then the circle.
	 */
	public void clearSelectStatus(){
		for(MapUIActivityPlugin plugin:mActivity.getPlugins(MapUIActivityPlugin.class)){
			plugin.clearSelectStatus();
		}
		clearDetailView();
		mLocusDetailViewAnchor = null;
		clearDetailCircle();
	}
	
	public void clearDetailCircle(){
		if(mLocusDetailCircle != null){
			mLocusDetailCircle.remove();
			mLocusDetailCircle = null;
		}
	}
	
	/**
	 * True only while a circle exists and the point's distance to its centre is at most the
	 * radius, inclusive. The distance is compared directly with getRadius, so both must use the
	 * same unit.
	 */
	public boolean hitTestCircle(XLatLng xLatLng){
		return mLocusDetailCircle != null 
				&& MapUtils.calculateLocationDistance(xLatLng, mLocusDetailCircle.getCenter()) <= mLocusDetailCircle.getRadius();
	}
	
	/**
	 * Measures the view unconstrained and caps its width at screen width minus 30dp. It then
	 * checks whether a view centred on point would cross a screen edge and moves point.x in place
	 * if so. The arrow's left padding is positioned to stay near the original point, and the used
	 * width is returned.
	 */
	@SuppressWarnings("deprecation")
	public int calculateLocusDetailOffset(View detailView,Point point){
		View ivArrow = detailView.findViewById(R.id.ivArrow);
		final int nDeialMargin = WUtils.dipToPixel( 30);
		final int nAvailableWidth = XApplication.getScreenWidth() - nDeialMargin;
		detailView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int nDetailWidth = Math.min(nAvailableWidth, detailView.getMeasuredWidth());
		// Remeasures at the capped exact width so the measured height reflects the narrower
		// layout.
		if(detailView.getMeasuredWidth() > nAvailableWidth){
			detailView.measure(View.MeasureSpec.makeMeasureSpec(nDetailWidth, View.MeasureSpec.EXACTLY),
								View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		}
		
		int nArrowPaddingLeft = 0;
				
		int nXLeftSpace = point.x;
		int nRightSpace = XApplication.getScreenWidth() - point.x;
		int nMinSpace = Math.min(nXLeftSpace, nRightSpace);
		int nSpaceMargin = WUtils.dipToPixel( 10);
		int ivArrowWidth = WUtils.dipToPixel( 14);
		// Reset so a shift from an earlier call does not carry over when no shift is needed.
		mLocusDetailXOffset = 0;
		// Example at density 1 with screen 1080, width 600 and point.x 200: left space 200 is less
		// than 300, so the offset is 300-200+10=110, point.x becomes 310, and the arrow padding is
		// 200-14=186.
		if( nMinSpace < nDetailWidth / 2){//空间不够，所以需要偏移
			if(nXLeftSpace < nRightSpace){//右边还有更多，所以偏移跑到右边去
				mLocusDetailXOffset = nDetailWidth / 2 - nXLeftSpace + nSpaceMargin;
				point.x += mLocusDetailXOffset;
				nArrowPaddingLeft = nXLeftSpace - ivArrowWidth;
			}else{
				// Mirror of the left case: near the right edge the offset is negative, moving the
				// view left.
				mLocusDetailXOffset = -(nDetailWidth / 2 - nRightSpace + nSpaceMargin);
				point.x += mLocusDetailXOffset;
				nArrowPaddingLeft = nDetailWidth - nRightSpace + ivArrowWidth
									- WUtils.dipToPixel( 6);
			}
		}else{
			// The view fits centred, so the arrow sits 4dp left of the middle.
			nArrowPaddingLeft =  nDetailWidth / 2 - WUtils.dipToPixel( 4);
		}
		// Clamps the padding to the range 4dp to width minus 20dp so the arrow stays inside the
		// view.
		if( nArrowPaddingLeft < WUtils.dipToPixel( 4)){
			nArrowPaddingLeft =  WUtils.dipToPixel( 4);
		}else if( nArrowPaddingLeft >= nDetailWidth - WUtils.dipToPixel( 20)){
			nArrowPaddingLeft = nDetailWidth - WUtils.dipToPixel( 20);
		}
		ivArrow.setPadding(nArrowPaddingLeft, 0, 0, 0);
		return nDetailWidth;
	}
	
	/**
	 * The field is nulled even when nothing was attached.
	 */
	public void clearDetailView(){
		if(mLocusDetailView != null){
			mViewDetailContent.removeView(mLocusDetailView);
		}
		mLocusDetailView = null;
	}
	
	public void setDetailView(View v,Point pt,XMarker marker){
		setDetailView(v, pt, marker.getPosition());
	}
	
	/**
	 * Clearing the selection first keeps at most one detail view in the container. The view is
	 * placed by translation from the container's left. A negative pt.y means the view would start
	 * above the top edge, so the camera is scrolled vertically by that amount.
	 */
	public void setDetailView(View v,Point pt,XLatLng latLng){
		clearSelectStatus();
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(v.getMeasuredWidth(), 
																	v.getMeasuredHeight());
		lp.gravity = Gravity.LEFT;
		mViewDetailContent.addView(v, lp);
		ViewHelper.setTranslationX(v, pt.x);
		ViewHelper.setTranslationY(v, pt.y);
		
		mLocusDetailView = v;
		mLocusDetailViewAnchor = latLng;
		
		if(pt.y < 0){
			mActivity.getMap().animateCamera(XCameraUpdateFactory.scrollBy(0, pt.y));
		}
	}
	
	/**
	 * Always removes the old circle; a radius of zero or less leaves no circle. The fill alpha of
	 * 76 of 255 keeps the map visible beneath it.
	 */
	public void setDetailCircle(XLatLng vCenter,float fRadius){
		clearDetailCircle();
		if(fRadius > 0){
			XCircleOptions co = new XCircleOptions();
			co.center(vCenter)
				.radius(fRadius)
				.fillColor(Color.argb(76, 115, 194, 255))
				.strokeColor(Color.rgb(32, 138, 220))
				.strokeWidth(2);
			mLocusDetailCircle = mActivity.getMap().addCircle(co);
		}
	}
	
	/**
	 * Scales the current detail view from 0 to 1 on both axes over 200 ms. The pivot is iPivotX on
	 * its bottom edge, so it grows out of that point. Does nothing when no view is shown.
	 */
	public void animateShowDetailView(int iPivotX){
		final View vDetail = mLocusDetailView;
		if(vDetail != null){
			ViewHelper.setPivotX(vDetail, iPivotX);
			ViewHelper.setPivotY(vDetail, vDetail.getMeasuredHeight());
			ObjectAnimator.ofFloat(vDetail, "scaleX", 0,1.0f)
								.setDuration(200)
								.start();
			ObjectAnimator.ofFloat(vDetail, "scaleY", 0, 1.0f)
								.setDuration(200)
								.start();
		}
	}
	
	public int getLocusDetailXOffset() {
		return mLocusDetailXOffset;
	}

	public int getLocusDetailYOffset() {
		return mLocusDetailYOffset;
	}
	
	public void setLocusDetailXOffset(int mLocusDetailXOffset) {
		this.mLocusDetailXOffset = mLocusDetailXOffset;
	}

	public void setLocusDetailYOffset(int mLocusDetailYOffset) {
		this.mLocusDetailYOffset = mLocusDetailYOffset;
	}

	/**
	 * Reprojects the anchor after each camera move and adds both stored offsets, keeping the view
	 * on its map position; skipped unless both the view and the anchor are set.
	 */
	@Override
	public void onMapCameraChange(XCameraPosition position) {
		if(mLocusDetailView != null && mLocusDetailViewAnchor != null){
			Point pt = mActivity.getMap().getProjection().toScreenLocation(mLocusDetailViewAnchor);
			pt.x += mLocusDetailXOffset;
			pt.y += mLocusDetailYOffset;
			ViewHelper.setTranslationX(mLocusDetailView, pt.x);
			ViewHelper.setTranslationY(mLocusDetailView, pt.y);
		}
	}
}
