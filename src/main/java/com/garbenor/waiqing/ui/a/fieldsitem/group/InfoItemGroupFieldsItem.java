/*
 * Manages a repeatable group of form fields: on a fill screen it keeps a list of InfoItemGroup
 * entries in an InfoItemGroupAdapter, and on a detail screen it rebuilds that list for display.
 * onBuildFillItem creates the adapter, optional empty-state adapters and a FillActivityPlugin. The
 * plugin owns edit mode, deletion, the tab buttons, restoring groups from a draft or modify
 * result, and packing each group's values into a JSON array. New groups come from the
 * InfoItemGroupBuildListener, which receives an InfoItemGroupBuilder and calls build() to insert
 * them. mAdapter is shared by the outer item, both plugins and the builder, so it must exist
 * before any of them is used.
 */
package com.garbenor.waiqing.ui.a.fieldsitem.group;

import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.adapter.SetBaseAdapter.ItemObserver;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillActivity.CheckShowCancelFillDialogPlugin;
import com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider;
import com.garbenor.waiqing.activity.fun.FillActivity.InfoItemEmptyCheckPlugin;
import com.garbenor.waiqing.activity.fun.FillActivity.InitValuePlugin;
import com.garbenor.waiqing.activity.fun.FillActivity.SetFindResultHandler;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemFinder;
import com.garbenor.waiqing.adapter.SimpleViewAdapter;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.customfields.CustomFields;
import com.garbenor.waiqing.ui.a.customfields.InfoItemGroupCustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.group.InfoItemGroupAdapter.InfoItemGroup;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter.TabButtonInfo;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * infoitem组
 */
public class InfoItemGroupFieldsItem extends FieldsItem{
	
	/**
	 * The add and delete texts are both button labels and the ids by which onTabButtonClicked
	 * matches tab items.
	 */
	private String mAddGroupBtnText;
	private String mDeleteBtnText;
	private String mDeleteDialogMsg;
	
	/**
	 * Set by onBuildFillItem or onBuildDetailItems and null before either; getInfoItemGroups
	 * guards against that.
	 */
	private InfoItemGroupAdapter mAdapter;
	/**
	 * The add adapter is shown only while there are no groups; the hide adapter is the reverse and
	 * is shown only while at least one group exists.
	 */
	private HideableAdapter mEmptyAddAdapter;
	private HideableAdapter mEmptyHideAdapter;
	
	/**
	 * Creates groups for add and restore; it is dereferenced without a check, so it must be set
	 * before any add, default add, draft restore or detail update.
	 */
	private InfoItemGroupBuildListener mBuildListener;
	
	/**
	 * When false, onAttachActivity creates no finish button and no delete or add tab items.
	 */
	private boolean mAddBtn = true;
	
	/**
	 * Picks the activity's sub custom fields list when true, or its main list, for each group.
	 */
	private boolean mIsSubCustomFields = true;
	/**
	 * The delete tab is disabled, and edit mode is left after a removal, whenever the group count
	 * is at or below this value.
	 */
	private int mMinGroupItemCount = 1;
	private boolean mDefaultAdd;
	/**
	 * Only used when no empty-add adapter was supplied.
	 */
	private boolean mBuildDefaultEmptyAddAdapter;
	
	public InfoItemGroupFieldsItem(String id){
		super(id);
	}
	
	public InfoItemGroupFieldsItem setAddGroupBtnText(String addGroupBtnText) {
		mAddGroupBtnText = addGroupBtnText;
		return this;
	}

	public InfoItemGroupFieldsItem setDeleteBtnText(String deleteBtnText) {
		mDeleteBtnText = deleteBtnText;
		return this;
	}
	
	public InfoItemGroupFieldsItem setDeleteDialogMsg(String deleteDialogMsg) {
		mDeleteDialogMsg = deleteDialogMsg;
		return this;
	}

	public InfoItemGroupFieldsItem setInfoItemGroupBuildListener(InfoItemGroupBuildListener listener){
		mBuildListener = listener;
		return this;
	}
	
	public InfoItemGroupFieldsItem setAddBtn(boolean addBtn) {
		mAddBtn = addBtn;
		return this;
	}
	
	public InfoItemGroupFieldsItem setIsSubCustomFields(boolean isSub){
		mIsSubCustomFields = isSub;
		return this;
	}
	
	public InfoItemGroupFieldsItem setDefaultAdd(boolean defaultAdd){
		mDefaultAdd = defaultAdd;
		return this;
	}
	
	/**
	 * 指定删除时最少保留个数。为0时，所有均可删除，进入删除模式；
	 * 为1时，只剩1个不可删除，进入不了删除模式。
	 */
	public InfoItemGroupFieldsItem setMinGroupItemCount(int count){
		mMinGroupItemCount = count;
		return this;
	}
	
	public InfoItemGroupFieldsItem setBuildDefaultEmptyAddAdapter(boolean build){
		mBuildDefaultEmptyAddAdapter = build;
		return this;
	}
	
	public InfoItemGroupFieldsItem setEmptyAddAdapter(HideableAdapter adapter){
		mEmptyAddAdapter = adapter;
		return this;
	}
	
	public InfoItemGroupFieldsItem setEmptyHideAdapter(HideableAdapter adapter){
		mEmptyHideAdapter = adapter;
		return this;
	}
	
	@Override
	public void onBuildFillItem(FillActivity activity,
			InfoItemAdapter adapter) {
		// The adapter must exist before FillActivityPlugin is constructed, because its constructor
		// registers on it.
		mAdapter = new InfoItemGroupAdapter(activity);
		if(mEmptyAddAdapter == null && mBuildDefaultEmptyAddAdapter){
			mEmptyAddAdapter = new EmptyAddAdapter(activity);
		}
		if(mEmptyAddAdapter != null){
			activity.addAdapterToSection(mEmptyAddAdapter);
			// Example: removing the last group makes getCount() 0, so the add prompt is shown
			// again.
			mAdapter.registerItemObserver(new ItemObserver() {
				
				@Override
				public void onItemCountChanged(SetBaseAdapter<?> adapter) {
					mEmptyAddAdapter.setIsShow(adapter.getCount() <= 0);
				}
			});
		}
		if(mEmptyHideAdapter != null){
			// Starts hidden because the group adapter is still empty at this point.
			mEmptyHideAdapter.setIsShow(false);
			mAdapter.registerItemObserver(new ItemObserver() {
				
				@Override
				public void onItemCountChanged(SetBaseAdapter<?> adapter) {
					mEmptyHideAdapter.setIsShow(adapter.getCount() > 0);
				}
			});
		}
		if(mDefaultAdd){
			// The builder made here has no plugin, so build() adds groups without loading custom
			// fields; onInitValue loads them later for every group present.
			if(activity.isEmptyAdd()){
				mBuildListener.onAddInfoItemGroup(new InfoItemGroupBuilder());
			}
		}
		activity.addAdapterToSection(mAdapter);
		activity.registerPlugin(new FillActivityPlugin());
	}
	
	public void requestAdd(BaseActivity activity){
		requestAdd(activity, mBuildListener);
	}
	
	/**
	 * Only the first FillActivityPlugin found on the activity is used; with none, the listener is
	 * never called and nothing is added.
	 */
	public void requestAdd(BaseActivity activity,InfoItemGroupBuildListener listener){
		for(FillActivityPlugin plugin : activity.getPlugins(FillActivityPlugin.class)){
			listener.onAddInfoItemGroup(new InfoItemGroupBuilder(plugin));
			break;
		}
	}
	
	private class EmptyAddAdapter extends SimpleViewAdapter{

		private BaseActivity mActivity;
		
		public EmptyAddAdapter(BaseActivity activity) {
			super(R.layout.fields_group_empty_add);
			mActivity = activity;
			
			((TextView)findViewById(R.id.tvAdd)).setText(getName());
			findViewById(R.id.btnFill).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					requestAdd(mActivity);
				}
			});
		}
		
	}
	
	/**
	 * Returns an empty list before either build method has created the adapter.
	 */
	public Collection<InfoItemGroup> getInfoItemGroups(){
		if(mAdapter == null){
			return Collections.emptyList();
		}
		return mAdapter.getAllItem();
	}
	
	public InfoItemGroupAdapter getAdapter(){
		return mAdapter;
	}
	
	private class FillActivityPlugin extends ActivityPlugin<FillActivity>
				implements FillActivity.FillFindResultToHttpValueProviderIntercepterPlugin,
						   HttpParamActivityPlugin,
						   View.OnClickListener,InfoItemEmptyCheckPlugin,
						   ItemObserver,TabButtonClickActivityPlugin,
						   CheckShowCancelFillDialogPlugin,SetFindResultHandler,InitValuePlugin{
		
		protected TextView mBtnFinish;
		protected String mIdKey = "group_id";//网络请求时需要的id，此服务器需要group_id
		
		public FillActivityPlugin(){
			// Observing the item count keeps the delete tab's enable state in step with the number
			// of groups.
			mAdapter.setOnClickListener(this);
			mAdapter.registerItemObserver(this);
		}

		@Override
		public FillActivity getActivity() {
			return mActivity;
		}
		
		@Override
		public void onAttachActivity(FillActivity activity) {
			super.onAttachActivity(activity);
			// Registered under this item's id so that the activity's emptiness checks consult
			// onCheckEmpty.
			activity.addInfoItemEmptyChecker(getId(), false, this);
			if(mAddBtn){
				mBtnFinish = (TextView)WUtils.addTextButtonInRight(mActivity.getBaseScreen(), R.string.finish);
				mBtnFinish.setOnClickListener(this);
				mBtnFinish.setBackgroundResource(R.drawable.nav_btn_red_60h);
				mBtnFinish.setPadding(WUtils.dipToPixel(8), 0, WUtils.dipToPixel(8), 0);
				SystemUtils.setTextColorResId(mBtnFinish, R.color.white);
				// The finish button starts hidden and is shown only by onEditModeChanged in edit
				// mode.
				mBtnFinish.setVisibility(View.GONE);
				
				TabButtonAdapter tabAdapter = activity.getTabButtonAdapter();
				if(tabAdapter != null){
					tabAdapter.addItem(mDeleteBtnText, R.drawable.tab_btn_delete);
					// Called right after the delete tab is added, so it starts disabled when the
					// count is at or below the minimum.
					updateDeleteDetailBtn();
					tabAdapter.addItem(mAddGroupBtnText, R.drawable.tab_btn_plus);
				}
			}
		}

		@Override
		public void onInitValue() {
		    // Groups added by a default add have no custom fields yet; this loads them for every
		    // group currently in the adapter.
		    for(InfoItemGroup group : mAdapter.getAllItem()){
                mActivity.getCustomFieldsHandler().loadCustomFields(
                        mIsSubCustomFields ? mActivity.getSubCustomFields() : mActivity.getCustomFields(),
                        new InfoItemGroupCustomFieldsListener(mActivity,group));
            }
		}
		
		public List<CustomFields> getCustomFields(){
		    return mIsSubCustomFields ? mActivity.getSubCustomFields() : mActivity.getCustomFields();
		}
		
		@Override
		public void onHandleFindResult(String id, DataContext dc) {
			// Groups are restored only when the activity is filling from a draft or a modify
			// result.
			if(mActivity.isSetFindResultFromDraftOrModify()){
			    try{
				    HashMap<String, String> mapSetted = new HashMap<String, String>();
				    // dc.object must be a List of SubDataProtocol; any other type throws
				    // ClassCastException, which is caught and printed.
				    List<SubDataProtocol> listValues = (List<SubDataProtocol>)dc.object;
				    for(SubDataProtocol protocol : listValues){
				        InfoItemGroup model = mBuildListener.onInitModifyInfoItemGroup(protocol);
					    String subId = model.getId();
					    // A repeated group id throws, and the catch ends the loop, so groups
					    // restored before it stay in the adapter.
					    if(mapSetted.put(subId, subId) != null){
					        throw new IllegalArgumentException("subId:" + subId + " is exists");
					    }
					    // Custom fields are loaded and the group is added before its saved values
					    // are written under the group's sub ids.
					    loadCustomFields(getCustomFields(), model);
                        mAdapter.addItemWithoutAnim(model);
                        for(CustomFields customFields : protocol.getCustomFields()){
                            setCustomFieldsValue(model, customFields);
                        }
				    }
			    }catch (Exception e) {
					e.printStackTrace();
				}
			    
			}
		}
		
		@Override
		public boolean onBackPressed() {
			// In edit mode, back only leaves edit mode instead of leaving the screen.
			if(mAdapter.isEdit()){
				toggleEdit();
				return true;
			}
			return super.onBackPressed();
		}

		//#######################操作UI
		public void loadCustomFields(List<CustomFields> listCustomFields,InfoItemGroup model){
		    mActivity.getCustomFieldsHandler().loadCustomFields(
                    listCustomFields,
                    new InfoItemGroupCustomFieldsListener(mActivity,model));
		}
		
		public void setCustomFieldsValue(InfoItemGroup model,CustomFields field){
		    if(field.isCustomUse()){
		        // Only fields marked for custom use are written, and each value is stored under
		        // the group-scoped id from buildSubId.
		        mActivity.setCustomFieldsValue(field, model.buildSubId(field.name));
            }
		}
		
		@Override
		public boolean onCheckEmpty(FillActivity activity, DataContext dc) {
			// Reports the item as empty throughout edit mode; otherwise it is empty only when
			// there are no groups.
			return mAdapter.isEdit() ? true : mAdapter.getCount() <= 0;
		}
		
		@Override
        public boolean onTabButtonClicked(TabButtonAdapter adapter,TabButtonInfo item) {
            // Tab items are matched by their label text; if both labels are equal, the delete
            // branch wins.
            if(item.getId().equals(mDeleteBtnText)){
                toggleEdit();
                return true;
            }
            if(item.getId().equals(mAddGroupBtnText)){
                mBuildListener.onAddInfoItemGroup(new InfoItemGroupBuilder(this));
                return true;
            }
            return false;
        }
		
		@Override
		public void onClick(View v) {
			if(v == mBtnFinish){
				toggleEdit();
			}else if(v.getId() == R.id.ivDelete){
				final InfoItemGroup group = (InfoItemGroup)v.getTag();
				mActivity.showYesNoDialog(R.string.yes, 
										  R.string.no, 
										  mDeleteDialogMsg, 
										  new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which == DialogInterface.BUTTON_POSITIVE){
							removeInfoItemGroup(group);
						}
					}
				});
				
			}
		}
		
		public void toggleEdit(){
			// Flips edit mode, then updates the title view, finish button, finders and tabs to
			// match.
			mAdapter.setIsEdit(!mAdapter.isEdit());
			onEditModeChanged();
		}
		
		public void removeInfoItemGroup(InfoItemGroup group){
			mAdapter.removeItem(group);
			// Example: with a minimum of 1 and two groups, deleting one leaves 1, so edit mode
			// ends because no further deletion is allowed.
			if(mAdapter.getCount() <= mMinGroupItemCount){
				mAdapter.setIsEdit(false);
				onEditModeChanged();
			}
			mActivity.removeInfoItemLaunchInfoResultAllStartWith(group.getId());//删除对应的infoitem值
			// Emptiness is rechecked because the group and its stored values are gone.
			mActivity.checkInfoItemEmpty();
		}
		
		public void removeInfoItemGroups(Collection<InfoItemGroup> collection){
			mAdapter.removeAllItem(collection);
			for(InfoItemGroup group : collection){
				mActivity.removeInfoItemLaunchInfoResultAllStartWith(group.getId());//删除对应的infoitem值
			}
			// The minimum is checked once after the whole batch, not once per group.
			if(mAdapter.getCount() <= mMinGroupItemCount){
				mAdapter.setIsEdit(false);
				onEditModeChanged();
			}
			mActivity.checkInfoItemEmpty();
		}
		
		@Override
		public boolean onCheckShowCancelFillDialog() {
			// Cancel confirmation is requested only when at least one group exists.
			return mAdapter.getCount() > 0;
		}
		
		@Override
		public void onItemCountChanged(SetBaseAdapter<?> adapter) {
			updateDeleteDetailBtn();
		}
		
		public void onEditModeChanged(){
			if(mAdapter.isEdit()){
				View v = mActivity.getBaseScreen().getViewTitleRight();
				if(v != null){
					v.setVisibility(View.GONE);
				}
				mBtnFinish.setVisibility(View.VISIBLE);
				// Every InfoItemFinder section adapter is disabled while editing and enabled again
				// when edit mode ends.
				BaseAdapter baseAdapters[]  = getActivity().getInfoItemSectionAdapter().getAllSectionAdapter();
				for(BaseAdapter ba : baseAdapters){
					if(ba instanceof InfoItemFinder){
						((InfoItemFinder)ba).setEnable(false);
					}
				}
			}else{
				View v = mActivity.getBaseScreen().getViewTitleRight();
				if(v != null){
					v.setVisibility(View.VISIBLE);
				}
				if(mBtnFinish != null){
					mBtnFinish.setVisibility(View.GONE);
				}
				
				BaseAdapter baseAdapters[]  = getActivity().getInfoItemSectionAdapter().getAllSectionAdapter();
				for(BaseAdapter ba : baseAdapters){
					if(ba instanceof InfoItemFinder){
						((InfoItemFinder)ba).setEnable(true);
					}
				}
				// Rechecked here because onCheckEmpty reports empty for as long as edit mode
				// lasts.
				mActivity.checkInfoItemEmpty();
			}
			updateDeleteDetailBtn();
		}
		
		public void updateDeleteDetailBtn(){
			//Tab删除按钮
			TabButtonAdapter tabadapter = mActivity.getTabButtonAdapter();
			if(tabadapter != null){
				// In edit mode every tab is disabled; otherwise all are enabled and only delete is
				// turned off at or below the minimum, for example a minimum of 0 with no groups.
				if(mAdapter.isEdit()){
					tabadapter.setAllEnable(false);
				}else{
					tabadapter.setAllEnable(true);
					if(mAdapter.getCount() <= mMinGroupItemCount){
						tabadapter.setEnableItem(mDeleteBtnText, false);
					}
				}
			}
		}
		
		@Override
		public boolean onInterceptBuildHttpValue(String key,
				final FillDataContextHttpValueProvider provider,
				final DataContext dc, final Propertys propertys) {
			// Keys look like groupId-rest, and pos > 0 requires a non-empty prefix; for example,
			// key "3-name" gives subId "3".
			int pos = key.indexOf("-");
			if(pos > 0){
				String subId = key.substring(0,pos);
				// Seeding the array once with an object per group keeps every group, in adapter
				// order, in the request even when it contributes no values.
				if(propertys.getJSONArray("data") == null){
					try{
						JSONArray jsonArray = new JSONArray();
						for(InfoItemGroup group : mAdapter.getAllItem()){
							JSONObject json = new JSONObject();
							json.put(mIdKey, group.getId());
							jsonArray.put(json);
						}
						propertys.put("data", jsonArray);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// A key whose prefix matches no current group falls through and returns false,
				// leaving that key to other handling.
				for(InfoItemGroup group : mAdapter.getAllItem()){
					if(group.getId().equals(subId)){
						// One interceptor per group id is cached for the life of this plugin.
						GroupBuildHttpValuesIntercepter intercepter = mMapGroupIdToHttpValuesIntercepter.get(subId);
						if(intercepter == null){
							intercepter = new GroupBuildHttpValuesIntercepter("data", subId);
							mMapGroupIdToHttpValuesIntercepter.put(subId, intercepter);
						}
						intercepter.onInterceptBuildHttpValues(key, provider, dc, propertys);
						return true;
					}
				}
			}
			return false;
		}
		
		protected HashMap<String,GroupBuildHttpValuesIntercepter> mMapGroupIdToHttpValuesIntercepter
				= new HashMap<String, GroupBuildHttpValuesIntercepter>();
		
		private class GroupBuildHttpValuesIntercepter{
			
			String mJsonArrayKey;
			String mGroupId;
			
			public GroupBuildHttpValuesIntercepter(String jsonArrayKey,String groupId){
				mJsonArrayKey = jsonArrayKey;
				mGroupId = groupId;
			}
			
			//把复杂值用json存放，不用field.key1-field.key2这样简单拼接
			public boolean onInterceptBuildHttpValues(String key, 
													  FillDataContextHttpValueProvider provider,
													  DataContext dc, 
													  Propertys propertys) {
				// Looks up this group's object by group_id and appends a new one when it is
				// absent, then hands the full key to the provider for that object.
				JSONArray jsonArray = propertys.getJSONArray(mJsonArrayKey);
				if(jsonArray == null){
					jsonArray = new JSONArray();
				}
				int size = jsonArray.length();
				JSONObject json = null;
				for(int i = 0 ; i < size ; i++){
					try{
						JSONObject jo = jsonArray.getJSONObject(i);
						if(mGroupId.equals(WUtils.safeGetString(jo, mIdKey))){
							json = jo;
							break;
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if(json == null){
					try{
						json = new JSONObject();
						json.put(mIdKey, mGroupId);
						jsonArray.put(json);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(json != null){
					// The provider gets Propertys built on the group's JSON object rather than on
					// the top-level propertys.
					provider.onBuildFillHttpValue(key, dc, new Propertys(json));
				}
				
				// Written back so the array is present even when it was newly created here.
				propertys.put(mJsonArrayKey, jsonArray);
				return true;
			}
		}

		@Override
		public void onAddHttpParam(HashMap<String, String> hmParam) {
			
		}
		
	}
	
	
	
	/**
	 * Collects the groups to add and delete for one add request; the adapter does not change until
	 * build() is called.
	 */
	public class InfoItemGroupBuilder{
		
		FillActivityPlugin mFillPlugin;
		
		List<InfoItemGroup> mAddGroups;
		List<InfoItemGroup> mDeleteGroups;
		Comparator<InfoItemGroup> mComparator;
		boolean mIsDefaultAdd;
		
		/**
		 * The default-add form has no plugin, so build() only appends, skipping custom field
		 * loading, the comparator, deletion and the empty check.
		 */
		public InfoItemGroupBuilder(){
			mAddGroups = new ArrayList<InfoItemGroup>();
			mIsDefaultAdd = true;
		}
		
		public InfoItemGroupBuilder(FillActivityPlugin plugin){
			mAddGroups = new ArrayList<InfoItemGroup>();
			mFillPlugin = plugin;
		}
		
		public InfoItemGroupBuilder addInfoItemGroup(InfoItemGroup group){
			mAddGroups.add(group);
			return this;
		}
		
		public InfoItemGroupBuilder addDeleteInfoItemGroup(InfoItemGroup group){
			if(mDeleteGroups == null){
				mDeleteGroups = new ArrayList<InfoItemGroup>();
			}
			mDeleteGroups.add(group);
			return this;
		}
		
		public InfoItemGroupBuilder setComparator(Comparator<InfoItemGroup> comparator){
			mComparator = comparator;
			return this;
		}
		
		/**
		 * Returns the groups already in the adapter, not the pending additions.
		 */
		public List<InfoItemGroup> getInfoItemGroups(){
			return mAdapter.getAllItem();
		}
		
		public boolean isDefaultAdd(){
			return mIsDefaultAdd;
		}
		
		public void build(){
			if(mIsDefaultAdd){
				for(InfoItemGroup group : mAddGroups){
			   		mAdapter.addItemWithoutAnim(group);
				}
			}else{
				if(mComparator == null){
					// Several groups are added without animation, exactly one is added through
					// addItem, and an empty list adds nothing.
					if(mAddGroups.size() > 1){
						for(InfoItemGroup group : mAddGroups){
							mFillPlugin.loadCustomFields(mFillPlugin.getCustomFields(),group);
							mAdapter.addItemWithoutAnim(group);
						}
					}else{
						for(InfoItemGroup group : mAddGroups){
							mFillPlugin.loadCustomFields(mFillPlugin.getCustomFields(),group);
							mAdapter.addItem(group);
						}
					}
				}else{
					// Each group goes before the first existing group it compares lower than, or
					// is appended otherwise. Example: with existing 1 and 3 and new 2,
					// compare(2,1) is positive and compare(2,3) is negative, so 2 goes at position
					// 1. Equal groups land after existing ones.
					for(InfoItemGroup group : mAddGroups){
						mFillPlugin.loadCustomFields(mFillPlugin.getCustomFields(),group);
						boolean isAdd = false;
						int pos = 0;
						for(InfoItemGroup groupTmp : mAdapter.getAllItem()){
							if(mComparator.compare(group, groupTmp) < 0){
								isAdd = true;
								mAdapter.addItemWithoutAnim(pos, group);
								break;
							}
							++pos;
						}
						if(!isAdd){
							mAdapter.addItemWithoutAnim(group);
						}
					}
				}
				// removeInfoItemGroups already rechecks emptiness, so only the path without
				// deletions calls checkInfoItemEmpty directly.
				if(mDeleteGroups != null){
					mFillPlugin.removeInfoItemGroups(mDeleteGroups);
				}else{
					mFillPlugin.getActivity().checkInfoItemEmpty();
				}
			}
		}
	}
	
	public interface InfoItemGroupBuildListener{
		/**
		 * Groups reach the adapter only if the implementation calls build() on the builder it
		 * receives.
		 */
		public void onAddInfoItemGroup(InfoItemGroupBuilder builder);
		/**
		 * Creates a group from saved sub data; its id must be unique within one restore.
		 */
		public InfoItemGroup onInitModifyInfoItemGroup(SubDataProtocol data);
	}

    @Override
    protected void onBuildDetailItems(DetailActivity activity,List<InfoItemAdapter.InfoItem> list) {
        activity.registerPlugin(new DetailActivityPlugin(getValuesDataContextCreator()));
        setValuesDataContextCreator(null);
        
        mAdapter = new InfoItemGroupAdapter(null);
        activity.addAdapterToSection(mAdapter);
    }
    
    private class DetailActivityPlugin extends ActivityPlugin<DetailActivity>
                implements DetailActivity.UpdateUIActivityPlugin<BaseItem>{
        
        private ValuesDataContextCreator mCreator;
        
        public DetailActivityPlugin(ValuesDataContextCreator creator){
            mCreator = creator;
        }
        
        @Override
        public void onUpdateUI(BaseItem data) {
            DataContext dc = mCreator.createDataContext(data.mPropertys);
            try{
                // Cleared on every update so that repeated updates do not duplicate groups.
                mAdapter.clear();
                List<SubDataProtocol> listValues = (List<SubDataProtocol>)dc.object;
                for(SubDataProtocol protocol : listValues){
                    InfoItemGroup model = mBuildListener.onInitModifyInfoItemGroup(protocol);
                    // Unlike the fill screen, each group's fields come from its own protocol
                    // rather than from the activity's lists.
                    mActivity.getCustomFieldsHandler().loadCustomFields(
                            protocol.getCustomFields(), new InfoItemGroupCustomFieldsListener(mActivity, model));
                    mAdapter.addItemWithoutAnim(model);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Describes one saved group by exposing the custom fields it carries.
     */
    public static interface SubDataProtocol{
        List<CustomFields> getCustomFields();
    }
}
