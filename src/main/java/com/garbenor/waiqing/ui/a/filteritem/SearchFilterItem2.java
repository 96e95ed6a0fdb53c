/*
 * Filter entry that edits its value inline in a search box instead of opening another screen.
 * onBuildFilterAdapter adds one row under the select-item id, and SearchViewProvider builds an
 * EditText for that row. This object is the EditText's TextWatcher, so every text change comes
 * back here. Each change becomes the current filter data, with the typed text as both id and
 * display string, and each bind writes the current data back into the box.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;

public class SearchFilterItem2 extends SimpleFilterItem implements TextWatcher{

	private CharSequence mHint;
	
	public SearchFilterItem2(String id){
		this(id,WUtils.getString(R.string.search));
	}
	
	public SearchFilterItem2(String id,int hint) {
		this(id,WUtils.getString(hint));
	}
	
	/**
	 * Both shorter constructors end up here, and their string resources are resolved to text at
	 * once.
	 */
	public SearchFilterItem2(String id,CharSequence hint){
		super(id);
		mHint = hint;
		
		// Uses the list adapter itself as the header adapter, which requires it to be a
		// BaseAdapter.
		setFilterHeaderAdapterCreator(new FilterHeaderAdapterCreator() {
			
			@Override
			public BaseAdapter onCreateFilterHeadAdapter(ListAdapter adapter) {
				return (BaseAdapter) adapter;
			}
		});
	}

	public SearchFilterItem2 setHint(int res){
		return setHint(WUtils.getString(res));
	}
	
	public SearchFilterItem2 setHint(CharSequence hint){
		mHint = hint;
		return this;
	}
	
	@Override
	public void onBuildFilterAdapter(FindStyle findStyle, InfoItemAdapter adapter) {
		adapter.addItem(InfoItem.build(getSelectItemId(), getName()).viewProvider(new SearchViewProvider()));
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    // Typing "abc" stores a DataContext whose id and display string are both "abc".
	    DataContext dataContext = new DataContext(s.toString(), s.toString());
		setDataContext(dataContext);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	    
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	    
	}
	
	private class SearchViewProvider implements FillItemViewProvider{
		
		@Override
		public View getView(int position, InfoItem infoItem, View convertView,
				ViewGroup parent,InfoItemAdapter infoItemAdapter) {
			if(convertView == null){
				convertView = new EditText(parent.getContext());
				((EditText) convertView).addTextChangedListener(SearchFilterItem2.this);
				// Only a BaseActivity can register the box so the keyboard hides on taps outside
				// it; other contexts skip this step.
				if(parent.getContext() instanceof BaseActivity){
					((BaseActivity)parent.getContext()).registerEditTextForClickOutSideHideIMM(convertView);
				}
				((EditText) convertView).setHintTextColor(((TextView) convertView).getResources().getColor(R.color.light_gray_for_hint));
				SystemUtils.setTextColorResId((TextView) convertView, R.color.normal_black);
				((EditText) convertView).setTextSize(14f);
				convertView.setPadding(infoItemAdapter.getUIStyleProvider().getLeftRightSpace(), 0, infoItemAdapter.getUIStyleProvider().getLeftRightSpace(), 0);
	      		((EditText) convertView).setMinimumHeight(WUtils.dipToPixel(55));  
	      		((EditText) convertView).setGravity(Gravity.CENTER_VERTICAL);
	      		((EditText) convertView).setCompoundDrawablePadding(WUtils.dipToPixel(5));
	      		((EditText) convertView).setCompoundDrawablesWithIntrinsicBounds(
	      				R.drawable.gen_search_icon, 0, 0, 0);
	      		
	      		((EditText) convertView).setBackgroundResource(R.drawable.gen_list_withe);
			}
			EditText editText = (EditText) convertView;
			// An empty hint falls back to the search string, and that fallback is kept in mHint
			// for later binds.
			if(TextUtils.isEmpty(mHint)){
				mHint = WUtils.getString(R.string.search);
				editText.setHint(mHint);
			}else{
				editText.setHint(mHint);
			}
			
		    // setText also fires this filter's onTextChanged, so binding stores the shown text
		    // back as filter data; with no data the box is cleared and a DataContext of empty
		    // strings is stored.
		    DataContext dataContext = getCurrentFilterData();
		    if (dataContext!=null){
		        editText.setText(dataContext.showString);
		    }else{
		        editText.setText("");
		    }
		    
			return convertView;
		}
	}
}
