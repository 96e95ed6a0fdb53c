/*
 * Base for the table screens. onCreate runs the onPrepare hook, sets up the bottom tabs and an
 * optional month date bar, and keeps the table view hidden. onPostCreate calls reload, which
 * pushes mEventCode with the request parameters and records that event as current. Only the
 * current event's result is handled: success shows the table and replaces its items through
 * onLoadResult, and failure shows the fail view. Date changes and the refresh plugin also call
 * reload. Subclasses must call bindAdapter before onPostCreate.
 */
package com.garbenor.socialgov.table;

import android.os.Bundle;
import android.view.View;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XException;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.ui.RefreshActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.ChooseYMDateBar;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

public class TableBaseActivity extends BaseActivity implements ChooseYMDateBar.OnChooseDateListener{
	
	protected TableFixHeaders mTableView;
	protected TabButtonAdapter mTabButtonAdapter;
	
	protected TableAdapter<?> mAdapter;
	protected String mEventCode;
	protected String mNoResultText;
	
	protected ChooseYMDateBar mChooseDateBar;
	
	/**
	 * Stays true until the first successful result has set the initial scroll.
	 */
	private boolean mIsFirstLoad = true;
	/**
	 * The last event pushed by reload. Results of earlier reloads are ignored by onEventRunEnd.
	 */
	private Event mCurrentEvent;
	
	/**
	 * A hook that runs after super.onCreate and before the date bar and table view are set up.
	 */
	protected void onPrepare() {
		
	}

	protected void onLoadResult(Event event) {
		List<?> list = (List<?>) event.findReturnParam(List.class);
		// The event must carry a non-null List, since size() is called without a check.
		if(list.size() > 0){
			getBaseScreen().hideFailView();
		}else{
			getBaseScreen().showFailView();
			getBaseScreen().setFailText(mNoResultText);
		}
		mAdapter.replaceAll(list);
		// Scrolls only on the first load, so later reloads keep the user's position.
		if(mIsFirstLoad){
			mTableView.scrollTo(getInitialScrollX(), 0);
			mIsFirstLoad = false;
		}
	}
	
	/**
	 * Must run after onCreate has found mTableView and before onPostCreate's reload.
	 */
	public void bindAdapter(String tag,TableAdapter<?> adapter,String tvNoResult){
		mEventCode = tag;
		mAdapter = adapter;
		mNoResultText = tvNoResult;
		mTableView.setAdapter(mAdapter);
	}
	
	public void buildParams(HashMap<String, String> map){}
	
	public void reload(){
		mAdapter.clear();
		// Pushed with a progress indicator; its single argument is the request parameter map.
		setCurrentEvent(pushEvent(mEventCode, new Object[]{buildRequestParams()}));
	}
	
	protected ChooseYMDateBar createDateBar(){
		return new ChooseYMDateBar();
	}
	
	public void setCurrentEvent(Event event){
		mCurrentEvent = event;
	}
	
	public boolean isCurrentEvent(Event event){
		return event.equals(mCurrentEvent);
	}
	
	public ChooseYMDateBar getDateBar(){
		return mChooseDateBar;
	}
	
	public final HashMap<String, String> buildRequestParams(){
		HashMap<String, String> map = new HashMap<String, String>();
		// Plugin values go in first and buildParams runs afterwards, so a subclass value for the
		// same key replaces the plugin's.
		WUtils.buildHttpValuesByPlugin(this, map);
		buildParams(map);
		return map;
	}
	
	public int getInitialScrollX(){
		return 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onPrepare();
		TabButtonAdapter tabButtonAdapter = mTabButtonAdapter = WUtils.initBottomTabUI(this);
		mChooseDateBar = createDateBar();
		// createDateBar may return null, and then the screen has no date bar and getDateBar
		// returns null.
		if(mChooseDateBar != null){
			mChooseDateBar.create(this, tabButtonAdapter, this);
		}
		mTableView = (TableFixHeaders) findViewById(R.id.table);
		// Kept invisible until the first successful result.
		mTableView.setVisibility(View.INVISIBLE);
		
		registerPlugin(new RefreshActivityPlugin() {
			@Override
			public void onRefresh() {
				reload();
			}
		});
	}
	
	@Override
	public void onDateChanged(long currentTimeMillis) {
		reload();
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.equals(mCurrentEvent)){
			if(event.isSuccess()){
				mTableView.setVisibility(View.VISIBLE);
				getBaseScreen().hideFailView();
				onLoadResult(event);
			}else if(mTableView.getVisibility() != View.VISIBLE || mAdapter.mItems.isEmpty()){
				Exception e = event.getFailException();
				// An XException's own message is shown. Any other failure, or none, falls back to
				// the disconnect text.
				if(e != null && e instanceof XException){
					getBaseScreen().setFailText(e.getMessage());
				}else{
					getBaseScreen().setFailText(getString(R.string.toast_disconnect));
				}
				getBaseScreen().showFailView();
			}
		}
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_table;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The first load runs after onCreate has finished, so a subclass's runner registration and
		// bindAdapter are already done.
		reload();
	}
}
