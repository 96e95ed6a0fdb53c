/*
 * Shows the document rows of one case process step, each with its name, a coloured status and a
 * delete icon when the row allows deletion. The constructor that takes a process id also registers
 * the runner for the "/cases/instance/docdel" event, and showDelete pushes that event once the
 * user confirms. A tap on a row opens the document's fill screen through lunchAddActivity. A tap
 * on the icon asks for confirmation first. Both click paths cast the view's context to
 * CaseDetailActivity2, so this adapter must be hosted by that activity.
 */
package com.garbenor.waiqing.xunfang.casex.casedetail;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.http.impl.SimpleDeleteRunner;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing_xunfang.R;

public class ProcessListAdapter extends SetBaseAdapter<ProcessListItem.DocListItem> implements View.OnClickListener{

	public ProcessListAdapter(){
		this(R.layout.adapter_doc_list);
	}
	public String case_process_id;

	/**
	 * Only this constructor sets case_process_id and registers the delete runner; the other
	 * constructors leave case_process_id null, and onClick passes that null on when it opens a
	 * document.
	 */
	public ProcessListAdapter(String case_process_id){
		this(R.layout.adapter_doc_list);
		this.case_process_id=case_process_id;

		AndroidEventManager.getInstance().registerEventRunner("/cases/instance/docdel",
				new SimpleDeleteRunner("/cases/instance/docdel").setDeleteIdHttpKey("case_instance_process_doc_id"));
	}
	
	public ProcessListAdapter(int layoutId){
		mLayoutId = layoutId;
		
	}

	public int mLayoutId;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), mLayoutId, null);
			// The listener is attached once per inflated view. The current row's item reaches
			// onClick through the tags set on every bind below, so recycled views act on the item
			// they now show.
			SimpleViewHolder.get(convertView).findView(R.id.layout).setOnClickListener(this);
		}
		SimpleViewHolder holder = SimpleViewHolder.get(convertView);
		ProcessListItem.DocListItem item  = (ProcessListItem.DocListItem) getItem(position);
		holder.setText(R.id.tv_doc_name, item.name);
		TextView tv =(TextView)holder.findView(R.id.tv_doc_status);
		tv.setText(item.status);
		// status_color must be a string that Color.parseColor accepts, such as "#FF0000"; any
		// other value makes this call throw.
		tv.setTextColor(Color.parseColor(item.status_color));
		ImageView iv= (ImageView) holder.findView(R.id.ivX);
		// The click listener and the tag are set only when the icon is shown; a hidden icon cannot
		// be tapped, so a stale tag left on a recycled view is never read.
		if(item.can_del){
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(this);
			iv.setTag(item);
		}else{
			iv.setVisibility(View.GONE);
		}
		holder.findView(R.id.layout).setTag(item);
		return convertView;
	}


	@Override
	public void onClick(View v) {
		// Both the icon and the row layout use this adapter as their listener, so the view id
		// decides between deleting and opening.
		if(v.getId()==R.id.ivX){
			Object object = v.getTag();
			if (object instanceof ProcessListItem.DocListItem) {
				ProcessListItem.DocListItem item = (ProcessListItem.DocListItem) object;
				CaseDetailActivity2 caseList = (CaseDetailActivity2) v.getContext();
				showDelete(caseList,item.getId());
			}
		}else{
			Object object = v.getTag();
			if (object instanceof ProcessListItem.DocListItem) {
				ProcessListItem.DocListItem item = (ProcessListItem.DocListItem) object;
				CaseDetailActivity2 caseList = (CaseDetailActivity2) v.getContext();
				item.lunchAddActivity(caseList, caseList.getItem().case_type_id, case_process_id);
			}
		}
	}

	/**
	 * The id is sent as the only event parameter; the runner registered in the constructor posts
	 * it under the key case_instance_process_doc_id. Any button other than the positive one does
	 * nothing.
	 */
	public static void showDelete(final BaseActivity activity, final String id) {
		activity.showYesNoDialog(activity.getString(R.string.case_dialog_tip, activity.getString(R.string.delete)), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					activity.pushEvent("/cases/instance/docdel", new Object[] { id });
				}

				
			}
		});
	}
}
