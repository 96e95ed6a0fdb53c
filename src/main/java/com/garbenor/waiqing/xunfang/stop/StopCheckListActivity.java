package com.garbenor.waiqing.xunfang.stop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing_xunfang.R;

/**
 * Illegal parking records waiting for my review; tapping one opens the review.
 */
public class StopCheckListActivity extends ListItemActivity<StopCheckListActivity.CheckItem>{
	
	/**
	 * A stop record waiting for review, with the application record number and the review state.
	 */
	public static class CheckItem extends StopItem{
		private static final long serialVersionUID = 1L;
		
		public String records_id;
		public String status;
		
		public CheckItem(String id) {
			super(id);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEventManager.registerEventRunner(StopUrl.List_Check, 
				new SimpleGetListRunner<CheckItem>(StopUrl.List_Check, CheckItem.class));
		// Refreshes after a review was submitted.
		registerActivityEventHandlerEx(StopUrl.Approval, new RefreshActivityEventHandler(mPullToRefreshPlugin));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = getParent() == null;
		ba.mTitleTextStringId = R.string.stop_out_check;
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
	}

	@Override
	protected SetBaseAdapter<CheckItem> onCreateSetAdapter() {
		return (SetBaseAdapter) new StopItemAdapter();
	}

	@Override
	protected String getAddAdapterText() {
		return null;
	}

	@Override
	public String onGetLoadEventCode() {
		return StopUrl.List_Check;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		if(item instanceof CheckItem){
			CheckItem ci = (CheckItem) item;
			StopRecheckActivity.launch(this, ci.getId(), ci.records_id, ci.status);
		}
	}
}
