package com.garbenor.common.pulltorefresh;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garbenor.adapter.AnimatableAdapter;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ContentStatusViewProvider;
import com.garbenor.core.Event;
import com.garbenor.core.XEndlessAdapter;

/**
 * An activity built around a refreshable list (a PullToRefreshPlugin, by default an
 * XPullToRefreshPlugin over the layout's prlv). The activity is the list's adapter creator,
 * refresh listener, load-more listener and status listener: subclasses give the adapter in
 * onCreateAdapter, push their load events in onPullDownToRefresh / onStartLoadMore through
 * pushEventRefresh / pushEventLoad, and take the results in onRefreshEventEnd /
 * onBottomLoadEventEnd. The list refreshes once after creation unless setIsCreateRefresh(false).
 */
public abstract class PullToRefreshActivity extends BaseActivity implements AdapterCreator,
		PullToRefreshPlugin.PullToRefreshListener,PullToRefreshPlugin.PullToRefeshStatusListener,
		XEndlessAdapter.OnLoadMoreListener,AdapterView.OnItemClickListener,
		GridAdapterWrapper.OnGridItemClickListener{
	
	/**
	 * Activity plugins told when the list plugin is made, before it is attached (e.g. to set
	 * another adapter creator).
	 */
	public static interface InitPullToRefreshPlugin extends ActivityBasePlugin{
		public void onInitPullToRefreshPlugin(PullToRefreshPlugin<?> pullToRefreshPlugin);
	}
	
	protected PullToRefreshPlugin<BaseActivity> mPullToRefreshPlugin;
	
	/** A value the screen keeps between a tap and the result it waits for (e.g. the tapped item). */
	private Object mTag;

	private Boolean mHideViewFirstLoad;

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = com.garbenor.core.R.layout.activity_pulltorefresh;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The plugin exists only from here on. The setters that go through it (setIsCreateRefresh,
		// setNoResultText and the others) throw a NullPointerException if called before this line.
		// setIsHideViewFirstLoad is the exception: it keeps its value.
		mPullToRefreshPlugin = onCreatePullToRefreshPlugin();
		// Null means setIsHideViewFirstLoad was never called before onCreate, so the plugin keeps
		// its own default.
		if(mHideViewFirstLoad != null){
			mPullToRefreshPlugin.setIsHideViewFirstLoad(mHideViewFirstLoad);
		}
		// A creator that onCreatePullToRefreshPlugin already set is kept; the activity is only the
		// fallback.
		if(mPullToRefreshPlugin.getAdapterCreator() == null){
			mPullToRefreshPlugin.setAdapterCreator(this);
		}
		mPullToRefreshPlugin.setPullToRefreshListener(this);
		mPullToRefreshPlugin.setOnLoadMoreListener(this);
		mPullToRefreshPlugin.addPullToRefreshStatusListener(this);
		mPullToRefreshPlugin.setOnItemClickListener(this);
		// Order: the activity's listeners are set first, then the subclass hook runs, then the
		// InitPullToRefreshPlugin plugins. Each of these can replace what the activity set. The
		// plugin is registered only after all of them.
		onInitPullToRefreshPlugin();
		for(InitPullToRefreshPlugin plugin : getPlugins(InitPullToRefreshPlugin.class)){
			plugin.onInitPullToRefreshPlugin(mPullToRefreshPlugin);
		}
		registerPlugin(mPullToRefreshPlugin);
	}
	
	protected PullToRefreshPlugin<BaseActivity> onCreatePullToRefreshPlugin(){
		// Override to use another list widget. The returned plugin should not be null, since
		// onCreate uses it at once.
		return new XPullToRefreshPlugin<BaseActivity>();
	}
	
	/**
	 * Called when the list plugin is made, before it is attached.
	 */
	protected void onInitPullToRefreshPlugin(){
	}
	
	public PullToRefreshPlugin<BaseActivity> getPullToRefreshPlugin(){
		return mPullToRefreshPlugin;
	}
	
	public ListView getListView(){
		return mPullToRefreshPlugin.getListView();
	}
	
	public View getRefreshView(){
		return mPullToRefreshPlugin.getRefreshView();
	}
	
	public XEndlessAdapter getEndlessAdapter(){
		return mPullToRefreshPlugin.getEndlessAdapter();
	}
	
	public void setSelection(int position){
		mPullToRefreshPlugin.setSelection(position);
	}
	
	public Object getTag(){
		return mTag;
	}
	
	public void setTag(Object tag){
		mTag = tag;
	}
	
	public void setIsCreateRefresh(boolean b){
		mPullToRefreshPlugin.setIsCreateRefresh(b);
	}
	
	/**
	 * May be called before onCreate (UserDetailActivity does); then kept until the plugin is made.
	 */
	public void setIsHideViewFirstLoad(boolean b){
		if(mPullToRefreshPlugin == null){
			mHideViewFirstLoad = b;
		}else{
			mPullToRefreshPlugin.setIsHideViewFirstLoad(b);
		}
	}
	
	public void setNoResultText(CharSequence text){
		mPullToRefreshPlugin.getContentStatusViewProvider().setNoResultText(text);
	}
	
	public void setNoResultTextId(int textId){
		setNoResultText(getString(textId));
	}
	
	public void disableRefresh(){
		mPullToRefreshPlugin.disableRefresh();
	}
	
	public void enableRefresh(){
		mPullToRefreshPlugin.enableRefresh();
	}
	
	public void startRefresh(){
		mPullToRefreshPlugin.startRefresh();
	}
	
	/**
	 * Forgets the refresh still running (its result is no longer taken) and starts a new one.
	 */
	public void startRefreshCancelPre(){
		// cancelRefresh hides the indicator of the old refresh, and startRefresh shows it again.
		// The old event still runs, but its end is dropped.
		mPullToRefreshPlugin.cancelRefresh();
		mPullToRefreshPlugin.startRefresh();
	}
	
	public void completeRefresh(){
		mPullToRefreshPlugin.completeRefresh();
	}
	
	/**
	 * Sets the list's adapter directly (null takes the list off its adapters).
	 */
	public void setAdapter(ListAdapter adapter){
		mPullToRefreshPlugin.setAdapter(adapter);
	}
	
	/**
	 * Puts the plugin's adapter chain back on the list.
	 */
	public void resetAdapter(){
		mPullToRefreshPlugin.resetAdapter();
	}
	
	public void invalidateViews(){
		mPullToRefreshPlugin.invalidateViews();
	}
	
	/**
	 * Shows the fail view in place of the list.
	 */
	public void showFailView(){
		ContentStatusViewProvider provider = mPullToRefreshPlugin.getContentStatusViewProvider();
		// The fail view and the no-result view never show together, so the no-result view is
		// hidden first. Without a provider nothing is shown.
		if(provider != null){
			provider.hideNoResultView();
			provider.showFailView();
		}
	}
	
	public void hideFailView(){
		mPullToRefreshPlugin.hideFailView();
	}
	
	public void checkNoResult(){
		mPullToRefreshPlugin.checkNoResult();
	}
	
	public void showNoResultView(){
		mPullToRefreshPlugin.showNoResultView();
	}
	
	public void hideNoResultView(){
		mPullToRefreshPlugin.hideNoResultView();
	}
	
	public Event pushEventRefresh(int eventCode,Object... params){
		// The code goes on as its decimal string, e.g. 12 becomes "12".
		return pushEventRefresh(String.valueOf(eventCode), params);
	}
	
	/**
	 * Pushes a load event of the refresh (the first page).
	 */
	public Event pushEventRefresh(String eventCode,Object... params){
		// This is pushed without a progress dialog because the list's refresh indicator stands for
		// it. Adding it makes the refresh wait for it, and its end then reaches onRefreshEventEnd.
		Event event = pushEventNoProgress(eventCode, params);
		mPullToRefreshPlugin.addRefreshEvent(event);
		return event;
	}
	
	/**
	 * Pushes the request of the next page.
	 */
	public Event pushEventLoad(String eventCode,Object... params){
		// The plugin appends the offset and pagination of the last page, and reports the end to
		// onBottomLoadEventEnd.
		return mPullToRefreshPlugin.pushEventLoad(eventCode, params);
	}

	@Override
	public AnimatableAdapter onCreateAnimationAdapter(BaseAdapter baseAdapter) {
		// No animation adapter: the endless adapter goes straight on the list.
		return null;
	}

	@Override
	public XEndlessAdapter onCreateEndlessAdapter(ListAdapter adapter) {
		return new XEndlessAdapter(this, adapter);
	}

	@Override
	public void onPullDownToRefresh() {
	}

	@Override
	public void onPullUpToRefresh() {
	}

	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
	}

	@Override
	public void onRefreshEventEnd(Event event) {
	}

	@Override
	public void onOneRefreshEventEnd(Event event) {
	}

	@Override
	public void onBottomLoadEventEnd(Event event) {
	}

	@Override
	public void onPullUpLoadEventEnd(Event event) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row whose item is null (getItemAtPosition gives null) is not passed on.
		Object item = parent.getItemAtPosition(position);
		if(item != null){
			onItemClick(parent, item, view);
		}
	}
	
	/**
	 * A tap on a cell of a grid the activity listens to.
	 */
	@Override
	public void onGridItemClicked(GridAdapterWrapper adapter, View view, int position) {
	}
	
	/**
	 * A tap on a row with an item; the activity's OnItemClickPlugins get it first, the first that
	 * returns true takes it.
	 */
	public void onItemClick(AdapterView<?> parent, Object item, View view){
		// Plugins are asked in getPlugins order. If none returns true, the tap goes nowhere.
		for(OnItemClickPlugin plugin : getPlugins(OnItemClickPlugin.class)){
			if(plugin.onItemClicked(parent, item, view)){
				break;
			}
		}
	}
}
