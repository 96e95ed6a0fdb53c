package com.garbenor.tlib.sheet;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garbenor.tlib.R;
import com.garbenor.tlib.view.SimpleDialog;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

/**
 * Delete button row: shown in detail/edit forms that have a delete endpoint; after confirming it
 * asks the delete endpoint with the current record's id.
 */
public class DeleteSheetItem extends BaseSheetItem{

	@Override
	public View createItemView(Context context) {
		TextView tv = new TextView(context);
		tv.setId(R.id.tv_title);
		tv.setText(R.string.delete);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(WUtils.getColor(R.color.red));
		tv.setGravity(Gravity.CENTER);
		tv.setMinHeight(WUtils.dipToPixel(50));
		tv.setBackgroundResource(R.drawable.selector_list_item_bg);
		return tv;
	}

	@Override
	public void updateView(View view, SheetViewAdapter adapter) {
		// super.updateView is not called; the row is only tagged with its name, and its text is
		// fixed in createItemView.
		view.setTag(R.id.tlib_view_item_name, getModelName());
		// The Adapter is bound on the first update so notify calls can reach the list.
		if(getAdapter() == null){
			setAdapter(adapter);
		}
	}

	@Override
	public boolean isHideItem() {
		BaseSheetActivity activity = getActivity();
		// The row is hidden on Add forms, when there is no delete URL, and when there is no
		// activity.
		return activity == null || activity.getSheetType() == BaseSheetActivity.SheetType.Add
				|| TextUtils.isEmpty(activity.mDeleteUrl) || super.isHideItem();
	}

	@Override
	public boolean isEmpty() {
		// The row never counts as empty and adds no parameters, so it never blocks a check or a
		// submit.
		return false;
	}

	@Override
	public boolean buildHttpParams(HashMap<String, String> params) {
		return true;
	}

	@Override
	public void onItemClicked(View v, int pos) {
		for(OnItemClickedPlugin plugin : getPlugin(OnItemClickedPlugin.class)){
			if(plugin.onItemClick(this, v)){
				return;
			}
		}
		final BaseSheetActivity activity = getActivity();
		if(activity == null || TextUtils.isEmpty(activity.mDeleteUrl)){
			return;
		}
		SimpleDialog.buildYesNoDialog(activity)
				.setText(R.id.tv_title, activity.getString(R.string.delete) + "?")
				.setDialogClickListenr(R.id.tv_right, new SimpleDialog.OnDialogClickListenr() {
					@Override
					public void onDialogClicked(SimpleDialog dialog, View rootView) {
						HashMap<String, String> params = new HashMap<String, String>();
						// The request carries only the current record's id and goes out as an
						// event on the delete URL.
						params.put("id", activity.mDetailId);
						activity.pushEvent(activity.mDeleteUrl, params);
					}
				}).show();
	}
}
