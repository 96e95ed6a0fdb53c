package com.garbenor.tlib.filter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garbenor.tlib.R;
import com.garbenor.tlib.base.OrgExActivity;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;

/**
 * Filter item that opens a chooser screen on a tap: the row shows the chosen name, and the choice
 * comes back through handleResult.
 */
public class FilterListAdapter extends FilterAdapter{

	private TextView mTvValue;

	public FilterListAdapter(String title, String httpKey) {
		super(title, httpKey);
	}

	@Override
	protected View createChildView(Context context) {
		TextView tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(WUtils.getColor(R.color.gray_535353));
		tv.setHint(R.string.choose);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gen2_arrow_gray, 0);
		tv.setMinHeight(WUtils.dipToPixel(40));
		tv.setPadding(WUtils.dipToPixel(20), WUtils.dipToPixel(5), WUtils.dipToPixel(15), WUtils.dipToPixel(5));
		tv.setOnClickListener(this);
		mTvValue = tv;
		return tv;
	}

	@Override
	public void updateChildView() {
		super.updateChildView();
		if(mTvValue != null){
			// The name is shown only while an HTTP value is set. Once the value is cleared, the
			// hint comes back even if a name is left over.
			mTvValue.setText(TextUtils.isEmpty(mHttpValue) ? "" : getShowValue());
		}
	}

	@Override
	public void reset() {
		// The name is cleared here because the super class only knows the HTTP value.
		mShowValue = "";
		super.reset();
	}

	@Override
	public void onClick(View v) {
		// Without an OnClickPlugin a tap does nothing. The first plugin that returns true stops
		// the rest.
		for(OnClickPlugin plugin : getPlugin(OnClickPlugin.class)){
			if(plugin.onClicked(this, v)){
				return;
			}
		}
	}

	/**
	 * HandleResultPlugin comes first; when no plugin handles it, the result of this item's request
	 * code is taken from "result" (DataContext) or from OrgExActivity's selected_id/selected_name.
	 */
	@Override
	public void handleResult(int requestCode, int resultCode, Intent data) {
		for(HandleResultPlugin plugin : getPlugin(HandleResultPlugin.class)){
			if(plugin.handleResult(this, requestCode, resultCode, data)){
				return;
			}
		}
		// Results for other request codes, and results without data, leave the choice unchanged.
		if(requestCode != getRequestCode() || data == null){
			return;
		}
		Serializable result = data.getSerializableExtra("result");
		if(result instanceof DataContext){
			DataContext dc = (DataContext) result;
			// A DataContext whose object is null clears the HTTP value.
			setHttpValue(dc.object == null ? null : dc.object.toString());
			setShowValue(dc.showString);
		}else if(data.hasExtra(OrgExActivity.EXTRA_SELECT_ID)){
			setHttpValue(data.getStringExtra(OrgExActivity.EXTRA_SELECT_ID));
			setShowValue(data.getStringExtra(OrgExActivity.EXTRA_SELECT_NAME));
		}else{
			// A result with neither extra keeps the old choice and skips the refresh.
			return;
		}
		updateChildView();
	}
}
