/*
 * Lists the functions that support offline work, each with a badge showing how many records wait
 * for upload. The list is built once in onCreate from OfflineManager's function ids. Ids with no
 * FunctionInfo, or ones WQApplication filters out, are skipped. Tapping a row launches that
 * function's activity. Remove or update notifications redraw the rows so the counts are read
 * again.
 */
package com.garbenor.waiqing.ui.offline;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionInfo;

public class OfflineFunctionActivity extends PullToRefreshTabButtonActivity {
	
	/**
	 * Set by onCreateAdapter. onCreate fills it after super.onCreate, so the adapter must exist by
	 * then.
	 */
	private FunctionAdapter mFunctionAdapter;
	
	private static class FunctionAdapter extends SetBaseAdapter<FunctionInfo>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.offline_adapter_function);
			}
			ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			TextView tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
			FunctionInfo info = (FunctionInfo) getItem(position);
			ivIcon.setImageResource(info.getIcon());
			// The name comes from FunUtils by id, with a bracketed offline suffix added.
			tvName.setText(FunUtils.getFunName(info.getId(), null) + parent.getContext().getString(R.string.offline_with_brackets));
			
			// number of offline records waiting for upload
			int count = OfflineManager.getInstance().readUploadDataCount(info.getId());
			// A count of zero or less hides the badge instead of showing 0.
			if(count <= 0){
				tvNumber.setVisibility(View.GONE);
			}else{
				tvNumber.setVisibility(View.VISIBLE);
				tvNumber.setText(String.valueOf(count));
			}
			
			return convertView;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setUseDefaultAnimation(false);
		super.onCreate(savedInstanceState);
		disableRefresh();
		
		// Each id is looked up. Unknown ids (null info) and filtered functions are left out of the
		// list.
		for(String funId : OfflineManager.getInstance().getOfflineFunIds()){
			FunctionInfo info = WQApplication.getFunctionInfo(funId);
			if(info != null){
				if(!WQApplication.filterFunction(info.getId())){
					mFunctionAdapter.addItem(info);
				}
			}
		}
		// These two notifications change pending counts, and onEventRunEnd reacts to them.
		addAndManageEventListener(WQEventCode.Notify_OfflineUploadDataRemoved);
		addAndManageEventListener(WQEventCode.Notify_OfflineUploadDataUpdated);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.offline_function;
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		return mFunctionAdapter = new FunctionAdapter();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		super.onItemClick(parent, v, position, id);
		Object obj = parent.getItemAtPosition(position);
		// The instanceof test alone already rejects null.
		if(obj != null && obj instanceof FunctionInfo){
			FunUtils.launchFunctionActivity(this, (FunctionInfo)obj, true);
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		int eventCode = event.getEventCode();
		if(eventCode == WQEventCode.Notify_OfflineUploadDataRemoved
				|| eventCode == WQEventCode.Notify_OfflineUploadDataUpdated){
			// The list items do not change, but getView reads each count fresh, so a redraw
			// updates the badges.
			mFunctionAdapter.notifyDataSetChanged();
		}
	}

}
