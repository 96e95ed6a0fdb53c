/*
 * Single-view adapter that draws a case's handling timeline inside one vertical layout. setData
 * reuses existing rows, trims surplus ones, inflates missing ones and gives the last step a
 * distinct icon. After layout it sizes the connecting line to span the rows. Tapping a step's look
 * button opens CaseBaseDetailActivity with a rebuilt copy of the case whose deal_info is that
 * step's report. onClick relies on mCaseInfo, which setData stores.
 */
package com.garbenor.socialgov.casex.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

import org.json.JSONObject;

public class HandleHistoryAdapter extends HideableAdapter implements View.OnClickListener{

	View mContentView;
    
	/**
	 * Last case given to setData, stored even when null. onClick copies it.
	 */
	CaseInfo mCaseInfo;
	
	public HandleHistoryAdapter(Context context) {
		mContentView = SystemUtils.inflate(context, R.layout.case_handle_history_adapter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mContentView;
	}

	public void setData(CaseInfo info){
		mCaseInfo = info;
		
		if(info != null){
			List<HandleHistory> list = info.track_info;
			
			// An empty timeline hides the whole section.
			if(list.size() <= 0){
				setIsShow(false);
			}else{
				setIsShow(true);
				SimpleViewHolder svh = SimpleViewHolder.get(mContentView);
				
				final LinearLayout layoutTime = (LinearLayout) svh.findView(R.id.layoutTime);
				final View line = svh.findView(R.id.line);
				
				// Drops rows beyond the new count. For example, 5 existing rows and 3 steps remove
				// 2 rows starting at index 3.
				if(list.size() < layoutTime.getChildCount()){
					layoutTime.removeViews(list.size(), layoutTime.getChildCount() - list.size());
				}
				// Index of the last step, which receives gen_progress1.
				int size = list.size() - 1;
				for (int index = 0, count = list.size(); index < count; index++) {
					// Null when index is past the existing rows. getItemView then inflates a row,
					// and the parent check below appends it.
					View childView = layoutTime.getChildAt(index);

					HandleHistory history = list.get(index);
					View itemView = getItemView(layoutTime, childView, history);
					if(null == itemView.getParent()){
						layoutTime.addView(itemView);
					}
					SimpleViewHolder childSvh = SimpleViewHolder.get(itemView);
					ImageView icon = (ImageView) childSvh.findView(R.id.icon);
					icon.setImageResource(index == size ? R.drawable.gen_progress1 : R.drawable.gen_progress2);
				}
				
				// stretch the timeline to span from the first to the last item once laid out
				layoutTime.post(new Runnable() {
					
					public void run() {
						synchronized (layoutTime) {
							// Posted so the rows have been laid out and getTop is valid. The line
							// height is the distance between the tops of the first and last rows:
							// tops 0 and 240 give 240, and a single row gives 0.
							int numOfChild = layoutTime.getChildCount() - 1;
							View firstChild = layoutTime.getChildAt(0);
							View lastChild = layoutTime.getChildAt(numOfChild);
							if (firstChild != null && lastChild != null) {
								int startPosition = firstChild.getTop();
								int endPosition = lastChild.getTop();
								WUtils.setViewLayoutParamsHeight(line,endPosition - startPosition);
							}
						}
					}
				});
			}
			// Runs for every non-null case, shown or hidden. A null case changes nothing except
			// mCaseInfo.
			notifyDataSetChanged();
		}
	}

	/**
	 * Inflates a row when none is given and binds only HandleHistory data. The listener and tag
	 * are reset on each bind, so a reused row's button refers to its current step.
	 */
	public View getItemView(ViewGroup viewGroup, View convertView, Object itemData) {
		
		if (convertView == null) {
			convertView = SystemUtils.inflate(viewGroup.getContext(), R.layout.case_handle_history_item_adapter);
		}

		if (itemData instanceof HandleHistory) {
			SimpleViewHolder svh = SimpleViewHolder.get(convertView);
			HandleHistory history = (HandleHistory) itemData;
			
			TextView tvLook = (TextView) svh.findView(R.id.tvLook);
			tvLook.setOnClickListener(this);
			tvLook.setVisibility(history.isDetail() ? View.VISIBLE : View.GONE);
			tvLook.setTag(history);
			svh.setText(R.id.tvText, history.content);
			svh.setText(R.id.tvTime, DateFormatUtils.formatBarsYMdHm(history.time));
			TextView tvRemark = (TextView) svh.findView(R.id.tvRemark);
			// An empty remark hides its view, so a reused row does not keep an old remark.
			if(TextUtils.isEmpty(history.remark)){
				tvRemark.setVisibility(View.GONE);
			}else{
				tvRemark.setVisibility(View.VISIBLE);
				tvRemark.setText(CaseUtils.formatInfo(R.string.case_remark, history.remark));
			}
		} 

		return convertView;
	}
    
	/**
	 * Converts mCaseInfo to JSON, puts the id explicitly and builds a new CaseInfo from it. The
	 * step's report is set as deal_info on that copy, which is sent as the "data" extra. Any
	 * exception, including a context that is not a BaseActivity, is printed, and no screen opens.
	 */
	public void onClick(View v) {
		Object obj = v.getTag();
		if(obj instanceof HandleHistory){
			try{
				BaseActivity ba = (BaseActivity) v.getContext();
				HandleHistory history = (HandleHistory) obj;
				Intent it = new Intent(ba, CaseBaseDetailActivity.class);
				it.putExtra("url", "");
				JSONObject json = JsonParseUtils.itemToJSONObject(mCaseInfo);
				json.put("id", mCaseInfo.getId());
				CaseInfo caseInfo = JsonParseUtils.buildObject(CaseInfo.class, json);
				caseInfo.deal_info = history.report;
				it.putExtra("data", caseInfo);
				ba.startActivity(it);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
