/*
 * Lists cases similar to the current one and lets the user load documents from one of them. The
 * list request is built from the http values this activity received, and each row's load button
 * leads to onLoadClicked, which opens WritListActivity in multi-choose mode for the tapped case
 * while carrying the current case's ids, then closes this screen. The activity is also the click
 * listener for the close and back views and for every row's button.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.casedetail.CaseDetailItem;
import com.garbenor.waiqing_xunfang.R;

public class CaseLikeListActivity extends PullToRefreshActivity 
	implements SimplePullToRefreshPlugin.LoadEventParamProvider,View.OnClickListener{

	CaseInfoAdapter mCaseInfoAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNoResultTextId(R.string.case_like_no_data);
		mEventManager.registerEventRunner(CaseUrl.CaseLikeList, 
				new SimpleGetListRunner(CaseUrl.CaseLikeList,CaseDetailItem.class));
		SimplePullToRefreshPlugin plugin = new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mCaseInfoAdapter)
				.setLoadEventCode(CaseUrl.CaseLikeList)
				.setLoadEventParamProvider(this);
		registerPlugin(plugin);
		
		((TextView)findViewById(R.id.tvTitle)).setText(R.string.case_like);
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mTitleTextStringId = R.string.case_like;
		attribute.mActivityLayoutId = R.layout.case_like_list_activity;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		// Passing this makes onClick receive the tvLoad clicks of every row.
		return mCaseInfoAdapter = new CaseInfoAdapter(this);
	}
	
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		// Every incoming http value is sent as a load parameter, so the similar-case query gets
		// whatever ids the caller supplied.
		return WUtils.buildHttpValuesByPlugin(this,ActivityValueTransfer.getInputHttpMapValue(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvLoad) {
			onLoadClicked(v);
		} else if (id == R.id.close || id == R.id.back) {
			onBackPressed();
		}
	}

	protected void onLoadClicked(View v) {
		Object item = v.getTag();
		// The tag is the row's CaseDetailItem set by CaseInfoAdapter; any other tag is ignored.
		if(item instanceof CaseDetailItem){
			CaseDetailItem caseDetailItem = (CaseDetailItem)item;
			Intent intent = new Intent(this, WritListActivity.class);
			intent.putExtra("choose", true);
			intent.putExtra("multichoose", true);
			// case_id becomes the similar case being loaded from, while the current case's id
			// moves to fill_case_id; the document, process and type ids are copied unchanged from
			// this activity's input.
			ActivityValueTransfer.addHttpMapValue(intent, "case_id", caseDetailItem.getId());
			ActivityValueTransfer.addHttpMapValue(intent, "fill_case_id", ActivityValueTransfer.getInputHttpValue(this, "case_id"));
			ActivityValueTransfer.addHttpMapValue(intent, "case_doc_id", 
					ActivityValueTransfer.getInputHttpValue(this, "case_doc_id"));
			ActivityValueTransfer.addHttpMapValue(intent, "case_process_id", 
					ActivityValueTransfer.getInputHttpValue(this, "case_process_id"));
			ActivityValueTransfer.addHttpMapValue(intent, "case_type_id", 
					ActivityValueTransfer.getInputHttpValue(this, "case_type_id"));
			startActivity(intent);
			// Finishing after the start removes this list from the back stack, so returning from
			// WritListActivity does not show it again.
			finish();
		}
		
	}
	
}
