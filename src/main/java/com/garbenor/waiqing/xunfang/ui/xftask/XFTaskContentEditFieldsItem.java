/*
 * A fill-form field that shows a multi-line edit box and copies the typed text into the activity's
 * DataContext under this field's id. onBuildFillItem stores the activity, builds the item with
 * DeailViewViewProvider, registers this object as its text watcher and leaves the id out of
 * drafts. onTextChanged then records each change, so the item must be built before any text
 * changes.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.utils.WUtils;

public class XFTaskContentEditFieldsItem extends FieldsItem implements TextWatcher{

	/**
	 * Set in onBuildFillItem; onTextChanged dereferences it.
	 */
	FillActivity activity;
	
	public XFTaskContentEditFieldsItem(String id) {
		super(id);
	}

	public XFTaskContentEditFieldsItem(String id, String name) {
		super(id, name);
	}


	private class DeailViewViewProvider implements InfoItemAdapter.FillItemViewProvider{
		
		private FillActivity mActivity;
		private String hint;
		public DeailViewViewProvider(FillActivity activity,String hint){
			mActivity = activity;
			this.hint = hint;
		}
		
		@Override
		public View getView(int position, InfoItemAdapter.InfoItem item, View convertView,ViewGroup parent, InfoItemAdapter adapter) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.task_fields_contentedit);
				// Registered only when the view is first inflated, so recycled views are not
				// managed twice.
				mActivity.getEditTextInListViewHelper().manageEditText((EditText)convertView);
				mActivity.registerEditTextForClickOutSideHideIMM(convertView);
			}
			EditText et = (EditText)convertView;
			// Watchers are removed while setInfoItemInfo fills the view and are added back
			// afterwards, so filling does not go through them and they are not attached twice.
			WUtils.removeTextWatchers(et, item.mEditTextWatchers);
			InfoItemAdapter.setInfoItemInfo(item, et);
			WUtils.addTextWatchers(et, item.mEditTextWatchers);
			// An empty hint leaves the layout's own hint in place.
			if(!TextUtils.isEmpty(hint)){
				et.setHint(hint);
			}
			return convertView;
		}
		
		@Override
		public boolean equals(Object cmp){
			return WUtils.equalsCheckClass(this, cmp);
		}
	}
	
	@Override
	public void onBuildFillItem(FillActivity activity,InfoItemAdapter adapter) {
		this.activity = activity;
		new FillActivity.FillItemBuilder(buildFillInfoItem(activity.getItemUIType())
				.viewProvider(new DeailViewViewProvider(activity,getName()))
				.addEditTextWatcher(this),getFillInfoBuilder())
			.build(adapter, activity);
		// The field's id is excluded from draft handling.
		activity.addIgoneDraftId(getId());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str_s = s.toString();
		// The existing DataContext is reused when there is one. Both id and showString become the
		// full text, so typing "ab" stores "ab" in each.
		DataContext dc = activity.getDataContext(getId());
		if(dc == null){
			dc = new DataContext("");
		}
		dc.id = str_s;
		dc.showString = str_s;
		activity.setDataContext(getId(), dc);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
}
