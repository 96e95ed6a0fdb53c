/*
 * A ListView with a 10 dp blank footer whose measured height is clamped between a minimum and a
 * maximum worked out from the screen height when it is built.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.adapter.BlankAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;

public class FilterListView extends ListView {

	public FilterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FilterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FilterListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		BlankAdapter ba = new BlankAdapter(SystemUtils.dipToPixel(getContext(), 10));
		addFooterView(ba.getView(0, null, this));

		mMinHeight = SystemUtils.dipToPixel(XApplication.getApplication(), 100);
		// The maximum is the screen height less the minimum and five 45 dp steps; for example, at
		// 2 px per dp on a 1280 px screen, 1280 - 200 - 450 = 630, which is above the 500 px floor
		// and is kept.
		mMaxHeight = XApplication.getScreenHeight() - 
		        mMinHeight - SystemUtils.dipToPixel(XApplication.getApplication(), 45)*5;
		VedioLiveDebugLog.write("mMinHeight:"+mMinHeight);
		VedioLiveDebugLog.write("mMaxHeight:"+mMaxHeight);
		VedioLiveDebugLog.write("ScreenHeight:"+XApplication.getScreenHeight());
		// A screen height of 320 or less gets a fixed 170 dp maximum; larger screens never go
		// below 250 dp.
		if(XApplication.getScreenHeight() <= 320){
		    mMaxHeight = SystemUtils.dipToPixel(getContext(), 170);
		}else{
		    int height = SystemUtils.dipToPixel(getContext(), 250);
		    if(mMaxHeight < height){
		        mMaxHeight = height;
		    }
		}
	}

	int mMinHeight;
	int mMaxHeight;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getMeasuredHeight();
		// A height within range is left as the list measured it.
		if (height < mMinHeight) {
			setMeasuredDimension(getMeasuredWidth(), mMinHeight);
		} else if (height > mMaxHeight) {
			setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
		}
	}

}
