/*
 * Adapter that shows CaseDetailItem entries, one view per item, inflating the layout only when no
 * recycled view is given. It reuses a holder stored in the view's tag. The holder's update formats
 * code, stage, litigant names, date and summary as the case list rows do, without the three-line
 * cap on the summary.
 */
package com.garbenor.waiqing.xunfang.casex.casedetail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.xunfang.casex.CaseUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CaseDatailAdapter extends SetBaseAdapter<CaseDetailItem>{

	/**
	 * Layout resource inflated for each new row; the no-argument constructor uses
	 * adapter_case_detail.
	 */
	public int mListLayoutId;

	public CaseDatailAdapter() {
		this(R.layout.adapter_case_detail);
	}

	public CaseDatailAdapter(int list_layout_id) {
		mListLayoutId = list_layout_id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			// A recycled view already carries its holder in the tag, so only a null convertView is
			// inflated.
			convertView = SystemUtils.inflate(parent.getContext(), mListLayoutId);
		}
		CaseDatailViewHolder holder = CaseDatailViewHolder.get(convertView);
		holder.update(getItem(position));
		return convertView;
	}


	@Override
	public <T extends CaseDetailItem> void replaceAll(Collection<T> list) {
		// Copies into a new list typed as CaseDetailItem so the generic collection fits the
		// parent's replaceAll; a null collection is passed on as an empty list.
		List<CaseDetailItem> l = new ArrayList<>();
		if (list != null){
			for (CaseDetailItem obj : list){
				l.add(obj);
			}
		}
		super.replaceAll(l);
	}

	public static class CaseDatailViewHolder extends SimpleViewHolder{
		protected TextView tvTitle;					//案件编号
		protected TextView tvNowProcess;				//当前状态
		protected TextView tv1;                        //涉案人名称
		protected TextView tv2;						//日期
		protected TextView tv3;						//简述

		public CaseDatailViewHolder(View view) {
			super(view);
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvNowProcess = (TextView) view.findViewById(R.id.tv_status);		//案件状态
			tv1 = (TextView) view.findViewById(R.id.tv1);			//涉案人名称
			tv2 = (TextView) view.findViewById(R.id.tv2);                        //日期
			tv3  = (TextView) view.findViewById(R.id.tv3);
		}

		/**
		 * Caches the holder in the view's tag so the findViewById lookups run once per view. The
		 * tag must be empty or a CaseDatailViewHolder, or the cast throws.
		 */
		public static CaseDatailViewHolder get(View view) {
			CaseDatailViewHolder holder = (CaseDatailViewHolder) view.getTag();
			if (holder == null) {
				holder = new CaseDatailViewHolder(view);
				view.setTag(holder);
			}
			return holder;
		}

		public void update(Object obj) {
			if (obj instanceof CaseDetailItem){
				CaseDetailItem data = (CaseDetailItem) obj;
				//案件编号
				String case_code = data.code;
				tvTitle.setText(case_code);

				//处理状态
				String status = data.now_process;
				tvNowProcess.setText(fixCaseStage(status));

				//涉案人名称  litigant
				String litigant = (data.litigant);
				// Joins the names from the litigant JSON array with a full-width comma, as the
				// list rows do; on a JSONException the raw text is kept.
				try {
					JSONArray jsonArray = new JSONArray(litigant);
					int len = jsonArray.length();
					StringBuilder sb = new StringBuilder();
					for(int i = 0 ; i < len ; i ++){
						if(sb.length() > 0 ){
							sb.append("，");
						}
						sb.append(jsonArray.getJSONObject(i).getString("litigant_name"));
					}
					litigant = sb.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				tv1.setText(litigant);
				//时间戳转日期
				if (data.case_time == 0){
					tv2.setText("-");
				}else {
					String time = CaseUtils.formatTime(data.case_time);
					tv2.setText(time);
				}

				String detail = data.summary;
				tv3.setText(detail);

			}
		}

		/**
		 * Adds a leading "· " to a non-empty stage that does not already start with the dot.
		 */
		private String fixCaseStage(String status){
			if (!TextUtils.isEmpty(status) && !status.startsWith("·")){
				status = "· " + status;
			}
			return status;
		}

	}

}
