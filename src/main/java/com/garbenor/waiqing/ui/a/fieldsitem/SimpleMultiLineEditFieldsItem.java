/*
 * Shows a text field that may carry one photo child field. onBuildChildFieldsItem builds the child
 * into its own adapter and keeps its InfoItem, so it must run before onBuildInfoItem for the photo
 * variants to be chosen. onBuildInfoItem picks an edit-only, edit-plus-photo or Version2 view
 * provider from the UI type and the child, then stores the result in mInfoItem. onBuildFillItem
 * reads mInfoItem back and hooks up text watchers or a find-result plugin.
 * wrapValuesDataContextCreator merges the child's photo values into this field's data context.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillActivity.SetFindResultHandler;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.a.customfields.EditAndPhotoCustomFieldsViewProviderVersion2;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoViewProviderVersion2;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class SimpleMultiLineEditFieldsItem extends SimpleFieldsItem{

	public SimpleMultiLineEditFieldsItem(String id, int nameid) {
		super(id, nameid);
	}
	
	public SimpleMultiLineEditFieldsItem(String id, String name) {
		super(id, name);
	}
	
	/**
	 * Null means no photo child. That selects the edit-only providers and turns
	 * wrapValuesDataContextCreator into a no-op.
	 */
	private InfoItemAdapter.InfoItem mPhotoInfoItem;
	/**
	 * Holds the child's rows apart from the main list. EditAndPhotoViewProvider binds it to the
	 * llv list when a view is inflated.
	 */
	private InfoItemAdapter mPhotoAdapter;
	
	/**
	 * Last InfoItem returned by onBuildInfoItem. onBuildFillItem reads its view provider and extra
	 * from here after the base class builds the row.
	 */
	private InfoItemAdapter.InfoItem mInfoItem;
	
	@Override
	public void onBuildChildFieldsItem(FieldsBaseActivity ac, FieldsItem childItem) {
		super.onBuildChildFieldsItem(ac, childItem);
		// A fresh adapter per child keeps the child's rows out of the main list.
		InfoItemAdapter adapter = ac.createInfoItemAdapter();
		ac.onBuildFieldsItem(childItem, adapter);
		mPhotoAdapter = adapter;
		mPhotoInfoItem = adapter.findInfoItemById(childItem.getId());
	}
	
	@Override
	public void onBuildFillItem(FillActivity mFillActivity,
			InfoItemAdapter infoItemAdapter) {
		// Stops the base class from attaching the edit launch provider. Editing here happens in
		// the row's own EditText.
		setAutoAddEditLaunchProvider(false);
		super.onBuildFillItem(mFillActivity, infoItemAdapter);
		if(mFillActivity.getItemUIType() == ItemUIType.FillVersion2){
			wrapValuesDataContextCreator();
			
			if(mPhotoInfoItem != null){
				// In this branch, onBuildInfoItem copied mExtra from the photo child. The text
				// watcher is passed along through that UIParam.
				UIParam param = (UIParam)mInfoItem.mExtra;
				param.mTextWatcher = new EditFieldsItemTextWatcher(getId(), mFillActivity);
				
				// Keyed by the photo child's id. Find results for the photo are copied into this
				// field's data context.
				mFillActivity.registerIdPlugin(mPhotoInfoItem.getId(), new Version2FillActivityPlugin());
			}else{
				// With no child, the Version2 provider is an EditViewProviderVersion2, so the cast
				// holds. Giving it the activity enables editing on newly inflated views.
				EditViewProvider provider = (EditViewProvider)mInfoItem.mViewProvider;
				provider.mFillActivity = mFillActivity;
				mInfoItem.addEditTextWatcher(new EditFieldsItemTextWatcher(getId(), mFillActivity));
			}
		}else{
			// Outside FillVersion2 the provider is an EditViewProvider or an
			// EditAndPhotoViewProvider. Both extend EditViewProvider.
			EditViewProvider provider = (EditViewProvider)mInfoItem.mViewProvider;
			provider.mFillActivity = mFillActivity;
			mInfoItem.addEditTextWatcher(new EditFieldsItemTextWatcher(getId(), mFillActivity));
		}
	}
	
	@Override
	protected void onBuildDetailItems(DetailActivity ac,List<InfoItem> listInfoItem) {
		super.onBuildDetailItems(ac, listInfoItem);
		// Detail screens also wrap the creator, so the photo values reach the detail data context.
		wrapValuesDataContextCreator();
	}
	
	/**
	 * Version2 row without a photo child. It reuses the edit-and-photo layout but hides tv, the
	 * photo list and the divider, leaving the name label and the EditText.
	 */
	private static class EditViewProviderVersion2 extends EditViewProvider{
		
		@Override
		public View getView(int pos, InfoItem info, View convertView, ViewGroup parent,InfoItemAdapter infoItemAdapter) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.fields_version2_edit_and_photo);
				EditText et = (EditText)convertView.findViewById(R.id.et);
				TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
				convertView.findViewById(R.id.tv).setVisibility(View.GONE);
				convertView.findViewById(R.id.llvPhoto).setVisibility(View.GONE);
				convertView.findViewById(R.id.viewLine).setVisibility(View.GONE);
				// mFillActivity is only set from onBuildFillItem, so rows built elsewhere stay
				// read-only with a grey label.
				if(mFillActivity == null){
					et.setEnabled(false);
					SystemUtils.setTextColorResId(tvName, R.color.gray);
				}else{
					mFillActivity.getEditTextInListViewHelper().manageEditText(et);
					mFillActivity.registerEditTextForClickOutSideHideIMM(et);
				}
				onInitConvertView(convertView);
			}
        	EditText et = (EditText)convertView.findViewById(R.id.et);
        	TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
        	
        	// Watchers are detached before setText, so binding a recycled view to this row's
        	// stored text does not fire them as user input. They are re-added at the end.
        	if(info.mEditTextWatchers != null){
        		for(TextWatcher tw : info.mEditTextWatchers){
    				et.removeTextChangedListener(tw);
    			}
        	}
			// A displayer may render the name itself. A false return falls back to plain text.
			if(info.mDisplayer == null || info.mDisplayer.displayInfo(tvName, info.mName) == false)
    			tvName.setText(info.mName);
			et.setText(info.mInfo);
			
			if(info.mUseEdit){
				tvName.setVisibility(View.VISIBLE);
				tvName.setMaxHeight(Integer.MAX_VALUE);
            	et.setVisibility(View.VISIBLE);
	        	if(mFillActivity != null){
	        		et.setEnabled(true);
					SystemUtils.setTextColorResId(tvName, info.isMustFit() ? R.color.must_fit_light : R.color.gray);
	        	}
			}else{
				// A non-editable row collapses the label to zero height and removes the EditText
				// from layout.
				tvName.setVisibility(View.INVISIBLE);
				tvName.setMaxHeight(0);
				et.setVisibility(View.GONE);
			}
			if(info.mEditTextWatchers != null){
    			for(TextWatcher tw : info.mEditTextWatchers){
    				et.addTextChangedListener(tw);
    			}
    		}
			return convertView;
		}
		
	}
	
	/**
	 * Edit row on a swappable layout. Subclasses set mLayoutResId before the first inflate.
	 * onInitConvertView runs once per newly inflated view, after the EditText is set up.
	 */
	private static class EditViewProvider implements FillItemViewProvider,InfoItemAdapter.SpacingChecker{
		
		int mLayoutResId = R.layout.fields_simple_edit;
		FillActivity mFillActivity;
		
		@Override
		public View getView(int pos, InfoItem info, View convertView, ViewGroup parent,InfoItemAdapter infoItemAdapter) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), mLayoutResId);
				EditText et = (EditText)convertView.findViewById(R.id.et);
				TextView tv = (TextView)convertView.findViewById(R.id.tv);
				if(mFillActivity == null){
					et.setEnabled(false);
					SystemUtils.setTextColorResId(tv, R.color.gray);
				}else{
					mFillActivity.getEditTextInListViewHelper().manageEditText(et);
					mFillActivity.registerEditTextForClickOutSideHideIMM(et);
				}
				onInitConvertView(convertView);
			}
        	EditText et = (EditText)convertView.findViewById(R.id.et);
        	TextView tv = (TextView)convertView.findViewById(R.id.tv);
        	
        	if(info.mEditTextWatchers != null){
        		for(TextWatcher tw : info.mEditTextWatchers){
    				et.removeTextChangedListener(tw);
    			}
        	}
			if(info.mDisplayer == null || info.mDisplayer.displayInfo(tv, info.mName) == false)
    			tv.setText(info.mName);
			et.setText(info.mInfo);
			
			if(info.mUseEdit){
				tv.setVisibility(View.VISIBLE);
				tv.setMaxHeight(Integer.MAX_VALUE);
            	et.setVisibility(View.VISIBLE);
	        	if(mFillActivity != null){
	        		et.setEnabled(true);
					SystemUtils.setTextColorResId(tv, info.isMustFit() ? R.color.must_fit_light : R.color.gray);
	        	}
			}else{
				tv.setVisibility(View.INVISIBLE);
				tv.setMaxHeight(0);
				et.setVisibility(View.GONE);
			}
			// Adds 15dp of top padding unless the adapter reports space above this position
			// already.
			if(infoItemAdapter.hasTopSpace(pos)){
				WUtils.setPaddingTop(convertView, 0);
			}else{
				WUtils.setPaddingTop(convertView, WUtils.dipToPixel(15));
			}
			if(info.mEditTextWatchers != null){
    			for(TextWatcher tw : info.mEditTextWatchers){
    				et.addTextChangedListener(tw);
    			}
    		}
			return convertView;
		}

		@Override
		public boolean hasSpacing(InfoItemAdapter infoItemAdapter,
				InfoItem info, int pos) {
			// The adapter adds no separate spacing for this row. The padding set in getView
			// provides the gap.
			return false;
		}
		
		public void onInitConvertView(View ret){}
	}
	
	/**
	 * Does nothing without a photo child. If no creator was set, it falls back to the id-keyed
	 * SimpleValuesDataContextCreator.
	 */
	protected void wrapValuesDataContextCreator(){
		if(mPhotoInfoItem != null){
			ValuesDataContextCreator valuesDataContextCreator = getValuesDataContextCreator();
			if(valuesDataContextCreator == null){
				valuesDataContextCreator = new SimpleValuesDataContextCreator(getId());
			}
			// Captured before replacing it. Reading getValuesDataContextCreator inside the new
			// creator would return the wrapper itself and recurse.
			final ValuesDataContextCreator creator = valuesDataContextCreator;
			// Adds the photo child's values to the data context built by the original creator
			setValuesDataContextCreator(new ValuesDataContextCreator() {
				
				@Override
				public DataContext createDataContext(Propertys propertys) {
					DataContext dc = creator.createDataContext(propertys);
					// The photo values are read as strings under the child's id, not under this
					// field's id.
					List<String> values = propertys.getListValue(mPhotoInfoItem.getId(), String.class);
					PhotoFieldsItem.buildFindResult(dc, values);
					return dc;
				}
			});
		}
	}
    
    /**
     * Non-Version2 row with a photo child. It is an inner class because it reads mPhotoInfoItem
     * and mPhotoAdapter.
     */
    private class EditAndPhotoViewProvider extends EditViewProvider{
    	
    	public EditAndPhotoViewProvider(){
    		mLayoutResId = R.layout.fields_edit_and_photo;
    	}
    	
		@Override
		public View getView(int pos, InfoItem info, View convertView,
				ViewGroup parent, InfoItemAdapter infoItemAdapter) {
			View ret = super.getView(pos, info, convertView, parent, infoItemAdapter);
			TextView tv = (TextView)ret.findViewById(R.id.tv);
			// Undoes the base class collapse, so the label stays visible even when the text is not
			// editable.
			tv.setVisibility(View.VISIBLE);
			tv.setMaxHeight(Integer.MAX_VALUE);
			boolean use_edit = info.mUseEdit;
			// A must-fill child decides the colour first. Otherwise a non-editable row turns grey,
			// and an editable one keeps the base colour.
			if(mPhotoInfoItem.isMustFit()){
				SystemUtils.setTextColorResId(tv, R.color.must_fit_light);
			}else if(use_edit == false){
				SystemUtils.setTextColorResId(tv, R.color.gray);
			}
			return ret;
		}
		
		@Override
		public void onInitConvertView(View ret) {
			super.onInitConvertView(ret);
			LinearListView llv = (LinearListView)ret.findViewById(R.id.llv);
			llv.setAdapter(mPhotoAdapter);
		}
    }

	@Override
	protected InfoItem onBuildInfoItem(ItemUIType mFillType) {
		mInfoItem = super.onBuildInfoItem(mFillType);
		// Only fill screens make the text editable. Detail types keep what the base set.
		if(mFillType == ItemUIType.Fill || mFillType == ItemUIType.FillVersion2){
			mInfoItem.useEdit(true);
		}
		if(mFillType == ItemUIType.FillVersion2 || mFillType == ItemUIType.DetailVersion2){
			if(mPhotoInfoItem == null){
				mInfoItem.viewProvider(new EditViewProviderVersion2());
			}else{
				mInfoItem.extra(mPhotoInfoItem.mExtra);
				// Child-only mode shows just the photo provider, using the child's name colour.
				if(isJustUseChildFields()){
					mInfoItem.nameColorResId(mPhotoInfoItem.mNameColorResId);
					mInfoItem.viewProvider(new PhotoViewProviderVersion2(null));
				}else{
					// When the child must be filled, the row takes the child's name colour and
					// switches off colour-by-empty in the fill info builder.
					if(mPhotoInfoItem.isMustFit()){
						mInfoItem.nameColorResId(mPhotoInfoItem.mNameColorResId);
						getFillInfoBuilder().changeColorByCanEmpty(false);
					}
					mInfoItem.viewProvider(new EditAndPhotoCustomFieldsViewProviderVersion2());
				}
			}
		}else{
			if(mPhotoInfoItem == null){
				mInfoItem.viewProvider(new EditViewProvider());
			}else{
				mInfoItem.viewProvider(new EditAndPhotoViewProvider());
				// Child-only mode keeps the text but makes it read-only. EditAndPhotoViewProvider
				// still shows the label.
				if(isJustUseChildFields()){
					mInfoItem.useEdit(false);
				}
			}
		}
		return mInfoItem;
	}
	
	/**
	 * Copies the object from a photo find result into this field's data context, creating a
	 * context if none exists. It then refreshes the UI through the activity.
	 */
	private class Version2FillActivityPlugin extends ActivityPlugin<FillActivity>
			implements SetFindResultHandler{
		@Override
		public void onHandleFindResult(String fieldsId, DataContext dataContext) {
			DataContext dc = mActivity.getDataContext(SimpleMultiLineEditFieldsItem.this.getId());
			if(dc == null){
				dc = new DataContext("");
			}
			dc.object = dataContext.object;
			mActivity.setDataContextUpdateUI(SimpleMultiLineEditFieldsItem.this.getId(), dc);
		}
	}
}
