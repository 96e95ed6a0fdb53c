/*
 * Shows a field as a collapsible group: a title row plus a section of item rows backed by a
 * subclass-supplied SetBaseAdapter. The first call to onLayoutFieldLayout builds the wrappers and
 * title provider and adds both to the activity. Every call then reloads the rows from the field's
 * "data" JSON array. Items also arrive through addItem, addAllItem or activity results. Each
 * change expands the group and refreshes both the title item and the rows.
 */
package com.garbenor.infoitem;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.ToastManager;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.wrapper.HideableAdapterWrapper;
import com.garbenor.waiqing.ui.SimpleViewHolder;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses must extend this with a concrete type argument such as CustomFieldLayoutList<Foo>,
 * because getItemClass reads E from the direct generic superclass.
 */
public abstract class CustomFieldLayoutList<E> extends InfoItemActivity.CustomFieldLayoutActivityPlugin
								implements InfoItemActivity.OnItemClickedPlugin,
								com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider,View.OnClickListener,
								InfoItemActivity.EmptyChecker,FieldsBaseActivity.InfoItemChildViewClickHandler,
								InfoItemActivity.InfoItemActivityResultHandlerPlugin{
	
	GroupTitleViewProvider mGroupTitleViewProvider;
	
	/**
	 * Outermost wrapper around the rows; it is what the section adapter holds, so hiding it
	 * collapses the whole group.
	 */
	HideableAdapterWrapper mGroupAdapter;
	protected SetBaseAdapter<E> mItemAdapter;
	
	InfoItem mInfoItem;
	
	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public InfoItem getInfoItem(){
		return mInfoItem;
	}
	
	protected abstract SetBaseAdapter<E> onCreateSetAdapter();
	
	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter adapter,InfoItem infoItem, final CustomField field) {
		// Setup runs only when no item exists yet; later calls only reapply the field's settings
		// and reload its data.
		if(infoItem == null){
			infoItem = CustomFieldHelper.buildInfoItem(field);
			mInfoItem = infoItem;
			if(mActivity instanceof FillActivity){
				((FillActivity) mActivity).registerFillDataContextHttpValueProvider(field.name, this);
			}
			
			mItemAdapter = onCreateSetAdapter();
			// Wrapper chain is item adapter, then the edit wrapper from onCreateAadpter, then the
			// hideable wrapper.
			mGroupAdapter = new HideableAdapterWrapper(onCreateAadpter(mItemAdapter));
			mGroupAdapter.setIsShow(true);
			mGroupTitleViewProvider =  new GroupTitleViewProvider(new GroupTitleViewProvider.ExpandListener() {
				
				@Override
				public void onExpandChanged(boolean isExpand) {
					mGroupAdapter.setIsShow(isExpand);
				}
			},this).setViewSetter(new GroupTitleViewProvider.ViewSetter() {
				
				@Override
				public void onSetView(int pos,InfoItem cmdSpinnerItem,View v, SimpleViewHolder holder) {
					onSetGroupTitleView(field,pos, cmdSpinnerItem, v);
				}
			});
			infoItem.viewProvider(mGroupTitleViewProvider);
			
			// The title item is added before its row section, so the rows sit under it.
			mActivity.addInfoItem(infoItem,null);
			mActivity.getSectionAdapter().addSection(mGroupAdapter);
		}
		CustomFieldHelper.setInfoItem(infoItem, field);
		onSetFieldData(field);
		
		return infoItem;
	}
	
	protected void onSetFieldData(CustomField field){
		try {
			// Clearing first means a field without "data", or one whose parse throws, ends with an
			// empty list rather than stale rows.
			mItemAdapter.clear();
			if(field.mPropertys.hasValue("data")){
				mGroupAdapter.setIsShow(true);
				mItemAdapter.replaceAll(JsonParseUtils.parseArrays(field.mPropertys.getJSONArray("data"),getItemClass()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Resolves E from the type argument the subclass passes to this class.
	@SuppressWarnings("unchecked")
	public Class<E> getItemClass(){
		// getClass() is the runtime subclass, so this works only when that subclass directly names
		// the type argument; otherwise the cast to ParameterizedType fails.
		Type mySuperClass = getClass().getGenericSuperclass();
		return (Class<E>) ((ParameterizedType)mySuperClass).getActualTypeArguments()[0];
	}
	
	@Override
	public void onBuildFillHttpValue(String name, DataContext value,
			Propertys out) {
	}
	
	@Override
	public boolean checkEmpty(InfoItem infoItem) {
		// Before the first layout there is no adapter, and the field counts as not empty.
		if(mItemAdapter != null){
			return mItemAdapter.isEmpty();
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.ivPlus) {
			onAddClicked(v);
		} else if (i == R.id.ivX) {
			// The remove button carries its row's item as its tag.
			Object tag = v.getTag();
			if (tag != null) {
				removeItem((E) tag);
			}
		} 
	}
	
	protected ListAdapter onCreateAadpter(SetBaseAdapter<E> setAdapter){
		return new EditAdapterWrapper(setAdapter, mActivity.isFill()).setClickListener(this);
	}
	
	@Override
	public void onHandleChildViewClicked(InfoItem item, int groupPos, View v) {
		onAddClicked(v);
	}
	
	protected void onAddClicked(View v){
		
	}
	
	@Override
	public boolean onItemClicked(AdapterView<?> parent, Object item,
			View itemView){
		return false;
	}
	
	public void setExpand(boolean expand){
		mGroupTitleViewProvider.setExpand(expand);
		mGroupAdapter.setIsShow(expand);
	}
	
	public void addItem(E e){
		setExpand(true);
		// Duplicates are found with contains on the current items; a duplicate shows a toast and
		// is not added, though the group still expands.
		if(getAllItem().contains(e)){
			ToastManager.getInstance().show(R.string.case_toast_choose_in);
		}else{
			mItemAdapter.addItemWithoutAnim(e);
			notifyDataSetChanged();
		}
	}
	
	public void repalceAll(Collection<E> es){
		setExpand(true);
		mItemAdapter.replaceAll(es);
		notifyDataSetChanged();
	}
	
	public void addAllItem(Collection<E> es){
		setExpand(true);
		mItemAdapter.addAll(es);
		notifyDataSetChanged();
	}
	
	public void removeItem(E e){
		mItemAdapter.removeItem(e);
		notifyDataSetChanged();
	}
	
	public SetBaseAdapter<E> getItemAdapter(){
		return mItemAdapter;
	}
	
	protected void notifyDataSetChanged(){
		// Notifies the activity so the title item redraws, and the group adapter so the rows
		// redraw.
		mActivity.notifyInfoItemChanged(mInfoItem.getId(),true);
		mGroupAdapter.notifyDataSetChanged();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onHandleActivityResult(int requestCode, InfoItem v, Intent data) {
		Serializable s = data.getSerializableExtra("result");
		// A List result is added whole, with no duplicate check; any other value goes through
		// addItem as one item.
		if(s instanceof List){
			addAllItem((Collection<E>) s);
		}else{
			addItem((E) s);
		}
	}
	
	public List<E> getAllItem(){
		if (mItemAdapter != null) {
			return mItemAdapter.getAllItem();
		}
		return Collections.emptyList();
	}

	protected void onSetGroupTitleView(CustomField field,int groupPosition,InfoItem item,View equalToParentView){
		SimpleViewHolder holder = SimpleViewHolder.get(equalToParentView);
		boolean isFill = mActivity.isFill();
		
		if(isFill){
			// A single-choose field hides the add button once an item is chosen.
			if(CustomFieldHelper.isSingleChoose(field)){
				// With one item chosen the plus button is GONE; with none it is VISIBLE.
				holder.findView(R.id.ivPlus).setVisibility(getAllItem().size() > 0 ? View.GONE : View.VISIBLE);
			}
		}else{
			// Outside fill mode nothing can be added, so the plus button is always hidden.
			holder.findView(R.id.ivPlus).setVisibility(View.GONE);
		}
	}
	
}
