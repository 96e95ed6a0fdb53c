/*
 * Configures a case list screen for one case type. The constructor fills the inherited list
 * settings: row layout, holder class, list endpoint, search hint and key, and row data class. It
 * also registers the endpoint that the case-source picker loads its choices from.
 * buildLoadEventParam adds the case type to each list load, getFilterAdapterList builds the filter
 * panel whose keys become request fields, and CaseHandleListViewHolder renders each CaseListItem
 * row.
 */
package com.garbenor.waiqing.xunfang.casex.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.CaseUtils;
import com.garbenor.waiqing.xunfang.casex.filter.FilterAdapter;
import com.garbenor.waiqing.xunfang.casex.filter.FilterButtonAdapter;
import com.garbenor.waiqing.xunfang.casex.filter.FilterDateAdapter;
import com.garbenor.waiqing.xunfang.casex.filter.FilterEditTextAdapter;
import com.garbenor.waiqing.xunfang.casex.filter.FilterListAdapter;
import com.garbenor.waiqing.xunfang.casex.filter.SelectListActivity;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CaseListConfig extends BaseListViewConfig{
	
	/**
	 * Case type id passed to the constructor; buildLoadEventParam sends it with every list load.
	 */
	public String case_type_id;
	
	public CaseListConfig(String typeId) {
		case_type_id = typeId;
		mListAdapter = new BaseListViewAdapter(R.layout.adapter_case_handle, CaseHandleListViewHolder.class);
		mListUrl = "/cases/instance/index";
		mSearchHint = WUtils.getString(R.string.case_search_hint);
		mSearchKey = "litigant";
		mDataItemClass = CaseListItem.class;
		// Maps the "case_from_id" filter key to the endpoint its selection list loads from, so the
		// case-source filter below can open a picker; this runs each time a config is built.
		SelectListActivity.registerListUrl("case_from_id", "/cases/data/list");
	}

	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		// Returns a fresh map per load holding only the case type id; a null typeId is sent as a
		// null value.
		HashMap<String, String> params_Type = new HashMap<>();
		params_Type.put("case_type_id", case_type_id);
		return params_Type;
	}
	
	@Override
	public List<FilterAdapter> getFilterAdapterList() {
		List<FilterAdapter> list = new ArrayList<>();
		// Filters appear in this order: free-text case code, single-choice status, case date
		// range, then multi-choice case source.
		list.add(new FilterEditTextAdapter("按案件编号查看","code"));
		ArrayList<IdAndName> itemList = new ArrayList<IdAndName>();
		// The empty id is the "all" option, and ids 1 to 7 are the status values the filter sends
		// under "status".
		itemList.add(new IdAndName("", "全部"));
		itemList.add(new IdAndName("1", "待提交"));
		itemList.add(new IdAndName("2", "进行中"));
		itemList.add(new IdAndName("3", "审批中"));
		itemList.add(new IdAndName("4", "已结案"));
		itemList.add(new IdAndName("5", "已归档"));
		itemList.add(new IdAndName("6", "已中止"));
		itemList.add(new IdAndName("7", "已终止"));
		list.add(new FilterButtonAdapter("按状态查看", "status").setItems(itemList));
		list.add(new FilterDateAdapter(WUtils.getString(R.string.case_time), "case_time_start", "case_time_end"));
		HashMap<String, String> param = new HashMap<String, String>();
		// Extra request parameter "type"=3, passed along with the case-source picker.
		param.put("type", "3");
		list.add(new FilterListAdapter("按案件来源","case_from_id",param).setIsMultiple(true));
		return list;
	}
	
	/**
	 * Row model built from each list entry through mDataItemClass; litigant holds JSON array text,
	 * and case_time is a timestamp where 0 means unset.
	 */
	public static class CaseListItem {
		public String id;
		public String code;		//案件编号
		public String case_type_id;
		public long case_time;	//案件时间
		public String now_process_i;
		public String now_process;                    //当前状态
		public String status;                //当前状态
		public String litigant;    //涉案人名称：自定义多个
		public String summary;  //简述
	}

	public static class CaseHandleListViewHolder extends BaseListViewHolder{
		protected TextView tvTitle;					//案件编号
		protected TextView tvNowProcess;				//当前状态
		protected TextView tv1;                        //涉案人名称
		protected TextView tv2;						//日期
		protected TextView tv3;						//简述

		public CaseHandleListViewHolder(View view) {
			super(view);
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvNowProcess = (TextView) view.findViewById(R.id.tv_status);		//案件状态
			tv1 = (TextView) view.findViewById(R.id.tv1);			//涉案人名称
			tv2 = (TextView) view.findViewById(R.id.tv2);                        //日期
			tv3  = (TextView) view.findViewById(R.id.tv3);
		}

		@Override
		public void update(Object obj) {
			// Any other object type leaves the row untouched, so a recycled view keeps its
			// previous text.
			if (obj instanceof CaseListItem){
				CaseListItem data = (CaseListItem) obj;
				//案件编号
				String case_code = data.code;
				tvTitle.setText(case_code);

				//处理状态
				String status = data.now_process;
				tvNowProcess.setText(fixCaseStage(status));

				//涉案人名称  litigant
				String litigant = (data.litigant);
				// litigant is a JSON array of objects whose names are joined with a full-width
				// comma: [{"litigant_name":"A"},{"litigant_name":"B"}] shows "A，B". Null skips
				// parsing and sets empty text, and a parse failure shows the raw text unchanged.
				if (litigant != null) {
				try {
					JSONArray jsonArray = new JSONArray(litigant);
					int len = jsonArray.length();
					StringBuilder sb = new StringBuilder();
					for(int i = 0 ; i < len ; i ++){
						if(sb.length() > 0 ){
							sb.append("，");
						}
						// An entry that is not an object, or that lacks litigant_name, throws
						// JSONException; that aborts the whole join and the raw text is kept.
						sb.append(jsonArray.getJSONObject(i).getString("litigant_name"));
					}
					litigant = sb.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
				tv1.setText(litigant);
				//时间戳转日期
				if (data.case_time == 0){
					tv2.setText("-");
				}else {
					String time = CaseUtils.formatTime(data.case_time);
					tv2.setText(time);
				}

				String detail = data.summary;  //简述
				tv3.setText(detail);
				// The summary is capped at three lines ending in an ellipsis.
				tv3.setMaxLines(3);
				tv3.setEllipsize(TextUtils.TruncateAt.END);

			}
		}

		/**
		 * Prefixes the stage with a middle dot and a space unless it is empty or already starts
		 * with the dot: "Review" becomes "· Review", "·Review" stays, and null or "" is returned
		 * as is.
		 */
		private String fixCaseStage(String status){
			if (!TextUtils.isEmpty(status) && !status.startsWith("·")){
				status = "· " + status;
			}
			return status;
		}

	}

}
