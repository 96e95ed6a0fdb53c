/*
 * Supplies the header row of the patriotic home list: one inflated view holding two image buttons,
 * which the list always gets back whatever the position. One button opens the patrol list inside
 * FindActivityGroup and the other opens the report type list. Both buttons can be hidden with
 * hideAllButton and then shown one at a time through setButtonIsShow, which matches an alias
 * string to a button.
 */
package com.garbenor.socialgov.patriotic.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.patriotic.object.ReportTypeListActivity;
import com.garbenor.socialgov.patriotic.patrol.PatrolListActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

public class PatrioticHeadAdapter extends HideableAdapter implements View.OnClickListener{

	private View mConvertView;
	private Activity mActivity;

	public PatrioticHeadAdapter(Activity activity) {
		mActivity = activity;
		// The view is inflated once, here, and reused for every getView call, so the click
		// listeners only need wiring once.
		mConvertView = SystemUtils.inflate(activity, R.layout.adapter_patriotic_head);
		mConvertView.findViewById(R.id.ivCheck).setOnClickListener(this);
		mConvertView.findViewById(R.id.ivReport).setOnClickListener(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// isShow comes from HideableAdapter; a hidden header is set to GONE rather than dropped,
		// so it takes no space but the list still holds its row.
		if(isShow()){
			mConvertView.setVisibility(View.VISIBLE);
		}else{
			mConvertView.setVisibility(View.GONE);
		}
		return mConvertView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The patrol list is wrapped by FindActivityGroup.buildBundle, and a title string is added
		// to the same bundle.
		if (id == R.id.ivCheck) {
			SystemUtils.launchActivity(mActivity, FindActivityGroup.class,
					new BundleBuilder(FindActivityGroup.buildBundle(PatrolListActivity.class))
					.putString("title", WUtils.getString(R.string.patriotic_supervision_management))
					.build());
		} else if (id == R.id.ivReport) {
			// LAUNCH_SOURCE set to SOURCE_WORK tells ReportTypeListActivity where it was opened
			// from.
			SystemUtils.launchActivity(mActivity, ReportTypeListActivity.class, 
					new BundleBuilder()
					.putString(ReportTypeListActivity.LAUNCH_SOURCE, ReportTypeListActivity.SOURCE_WORK)
					.build());
		}
	}
	public void hideAllButton(){
		if (mConvertView==null) {
			return ;
		}
		// INVISIBLE keeps each button's space in the layout, so showing one again later does not
		// shift the row.
		mConvertView.findViewById(R.id.ivCheck).setVisibility(View.INVISIBLE);
		mConvertView.findViewById(R.id.ivReport).setVisibility(View.INVISIBLE);
	}
	public void setButtonIsShow(String alias){
		if (this.mConvertView==null) {
			return ;
		}
		// Only "check" and "supervisor_report" change anything; any other alias, including null,
		// leaves both buttons as they are, so calling hideAllButton first leaves visible only the
		// buttons whose aliases were passed here.
		if("check".equals(alias)){
			mConvertView.findViewById(R.id.ivCheck).setVisibility(View.VISIBLE);
		}
		else if("supervisor_report".equals(alias)){
			mConvertView.findViewById(R.id.ivReport).setVisibility(View.VISIBLE);
		}
	}
}
