/*
 * Intercepts a form submit and shows a dialog listing the items to be submitted. Modify only
 * closes the dialog, while Submit tells the activity to continue and then closes it. The dialog
 * and its adapter are built on first use and reused, and the list is refilled and resized each
 * time.
 */
package com.garbenor.waiqing.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

import java.util.Collection;

import net.tsz.afinal.annotation.view.ViewInject;

public class SubmitInfoDialogSubmitInterpter extends ActivityPlugin<FillActivity>
									implements FillActivity.SubmitIntercepter,View.OnClickListener{
	
	protected Dialog mSubmitInfoDialog;
	protected SubmitInfoAdapter mSubmitInfoAdapter;

	@Override
	public boolean onInterceptSubmit() {
		// Always returns true, so the submit resumes only through the dialog's Submit button.
		showSubmitInfoDialog(mActivity.getSubmitInfoDialogItems());
		return true;
	}
	
	public void showSubmitInfoDialog(Collection<InfoItem> col){
		// Built once; later calls reuse this dialog, its listeners and its adapter.
		if(mSubmitInfoDialog == null){
			mSubmitInfoDialog = new Dialog(mActivity.getDialogContext(),R.style.dialog);
			mSubmitInfoDialog.setContentView(R.layout.dialog_submit_info);
			mSubmitInfoDialog.findViewById(R.id.btnModify).setOnClickListener(this);
			mSubmitInfoDialog.findViewById(R.id.btnSubmit).setOnClickListener(this);
			ListView lv = (ListView)mSubmitInfoDialog.findViewById(R.id.lv);
			mSubmitInfoAdapter = new SubmitInfoAdapter();
			lv.setDivider(null);
			lv.setAdapter(mSubmitInfoAdapter);
		}
		// Height is capped at 8 rows; e.g. 3 items give 3 rows, 12 items give 8 rows and the rest
		// scroll, and 0 items give height 0.
		setSubmitDialogListViewHeight((ListView)mSubmitInfoDialog.findViewById(R.id.lv), Math.min(col.size(), 8));
		mSubmitInfoAdapter.replaceAll(col);
		mSubmitInfoDialog.show();
	}
	
	protected void setSubmitDialogListViewHeight(ListView lvInfo,int visibleItemCount){
		// Each row is taken as 30 dip; e.g. 8 rows are 240 dip, converted to pixels.
		int height = visibleItemCount * SystemUtils.dipToPixel(mActivity, 30);
		ViewGroup.LayoutParams lp = lvInfo.getLayoutParams();
		lp.height = height;
		lvInfo.setLayoutParams(lp);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btnModify){
			if(mSubmitInfoDialog != null){
				mSubmitInfoDialog.dismiss();
			}
		}else if(id == R.id.btnSubmit){
			mActivity.continueSubmit(this);
			if(mSubmitInfoDialog != null){
				mSubmitInfoDialog.dismiss();
			}
		}
	}

	public static class SubmitInfoAdapter extends SetBaseAdapter<InfoItem>{
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses or inflates a row and leaves a ViewHolder in its tag, which the next line
			// reads.
			convertView = buildConvertView(ViewHolder.class, convertView, parent.getContext(), R.layout.adapter_submit_info);
			onUpdateView((ViewHolder)convertView.getTag(), (InfoItem)getItem(position), position, convertView);
			return convertView;
		}
		
		public void onUpdateView(ViewHolder vh,InfoItem info,int position,View convertView){
			vh.mTextViewName.setText(info.mName);
			// Items with a displayer format their own value; the rest show the raw info text.
			if(info.mDisplayer == null){
				vh.mTextViewValue.setText(info.mInfo);
			}else{
				info.mDisplayer.displayInfo(vh.mTextViewValue, info.mInfo);
			}
		}
		
	}

	public static class ViewHolder{
		/**
		 * The fields are bound by the id names given here, which must exist in the row layout.
		 */
		@ViewInject(idString="tvName")
		public TextView mTextViewName;
		@ViewInject(idString="tvValue")
		public TextView mTextViewValue;
		
		protected ViewHolder(){}
	}
}
