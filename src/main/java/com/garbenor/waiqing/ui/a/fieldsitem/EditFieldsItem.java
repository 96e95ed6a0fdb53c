/*
 * Builds a text field item. onBuildFillItem keeps the activity, attaches a default
 * EditViewProvider and a SimpleFillDataContextHttpValueProvider only when none was configured, and
 * registers the item itself as the text watcher. Each edit writes the text into both id and
 * showString of the item's DataContext.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

public class EditFieldsItem extends FieldsItem implements TextWatcher{

	/**
	 * Set in onBuildFillItem, and onTextChanged depends on it, so the item must be built before
	 * any edit arrives.
	 */
	private FillActivity mActivity;
	public EditFieldsItem(String id) {
		super(id);
	}
	
	public EditFieldsItem(String id,String title) {
		super(id,title);
	}

	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter adapter) {
		mActivity = activity;
		InfoItemAdapter.InfoItem infoItem = buildFillInfoItem(activity.getItemUIType());;
        if(infoItem.mViewProvider == null){
        	infoItem.viewProvider(new EditViewProvider());
        }
		infoItem.addEditTextWatcher(this);
		FillActivity.FillItemBuilder builder = new FillActivity.FillItemBuilder(infoItem, getFillInfoBuilder());
		if(!builder.hasHttpProvider()){
			builder.httpProvider(new FillActivity.SimpleFillDataContextHttpValueProvider(getId()));
		}
		builder.build(adapter, activity);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		// The first edit creates an empty context; the text is stored untrimmed.
		DataContext dc = mActivity.getDataContext(getId());
		if(dc == null){
			dc = new DataContext("");
		}
		dc.id = text;
		dc.showString = text;
		mActivity.setDataContext(getId(), dc);
	}

	@Override
	public void afterTextChanged(Editable s) {}
	
	private static class EditViewProvider implements InfoItemAdapter.FillItemViewProvider{

		@Override
		public View getView(int position, InfoItemAdapter.InfoItem infoItem, View convertView,
				ViewGroup parent, InfoItemAdapter adapter) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.fields_edit);
			}
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			EditText et = holder.findView(R.id.et);
			// The EditText's tag records which item's watchers are attached. A recycled row
			// therefore drops the previous item's watchers before adding this one's; otherwise its
			// edits would also update the old item.
			Object boundItem = et.getTag(R.id.et);
			if(boundItem instanceof InfoItemAdapter.InfoItem){
				WUtils.removeTextWatchers(et, ((InfoItemAdapter.InfoItem)boundItem).mEditTextWatchers);
			}
			InfoItemAdapter.setInfoItemInfo(infoItem, et);
			WUtils.addTextWatchers(et, infoItem.mEditTextWatchers);
			et.setTag(R.id.et, infoItem);
			et.setHint(infoItem.mName);
			return convertView;
		}
		
	}
}
