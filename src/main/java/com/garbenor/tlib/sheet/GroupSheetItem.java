package com.garbenor.tlib.sheet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.tlib.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.utils.JsonParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Group item: the model's content is a JSON array of the child models. The children have the group
 * name as pname/group_name; this item shows them (getAllSheetItems), checks them, and handles
 * detail and submit; tapping the group title folds or unfolds them; is_shrink "1" starts folded.
 */
public class GroupSheetItem extends BaseSheetItem{

	private List<BaseSheetItem> mChildItems = new ArrayList<BaseSheetItem>();
	private boolean mIsShrink;

	@Override
	public BaseSheetItem init(BaseSheetActivity activity, SheetItemModel item) {
		super.init(activity, item);
		mIsShrink = "1".equals(item.is_shrink);
		// Children are cleared first, so calling init again does not add them twice.
		mChildItems.clear();
		JSONArray ja = Utils.jsonStrToJsonAry(item.content);
		if(ja != null && ja.length() > 0){
			List<SheetItemModel> models = JsonParseUtils.parseArrays(ja, SheetItemModel.class);
			for(SheetItemModel model : models){
				// A child keeps its own pname if it has one, but group_name is always set to this
				// group's name.
				if(TextUtils.isEmpty(model.pname)){
					model.pname = item.name;
				}
				model.group_name = item.name;
				// Children of a type the manager cannot create are dropped without notice.
				BaseSheetItem child = SheetItemManager.getInstance().createItem(model.type);
				if(child != null){
					child.init(activity, model);
					mChildItems.add(child);
				}
			}
		}
		return this;
	}

	/**
	 * All current children (bound to the Adapter of this item).
	 */
	public List<BaseSheetItem> getAllSheetItems(){
		SheetViewAdapter adapter = getAdapter();
		if(adapter != null){
			for(BaseSheetItem child : mChildItems){
				// Children are bound to the group's Adapter when the list asks for them, so they
				// have no Adapter before the group is bound.
				if(child.getAdapter() != adapter){
					child.setAdapter(adapter);
				}
			}
		}
		return mChildItems;
	}

	@Override
	public boolean isHideChildItem() {
		return mIsShrink;
	}

	@Override
	protected View createRightView(Context context) {
		return createRightInfoTextView(context, false);
	}

	@Override
	public void updateView(View view, SheetViewAdapter adapter) {
		super.updateView(view, adapter);
		// The info view shows no value, only an arrow: 0° when folded and 90° when unfolded.
		updateRightInfoTextView(view, null, false);
		android.widget.TextView tv = (android.widget.TextView) view.findViewById(R.id.tlib_tv_info);
		if(tv != null){
			tv.setVisibility(View.VISIBLE);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gen2_arrow_gray, 0);
			tv.setRotation(mIsShrink ? 0 : 90);
		}
	}

	@Override
	public void onItemClicked(View v, int pos) {
		for(OnItemClickedPlugin plugin : getPlugin(OnItemClickedPlugin.class)){
			if(plugin.onItemClick(this, v)){
				return;
			}
		}
		// The fold state is flipped and the list rebuilt; isHideChildItem then decides whether the
		// children are shown.
		mIsShrink = !mIsShrink;
		notifyDataSetChanged();
	}

	@Override
	public boolean isEmpty() {
		// A group with no children counts as empty.
		for(BaseSheetItem child : mChildItems){
			if(!child.isEmpty()){
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean checkValue(boolean checkSilent) {
		// Checking stops at the first failing child, so later children are neither checked nor
		// reported.
		for(BaseSheetItem child : mChildItems){
			if(!child.checkValue(checkSilent)){
				return false;
			}
		}
		return true;
	}

	@Override
	public void setDetail(JSONObject jsonData) {
		for(BaseSheetItem child : mChildItems){
			child.setDetail(jsonData);
		}
	}

	@Override
	public boolean buildHttpParams(HashMap<String, String> params) {
		for(BaseSheetItem child : mChildItems){
			// Filling stops at the first child that refuses, but parameters already added by
			// earlier children stay in the map.
			if(!child.buildHttpParams(params)){
				return false;
			}
		}
		return true;
	}
}
