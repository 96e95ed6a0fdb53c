/*
 * Describes one form field and turns it into InfoItem rows for fill, detail or other item screens.
 * Chained setters gather fill behaviour into a FillInfoBuilder and row look-and-behaviour into an
 * InfoItemBuilder, both created lazily. The build methods first let id plugins intercept, then
 * register the field with the activity, keep the adapter and produce rows through overridable
 * onBuild hooks. The kept adapter lets setCanFill and setIsShow change rows that are already
 * built; a hide requested before building is stored and applied at the end of the build. New
 * values go back to the screen through updateFieldsItemValue, which turns Propertys or
 * CustomFields into a DataContext for activity.updateItem.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity.InfoItemChildViewClickHandler;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider;
import com.garbenor.waiqing.activity.fun.FillActivity.FillInfoBuilder;
import com.garbenor.waiqing.activity.fun.FillActivity.InfoItemLaunchProvider;
import com.garbenor.waiqing.activity.fun.FillActivity.OfflineHttpValueProvider;
import com.garbenor.waiqing.activity.fun.FillActivity.TwoParamFillDataContextHttpValueProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItemDisplayer;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItemUpdater;
import com.garbenor.waiqing.infoitem.displayer.MoneyInfoItemDisplayer;
import com.garbenor.waiqing.ui.EditNumberDecimalTextWatcher;
import com.garbenor.waiqing.ui.a.customfields.CustomFields;
import com.garbenor.waiqing.ui.a.customfields.CustomFieldsHandler.CustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.group.InfoItemGroupAdapter.InfoItemGroup;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FieldsItem {
	
	private String mId;
	private String mName;
	private FillInfoBuilder mFillInfoBuilder;
	private InfoItemBuilder mInfoItemBuilder;
	private DataContext mDataContext;
	/**
	 * If a DataContext is set with this false, buildFillItem adds the id to the activity's
	 * ignore-draft ids.
	 */
	private boolean mDataContextIsDefault = true;
	private CustomFields mCustomFields;
	private FieldsItem mParentFieldsItem;
	/**
	 * Parent and child are linked only through setChildFieldsItem, which sets both sides.
	 */
	private FieldsItem mChildFieldsItem;
	private boolean mJustUseChildFields;
	/**
	 * Null until a build method runs. While it is null, setIsShow only records the request and
	 * setCanFill only stores its flag.
	 */
	private InfoItemAdapter mAdapter;
	private boolean mCanFill = true;
	private FieldsDataLoader mFieldsDataLoader;
	/**
	 * Set by setIsShow(false) before a build, and read at the end of buildFillItem and
	 * buildDetailItems.
	 */
	private boolean mIsInitHide;
	private ValuesDataContextCreator mDataContextCreator;
	/**
	 * Extra rows that setIsShow shows or hides together with this field's own row.
	 */
	private List<InfoItemAdapter.InfoItem> mShowHideItems;
	private boolean mEmptyChangeByCustomFields = true;
	/**
	 * This flag and mEmptyChangeByCustomFields are only stored and returned; nothing in this class
	 * reads them.
	 */
	private boolean mNameChangeByCustomFields = true;
	
	public FieldsItem(String id){
		this(id,null);
	}
	
	public FieldsItem(String id,String name){
		mId = id;
		mName = name;
	}
	
	public FieldsItem setName(int resId){
		return setName(WUtils.getString(resId));
	}
	
	public FieldsItem setName(String name){
		mName = name;
		return this;
	}
	
	public FieldsItem setId(String id){
		mId = id;
		return this;
	}
	
	public FieldsItem setDataContext(DataContext dc){
		return setDataContext(dc, true);
	}
	
	public FieldsItem setDataContext(DataContext dc,boolean isDefault){
		mDataContext = dc;
		mDataContextIsDefault = isDefault;
		return this;
	}
	
	public FieldsItem setNameChangeByCustomFields(boolean enable){
		mNameChangeByCustomFields = enable;
		return this;
	}
	
	public boolean isNameChangeByCustomFields(){
		return mNameChangeByCustomFields;
	}
	
	public FieldsItem setEmptyChangeByCustomFields(boolean enable){
		mEmptyChangeByCustomFields = enable;
		return this;
	}
	
	public boolean isEmptyChangeByCustomFields(){
		return mEmptyChangeByCustomFields;
	}
	
	protected void addShowHideItem(InfoItemAdapter.InfoItem item){
		if(mShowHideItems == null){
			mShowHideItems = new ArrayList<InfoItemAdapter.InfoItem>();
		}
		mShowHideItems.add(item);
	}
	
	/**
	 * A null argument is ignored. Otherwise a required field (is_must) becomes not-empty-allowed,
	 * the alias replaces the name, and then the subclass hook runs.
	 */
	public final FieldsItem setCustomFields(CustomFields customFields){
		if(customFields != null){
			mCustomFields = customFields;
			setCanEmpty(!customFields.is_must);
			setName(customFields.getAlias());
			onSetFields(customFields);
		}
		return this;
	}
	
	/**
	 * Unlike setCustomFields, this keeps the current name and the empty rule and only runs the
	 * subclass hook.
	 */
	public final FieldsItem setSystemFields(CustomFields customFields){
		if(customFields != null){
			mCustomFields = customFields;
			onSetFields(customFields);
		}
		return this;
	}
	
	protected void onSetFields(CustomFields customFields){
	}
	
	public FieldsItem setChildFieldsItem(FieldsItem item){
		mChildFieldsItem = item;
		// Passing null clears only this side of the link; any previous child keeps its parent
		// reference.
		if(item != null){
			item.mParentFieldsItem = this;
		}
		return this;
	}
	
	public FieldsItem setJustUseChildFields(boolean use){
		mJustUseChildFields = use;
		return this;
	}
	
	public boolean isJustUseChildFields(){
		return mJustUseChildFields;
	}
	
	public FieldsItem getChildFieldsItem(){
		return mChildFieldsItem;
	}
	
	public FieldsItem getParentFieldsItem(){
		return mParentFieldsItem;
	}
	/**
	 * The subclass hook runs only when a child has been set.
	 */
	public void buildChildFieldsItem(FieldsBaseActivity activity){
		if(mChildFieldsItem != null){
			onBuildChildFieldsItem(activity,mChildFieldsItem);
		}
	}
	public void onBuildChildFieldsItem(FieldsBaseActivity activity, FieldsItem childItem){
		
	}
	
	public FieldsItem setFieldsDataLoader(FieldsDataLoader loader){
		// Gives the loader its back-reference to this field. This must happen before
		// buildFillItem, which starts the loader and whose loader uses mFieldsItem.
		loader.mFieldsItem = this;
		mFieldsDataLoader = loader;
		return this;
	}
	
	public FieldsItem setValuesDataContextCreator(ValuesDataContextCreator creator){
		mDataContextCreator = creator;
		return this;
	}
	
	public FieldsItem setTwoParamHttpProviderAndValuesDataCreator(
			String id1,String id2){
		// The value creator and the HTTP provider get the same pair of ids, so values are read and
		// sent under matching ids.
		setValuesDataContextCreator(new TwoParamValuesDataContextCreator(id1,id2));
		setHttpProvider(new TwoParamFillDataContextHttpValueProvider(id1,id2));
		return this;
	}
	
	public FieldsItem setFillInfoBuilder(FillInfoBuilder builder){
		mFillInfoBuilder = builder;
		return this;
	}
	
	public FieldsItem setCanEmpty(boolean can){
		// This and the other FillInfoBuilder setters create the builder on first use, so they can
		// be called in any order.
		if(mFillInfoBuilder == null){
			mFillInfoBuilder = new FillInfoBuilder();
		}
		mFillInfoBuilder.canEmpty(can);
		return this;
	}
	
	public FieldsItem setHttpProvider(FillDataContextHttpValueProvider provider){
		if(mFillInfoBuilder == null){
			mFillInfoBuilder = new FillInfoBuilder();
		}
		mFillInfoBuilder.httpProvider(provider);
		return this;
	}
	
	public FieldsItem setOfflineHttpValueProvider(OfflineHttpValueProvider provider){
		if(mFillInfoBuilder == null){
			mFillInfoBuilder = new FillInfoBuilder();
		}
		mFillInfoBuilder.offlineHttpValueProvider(provider);
		return this;
	}
	
	public FieldsItem setLaunchProvider(InfoItemLaunchProvider provider){
		if(mFillInfoBuilder == null){
			mFillInfoBuilder = new FillInfoBuilder();
		}
		mFillInfoBuilder.launchProvider(provider);
		return this;
	}
	
	public FieldsItem setInfoItemBuilder(InfoItemBuilder builder){
		mInfoItemBuilder = builder;
		return this;
	}
	
	public FieldsItem setInfoItemDisplayer(InfoItemDisplayer displayer){
		if(mInfoItemBuilder == null){
			mInfoItemBuilder = new InfoItemBuilder();
		}
		mInfoItemBuilder.infoItemDisplayer(displayer);
		return this;
	}
	
	public FieldsItem setInfoItemUpdater(InfoItemUpdater updater){
		if(mInfoItemBuilder == null){
			mInfoItemBuilder = new InfoItemBuilder();
		}
		mInfoItemBuilder.infoItemUpdater(updater);
		return this;
	}
	
	public FieldsItem setInfoItemViewProvider(FillItemViewProvider provider){
		if(mInfoItemBuilder == null){
			mInfoItemBuilder = new InfoItemBuilder();
		}
		mInfoItemBuilder.viewProvider(provider);
		return this;
	}
	
	/**
	 * The flag is used for rows built later through buildFillInfoItem, and it is also pushed to
	 * the existing row when an adapter holds one.
	 */
	public FieldsItem setCanFill(boolean can){
		mCanFill = can;
		if(mAdapter != null){
			InfoItem item = mAdapter.findInfoItemById(getId());
			if(item != null){
				item.setCanFill(can);
				mAdapter.notifyItemChanged(item);
			}
		}
		return this;
	}
	
	public FieldsItem setUseEdit(){
		// The default edit mode is multi-line plain text.
		return setUseEdit(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	}
	
	public FieldsItem setUseEdit(int inputType){
		if(mInfoItemBuilder == null){
			mInfoItemBuilder = new InfoItemBuilder();
		}
		mInfoItemBuilder.editInputType(inputType);
		return this;
	}
	
	/**
	 * Never returns null. Each call reapplies mDataContext as the default find result, so a
	 * DataContext set after the builder exists is still picked up.
	 */
	public FillInfoBuilder getFillInfoBuilder(){
		if(mFillInfoBuilder == null){
			mFillInfoBuilder = new FillInfoBuilder();
			if(mDataContext != null){
				mFillInfoBuilder.defaultFindResult(mDataContext);
			}
		}else{
			if(mDataContext != null){
				mFillInfoBuilder.defaultFindResult(mDataContext);
			}
		}
		return mFillInfoBuilder;
	}
	
	public InfoItemBuilder getInfoItemBuilder(){
		return mInfoItemBuilder;
	}
	
	/**
	 * If any id plugin intercepts, the build stops at once: the field is not registered, no
	 * adapter is kept and the loader does not run.
	 */
	public final FieldsItem buildFillItem(FillActivity activity,InfoItemAdapter adapter){
		String id = getId();
		for(FieldsItemIdInterceptActivityPlugin plugin : activity.getIdPlugins(
				getId(), FieldsItemIdInterceptActivityPlugin.class)){
			if(plugin.onInterceptBuildFieldsItem(id, this)){
				return this;
			}
		}
		activity.addFieldsItem(this);
		// The adapter is stored before the loader and the subclass build run, so that setIsShow
		// and setCanFill called from them, and the hide below, reach the adapter.
		mAdapter = adapter;
		if(mFieldsDataLoader != null){
			mFieldsDataLoader.loadFieldsData();
		}
		// A non-default DataContext marks this id to be skipped when draft values are restored.
		if(mDataContext != null && mDataContextIsDefault == false){
			activity.addIgoneDraftId(id);
		}
		onBuildFillItem(activity,adapter);
		// By now mAdapter is set, so setIsShow takes its adapter path and hides the rows that were
		// just built.
		if(mIsInitHide){
			setIsShow(false);
		}
		return this;
	}
	public abstract void onBuildFillItem(FillActivity activity,InfoItemAdapter adapter);
	
	protected InfoItem buildFillInfoItem(ItemUIType type){
		// Fill rows get the current mCanFill, so setCanFill(false) before building makes the new
		// row read-only.
		return buildInfoItem(type).setCanFill(mCanFill);
	}
	
	/**
	 * An intercepting plugin makes this return an empty list and add nothing to the adapter.
	 */
	public final List<InfoItem> buildDetailItems(DetailActivity activity,InfoItemAdapter adapter){
		String id = getId();
		for(FieldsItemIdInterceptActivityPlugin plugin : activity.getIdPlugins(
				id, FieldsItemIdInterceptActivityPlugin.class)){
			if(plugin.onInterceptBuildFieldsItem(id, this)){
				return Collections.emptyList();
			}
		}
		mAdapter = adapter;
		ArrayList<InfoItem>list = new ArrayList<InfoItemAdapter.InfoItem>();
		activity.addFieldsItem(this);
		onBuildDetailItems(activity,list);
		// Each row is handed to the activity's adapter management before all rows are added at
		// once.
		for(InfoItem item : list){
			activity.manageInfoItemAdapter(item, adapter);
		}
		adapter.addAll(list);
		if(mIsInitHide){
			setIsShow(false);
		}
		return list;
	}
	
	/**
	 * Detail screens go through buildDetailItems. Any other activity gets no plugin check and no
	 * pending hide, and its rows are only added to the adapter.
	 */
	public final List<InfoItem> buildInfoItems(BaseActivity activity,
			InfoItemAdapter adapter,ItemUIType type){
		if(activity instanceof DetailActivity){
			return buildDetailItems((DetailActivity)activity,adapter);
		}
		mAdapter = adapter;
		List<InfoItem>list = buildInfoItems(activity, type);
		adapter.addAll(list);
		return list;
	}
	
	protected void onBuildDetailItems(DetailActivity activity, List<InfoItem>list){
		onBuildInfoItem(activity, activity.getItemUIType(), list);
	}
	
	public final List<InfoItem> buildInfoItems(BaseActivity activity,ItemUIType type){
		// Registration happens only for activities that implement FieldsItemManageable; no adapter
		// is kept here.
		if(activity instanceof FieldsItemManageable){
			((FieldsItemManageable)activity).addFieldsItem(this);
		}
		ArrayList<InfoItem>list = new ArrayList<InfoItemAdapter.InfoItem>();
		onBuildInfoItem(activity, type, list);
		return list;
	}
	
	/**
	 * By default this produces one row; a null row from buildInfoItem is left out.
	 */
	protected void onBuildInfoItem(BaseActivity activity, ItemUIType type,List<InfoItem> list){
		InfoItem item = buildInfoItem(type);
		if(item != null){
			list.add(item);
		}
	}
	
	public final InfoItem buildInfoItem(ItemUIType type){
		return onBuildInfoItem(type);
	}
	
	/**
	 * Fill types (Fill, FillVersion2) copy the edit and display settings. Every other type fills
	 * the row's value from mDataContext and copies a smaller set. With no InfoItemBuilder, the row
	 * has only its id, name and, for non-fill types, the value.
	 */
	protected InfoItem onBuildInfoItem(ItemUIType type) {
		InfoItem item = InfoItem.build(getId(), getName());
		if(type == ItemUIType.Fill || type == ItemUIType.FillVersion2){
			if(mInfoItemBuilder != null){
				item.editInputFilter(mInfoItemBuilder.mEditInputFilters)
	    		.editTextWatchers(mInfoItemBuilder.mEditTextWatchers)
	    		.extra(mInfoItemBuilder.mExtra)
	    		.infoItemUpdater(mInfoItemBuilder.mInfoItemUpdater)
	    		.displayer(mInfoItemBuilder.mInfoItemDisplayer)
	    		.childViewClickHandler(mInfoItemBuilder.mInfoItemChildViewClickHandler);
	    		// Edit mode is turned on only when an input type was set, because 0 means no edit.
	    		if(mInfoItemBuilder.mEditInputType != 0){
	    			item.editInputType(mInfoItemBuilder.mEditInputType)
	    			.useEdit(true);
	    		}
	    		// -1 means no arrow resource was given, so any value of 0 or more is applied.
	    		if(mInfoItemBuilder.mArrowResId >= 0){
	    			item.arrowResId(mInfoItemBuilder.mArrowResId);
	    		}
	    		if(mInfoItemBuilder.mNameColorResId != 0){
	    			item.nameColorResId(mInfoItemBuilder.mNameColorResId);
	    		}
	    		if(mInfoItemBuilder.mViewProvider != null){
	    			item.viewProvider(mInfoItemBuilder.mViewProvider);
	    		}
			}
		}else{
			item.update(mDataContext);
			if(mInfoItemBuilder != null){
				item.infoItemUpdater(mInfoItemBuilder.mInfoItemUpdater)
	    		.viewProvider(mInfoItemBuilder.mViewProvider)
	    		.childViewClickHandler(mInfoItemBuilder.mInfoItemChildViewClickHandler)
	    		.displayer(mInfoItemBuilder.mInfoItemDisplayer);
	    		
	    		// An explicit arrow resource wins; showArrow is used only when none was given, for
	    		// example a default builder with showArrow(true) shows the default arrow.
	    		if(mInfoItemBuilder.mArrowResId >= 0){
	    			item.arrowResId(mInfoItemBuilder.mArrowResId);
	    		}else if(mInfoItemBuilder.mShowArrow){
	    			item.showArrow(true);
	    		}
			}
		}
		return item;
	}
	
	public final void updateFieldsItemValue(FieldsBaseActivity activity,ItemUIType type,Propertys values){
		// A hook that returns true has handled the update itself. Otherwise the value creator
		// builds the DataContext, and with no creator (null) nothing is updated.
		if(!onUpdateFieldsItemValue(type,values)){
			DataContext dc = buildDataContext(values);
			if(dc != null){
				activity.updateItem(getId(), dc);
			}
		}
	}
	
	protected boolean onUpdateFieldsItemValue(ItemUIType type,Propertys values){
		return false;
	}
	
	public CustomFields getCustomFields(){
		return mCustomFields;
	}
	
	public final void updateFieldsItemValue(FieldsBaseActivity activity,ItemUIType type,CustomFields fields){
		// Unlike the Propertys version, the result goes to updateItem even when it is null.
		if(!onUpdateCustomFieldsValue(activity,type,fields)){
			DataContext dc = onCreateCustomFieldsDataContext(fields, fields.val, type);
			activity.updateItem(getId(), dc);
		}
	}
	
	protected boolean onUpdateCustomFieldsValue(FieldsBaseActivity activity,ItemUIType type,CustomFields fields){
		return false;
	}
	
	public final DataContext createCustomFieldsDataContext(CustomFields fields,ItemUIType type){
		return onCreateCustomFieldsDataContext(fields,fields.val,type);
	}
	
	protected DataContext onCreateCustomFieldsDataContext(CustomFields fields,String val,ItemUIType type){
		// The raw value serves as both arguments of the DataContext.
		return new DataContext(val, val);
	}
	
	public InfoItemAdapter getInfoItemAdapter(){
		return mAdapter;
	}
	
	/**
	 * The addToBuild variants only queue this field with the activity, the listener or the group,
	 * which decide when to build it.
	 */
	public FieldsItem addToBuild(FieldsBaseActivity activity){
		activity.addWaitFieldsItem(this);
		return this;
	}
	
	public FieldsItem addToBuild(CustomFieldsListener listener){
		listener.addWaitBuildFieldsItem(this);
		return this;
	}
	
	public FieldsItem addToBuildBottom(FieldsBaseActivity activity){
		activity.addWaitFieldsItemBottom(this);
		return this;
	}
	
	public FieldsItem addToBuild(InfoItemGroup group){
		group.addWaitBuildFieldsItem(this);
		return this;
	}
	
	/**
	 * With no adapter yet, the latest choice is remembered for the next build.
	 */
	public void setIsShow(boolean show){
		if(mAdapter != null){
			InfoItem item = mAdapter.findInfoItemById(getId());
			if(item != null){
				if(show){
					mAdapter.showItem(item);
				}else{
					mAdapter.hideItem(item);
				}
			}
			
			// The extra rows follow the request even when this field's own row is not found in the
			// adapter.
			if(mShowHideItems != null){
				for(InfoItem item1 : mShowHideItems){
					if(show){
						mAdapter.showItem(item1);
					}else{
						mAdapter.hideItem(item1);
					}
				}
			}
		}else{
			// Before a build the last call wins: show(true) clears an earlier hide request.
			mIsInitHide = !show;
		}
	}
	
	public final String getId(){
		return mId;
	}
	
	public final String getName(){
		return mName;
	}
	
	public ValuesDataContextCreator getValuesDataContextCreator(){
		return mDataContextCreator;
	}
	
	public DataContext buildDataContext(Propertys values){
		// Returns null when no creator is set.
		return mDataContextCreator == null ? null : mDataContextCreator.createDataContext(values);
	}
	
	public static InfoItemBuilder buildEditPriceBuilder(){
		// Price editing: decimal number input, money display and the decimal text watcher.
		return new InfoItemBuilder().infoItemDisplayer(new MoneyInfoItemDisplayer())
        		.editInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
        		.addEditTextWatcher(new EditNumberDecimalTextWatcher());
	}
	
	public static InfoItemBuilder buildNumberDecimalBuilder(){
		return new InfoItemBuilder().editInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL).addEditTextWatcher(new CheckNumberDecimalTextWatcher());
	}
	
	/**
	 * Holds the settings that onBuildInfoItem copies onto each InfoItem; zero, null and -1 mean
	 * that a setting is not set.
	 */
	public static class InfoItemBuilder{
		
		protected int mEditInputType;
		protected InputFilter[] mEditInputFilters;
		protected List<TextWatcher> mEditTextWatchers;
		protected int mArrowResId = -1;
		protected int mNameColorResId;
		/**
		 * Used only for non-fill rows, and only when mArrowResId is -1.
		 */
		protected boolean mShowArrow;
		protected InfoItemUpdater mInfoItemUpdater;
		protected FillItemViewProvider mViewProvider;
		protected InfoItemChildViewClickHandler mInfoItemChildViewClickHandler;
		protected InfoItemDisplayer mInfoItemDisplayer;
		protected Object mExtra;
		
		public InfoItemBuilder editInputType(int type){
			mEditInputType = type;
			return this;
		}
		
		public InfoItemBuilder editInputFilters(InputFilter[] filters){
			mEditInputFilters = filters;
			return this;
		}
		
		/**
		 * Watchers build up in the order they are added; the list is created on the first call.
		 */
		public InfoItemBuilder addEditTextWatcher(TextWatcher watcher){
			if(mEditTextWatchers == null){
				mEditTextWatchers = new ArrayList<TextWatcher>();
			}
			mEditTextWatchers.add(watcher);
			return this;
		}
		
		public InfoItemBuilder arrowResId(int resid){
			mArrowResId = resid;
			return this;
		}
		
		public InfoItemBuilder showArrow(boolean show){
			mShowArrow = show;
			return this;
		}
		
		public InfoItemBuilder nameColorResId(int resid){
			mNameColorResId = resid;
			return this;
		}
		
		public InfoItemBuilder viewProvider(FillItemViewProvider provider){
			mViewProvider = provider;
			return this;
		}
		
		public InfoItemBuilder extra(Object extra){
			mExtra = extra;
			return this;
		}
		
		public InfoItemBuilder infoItemUpdater(InfoItemUpdater updater){
			mInfoItemUpdater = updater;
			return this;
		}
		
		public InfoItemBuilder infoItemChildViewClickHandler(FieldsBaseActivity.InfoItemChildViewClickHandler h){
			mInfoItemChildViewClickHandler = h;
			return this;
		}
		
		public InfoItemBuilder infoItemDisplayer(InfoItemDisplayer displayer){
			mInfoItemDisplayer = displayer;
			return this;
		}
	}
}
