/*
 * Turns one task detail into a single list row: the task code, a status label and a vertical
 * timeline of progress entries. setDetail swaps the detail and refreshes the row, and with no
 * detail the row is hidden. The timeline reuses child views already in R.id.layoutTime, trims the
 * extras and inflates only missing ones through getItemView, so redraws don't pile up entries.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

public class XFTaskProgressAdapter extends HideableAdapter{
	
	public XFTaskProgressAdapter(){
		setIsShow(false);
	}

	private XUTaskDetailActivity.XFTaskDetail detail;
	
	public void setDetail(XUTaskDetailActivity.XFTaskDetail detail){
		this.detail=detail;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = WUtils.inflate(parent.getContext(), R.layout.task_list_item_progress, null);
		}
		if(detail==null){
			convertView.setVisibility(View.GONE);
		}else{
			convertView.setVisibility(View.VISIBLE);
			SimpleViewHolder sh = new SimpleViewHolder(convertView);
			//巡防任务编号
			sh.setText(R.id.tvno, WUtils.getString(R.string.task_xunfang_jq_son)+": "+detail.code);
			String status="";
			
			//1：待处理 2:待审核 其他:完成
			if(detail.status==1){
				status=WUtils.getString(R.string.xunfang_task_statuswaitehandle);
			}else if(detail.status==2){
				status=WUtils.getString(R.string.xunfang_task_waitecheck);
			}else{
				status=WUtils.getString(R.string.xunfang_task_statusover);
			}
			sh.setText(R.id.tvstatus, WUtils.getString(R.string.xunfang_task_statue)+": "+status);
			if(detail.progress.size()>0){
				sh.setVisible(R.id.flprogress, View.VISIBLE);
				LinearLayout layout=(LinearLayout) sh.findView(R.id.layoutTime);
				// Drops trailing children beyond the entry count; for example, 5 existing rows and
				// 3 entries removes 2, starting at index 3.
				if(detail.progress.size()<layout.getChildCount()){
					layout.removeViews(detail.progress.size(), layout.getChildCount()-detail.progress.size());
				}
				int size=detail.progress.size();
				for(int i=0;i<size;i++){
					View v=getItemView(layout, layout.getChildAt(i), detail.progress.get(i));
					// Only freshly inflated views have no parent and need adding; reused children
					// are already in the layout.
					if(v.getParent()==null)
						layout.addView(v);
					ImageView imtag=(ImageView) SimpleViewHolder.get(v).findView(R.id.imtag);
					View topline=SimpleViewHolder.get(v).findView(R.id.topline);
					View blline=SimpleViewHolder.get(v).findView(R.id.bottomline);
					// The last entry gets gen_progress1 and the others get gen_progress2. Both
					// connector lines are reset to visible on each pass because views are reused.
					// Then the first entry's top line and the last entry's bottom line are hidden,
					// so a single entry hides both.
					imtag.setImageResource(i==size-1?R.drawable.gen_progress1:R.drawable.gen_progress2);
					topline.setVisibility(View.VISIBLE);
					blline.setVisibility(View.VISIBLE);
					if(i==0){
						topline.setVisibility(View.INVISIBLE);
					}
					if(i==size-1){
						blline.setVisibility(View.INVISIBLE);
					}
				}
			}else{
				sh.setVisible(R.id.flprogress, View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Fills an entry from a Progress: its info, then the remark label and remark on a new line
	 * when the remark is non-empty, then the formatted time. Any other object leaves the view as
	 * it was.
	 */
	public View getItemView(ViewGroup group,View view,Object object){
		if(view==null){
			view=SystemUtils.inflate(group.getContext(), R.layout.task_list_item_progress_sub);
		}
		if(object instanceof XUTaskDetailActivity.Progress){
			SimpleViewHolder sh = SimpleViewHolder.get(view);
			XUTaskDetailActivity.Progress p=(XUTaskDetailActivity.Progress) object;
			String str=!TextUtils.isEmpty(p.remark)
					?"\n"+view.getResources().getString(R.string.task_beizhu)+p.remark:"";
			sh.setText(R.id.tvText, p.info+str);
			sh.setText(R.id.tvTime, DateFormatUtils.formatBarsYMdHm(p.time));
		}
		
		return view;
	}

}
