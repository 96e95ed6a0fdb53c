// Stand-in for SlidingMenu's CustomViewBehind (com.jeremyfeinstein.slidingmenu.lib): the layer holding the
// menu view, drawn through the behind canvas transformer and shown only while the menu is (partly) open.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class CustomViewBehind extends FrameLayout {

	private final SlidingMenu mMenu;

	CustomViewBehind(Context context, SlidingMenu menu) {
		super(context);
		mMenu = menu;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		SlidingMenu.CanvasTransformer transformer = mMenu.getBehindCanvasTransformer();
		if (transformer != null) {
			canvas.save();
			transformer.transformCanvas(canvas, mMenu.getPercentOpen());
			super.dispatchDraw(canvas);
			canvas.restore();
		} else {
			super.dispatchDraw(canvas);
		}
	}
}
