/*
 * Builds a sectioned list of field items and routes events for each item to plugins.
 * onCreateAdapter creates the SectionAdapter, runs the onAddFieldsItem hook and both kinds of
 * add-item plugins, then builds the items directly unless custom fields are in use, in which case
 * building waits for loadCustomFields. Item building is delegated to the current
 * CustomFieldsListener, which is either set by setUseCustomFields or created lazily. Plugins
 * registered under an item id are looked up by id and interface. Optional wrap callbacks can
 * substitute another object for a plugin when it is registered.
 */
package com.garbenor.waiqing.activity.fun;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.map.XLocationManager.OnGetLocationListener;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.function.AddFieldsItemFunPlugin;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.a.customfields.BaseCustomFieldsListener;
import com.garbenor.waiqing.ui.a.customfields.CustomFields;
import com.garbenor.waiqing.ui.a.customfields.CustomFieldsHandler;
import com.garbenor.waiqing.ui.a.customfields.CustomFieldsHandler.CustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItemManageable;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.map.MultiKeyMap;
import org.apache.commons.collections4.map.MultiValueMap;

public abstract class FieldsBaseActivity extends PullToRefreshTabButtonActivity 
	implements OnGetLocationListener,FieldsItemManageable{

	/**
	 * Notified once the field items exist: from onCreateAdapter without custom fields, or from the
	 * first loadCustomFields call with them.
	 */
	public static interface FieldsItemInitedPlugin extends ActivityBasePlugin{
		public void onFieldsItemInited();
	}
	
    protected SectionAdapter mSectionAdapter;
    
    /**
     * Holds only items recorded through manageInfoItemAdapter; the notify and update methods fall
     * back to whole-list refreshes for ids missing here.
     */
    protected HashMap<String, InfoItem> mMapIdToInfoItem = new HashMap<String, InfoItem>();
    protected HashMap<String, InfoItemAdapter> mMapIdToInfoItemAdapter = new HashMap<String, InfoItemAdapter>();
    
    private CustomFieldsHandler mCustomFieldsHandler;
    private CustomFieldsListener mDefaultCustomFieldsListener;
    private boolean mUseCustomFields = false;
    
    private HashMap<String, FieldsItem> mMapIdToFieldsItem = new HashMap<String, FieldsItem>();
    /**
     * Wrapped plugin per (id, interface) pair, created on the first wrap; an entry here overrides
     * the plain plugins in getIdPlugins.
     */
    private MultiKeyMap<Object, Collection<?>> mRegisteredWrapPlugins;
    /**
     * Every plugin registered under each id; registerIdPlugin skips a plugin already listed under
     * the same id.
     */
    private MultiValueMap<String, ActivityIdBasePlugin> mRegisteredMapIdToPlugins = new MultiValueMap<String, ActivityIdBasePlugin>();
    /**
     * Lookup cache for getIdPlugins keyed by (id, interface); cleared on every new registration so
     * results are rebuilt.
     */
    private MultiKeyMap<Object, Collection<?>> mRegisteredCacheIdPlugins = new MultiKeyMap<Object, Collection<?>>();
    /**
     * Non-null only while at least one wrap callback is started; registerIdPlugin skips wrapping
     * when it is null.
     */
    private PluginWrapCallbackWrapper mPluginWrapCallbackWrapper;
    
    /**
     * Makes loadCustomFields run only once per activity instance.
     */
    private boolean mCustomFieldsLoaded;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the plugin registries and unregisters this activity as a location listener.
        mRegisteredMapIdToPlugins.clear();
        mRegisteredCacheIdPlugins.clear();
        XLocationManager.cancelLocationListener(this);
    }
    
    @Override
    public ListAdapter onCreateAdapter() {
        mSectionAdapter = new SectionAdapter();
        // Order: the subclass hook adds items first, then the activity plugins, then the plugins
        // configured for this screen's function id.
        onAddFieldsItem();
        for(AddFieldsItemActivityPlugin p : getPlugins(AddFieldsItemActivityPlugin.class)){
        	p.onAddFieldsItem();
        }
        for(AddFieldsItemFunPlugin p : FunctionManager.getFunIdPlugins(WUtils.getFunId(this), AddFieldsItemFunPlugin.class)){
        	p.onAddFieldsItem(this);
        }
        // With custom fields the items are built later in loadCustomFields, so the inited plugins
        // fire there instead.
        if(!isUseCustomFields()){
        	buildFieldsItem();
        	for(FieldsItemInitedPlugin p : getPlugins(FieldsItemInitedPlugin.class)){
        		p.onFieldsItemInited();
        	}
        }
        return mSectionAdapter;
    }
    
    public void setDefaultCustomFieldsListener(CustomFieldsListener listener){
    	mDefaultCustomFieldsListener = listener;
    }
    
    /**
     * Creates a default listener bound to mSectionAdapter if none exists; unlike the add methods
     * below, it does not register that listener with the handler.
     */
    public void buildFieldsItem(){
    	if(mDefaultCustomFieldsListener == null){
    		mDefaultCustomFieldsListener = new BaseCustomFieldsListener(this, mSectionAdapter);
    	}
    	mDefaultCustomFieldsListener.buildFieldsItems();
    }
    /**
     * Outside custom-fields mode the first call creates the default listener and registers it with
     * the handler; in custom mode the listener from setUseCustomFields is used as is.
     */
    public void addAdapterToSection(BaseAdapter adapter){
    	if(!isUseCustomFields()){
    		if(mDefaultCustomFieldsListener == null){
    			mDefaultCustomFieldsListener = new BaseCustomFieldsListener(this,mSectionAdapter);
    			getCustomFieldsHandler().addCustomFieldsListener(mDefaultCustomFieldsListener);
    		}
    	}
    	getCustomFieldsHandler().addAdapterToSection(adapter, mDefaultCustomFieldsListener);
    }
    
    public final void addWaitFieldsItem(FieldsItem item){
    	if(!isUseCustomFields()){
    		if(mDefaultCustomFieldsListener == null){
    			mDefaultCustomFieldsListener = new BaseCustomFieldsListener(this,mSectionAdapter);
    			getCustomFieldsHandler().addCustomFieldsListener(mDefaultCustomFieldsListener);
    		}
    	}
		mDefaultCustomFieldsListener.addWaitBuildFieldsItem(item);
    }
    
    /**
     * These helpers use the current listener directly, so one must already be set by
     * setUseCustomFields, buildFieldsItem or the add methods above.
     */
    public final void addWaitFieldsItemBottom(FieldsItem item){
    	mDefaultCustomFieldsListener.addWaitBuildFieldsItemBottom(item);
    }
    
    public final void topWaitFieldsItem(){
    	mDefaultCustomFieldsListener.topWaitBuildFieldsItem();
    }
    
    public final InfoItemAdapter createInfoItemAdapter(){
    	return mDefaultCustomFieldsListener.createInfoItemAdapter();
    }
    
    public final CustomFieldsListener getCustomFieldsListener(){
    	return mDefaultCustomFieldsListener;
    }
    
    public SectionAdapter getInfoItemSectionAdapter(){
    	return mSectionAdapter;
    }
    
    /**
     * Newest callbacks go to the front, so they run first, and each later callback receives the
     * previous result. Example: starting A then B gives the list [B, A], so B wraps the plugin and
     * A wraps B's result.
     */
    public final void startWrapPlugin(PluginWrapCallback wrap){
    	if(mPluginWrapCallbackWrapper == null){
    		mPluginWrapCallbackWrapper = new PluginWrapCallbackWrapper();
    	}
    	mPluginWrapCallbackWrapper.mWraps.add(0, wrap);
    }
    
    /**
     * Dropping the wrapper when the list empties turns wrapping off for later registrations.
     */
    public final void stopWrapPlugin(PluginWrapCallback wrap){
    	if(mPluginWrapCallbackWrapper != null){
    		mPluginWrapCallbackWrapper.mWraps.remove(wrap);
    		if(mPluginWrapCallbackWrapper.mWraps.size() == 0){
    			mPluginWrapCallbackWrapper = null;
    		}
    	}
    }
    
    /**
     * Ignores null and an id and plugin pair that is already registered. The cache is cleared so
     * the next getIdPlugins sees the new plugin. With wrapping active, the direct interfaces of
     * the plugin's class and of each superclass are offered to the wrap callbacks; getInterfaces
     * does not list superinterfaces, so only those serve as wrap keys. The plugin is then also
     * registered with the base activity as an ordinary plugin.
     */
    public final void registerIdPlugin(String id,ActivityIdBasePlugin plugin){
    	if(plugin != null && !mRegisteredMapIdToPlugins.containsValue(id, plugin)){
    		mRegisteredMapIdToPlugins.put(id, plugin);
    		mRegisteredCacheIdPlugins.clear();
    		if(mPluginWrapCallbackWrapper != null){
    			Class<?> clazz = plugin.getClass();
    			while(clazz != null){
        			Class<?>[] clses = clazz.getInterfaces();
        			handleInterfaceWraps(id, plugin, clses);
        			clazz = clazz.getSuperclass();
    			}
    		}
        	registerPlugin(plugin);
        	if(plugin instanceof IdPluginCallback){
        		((IdPluginCallback)plugin).pluginRegistered(id);
        	}
    	}
    }
    
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void handleInterfaceWraps(String id,Object plugin,Class<?>[] clses){
		if(clses != null){
			for(Class<?> cls : clses){
				Object wrap = mPluginWrapCallbackWrapper.onWrapPlugin(id, cls, plugin);
				if(wrap != plugin && wrap != null){
					if(mRegisteredWrapPlugins == null){
						mRegisteredWrapPlugins = new MultiKeyMap<Object, Collection<?>>();
					}
					Collection colls = mRegisteredWrapPlugins.get(id, cls);
					if(colls == null){
						colls = new ArrayList<Object>();
						mRegisteredWrapPlugins.put(id, cls, colls);
					}
					colls.clear();
					colls.add(wrap);
				}
			}
		}
    }
    
    @SuppressWarnings("unchecked")
	public final <T extends ActivityIdBasePlugin> Collection<T> getIdPlugins(String id,Class<T> cls){
    	if(mRegisteredWrapPlugins != null){
    		Collection<T> result = (Collection<T>) mRegisteredWrapPlugins.get(id, cls);
    		if(result != null){
    			return result;
    		}
    	}
    	Collection<T> result = (Collection<T>) mRegisteredCacheIdPlugins.get(id, cls);
    	if(result == null){
    		result = new ArrayList<T>();
    		mRegisteredCacheIdPlugins.put(id, cls, result);
            Collection<ActivityIdBasePlugin> collection = mRegisteredMapIdToPlugins.getCollection(id);
            if(collection != null && collection.size() > 0){
            	for(ActivityIdBasePlugin activityIdBasePlugin:collection){
                    if(cls.isInstance(activityIdBasePlugin)){
                        result.add((T)activityIdBasePlugin);
                    }
                }
            }
    	}
        return result;
    }
    
    /**
     * Keys both the item and its adapter by the item's id; a second call with the same id replaces
     * both.
     */
    public void manageInfoItemAdapter(InfoItem infoItem,InfoItemAdapter adapter){
    	mMapIdToInfoItem.put(infoItem.getId(), infoItem);
    	mMapIdToInfoItemAdapter.put(infoItem.getId(), adapter);
    }
    
    /**
     * An unknown id redraws every visible row; a known one refreshes only its own adapter row.
     */
    public void notifyInfoItemChanged(String id){
        InfoItem infoItem = mMapIdToInfoItem.get(id);
        if(infoItem == null){
        	invalidateViews();
        }else{
        	InfoItemAdapter adapter = mMapIdToInfoItemAdapter.get(id);
            if(adapter != null){
                adapter.notifyItemChanged(infoItem);
            }
        }
    }
    
    /**
     * For an unknown id the static helper searches the whole section adapter; otherwise the
     * recorded item takes the new data and its adapter is notified.
     */
    public void updateInfoItemAdapter(String id,DataContext dc){
        InfoItem infoItem = mMapIdToInfoItem.get(id);
        if(infoItem == null){
        	InfoItemAdapter.updateInfoItem(mSectionAdapter, id, dc);
        }else{
            infoItem.update(dc);
            InfoItemAdapter adapter = mMapIdToInfoItemAdapter.get(id);
            if(adapter != null){
                adapter.notifyItemChanged(infoItem);
            }
        }
    }
    
    public abstract void onBuildFieldsItem(FieldsItem item,InfoItemAdapter adapter);
    
    /**
     * Switches to custom-fields mode: the listener is added to the handler and becomes the default
     * listener, and the function configuration for this screen's id may set up the handler
     * further. It must run before onCreateAdapter for the direct build there to be skipped.
     */
    public void setUseCustomFields(CustomFieldsListener listener){
    	mUseCustomFields = true; 
    	if(mCustomFieldsHandler == null){
    		mCustomFieldsHandler = new CustomFieldsHandler();
    	}
    	mCustomFieldsHandler.addCustomFieldsListener(listener);
    	mDefaultCustomFieldsListener = listener;
    	FunctionConfiguration configuration = FunctionManager.getFunctionConfiguration(WUtils.getFunId(this));
    	if(configuration != null){
    		configuration.onInitCustomFieldsHandler(mCustomFieldsHandler);
    	}
    }
    
    public boolean isUseCustomFields(){
    	return mUseCustomFields;
    }
    
    public CustomFieldsHandler getCustomFieldsHandler(){
    	if(mCustomFieldsHandler == null){
    		mCustomFieldsHandler = new CustomFieldsHandler();
    	}
    	return mCustomFieldsHandler;
    }
    
    /**
     * Detaches the adapter while the handler loads the fields and reattaches it with resetAdapter
     * afterwards. The end hook and the inited plugins run here only in custom-fields mode, because
     * otherwise onCreateAdapter has already run them.
     */
    public final void loadCustomFields(List<CustomFields> customFields){
    	if(!mCustomFieldsLoaded){
    		mCustomFieldsLoaded = true;
    		setAdapter(null);
    		getCustomFieldsHandler().loadCustomFields(customFields);
    		if(isUseCustomFields()){
        		onLoadCustomFieldsEnd(customFields);
        		for(FieldsItemInitedPlugin p : getPlugins(FieldsItemInitedPlugin.class)){
	        		p.onFieldsItemInited();
	        	}
    		}
    		resetAdapter();
    	}
    }
    
    protected void onLoadCustomFieldsEnd(List<CustomFields> customFields){}
    
    /**
     * Each entry's name is used as the field item id.
     */
    public void setCustomFieldsValue(List<CustomFields> customFields){
    	if(customFields != null){
    		for(CustomFields cf : customFields){
    			setCustomFieldsValue(cf,cf.name);
    		}
    	}
    }
    
    /**
     * Only entries marked for custom use that have a matching field item are applied; others are
     * skipped.
     */
    public void setCustomFieldsValue(CustomFields customFields,String id){
        if(customFields.isCustomUse()){
        	FieldsItem fieldsItem = getFieldsItem(id);
        	if(fieldsItem != null){
        		fieldsItem.updateFieldsItemValue(this, getItemUIType(), customFields);
        	}
        }
    }
    
    protected void onAddFieldsItem(){}
    
    public abstract ItemUIType getItemUIType();

    @Override
    public final void addFieldsItem(FieldsItem item){
        // Items are keyed by id, so adding a second item with the same id replaces the first.
        mMapIdToFieldsItem.put(item.getId(), item);
    }
    
    public final FieldsItem getFieldsItem(String id){
        return mMapIdToFieldsItem.get(id);
    }
    
    public final boolean hasFieldsItem(String id){
        return mMapIdToFieldsItem.containsKey(id);
    }
    
    /**
     * Returns the map's live values view, which changes as items are added.
     */
    public final Collection<FieldsItem> getAllFieldsItem(){
    	return mMapIdToFieldsItem.values();
    }
    
    public final void setFieldsItemValues(BaseItem item){
    	if(item != null){
    		setFieldsItemValues(item.mPropertys);
    	}
    }
    public final void setFieldsItemValues(Propertys p){
    	if(mMapIdToFieldsItem != null && p != null){
    		// Iterating a copy lets an item update add or replace field items without disturbing
    		// the loop.
    		ArrayList<FieldsItem> arraylist = new ArrayList<FieldsItem>(mMapIdToFieldsItem.values());
			for(FieldsItem fi : arraylist){
				fi.updateFieldsItemValue(this, getItemUIType(),p);
			}
    	}
    }
    
    public abstract void updateItem(String id,DataContext dc);
    /**
     * Resolves the string resource to its text and uses that text as the item id.
     */
    public void updateItem(int resId,DataContext dc){
    	updateItem(getString(resId), dc);
    }
    /**
     * Redraws all rows rather than only the given item.
     */
    public void updateItem(InfoItem baseItem){
    	invalidateViews();
    }
    
    /**
     * The result comes back through onGetLocationFinished, which is empty here; onDestroy cancels
     * this activity as the listener.
     */
    public void requestLocate(){
    	XLocationManager.requestGetLocation(this, new XLocationManager.LocateParamBuilder()
        .setAutoClear(true).setTimeOut(30000).setNeedDesc(WQApplication.mIsNeedDesc));
    }
    
    public boolean isFill(){
    	return false;
    }
    
    @Override
	public void onGetLocationFinished(XLocation xlocation, boolean flag) {}
    
    @Override
    protected void onInfoItemClicked(InfoItem infoItem, View view) {
    	super.onInfoItemClicked(infoItem, view);
    	// Click plugins are looked up by the item's id and receive the clicked view's own id as
    	// the item id argument.
    	for(InfoItemClickHandler p : getIdPlugins(infoItem.getId(), InfoItemClickHandler.class)){
    		p.onHandleInfoItemClicked(infoItem,view.getId(),view);
    	}
    }
    
    @Override
    protected void onInfoItemChildViewClicked(InfoItem item, int infoItemId, View view) {
    	super.onInfoItemChildViewClicked(item, infoItemId, view);
    	Collection<InfoItemChildViewClickHandler> plugins = getIdPlugins(item.getId(), InfoItemChildViewClickHandler.class);
    	if(plugins != null){
    		for(InfoItemChildViewClickHandler plugin : plugins){
    			plugin.onHandleChildViewClicked(item, infoItemId, view);
    		}
    	}
    }
    
    @Override
    protected void onInfoItemLongClicked(final InfoItem ii, View view) {
    	super.onInfoItemLongClicked(ii, view);
    	// Items without info text get no copy dialog. The long-click flag is set and the row
    	// redrawn only when a dialog was shown, and the dismiss listener clears the flag again.
    	if(!TextUtils.isEmpty(ii.mInfo)){
			Dialog d = WUtils.showLongClickCopyDialog(getDialogContext(), String.valueOf(ii.mInfo));
			if(d != null){
				d.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						ii.mIsOnLongClick = false;
						updateItem(ii);
					}
				});
				ii.mIsOnLongClick = true;
				updateItem(ii);
			}
		}
    }
    
    public static interface InfoItemChildViewClickHandler extends ActivityIdBasePlugin{
    	public void onHandleChildViewClicked(InfoItem item,int infoItemId,View view);
    }
    
    public static interface InfoItemClickHandler extends ActivityIdBasePlugin{
    	public void onHandleInfoItemClicked(InfoItem item,int infoItemId,View view);
    }
    
    /**
     * Returning null, or an object that does not implement cls, leaves the plugin unwrapped.
     */
    public static interface PluginWrapCallback{
    	public Object onWrapPlugin(String id,Class<?> cls,Object plugin);
    }
    
    public static interface AddFieldsItemActivityPlugin extends ActivityBasePlugin{
        public void onAddFieldsItem();
    }
    
    /**
     * Chains the started callbacks in list order, newest first; each accepted result becomes the
     * input to the next callback, and the last accepted one is returned.
     */
    private static class PluginWrapCallbackWrapper implements PluginWrapCallback{
    	List<PluginWrapCallback> mWraps = new ArrayList<FieldsBaseActivity.PluginWrapCallback>();

		@Override
		public Object onWrapPlugin(String id, Class<?> cls, Object plugin) {
			for(PluginWrapCallback w : mWraps){
				Object wrap = w.onWrapPlugin(id, cls, plugin);
				if(wrap != null && cls.isInstance(wrap)){
					plugin = wrap;
				}
			}
			return plugin;
		}
    	
    }
}
