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
 * 筛选条件。一个条件持有当前的筛选值(DataContext)，在筛选界面里建出自己的选项行，
 * 在列表界面里把当前值写进请求参数。
 */
public abstract class FilterItem implements HttpParamProvider{
	
	public interface FilterHeaderAdapterCreator{
		public BaseAdapter onCreateFilterHeadAdapter(ListAdapter adapter);
	}
	
	/**
	 * 条件值改变时回调；既可以加到单个条件上，也可以作为插件注册到列表或筛选界面上(收到所有条件的改变)
	 */
	public interface FilterDataObserver extends ActivityBasePlugin{
		public void onFilterDataChanged(FilterItem filterItem);
	}
	
	// 每个条件一个请求码，筛选界面按它把结果交回发起的条件
	private static int sNextRequestCode = 1000;
	
	private String mId;
	private String mName;
	private int mType;
	private boolean mIsShow = true;
	private boolean mIsUse = true;
	private boolean mTitleAddBy = true;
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
	 * 标题是否显示为"按xx"
	 */
	public FilterItem setTitleAddBy(boolean addBy){
		mTitleAddBy = addBy;
		return this;
	}
	
	public boolean isTitleAddBy(){
		return mTitleAddBy;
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
	 * 不使用的条件既不显示也不加请求参数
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
	 * 由筛选界面在收到getActivityRequestCode()的结果时调用
	 */
	public void onActivityResult(Intent intent){
	}
	
	public FilterItem setFilterHeaderAdapterCreator(FilterHeaderAdapterCreator creator){
		mFilterHeaderAdapterCreator = creator;
		return this;
	}
	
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
	
	////////////////////////////////// 条件值 //////////////////////////////////
	
	/**
	 * 默认值，即"全部"代表的值；null表示不限
	 */
	public DataContext buildDefaultDataContext(){
		return null;
	}
	
	public DataContext getCurrentFilterData(){
		// The default is built on first read, after subclass fields and setters have run.
		if(!mFilterDataInited){
			mFilterDataInited = true;
			mCurrentFilterData = buildDefaultDataContext();
		}
		return mCurrentFilterData;
	}
	
	public void setCurrentFilterData(DataContext dataContext){
		mFilterDataInited = true;
		mCurrentFilterData = dataContext;
		onCurrentFilterDataChanged(dataContext);
	}
	
	/**
	 * 只改值，不刷新界面也不通知观察者(输入框边输入边设置值时用)
	 */
	public void setDataContext(DataContext dataContext){
		mFilterDataInited = true;
		mCurrentFilterData = dataContext;
	}
	
	public void clearFilterData(){
		setCurrentFilterData(buildDefaultDataContext());
	}
	
	/**
	 * 当前值与默认值不同即为已改变
	 */
	public boolean isChanged(){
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
	 * 由请求参数还原条件值，子类按自己的参数名实现；还原不了返回null
	 */
	protected DataContext onBuildFilterData(HashMap<String, String> param){
		return null;
	}
	
	protected void onCurrentFilterDataChanged(DataContext newData){
		if(mInfoItemAdapter != null){
			setSelectItem(newData);
			mInfoItemAdapter.notifyDataSetChanged();
		}
		notifyFilterDataChanged();
	}
	
	/**
	 * 按值选中对应的行：值为空时选中"全部"行，值对应不上任何行时不选中(由箭头行显示值)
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
			if(item != null && !item.mShowArrow){
				selectItem = item;
			}
		}
		adapter.setSelectItem(selectItem);
	}
	
	protected void notifyFilterDataChanged(){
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
	
	////////////////////////////////// 筛选界面 //////////////////////////////////
	
	public String getAllItemId(){
		return getId() + "-all";
	}
	
	public InfoItem createDefaultAllItem(){
		return InfoItem.build(getAllItemId(), WUtils.getString(R.string.all));
	}
	
	public abstract void onBuildFilterAdapter(FindStyle findStyle,InfoItemAdapter adapter);
	
	/**
	 * 筛选界面为这个条件建出的adapter(含标题头)
	 */
	public BaseAdapter buildFilterAdapter(BaseActivity activity){
		FindStyle findStyle = FunctionManager.getFunctionConfiguration(WUtils.getFunId(activity)).getFindStyle();
		mInfoItemAdapter = findStyle.createInfoItemAdapter(activity, this);
		mInfoItemAdapter.setIsShow(mIsShow);
		onBuildFilterAdapter(findStyle, mInfoItemAdapter);
		
		DataContext dataContext = getCurrentFilterData();
		for(InfoItem item : mInfoItemAdapter.getAllItem()){
			if(item.mInfoItemUpdater != null){
				item.update(dataContext);
			}
		}
		setSelectItem(dataContext);
		
		if(mFilterHeaderAdapterCreator != null){
			return mFilterHeaderAdapterCreator.onCreateFilterHeadAdapter(mInfoItemAdapter);
		}
		return findStyle.onCreateHeadAdapter(mInfoItemAdapter, activity, this);
	}
	
	/**
	 * 筛选界面里点了这个条件的某一行
	 */
	public void findItemChoosed(Object obj){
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
	 * 点了"全部"以外的行，默认把这一行作为值
	 */
	public void onOtherFindInfoItemChoosed(Activity activity,InfoItem infoItem){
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
	
	////////////////////////////////// 列表界面 //////////////////////////////////
	
	/**
	 * 把条件挂到列表界面上：列表请求时由插件加上本条件的参数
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
	 * 列表的所有条件都建好并赋了初值后调用，此时把初值通知给观察者
	 */
	public void setAllFilterItemCreated(){
		notifyFilterDataChanged();
	}
	
	@Override
	public abstract void onAddHttpParam(HashMap<String, String> param);
	
	private class ListHttpParamPlugin implements HttpParamActivityPlugin{
		@Override
		public void onAddHttpParam(HashMap<String, String> mapParams) {
			if(isUse()){
				FilterItem.this.onAddHttpParam(mapParams);
			}
		}
	}
}
