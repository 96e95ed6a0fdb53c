/*
 * Renders a divider-like sheet row that never counts as empty and adds no request parameters; each
 * update restyles it with the background color, a gray 14sp title shown only when the model alias
 * is non-empty, hidden info text, and a minimum height.
 */
package com.garbenor.tlib.sheet;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garbenor.tlib.R;
import com.garbenor.tlib.base.ViewUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

/**构造一条象征着分割线一样的Item*/
public class LineSheetItem extends BaseSheetItem {
	
	/**
	 * Minimum row height in pixels, 40dp by default; setHeight takes pixels, not dp, and takes
	 * effect on the next updateView.
	 */
	private int mHeight = WUtils.dipToPixel(40);
	
	public LineSheetItem setHeight(int height){
		mHeight = height;
		return this;
	}
	
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void updateView(View view,SheetViewAdapter adapter) {
		super.updateView(view, adapter);
		view.setBackgroundColor(WUtils.getColor(R.color.bg_color));
		TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
		tv_title.setTextColor(WUtils.getColor(R.color.gray_7D7D7D));
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		if(TextUtils.isEmpty(getModelAlias())){
			tv_title.setVisibility(View.GONE);
		}else{
			tv_title.setVisibility(View.VISIBLE);
		}
		
		ViewUtils.findViewAndSetVisibility(view, R.id.tlib_tv_info, View.GONE);
		view.setMinimumHeight(mHeight);
	}

	@Override
	public boolean buildHttpParams(HashMap<String, String> params) {
		return true;
	}

}
