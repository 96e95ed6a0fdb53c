/*
 * Builds a right-side SlidingMenu attached to an activity's content, with touch-to-open on the
 * content turned off. A MaskView over the menu's container darkens the content as the menu opens:
 * the above-view canvas transformer passes the open fraction to the mask, and MaskView's
 * constructor links the two. The behind view slides in from the right. Closing the menu runs the
 * activity's filter when the activity is a BaseListViewActivity, then hides the soft keyboard.
 */
package com.garbenor.waiqing.xunfang.casex.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.base.BaseListViewActivity;

public class SlidingMenuCreator {

	public SlidingMenu create(final Activity activity){
		final SlidingMenu sm = new SlidingMenu(activity);
		// Leaves 80dp of the content visible beside the open menu.
		final int behindOffset = WUtils.dipToPixel(80);
		sm.setBehindOffset(behindOffset);
		sm.setFadeDegree(0f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		AboveCanvasTransformer ct = new AboveCanvasTransformer();
		sm.addView(new MaskView(sm.getContext(), ct),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Keeps the menu drawn above the mask added just before.
		sm.getBehindView().bringToFront();
		sm.setMode(SlidingMenu.RIGHT);
		sm.getAboveView().setIsScroll(false);
		sm.setAboveCanvasTransformer(ct);
		sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// For example, a width of 1080 and an offset of 240 shift the menu by 840 when
				// closed and by 0 when fully open.
				canvas.translate((sm.getWidth()-behindOffset)*(1-percentOpen), 0);
			}
		});
		sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			
			@Override
			public void onClose() {
				if(activity instanceof BaseListViewActivity){
					((BaseListViewActivity)activity).mBaseFilterView.filter();
				}
				WUtils.hideInputSoft(activity);
			}
		});
		sm.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		return sm;
	}
	
	private static class AboveCanvasTransformer implements SlidingMenu.CanvasTransformer{

		private MaskView mMaskView;
		
		@Override
		public void transformCanvas(Canvas canvas, float percentOpen) {
			mMaskView.setPercentOpen(percentOpen);
		}
		
	}
	
	private static class MaskView extends View{

		private float mPercentOpen;
		
		public MaskView(Context context,AboveCanvasTransformer ct) {
			super(context);
			// The transformer must not run before a MaskView has been built with it, or mMaskView
			// is still null.
			ct.mMaskView = this;
		}
		
		public void setPercentOpen(float percentOpen){
			mPercentOpen = percentOpen;
			invalidate();
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// Alpha is the open fraction times 0.6 of 255, so a fully open menu gives 153, a 60%
			// black overlay.
			canvas.drawColor(Color.argb((int) (mPercentOpen*.6f* 255), 0, 0, 0));
		}
	}
}
