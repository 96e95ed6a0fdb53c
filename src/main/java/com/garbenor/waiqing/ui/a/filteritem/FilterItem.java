package com.garbenor.waiqing.ui.a.filteritem;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityValueTransfer;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.HttpParamProvider;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A filter condition. A condition holds the current filter value (DataContext), builds its option
 * rows in the filter screen and writes the current value into the request parameters on the list
 * screen.
 */
public abstract class FilterItem implements HttpParamProvider{
	
	public interface FilterHeaderAdapterCreator{
		public BaseAdapter onCreateFilterHeadAdapter(ListAdapter adapter);
	}
	
	/**
	 * Called back when a condition's value changes; it can be added to one condition, or registered
	 * as a plugin on the list or filter screen (it then gets the changes of all conditions)
	 */
	public interface FilterDataObserver extends ActivityBasePlugin{
		public void onFilterDataChanged(FilterItem filterItem);
	}
	
	// Each condition has its own request code, by which the result of the screen it starts comes
	// back to it.
	private static int sNextRequestCode = 1000;
	
	private String mId;
	private String mName;
	private int mType;
	private boolean mIsShow = true;
	private boolean mIsUse = true;
	private final int mActivityRequestCode;
	
	private DataContext mCurrentFilterData;
	private boolean mFilterDataInited;
	
	private InfoItemAdapter mInfoItemAdapter;
	private FilterHeaderAdapterCreator mFilterHeaderAdapterCreator;
	private List<FilterDataObserver> mFilterDataObservers;
	
	private BaseActivity mListActivity;
	private BaseActivity mFindActivity;
	
	public FilterItem(String id){
		this(id, id);
	}
	
	public FilterItem(String id,String name){
		mId = id;
		mName = name;
		// Constructors may run on several threads, so the shared counter is read and advanced
		// under the class lock. Codes stay within 16 bits: after 65535 is handed out the counter
		// goes back to 1000, so codes can repeat after many items.
		synchronized (FilterItem.class) {
			mActivityRequestCode = sNextRequestCode++;
			if(sNextRequestCode > 0xffff){
				sNextRequestCode = 1000;
			}
		}
	}
	
	public String getId(){
		return mId;
	}
	
	public String getName(){
		return mName;
	}
	
	public FilterItem setName(String name){
		mName = name;
		return this;
	}
	
	public FilterItem setName(int nameResId){
		return setName(WUtils.getString(nameResId));
	}
	
	/**
	 * Whether the title shows as "by xx"
	 */
	public FilterItem setTitleAddBy(boolean addBy){
		return this;
	}
	
	public FilterItem setType(int type){
		mType = type;
		return this;
	}
	
	public int getType(){
		return mType;
	}
	
	public void hide(){
		setIsShow(false);
	}
	
	public void show(){
		setIsShow(true);
	}
	
	/**
	 * The adapter is told only of a real change. An adapter built later takes mIsShow in
	 * buildFilterAdapter.
	 */
	public void setIsShow(boolean show){
		if(mIsShow != show){
			mIsShow = show;
			if(mInfoItemAdapter != null){
				mInfoItemAdapter.setIsShow(show);
			}
		}
	}
	
	public boolean isShow(){
		return mIsShow;
	}
	
	/**
	 * A condition not in use is neither shown nor adds request parameters.
	 */
	public void setIsUse(boolean use){
		mIsUse = use;
		setIsShow(use);
	}
	
	public boolean isUse(){
		return mIsUse;
	}
	
	public int getActivityRequestCode(){
		return mActivityRequestCode;
	}
	
	public boolean useActivityResult(){
		return false;
	}
	
	/**
	 * Called by the filter screen when it gets the result of getActivityRequestCode()
	 */
	public void onActivityResult(Intent intent){
	}
	
	public FilterItem setFilterHeaderAdapterCreator(FilterHeaderAdapterCreator creator){
		mFilterHeaderAdapterCreator = creator;
		return this;
	}
	
	/**
	 * Observers are called in the order added; adding one twice has no effect.
	 */
	public FilterItem addFilterDataObserver(FilterDataObserver observer){
		if(mFilterDataObservers == null){
			mFilterDataObservers = new ArrayList<FilterDataObserver>();
		}
		if(!mFilterDataObservers.contains(observer)){
			mFilterDataObservers.add(observer);
		}
		return this;
	}
	
	public InfoItemAdapter getInfoItemAdapter(){
		return mInfoItemAdapter;
	}
	
	////////////////////////////////// Condition value //////////////////////////////////
	
	/**
	 * The default value, i.e. the value "全部" stands for; null means no limit.
	 */
	public DataContext buildDefaultDataContext(){
		return null;
	}
	
	public DataContext getCurrentFilterData(){
		// The default is built on first read, after subclass fields and setters have run.
		if(!mFilterDataInited){
			mFilterDataInited = true;
			// A null default still sets the flag, so it is not rebuilt on every read.
			mCurrentFilterData = buildDefaultDataContext();
		}
		return mCurrentFilterData;
	}
	
	/**
	 * Unlike setDataContext, this refreshes the filter rows and tells all observers.
	 */
	public void setCurrentFilterData(DataContext dataContext){
		mFilterDataInited = true;
		mCurrentFilterData = dataContext;
		onCurrentFilterDataChanged(dataContext);
	}
	
	/**
	 * Changes the value only, without refreshing the screen or telling the observers (used while an
	 * input box sets the value as one types)
	 */
	public void setDataContext(DataContext dataContext){
		mFilterDataInited = true;
		mCurrentFilterData = dataContext;
	}
	
	public void clearFilterData(){
		// Observers are told even when the value already was the default.
		setCurrentFilterData(buildDefaultDataContext());
	}
	
	/**
	 * Changed when the current value differs from the default value.
	 */
	public boolean isChanged(){
		// Only id and times are compared, and the default is rebuilt on each call. A null value
		// counts as no id and zero times, so null against a default with no id and zero times is
		// unchanged.
		DataContext cur = getCurrentFilterData();
		DataContext def = buildDefaultDataContext();
		return !TextUtils.equals(getDataId(cur), getDataId(def))
				|| getStartTime(cur) != getStartTime(def)
				|| getEndTime(cur) != getEndTime(def);
	}
	
	private static String getDataId(DataContext dc){
		return dc == null || dc.getId() == null ? "" : dc.getId();
	}
	
	private static long getStartTime(DataContext dc){
		return dc == null ? 0 : dc.getStartTime();
	}
	
	private static long getEndTime(DataContext dc){
		return dc == null ? 0 : dc.getEndTime();
	}
	
	/**
	 * Restores the condition value from request parameters; subclasses implement it by their own
	 * parameter names. null when it cannot be restored.
	 */
	protected DataContext onBuildFilterData(HashMap<String, String> param){
		return null;
	}
	
	/**
	 * Rows are reselected only once the filter screen has built the adapter; observers are told
	 * either way.
	 */
	protected void onCurrentFilterDataChanged(DataContext newData){
		if(mInfoItemAdapter != null){
			setSelectItem(newData);
			mInfoItemAdapter.notifyDataSetChanged();
		}
		notifyFilterDataChanged();
	}
	
	/**
	 * Selects the row of the value: an empty value selects the "全部" row; a value matching no row
	 * selects none (the arrow row shows the value)
	 */
	public void setSelectItem(DataContext dataContext){
		InfoItemAdapter adapter = mInfoItemAdapter;
		if(adapter == null){
			return;
		}
		String id = getDataId(dataContext);
		InfoItem selectItem = null;
		if(TextUtils.isEmpty(id) || id.equals(getAllItemId())){
			selectItem = adapter.findInfoItem(getAllItemId());
		}else{
			InfoItem item = adapter.findInfoItem(id);
			// Arrow rows are never selected. With no selection, buildFilterAdapter shows the value
			// on the arrow row instead.
			if(item != null && !item.mShowArrow){
				selectItem = item;
			}
		}
		adapter.setSelectItem(selectItem);
	}
	
	protected void notifyFilterDataChanged(){
		// Observers go into a copy, so an observer may add observers while being called. Each one
		// is called once even when it is registered on the item and on both screens. The order is
		// the item's own, then the filter screen's, then the list screen's.
		List<FilterDataObserver> observers = new ArrayList<FilterDataObserver>();
		if(mFilterDataObservers != null){
			observers.addAll(mFilterDataObservers);
		}
		if(mFindActivity != null){
			for(FilterDataObserver o : mFindActivity.getPlugins(FilterDataObserver.class)){
				if(!observers.contains(o)){
					observers.add(o);
				}
			}
		}
		if(mListActivity != null){
			for(FilterDataObserver o : mListActivity.getPlugins(FilterDataObserver.class)){
				if(!observers.contains(o)){
					observers.add(o);
				}
			}
		}
		for(FilterDataObserver o : observers){
			o.onFilterDataChanged(this);
		}
	}
	
	////////////////////////////////// Filter screen //////////////////////////////////
	
	public String getAllItemId(){
		// For example, id "area" gives "area-all"; no real option may use that id.
		return getId() + "-all";
	}
	
	public InfoItem createDefaultAllItem(){
		return InfoItem.build(getAllItemId(), WUtils.getString(R.string.all));
	}
	
	public abstract void onBuildFilterAdapter(FindStyle findStyle,InfoItemAdapter adapter);
	
	/**
	 * The adapter the filter screen builds for this condition (with its title header)
	 */
	public BaseAdapter buildFilterAdapter(BaseActivity activity){
		FindStyle findStyle = FunctionManager.getFunctionConfiguration(WUtils.getFunId(activity)).getFindStyle();
		// A new adapter replaces the old one on every call. Show state, rows, selection and row
		// texts are set in that order, since selection needs the rows.
		mInfoItemAdapter = findStyle.createInfoItemAdapter(activity, this);
		mInfoItemAdapter.setIsShow(mIsShow);
		onBuildFilterAdapter(findStyle, mInfoItemAdapter);
		
		DataContext dataContext = getCurrentFilterData();
		setSelectItem(dataContext);
		for(InfoItem item : mInfoItemAdapter.getAllItem()){
			// A value that no row stands for shows on the arrow row, as a choice made there does.
			if(item.mInfoItemUpdater != null || (item.mShowArrow && mInfoItemAdapter.getSelectItem() == null)){
				item.update(dataContext);
			}
		}
		
		// A creator set on the item takes the place of the style's header.
		if(mFilterHeaderAdapterCreator != null){
			return mFilterHeaderAdapterCreator.onCreateFilterHeadAdapter(mInfoItemAdapter);
		}
		return findStyle.onCreateHeadAdapter(mInfoItemAdapter, activity, this);
	}
	
	/**
	 * A row of this condition was tapped in the filter screen.
	 */
	public void findItemChoosed(Object obj){
		// Anything but an InfoItem is ignored.
		if(obj instanceof InfoItem){
			InfoItem item = (InfoItem)obj;
			if(item.getId().equals(getAllItemId())){
				setCurrentFilterData(buildDefaultDataContext());
			}else{
				onOtherFindInfoItemChoosed(mFindActivity, item);
			}
		}
	}
	
	/**
	 * A row other than "全部" was tapped; by default that row becomes the value.
	 */
	public void onOtherFindInfoItemChoosed(Activity activity,InfoItem infoItem){
		// A row with no name gives a value with a null name.
		setCurrentFilterData(new DataContext(infoItem.getId(), 
				infoItem.mName == null ? null : infoItem.mName.toString()));
	}
	
	public void attachFindActivity(BaseActivity activity){
		mFindActivity = activity;
		onAttachFindActivity(activity);
	}
	
	protected void onAttachFindActivity(BaseActivity activity){
	}
	
	public BaseActivity getFindActivity(){
		return mFindActivity;
	}
	
	////////////////////////////////// List screen //////////////////////////////////
	
	/**
	 * Attaches the condition to the list screen: on the list's requests a plugin adds this
	 * condition's parameters.
	 */
	public void addListActivityFilter(BaseActivity activity){
		mListActivity = activity;
		// Request values handed to the list screen become this item's starting value.
		HashMap<String, String> values = ActivityValueTransfer.getInputHttpMapValue(activity);
		if(values != null){
			DataContext dataContext = onBuildFilterData(values);
			if(dataContext != null){
				setDataContext(dataContext);
			}
		}
		// Each call registers another plugin instance.
		activity.registerPlugin(new ListHttpParamPlugin());
		onAttachListActivity(activity);
	}
	
	protected void onAttachListActivity(BaseActivity activity){
	}
	
	public BaseActivity getListActivity(){
		return mListActivity;
	}
	
	public boolean isFromListActivity(){
		return mListActivity != null;
	}
	
	/**
	 * Called once all conditions of the list are built and have their first values; the first
	 * values then go to the observers.
	 */
	public void setAllFilterItemCreated(){
		notifyFilterDataChanged();
	}
	
	@Override
	public abstract void onAddHttpParam(HashMap<String, String> param);
	
	private class ListHttpParamPlugin implements HttpParamActivityPlugin{
		@Override
		public void onAddHttpParam(HashMap<String, String> mapParams) {
			// Use is checked at request time, so a condition turned off later adds nothing.
			if(isUse()){
				FilterItem.this.onAddHttpParam(mapParams);
			}
		}
	}
}
