package com.garbenor.tlib.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.garbenor.waiqing.utils.WUtils;

/**
 * 右侧筛选菜单：从右侧滑入，打开时内容区逐渐变暗。
 */
public class SlidingMenuCreator {

	public SlidingMenu create(final Activity activity){
		final SlidingMenu sm = new SlidingMenu(activity);
		final int behindOffset = WUtils.dipToPixel(80);
		sm.setBehindOffset(behindOffset);
		sm.setFadeDegree(0f);
		sm.setTouchModeAbove(2);
		AboveCanvasTransformer ct = new AboveCanvasTransformer();
		sm.addView(new MaskView(sm.getContext(), ct),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		sm.getBehindView().bringToFront();
		sm.setMode(SlidingMenu.RIGHT);
		sm.getAboveView().setIsScroll(false);
		sm.setAboveCanvasTransformer(ct);
		sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				canvas.translate((sm.getWidth()-behindOffset)*(1-percentOpen), 0);
			}
		});
		sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				WUtils.hideInputSoft(activity);
			}
		});
		sm.attachToActivity(activity, 1);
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
			ct.mMaskView = this;
		}

		public void setPercentOpen(float percentOpen){
			mPercentOpen = percentOpen;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawColor(Color.argb((int) (mPercentOpen*.6f* 255), 0, 0, 0));
		}
	}
}
