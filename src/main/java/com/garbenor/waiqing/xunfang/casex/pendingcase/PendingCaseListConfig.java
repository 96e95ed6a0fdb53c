/*
 * Configures a pending-case list. The type string picks the endpoint, and rows are parsed into
 * PendingCaseListItem and drawn by PendingCaseListViewHolder through BaseListViewAdapter. Loads
 * send an empty parameter map, and no filter list is given. The holder turns the litigant JSON
 * into a comma-joined name list, shows "-" for a zero accept time and prefixes the stage with a
 * dot.
 */
package com.garbenor.waiqing.xunfang.casex.pendingcase;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.waiqing.xunfang.casex.CaseUtils;
import com.garbenor.waiqing.xunfang.casex.base.BaseListViewAdapter;
import com.garbenor.waiqing.xunfang.casex.base.BaseListViewConfig;
import com.garbenor.waiqing.xunfang.casex.base.BaseListViewHolder;
import com.garbenor.waiqing.xunfang.casex.filter.FilterAdapter;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingCaseListConfig extends BaseListViewConfig {

	public PendingCaseListConfig(String type) {
		mListUrl = GetListUrl(type);

		mListAdapter = new BaseListViewAdapter(
				R.layout.adapter_case_handle,
				PendingCaseListViewHolder.class);

		mDataItemClass = PendingCaseListItem.class;

	}

	/**
	 * Maps "1" to waitapprove, "2" to approving, "3" to goon and "4" to wait under
	 * /cases/pending/. Any other value, including null, gives null. For example, "2" yields
	 * "/cases/pending/approving".
	 */
	public String GetListUrl(String type) {
		String url;
		if ("1".equals(type)) {
			url = "/cases/pending/waitapprove";
		} else if ("2".equals(type)) {
			url = "/cases/pending/approving";
		} else if ("3".equals(type)) {
			url = "/cases/pending/goon";
		} else if ("4".equals(type)) {
			url = "/cases/pending/wait";
		} else {
			url = null;
		}

		return url;
	}

	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin simplePullToRefreshPlugin) {
		// A new empty map is returned on each call, so loads carry no extra parameters.
		Map<String, String> params = new HashMap<String, String>();
		return params;
	}

	@Override
	public List<FilterAdapter> getFilterAdapterList() {
		return null;
	}

	public static class PendingCaseListViewHolder extends BaseListViewHolder {

		protected TextView tvTitle; //编号
		protected TextView tvNowProcess;//案件流程
		protected TextView tv1;//当事人
		protected TextView tv2;//接案时间
		protected TextView tv3;//案情摘要

		public PendingCaseListViewHolder(View view) {
			super(view);

			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvNowProcess = (TextView) view.findViewById(R.id.tv_status);
			tv1 = (TextView) view.findViewById(R.id.tv1);
			tv2 = (TextView) view.findViewById(R.id.tv2);
			tv3 = (TextView) view.findViewById(R.id.tv3);
		}

		@Override
		public void update(Object itemData) {
			// Items of any other type leave the row untouched, so a recycled view keeps its
			// previous text.
			if (itemData instanceof PendingCaseListItem) {
				PendingCaseListItem recordItem = (PendingCaseListItem) itemData;

				tvTitle.setText(recordItem.code);
				tvNowProcess.setText(fixCaseStage(recordItem.case_process));
				//当事人
				String litigant_user_name = recordItem.litigant_user_name;
				// litigant_user_name holds a JSON array of objects that each have litigant_name,
				// and the names are joined with a full-width comma. For example,
				// [{"litigant_name":"A"},{"litigant_name":"B"}] becomes "A，B", and an empty array
				// becomes an empty string. If parsing fails at any step, the exception is caught
				// and the raw string is shown unchanged.
				try {
					JSONArray litigantJSON = new JSONArray(litigant_user_name);
					int litigantSize = litigantJSON.length();

					StringBuilder sBuilder = new StringBuilder();
					for (int i = 0; i < litigantSize; i++) {
						if (sBuilder.length() > 0) {
							sBuilder.append("，");
						}
						JSONObject litigantJob = litigantJSON.getJSONObject(i);
						String name = litigantJob.getString("litigant_name");
						sBuilder.append(name);
					}

					litigant_user_name = sBuilder.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				tv1.setText(litigant_user_name);

				// A case_time of 0 is shown as "-" instead of a formatted date.
				if (recordItem.case_time == 0) {
					tv2.setText("-");
				} else {
					tv2.setText(CaseUtils.formatTime(recordItem.case_time));
				}
				tv3.setText(recordItem.case_summary);
				// The summary is capped at three lines with a trailing ellipsis.
				tv3.setMaxLines(3);
				tv3.setEllipsize(TextUtils.TruncateAt.END);
			}
		}

		/**
		 * Prefixes a non-empty stage with "· " unless it already starts with "·". So "Filing"
		 * becomes "· Filing" and "· Filing" stays as it is; null or empty values come back
		 * unchanged.
		 */
		private String fixCaseStage(String value) {

			if (!TextUtils.isEmpty(value)) {
				if (!value.startsWith("·")) {
					value = "·" + " " + value;
				}
			}
			return value;
		}
	}

	public static class PendingCaseListItem {
		public String id;//案件id
		public String code; //编号
		public String case_process;//案件流程
		public String litigant_user_name;//当事人
		public long case_time;//接案时间
		public String case_summary;//案情摘要

	}
}
