package com.garbenor.waiqing.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TabHost.OnTabChangeListener;

import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager.OnEventListener;
import com.garbenor.core.PluginHelper;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.waiqing.Guidance;
import com.garbenor.waiqing.activity.BaseTabActivity;
import com.garbenor.waiqing.baseui.TranslucentStatusBarManager;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.settings.CheckUpdate;
import com.garbenor.waiqing.settings.MoreTabLoadPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.map.MultiValueMap;
import org.json.JSONObject;

/**
 * Main tab screen: builds tabs from registered plugins and routes its own event codes to per-code
 * listeners until destroyed.
 */
public class MainActivity extends BaseTabActivity implements OnEventListener,
		OnTabChangeListener,OnClickListener{

	public static final String Extra_JumpFunId = "jump_fun_id";
	
	private PluginHelper<ActivityBasePlugin> mPluginHelper = new PluginHelper<ActivityBasePlugin>();
	private List<ReloadTabHandler> mReloadTabHandlers;

	/**
	 * One event code maps to several listeners; this activity itself is the single listener
	 * registered with the event manager for each code.
	 */
	private MultiValueMap<String, OnEventListener> mMapEventCodes = new MultiValueMap<String, OnEventListener>();

	/**
	 * 采用滑动菜单
	 */
	public static boolean UseSlidingMenu = false;
	
	/**
	 * 是否使用引导界面
	 */
	public static boolean UseGuidance = true;
	
	/**
	 * Keyed by activity class name, which is also the tab id used by onTabChanged.
	 */
	private HashMap<String, MainTabInfo> mMapMainTabInfo = new HashMap<String, MainTabInfo>();
	/**
	 * Tabs whose view stays hidden, keyed by class name; the tab stays in the widget but its view
	 * is not shown when selected.
	 */
	private HashMap<String, Class<?>> mNeedHideTabIds = new HashMap<String, Class<?>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The sliding helper has to exist before super.onCreate runs.
		if(UseSlidingMenu){
			createSlidingActivityHelper(savedInstanceState);
		}
		super.onCreate(savedInstanceState);
		new TranslucentStatusBarManager(this);
		setContentView(R.layout.activity_common_tab);
		getTabHost().setOnTabChangedListener(this);
		// Tabs are built after the layout is set and the change listener is attached.
		reloadTab();
		new CheckUpdate(this).check();

		if(UseGuidance){
            // The runner is registered before the push so the guidance event has something to run
            // it.
            AndroidEventManager.getInstance().registerEventRunner("/index/guidance",new GetGuidanceRunner());
		    AndroidEventManager.getInstance().pushEvent("/index/guidance");
		}
		VedioLiveDebugLog.write("MainActivity onCreate");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Listeners are removed before plugins are cleared, so no event reaches a plugin after its
		// onDestory.
		clearEventListeners();
		for(MainActivityDestory manageDestory:mPluginHelper.getManagers(MainActivityDestory.class)){
			manageDestory.onDestory(this);
		}
		mPluginHelper.clear();
		// Handlers kept by other objects lose their activity reference, so later calls on them do
		// nothing.
		if(mReloadTabHandlers != null){
			for(ReloadTabHandler h:mReloadTabHandlers){
				h.mActivity = null;
			}
			mReloadTabHandlers = null;
		}
	}

    /**
     * Unregisters this activity from every code it subscribed to and forgets all per-code
     * listeners.
     */
    public void clearEventListeners(){
        Set<String> s = mMapEventCodes.keySet();
        for(String code:s){
            AndroidEventManager.getInstance().removeEventListener(code, this);
        }
        mMapEventCodes.clear();
    }
	
	public static void launch(Context context){
		Intent it = new Intent(context,MainActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(it);
	}
	
	/**
	 * Rebuilds everything from scratch: tabs, plugins and listeners are cleared first so a
	 * repeated call does not register them twice.
	 */
	protected void reloadTab(){
		clearTab();
		mPluginHelper.clear();
        clearEventListeners();
		// Re-added on every reload because clearEventListeners just removed it.
		this.addAddManageEventCode(EventCode.LoginActivityLaunched, this);
		this.registerPlugin(new MoreTabLoadPlugin());
		List<MainTabInfo> list = new ArrayList<MainTabInfo>();
		// The More tab is always present, with sort key 40.
		list.add(new MainTabInfo(MoreActivity.class, getString(R.string.more), 
				R.drawable.selector_tab_more, 40));
        for(MainActivityTabPlugin manager:XApplication.getManagers(MainActivityTabPlugin.class)){
        	MainTabInfo info = manager.onLoadTab(this);
        	// A plugin returns null or a classless info to contribute no tab.
        	if(info != null && info.mActivityClass != null) {
                list.add(info);
            }
        }
        Collection<MainActivitySortPlugin> col = XApplication.getManagers(MainActivitySortPlugin.class);
        // Only the first sort plugin is used; any others are ignored. With none, tabs sort by
        // mSortKey.
        if(col.size() > 0){
        	for(MainActivitySortPlugin sort:col){
        		sort.onSortMainTab(list);
        		break;
        	}
        }else{
        	Collections.sort(list);
        }
        
        for(MainTabInfo info:list){
        	mMapMainTabInfo.put(info.mActivityClass.getName(), info);
        	if(info.mUseSingleActivity){
        		// A single-activity tab gets a placeholder tab; clicking it starts the real
        		// activity from onClick instead of switching content.
        		addTab(Activity.class, info.mTabName, info.mTabIcon);
        		View v = getTabWidget().getChildAt(getTabWidget().getChildCount() - 1);
        		v.setTag(info.mActivityClass);
        		v.setOnClickListener(this);
        	}else{
        		addTab(info.mActivityClass, info.mTabName, info.mTabIcon);
        	}
		}
        // With only the More tab, the tab bar is hidden.
        if(list.size() <= 1){
        	getTabWidget().setVisibility(View.GONE);
        }else{
        	getTabWidget().setVisibility(View.VISIBLE);
        }
		// Runs after all tabs exist; plugins registered during this reload, such as
		// MoreTabLoadPlugin, are included.
		for(MainTabLoadFinishPlugin manager:mPluginHelper.getManagers(MainTabLoadFinishPlugin.class)){
			manager.onMainTabLoadFinish(this);
		}
	}
	
	/**
	 * 添加监听，页面销毁时自动取消添加的监听，请勿与{@link #registerPlugin(ActivityBasePlugin)}中的Manager重复添加
	 * @param eventCode eventcode
	 * @param listener 监听
	 */
	public void addAddManageEventCode(int eventCode,OnEventListener listener){
		addAddManageEventCode(String.valueOf(eventCode), listener);
	}

    public void addAddManageEventCode(String eventCode,OnEventListener listener){
        // Subscribes to the event manager only once per code, however many listeners share it.
        if(!mMapEventCodes.containsKey(eventCode)){
        	AndroidEventManager.getInstance().addEventListener(eventCode, this);
        }
        Collection<OnEventListener> col = mMapEventCodes.getCollection(eventCode);
        // The same listener is not stored twice under one code.
        if(col == null || col.contains(listener) == false){
        	mMapEventCodes.put(eventCode, listener);
        }
    }
	
	/**
	 * 注册Plugin，退出页面时自动回调{@link MainActivityDestory#onDestory(MainActivity)}
	 * @param manager
	 */
	public void registerPlugin(ActivityBasePlugin manager){
		// ActivityPlugin is rejected; only other ActivityBasePlugin kinds can be registered here.
		if(manager instanceof ActivityPlugin){
			throw new IllegalArgumentException("unsupport ActivityPlugin");
		}
		mPluginHelper.addManager(manager);
	}

	/**
	 * 重新加载Tab
	 */
	public static class ReloadTabHandler{
		MainActivity mActivity;
		private ReloadTabHandler(MainActivity activity){
			mActivity = activity;
		}
		
		public void requestReloadTab(){
			if(mActivity != null){
				// Errors from a reload are printed and swallowed so the caller is not affected.
				try{
					mActivity.reloadTab();
				}catch(Throwable e){
					e.printStackTrace();
				}
			}
		}

        /**
         * 改变应用tab图标
         * @param tabActivity 应用activity
         * @param icon 新的Icon
         */
		public void changeIcon(Class<?> tabActivity, int icon){
			if(mActivity != null){
				mActivity.changeIcon(tabActivity,icon);
			}
		}

        /**
         * 改变应用tab
         * @param tabActivity 应用activity
         * @param name 新的名称
         * @param icon 新的图标
         */
        public void changeTextAndIcon(Class<?> tabActivity, String name, int icon){
            if(mActivity != null){
                mActivity.changeTextAndIcon(tabActivity,name,icon);
            }
        }
		
	}
	
	/**
	 * Every handler is tracked so onDestroy can detach it.
	 */
	public ReloadTabHandler createReloadTabHandler(){
		ReloadTabHandler h = new ReloadTabHandler(this);
		if(mReloadTabHandlers == null){
			mReloadTabHandlers = new ArrayList<ReloadTabHandler>();
		}
		mReloadTabHandlers.add(h);
		return h;
	}
	
	public static interface MainTabLoadFinishPlugin extends ActivityBasePlugin{
		public void onMainTabLoadFinish(MainActivity activity);
	}
	
	public static interface MainActivityDestory extends ActivityBasePlugin{
		public void onDestory(MainActivity activity);
	}
	
	@Override
	public void onTabChanged(String tabId) {
		boolean tabViewVisible = isTabViewVisible();
		// Selecting a tab marked hidden hides its view; selecting an unmarked one brings back a
		// view that was hidden.
		if(tabViewVisible){
			Class<?> cls = mNeedHideTabIds.get(tabId);
			if(cls != null){
				super.hideTabView(cls);
			}
		}
		else if(!mNeedHideTabIds.containsKey(tabId)){
			MainTabInfo info = mMapMainTabInfo.get(tabId);
			if(info != null){
				super.showTabView(info.mActivityClass);
			}
		}
	}
	
	/**
	 * @param activityClass 必须使用不带参的构造函数，例如{@link Activity}
	 */
	public void showTabView(Class<?> activityClass){
		super.showTabView(activityClass);
		// Removes the mark so later tab changes no longer hide this view.
		mNeedHideTabIds.remove(activityClass.getName());
	}
	
	public void hideTabView(Class<?> activityClass){
		String showTabTag = getTabHost().getCurrentTabTag();
		// Hides now only if this tab is current; otherwise the mark takes effect when it is
		// selected.
		if(activityClass.getName().equals(showTabTag)){
			super.hideTabView(activityClass);
		}
		mNeedHideTabIds.put(activityClass.getName(), activityClass);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		boolean handle = false;
		if(intent != null){
			String funId = intent.getStringExtra(Extra_JumpFunId);
			if(!TextUtils.isEmpty(funId)){
				// The first plugin for the function id that returns true handles the intent; if
				// none does, the function's activity is launched.
				for(MainActivityNewIntentPlugin m:FunctionManager.getFunIdPlugins(funId, MainActivityNewIntentPlugin.class)){
					if(m.onHandleMainActivityNewIntent(this, intent)){
						handle = true;
						break;
					}
				}
				if(handle == false){
					FunUtils.launchFunctionActivity(this, funId);
				}
			}
			
			String action = intent.getAction();
			// Matched by prefix, so any action starting with this string collapses the status bar.
			if(!TextUtils.isEmpty(action) && action.startsWith("collapse_status_bar")){
				WUtils.collapseStatusBar();
			}
		}
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onClick(View v) {
		Object o = v.getTag();
		// Only placeholder tabs from reloadTab carry a Class tag.
		if(o != null && o instanceof Class){
			Class<?> cls = (Class<?>)o;
			MainTabInfo info = mMapMainTabInfo.get(cls.getName());
			if(info != null && info.mUseSingleActivity){
				startActivity(createIntent(cls));
			}
		}
		
	}

	@Override
	public void onEventRunEnd(Event evt) {
		super.onEventRunEnd(evt);
		int eventCode = evt.getEventCode();
		// Another login screen opening closes this one.
		if(eventCode == EventCode.LoginActivityLaunched){
			finish();
		}
		else{
			Collection<OnEventListener> col = mMapEventCodes.getCollection(evt.getStringCode());
			if(col != null){
				for(OnEventListener listener:col){
					// Skips this activity, which is also stored as a listener, so it is not called
					// again.
					if(listener != this){
						listener.onEventRunEnd(evt);
					}
				}
			}
		}
	}
	
	private static class GetGuidanceRunner extends XHttpRunner {
        @Override
        public void onEventRun(Event evt) throws Exception {
            JSONObject json = this.doPost(evt,"/index/guidance",null);
            Guidance guidance = new Guidance(json);
            // The guidance is stored locally before being returned with the event.
            XDB.getInstance().updateOrInsert(guidance,true);
            evt.addReturnParam(guidance);
            evt.setSuccess(true);
        }
    }
}
