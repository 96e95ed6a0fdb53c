/*
 * Shows a dialog with two tabs above a pull-to-refresh list whose rows pair a label with a value,
 * closed through the close view. The dialog is its own listener for tab changes and pulls: a pull
 * goes through onRefresh to requestRefresh, and FieldAdapter draws each row from an IdAndName
 * item.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.tab.SimpleTabLayout;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.dialog.BaseDialog;
import com.garbenor.waiqing_xunfang.R;

public class LitigantDetailDialog extends BaseDialog implements SimpleTabLayout.OnTabSelectedListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	SimpleTabLayout mTabLayout;
	PullToRefreshListView mPullToRefreshListView;
	
	public LitigantDetailDialog(Context context) {
		super(context);
	}

	@Override
	protected void onSetContentView() {
		setContentView(R.layout.case_litigant_detail_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mTabLayout = new SimpleTabLayout();
		// The tab views are inflated into the layoutTab container, which is looked up in the
		// dialog's layout and must already be in place here.
		mTabLayout.inflate(getContext(), (LinearLayout)findViewById(R.id.layoutTab));
		mTabLayout.addTab(R.string.case_litigant_detail_1);
		mTabLayout.addTab(R.string.case_litigant_detail_2);
		mTabLayout.setCurrentTab(0);
		// The listener is attached after tab 0 is made current, so that first selection is not
		// reported to onTabSelected.
		mTabLayout.setOnTabSelectedListener(this);
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prlv);
		mPullToRefreshListView.setAdapter(new FieldAdapter());
		mPullToRefreshListView.setOnRefreshListener(this);
	}
	
	@Override
	protected View onCreateBtnCancel() {
		// The close view serves as the cancel button, and onCreateBtnOK returns null, so no OK
		// view is supplied.
		return findViewById(R.id.close);
	}

	@Override
	protected View onCreateBtnOK(){
		return null;
	}

	@Override
	public void onTabSelected(int index) {
	}
	
	public void requestRefresh(){
		
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		requestRefresh();
	}
	
	private static class FieldAdapter extends SetBaseAdapter<IdAndName>{
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.case_person_field_adapter);
			}
			IdAndName item = (IdAndName) getItem(position);
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			// The item's id fills the name label and its name fills the value, so each pair reads
			// as label then value.
			holder.setText(R.id.tvName, item.getId());
			holder.setText(R.id.tvValue, item.getName());
			// Only the last row hides its divider: with 3 items, positions 0 and 1 show it, and
			// position 2 gets GONE because 2 >= 3 - 1.
			holder.setVisible(R.id.divider, position >= getCount() - 1 ? View.GONE : View.VISIBLE);
			return convertView;
		}
		
	}
}
