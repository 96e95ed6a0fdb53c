/*
 * Shows a row of title tabs, each bound to a status string, and labels each tab with a count for
 * that status. Tabs are added through this class so the label-to-status maps stay in step with the
 * tab list in TitleTabPlugin. Counts arrive by two events registered in onAttachActivity: the
 * count event returns a list of status/count pairs, and the load event's JSON result may carry a
 * "count" for the status it loaded. Selecting a tab records its status on the activity intent and
 * forwards the position to listeners, so onAttachActivity must run before any tab call.
 */
package com.garbenor.tab;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.http.HttpCacheProtocol;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Plugin that wires a TitleTabPlugin to the activity's event flow; it ignores pull-down wrapping
 * by returning the listener unchanged.
 */
public class TitleCountTabPlugin extends ActivityPlugin<PullToRefreshActivity> implements
		BaseActivity.ActivityEventHandler ,PullToRefreshPlugin.PullDownToRefreshPlugin,TitleTabPlugin.OnTabSelectedListener{
    
    public interface OnTabSelectedActivityPlugin extends ActivityBasePlugin{
    	public void onTabSelected(int position);
    }
	
    public interface CountHttpValueBinder{
    	public boolean buildCountHttpValue(HashMap<String, String> values);
    }
    
    public interface CountSetListener{
    	public boolean setCount(int position,int count);
    }
	
	/**
	 * Tab label to status and status to label; both are written and cleared together, so a
	 * repeated label or status overwrites the older pair.
	 */
	private HashMap<String, String> mTabToValues = new HashMap<String, String>();
	private HashMap<String, String> mValueToTab = new HashMap<String, String>();
	
	/**
	 * Last count shown per status, filled only by setCount.
	 */
	private HashMap<String, Integer> mStatusCount = new HashMap<String, Integer>();
	
	private TitleTabPlugin mTitleTabPlugin;
	
	private TitleTabPlugin.OnTabSelectedListener mOnTabSelectedListener;
	
	private String mCountCode;
	private String mLoadCode;
	
	/**
	 * When false, counts from the load event are ignored; count events still apply.
	 */
	private boolean mSetCountEnable = true;
	
	private CountHttpValueBinder mCountHttpValueBinder;
	private CountSetListener mCountSetListener;
	
	public TitleCountTabPlugin(String loadCode,String countCode){
		mLoadCode = loadCode;
		mCountCode = countCode;
	}
	
	@Override
	protected void onAttachActivity(PullToRefreshActivity activity) {
		super.onAttachActivity(activity);
		
		// The tab bar is created here, so every tab method needs the activity attached first.
		mTitleTabPlugin = new TitleTabPlugin(activity);
		mTitleTabPlugin.setOnTabSelectedListener(this);
		
		activity.registerActivityEventHandler(mLoadCode, this);
		
		// The count event is run as a GET whose result is parsed into a list of StatusCount.
		AndroidEventManager.getInstance().registerEventRunner(mCountCode, new SimpleGetListRunner<StatusCount>(mCountCode, StatusCount.class));
		activity.registerActivityEventHandler(mCountCode, this);
	}
	
	public TitleTabPlugin getTitleTabPlugin(){
		return mTitleTabPlugin;
	}
	
	public TitleCountTabPlugin setCountSetListener(CountSetListener l){
		mCountSetListener = l;
		return this;
	}
	
	public TitleCountTabPlugin setRefreshCountEnable(boolean enable){
		mSetCountEnable = enable;
		return this;
	}
	
	public TitleCountTabPlugin setCountHttpValueBinder(CountHttpValueBinder binder){
		mCountHttpValueBinder = binder;
		return this;
	}
	
	/**
	 * Asks for counts, then selects the first tab, which fires onTabSelected and stores the first
	 * status on the intent.
	 */
	public void initTab(){
		refreshCount();
		mTitleTabPlugin.setCurrentTab(0);
	}
	
	public void removeAll(){
		mTabToValues.clear();
		mValueToTab.clear();
		
		mTitleTabPlugin.removeAll();
	}
	
	/**
	 * Label is read from a string resource and kept as the map key, so it must be unique among
	 * tabs.
	 */
	public void addTab(int id,String status){
		String text = WUtils.getString(id);
		mTabToValues.put(text, status);
		mValueToTab.put(status, text);
		
		mTitleTabPlugin.addTab(text);
	}
	
	public void addTab(int id,String status,int index){
		String text = WUtils.getString(id);
		mTabToValues.put(text, status);
		mValueToTab.put(status, text);
		
		mTitleTabPlugin.addTab(text,index);
	}
	
	public boolean containsTab(String pTab){
		return mTitleTabPlugin.containsTab(pTab);
	}
	
	public void removeTab(int position){
		removeTab(getTab(position));
	}

	/**
	 * Maps are cleared only if the tab bar found the label; returns its old index or -1.
	 */
	public int removeTab(String pTab){
		int position = mTitleTabPlugin.removeTab(pTab);
		if(position >= 0){
			String status = mTabToValues.get(pTab);
			mValueToTab.remove(status);
			mTabToValues.remove(pTab);
		}
		
		return position;
	}
	
	public int getTabCount(){
		return mTitleTabPlugin.getTabCount();
	}
	
	public String getTab(int index){
		return mTitleTabPlugin.getTab(index);
	}
	
	/**
	 * True only when "view_type" is present and not "1"; for example "2" gives true, a missing key
	 * gives false.
	 */
	public boolean hasViewType(HashMap<String, String> map){
		return map.containsKey("view_type") && !"1".equals(map.get("view_type"));
	}
	
	/**
	 * With no binder, or a binder returning false, statuses go out comma-joined with the trailing
	 * comma cut, e.g. "a,b," becomes "a,b", plus values from WUtils; a binder returning true
	 * replaces the whole request with its own map.
	 */
	protected Object buildCountHttpValues(StringBuffer sb){
		HashMap<String, String> values = new HashMap<String, String>();
		if(mCountHttpValueBinder == null || mCountHttpValueBinder.buildCountHttpValue(values) == false){
			HttpMapValueBuilder builder = new HttpMapValueBuilder();
			builder.put("statuses", sb.substring(0, sb.length() - 1));
			builder.putAll(WUtils.buildHttpValuesByPlugin(mActivity, values));
			return builder.build();
		}else{
			return values;
		}
	}
	
	/**
	 * Removing a pending run first means several calls in a row send one request.
	 */
	public void refreshCount(){
		if(!TextUtils.isEmpty(mCountCode)){
			mActivity.removeCallbacks(refreshRunner);
			mActivity.post(refreshRunner);
		}
	}
	
	public void refreshCount(int millis){
		if(!TextUtils.isEmpty(mCountCode)){
			mActivity.removeCallbacks(refreshRunner);
			mActivity.postDelayed(refreshRunner,millis);
		}
	}
	
	@Override
	public void onTabSelected(int position) {
		// Stored on the intent so later requests from the activity carry the selected status.
		ActivityValueTransfer.addHttpMapValue(mActivity.getIntent(), "status", getStatus(position));
		if(mOnTabSelectedListener != null){
			mOnTabSelectedListener.onTabSelected(position);
		}
		
		// Every plugin of the activity that implements the nested interface hears the selection
		// after the direct listener.
		for(OnTabSelectedActivityPlugin plugin : mActivity.getPlugins(OnTabSelectedActivityPlugin.class)){
			plugin.onTabSelected(position);
		}
	}
	
	public TitleCountTabPlugin setOnTabSelectedListener(TitleTabPlugin.OnTabSelectedListener l){
		mOnTabSelectedListener = l;
		return this;
	}
	
	public int getCurrentTab(){
		return mTitleTabPlugin.getCurrentTab();
	}
	
	public void setCurrentTab(int position){
		mTitleTabPlugin.setCurrentTab(position);
	}
	
	public String getCurrentStatus(){
		return getStatus(getCurrentTab());
	}
	
	/**
	 * A tab without a mapped status, or with an empty one, reads as "1".
	 */
	public String getStatus(int currentTab){
		String s = mTabToValues.get(getTab(currentTab));
		if(TextUtils.isEmpty(s)){
			s = "1";
		}
		return s;
	}
	
	/**
	 * Linear scan from the first tab; the first match wins and -1 means no tab has that status.
	 */
	public int getPosition(String pStatus){
		for(int i = 0;i < getTabCount();++i){
			if(TextUtils.equals(mTabToValues.get(getTab(i)), pStatus)){
				return i;
			}
		}
		return -1;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onHandleEventEnd(Event event,BaseActivity activity) {
		if(event.isEventCode(mCountCode)){
			if(event.isSuccess()){
				// Pairs whose status belongs to no tab are skipped.
				for(StatusCount statusCount : (List<StatusCount>)event.findReturnParam(List.class)){
					int position = getPosition(statusCount.status);
					if(position >= 0){
						setCount(position, statusCount.count);
					}
				}
			}
		}else if(event.getStringCode().equals(mLoadCode)){
			if(event.isSuccess()){
				// The load request's own HashMap gives the status; the JSON result gives the
				// count, and any parse error is only logged.
				HashMap<String, Object> values = event.findParam(HashMap.class);
				if(values != null && mSetCountEnable){
			        try {
						JSONObject jsonCount = event.findReturnParam(JSONObject.class);
						if(jsonCount.has("count")){
							int count = WUtils.safeGetInt(jsonCount, "count");
							setCount(getPosition((String)values.get("status")), count);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public void setCount(int position,int count){
		// 有可能存在不允许设置的情况
		if(mCountSetListener != null && mCountSetListener.setCount(position, count)){
			return;
		}
		
		TextView tvTab = (TextView)getTabView(position).findViewById(R.id.tvTab);
		// Label and count are joined, e.g. tab "Open" with 4 becomes "Open(4)".
		tvTab.setText(mTitleTabPlugin.getTab(position) + "(" + count + ")");
	    mStatusCount.put(getStatus(position), count);
	}
	
	public void setTabText(int position,String pText){
		TextView tvTab = (TextView)getTabView(position).findViewById(R.id.tvTab);
		tvTab.setText(pText);
	}
	
	public void setCurrentCount(int count){
		setCount(getCurrentTab(),count);
	}
	
	public int getCurrentCount(){
		return getCount(getCurrentStatus());
	}
	
	public int getCount(String pStatus){
		return mStatusCount.get(pStatus);
	}
	
	public View getTabView(int position){
		return mTitleTabPlugin.getTabView(position);
	}
	
	private Runnable refreshRunner = new Runnable() {
		
		@Override
		public void run() {
			// the first tab is skipped when collecting statuses to count
			StringBuffer sb = new StringBuffer();
			// Tabs from index 1 on are joined as "s1,s2,"; with fewer than two tabs sb stays empty
			// and no request is sent.
			for(int i = 1;i < getTabCount();++i){
				sb.append(mTabToValues.get(getTab(i)));
				sb.append(",");
			}
			if(sb.length() > 0){
				mActivity.pushEventNoProgress(mCountCode,buildCountHttpValues(sb),
						HttpCacheProtocol.getInstance());
			}
		}
	};
	
    /**
     * Filled from the count event's list items.
     */
    private static class StatusCount{
    	String status;
    	int count;
    }

	@Override
	public PullToRefreshPlugin.PullToRefreshListener onWrapPullDownToRefresh(PullToRefreshPlugin<?> pPlugin,PullToRefreshPlugin.PullToRefreshListener src) {
		return src;
	}
}
